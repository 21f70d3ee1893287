package ua.belvavex.imfx.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.serial.StreamUtil;
import ua.belvavex.imfx.content.Document;
import ua.belvavex.imfx.content.IMFXContent;
import ua.belvavex.imfx.parser.transformer.DateTransformer;

public class IMFXReadersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] zip(String... namesAndTexts) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				zos.putNextEntry(new ZipEntry(namesAndTexts[i]));
				zos.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return bos.toByteArray();
	}

	private static void assertReads(IMFXReader reader) throws Exception {
		IMFXContent content = reader.read();
		assertEquals("R-7", content.getEnvelope().getReplyId());
		assertEquals(2, content.getDocumentList().getDocuments().size());
		Document doc = content.getDocumentList().getDocuments().get(1);
		assertEquals(79, doc.getDocCode());
		try (InputStream is = reader.getDocumentInputStream(doc)) {
			assertEquals("<EdTextMessage/>", new String(StreamUtil.readAll(is), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void readersReadEnvelopeDocumentListAndDocument() throws Exception {
		byte[] data = zip(
				"Envelope.xml", "<Envelope><ReplyID>R-7</ReplyID>"
						+ "<DocumentListFile><FileName>list.xml</FileName></DocumentListFile></Envelope>",
				"list.xml", "<DocumentList><Document><FileName>doc1.xml</FileName><DocCode>62</DocCode></Document>"
						+ "<Document><FileName>doc2.xml</FileName><DocCode>79</DocCode></Document></DocumentList>",
				"doc1.xml", "<EdAction/>",
				"doc2.xml", "<EdTextMessage/>");
		assertReads(new InMemoryIMFXReader(new ByteArrayInputStream(data)));
		assertReads(new FlashIMFXReader(new ByteArrayInputStream(data)));
		File file = tmp.newFile("a.imfx");
		Files.write(file.toPath(), data);
		assertReads(new ExtractIMFXReader(file, new File(tmp.getRoot(), "out")));
	}

	@Test
	public void withoutEnvelopeTheDefaultDocumentListIsRead() throws Exception {
		byte[] data = zip(IMFXReader.DEFAULT_DOCLIST_XML_NAME,
				"<DocumentList><Document><FileName>d.xml</FileName><DocCode>61</DocCode></Document></DocumentList>");
		IMFXContent content = new InMemoryIMFXReader(new ByteArrayInputStream(data)).read();
		assertNull(content.getEnvelope());
		assertEquals(61, content.getDocumentList().getDocuments().get(0).getDocCode());
	}

	@Test(expected = IMFXReaderException.class)
	public void extractRejectsEntriesOutsideTheTargetDirectory() throws Exception {
		File file = tmp.newFile("b.imfx");
		Files.write(file.toPath(), zip("../evil.xml", "x"));
		new ExtractIMFXReader(file, tmp.newFolder("out2")).read();
	}

	@Test
	public void envelopeTimesAreReadOnTheTwentyFourHourClock() throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new DateTransformer().read("20240102T120000"));
		assertEquals(12, cal.get(Calendar.HOUR_OF_DAY));
	}
}
