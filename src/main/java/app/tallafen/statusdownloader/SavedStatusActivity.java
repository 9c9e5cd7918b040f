/*
 * Shows saved statuses as two swipeable tabs, images first and videos second, under a toolbar
 * whose up arrow closes the screen. The pager is looked up first in onCreate, because
 * setupTabLayout attaches TabSaveImageAdapter and the listeners to it. The adapter gets the
 * fragment manager and the tab count. Swipes update the tab strip, and tab taps move the pager, so
 * both always show the same index.
 */
package app.tallafen.statusdownloader;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import app.tallafen.statusdownloader.Adapter.TabSaveImageAdapter;
import app.tallafen.statusdownloader.fregment.SavedImageListFragment;
import app.tallafen.statusdownloader.fregment.SavedVideoListFragment;

public class SavedStatusActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager SaveviewPager;
    SavedImageListFragment saveimage;
    SavedVideoListFragment savevideo;
    private TabLayout allTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_status);
        SaveviewPager = (ViewPager) findViewById(R.id.SaveviewPager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getAllWidgets();
        setupTabLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getAllWidgets() {
        allTabs = (TabLayout) findViewById(R.id.savedtabs);
    }

    private void setupTabLayout() {
        saveimage = new SavedImageListFragment();
        savevideo = new SavedVideoListFragment();
        // Images is added as the selected tab, so page 0 is active at start. The adapter is built
        // afterwards with a count of 2.
        allTabs.addTab(allTabs.newTab().setText("Images"), true);
        allTabs.addTab(allTabs.newTab().setText("Videos"));

        // Using PagerAdapter To manage page views in fragments
        final TabSaveImageAdapter adapter = new TabSaveImageAdapter(getSupportFragmentManager(), allTabs.getTabCount());
        SaveviewPager.setAdapter(adapter);
        // Keeps the tab highlight following the pager while the user swipes.
        SaveviewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(allTabs));
        // A tapped tab's position becomes the pager's current item. Unselect and reselect events
        // are ignored.
        allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                SaveviewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });

    }
}
