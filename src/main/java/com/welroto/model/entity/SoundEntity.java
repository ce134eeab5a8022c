/*
 * Holds the sound chosen for one OrderEvent: either a default resource id or a custom file whose
 * location is built from soundPath and the event's lower-cased name. getCustomSound yields that
 * location only while isCustomSoundLoaded is true. setDefault uses it to delete the file before
 * clearing the custom fields. All five fields travel through a Parcel, written and read back in
 * the same order.
 */
package com.welroto.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welroto.BaseNabiApplication;
import com.welroto.storage.FileUtils;
import com.welroto.model.enums.OrderEvent;

public class SoundEntity implements Parcelable {

    public static final int EMPTY_RESOURCE = 0;

    private String soundName;
    private String soundPath;
    private int soundTargetTypeValue;
    private int defaultSoundRes;
    private boolean isCustomSoundLoaded;

    public SoundEntity() {
    }

    /**
     * Returns null whenever no custom sound is loaded, even if soundPath is set.
     */
    public String getCustomSound() {
        return isCustomSoundLoaded ? soundPath + "/" + getCustomSoundFileName() : null;
    }

    /**
     * The file name is the event constant's name in lower case under the default locale;
     * getCustomSound appends it to soundPath after a slash.
     */
    public String getCustomSoundFileName() {
        return getSoundTargetType().name().toLowerCase();
    }

    public int getDefaultSoundRes() {
        return defaultSoundRes;
    }

    public String getSoundName() {
        return soundName;
    }

    public String getSoundPath() {
        return soundPath;
    }

    /**
     * soundTargetTypeValue is used as an ordinal into OrderEvent.values(), so the unset default of
     * 0 gives the first constant and a value outside the range throws
     * ArrayIndexOutOfBoundsException.
     */
    public OrderEvent getSoundTargetType() {
        return OrderEvent.values()[soundTargetTypeValue];
    }

    public int getSoundTargetTypeValue() {
        return soundTargetTypeValue;
    }

    public boolean isCustomSoundLoaded() {
        return isCustomSoundLoaded;
    }

    public void setCustomSoundLoaded(boolean customSoundLoaded) {
        isCustomSoundLoaded = customSoundLoaded;
    }

    /**
     * The custom location must be read before soundPath and the loaded flag are cleared below,
     * because getCustomSound depends on both. Deletion goes through Context.deleteFile, which
     * takes a bare file name in the app's private files directory. defaultSoundRes and
     * soundTargetTypeValue are left as they were.
     */
    public void setDefault() {
        String soundPath = getCustomSound();
        if (!TextUtils.isEmpty(soundPath) && FileUtils.isFileExists(soundPath)) {
            BaseNabiApplication.getAppContext().deleteFile(getCustomSoundFileName());
        }
        soundName = null;
        this.soundPath = null;
        isCustomSoundLoaded = false;
    }

    public void setDefaultSoundRes(int defaultSoundRes) {
        this.defaultSoundRes = defaultSoundRes;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public void setSoundTargetTypeValue(int soundTargetTypeValue) {
        this.soundTargetTypeValue = soundTargetTypeValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.soundName);
        dest.writeString(this.soundPath);
        dest.writeInt(this.soundTargetTypeValue);
        dest.writeInt(this.defaultSoundRes);
        // The flag is written as one byte, 1 or 0, and the Parcel constructor treats any non-zero
        // byte as true.
        dest.writeByte(isCustomSoundLoaded ? (byte) 1 : (byte) 0);
    }

    protected SoundEntity(Parcel in) {
        this.soundName = in.readString();
        this.soundPath = in.readString();
        this.soundTargetTypeValue = in.readInt();
        this.defaultSoundRes = in.readInt();
        this.isCustomSoundLoaded = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SoundEntity> CREATOR = new Parcelable.Creator<SoundEntity>() {
        @Override
        public SoundEntity createFromParcel(Parcel source) {
            return new SoundEntity(source);
        }

        @Override
        public SoundEntity[] newArray(int size) {
            return new SoundEntity[size];
        }
    };
}
