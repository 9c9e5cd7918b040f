/*
 * Each time its view is made, the fragment rescans the statuses folder on a background task into
 * the shared video list, then shows either the grid or the empty-media panel. The save action
 * pairs every selected video with a same-named file in the saved Videos folder and copies the
 * pairs in a second task under a progress dialog, reporting once if any copy failed. Select-all
 * flips every item's check together and tells the adapter to redraw. SavedVideoListFragment clears
 * and refills the same shared list, so whichever screen scanned last owns its contents.
 */
package app.tallafen.statusdownloader.fregment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.tallafen.statusdownloader.Adapter.VideoAdapter;
import app.tallafen.statusdownloader.Model.CopyFiles;
import app.tallafen.statusdownloader.Model.VideoModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Three-column grid of status videos backed by the shared Constants.mRecentVideoList, with save
 * and select-all menu actions, the counterpart of RecentImageListFragment.
 */
public class RecentVideoListFragment extends Fragment {
    /**
     * Stays null until the scan finishes, which is why select-all checks it.
     */
    VideoAdapter adapter;
    private RecyclerView recyclerView;
    LinearLayout llNoMedia;
    /**
     * The save action fills this on the main thread and DownloadVideos reads it on its worker
     * thread. It is cleared before each save so that pairs from an earlier save are not copied
     * again.
     */
    private ArrayList<CopyFiles> copyFiles = new ArrayList<>();
    /**
     * Kept so that onDestroyView can reach the dialog of the latest save.
     */
    private DownloadVideos downloadVideos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recent_image_list_fragment, container, false);
        llNoMedia = (LinearLayout) v.findViewById(R.id.llNoMedia);
        recyclerView = (RecyclerView) v.findViewById(R.id.imagerec);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        // A new scan starts each time the view is created, so rebuilding this page refreshes the
        // list.
        new GetWhatsAppStatusVideos().execute();
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_image_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_save:
                copyFiles.clear();
                for (int i = 0; i < Constants.mRecentVideoList.size(); i++) {
                    if (Constants.mRecentVideoList.get(i).isSelected()) {
                        CopyFiles copyFile = new CopyFiles();
                        copyFile.setSource(new File(Constants.mRecentVideoList.get(i).getPath()));
                        // The destination keeps the status's file name, so saving the same video
                        // twice writes over the earlier copy.
                        copyFile.setDestination(FileOperation.getDestinationVideoPath(getActivity(), Constants.mRecentVideoList.get(i).getName()));
                        copyFiles.add(copyFile);
                    }
                }
                // With nothing selected, no task starts and no dialog appears.
                if (copyFiles.size() > 0) {
                    downloadVideos = new DownloadVideos();
                    downloadVideos.execute();
                }
                return true;
            case R.id.menu_select_all:
                // Select-all toggles on the first item alone, as in RecentImageListFragment.
                if (Constants.mRecentVideoList.size() > 0) {
                    // For example, with the first item unchecked and the rest checked, all become
                    // checked. With the first checked, all are cleared, whatever the others were.
                    boolean select = !Constants.mRecentVideoList.get(0).isSelected();
                    for (int i = 0; i < Constants.mRecentVideoList.size(); i++) {
                        Constants.mRecentVideoList.get(i).setSelected(select);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the pairs in list order on a background thread. A file that fails is skipped, and
     * onPostExecute says that a save failed.
     */
    private class DownloadVideos extends AsyncTask<Void, Integer, Long> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getResources().getString(R.string.strPleaseWait));
            progressDialog.setTitle(getActivity().getResources().getString(R.string.strDownloadVideo));
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // failed goes to onPostExecute, which only tests whether it is above zero, so two
            // failures give the same single toast as one.
            long failed = 0;
            for (int i = 0; i < copyFiles.size(); i++) {
                try {
                    FileOperation.copy(copyFiles.get(i).getSource(), copyFiles.get(i).getDestination());
                } catch (IOException e) {
                    e.printStackTrace();
                    failed++;
                }
            }
            return failed;
        }

        @Override
        protected void onPostExecute(Long failed) {
            progressDialog.dismiss();
            if (failed > 0) {
                // The context comes from the dialog, which holds the activity captured in
                // onPreExecute, because the fragment may already be detached when the copy ends.
                Toast.makeText(progressDialog.getContext(), R.string.strSaveFailed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // A save still running goes on, but its dialog closes with the screen, so no window is
        // left behind.
        if (downloadVideos != null) {
            Constants.dismissWithCheck(downloadVideos.progressDialog);
        }
        super.onDestroyView();
    }

    private class GetWhatsAppStatusVideos extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            getWhatsAppStatusVideos();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // doInBackground filled the list before this runs on the main thread, so its size is
            // final here.
            if (Constants.mRecentVideoList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                llNoMedia.setVisibility(View.VISIBLE);
            } else {
                llNoMedia.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // The adapter is created only after the scan, so it never sees a half-filled list.
            adapter = new VideoAdapter(getActivity());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Uses the same folder as the dashboard scan but keeps only names containing ".mp4". It reads
     * through the view, which keeps its resources when the screen is left during the scan.
     */
    public void getWhatsAppStatusVideos() {
        // Cleared first so that a rescan replaces the old entries instead of adding duplicates.
        Constants.mRecentVideoList.clear();
        // The path resource is appended straight to the storage root, so it must begin with its
        // own separator.
        File file = new File(Environment.getExternalStorageDirectory() + recyclerView.getResources().getString(R.string.strWhatsappMediaPath));
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the folder cannot be read, and the loop condition treats
            // that as an empty folder.
            for (int i = 0; files != null && i < files.length; i++) {
                // This is a substring test, not a suffix test: "clip.mp4" and "clip.mp4.part" both
                // pass, while "photo.jpg" does not.
                if (files[i].getName().contains(".mp4")) {
                    VideoModel videoModel = new VideoModel();
                    videoModel.setName(files[i].getName());
                    videoModel.setPath(files[i].getPath());
                    videoModel.setSelected(false);
                    Constants.mRecentVideoList.add(videoModel);
                }
            }
        }
    }
}
