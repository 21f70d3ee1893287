/*
 * Settings screen listing accounts and notification switches, driven by AccountListPresenter.
 * onCreate injects the adapter and presenter and attaches this view. onViewCreated binds the views
 * and requests the notification options. onStart wires up the adapter, subscribes to row clicks
 * and requests the accounts. onDestroy ends the click subscription and the presenter. A row click
 * replaces this fragment with AccountPrefFragment on the back stack, and each switch change goes
 * back to the presenter with its notification type.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.storage.NotifySettings;
import ua.belvavex.mdmaillite.ui.account_pref.AccountPrefFragment;
import ua.belvavex.mdmaillite.ui.mail.MailSetupActivity;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.util.RxUtils;

public class AccountsFragment extends Fragment implements AccountListView {

    @BindView(R.id.accounts_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.notify_config)
    LinearLayout mNotifyBlock;
    @BindView(R.id.notify_announce)
    SwitchCompat mSwitchAnnounce;
    @BindView(R.id.notify_update)
    SwitchCompat mSwitchUpdate;
    @BindView(R.id.notify_info)
    SwitchCompat mSwitchInfo;

    @Inject
    AccountsAdapter mAccountsAdapter;

    @Inject
    AccountListPresenter mAccountsPresenter;

    /**
     * Subscription to the adapter's row clicks. It is renewed in every onStart and ended only in
     * onDestroy.
     */
    private Subscription subscription;

    private void showAccountPrefs(Account2 account) {
        // The transaction goes on the back stack so AccountsActivity.onBackPressed can pop back to
        // the list. When it does, this fragment's view is rebuilt, and onViewCreated and onStart
        // run again.
        final FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_content, AccountPrefFragment.newInstance(account));
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static AccountsFragment newInstance() {
        final AccountsFragment fragment = new AccountsFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onDestroy() {
        // The click subscription lasts until here, not onStop, so it covers the time the fragment
        // sits on the back stack.
        if (subscription != null) subscription.unsubscribe();
        mAccountsPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showAccounts(List<Account2> accounts) {
        mAccountsAdapter.setAccounts(accounts);
        // setAccounts does not notify, so this full refresh is what redraws the list.
        mAccountsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // An empty immutable list clears the rows without leaving the adapter holding null.
        mAccountsAdapter.setAccounts(Collections.<Account2>emptyList());
        mAccountsAdapter.notifyDataSetChanged();
    }

    /**
     * Loading and hideLoading are accepted, but nothing is drawn for them.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onStart() {
        super.onStart();

        // Setting the activity title reaches AccountsActivity.onTitleChanged, which copies it to
        // the toolbar.
        requireActivity().setTitle(getString(R.string.navigation_settings));

        // The adapter and layout manager are set on each start, because the view, and with it
        // mRecyclerView, can be new after returning from the back stack.
        mRecyclerView.setAdapter(mAccountsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each start subscribes anew, so the previous handle is first passed to
        // RxUtils.unsubscribeIfActive.
        RxUtils.unsubscribeIfActive(subscription);

        subscription = mAccountsAdapter
                .itemClicks()
                .subscribe(account -> showAccountPrefs(account));

        // Accounts are requested only after the adapter is attached, so a showAccounts call finds
        // an adapter in place.
        mAccountsPresenter.loadAccounts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before loadNotifyOptions, because it may call
        // setNotificationEnabled and setNotifyBlockVisible.
        ButterKnife.bind(this, view);

        mAccountsPresenter.loadNotifyOptions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BaseActivity) requireActivity()).getActivityComponent()
                .injectAccountsFragment(this);

        // The presenter is attached once per fragment instance, before onViewCreated asks it for
        // the notification options.
        mAccountsPresenter.attachView(this);
    }

    /**
     * Changing a switch's checked state here fires its change listener, so the presenter receives
     * setNotifyEnabled with the value it just sent.
     */
    @Override
    public void setNotificationEnabled(NotifySettings.NotifyType type, boolean value) {
        // Each notification type maps to one switch; any other type is ignored.
        switch (type) {
            case ANNOUNCE:
                mSwitchAnnounce.setChecked(value);
                break;
            case UPDATE:
                mSwitchUpdate.setChecked(value);
                break;
            case INFO:
                mSwitchInfo.setChecked(value);
                break;
            default:
                break;
        }
    }

    @Override
    public void setNotifyBlockVisible(boolean value) {
        // GONE also removes the block from the layout, unlike INVISIBLE.
        mNotifyBlock.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError() {
        Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
    }

    @OnCheckedChanged(R.id.notify_announce)
    void onNotifyAnnounceChanged(boolean state) {
        // Each switch handler forwards the new checked state together with its own notification
        // type.
        mAccountsPresenter.setNotifyEnabled(NotifySettings.NotifyType.ANNOUNCE, state);
    }

    @OnCheckedChanged(R.id.notify_update)
    void onNotifyUpdateChanged(boolean state) {
        mAccountsPresenter.setNotifyEnabled(NotifySettings.NotifyType.UPDATE, state);
    }

    @OnCheckedChanged(R.id.notify_info)
    void onNotifyInfoChanged(boolean state) {
        mAccountsPresenter.setNotifyEnabled(NotifySettings.NotifyType.INFO, state);
    }

    @OnClick(R.id.accounts_add)
    void onAddClick() {
        // Opens mail setup as a separate activity rather than as a fragment in frame_content.
        startActivity(MailSetupActivity.createIntent(getContext(), false));
    }
}
