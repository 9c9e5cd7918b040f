package app.tallafen.statusdownloader;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.tallafen.statusdownloader.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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

    private static RecyclerView grid(RecentStatusActivity activity, int page) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        return (RecyclerView) fragment.getView().findViewById(R.id.imagerec);
    }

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
        RecyclerView images = grid(activity, 0);
        RecyclerView videos = grid(activity, 1);
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals(2, videos.getAdapter().getItemCount());

        TestSupport.row(images, indexOf("b.png")).findViewById(R.id.chkImage).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        TestSupport.idle();
        assertEquals("b.png", TestSupport.read(new File(TestSupport.savedDir("Images"), "b.png")));
        assertFalse(new File(TestSupport.savedDir("Images"), "a.jpg").exists());

        ((ViewPager) activity.findViewById(R.id.RecentviewPager)).setCurrentItem(1);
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
        Constants.mRecentImageList.get(1).setSelected(true);

        shadowOf(activity).clickMenuItem(R.id.menu_select_all);
        assertTrue(Constants.mRecentImageList.get(0).isSelected() && Constants.mRecentImageList.get(1).isSelected());

        shadowOf(activity).clickMenuItem(R.id.menu_select_all);
        assertFalse(Constants.mRecentImageList.get(0).isSelected() || Constants.mRecentImageList.get(1).isSelected());
    }

    @Test
    public void emptyStatusesFolderShowsTheNoMediaView() {
        TestSupport.statusDir();
        RecentStatusActivity activity = Robolectric.setupActivity(RecentStatusActivity.class);
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llNoMedia).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.imagerec).getVisibility());
    }
}
