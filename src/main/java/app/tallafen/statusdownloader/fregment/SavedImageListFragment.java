/*
 * Creating the view starts a background read of the saved folder into the shared list. Afterwards
 * createAdapter supplies the adapter, and its item count chooses between the grid and the empty
 * panel.
 */
package app.tallafen.statusdownloader.fregment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.tallafen.statusdownloader.Adapter.SaveImageAdapter;
import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import java.io.File;

/**
 * Three-column grid of the saved images, read into the shared Constants.mRecentImageList that
 * SaveImageAdapter shows. SavedVideoListFragment changes only what is read and its adapter. The
 * scan takes its context from the view, which keeps it when the screen is left during the scan.
 */
public class SavedImageListFragment extends Fragment {
    /**
     * Typed as the general RecyclerView adapter so that the video subclass can hand back a
     * different adapter class.
     */
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    LinearLayout llNoMedia;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recent_image_list_fragment, container, false);
        llNoMedia = (LinearLayout) v.findViewById(R.id.llNoMedia);
        recyclerView = (RecyclerView) v.findViewById(R.id.imagerec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Runs on every view creation, so a file saved elsewhere in the app shows up when this
        // page is rebuilt.
        new GetSavedFiles().execute();
        return v;
    }

    private class GetSavedFiles extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            getSavedFiles();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Built before the visibility check because the adapter's item count, not a particular
            // list, decides which view shows. This keeps the check correct for whichever list the
            // subclass filled.
            adapter = createAdapter();
            if (adapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                llNoMedia.setVisibility(View.VISIBLE);
            } else {
                llNoMedia.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            recyclerView.setAdapter(adapter);
        }
    }

    RecyclerView.Adapter createAdapter() {
        return new SaveImageAdapter(getActivity());
    }

    /**
     * The video page overrides this, and it is called on the worker thread.
     */
    public void getSavedFiles() {
        Constants.mRecentImageList.clear();
        // An empty name yields the Images folder itself, which getSavedFolder creates when
        // missing, so a first visit lists an empty folder instead of failing.
        File[] files = FileOperation.getDestinationImagePath(recyclerView.getContext(), "").listFiles();
        if (files != null) {
            // Every file is taken, with no extension filter, in whatever order listFiles returns.
            for (int i = 0; i < files.length; i++) {
                ImageModel imageModel = new ImageModel();
                imageModel.setName(files[i].getName());
                imageModel.setPath(files[i].getPath());
                imageModel.setSelected(false);
                Constants.mRecentImageList.add(imageModel);
            }
        }
    }
}
