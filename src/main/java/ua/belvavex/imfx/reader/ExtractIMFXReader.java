/*
 * Reads an IMFX zip file by first extracting every entry into a destination directory and then
 * serving the envelope, document list and documents as file streams from that directory. read()
 * runs the extraction before the base read, because envelopeFile is only set while entries are
 * written. Both extracted entries and requested names are checked against the canonical
 * destination path.
 */
package ua.belvavex.imfx.reader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ua.belvavex.imfx.content.Document;
import ua.belvavex.imfx.content.IMFXContent;

public class ExtractIMFXReader extends AbstractIMFXReader {
	
	private File srcFile;
	private File destDir;
	/**
	 * Stays null until extraction meets an entry named envelope.xml in any letter case, and while
	 * it is null the base reader skips the envelope.
	 */
	private File envelopeFile;
	
	private static final int BUFFER_SIZE = 2048;

	public ExtractIMFXReader(String srcPath, File destDir) {
		this(new File(srcPath), destDir);
	}

	public ExtractIMFXReader(File srcFile, File destDir) {
		if(destDir == null){
			throw new IllegalArgumentException("Directory for extraction cannot be null");
		}
		this.destDir = destDir;
		this.srcFile = srcFile;
	}
	
	private void extractFile(ZipEntry entry, ZipInputStream is) throws IOException{
		BufferedOutputStream bos = null;
		try{
			String entryName = entry.getName();
			File file = new File(destDir, entryName);
			// reject entries that would be written outside the extraction directory
			if(!file.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)){
				throw new IOException("Entry is outside of the target directory: " + entryName);
			}
			// Matches the full entry name, so an entry such as docs/envelope.xml is not taken as
			// the envelope.
			if(ENVELOPE_XML_NAME.equalsIgnoreCase(entryName)){
				envelopeFile = file;
			}
			// A directory entry only makes its folder; a file gets its parent folders first.
			if(entry.isDirectory()){
				file.mkdirs();
				return;
			}
			// Entries may list files before their folders, so the parent directories are created
			// on demand.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos, BUFFER_SIZE);
			int count;
			byte data[] = new byte[BUFFER_SIZE];
			// Copies until the end of the current entry, where ZipInputStream.read returns -1.
			while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
	            bos.write(data, 0, count);
	        }
		}finally{
			if(bos != null){
				bos.close();
			}
		}
	}
	
	private void extractFiles() throws IOException{
		ZipInputStream zis = null;
		try{
			FileInputStream fis = new FileInputStream(srcFile);
			zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry entry;
			if(!destDir.exists()){
				destDir.mkdirs();
			}
			// Entries are written in archive order, so a later entry with a duplicate name
			// overwrites the earlier file.
			while((entry = zis.getNextEntry()) != null){
				extractFile(entry, zis);
			}
		}finally{
			if(zis != null){
				zis.close();
			}
		}
	}

	/**
	 * With destDir /tmp/x, the name ../y resolves to /tmp/y, which lacks the prefix /tmp/x/ and is
	 * refused. Adding the separator also stops a sibling such as /tmp/xy from passing the check.
	 */
	private File resolveInDestDir(String fileName) throws IOException{
		File file = new File(destDir, fileName);
		if(!file.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)){
			throw new FileNotFoundException("File is outside of the target directory: " + fileName);
		}
		return file;
	}

	public InputStream getDocumentInputStream(Document document) {
		try {
			return new FileInputStream(resolveInDestDir(document.getFileName()));
		} catch (IOException e) {
			throw new IMFXReaderException(e);
		}
	}

	protected InputStream getDocumentListInputStream(String docListName) throws IOException{
		return new FileInputStream(resolveInDestDir(docListName));
	}

	protected InputStream getEnvelopeInputStream() throws IOException {
		if(envelopeFile == null){
			return null;
		}
		return new FileInputStream(envelopeFile);
	}
	
	/**
	 * Each call extracts the whole archive again before parsing.
	 */
	@Override
	public IMFXContent read() {
		try {
			extractFiles();
			return super.read();
		} catch (IOException e) {
			throw new IMFXReaderException(e);
		}
	}

}
