/*
 * Shows a screen with a toolbar and a WebView, and makes the toolbar the action bar with a close
 * icon as its up indicator.
 */
package ua.belvavex.mdmaillite.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.belvavex.mdmaillite.R;

public class XPSActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * The calls on getSupportActionBar() are skipped whenever it returns null.
     */
    private void setupToolbar(){

        setSupportActionBar(mToolbar);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_xps);
        // Binding must come before setupToolbar, since mToolbar stays null until then.
        ButterKnife.bind(this);

        Intent intent = getIntent();

        intent.getAction();
        intent.getType();

        setupToolbar();
    }
}
