/*
 * Tracks one profile image as a main file path, a temporary file path and an image id. A flag
 * decides which of the two paths is handed out for loading.
 */
package com.welroto.model.entity;

public class ProfileImageFile {

    /**
     * Set through setTempLoaded. While it is true, getFileToLoad returns imageTempFile instead of
     * imageFile.
     */
    private boolean isTempLoaded;
    private String imageFile;
    private String imageTempFile;
    private String imageId;

    public ProfileImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    /**
     * With imageFile "a.jpg", imageTempFile "b.jpg" and the flag true, this returns "b.jpg". With
     * the flag false it returns "a.jpg". With the flag true and no temp path set, it returns null.
     */
    public String getFileToLoad() {
        return isTempLoaded ? imageTempFile : imageFile;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageTempFile() {
        return imageTempFile;
    }

    public boolean isTempLoaded() {
        return isTempLoaded;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageTempFile(String imageTempFile) {
        this.imageTempFile = imageTempFile;
    }

    public void setTempLoaded(boolean tempLoaded) {
        isTempLoaded = tempLoaded;
    }
}
