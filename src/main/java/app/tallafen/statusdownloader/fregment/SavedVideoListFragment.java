/*
 * Reuses the saved images page's view and scan flow, swapping in the video adapter and a read of
 * the saved Videos folder.
 */
package app.tallafen.statusdownloader.fregment;

import android.support.v7.widget.RecyclerView;

import app.tallafen.statusdownloader.Adapter.SaveVideoAdapter;
import app.tallafen.statusdownloader.Model.VideoModel;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import java.io.File;

/**
 * Three-column grid of the saved videos, read into the shared Constants.mRecentVideoList that
 * SaveVideoAdapter shows.
 */
public class SavedVideoListFragment extends SavedImageListFragment {

    @Override
    RecyclerView.Adapter createAdapter() {
        return new SaveVideoAdapter(getActivity());
    }

    @Override
    public void getSavedFiles() {
        // Only the shared video list is touched, so the image list left by another page stays as
        // it was.
        Constants.mRecentVideoList.clear();
        // The same empty-name rule applies as on the image page: this is the Videos folder itself,
        // created when missing, and a null from listFiles leaves the list empty.
        File[] files = FileOperation.getDestinationVideoPath(recyclerView.getContext(), "").listFiles();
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
