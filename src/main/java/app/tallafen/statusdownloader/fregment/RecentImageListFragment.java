/*
 * Shows the images from the WhatsApp status folder in a three-column grid, with Save and Select
 * all in the options menu. A background task fills the shared Constants.mRecentImageList and then
 * shows either the grid or the empty view. The adapter reads that same static list. Save turns the
 * selected entries into source and destination pairs, and DownloadImages copies them off the UI
 * thread behind a progress dialog.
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

import app.tallafen.statusdownloader.Adapter.RecentImageAdapter;
import app.tallafen.statusdownloader.Model.CopyFiles;
import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RecentImageListFragment extends Fragment {
    RecentImageAdapter adapter;
    private RecyclerView recyclerView;
    LinearLayout llNoMedia;
    /**
     * Source and destination pairs for the current save, rebuilt from the selection each time Save
     * is chosen.
     */
    private ArrayList<CopyFiles> copyFiles = new ArrayList<>();
    /**
     * Kept so that onDestroyView can reach the running save's dialog.
     */
    private DownloadImages downloadImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu would not be called, and the Save and
        // Select all items would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recent_image_list_fragment, container, false);
        llNoMedia = (LinearLayout) v.findViewById(R.id.llNoMedia);
        recyclerView = (RecyclerView) v.findViewById(R.id.imagerec);
        // Row content changes never resize the RecyclerView itself, so layout skips re-measuring
        // it.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        new GetWhatsAppStatusImages().execute();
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
                for (int i = 0; i < Constants.mRecentImageList.size(); i++) {
                    if (Constants.mRecentImageList.get(i).isSelected()) {
                        CopyFiles copyFile = new CopyFiles();
                        copyFile.setSource(new File(Constants.mRecentImageList.get(i).getPath()));
                        // The destination is built by FileOperation from the image's name, so the
                        // saved copy keeps the status file's name.
                        copyFile.setDestination(FileOperation.getDestinationImagePath(getActivity(), Constants.mRecentImageList.get(i).getName()));
                        copyFiles.add(copyFile);
                    }
                }
                // With nothing selected no task starts, and no dialog appears.
                if (copyFiles.size() > 0) {
                    downloadImages = new DownloadImages();
                    downloadImages.execute();
                }
                return true;
            case R.id.menu_select_all:
                if (Constants.mRecentImageList.size() > 0) {
                    // Acts as a toggle keyed on the first entry: if it is ticked, every entry is
                    // cleared, otherwise every entry is ticked. For example, with only the first
                    // ticked, all become cleared.
                    if (Constants.mRecentImageList.get(0).isSelected()) {
                        for (int i=0;i<Constants.mRecentImageList.size();i++){
                            Constants.mRecentImageList.get(i).setSelected(false);
                        }
                    } else {
                        for (int i=0;i<Constants.mRecentImageList.size();i++){
                            Constants.mRecentImageList.get(i).setSelected(true);
                        }
                    }
                    // The adapter exists only after the scan's onPostExecute, so a tap before then
                    // changes the models without redrawing.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the pairs in list order on a background thread. A file that fails is skipped, the
     * rest are still copied, and onPostExecute says that a save failed.
     */
    private class DownloadImages extends AsyncTask<Void, Integer, Long> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getResources().getString(R.string.strPleaseWait));
            progressDialog.setTitle(getActivity().getResources().getString(R.string.strDownloadImage));
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Counts IOExceptions, so one bad file does not stop the remaining copies.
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
                // The dialog's context is used instead of getActivity(), which can be null if the
                // screen was left while the copy ran.
                Toast.makeText(progressDialog.getContext(), R.string.strSaveFailed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // A save still running goes on, but its dialog closes with the screen, so no window is
        // left behind.
        if (downloadImages != null) {
            Constants.dismissWithCheck(downloadImages.progressDialog);
        }
        super.onDestroyView();
    }

    private class GetWhatsAppStatusImages extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getWhatsAppStatusImages();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty scan hides the grid and shows the no-media layout; otherwise the reverse.
            if (Constants.mRecentImageList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                llNoMedia.setVisibility(View.VISIBLE);
            } else {
                llNoMedia.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // The adapter receives only the activity and reads the static list that the scan has
            // just filled.
            adapter = new RecentImageAdapter(getActivity());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Uses the same folder as the dashboard scan but keeps only names containing an image
     * extension. It is called from GetWhatsAppStatusImages's background thread, and reads through
     * the view, which keeps its resources when the screen is left during the scan.
     */
    public void getWhatsAppStatusImages() {
        Constants.mRecentImageList.clear();
        // The resource string is joined to the storage root with no separator, so it must begin
        // with one.
        File file = new File(Environment.getExternalStorageDirectory() + recyclerView.getResources().getString(R.string.strWhatsappMediaPath));
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                // Names are matched by substring, so "a.jpg.tmp" counts as an image; every other
                // file is skipped, not treated as a video.
                if (files[i].getName().contains(".jpg") || files[i].getName().contains(".png") || files[i].getName().contains(".jpeg")) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setName(files[i].getName());
                    imageModel.setPath(files[i].getPath());
                    imageModel.setSelected(false);
                    Constants.mRecentImageList.add(imageModel);
                }
            }
        }
    }
}
