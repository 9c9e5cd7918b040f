/*
 * Supplies the Recent screen's pager with a new fragment each time it asks for a page. Position 0
 * gets the image grid and every other position gets the video grid, while the count passed in sets
 * how many pages exist.
 */
package app.tallafen.statusdownloader.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.tallafen.statusdownloader.fregment.RecentImageListFragment;
import app.tallafen.statusdownloader.fregment.RecentVideoListFragment;

/**
 * Pages of the Recent screen: the images at position 0, the videos at 1.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new RecentImageListFragment();
        }
        return new RecentVideoListFragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
