/*
 * Drives the launcher activity and checks three things: the order and video icons of the dashboard
 * strip, the screen each dashboard button opens, and the rescan after storage access is granted
 * late.
 */
package app.tallafen.statusdownloader;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.tallafen.statusdownloader.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.prepare();
    }

    @Test
    public void dashboardListsStatusesNewestFirstWithVideoIcon() throws Exception {
        File dir = TestSupport.statusDir();
        TestSupport.write(dir, "old.jpg", 1000);
        TestSupport.write(dir, "clip.mp4", 3000);
        // The expected order below follows the third argument from highest to lowest (clip 3000,
        // new 2000, old 1000), not the order of writing.
        TestSupport.write(dir, "new.png", 2000);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rvWhatsAppStatus);
        assertEquals(3, strip.getAdapter().getItemCount());
        String[] names = {"clip.mp4", "new.png", "old.jpg"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], Constants.mRecentStatus.get(i).getName());
            View icon = TestSupport.row(strip, i).findViewById(R.id.imgVideoIcon);
            // Only row 0, the .mp4 file, shows the video icon.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, icon.getVisibility());
        }
    }

    @Test
    public void eachDashboardButtonOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.btnRecentStatus, R.id.btnSavedStatus, R.id.btnHelp, R.id.btnQuotes};
        // Parallel to buttons: index i of one array pairs with index i of the other.
        Class<?>[] screens = {RecentStatusActivity.class, SavedStatusActivity.class, HelpActivity.class, QuoteActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent of its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void dashboardScansAgainOnceStorageIsGranted() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // Written after the first scan, so only a rescan can list it.
        TestSupport.write(TestSupport.statusDir(), "a.jpg", 1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Request code 1 is the activity's REQUEST_STORAGE, and any other code would be ignored.
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Lets the new fragment's transaction and its background scan finish before the count is
        // taken.
        TestSupport.idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvWhatsAppStatus)).getAdapter().getItemCount());
    }
}
