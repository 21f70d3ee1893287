/*
 * Sets up a screen that lists letters either for one imfx id or for one action with a search
 * filter. The two static factories put different extras in the intent, and onCreate reads them
 * back to pick the path. On the chosen path it sets the toolbar title, and for the action path
 * also the filter panel and subtitle, then puts a LetterListFragment into frame_content. The
 * fragment transaction is committed only on first creation.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import app.settings.XmlSettingsLoader;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.ui.common.FilterPanelView;

public class LetterListActivity extends BaseActivity {

    /**
     * These keys are private to this class, so intents for this screen should be built with
     * createIdIntent or createFilterIntent.
     */
    private static final String EXTRA_IMFX_ID = "extra_imfx_id";
    private static final String EXTRA_IMFX_ACTION = "extra_imfx_action";
    private static final String EXTRA_FILTER = "extra_filter";

    /**
     * Used as the toolbar title when the id is "0" or when the action has no settings entry.
     */
    @BindString(R.string.undefined)
    String undefinedLabel;
    @BindView(R.id.toolbar_main)
    Toolbar mToolbar;
    @BindView(R.id.filter_panel)
    FilterPanelView mFilterPanelView;

    /**
     * Set only on the action path and stays null on the id path.
     */
    private SearchFilter filter;

    public static Intent createIdIntent(Context context, String imfxId) {
        Intent intent = new Intent(context, LetterListActivity.class);
        intent.putExtra(EXTRA_IMFX_ID, imfxId);
        return intent;
    }

    /**
     * The action must be above -1 for onCreate to take the action path, because -1 is the default
     * it reads when the extra is absent.
     */
    public static Intent createFilterIntent(Context context, int action, SearchFilter filter) {
        Intent intent = new Intent(context, LetterListActivity.class);
        intent.putExtra(EXTRA_IMFX_ACTION, action);
        intent.putExtra(EXTRA_FILTER, filter);
        return intent;
    }

    /**
     * The panel gets the filter first because the subtitle is read back from the panel.
     */
    private void applyFilter() {
        mFilterPanelView.setData(filter);
        mToolbar.setSubtitle(mFilterPanelView.getSubtitleText());
    }

    private void setupToolbar() {
        mToolbar.setTitle(R.string.app_name);
        // The close icon calls onBackPressed, so it behaves like the system back button.
        mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LetterListActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setupToolbar, since mToolbar is null until then.
        ButterKnife.bind(this);

        setupToolbar();

        // The title and filter are set on every creation, as the toolbar does not keep them.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        String imfxId = getIntent().getStringExtra(EXTRA_IMFX_ID);
        int action = getIntent().getIntExtra(EXTRA_IMFX_ACTION, -1);

        // The id is checked first, so an intent carrying both extras shows the id list and ignores
        // the action.
        if (imfxId != null) {
            // For example, id "0" shows the undefined label, while id "17" shows "17".
            mToolbar.setTitle(imfxId.equals("0") ? undefinedLabel : imfxId);
            transaction.replace(R.id.frame_content, LetterListFragment.newInstanceForId(imfxId));
        } else if (action > -1) {
            filter = getIntent().getParcelableExtra(EXTRA_FILTER);
            // findAction may return null, and that case falls back to the undefined label.
            XmlSettingsLoader.ActionSetting actionInfo = XmlSettingsLoader.findAction(this, action);
            mToolbar.setTitle(actionInfo != null ? actionInfo.name : undefinedLabel);
            applyFilter();
            transaction.replace(R.id.frame_content, LetterListFragment.newInstanceForAction(action, filter));
        }

        // Committed only on first creation, even when neither extra is set, in which case no
        // fragment is placed. After recreation the fragment manager restores the fragment
        // already placed, so adding another would stack a second one.
        if (savedInstanceState == null) transaction.commit();
    }
}
