/*
 * Drives the quote screen under Robolectric. Each test starts the activity, lays out one card of
 * its quote list through TestSupport.row and clicks that card's views. It then checks the
 * clipboard, the latest toast, the written image file, the started intents and the drawn
 * background. setUp calls TestSupport.prepare before each test, so storage permissions are
 * granted, background tasks run inline and FileProvider's cached roots are cleared.
 */
package app.tallafen.statusdownloader;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.tallafen.statusdownloader.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clearing FileProvider's cache here makes the share Uri resolve against this test's
        // storage folders, not against roots cached by an earlier test.
        TestSupport.prepare();
    }

    @Test
    public void cardsShowQuotesAndCopySaveAndShare() throws Exception {
        QuoteActivity activity = Robolectric.setupActivity(QuoteActivity.class);
        String[] quotes = activity.getResources().getStringArray(R.array.quotes);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvQuotes);
        // The adapter holds one card per entry of the quotes array, so the two counts must match.
        assertEquals(quotes.length, list.getAdapter().getItemCount());
        // row first measures and lays out the list at 1080x1920; without that layout pass the list
        // has no holder to return for position 0.
        View card = TestSupport.row(list, 0);
        assertEquals(quotes[0], ((TextView) card.findViewById(R.id.txtQuote)).getText().toString());

        card.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quotes[0], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.strQuoteCopied), ShadowToast.getTextOfLatestToast());

        card.findViewById(R.id.btnSave).performClick();
        String saved = activity.getString(R.string.strImageSaved);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(saved));
        // The save toast is the saved message followed at once by the file path, so cutting off
        // the prefix leaves the path; a nonzero length shows the image was really written.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(saved.length())).length() > 0);

        card.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser, and the send intent it offers sits in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.statussaver.statussaverfree.provider", uri.getAuthority());
        // read returns -1 only at end of stream, so a value of at least 0 shows the expected
        // provider resolves the Uri to a file holding at least one byte.
        assertTrue(activity.getContentResolver().openInputStream(uri).read() >= 0);
        assertEquals(Constants.SHARE_APP, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tappingAQuotePicksABackgroundFromItsListAndRedrawsTheRow() {
        QuoteActivity activity = Robolectric.setupActivity(QuoteActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvQuotes);
        // 0 is never a valid resource id, so if the value found after the tap is in quoteImages,
        // the tap stored a new pick.
        activity.quotesList.get(0).setSelectedQuoteImage(0);

        TestSupport.row(list, 0).findViewById(R.id.txtQuote).performClick();
        int picked = activity.quotesList.get(0).getSelectedQuoteImage();
        // The array's text is the failure message, so a failed check lists the allowed ids.
        assertTrue(Arrays.toString(activity.quoteImages), Arrays.stream(activity.quoteImages).anyMatch(id -> id == picked));
        // The row is fetched again after the tap so the check reads it as redrawn; its drawable
        // must be built from the picked resource id.
        ImageView background = (ImageView) TestSupport.row(list, 0).findViewById(R.id.imgQuoteImage);
        assertEquals(picked, shadowOf(background.getDrawable()).getCreatedFromResId());
    }
}
