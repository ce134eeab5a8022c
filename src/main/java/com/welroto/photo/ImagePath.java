/*
 * Holds a single image file path in a public, mutable field.
 */
package com.welroto.photo;

public class ImagePath {
    public String path;

    public ImagePath(String path, String filename, String timeStamp) {
        super();
        this.path = path;
    }

}
