/*
 * Builds paths in the app's private files directory and assembles the list of profile image
 * entries. createProfileImages makes one ProfileImageFile per name in AppUtils.fileNames. Each
 * entry gets the temp file at the same index and, when one exists, the stored car photo id at that
 * index.
 */
package com.welroto.util;

import com.welroto.BaseNabiApplication;
import com.welroto.model.entity.ProfileImageFile;
import com.welroto.persistence.preferences.PreferencesManager;
import com.welroto.photo.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileImageFiles {

    public static String getFilePath(String fileName) {
        // Joins with a single slash, so fileName should be a bare name; "a.jpg" gives the files
        // directory followed by "/a.jpg".
        return BaseNabiApplication.getAppContext().getFilesDir().getAbsolutePath() + "/" + fileName;
    }

    public static List<ProfileImageFile> createProfileImages() {
        PreferencesManager storage = PreferencesManager.getInstance();
        List<String> photoIds = storage.getCarPhotos();
        List<ProfileImageFile> profileImageFiles = new ArrayList<>();
        for (int i = 0; i < AppUtils.fileNames.length; i++) {
            ProfileImageFile profileImageFile = new ProfileImageFile(AppUtils.fileNames[i]);
            // tempFiles is read at the same index, so it must be at least as long as fileNames.
            profileImageFile.setImageTempFile(AppUtils.tempFiles[i]);
            // With fewer stored ids than names, the later entries get no id; ids beyond the number
            // of names are ignored.
            if (i < photoIds.size()) {
                profileImageFile.setImageId(photoIds.get(i));
            }
            profileImageFiles.add(profileImageFile);
        }
        return profileImageFiles;
    }

}
