/*
 * Activity that shows its content in a layout with a toolbar and an ad banner. onCreate must set
 * the layout, then bind, then set up the toolbar, because the fields exist only after binding. The
 * close icon, Up navigation and title changes all act on that toolbar.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;

public class ToolbarActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.adView) AdView mAdView;

    private void setupToolbar() {
        mToolbar.setTitle(R.string.app_name);
        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the close icon and the back key, then leaves the return value
        // to the default handling.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Each call builds and loads a new ad request, after first making the banner visible and
     * enabled.
     */
    public void showAd() {
        mAdView.setVisibility(View.VISIBLE);
        mAdView.setEnabled(true);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_toolbar);
        ButterKnife.bind(this);
        setupToolbar();

    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        mToolbar.setTitle(title);
    }
}
