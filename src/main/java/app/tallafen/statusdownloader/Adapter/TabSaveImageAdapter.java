package app.tallafen.statusdownloader.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.tallafen.statusdownloader.fregment.SavedImageListFragment;
import app.tallafen.statusdownloader.fregment.SavedVideoListFragment;

/**
 * Pages of the Saved screen: the saved images at position 0, the saved videos at 1.
 */
public class TabSaveImageAdapter extends TabPagerAdapter {

    public TabSaveImageAdapter(FragmentManager fm, int tabCount) {
        super(fm, tabCount);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new SavedImageListFragment();
        }
        return new SavedVideoListFragment();
    }
}
