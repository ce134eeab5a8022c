package com.welroto.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netfi.delivery.courier.R;
import com.welroto.BaseNabiApplication;
import com.welroto.controller.parser.MessageParser;
import com.welroto.model.entity.CountryEntity;
import com.welroto.model.entity.LocaleEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The files the app keeps in its own files directory: the driver's photos (each saved under a
 * fixed name, with a "buf" copy while a new photo waits for upload), the legacy chat caches under
 * members/, and the locale and country lists the app ships.
 */
public final class AppUtils {

    /**
     * Saved car photos, one per CarSide, in CarSide order.
     */
    public static final String[] CAR_PHOTO_FILES = {
            "carPhoto.jpg", "carPhotoBack.jpg", "carPhotoLeft.jpg", "carPhotoRight.jpg", "carPhotoInterior.jpg"};
    /**
     * The car photos waiting for upload, paired by index with CAR_PHOTO_FILES.
     */
    private static final String[] CAR_PHOTO_TEMP_FILES = {
            "bufCarPhoto.jpg", "bufCarPhotoBack.jpg", "bufCarPhotoLeft.jpg", "bufCarPhotoRight.jpg", "bufCarPhotoInterior.jpg"};

    public static final String[] IMAGE_FILES_CAR_PHOTOS = CAR_PHOTO_FILES;
    public static final String[] carPhotoPaths = CAR_PHOTO_FILES;
    public static final String[] fileNames = CAR_PHOTO_FILES;
    public static final String[] defaultImageNames = CAR_PHOTO_FILES;

    public static final String[] photoPaths = CAR_PHOTO_TEMP_FILES;
    public static final String[] tempFiles = CAR_PHOTO_TEMP_FILES;
    public static final String[] defaultTempFiles = CAR_PHOTO_TEMP_FILES;
    public static final String[] carPhotoNames = CAR_PHOTO_TEMP_FILES;

    private static final String PROFILE = "profileIglow.jpg";
    private static final String PROFILE_TEMP = "bufProfileIglow.jpg";
    private static final String LICENSE = "licenceIglow.jpg";
    private static final String LICENSE_TEMP = "buflicenceIglow.jpg";
    private static final String TAXI_LICENSE = "licenceTaxiIglow.jpg";
    private static final String TAXI_LICENSE_TEMP = "buflicenceTaxiIglow.jpg";

    private static final String MEMBERS_DIR = "members";
    private static final String MEMBER_MESSAGES_FILE = "allMessages.json";

    private AppUtils() {
    }

    private static Context context() {
        return BaseNabiApplication.getAppContext();
    }

    private static File file(String fileName) {
        return new File(context().getFilesDir(), fileName);
    }

    public static boolean fileExists(String fileName) {
        return file(fileName).isFile();
    }

    public static boolean isFileExists(String fileName) {
        return fileExists(fileName);
    }

    public static boolean imageExists(String fileName) {
        return fileExists(fileName);
    }

    public static boolean hasImageFile(String fileName) {
        return fileExists(fileName);
    }

    /**
     * Returns null when the file is missing or not an image.
     */
    public static Bitmap loadBitmap(String fileName) {
        return BitmapFactory.decodeFile(file(fileName).getAbsolutePath());
    }

    public static Bitmap getSavedImage(String fileName) {
        return loadBitmap(fileName);
    }

    /**
     * Writes the bitmap as JPEG; compress lowers the quality, for photos the user took or picked.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName, boolean compress) {
        try (OutputStream out = new FileOutputStream(file(fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmapToFile(Bitmap bitmap, String fileName, boolean compress) {
        saveBitmap(bitmap, fileName, compress);
    }

    public static void saveImage(Bitmap bitmap, String fileName, boolean compress) {
        saveBitmap(bitmap, fileName, compress);
    }

    public static void deleteImage(String fileName) {
        file(fileName).delete();
    }

    public static void copyStreamToFile(InputStream in, String directory, String fileName) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(directory, fileName))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Removes every photo of the driver, saved and waiting.
     */
    public static void deletePhotos() {
        deleteImage(PROFILE);
        deleteImage(PROFILE_TEMP);
        deleteImage(LICENSE);
        deleteImage(LICENSE_TEMP);
        deleteImage(TAXI_LICENSE);
        deleteImage(TAXI_LICENSE_TEMP);
        for (int i = 0; i < CAR_PHOTO_FILES.length; i++) {
            deleteImage(CAR_PHOTO_FILES[i]);
            deleteImage(CAR_PHOTO_TEMP_FILES[i]);
        }
    }

    public static void clearPhotos() {
        deletePhotos();
    }

    public static void clearData() {
        deletePhotos();
    }

    public static void reset() {
        deletePhotos();
    }

    /**
     * Starts editing the registration data from the saved photos: photos left waiting by an
     * earlier edit are dropped.
     */
    public static void update() {
        deleteImage(PROFILE_TEMP);
        deleteImage(LICENSE_TEMP);
        deleteImage(TAXI_LICENSE_TEMP);
        for (String tempFile : CAR_PHOTO_TEMP_FILES) {
            deleteImage(tempFile);
        }
    }

    /**
     * After the server accepted the registration data, the photos that waited for upload become
     * the saved ones.
     */
    public static void clearBufferedPhotos() {
        promote(PROFILE_TEMP, PROFILE);
        for (int i = 0; i < CAR_PHOTO_FILES.length; i++) {
            promote(CAR_PHOTO_TEMP_FILES[i], CAR_PHOTO_FILES[i]);
        }
    }

    public static void clearLicenseTempFiles() {
        promote(LICENSE_TEMP, LICENSE);
    }

    public static void clearTaxiLicenseTempFiles() {
        promote(TAXI_LICENSE_TEMP, TAXI_LICENSE);
    }

    private static void promote(String tempFile, String savedFile) {
        File temp = file(tempFile);
        if (temp.isFile()) {
            File saved = file(savedFile);
            saved.delete();
            temp.renameTo(saved);
        }
    }

    /**
     * The languages the app is translated into (R.array.array_locale_codes, with display names
     * in R.array.array_locale_names at the same index).
     */
    public static List<LocaleEntity> getLocales() {
        String[] codes = context().getResources().getStringArray(R.array.array_locale_codes);
        String[] names = context().getResources().getStringArray(R.array.array_locale_names);
        List<LocaleEntity> locales = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            locales.add(new LocaleEntity(codes[i], names[i]));
        }
        return locales;
    }

    public static List<LocaleEntity> getLocaleEntities() {
        return getLocales();
    }

    /**
     * The countries of R.array.array_countries, each item "name,ISO,+code[,phone length]".
     */
    public static List<CountryEntity> getCountries() {
        List<CountryEntity> countries = new ArrayList<>();
        for (String country : context().getResources().getStringArray(R.array.array_countries)) {
            countries.add(new CountryEntity(country));
        }
        return countries;
    }

    public static List<CountryEntity> getCountryList() {
        return getCountries();
    }

    /**
     * Returns null when no country has that ISO code.
     */
    public static String getPhoneCodeByIso(String iso) {
        for (CountryEntity country : getCountries()) {
            if (country.getCountryIso().equalsIgnoreCase(iso)) {
                return country.getCountryCode();
            }
        }
        return null;
    }

    /**
     * The app ships no key for signing navigator routes, so callers take their unsigned launch.
     */
    public static String getNavigatorPrivateKey() throws IOException {
        throw new IOException("No navigator signing key");
    }

    /**
     * Reads members/{memberId}/{fileName}; empty when the file is missing or unreadable.
     */
    public static String readMemberFile(long memberId, String fileName) {
        File memberFile = new File(file(MEMBERS_DIR), memberId + "/" + fileName);
        if (!memberFile.isFile()) {
            return "";
        }
        byte[] content = new byte[(int) memberFile.length()];
        try (InputStream in = new FileInputStream(memberFile)) {
            int offset = 0;
            int read;
            while (offset < content.length && (read = in.read(content, offset, content.length - offset)) != -1) {
                offset += read;
            }
            return new String(content, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The legacy chat caches members/{memberId}/allMessages.json that still exist.
     */
    public static List<ImagePath> getImagePaths() {
        List<ImagePath> paths = new ArrayList<>();
        File[] members = file(MEMBERS_DIR).listFiles();
        if (members == null) {
            return paths;
        }
        for (File member : members) {
            File messages = new File(member, MEMBER_MESSAGES_FILE);
            if (messages.isFile()) {
                paths.add(new ImagePath(messages.getAbsolutePath(), MEMBER_MESSAGES_FILE,
                        String.valueOf(messages.lastModified())));
            }
        }
        return paths;
    }

    /**
     * The messages of one legacy chat cache; null when its folder is not a member id.
     */
    public static List getEntities(ImagePath imagePath) {
        long memberId;
        try {
            memberId = Long.parseLong(new File(imagePath.path).getParentFile().getName());
        } catch (NumberFormatException e) {
            return null;
        }
        return new MessageParser().loadMessages(context(), memberId, Integer.MAX_VALUE);
    }
}
