/*
 * Reads an IMFX zip from a stream the caller supplies, and serves the envelope, document list and
 * documents from entries held in memory. Every lookup hands out the map's own stream object, so a
 * stream returned earlier is rewound whenever the same name is looked up again.
 */
package ua.belvavex.imfx.reader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ua.belvavex.imfx.content.Document;
import ua.belvavex.imfx.content.IMFXContent;

/**
 * Buffers every archive entry in memory, keyed by entry name, on the first read. Each lookup
 * rewinds the entry's stream to its start.
 */
public class FlashIMFXReader extends AbstractIMFXReader {
	
	private static final int BUFFER_SIZE = 2048;
	
	private InputStream is;
	private Map<String, InputStream> files;

	public FlashIMFXReader(InputStream is) {
		this.is = is;
		files = new HashMap<String, InputStream>();
	}

	private void downloadData() throws IOException {
		ZipInputStream zis = null;
		ByteArrayOutputStream bos = null;
		try {
			zis = new ZipInputStream(is);
			ZipEntry entry = null;
			while ((entry = zis.getNextEntry()) != null) {
				bos = new ByteArrayOutputStream();
				byte[] buf = new byte[BUFFER_SIZE];
				int length;
				while ((length = zis.read(buf, 0, BUFFER_SIZE)) != -1) {
					bos.write(buf, 0, length);
				}
				// An entry with a duplicate name replaces the earlier buffer.
				files.put(entry.getName(), new ByteArrayInputStream(bos.toByteArray()));
				bos.close();
			}
		} catch (Exception e) {
			// A damaged archive fails the read instead of leaving part of its entries.
			files.clear();
			throw new IOException(e);
		} finally {
			if (zis != null) {
				// Closing the ZipInputStream also closes the stream the caller supplied.
				zis.close();
			}
			if (bos != null) {
				bos.close();
			}
		}
	}
	
	private InputStream findFile(String fileName) throws IOException{
		return findFile(fileName, false);
	}
	
	/**
	 * Scans the entries instead of calling get, so that case-insensitive matching works, and
	 * returns null when nothing matches. If several keys match without regard to case, the first
	 * one in HashMap iteration order is used.
	 */
	private InputStream findFile(String fileName, boolean ignoreCase) throws IOException {
		Iterator<Entry<String, InputStream>> iterator = files.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, InputStream> entry = iterator.next();
			if (ignoreCase) {
				if (entry.getKey().equalsIgnoreCase(fileName)) {
					// reset() moves the ByteArrayInputStream back to its mark, which is position 0
					// unless mark() has been called.
					entry.getValue().reset();
					return entry.getValue();
				}
			} else {
				if (entry.getKey().equals(fileName)) {
					entry.getValue().reset();
					return entry.getValue();
				}
			}
		}
		return null;
	}

	@Override
	public InputStream getDocumentInputStream(Document document) {
		try {
			// A missing document yields null rather than an exception.
			return findFile(document.getFileName(), false);
		} catch (IOException e) {
			throw new IMFXReaderException(e);
		}
	}
	
	@Override
	protected InputStream getDocumentListInputStream(String docListName) throws IOException {
			return findFile(docListName);
	}

	@Override
	protected InputStream getEnvelopeInputStream() throws IOException {
			return findFile(ENVELOPE_XML_NAME, true);
	}
	
	@Override
	public IMFXContent read() {
		try{
			// An archive with no entries leaves the map empty, so a later read() calls
			// downloadData again.
			if (files.isEmpty()){
				downloadData();
			}
		}catch(IOException e){
			throw new IMFXReaderException(e);
		}
		return super.read();
	}

}
