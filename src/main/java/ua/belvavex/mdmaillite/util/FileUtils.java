/*
 * Picks a file name that does not yet exist in a directory, reduces MIME types to a lowercase base
 * type, and writes byte arrays to files.
 */
package ua.belvavex.mdmaillite.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Locale;

public class FileUtils {

    public static File uniqueFile(File directory, String initialFileName) {
        File file = new File(directory, initialFileName);
        if (!file.exists()) {
            return file;
        }

        // The last dot splits off the extension, so "a.tar.gz" becomes base "a.tar" and extension
        // ".gz"; a name without a dot gets an empty extension.
        int dotIndex = initialFileName.lastIndexOf('.');
        String baseName = null;
        String extension = null;

        if (dotIndex != -1) {
            baseName = initialFileName.substring(0, dotIndex);
            extension = initialFileName.substring(dotIndex);
        } else {
            baseName = initialFileName;
            extension = "";
        }

        // Numbering starts at 2, so if "photo.jpg" exists the loop tries "photo-2.jpg", then
        // "photo-3.jpg", until a free name turns up.
        int resourceNumber = 2;
        // '%' in the file name must not be taken as a format specifier
        String filePattern = baseName.replace("%", "%%") + "-%d" + extension.replace("%", "%%");
        while (resourceNumber < Integer.MAX_VALUE) {
            String newPath = String.format(Locale.US, filePattern, resourceNumber);
            file = new File(directory, newPath);
            if (!file.exists()) {
                return file;
            }
            resourceNumber += 1;
        }
        // Reached only when every number up to Integer.MAX_VALUE - 1 is taken; callers then get
        // null.
        return null;
    }

    public static String resolveMimeType(final String filename, String contentType) {
        // A null content type is guessed from the file name, with an .xps special case and
        // octet-stream as the last resort.
        if (contentType == null) {
            contentType = URLConnection.guessContentTypeFromName(filename);
            if (contentType == null && filename.endsWith(".xps")) {
                contentType = "application/vnd.ms-xpsdocument";
            }

            if (contentType == null) {
                contentType = "application/octet-stream";
            }
        }

        // Parameters are dropped and the result is lowercased, e.g. "Text/HTML; charset=UTF-8"
        // becomes "text/html".
        int p = contentType.indexOf(';');
        if (p != -1) {
            contentType = contentType.substring(0, p);
        }
        return contentType.toLowerCase();
    }

    public static void writeBytes(byte[] bytes, File target) throws IOException {
        FileOutputStream fos = new FileOutputStream(target);
        fos.write(bytes);
        fos.close();
    }
}
