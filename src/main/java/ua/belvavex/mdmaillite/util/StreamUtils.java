/*
 * Reads a whole stream into one String in the given character encoding, printing errors to
 * standard output instead of throwing them.
 */
package ua.belvavex.mdmaillite.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class StreamUtils {

    public static String readStreamToString(InputStream stream, String encoding ){
        String body = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream, encoding));

            String line = null;
            try {
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so lines are joined with no separator,
                    // e.g. "a\nb" becomes "ab".
                    body += line;
                }
            } catch (IOException e) {
                System.out.println("Failed to read from Stream");
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e1) {
            System.out.println("UnsupportedEncodingException");
            e1.printStackTrace();
            // An unknown encoding name returns null, while a read error partway through returns
            // what was read so far.
            return null;
        } finally {
            if (reader != null) {
                try {
                    // Closing the reader also closes the caller's stream.
                    reader.close();
                } catch (IOException e) {
                    System.out.println("Failed to close Streams");
                    e.printStackTrace();
                }
            }
        }
        return body;
    }
}
