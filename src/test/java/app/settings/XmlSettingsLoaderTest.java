/*
 * Looks up document, action and state settings by numeric code through XmlSettingsLoader against
 * the app's resources under Robolectric, and checks the labels and colour they resolve to.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ua.belvavex.mdmaillite.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // only the resources are needed, not the app's start-up
public class XmlSettingsLoaderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void codesResolveToTheirLabels() {
		// Code 82 resolves to its document label and code 93 to an action whose label and colour
		// come from the resources, black for 93.
		assertEquals(context.getString(R.string.settings_doc_82), XmlSettingsLoader.findDocument(context, 82).name);
		XmlSettingsLoader.ActionSetting action = XmlSettingsLoader.findAction(context, 93);
		assertEquals(context.getString(R.string.settings_doc_93), action.name);
		assertEquals(Color.BLACK, action.color);
	}

	@Test
	public void unknownCodesFindNothing() {
		// Code 82 is a document code but finds no state, so each lookup has its own set of codes.
		// With no custom domains, the result is an empty list rather than null.
		assertNull(XmlSettingsLoader.findDocument(context, 8));
		assertNull(XmlSettingsLoader.findState(context, 82));
		assertTrue(XmlSettingsLoader.getCustomDomains(context).isEmpty());
	}
}
