/*
 * Main screen: shows a LetterGroupFragment in frame_content for the selected grouping, with a
 * navigation drawer and an end-side drawer for the letter filter. MainPresenter is attached in
 * onCreate and detached in onDestroy. The activity calls the presenter for filters, user info and
 * clearing, and the overridden view methods such as showFilter and showUserInfo apply results to
 * the screen. A filter picked in LetterFilterView goes to selectFilter. showFilter writes a filter
 * into the view, updates the subtitle, posts FilterChangedEvent on the Otto bus and logs it. The
 * bus subscription lives only between onResume and onPause, and groupType and the filter survive
 * re-creation through the saved-instance bundle.
 */
package ua.belvavex.mdmaillite.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.FilterChangedEvent;
import ua.belvavex.mdmaillite.domain.MessageEvent;
import ua.belvavex.mdmaillite.domain.ReadAllEvent;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.service.CheckInPayService;
import ua.belvavex.mdmaillite.service.SyncService;
import ua.belvavex.mdmaillite.ui.account_list.AccountsActivity;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.ui.common.FilterPanelView;
import ua.belvavex.mdmaillite.ui.common.LetterFilterView;
import ua.belvavex.mdmaillite.ui.content.ContentActivity;
import ua.belvavex.mdmaillite.ui.feedback.FeedbackActivity;
import ua.belvavex.mdmaillite.ui.info.InfoActivity;
import ua.belvavex.mdmaillite.ui.letters_group.LetterGroupFragment;
import ua.belvavex.mdmaillite.ui.mail.MailSetupActivity;
import ua.belvavex.mdmaillite.util.BrowserLauncher;
import ua.belvavex.mdmaillite.util.DateUtils;
import ua.belvavex.mdmaillite.util.DialogUtils;

public class MainActivity extends BaseActivity implements MainView {
    /**
     * Intent extra that can switch off starting the services. When absent, it counts as true.
     */
    private static final String EXTRA_TRIGGER_SYNC_FLAG = ".ui.main.MainActivity.EXTRA_TRIGGER_SYNC_FLAG";

    /**
     * Bundle keys for the filter view's saved state and for groupType.
     */
    private static final String FILTER_STATE = "FILTER_STATE";
    private static final String GROUP_TYPE = "GROUP_TYPE";

    @BindView(R.id.navigation_view)
    NavigationView mNavigationView;

    @BindView(R.id.navigation_version)
    TextView mNavigationVersion;

    @BindView(R.id.filter_view)
    NavigationView mFilterContainer;

    @BindView(R.id.filter_panel_set)
    RecyclerView mRecyclerView;

    @BindView(R.id.filter_panel)
    FilterPanelView mFilterPanelView;

    @BindView(R.id.drawer_main)
    DrawerLayout mDrawerMain;

    @BindView(R.id.toolbar_main)
    Toolbar mToolbar;

    @Inject
    Bus mEventBus;

    @Inject
    MainPresenter mMainPresenter;

    @Inject
    FirebaseAnalytics mFirebaseAnalytics;

    @BindDimen(R.dimen.navigation_header_top_padding)
    int navigationTopPadding;

    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Drawer header views. They stay null until setupNavigationDrawer runs.
     */
    private TextView usernameView;
    private TextView emailView;

    /**
     * Created in setupFilterPanel. showGroupFragment, showFilter and the state callbacks
     * dereference it, so they rely on onCreate having passed the no-mail check.
     */
    private LetterFilterView letterFilter;

    // 0 = inbox, 1 = by number, 2 = by category
    private int groupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because the presenter, bus and analytics fields are used
        // below.
        getActivityComponent().injectMainActivity(this);

        setContentView(R.layout.activity_main);
        // Binding runs before the no-mail check, so the bound views, mAdView among them, are set
        // even when onCreate returns early.
        ButterKnife.bind(this);

        mMainPresenter.attachView(this);

        int mailCount = mMainPresenter.getMailCount();

        // With no mail configured, setup is launched, this screen finishes and the rest of onCreate
        // is skipped. Toolbar, drawer and filter setup do not run, so letterFilter, usernameView
        // and emailView stay null. showUserInfo checks for that.
        if(mailCount == 0) {
            Intent intent = MailSetupActivity.createIntent(this, true);
            startActivity(intent);
            finish();
            return;
        }

        mMainPresenter.showFilterState();

        setupToolbar();
        setupNavigationDrawer();
        setupFilterPanel();

        // Only a fresh start adds the inbox group. On re-creation the fragment manager restores
        // the existing fragment, and onRestoreInstanceState restores groupType. setupFilterPanel
        // must have run first, since showGroupFragment reads letterFilter.getValues().
        if (savedInstanceState == null) {
            showGroupFragment(0);
        }

        // A missing extra defaults to true, so any launch that does not pass false starts both
        // services. Each starts only when isRunning reports it is not already running.
        final boolean triggerSync =
                getIntent().getBooleanExtra(EXTRA_TRIGGER_SYNC_FLAG, true);
        if (triggerSync) {
            if (!CheckInPayService.isRunning(this)) {
                startService(CheckInPayService.createIntent(this));
            }
            if (!SyncService.isRunning(this)) {
                startService(SyncService.createIntent(this));
            }

        }

        mMainPresenter.showUserInfo();
    }

    private boolean handleNavigationItem(MenuItem item) {
        mDrawerMain.closeDrawers();
        // Group ids are inbox 0, number 1 and category 2, and each group choice logs its own
        // label. The other items only open activities. Returning true marks the tapped item as
        // selected.
        switch (item.getItemId()) {
            case R.id.navigation_inbox:
                showGroupFragment(0);
                trackNavigation("NONE");
                break;
            case R.id.navigation_category:
                showGroupFragment(2);
                trackNavigation("ACTION");
                break;
            case R.id.navigation_number:
                showGroupFragment(1);
                trackNavigation("ID");
                break;
            case R.id.navigation_accounts:
                openAccounts();
                break;
            case R.id.navigation_feedback:
                openFeedback();
                break;
            case R.id.navigation_help:
                openHelp();
                break;
            case R.id.navigation_info:
                openInfo();
                break;
        }
        return true;
    }

    private boolean handleToolbarItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filter:
                setFilterDrawerOpen(true);
                break;
            case R.id.menu_clearAll:
                confirmClearMessages();
                break;
            case R.id.menu_readAll:
                mEventBus.post(new ReadAllEvent());
                break;

        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    public static Intent newIntent(Context context, boolean newTask) {
        Intent intent = new Intent(context, MainActivity.class);
        // With newTask, the existing task is cleared and this activity starts as its root.
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    /**
     * The signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference. which is ignored.
     */
    private void onClearConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        mMainPresenter.clearMessages();
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Start and end times are added only when positive, so a filter without them sends no
     * timestamps. The flagged and enabled flags are sent as the strings "true" or "false".
     */
    private void trackFilterChange(SearchFilter filter) {
        Bundle data = new Bundle();
        data.putInt("GroupType", groupType);
        data.putString("FilterPeriod", filter.getPeriod().toString());
        if (filter.getStartTime() > 0) {
            data.putLong("PeriodStart", filter.getStartTime());
        }
        if (filter.getEndTime() > 0) {
            data.putLong("PeriodEnd", filter.getEndTime());
        }
        data.putString("Unread", String.valueOf(filter.isFlagged()));
        data.putString("OnlyCustoms", String.valueOf(filter.isEnabled()));
        mFirebaseAnalytics.logEvent("FilterChanged", data);
    }

    private void updateToolbarTitle() {
        // Any value other than 1 or 2, including 0, shows the inbox title.
        switch (groupType) {
            case 1:
                mToolbar.setTitle(R.string.navigation_number);
                break;
            case 2:
                mToolbar.setTitle(R.string.navigation_category);
                break;
            default:
                mToolbar.setTitle(R.string.navigation_inbox);
                break;
        }
    }

    private void setupFilterPanel() {
        letterFilter = new LetterFilterView(this);
        // While the filter panel is shown, the toolbar's filter item is hidden. Touching the panel
        // opens the filter drawer.
        mFilterPanelView.setCallbacks(new FilterPanelView.FilterPanelCallbacks() {
            @Override
            public void onShow() {
                mToolbar.getMenu().findItem(R.id.menu_filter).setVisible(false);
            }

            @Override
            public void onHide() {
                mToolbar.getMenu().findItem(R.id.menu_filter).setVisible(true);
            }

            @Override
            public void onTouched() {
                setFilterDrawerOpen(true);
            }
        });
        letterFilter.setFilterPanel(mFilterPanelView);
        // A changed or cleared filter goes to the presenter and closes the drawer. Clearing sends
        // a new default SearchFilter.
        letterFilter.setChangedCallbacks(new LetterFilterView.LetterFilterCallbacks() {
            @Override
            public void onFilterChanged(SearchFilter filter) {
                mMainPresenter.selectFilter(filter);
                setFilterDrawerOpen(false);
            }

            @Override
            public void onFiltersCleared() {
                mMainPresenter.selectFilter(new SearchFilter());
                setFilterDrawerOpen(false);
            }
        });
        mMainPresenter.restoreFilter();
        mFilterContainer.addView(letterFilter);
    }

    private void setupNavigationDrawer() {
        // The toggle ties the toolbar's navigation icon to the drawer. syncState sets that icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle =
                new ActionBarDrawerToggle(this, mDrawerMain, mToolbar, R.string.navigation_open,
                        R.string.navigation_close);
        mDrawerMain.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(this::handleNavigationItem);
        // The version line is built from a fixed version string and a fixed date, and is shown
        // under the app name.
        String version = getString(R.string.app_version_format, "2.2.3",
                DateUtils.formatDate(new Date(1610094204157L)));
        mNavigationVersion.setText(getString(R.string.app_name) + "\n" + version);

        // Header 0 holds the user fields that showUserInfo fills.
        usernameView = mNavigationView.getHeaderView(0).findViewById(R.id.username);
        emailView = mNavigationView.getHeaderView(0).findViewById(R.id.email);
    }

    private void setupToolbar() {
        // Clearing first keeps repeated calls from adding the menu items twice.
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(R.menu.toolbar_main);
        mToolbar.setSubtitle(getString(R.string.app_name));
        mToolbar.setOnMenuItemClickListener(this::handleToolbarItem);
    }

    private void openAccounts() {
        startActivity(AccountsActivity.createIntent(this));
    }

    private void confirmClearMessages() {
        DialogUtils.createConfirmDialog(this, R.string.sure_to_clear_messages,
                R.string.dialog_action_ok, R.string.dialog_action_cancel,
                this::onClearConfirmed).show();
    }

    private void openFeedback() {
        startActivity(FeedbackActivity.createIntent(this));
    }

    private void showGroupFragment(int blockGroup) {
        Timber.d("showGroupFragment");
        groupType = blockGroup;

        // An existing group fragment is removed with commitNow, which runs at once. The container
        // is therefore empty before the later, asynchronous commit adds the new fragment.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
        if (fragment != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitNow();
        }
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The new fragment gets the group type and the filter view's current values, so switching
        // group keeps the active filter.
        transaction.replace(R.id.frame_content,
                LetterGroupFragment.newInstance(groupType, letterFilter.getValues()));
        transaction.commit();
        updateToolbarTitle();
    }

    private void openHelp() {
        startActivity(ContentActivity.createIntent(this, "https://help.example/ua/Mobile.Help_mobile?app=1"));
    }

    private void openInfo() {
        startActivity(InfoActivity.newIntent(this));
    }

    private void trackNavigation(String group) {
        Bundle data = new Bundle();
        data.putString("GroupType", group);
        mFirebaseAnalytics.logEvent("NavigationViewChanged", data);
    }

    @Override
    public void showFilter(SearchFilter filter) {
        // setValues runs before the subtitle is read from the panel. Other listeners then learn of
        // the filter through FilterChangedEvent on the bus, and the change is logged.
        letterFilter.setValues(filter);
        mToolbar.setSubtitle(mFilterPanelView.getSubtitleText());
        mEventBus.post(new FilterChangedEvent(filter));
        trackFilterChange(filter);
    }

    @Override
    public void setFilterVisible(boolean visible) {
        // Shows or hides the ad view. Each call with true builds and loads a new ad request.
        if (mAdView != null) {
            if (visible) {
                mAdView.setVisibility(View.VISIBLE);
                mAdView.setEnabled(true);
                loadAd();
            } else {
                mAdView.setVisibility(View.GONE);
                mAdView.setEnabled(false);
            }
        }
    }

    public void setFilterDrawerOpen(boolean open) {
        if (open) {
            mDrawerMain.openDrawer(GravityCompat.END);
        } else {
            mDrawerMain.closeDrawer(GravityCompat.END);
        }
    }

    @Override
    public void showNoFilter() {
        // With no stored filter, a default SearchFilter is shown and logged like any other filter.
        showFilter(new SearchFilter());
    }

    @Override
    public void showUserInfo(String username, String email) {
        if (usernameView != null && emailView != null) {
            usernameView.setText(username);
            emailView.setText(email);
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Detaching also runs when onCreate returned early, since attachView came before that
        // check.
        mMainPresenter.detachView();
        super.onDestroy();
    }

    @Subscribe
    public void onHttp511(MessageEvent event) {
        // Only a non-null value in the event is opened in a browser.
        if (event.value != null) {
            BrowserLauncher.openUrl(this, event.value);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering here means onHttp511 and any other subscribers receive events only while
        // the activity is resumed.
        mEventBus.unregister(this);
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the filter values and groupType written by onSaveInstanceState, then refreshes
        // the title and subtitle to match.
        letterFilter.restoreState(savedInstanceState.getBundle(FILTER_STATE));
        groupType = savedInstanceState.getInt(GROUP_TYPE);
        updateToolbarTitle();
        mToolbar.setSubtitle(mFilterPanelView.getSubtitleText());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEventBus.register(this);
        // The filter state is shown again on every resume, not only at creation.
        mMainPresenter.showFilterState();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved alongside groupType so onRestoreInstanceState can rebuild the title, subtitle and
        // filter.
        outState.putBundle(FILTER_STATE, letterFilter.saveState());
        outState.putInt(GROUP_TYPE, groupType);
    }

}
