package app.tallafen.statusdownloader.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a captured card as a JPEG file and returns its path.
 */
public class ImageOperation {

    /**
     * Into external storage, where the user finds it.
     */
    public static String takeScreenshot(Activity activity, Bitmap bitmap, String name) throws IOException {
        return write(bitmap, FileOperation.getSavedFolder(activity, "Quotes"), name);
    }

    /**
     * Into the app's own files, under the folder that the FileProvider's quotes path covers.
     */
    public static String takeScreenshotInternal(Activity activity, Bitmap bitmap, String name) throws IOException {
        return write(bitmap, new File(activity.getFilesDir(), "quotes"), name);
    }

    private static String write(Bitmap bitmap, File folder, String name) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name + "_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file.getPath();
    }
}
