/*
 * Fills the statuses folder with two images and two videos, then opens the image viewer as a
 * dashboard tap on the last image would. It checks what the buttons do: download copies the file
 * into the saved Images folder, and the share buttons send a content Uri that reads back as the
 * file's text. A targeted share starts only when its package is installed.
 */
package app.tallafen.statusdownloader;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import app.tallafen.statusdownloader.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    /**
     * The read-back assertions expect this file's contents to be the text "img2.jpg".
     */
    File tapped;

    /** Newest first the strip holds v1.mp4, img1.jpg, v2.mp4, img2.jpg; img2.jpg is tapped at 3. */
    @Before
    public void setUp() throws Exception {
        TestSupport.prepare();
        File dir = TestSupport.statusDir();
        TestSupport.write(dir, "v1.mp4", 5000);
        TestSupport.write(dir, "img1.jpg", 4000);
        TestSupport.write(dir, "v2.mp4", 3000);
        tapped = TestSupport.write(dir, "img2.jpg", 2000);
    }

    private ImageViewerActivity openFromDashboard() {
        // Strip position 3 counts the videos too, so the viewer must map it to the tapped image,
        // and the test compares paths to check that mapping.
        return Robolectric.buildActivity(ImageViewerActivity.class, TestSupport.tapDashboardItem(3)).setup().get();
    }

    static String readUri(android.content.Context context, Uri uri) throws Exception {
        assertEquals("content", uri.getScheme());
        // Must match the authority that AppUtils passes to FileProvider.
        assertEquals("com.statussaver.statussaverfree.provider", uri.getAuthority());
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // The \A delimiter makes the whole stream one token, so an empty file would make
            // next() throw instead of returning an empty string.
            return new Scanner(in).useDelimiter("\\A").next();
        }
    }

    @Test
    public void showsTheTappedImageDownloadsAndShares() throws Exception {
        ImageViewerActivity activity = openFromDashboard();
        assertEquals(tapped.getPath(), activity.mImages.get(activity.pager.getCurrentItem()).getPath());
        assertEquals(View.VISIBLE, activity.llDownload.getVisibility());

        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals("img2.jpg", TestSupport.read(new File(TestSupport.savedDir("Images"), "img2.jpg")));
        assertEquals(activity.getString(R.string.strImageDownloaded), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("img2.jpg", readUri(activity, (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertEquals(Constants.SHARE_APP, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareToAnAppSendsToItOnlyWhenItIsInstalled() throws Exception {
        ImageViewerActivity activity = openFromDashboard();
        activity.findViewById(R.id.btnWhatsApp).performClick();
        // With the package not installed, the button only shows a toast and nothing is started.
        assertEquals(activity.getString(R.string.strWhatsAppNotInstalled), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Registering the package makes getPackageInfo succeed, so the install check passes.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        activity.findViewById(R.id.btnWhatsApp).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("img2.jpg", readUri(activity, (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void downloadOfAVanishedFileSaysItFailed() {
        ImageViewerActivity activity = openFromDashboard();
        // Deleted after the viewer opened, so the copy's input stream fails to open.
        tapped.delete();
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals(activity.getString(R.string.strSaveFailed), ShadowToast.getTextOfLatestToast());
        // File.length is 0 for a missing file, so this holds whether the copy left no file or an
        // empty one.
        assertFalse(new File(TestSupport.savedDir("Images"), "img2.jpg").length() > 0);
    }
}
