/*
 * Shows status images in a swipeable pager and lets the user save the current image or send it to
 * another app, with an interstitial ad possibly shown first. onCreate reads the start position and
 * flags from the launching intent, then fills the pager either with the image entries copied out
 * of the shared Constants.mRecentStatus list or directly with Constants.mRecentImageList. A button
 * click stores the view id in mClickedViewId. If an interstitial is loaded, the action waits until
 * the ad closes; otherwise onButtonClicked runs at once. onButtonClicked looks up the image under
 * the pager's current page in the same list the pager was filled from.
 */
package app.tallafen.statusdownloader;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.tallafen.statusdownloader.Adapter.ImagevViewAdapter;
import app.tallafen.statusdownloader.Model.ImageModel;
import app.tallafen.statusdownloader.Model.StatusModel;
import app.tallafen.statusdownloader.utils.AppUtils;
import app.tallafen.statusdownloader.utils.Constants;
import app.tallafen.statusdownloader.utils.FileOperation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImageViewerActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;

    ViewPager pager;
    /**
     * mSelectedPos is the index the caller passed for its own list. mNewImagePosition is the
     * matching index in the pager's list; the two differ only when videos are filtered out.
     */
    int mSelectedPos = 0, mNewImagePosition = 0;
    Button btnDownload, btnFacebook, btnInstagram, btnWhatsApp, btnShare;
    LinearLayout llDownload;
    /**
     * Chooses which list backs the pager and which list onButtonClicked reads from. The two must
     * agree, or the lookup returns a different image than the one on screen.
     */
    boolean fromAllStatus = false;
    /**
     * Holds only the image entries copied out of Constants.mRecentStatus. It stays empty when the
     * pager is backed by Constants.mRecentImageList.
     */
    ArrayList<ImageModel> mImages = new ArrayList<>();
    ImagevViewAdapter imagevViewAdapter;

    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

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

        // Both positions start at the intent's index, which defaults to 0 when the extra is
        // missing.
        mNewImagePosition = mSelectedPos = getIntent().getIntExtra("position", 0);

        // When the caller flags the image as already saved, llDownload is removed from the layout
        // (GONE rather than just invisible).
        if (getIntent().getBooleanExtra("isImageSaved", false)) {
            llDownload.setVisibility(View.GONE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
        }

        fromAllStatus = getIntent().getBooleanExtra("FromAllStatus", false);
        if (fromAllStatus) {
            pager = (ViewPager) findViewById(R.id.pager);
            mImages = new ArrayList<ImageModel>();
            // Copies each non-video status into a new ImageModel, and shifts the start index left
            // once for every video at or before the selected index. Example: statuses [image,
            // video, image, image] with position 2 give mImages three entries and
            // mNewImagePosition 1, which is the same image.
            for (int idx = 0; idx < Constants.mRecentStatus.size(); idx++) {
                if (!Constants.mRecentStatus.get(idx).isVideo()) {
                    StatusModel statusModel = Constants.mRecentStatus.get(idx);

                    ImageModel imageModel = new ImageModel();
                    imageModel.setPath(statusModel.getPath());
                    imageModel.setName(statusModel.getName());
                    imageModel.setSelected(statusModel.isSelected());
                    mImages.add(imageModel);
                } else {
                    if (idx <= mSelectedPos)
                        mNewImagePosition = mNewImagePosition - 1;//Video is not in the list. So we are reducing it
                }
            }
            imagevViewAdapter = new ImagevViewAdapter(this, mImages);
            pager.setAdapter(imagevViewAdapter);
            // Must come after setAdapter, because a ViewPager with no adapter ignores the request
            // to change pages.
            pager.setCurrentItem(mNewImagePosition);
        } else {
            pager = (ViewPager) findViewById(R.id.pager);
            // No filtering happens here, so the pager index is the intent position unchanged.
            imagevViewAdapter = new ImagevViewAdapter(this, Constants.mRecentImageList);
            pager.setAdapter(imagevViewAdapter);
            pager.setCurrentItem(mNewImagePosition);

        }

        btnDownload.setOnClickListener(this);

        // Starts the ad load at creation so an ad may be ready by the first click. Clicks made
        // before it has loaded run their action immediately.
        loadInterstitialAd();
    }

    /**
     * Creates the interstitial, requests an ad and attaches the listener whose close callback
     * carries out the pending button action. The load is asynchronous, so isLoaded stays false
     * until the request completes.
     */
    private void loadInterstitialAd() {
        // Prepare the Interstitial Ad
        interstitial = new InterstitialAd(this);
        // Insert the Ad Unit ID
        interstitial.setAdUnitId(getResources().getString(R.string.google_interstitial_2));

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
            // Not cancelable, so the user cannot back out during the one-second wait before the ad
            // appears.
            dialogAds.setCancelable(false);
            dialogAds.setMessage(getResources().getString(R.string.strShowingAds));
            dialogAds.show();

            // The Handler is bound to the looper of the thread running onClick, so the delayed
            // runnable dismisses the dialog and shows the ad on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The ad is shown right after the dialog goes away, and closing that ad later
                    // triggers onButtonClicked.
                    Constants.dismissWithCheck(dialogAds);
                    interstitial.show();
                }
            }, 1000); // wait for 1 second before hiding the progress dialog and showing the Ad
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow closes this viewer and returns to the previous screen in the
            // back stack.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Remembers which button started the pending action. When an ad is shown, the action runs
     * later from onAdClosed with no view at hand. The value stays 0 until the first click.
     */
    int mClickedViewId = 0;

    @Override
    public void onClick(View view) {

        mClickedViewId = view.getId();

        // With an ad ready, the action is put off until the ad closes; otherwise it runs now.
        if (interstitial != null && interstitial.isLoaded()) {
            displayInterstitialAd();
        } else {
            onButtonClicked();
        }
    }

    /**
     * Runs the action for mClickedViewId on the image now shown in the pager. The index is read
     * from the pager at call time, so if an ad was shown first, the page visible when the ad
     * closes is the one used. The if blocks are independent, but at most one can match a given id.
     */
    private void onButtonClicked() {

        ImageModel imageModel;
        if (fromAllStatus)
            imageModel = mImages.get(pager.getCurrentItem());
        else
            imageModel = Constants.mRecentImageList.get(pager.getCurrentItem());

        // Copies the file from its current path to a destination built from the image name. The
        // status file itself is left in place.
        if (mClickedViewId == R.id.btnDownload) {
            try {
                // If the copy throws, the success toast is skipped and a failure toast is shown.
                FileOperation.copy(new File(imageModel.getPath()), FileOperation.getDestinationImagePath(this, imageModel.getName()));
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.strImageDownloaded), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.strSaveFailed), Toast.LENGTH_SHORT).show();
            }
        }

        if (mClickedViewId == R.id.btnFacebook) {

            // Tries the main app package first and falls back to its lite package. If neither is
            // installed, only a toast is shown. The read-permission flag lets the target app open
            // the content URI from AppUtils.getFileUri.
            if (AppUtils.isPackageInstalled(this, "com.facebook.katana")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/jpeg");
                shareIntent.setPackage("com.facebook.katana");
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(this, new File(imageModel.getPath())));
                startActivity(shareIntent);
            } else if (AppUtils.isPackageInstalled(this, "com.facebook.lite")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/jpeg");
                shareIntent.setPackage("com.facebook.lite");
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(this, new File(imageModel.getPath())));
                startActivity(shareIntent);
            } else {
                Toast.makeText(this, getResources().getString(R.string.strFacebookNotInstalled), Toast.LENGTH_SHORT).show();
            }
        }

        // Sends the image together with the Constants.SHARE_APP text, aimed at a single package.
        // When that package is missing, a toast is shown instead.
        if (mClickedViewId == R.id.btnWhatsApp) {
            if (AppUtils.isPackageInstalled(this, "com.whatsapp")) {
                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Constants.SHARE_APP);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, AppUtils.getFileUri(this, new File(imageModel.getPath())));
                shareIntent.setPackage("com.whatsapp");
                startActivity(shareIntent);
            } else {
                Toast.makeText(this, getResources().getString(R.string.strWhatsAppNotInstalled), Toast.LENGTH_SHORT).show();
            }
        }

        // Checks for the package through the application context, then sends the image and the
        // share text to that one app.
        if (mClickedViewId == R.id.btnInstagram) {
            if (AppUtils.isPackageInstalled(getApplicationContext(), "com.instagram.android")) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Constants.SHARE_APP);
                shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(this, new File(imageModel.getPath())));
                shareIntent.setPackage("com.instagram.android");
                startActivity(shareIntent);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.strInstagramNotInstalled), Toast.LENGTH_SHORT).show();
            }
        }

        if (mClickedViewId == R.id.btnShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(this, new File(imageModel.getPath())));
            shareIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_APP);
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.strShareImage)));
        }
    }
}
