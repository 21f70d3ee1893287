/*
 * Shows an HTML file in a WebView with JavaScript turned off. newInstance stores the launching
 * intent in the arguments, onCreate reads it back, and onActivityCreated passes it to loadHtml; by
 * then onCreateView has bound the WebView. loadHtml opens the content URI twice. The first stream
 * goes through a line reader only to look for a windows-1251 charset declaration. The second is
 * read as raw bytes, converted to UTF-8 when that declaration was seen, and passed to the WebView
 * as base64.
 */
package ua.belvavex.mdmaillite.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.serial.StreamUtil;

import timber.log.Timber;

import ua.belvavex.mdmaillite.R;

public class HTMLFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the intent and onCreate reads it back.
     */
    private static final String ARG_INTENT = "intent";

    /**
     * Set in onCreate and read only by onActivityCreated, which passes it to loadHtml.
     */
    private Intent intent;

    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * The intent travels in the arguments, so a fragment recreated by the system still has it.
     */
    public static HTMLFragment newInstance(Intent intent){
        HTMLFragment fragment = new HTMLFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INTENT, intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_view_html, container, false);

        ButterKnife.bind(this,view);
        return view;
    }

    /**
     * Does nothing when the intent has no data URI; read and decode failures are logged, not
     * thrown, and leave the WebView empty.
     */
    void loadHtml(Intent intent){
        Activity activity = getActivity();

        Uri uri = intent.getData();
        if (uri!=null) {

            File htmlFile = new File(intent.getDataString());

            Timber.d("getLastPathSegment() %s", uri.toString());
            activity.setTitle(htmlFile.getName());
            InputStream inputStream = null;
            try {

                inputStream = activity.getContentResolver().openInputStream(uri);
                if (inputStream != null) {

                    // InputStreamReader uses the platform default charset here; the searched
                    // marker is plain ASCII, so it is found whichever encoding the file uses.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String receiveString = "";
                    boolean win1251 = false;

                    byte[] fileBytes = StreamUtil.readAll(activity.getContentResolver().openInputStream(uri));
                    // Every line is scanned, so a marker anywhere in the file switches to cp1251,
                    // not just one in the head; the match is case-sensitive.
                    while ((receiveString = reader.readLine()) != null) {
                       if (receiveString.contains("charset=windows-1251")) {
                            win1251 = true;
                        }
                    }

                    WebSettings webSettings = mWebView.getSettings();
                    webSettings.setUseWideViewPort(true);
                    webSettings.setJavaScriptEnabled(false);

                    // In both branches the page is handed over as base64 of utf-8 bytes, labelled
                    // utf-8, so '#' and '%' are not read as URL parts. cp1251 bytes are decoded first.
                    if (win1251) {
                        // The cp1251 name is looked up at run time; if the platform lacks it, the
                        // UnsupportedEncodingException is an IOException and lands in the handler
                        // below.
                        mWebView.loadData(Base64.encodeToString(new String(fileBytes, "cp1251").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
                    } else {
                        mWebView.loadData(Base64.encodeToString(fileBytes, Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
                    }

                    inputStream.close();
                }
            } catch (FileNotFoundException e) {
                Timber.e(e,"error FileNotFoundException");
            } catch (IOException e) {
                Timber.e(e, "error IOException");
            } finally {
                // Closing here also covers the paths where an exception skipped the close inside
                // the try.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mWebView is bound in onCreateView, which runs before this callback.
        loadHtml(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getArguments().getParcelable(ARG_INTENT);
    }

}
