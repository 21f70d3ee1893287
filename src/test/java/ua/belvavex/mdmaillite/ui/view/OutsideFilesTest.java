/*
 * Robolectric tests that files handed over by other apps through ACTION_VIEW reach the right
 * screen and fragment. Each test writes a file into app storage, asks the package manager which
 * activity the manifest's intent filters pick for that data and type, asserts it is the expected
 * one and starts it with the same intent. LetterScreenTest's static helpers then read the web
 * page, attachment rows and text fields of what is shown. Before every test, LetterScreenTest's
 * forgetFileProviderRoots runs.
 */
package ua.belvavex.mdmaillite.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ua.belvavex.mdmaillite.ui.letter.LetterScreenTest.text;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.common.EdActionView;
import ua.belvavex.mdmaillite.ui.letter.LetterScreenTest;
import ua.belvavex.mdmaillite.util.FileSizeFormatter;

@RunWith(RobolectricTestRunner.class)
public class OutsideFilesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void forgetFileProviderRoots() throws Exception {
		// The method belongs to LetterScreenTest instances, so a throwaway instance is made just
		// to call it.
		new LetterScreenTest().forgetFileProviderRoots();
	}

	/**
	 * Writes the bytes under the app's files directory, overwriting an earlier file of that name,
	 * and returns a file-scheme URI to it.
	 */
	private Uri file(String name, byte[] data) throws Exception {
		File file = new File(app.getFilesDir(), name);
		Files.write(file.toPath(), data);
		return Uri.fromFile(file);
	}

	/** Resolves the outside app's VIEW intent as Android would, asserts the screen and starts it. */
	private <T extends Activity> T open(Uri data, String type, Class<T> screen) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(data, type);
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		assertEquals(screen.getName(), info.activityInfo.name);
		// The class name is set only after resolving, so the assertion above tests the intent
		// filters rather than an explicit target.
		return Robolectric.buildActivity(screen, intent.setClassName(app, screen.getName())).setup().get();
	}

	private static String fragment(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_content).getClass().getSimpleName();
	}

	@Test
	public void htmlOpensInTheHtmlFragment() throws Exception {
		// Non-ASCII text and inline styles must reach the WebView unchanged, as UTF-8.
		String html = "<html><body style=\"color:#333;width:50%\">Hello \u041f\u0440\u0438\u0432\u0456\u0442</body></html>";
		ViewActivity activity = open(file("a.html", html.getBytes(StandardCharsets.UTF_8)), "text/html", ViewActivity.class);
		assertEquals("HTMLFragment", fragment(activity));
		WebView web = activity.findViewById(R.id.webView);
		assertEquals(html, LetterScreenTest.page(web));
		// The screen title is expected to be the file name.
		assertEquals("a.html", activity.getTitle().toString());
	}

	@Test
	public void zipOpensInTheZipFragmentWithItsEntriesListed() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			// A file, a directory and a file inside it; only the two files get one byte of
			// content.
			for (String name : new String[]{"a.txt", "dir/", "dir/b.xml"}) {
				zos.putNextEntry(new ZipEntry(name));
				zos.write(name.endsWith("/") ? new byte[0] : new byte[]{1});
			}
		}
		ViewActivity activity = open(file("a.zip", bos.toByteArray()), "application/zip", ViewActivity.class);
		assertEquals("ZIPFragment", fragment(activity));
		RecyclerView list = LetterScreenTest.attachments(activity.getWindow().getDecorView());
		// Two rows, not three: the directory entry is expected to be left out, and dir/b.xml is
		// expected second, after a.txt.
		assertEquals(2, list.getChildCount());
		assertEquals("dir/b.xml", text(list.getChildAt(1), R.id.attachment_name));
	}

	/** An .imfx file given as a content URI, as another app hands it on. */
	private ViewActivity openImfx(byte[] data) throws Exception {
		File dir = new File(app.getExternalFilesDir(null), "external");
		// getUriForFile only maps files under a root the provider declares, so the file is written
		// to the external folder of the external files directory.
		dir.mkdirs();
		File file = new File(dir, "doc.imfx");
		Files.write(file.toPath(), data);
		Uri uri = FileProvider.getUriForFile(app, "ua.belvavex.mdmaillite.provider", file);
		ViewActivity activity = open(uri, "application/octet-stream", ViewActivity.class);
		assertEquals("IMFXFragment", fragment(activity));
		return activity;
	}

	@Test
	public void imfxOpensInTheImfxFragmentWithItsPanels() throws Exception {
		ViewActivity activity = openImfx(LetterScreenTest.imfx());
		View root = activity.getWindow().getDecorView();
		// The action number, message text and first listed document all come from the package
		// LetterScreenTest.imfx builds.
		assertEquals("UA-1", text(LetterScreenTest.find(root, EdActionView.class).get(0), R.id.ed_action_docInNumValue));
		assertEquals("Text 79", text(root, R.id.ed_message_text));
		assertEquals("d93.xml", text(LetterScreenTest.attachments(root).getChildAt(0), R.id.attachment_name));
	}

	@Test
	public void aDamagedImfxIsListedWholeAsOneAttachment() throws Exception {
		// 24 ASCII bytes that do not form an IMFX package.
		View root = openImfx("this is not an imfx file".getBytes(StandardCharsets.US_ASCII)).getWindow().getDecorView();
		View row = LetterScreenTest.attachments(root).getChildAt(0);
		assertEquals("doc.imfx", text(row, R.id.attachment_name));
		// The row shows the whole file's 24 bytes, formatted by the app's own size formatter.
		assertEquals(FileSizeFormatter.formatFileSize(app, 24), text(row, R.id.attachment_size));
	}

	@Test
	public void anUnknownTypeIsRefused() throws Exception {
		// setClass targets ViewActivity directly without resolving, so the test checks that the
		// screen itself refuses a PDF by finishing and showing a toast.
		Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(file("a.pdf", new byte[]{1}), "application/pdf")
				.setClass(app, ViewActivity.class);
		ViewActivity activity = Robolectric.buildActivity(ViewActivity.class, intent).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals("File can't open", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void xmlAndTextFilesAreShownAndCp1251IsDecoded() throws Exception {
		// The bytes are CP1251 with a matching declaration; the view must decode them back to the
		// same characters, and the declaration line is expected not to appear.
		byte[] xml = "<?xml version=\"1.0\" encoding=\"windows-1251\"?>\n<a>\u041f\u0440\u0438\u0432\u0456\u0442</a>\n"
				.getBytes("CP1251");
		XMLActivity activity = open(file("a.xml", xml), "text/xml", XMLActivity.class);
		assertEquals("<a>\u041f\u0440\u0438\u0432\u0456\u0442</a>\n",
				((TextView) activity.findViewById(R.id.textView)).getText().toString());

		// A text/plain intent without data: the same screen must resolve for it and show the
		// EXTRA_TEXT value.
		Intent text = new Intent(Intent.ACTION_VIEW).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Plain");
		assertEquals(XMLActivity.class.getName(), app.getPackageManager().resolveActivity(text, 0).activityInfo.name);
		activity = Robolectric.buildActivity(XMLActivity.class, text.setClass(app, XMLActivity.class)).setup().get();
		assertEquals("Plain", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
	}

	@Test
	public void xpsScreenOpens() throws Exception {
		// The one-byte file is enough for this test, which checks only that the toolbar and web
		// view are showing.
		XPSActivity activity = open(file("a.xps", new byte[]{1}), "application/vnd.ms-xpsdocument", XPSActivity.class);
		assertTrue(activity.findViewById(R.id.toolbar).isShown());
		assertTrue(activity.findViewById(R.id.webView).isShown());
	}
}
