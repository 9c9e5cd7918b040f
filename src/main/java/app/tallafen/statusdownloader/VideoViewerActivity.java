/*
 * Plays one status video with playback controls and lets the user save it or send it to another
 * app, with an interstitial ad possibly shown first and a banner ad revealed once it loads.
 * onCreate resolves the video path from either Constants.mRecentStatus or
 * Constants.mRecentVideoList using the intent's position, then starts playback. A click stores the
 * view id. If an interstitial is loaded, the action waits for the ad to close; otherwise
 * onButtonClicked runs at once. onButtonClicked uses the stored id and the path fixed at creation.
 */
package app.tallafen.statusdownloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import app.tallafen.statusdownloader.utils.AppUtils;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class VideoViewerActivity extends AppCompatActivity implements View.OnClickListener {
    String mVideoPath;
    VideoView videoView;
    MediaController mediaController;
    Toolbar toolbar;
    Activity activity;

    /**
     * Index into whichever shared list the FromAllStatus extra selects. The same index is reused
     * in onButtonClicked to get the file name for saving.
     */
    int selectedPosition = 0;
    LinearLayout llDownload;
    Button btnDownload, btnFacebook, btnInstagram, btnWhatsApp, btnShare;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_status);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        btnDownload = (Button) findViewById(R.id.btnDownload);
        llDownload = (LinearLayout) findViewById(R.id.llDownload);
        btnFacebook = (Button) findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(this);
        btnInstagram = (Button) findViewById(R.id.btnInstagram);
        btnInstagram.setOnClickListener(this);
        btnWhatsApp = (Button) findViewById(R.id.btnWhatsApp);
        btnWhatsApp.setOnClickListener(this);
        btnShare = (Button) findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);

        activity = this;
        // Reads through getExtras, so the intent must carry an extras bundle. The position
        // defaults to 0 only when that key is absent from the bundle.
        selectedPosition = getIntent().getExtras().getInt("position", 0);

        // When the caller flags the video as already saved, llDownload is removed from the layout.
        if (getIntent().getBooleanExtra("isVideoSaved", false)) {
            llDownload.setVisibility(View.GONE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
        }

        videoView = (VideoView) findViewById(R.id.playVidioView);
        mediaController = new MediaController(this);

        // In the mixed list the position is used as is, with no image filtering, so it must point
        // at a video entry there.
        if (getIntent().getBooleanExtra("FromAllStatus", false)) {
            mVideoPath = Constants.mRecentStatus.get(selectedPosition).getPath();
        } else {
            mVideoPath = Constants.mRecentVideoList.get(selectedPosition).getPath();
        }

        btnDownload.setOnClickListener(this);
        // The controller is tied to the video view both for placement and as the player it
        // controls, and then attached, so tapping the video brings up the playback bar.
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        // Keeps the display awake while this view is on screen.
        videoView.setKeepScreenOn(true);
        videoView.setVideoPath(mVideoPath);
        // start() on a VideoView that is not yet prepared records the request, and playback begins
        // once preparation completes.
        videoView.start();
        videoView.requestFocus();

        loadInterstitialAd();
        loadGoogleBannerAds();
    }

    /**
     * Requests a banner for the adView in the layout. The rrGoogleBanner container is made visible
     * only in onAdLoaded, so a failed load leaves its visibility unchanged.
     */
    private void loadGoogleBannerAds() {

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")
                .build();

        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                ((RelativeLayout) findViewById(R.id.rrGoogleBanner)).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Creates the interstitial and starts its asynchronous load. The listener's close callback is
     * the only place a deferred button action is carried out.
     */
    private void loadInterstitialAd() {
        // Prepare the Interstitial Ad
        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.google_interstitial_3));

        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("")

                        // Add a test device to show Test Ads
                .build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {

            public void onAdClosed() {
                super.onAdClosed();

                onButtonClicked(); // The ad is closed: run the clicked button's action.

            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }


        });
    }

    /**
     * Shows the loaded interstitial after a one-second progress dialog.
     */
    public void displayInterstitialAd() {
        if (interstitial != null && interstitial.isLoaded()) {
            final ProgressDialog dialogAds = new ProgressDialog(this);
            // Not cancelable, so the one-second wait before the ad cannot be skipped with the back
            // key.
            dialogAds.setCancelable(false);
            dialogAds.setMessage(getResources().getString(R.string.strShowingAds));
            dialogAds.show();

            // Bound to the UI thread's looper, so the runnable dismisses the dialog and shows the
            // ad on that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Constants.dismissWithCheck(dialogAds);
                    interstitial.show();
                }
            }, 1000); // wait for 1 second before hiding the progress dialog and showing the Ad
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this viewer, which also ends playback with the activity.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the id of the button that started the pending action, so that onAdClosed can run it
     * later. The value stays 0 until the first click.
     */
    int mClickedViewId = 0;

    @Override
    public void onClick(View view) {

        mClickedViewId = view.getId();

        // With an ad ready, the action is put off until the ad closes; otherwise it runs
        // immediately.
        if (interstitial != null && interstitial.isLoaded()) {
            displayInterstitialAd();
        } else {
            onButtonClicked();
        }
    }

    /**
     * Performs the action for mClickedViewId on the file at mVideoPath. At most one of the
     * independent if blocks matches a given id.
     */
    private void onButtonClicked() {

        // The content URI is built once and reused by every share branch. It is computed even when
        // the action is a download.
        Parcelable videoUri = AppUtils.getFileUri(this, new File(mVideoPath));

        if (mClickedViewId == R.id.btnDownload) {
            try {
                // The source is mVideoPath, and the destination name comes from the list entry at
                // selectedPosition. If the copy throws, a failure toast is shown instead.
                FileOperation.copy(new File(mVideoPath), getIntent().getBooleanExtra("FromAllStatus", false) ?
                        FileOperation.getDestinationVideoPath(this, Constants.mRecentStatus.get(selectedPosition).getName()) :
                        FileOperation.getDestinationVideoPath(this, Constants.mRecentVideoList.get(selectedPosition).getName()));
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.strVideoDownloaded), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.strSaveFailed), Toast.LENGTH_SHORT).show();
            }
        }

        // Sends with a wildcard MIME type to a single package, granting it read access to the URI.
        // A toast is shown if the package is missing.
        if (mClickedViewId == R.id.btnWhatsApp) {
            if (AppUtils.isPackageInstalled(this, "com.whatsapp")) {
                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                shareIntent.setPackage("com.whatsapp");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, videoUri);
                startActivity(shareIntent);
            } else {
                Toast.makeText(this, getResources().getString(R.string.strWhatsAppNotInstalled), Toast.LENGTH_SHORT).show();
            }
        }

        // The main package is tried first and the lite package second. If neither is installed,
        // only a toast appears.
        if (mClickedViewId == R.id.btnFacebook) {
            if (AppUtils.isPackageInstalled(this, "com.facebook.katana")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("*/*");
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(shareIntent);
            } else if (AppUtils.isPackageInstalled(this, "com.facebook.lite")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("*/*");
                shareIntent.setPackage("com.facebook.lite");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(shareIntent);
            } else {
                Toast.makeText(this, getResources().getString(R.string.strFacebookNotInstalled), Toast.LENGTH_SHORT).show();
            }
        }

        // The package-targeted intent is still wrapped in a chooser that carries the share-video
        // title.
        if (mClickedViewId == R.id.btnInstagram) {
            if (AppUtils.isPackageInstalled(getApplicationContext(), "com.instagram.android")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                shareIntent.setPackage("com.instagram.android");
                startActivity(
                        Intent.createChooser(
                                shareIntent,
                                getResources().getString(R.string.strShareVideo)));
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.strInstagramNotInstalled), Toast.LENGTH_SHORT).show();
            }
        }

        if (mClickedViewId == R.id.btnShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.strShareVideo)));
        }
    }
}
