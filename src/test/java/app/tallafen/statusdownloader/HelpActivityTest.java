/*
 * Opens the help screen through a full create, start and resume cycle and checks that the help
 * text view shows the help string resource.
 */
package app.tallafen.statusdownloader;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsTheHelpText() {
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        TextView help = (TextView) activity.findViewById(R.id.txtHelp);
        // Compared as plain text, so any styling is ignored.
        assertEquals(activity.getString(R.string.strHelp), help.getText().toString());
    }
}
