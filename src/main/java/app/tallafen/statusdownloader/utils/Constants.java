package app.tallafen.statusdownloader.utils;

import android.app.ProgressDialog;

import app.tallafen.statusdownloader.BuildConfig;
import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.Model.StatusModel;
import app.tallafen.statusdownloader.Model.VideoModel;

import java.util.ArrayList;

/**
 * Lists shared by the screens and their adapters, and the text sent along with a share.
 */
public class Constants {

    /**
     * Every file of the statuses folder, newest first, as the dashboard strip shows it.
     */
    public static ArrayList<StatusModel> mRecentStatus = new ArrayList<>();
    /**
     * The images of the grid on screen: the recent statuses or the saved ones.
     */
    public static ArrayList<ImageModel> mRecentImageList = new ArrayList<>();
    /**
     * The videos of the grid on screen: the recent statuses or the saved ones.
     */
    public static ArrayList<VideoModel> mRecentVideoList = new ArrayList<>();

    public static final String SHARE_APP = "Saved with Status Downloader: https://play.google.com/store/apps/details?id="
            + BuildConfig.APPLICATION_ID;

    /**
     * Dismisses the dialog only while it is showing.
     */
    public static void dismissWithCheck(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
