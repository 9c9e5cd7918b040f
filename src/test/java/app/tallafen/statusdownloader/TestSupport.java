package app.tallafen.statusdownloader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Files in Robolectric's external storage, background tasks run at once, views laid out.
 */
class TestSupport {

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

    /**
     * Storage granted; the app's AsyncTasks run in the calling thread, their results posted to the
     * main looper; FileProvider forgets the roots it cached from an earlier test's folders.
     */
    static void prepare() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The grid of the screen's tab at that page. */
    static RecyclerView grid(FragmentActivity activity, int page) {
        return (RecyclerView) activity.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.imagerec);
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ticks the first row's box, then binds that row's holder to the second row, as a scroll recycles it. */
    static void tickFirstAndRecycleIt(RecyclerView list, int checkBox) {
        View first = row(list, 0);
        first.findViewById(checkBox).performClick();
        list.getAdapter().bindViewHolder(list.getChildViewHolder(first), 1);
    }

    /** Starts the screen and leaves it with its background tasks held, then runs them. */
    static void leaveBeforeItsTasksRun(Class<? extends Activity> screen) {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Robolectric.buildActivity(screen).setup().pause().stop().destroy();
        tasks.forEach(Runnable::run);
        idle();
    }

    /** Starts the app and taps the dashboard strip's item at the position; gives the intent it started. */
    static Intent tapDashboardItem(int position) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        row((RecyclerView) main.findViewById(R.id.rvWhatsAppStatus), position).findViewById(R.id.AllStatusllitem).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
