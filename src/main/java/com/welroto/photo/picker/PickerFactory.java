/*
 * A fluent builder that collects an output path and a direct flag, then creates and launches a
 * camera or file picker. Each builder() call makes a new factory whose fields the inner Builder
 * writes. camera() or file() ends the chain through create.
 */
package com.welroto.photo.picker;

import androidx.fragment.app.Fragment;

public class PickerFactory {
    private boolean direct;
    private String path;

    private PickerFactory() {

    }

    private PhotoPicker create(Fragment fragment, CameraPicker.PickerListener listener, boolean isCamera) {
        PhotoPicker picker;
        if (isCamera) picker = new CameraPicker(listener, getPath());
        else picker = new FilePicker(listener, getPath());
        // attach launches the pick before useDirect is applied. Both pickers read the flag only
        // when the result arrives, so the order still works.
        picker.attach(fragment);
        if (isDirect()) picker.useDirect();
        return picker;
    }

    public static Builder builder() {
        // Builder is an inner class and needs an enclosing instance, which is why a new
        // PickerFactory is made first.
        return new PickerFactory().new Builder();
    }

    public boolean isDirect() {
        return direct;
    }

    public String getPath() {
        return path;
    }

    public class Builder {
        public PhotoPicker camera(Fragment fragment, CameraPicker.PickerListener listener) {
           return create(fragment, listener, true);
        }

        public PhotoPicker file(Fragment fragment, CameraPicker.PickerListener listener) {
            return create(fragment, listener, false);
        }

        public Builder setDirect(boolean direct) {
            // These setters write the enclosing factory's fields. They must come before camera()
            // or file(), since create reads the path and flag then.
            PickerFactory.this.direct = direct;
            return this;
        }

        public Builder setPath(String path) {
            PickerFactory.this.path = path;
            return this;
        }
    }

}
