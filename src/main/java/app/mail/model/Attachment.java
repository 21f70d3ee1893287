/*
 * Holds one mail attachment in one of two forms: a stream-backed one for reading an incoming part,
 * or one given a file path whose DataSource feeds an outgoing message. A third constructor keeps
 * inline text content. The accessor for each form throws UnsupportedOperationException when that
 * form's backing is absent.
 */
package app.mail.model;

import java.io.File;
import java.io.InputStream;

import javax.activation.DataSource;
import javax.activation.FileDataSource;

public class Attachment {

    private Integer contentId;

    private String filePath;

    private int fileSize;

    private InputStream inputStream;

    private String mimeType;

    private String name;

    private String content;

    /**
     * Sets neither a stream nor a file path, so getInputStream always throws for this instance and
     * getDataSource throws until setFilePath is called.
     */
    public Attachment(String name, String mimeType, String content) {
        this.name = name;
        this.mimeType = mimeType;
        this.content = content;
    }

    public Attachment(String name, InputStream inputStream) {
        this.name = name;
        this.inputStream = inputStream;
    }


    /**
     * The text given to the constructor; the Integer contentId field appears only in toString.
     */
    public String getContent() {
        return content;
    }

    /**
     * A new FileDataSource is built on each call, and the file is not read here.
     */
    public DataSource getDataSource() {
        if (filePath == null) {
            throw new UnsupportedOperationException("This is attachment of income message.");
        }
        return new FileDataSource(new File(filePath));
    }

    public int getFileSize() {
        return fileSize;
    }

    public InputStream getInputStream() {
        if (inputStream == null) {
            throw new UnsupportedOperationException("This is attachment of outcome message.");
        }

        return inputStream;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        return "Attachment [id=" + contentId + ", name=" + name
                + ", mimeType=" + mimeType + ", fileSize=" + fileSize + "]";
    }
}
