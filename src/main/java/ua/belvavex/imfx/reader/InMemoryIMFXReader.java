/*
 * Reads an IMFX zip by copying the entire source stream into a byte array once, then scanning that
 * array with a fresh ZipInputStream for every lookup. Document bytes are cached per Document after
 * their first extraction, and each request gets a new stream over those bytes. The envelope and
 * the document list are not cached, so each of their lookups scans the archive again.
 */
package ua.belvavex.imfx.reader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ua.belvavex.imfx.content.Document;
import ua.belvavex.imfx.content.IMFXContent;

public class InMemoryIMFXReader extends AbstractIMFXReader {

	/**
	 * Stays null until the first read(), and every lookup scans this array.
	 */
	private byte[] fileData;

	private InputStream is;
	/**
	 * Two Document objects share a cache entry only if Document's equals and hashCode treat them
	 * as equal.
	 */
	private Map<Document, byte[]> documentDataMap;
	
	private static final int BUFFER_SIZE = 2048;

	public InMemoryIMFXReader(File file) throws FileNotFoundException {
		this(new FileInputStream(file));
	}

	public InMemoryIMFXReader(String path) throws FileNotFoundException {
		this(new File(path));
	}

	public InMemoryIMFXReader(InputStream is) {
		this.is = is;
		documentDataMap = new HashMap<Document, byte[]>();
	}

	private InputStream arrayToStream(byte[] data) {
		return new ByteArrayInputStream(data);
	}
	
	private byte[] saveFileToArray(InputStream is) throws IOException {
		byte[] buf = new byte[BUFFER_SIZE];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int length;
		// Reads the zip stream from the matched entry up to that entry's end.
		while ((length = is.read(buf, 0, BUFFER_SIZE)) != -1) {
			bos.write(buf, 0, length);
		}
		return bos.toByteArray();
	}

	private void downloadData() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[BUFFER_SIZE];
		int length;
		while ((length = is.read(buf)) > -1) {
			bos.write(buf, 0, length);
		}
		bos.flush();
		// Closes the caller's stream once its bytes are copied.
		is.close();
		fileData = bos.toByteArray();
	}
	
	private InputStream findFile(String fileName) throws IOException{
		return findFile(fileName, false);
	}

	/**
	 * On a match it returns the ZipInputStream itself, positioned at that entry, and the caller
	 * must read and close it. Entries are checked in archive order, so the first match wins. With
	 * no match it closes the stream and returns null.
	 */
	private InputStream findFile(String fileToFind, boolean ignoreCase) throws IOException {
		InputStream is = new ByteArrayInputStream(fileData);
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
		ZipEntry zipEntry;
		while ((zipEntry = zis.getNextEntry()) != null) {
			if(ignoreCase){
				if(fileToFind.equalsIgnoreCase(zipEntry.getName())){
					return zis;
				}
			} else{
				if(fileToFind.equals(zipEntry.getName())){
					return zis;
				}
			}
			
		}
		zis.close();
		return null;
	}

	public InputStream getDocumentInputStream(Document document) {
		// Locks on the shared map, so concurrent requests extract a document only once and never
		// write the map at the same time.
		synchronized (documentDataMap) {
			byte[] data = documentDataMap.get(document);
			if (data == null) {
				InputStream fileIS = null;
				try {
					try {
						fileIS = findFile(document.getFileName());
						if (fileIS != null) {
							data = saveFileToArray(fileIS);
							documentDataMap.put(document, data);
							// A new stream over the cached bytes lets each caller read from the
							// start without moving anyone else's position.
							return arrayToStream(data);
						} else {
							throw new FileNotFoundException(document.getFileName() + " not found");
						}
					} finally {
	                    if(fileIS != null) {
	                        fileIS.close();
	                    }
					}
				} catch (IOException e) {
					throw new IMFXReaderException(e);
				}
			} else {
				return arrayToStream(data);
			}
		}
	}

	@Override
	protected InputStream getDocumentListInputStream(String docListName) throws IOException {
		// Document-list names are matched with exact case, while the envelope lookup below ignores
		// case.
		return findFile(docListName);
	}

	@Override
	protected InputStream getEnvelopeInputStream() throws IOException {
		return findFile(ENVELOPE_XML_NAME, true);
	}

	@Override
	public IMFXContent read() {
		try {
			// The source stream is read once and closed; later reads parse from fileData.
			if (fileData == null) {
				downloadData();
			}
		} catch (IOException e) {
			throw new IMFXReaderException(e);
		}
		return super.read();
	}

}
