package app.tallafen.statusdownloader.utils;

import android.content.Context;
import android.os.Environment;

import app.tallafen.statusdownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies statuses into the app's saved folders under external storage. An empty name gives the
 * folder itself, which the Saved screen lists.
 */
public class FileOperation {

    public static void copy(File source, File destination) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static File getDestinationImagePath(Context context, String name) {
        return new File(getSavedFolder(context, "Images"), name);
    }

    public static File getDestinationVideoPath(Context context, String name) {
        return new File(getSavedFolder(context, "Videos"), name);
    }

    /**
     * The app's folder of that kind under external storage, made when missing.
     */
    static File getSavedFolder(Context context, String kind) {
        File folder = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.app_name) + "/" + kind);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
