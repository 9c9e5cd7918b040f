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

import app.tallafen.statusdownloader.Adapter.SaveVideoAdapter;
import app.tallafen.statusdownloader.Model.VideoModel;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import java.io.File;

/**
 * Three-column grid of the saved videos, read into the shared Constants.mRecentVideoList that
 * SaveVideoAdapter shows.
 */
public class SavedVideoListFragment extends Fragment {
    SaveVideoAdapter adapter;
    private RecyclerView recyclerView;
    LinearLayout llNoMedia;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recent_image_list_fragment, container, false);
        llNoMedia = (LinearLayout) v.findViewById(R.id.llNoMedia);
        recyclerView = (RecyclerView) v.findViewById(R.id.imagerec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        new MyTask().execute();
        return v;
    }

    private class MyTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            getSavedVideos();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (Constants.mRecentVideoList.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                llNoMedia.setVisibility(View.VISIBLE);
            } else {
                llNoMedia.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter = new SaveVideoAdapter(getActivity());
            recyclerView.setAdapter(adapter);
        }
    }

    public void getSavedVideos() {
        Constants.mRecentVideoList.clear();
        File[] files = FileOperation.getDestinationVideoPath(getActivity(), "").listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                VideoModel videoModel = new VideoModel();
                videoModel.setName(files[i].getName());
                videoModel.setPath(files[i].getPath());
                videoModel.setSelected(false);
                Constants.mRecentVideoList.add(videoModel);
            }
        }
    }
}
