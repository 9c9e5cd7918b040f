/*
 * Tests the saved-status screen, which lists the files of the Images and Videos folders under the
 * saved directory in two tabbed grids. It fills the same Constants image and video lists as the
 * recent screen. Tapping a saved image starts ImageViewerActivity at the tapped position without
 * its download bar.
 */
package app.tallafen.statusdownloader;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.tallafen.statusdownloader.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedStatusActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.prepare();
    }

    @Test
    public void savedGridsListTheSavedFilesAndATapOpensTheViewerWithoutDownload() throws Exception {
        TestSupport.write(TestSupport.savedDir("Images"), "x.jpg", 1000);
        TestSupport.write(TestSupport.savedDir("Images"), "y.jpg", 1000);
        TestSupport.write(TestSupport.savedDir("Videos"), "z.mp4", 1000);
        SavedStatusActivity activity = Robolectric.setupActivity(SavedStatusActivity.class);

        RecyclerView images = TestSupport.grid(activity, 0);
        RecyclerView videos = TestSupport.grid(activity, 1);
        // Two files in Images and one in Videos give counts of 2 and 1.
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals(1, videos.getAdapter().getItemCount());

        // Taps the second image; the intent it starts is then fed to a real viewer to check what
        // it carries.
        TestSupport.row(images, 1).findViewById(R.id.rowsaveimage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        // A saved file needs no download, so the viewer hides llDownload.
        assertEquals(View.GONE, viewer.findViewById(R.id.llDownload).getVisibility());
        // The viewer's pager opens at 1, the position of the tapped row.
        assertEquals(1, viewer.pager.getCurrentItem());
    }

    @Test
    public void leavingBeforeTheScanEndsLetsTheScanEndQuietly() throws Exception {
        TestSupport.write(TestSupport.savedDir("Images"), "x.jpg", 1000);
        TestSupport.write(TestSupport.savedDir("Videos"), "z.mp4", 1000);
        // The scans run after destroy, and each list must still end up holding its one file.
        TestSupport.leaveBeforeItsTasksRun(SavedStatusActivity.class);
        assertEquals(1, Constants.mRecentImageList.size());
        assertEquals(1, Constants.mRecentVideoList.size());
    }

    @Test
    public void aRecycledRowLeavesEachSelectionAsItWas() throws Exception {
        for (String name : new String[]{"x.jpg", "y.jpg"}) TestSupport.write(TestSupport.savedDir("Images"), name, 1000);
        for (String name : new String[]{"v.mp4", "w.mp4"}) TestSupport.write(TestSupport.savedDir("Videos"), name, 1000);
        SavedStatusActivity activity = Robolectric.setupActivity(SavedStatusActivity.class);

        // The same recycle check as on the recent screen, using the saved rows' checkbox ids.
        TestSupport.tickFirstAndRecycleIt(TestSupport.grid(activity, 0), R.id.chkSaveImage);
        TestSupport.tickFirstAndRecycleIt(TestSupport.grid(activity, 1), R.id.chkSaveVideo);
        assertTrue(Constants.mRecentImageList.get(0).isSelected() && !Constants.mRecentImageList.get(1).isSelected());
        assertTrue(Constants.mRecentVideoList.get(0).isSelected() && !Constants.mRecentVideoList.get(1).isSelected());
    }
}
