/*
 * Shows a help page in a WebView created in code, with the URL taken from the fragment arguments.
 * Links that lack the "aMDOMobile" marker are handed to another app, while marked links stay in
 * the WebView. The Back key walks back through the WebView's history before it closes the
 * activity. Page views are logged to Firebase Analytics; that field is injected in onCreate,
 * before onStart uses it.
 */
package ua.belvavex.mdmaillite.ui.content;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Inject;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;

public class WebFragment extends Fragment {
    public static final String ARG_URL = "arg_url";

    @Inject
    FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Consumes only Back key-down events. For example, with two pages in history it goes back one
     * page, and on the first page it finishes the host activity.
     */
    private boolean handleKey(View v, int keyCode, KeyEvent e) {
        if (e.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!goBackInWebView()) {
                requireActivity().finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Keeping the URL in the arguments bundle lets a recreated fragment find it again in onStart.
     */
    public static WebFragment newInstance(String url) {
        WebFragment f = new WebFragment();

        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        f.setArguments(args);

        return f;
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL without the marker leaves the app through an ACTION_VIEW intent, and
                // returning true stops the WebView from loading it.
                if (url != null && !url.contains("aMDOMobile")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else if (url != null && url.contains("/ua/")) {
                    Bundle params = new Bundle();
                    params.putString("Name", "WebHelp");
                    params.putString("Type", "page");
                    params.putString("url", url.substring(url.lastIndexOf("/") + 1));
                    mFirebaseAnalytics.logEvent("ContentView", params);
                }
                return false;
            }
        });
        webView.setOnKeyListener((v, keyCode, event) -> handleKey(v, keyCode, event));
        return webView;
    }

    public boolean goBackInWebView() {
        // getView() is the WebView built in onCreateView, so the cast holds while the view exists.
        // Before the view exists, this returns false.
        if (getView() != null && ((WebView)getView()).canGoBack()) {
            ((WebView)getView()).goBack();
            return true;
        }
        return false;
    }

    /**
     * When onStart runs with a view that has no page yet, loads the URL under ARG_URL and logs a
     * "main" view; a later start keeps the page shown and its history.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getView() != null && ((WebView)getView()).getUrl() == null) {
            ((WebView)getView()).loadUrl(getArguments().getString(ARG_URL));
            Bundle params = new Bundle();
            params.putString("Name", "WebHelp");
            params.putString("Type", "page");
            params.putString("url", "main");
            mFirebaseAnalytics.logEvent("ContentView", params);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setTitle on the host activity triggers ContentActivity.onTitleChanged, which puts this
        // title on its toolbar.
        getActivity().setTitle(R.string.navigation_help);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity)requireActivity()).getActivityComponent().injectWebFragment(this);
    }
}
