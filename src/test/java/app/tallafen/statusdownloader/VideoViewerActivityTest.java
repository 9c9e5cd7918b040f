/*
 * Follows a tap on the dashboard into the video viewer, which plays the tapped file, copies it to
 * the saved Videos folder and shares it through a chooser. It shows a save-failed toast once the
 * source is gone. prepare runs inside the test, as the class has no setUp.
 */
package app.tallafen.statusdownloader;

import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoViewerActivityTest {

    @Test
    public void playsTheTappedVideoDownloadsAndShares() throws Exception {
        TestSupport.prepare();
        File dir = TestSupport.statusDir();
        // The files are written with modified seconds 3000, 2000 and 1000, and the test expects
        // dashboard position 2 to be v2.mp4, the oldest of the three.
        TestSupport.write(dir, "img.jpg", 3000);
        TestSupport.write(dir, "v1.mp4", 2000);
        File tapped = TestSupport.write(dir, "v2.mp4", 1000);
        VideoViewerActivity activity = Robolectric.buildActivity(VideoViewerActivity.class, TestSupport.tapDashboardItem(2)).setup().get();
        assertEquals(tapped.getPath(), shadowOf((VideoView) activity.findViewById(R.id.playVidioView)).getVideoPath());

        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals("v2.mp4", TestSupport.read(new File(TestSupport.savedDir("Videos"), "v2.mp4")));
        assertEquals(activity.getString(R.string.strVideoDownloaded), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Reading through the shared Uri returns the file's own name, which is its content, so the
        // share points at the tapped video.
        assertEquals("v2.mp4", ImageViewerActivityTest.readUri(activity, (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));

        // With the source deleted, the next download must fail and show strSaveFailed.
        tapped.delete();
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals(activity.getString(R.string.strSaveFailed), ShadowToast.getTextOfLatestToast());
    }
}
