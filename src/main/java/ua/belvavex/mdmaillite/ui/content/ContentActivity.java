/*
 * Hosts a single WebFragment that shows the page whose URL comes in the launching Intent, under a
 * toolbar with a close button that acts like Back. createIntent stores the URL under
 * WebFragment.ARG_URL, and onCreate reads it back from the same key. The fragment later calls
 * setTitle, which reaches onTitleChanged here and replaces the app name on the toolbar.
 */
package ua.belvavex.mdmaillite.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;

public class ContentActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar mToolbar;

    /**
     * Uses the fragment's ARG_URL key as the extra name, so the activity and the fragment read the
     * URL under the same key.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra(WebFragment.ARG_URL, url);
        return intent;
    }

    private void setupToolbar() {
        mToolbar.setTitle(R.string.app_name);
        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_content);
        ButterKnife.bind(this);

        setupToolbar();

        // On recreation the fragment manager restores the existing WebFragment itself, so adding
        // one here again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            String url = getIntent().getStringExtra(WebFragment.ARG_URL);
            // With no URL extra the transaction is still committed but adds nothing, which leaves
            // the content frame empty.
            if (url != null) {
                ft.add(R.id.frame_content, WebFragment.newInstance(url));
            }
            ft.commit();
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        mToolbar.setTitle(title);
    }
}
