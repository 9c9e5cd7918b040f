package app.tallafen.statusdownloader;

import android.os.Environment;
import android.os.Looper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Files in Robolectric's external storage, and background tasks run at once.
 */
class TestFiles {

    static File statusDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        return dir;
    }

    static File savedDir(String kind) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Status Downloader/" + kind);
        dir.mkdirs();
        return dir;
    }

    /** A file holding its own name, modified at the given second. */
    static File write(File dir, String name, long modifiedSecond) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
        file.setLastModified(modifiedSecond * 1000);
        return file;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The app's AsyncTasks run in the calling thread; their results are posted to the main looper. */
    static void runTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
