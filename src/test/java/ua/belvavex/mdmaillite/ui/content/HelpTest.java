/*
 * Opens ContentActivity on a help address under Robolectric and checks the WebView in its content
 * frame. The address must be loaded exactly as given. A link to another page on the same help site
 * must be left to the WebView with no activity started. A link to another site must be taken over
 * and sent out as an ACTION_VIEW intent for that address.
 */
package ua.belvavex.mdmaillite.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.belvavex.mdmaillite.R;

/** The help page in ContentActivity's WebView. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private static final String HELP = "https://help.example/ua/Mobile.Help_mobile?app=1";

    @Test
    public void helpPageLoadsAndOutsideLinksOpenTheBrowser() {
        ContentActivity help = Robolectric.buildActivity(ContentActivity.class,
                ContentActivity.createIntent(RuntimeEnvironment.getApplication(), HELP)).setup().get();
        // The cast holds only while the fragment's root view is the WebView itself.
        WebView web = (WebView) help.getSupportFragmentManager().findFragmentById(R.id.frame_content).getView();
        assertEquals(HELP, shadowOf(web).getLastLoadedUrl());

        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://help.example/ua/aMDOMobile.Page2"));
        assertNull(shadowOf(help).getNextStartedActivity());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/"));
        Intent browser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/", browser.getDataString());
    }
}
