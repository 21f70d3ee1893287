/*
 * Builds IMFX archives in memory as zip files and reads them through three readers:
 * InMemoryIMFXReader, FlashIMFXReader reading a stream, and ExtractIMFXReader unpacking into a
 * folder. In the sample, Envelope.xml names a document list file, and that list names two
 * documents with their codes. assertReads checks the envelope, the list, and the second document's
 * bytes through getDocumentInputStream. Other tests cover repeated reads, closing the source file,
 * documents in subfolders, a truncated archive, a missing envelope, entries that escape the output
 * folder, and hour parsing.
 */
package ua.belvavex.imfx.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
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

	/**
	 * Arguments alternate between entry name and entry text, so an odd count throws
	 * ArrayIndexOutOfBoundsException on the last name. Closing the ZipOutputStream in
	 * try-with-resources writes the central directory before toByteArray copies the bytes.
	 */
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

	/**
	 * Reading the second document, not the first, checks that the stream is found by the
	 * document's file name rather than by its position.
	 */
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

	/**
	 * The envelope points to "list.xml" rather than the default list name. The two documents carry
	 * codes 62 and 79.
	 */
	private static byte[] sample() throws Exception {
		return zip(
				"Envelope.xml", "<Envelope><ReplyID>R-7</ReplyID>"
						+ "<DocumentListFile><FileName>list.xml</FileName></DocumentListFile></Envelope>",
				"list.xml", "<DocumentList><Document><FileName>doc1.xml</FileName><DocCode>62</DocCode></Document>"
						+ "<Document><FileName>doc2.xml</FileName><DocCode>79</DocCode></Document></DocumentList>",
				"doc1.xml", "<EdAction/>",
				"doc2.xml", "<EdTextMessage/>");
	}

	@Test
	public void readersReadEnvelopeDocumentListAndDocument() throws Exception {
		byte[] data = sample();
		assertReads(new InMemoryIMFXReader(new ByteArrayInputStream(data)));
		assertReads(new FlashIMFXReader(new ByteArrayInputStream(data)));
		// ExtractIMFXReader needs the archive on disk and an output folder, so the same bytes are
		// written to a temporary file.
		File file = tmp.newFile("a.imfx");
		Files.write(file.toPath(), data);
		assertReads(new ExtractIMFXReader(file, new File(tmp.getRoot(), "out")));
	}

	@Test
	public void readersReadAgainAndCloseTheirFile() throws Exception {
		// The same FlashIMFXReader is read twice, so its stream source must give the content again
		// on the second read.
		FlashIMFXReader flash = new FlashIMFXReader(new ByteArrayInputStream(sample()));
		assertReads(flash);
		assertReads(flash);
		File file = tmp.newFile("c.imfx");
		Files.write(file.toPath(), sample());
		InMemoryIMFXReader inMemory = new InMemoryIMFXReader(file);
		assertReads(inMemory);
		// Lists this process's open file descriptors through /proc/self/fd, which exists on Linux,
		// and asserts that none links to the archive. This shows InMemoryIMFXReader released the
		// file after reading.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					// toRealPath resolves any links in the temporary folder's path, so it matches
					// the fully resolved target that readSymbolicLink returns.
					assertNotEquals(file.toPath().toRealPath(), Files.readSymbolicLink(fd));
				} catch (NoSuchFileException e) {
					// the listing's own descriptor, closed meanwhile
				}
			}
		}
	}

	@Test
	public void extractWritesDocumentsInFolders() throws Exception {
		File file = tmp.newFile("d.imfx");
		// An empty "docs/" entry is a directory entry. The list uses the default name with no
		// envelope, and names a document stored inside that folder.
		Files.write(file.toPath(), zip("docs/", "",
				IMFXReader.DEFAULT_DOCLIST_XML_NAME,
				"<DocumentList><Document><FileName>docs/d.xml</FileName><DocCode>79</DocCode></Document></DocumentList>",
				"docs/d.xml", "<EdTextMessage/>"));
		ExtractIMFXReader reader = new ExtractIMFXReader(file, new File(tmp.getRoot(), "out3"));
		Document doc = reader.read().getDocumentList().getDocuments().get(0);
		try (InputStream is = reader.getDocumentInputStream(doc)) {
			assertEquals("<EdTextMessage/>", new String(StreamUtil.readAll(is), StandardCharsets.UTF_8));
		}
	}

	@Test(expected = IMFXReaderException.class)
	public void flashRejectsATruncatedArchive() throws Exception {
		byte[] data = sample();
		// cut a few bytes into the data of the last entry
		int last = new String(data, StandardCharsets.ISO_8859_1).indexOf("doc2.xml");
		// ISO-8859-1 maps each byte to one char, so indexOf gives a byte offset into the archive.
		// The copy stops 12 bytes past that offset, and read must then throw IMFXReaderException
		// rather than return partial content.
		new FlashIMFXReader(new ByteArrayInputStream(Arrays.copyOf(data, last + 12))).read();
	}

	@Test
	public void withoutEnvelopeTheDefaultDocumentListIsRead() throws Exception {
		// The archive holds only a list under the default name, so the reader must find it without
		// an envelope and return a null envelope.
		byte[] data = zip(IMFXReader.DEFAULT_DOCLIST_XML_NAME,
				"<DocumentList><Document><FileName>d.xml</FileName><DocCode>61</DocCode></Document></DocumentList>");
		IMFXContent content = new InMemoryIMFXReader(new ByteArrayInputStream(data)).read();
		assertNull(content.getEnvelope());
		assertEquals(61, content.getDocumentList().getDocuments().get(0).getDocCode());
	}

	@Test(expected = IMFXReaderException.class)
	public void extractRejectsEntriesOutsideTheTargetDirectory() throws Exception {
		File file = tmp.newFile("b.imfx");
		// The entry name "../evil.xml" resolves outside the output folder, so read must throw
		// instead of writing the file there.
		Files.write(file.toPath(), zip("../evil.xml", "x"));
		new ExtractIMFXReader(file, tmp.newFolder("out2")).read();
	}

	@Test
	public void envelopeTimesAreReadOnTheTwentyFourHourClock() throws Exception {
		// "120000" must read as hour 12 of the day. A 12-hour pattern would read 12 as midnight.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new DateTransformer().read("20240102T120000"));
		assertEquals(12, cal.get(Calendar.HOUR_OF_DAY));
	}
}
