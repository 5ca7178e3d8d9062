package uk.co.quavovex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Server ids the app compares against, and the files behind photo answers and saved responses.
 */
public class PhotoUtils {

    /**
     * Asset type ids as the server sends them in AssetTypeId.
     */
    public enum AssetTypeIds {
        PN_CABINET(1),
        UG_PN(2),
        SN_CABINET(3),
        ASN(4),
        JOINT(5),
        CF_POLE(6),
        CHAMBERS(7),
        NOI_POI_POLE(8),
        NOI_POI_CHAMBER(9),
        TRENCH(10),
        TOBY(11),
        UG_SN(12),
        FAC(13);

        public final int assetTypeId;

        AssetTypeIds(int assetTypeId) {
            this.assetTypeId = assetTypeId;
        }
    }

    /**
     * Pole attribute types: the server's assetPoleAttributeTypeID and the upload id of the
     * matching item in EditPoleAsset.json.
     */
    public enum AssetPoleAttributeTypeIds {
        Pole_Length(1, "PoleLength"),
        Pole_Width(2, "PoleWidth"),
        Year_Of_Preservation(3, "YearOfPreservation"),
        Type_Of_Preservation(4, "TypeOfPreservation"),
        Pole_Manufacturer(5, "PoleManufacturer"),
        Pole_Species(6, "PoleSpecies"),
        Hazard_Identification_Label(7, "HazardIdentificationLabel");

        public final int assetPoleAttributeTypeID;
        public final String assetPoleAttributeTypeUploadIdName;

        AssetPoleAttributeTypeIds(int assetPoleAttributeTypeID, String assetPoleAttributeTypeUploadIdName) {
            this.assetPoleAttributeTypeID = assetPoleAttributeTypeID;
            this.assetPoleAttributeTypeUploadIdName = assetPoleAttributeTypeUploadIdName;
        }
    }

    /**
     * Question type codes of quality-check questions (QualityChecksQuestions.getType()).
     */
    public enum FormViewType {
        Freetext(1),
        SingleSelectDropdown(2),
        MultiSelectDropdown(3),
        Tickbox(4),
        YesNo(5),
        Photos(6);

        public final int viewType;

        FormViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * How many photo slots a photo question gets.
     */
    public enum MaxNumberOfPhoto {
        One(1),
        Thirty(30);

        public final int maxNumberOfPhoto;

        MaxNumberOfPhoto(int maxNumberOfPhoto) {
            this.maxNumberOfPhoto = maxNumberOfPhoto;
        }
    }

    /**
     * The app's own pictures folder.
     */
    private static File getPhotoDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * Creates a new, empty, uniquely named .jpg in the app's pictures folder.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.UK).format(new Date());
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getPhotoDir(context));
    }

    /**
     * Saves the bitmap as a new JPEG and returns its path, or null when there is no bitmap.
     */
    public static String saveImageToFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            File file = createImageFile(context);
            writeJpeg(bitmap, file);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as a JPEG under the given name (e.g. "/img3.jpg") in the pictures folder
     * and returns its path.
     */
    public static String saveImageToFileWithName(Context context, Bitmap bitmap, String imageName) throws IOException {
        File file = new File(getPhotoDir(context), imageName);
        writeJpeg(bitmap, file);
        return file.getAbsolutePath();
    }

    private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
    }

    public static void deletePhoto(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * Copies the picture picked in a gallery into the app's pictures folder and returns the
     * copy's path, since the caller rewrites that file. Null when nothing was picked or it can't
     * be read.
     */
    public static String getPhotoFilePathFromChooseIntent(Activity activity, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        return RealPathUtil.getRealPath(activity, data.getData());
    }

    /**
     * The bytes of the file, or an empty array when it can't be read.
     */
    public static byte[] getByteImage(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * The MIME type from the path's extension (or the content resolver for a content: Uri);
     * image/jpeg when unknown.
     */
    public static String getMimeType(String path, Context context) {
        String type = null;
        if (path != null && path.startsWith("content:")) {
            type = context.getContentResolver().getType(Uri.parse(path));
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.UK));
            }
        }
        return type != null ? type : "image/jpeg";
    }

    /**
     * A response URL used as a file name becomes a plain name: every character other than a
     * letter, digit, '.', '-' or '_' turns into '_'.
     */
    private static File getTxtFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName.replaceAll("[^A-Za-z0-9._-]", "_") + ".txt");
    }

    /**
     * Writes the map as JSON to a private file named after fileName.
     */
    public static void createTxtFile(Context context, String fileName, Map<String, String> content) throws IOException {
        Files.write(getTxtFile(context, fileName).toPath(), new Gson().toJson(content).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * What createTxtFile wrote under the same name, or null when there is no such file.
     */
    public static String readTxtFile(Context context, String fileName) {
        try {
            return new String(Files.readAllBytes(getTxtFile(context, fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
