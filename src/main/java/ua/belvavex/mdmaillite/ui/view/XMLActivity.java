/*
 * Shows text in a single TextView for ACTION_VIEW intents: the EXTRA_TEXT string for text/plain,
 * and the file behind the data URI for types ending in /xml. For XML, the first line is checked
 * for a windows-1251 encoding declaration. If it is found, the file is opened again and decoded as
 * CP1251; otherwise the first reader continues with the platform default charset.
 */
package ua.belvavex.mdmaillite.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import timber.log.Timber;

import ua.belvavex.mdmaillite.R;

public class XMLActivity extends AppCompatActivity {

    @BindView(R.id.textView)
    TextView mTextView;

    /**
     * Does nothing without a data URI; failures are logged and leave the text unset.
     */
    void loadXmlFile(Intent intent){

        Uri uri = intent.getData();
        if (uri!=null) {

            File xmlFile = new File(intent.getDataString());
            setTitle(xmlFile.getName());
            InputStream inputStream = null;

            StringBuilder sb = new StringBuilder();
            try {

                inputStream = getContentResolver().openInputStream(uri);
                if (inputStream != null) {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    // the first line holds the XML declaration with the encoding
                    String receiveString = reader.readLine();

                    // The match is exact, so encoding='windows-1251' with single quotes, or the
                    // name in a different letter case, keeps the default decoding.
                    if (receiveString!=null && receiveString.contains("encoding=\"windows-1251\"")) {
                        // the first reader has already buffered ahead, so the file is decoded again from its start
                        InputStream cp1251Stream = getContentResolver().openInputStream(uri);
                        if (cp1251Stream != null) {
                            inputStream.close();
                            inputStream = cp1251Stream;
                            reader = new BufferedReader(new InputStreamReader(inputStream, "CP1251"));
                            // Skips the declaration line again, so in both branches the text shown
                            // starts at the file's second line.
                            reader.readLine();
                        }
                    }

                    // Each line gets a '\n', so any line ending in the file, CRLF included, comes
                    // out as '\n', and the text always ends with a newline.
                    while ((receiveString = reader.readLine()) != null) {
                        sb.append(receiveString);
                        sb.append('\n');
                    }
                    inputStream.close();
                }

                // Also runs when openInputStream returned null, which leaves the view empty.
                mTextView.setText(sb);

            } catch (FileNotFoundException e) {
                Timber.e(e,"error FileNotFoundException");
            } catch (IOException e) {
                Timber.e(e, "error IOException");
            } finally {
                if (inputStream!=null) {
                    try {
                        inputStream.close();
                    } catch (Exception e){
                        Timber.e(e,"Error when closing stream");
                    }
                }
            }
        }
    }

    /**
     * Clears the title and shows EXTRA_TEXT; without that extra nothing changes.
     */
    void showPlainText(Intent intent){

        String data = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (data!=null) {
            setTitle("");
            mTextView.setText(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_xml);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_VIEW.equals(action) && type != null) {

            // text/plain is checked first; a type such as text/xml or application/xml loads the
            // file, and any other type leaves the TextView as the layout set it.
            if ("text/plain".equals(type)) {
                showPlainText(intent);
            } else if (type.endsWith("/xml")) {
                loadXmlFile(intent);
            }

        } else {
            mTextView.setText("Nothing has been view!");
        }

    }
}
