/*
 * Runs the dashboard: its buttons and tiles open the quote, recent, saved and help screens, a
 * background scan of the WhatsApp status folder fills a horizontal strip, and banner and
 * interstitial ads are loaded. Every click goes through onClick, which stores the clicked id. If
 * an interstitial is loaded, the ad is shown after a one-second progress dialog, and onAdClosed
 * opens the screen for the stored id; otherwise the screen opens at once. The scan rebuilds the
 * shared Constants.mRecentStatus list, and the strip's adapter is then given that list. Screen
 * orientation is locked while the view exists and restored in onDestroyView.
 */
package app.tallafen.statusdownloader.fregment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.tallafen.statusdownloader.Adapter.AllStatusAdapter;
import app.tallafen.statusdownloader.HelpActivity;
import app.tallafen.statusdownloader.Model.StatusModel;
import app.tallafen.statusdownloader.QuoteActivity;
import app.tallafen.statusdownloader.R;
import app.tallafen.statusdownloader.RecentStatusActivity;
import app.tallafen.statusdownloader.SavedStatusActivity;
import app.tallafen.statusdownloader.utils.Constants;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MainFragment extends Fragment implements View.OnClickListener{

    protected static final String TAG = "MainFragment";
    Button btnRecentStatus, btnSavedStatus, btnHelp,btnQuotes;
    LinearLayout llRecentStatus, llSavedStatus, llHelp,llImageStatus;
    View view;
    RecyclerView rvWhatsAppStatus;
    AllStatusAdapter allStatusAdapter;
    ProgressDialog mDialog;
    private InterstitialAd interstitial;
    /**
     * The orientation the activity requested before this fragment locked it, so onDestroyView can
     * put it back.
     */
    private int originalScreenOrientationFlag;
    /**
     * Id of the last clicked view, kept so onAdClosed can still open the screen chosen before the
     * ad appeared; 0 until the first click.
     */
    int mClickedViewId = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_app_dashboard, container, false);
        btnRecentStatus = (Button) view.findViewById(R.id.btnRecentStatus);
        btnSavedStatus = (Button) view.findViewById(R.id.btnSavedStatus);
        btnHelp = (Button) view.findViewById(R.id.btnHelp);
        btnQuotes = (Button) view.findViewById(R.id.btnQuotes);
        llImageStatus = (LinearLayout) view.findViewById(R.id.llImageStatus);
        llRecentStatus = (LinearLayout) view.findViewById(R.id.llRecentStatus);
        llSavedStatus = (LinearLayout) view.findViewById(R.id.llSavedStatus);
        llHelp = (LinearLayout) view.findViewById(R.id.llHelp);
        llImageStatus.setOnClickListener(this);
        llRecentStatus.setOnClickListener(this);
        llSavedStatus.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        btnQuotes.setOnClickListener(this);
        rvWhatsAppStatus = (RecyclerView) view.findViewById(R.id.rvWhatsAppStatus);
        btnRecentStatus.setOnClickListener(this);
        btnSavedStatus.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        // The strip scrolls horizontally, and its layout manager is set before the scan starts, so
        // the adapter added in onPostExecute lays out straight away.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvWhatsAppStatus.setLayoutManager(linearLayoutManager);
        // Runs the folder scan off the UI thread; the view is returned before the scan finishes,
        // so the strip stays empty until onPostExecute.
        new GetWhatsAppStatus().execute();
        if (getActivity() != null) {
            originalScreenOrientationFlag = getActivity().getRequestedOrientation();
            // Rotation from the sensor is ignored while the dashboard is shown; the earlier
            // request is saved first so it can be restored.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        // The dialog is created once here and shown by displayInterstitialAd during the one-second
        // wait before the ad.
        mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage((getActivity().getResources().getString(R.string.strShowingAds)));
        loadGoogleBannerAds();
        loadInterstitialAd();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("FRAGMENT", "ON RESUME");
    }

    private void loadGoogleBannerAds() {
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Views are found through the fragment's view field. The placeholder stays visible
                // until a banner loads, so a failed load leaves it showing.
                RelativeLayout rrGoogleBanner = (RelativeLayout) view.findViewById(R.id.rrGoogleBanner);
                ImageView ivPlaceHolder = (ImageView) view.findViewById(R.id.placeholder);
                rrGoogleBanner.setVisibility(View.VISIBLE);
                ivPlaceHolder.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Restores the orientation saved in onCreateView, undoing the lock before the view
            // goes away.
            getActivity().setRequestedOrientation(originalScreenOrientationFlag);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Stored before branching, because when an ad is shown the navigation only happens later,
        // in onAdClosed.
        mClickedViewId = view.getId();
        if (interstitial != null && interstitial.isLoaded()) {
            displayInterstitialAd();
        } else {
            // Each id pair is checked separately, but the pairs share no ids, so a click opens at
            // most one screen; an id outside every pair opens nothing.
            if (view.getId() == R.id.llImageStatus||view.getId() ==R.id.btnQuotes) {
                startActivity(new Intent(getActivity(), QuoteActivity.class));
            }
            if (view.getId() == R.id.llRecentStatus || view.getId() == R.id.btnRecentStatus) {
                startActivity(new Intent(getActivity(), RecentStatusActivity.class));
            }
            if (view.getId() == R.id.llSavedStatus || view.getId() == R.id.btnSavedStatus) {
                startActivity(new Intent(getActivity(), SavedStatusActivity.class));
            }
            if (view.getId() == R.id.llHelp || view.getId() == R.id.btnHelp) {
                startActivity(new Intent(getActivity(), HelpActivity.class));
            }
        }
    }

    private void loadInterstitialAd() {
        // A new interstitial is created and requested each time the view is built, so only the ad
        // from the latest onCreateView is checked in onClick.
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getResources().getString(R.string.google_interstitial_1));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Uses the same id pairs as onClick, so closing the ad opens the screen the user
                // tapped, or nothing if the stored id matches no pair.
                if (mClickedViewId == R.id.llRecentStatus || mClickedViewId == R.id.btnRecentStatus) {
                    Intent intent = new Intent(getActivity(), RecentStatusActivity.class);
                    startActivity(intent);
                }
                if (mClickedViewId == R.id.llSavedStatus || mClickedViewId == R.id.btnSavedStatus) {
                    Intent intent = new Intent(getActivity(), SavedStatusActivity.class);
                    startActivity(intent);
                }
                if (mClickedViewId == R.id.llHelp || mClickedViewId == R.id.btnHelp) {
                    Intent intent = new Intent(getActivity(), HelpActivity.class);
                    startActivity(intent);
                }
                if (mClickedViewId == R.id.btnQuotes || mClickedViewId == R.id.llImageStatus  ) {
                    Intent intent = new Intent(getActivity(), QuoteActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    public void displayInterstitialAd() {
        // Checked again, so a call made while no ad is loaded shows neither the dialog nor an ad.
        if (interstitial != null && interstitial.isLoaded()) {
            mDialog.show();
            // The Handler is created on the calling thread, the UI thread in onClick, so the
            // delayed code runs there one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The progress dialog is closed through Constants.dismissWithCheck before the
                    // ad is shown over the screen.
                    Constants.dismissWithCheck(mDialog);
                    interstitial.show();
                }
            }, 1000);
        }
    }

    /**
     * Scans the status folder in doInBackground and attaches the results to the strip in
     * onPostExecute on the UI thread.
     */
    private class GetWhatsAppStatus extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            getWhatsAppStatus();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A dashboard left before the scan ended has no activity to show it in.
            if (getActivity() == null) {
                return;
            }
            // The adapter is given the shared list that the scan has just rebuilt.
            allStatusAdapter = new AllStatusAdapter(getActivity(), Constants.mRecentStatus);
            rvWhatsAppStatus.setAdapter(allStatusAdapter);
        }

        public void getWhatsAppStatus() {
            // Cleared first, so running the scan again replaces the entries instead of adding
            // duplicates.
            Constants.mRecentStatus.clear();
            // The resource string is appended directly to the storage root with no separator, so
            // it must begin with one. It is read through the view, which keeps its resources
            // when the dashboard is left during the scan.
            File file = new File(Environment.getExternalStorageDirectory()+ view.getResources().getString(R.string.strWhatsappMediaPath));
            if (file.isDirectory()) {
                // listFiles returns null when the folder cannot be read; the loop condition then
                // makes this a no-op.
                File[] files = file.listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    // Classification is by substring, not suffix. Any name containing ".jpg",
                    // ".png" or ".jpeg" anywhere counts as an image, so "a.jpg.tmp" is an image.
                    // Every other file is marked as video.
                    if (files[i].getName().contains(".jpg")||files[i].getName().contains(".png")||files[i].getName().contains(".jpeg")) {
                        StatusModel statusModel = new StatusModel();
                        statusModel.setName(files[i].getName());
                        statusModel.setPath(files[i].getPath());
                        statusModel.setVideo(false);
                        statusModel.setSelected(false);
                        Constants.mRecentStatus.add(statusModel);
                    } else {
                        StatusModel statusModel = new StatusModel();
                        statusModel.setName(files[i].getName());
                        statusModel.setPath(files[i].getPath());
                        statusModel.setVideo(true);
                        statusModel.setSelected(false);
                        Constants.mRecentStatus.add(statusModel);
                    }
                }
                // Sorts newest first: the arguments are compared in reverse, so for times 200 and
                // 100 the 200 file comes first. Long.compare needs KitKat, and older releases get
                // the same order from Long.compareTo.
                Collections.sort(Constants.mRecentStatus, new Comparator<StatusModel>() {
                    @Override
                    public int compare(StatusModel file, StatusModel file2) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            return Long.compare(new File(file2.getPath()).lastModified(), new File(file.getPath()).lastModified());
                        }
                        return Long.valueOf(new File(file2.getPath()).lastModified()).compareTo(new File(file.getPath()).lastModified());
                    }
                });
                // Logs each entry's modification date and name in the sorted order, as a check on
                // the sort.
                for (int i = 0; i < Constants.mRecentStatus.size(); i++) {
                    Log.d("FILES", "File : " + new Date(new File(Constants.mRecentStatus.get(i).getPath()).lastModified()) + " : " + Constants.mRecentStatus.get(i).getName());
                }
            }
        }
    }
}
