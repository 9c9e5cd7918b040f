/*
 * Tests the recent-status screen against files written into the statuses folder of Robolectric's
 * external storage, with images and videos shown in two tabs. Each tab's grid is reached through
 * the fragment manager. Selection lives in the shared Constants.mRecentImageList and
 * mRecentVideoList, which the tests set and read directly. The menu's save and select-all act on
 * the list of the current ViewPager page. Scans and saves run as AsyncTasks, which prepare makes
 * run inline with results posted to the main looper, so each save is followed by TestSupport.idle.
 * Two tests hold the tasks back instead and run them once the activity is destroyed.
 */
package app.tallafen.statusdownloader;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.tallafen.statusdownloader.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecentStatusActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.prepare();
    }

    /**
     * Returns a file's position in the image list, or failing that in the video list, and -1 if
     * neither holds it. That position is the adapter position in that tab's grid. The files share
     * one modified second, so the tests look rows up by name and don't rely on their order.
     */
    private static int indexOf(String name) {
        for (int i = 0; i < Constants.mRecentImageList.size(); i++) {
            if (Constants.mRecentImageList.get(i).getName().equals(name)) return i;
        }
        for (int i = 0; i < Constants.mRecentVideoList.size(); i++) {
            if (Constants.mRecentVideoList.get(i).getName().equals(name)) return i;
        }
        return -1;
    }

    @Test
    public void tabsListStatusesAndSaveSavesOnlyTheSelected() throws Exception {
        File dir = TestSupport.statusDir();
        for (String name : new String[]{"a.jpg", "b.png", "c.mp4", "d.mp4"}) {
            TestSupport.write(dir, name, 1000);
        }
        RecentStatusActivity activity = Robolectric.setupActivity(RecentStatusActivity.class);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.recenttabs);
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        // Page 0 is the Images tab and page 1 the Videos tab; each page's grid has the id
        // imagerec.
        RecyclerView images = TestSupport.grid(activity, 0);
        RecyclerView videos = TestSupport.grid(activity, 1);
        // The jpg and png land in the image grid, the two mp4 files in the video grid.
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals(2, videos.getAdapter().getItemCount());

        TestSupport.row(images, indexOf("b.png")).findViewById(R.id.chkImage).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Idling the main looper runs what the save task posted before the saved folder is
        // checked.
        TestSupport.idle();
        // write stores each file's own name as its bytes, so reading back the name shows the copy
        // has the source's content.
        assertEquals("b.png", TestSupport.read(new File(TestSupport.savedDir("Images"), "b.png")));
        // Only the ticked row is saved; the unselected a.jpg must not be copied.
        assertFalse(new File(TestSupport.savedDir("Images"), "a.jpg").exists());

        ((ViewPager) activity.findViewById(R.id.RecentviewPager)).setCurrentItem(1);
        // With page 1 current, the next save acts on the video list.
        TestSupport.row(videos, indexOf("d.mp4")).findViewById(R.id.chkVideo).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        TestSupport.idle();
        assertEquals("d.mp4", TestSupport.read(new File(TestSupport.savedDir("Videos"), "d.mp4")));
        assertFalse(new File(TestSupport.savedDir("Videos"), "c.mp4").exists());
    }

    @Test
    public void selectAllClearsAllWhenTheFirstIsSelectedOtherwiseSetsAll() throws Exception {
        File dir = TestSupport.statusDir();
        TestSupport.write(dir, "a.jpg", 1000);
        TestSupport.write(dir, "b.jpg", 1000);
        RecentStatusActivity activity = Robolectric.setupActivity(RecentStatusActivity.class);
        // Only the second item starts selected. The first select-all finds item 0 unselected and
        // sets both; the second finds item 0 selected and clears both.
        Constants.mRecentImageList.get(1).setSelected(true);

        shadowOf(activity).clickMenuItem(R.id.menu_select_all);
        assertTrue(Constants.mRecentImageList.get(0).isSelected() && Constants.mRecentImageList.get(1).isSelected());

        shadowOf(activity).clickMenuItem(R.id.menu_select_all);
        assertFalse(Constants.mRecentImageList.get(0).isSelected() || Constants.mRecentImageList.get(1).isSelected());
    }

    @Test
    public void aRecycledRowLeavesEachSelectionAsItWas() throws Exception {
        for (String name : new String[]{"a.jpg", "b.png", "c.mp4", "d.mp4"}) {
            TestSupport.write(TestSupport.statusDir(), name, 1000);
        }
        RecentStatusActivity activity = Robolectric.setupActivity(RecentStatusActivity.class);

        // The tick on item 0 must stay with item 0 and must not carry over to item 1 through the
        // rebound holder's checkbox.
        TestSupport.tickFirstAndRecycleIt(TestSupport.grid(activity, 0), R.id.chkImage);
        TestSupport.tickFirstAndRecycleIt(TestSupport.grid(activity, 1), R.id.chkVideo);
        assertTrue(Constants.mRecentImageList.get(0).isSelected() && !Constants.mRecentImageList.get(1).isSelected());
        assertTrue(Constants.mRecentVideoList.get(0).isSelected() && !Constants.mRecentVideoList.get(1).isSelected());
    }

    @Test
    public void leavingDuringASaveClosesItsDialogAndTheSaveStillEnds() throws Exception {
        TestSupport.write(TestSupport.statusDir(), "a.jpg", 1000);
        TestSupport.write(TestSupport.statusDir(), "c.mp4", 1000);
        // A controller keeps hold of this one activity instance so the test can later pause, stop
        // and destroy it.
        ActivityController<RecentStatusActivity> controller = Robolectric.buildActivity(RecentStatusActivity.class).setup();
        RecentStatusActivity activity = controller.get();
        Constants.mRecentImageList.get(0).setSelected(true);
        Constants.mRecentVideoList.get(0).setSelected(true);
        List<Runnable> saves = new ArrayList<>();
        // From here on, save tasks are queued in saves instead of run, so both progress dialogs
        // are still open when the activity is torn down.
        ShadowPausedAsyncTask.overrideExecutor(saves::add);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        ((ViewPager) activity.findViewById(R.id.RecentviewPager)).setCurrentItem(1);
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // One queued task per save, one from each tab.
        assertEquals(2, saves.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Every dialog shown so far must be closed once the activity is destroyed.
        controller.pause().stop().destroy();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // The held tasks run only after destruction, and both copies must still be made.
        saves.forEach(Runnable::run);
        TestSupport.idle();
        assertEquals("a.jpg", TestSupport.read(new File(TestSupport.savedDir("Images"), "a.jpg")));
        assertEquals("c.mp4", TestSupport.read(new File(TestSupport.savedDir("Videos"), "c.mp4")));
    }

    @Test
    public void leavingBeforeTheScanEndsLetsTheScanEndQuietly() throws Exception {
        TestSupport.write(TestSupport.statusDir(), "a.jpg", 1000);
        TestSupport.write(TestSupport.statusDir(), "c.mp4", 1000);
        // The scan tasks run only after the activity is gone; they must finish without error and
        // still fill each shared list with its one file.
        TestSupport.leaveBeforeItsTasksRun(RecentStatusActivity.class);
        assertEquals(1, Constants.mRecentImageList.size());
        assertEquals(1, Constants.mRecentVideoList.size());
    }

    @Test
    public void emptyStatusesFolderShowsTheNoMediaView() {
        // The statuses folder is created but left empty, so the scan finds nothing.
        TestSupport.statusDir();
        RecentStatusActivity activity = Robolectric.setupActivity(RecentStatusActivity.class);
        // The first fragment is the images page; with no files it shows llNoMedia and hides its
        // grid.
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llNoMedia).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imagerec).getVisibility());
    }
}
