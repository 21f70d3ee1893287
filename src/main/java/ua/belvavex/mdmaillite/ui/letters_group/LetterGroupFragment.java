/*
 * A screen fragment that shows either a flat letter list or a list of groups, chosen by the
 * VIEW_GROUP argument, and passes user actions to LetterGroupPresenter. onCreate injects
 * dependencies and reads the mode and the saved filter. onCreateView binds views, attaches to the
 * presenter and installs the matching adapter. Each onStart registers on the event bus and
 * reloads. The presenter calls back through the LetterGroupView methods to fill or empty the
 * adapters. Bus events for sync results, filter changes and read-all reach the @Subscribe handlers
 * only between onStart and onStop.
 */
package ua.belvavex.mdmaillite.ui.letters_group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import timber.log.Timber;

import app.mail.error.MailException;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.ErrorResult;
import ua.belvavex.mdmaillite.domain.FilterChangedEvent;
import ua.belvavex.mdmaillite.domain.LoginSuccessEvent;
import ua.belvavex.mdmaillite.domain.ReadAllEvent;
import ua.belvavex.mdmaillite.domain.RefreshEvent;
import ua.belvavex.mdmaillite.domain.ResultHolder;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.util.SnackbarUtils;
import ua.belvavex.mdmaillite.ui.letter.LetterActivity;
import ua.belvavex.mdmaillite.ui.letters_list.ItemAnimationBackgroundDecoration;
import ua.belvavex.mdmaillite.ui.letters_list.LetterListActivity;
import ua.belvavex.mdmaillite.ui.letters_list.LetterListAdapter;
import ua.belvavex.mdmaillite.ui.letters_list.SwipeToDeleteCallback;

public class LetterGroupFragment extends Fragment implements LetterGroupView, SwipeRefreshLayout.OnRefreshListener {


    @Inject
    LetterGroupAdapter mLetterGroupAdapter;
    @Inject
    LetterGroupPresenter mLetterGroupPresenter;
    @Inject
    LetterListAdapter mLetterListAdapter;
    @Inject
    Bus mEventBus;

    @BindView(R.id.error_view)
    LinearLayout errorView;
    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.messages_empty)
    LinearLayout messageEmptyList;

    /**
     * Mode read from the VIEW_GROUP argument: in reloadLetters, 1 and 2 select the imfxId and
     * imfxAction groupings, and any other value loads the flat letter list.
     */
    private int viewGroup = 0;
    private String imfxId;
    private Integer imfxAction;
    /**
     * Tracks which sync error banner is showing: 0 none, 1 auth, 2 SSL, 3 connection. The error
     * handler skips a kind that is already shown, and a successful sync resets this to 0.
     */
    private int errorState = 0;
    /**
     * Follows FilterChangedEvent, so it is kept in the saved state rather than in the arguments.
     */
    private SearchFilter filter;
    /**
     * Subscription to swipe removals from the letter adapter; it is set only in the flat-list
     * mode.
     */
    private Subscription actionSubscription;
    /**
     * Subscription to row taps from whichever adapter setupRecycler installed; it is replaced each
     * time setupRecycler runs.
     */
    private Subscription clickSubscription;

    private void setFilter(SearchFilter filter){
        this.filter = filter;
    }

    private void onGroupClicked(ServerEndpoint groupFolder) {
        // Reads the filter field at tap time, so a tap after a FilterChangedEvent opens the group
        // with the new filter.
        openGroup(groupFolder, filter);
    }

    private void onLetterClicked(Message2 letter) {

        startActivity(LetterActivity.newIntent(getContext(), letter.getMessageId()));
    }

    private void onLetterAction(Message2 letter) {
        mLetterGroupPresenter.applyLetterAction(letter);
    }

    // Chooses the data source by the view mode taken from the arguments
    private void reloadLetters() {
        // Example: with viewGroup 2 and imfxAction null, this calls loadGroups(2, filter); with
        // imfxAction set, it loads only that action's letters.
        switch (viewGroup){
            case 1:
                if(imfxId!=null)
                    mLetterGroupPresenter.loadLettersByImfxId(imfxId, filter);
                else
                    mLetterGroupPresenter.loadGroups(1, filter);
                break;
            case 2:
                if(imfxAction!=null)
                    mLetterGroupPresenter.loadLettersByAction(imfxAction, filter);
                else
                    mLetterGroupPresenter.loadGroups(2, filter);
                break;
            default:
                mLetterGroupPresenter.loadLetters(filter);
        }
    }


    /**
     * The filter goes into the field directly and is not put in the arguments Bundle; it survives
     * recreation through onSaveInstanceState. Only "VIEW_GROUP" is stored in the arguments.
     */
    public static LetterGroupFragment newInstance(int viewGroup, SearchFilter f) {
        LetterGroupFragment fragment = new LetterGroupFragment();
        Bundle args = new Bundle();
        args.putInt("VIEW_GROUP", viewGroup);
        fragment.setFilter(f);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Drops any earlier click subscription before subscribing again, so taps are not delivered
        // twice when the view is recreated.
        RxUtils.unsubscribeIfActive(clickSubscription);

        if(viewGroup!=0) {
            mRecyclerView.setAdapter(mLetterGroupAdapter);
            clickSubscription = mLetterGroupAdapter.groupClicks().subscribe(group -> onGroupClicked(group));
        } else {
            mRecyclerView.setAdapter(mLetterListAdapter);
            ItemTouchHelper itemTouchhelper = new ItemTouchHelper(new SwipeToDeleteCallback(getContext(), mRecyclerView));
            itemTouchhelper.attachToRecyclerView(mRecyclerView);

            mRecyclerView.addItemDecoration(new ItemAnimationBackgroundDecoration());
            clickSubscription = mLetterListAdapter.itemClicks().subscribe(letter -> onLetterClicked(letter));
            // The removal stream gets the same reset, so one swipe calls onLetterAction only once.
            RxUtils.unsubscribeIfActive(actionSubscription);
            actionSubscription = mLetterListAdapter.removals().subscribe(letter -> onLetterAction(letter));
        }
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.quantum_googyellow, R.color.quantum_googblue, R.color.quantum_googgreen, R.color.quantum_googred);
    }

    /**
     * Same rule as the row label. A non-null imfxId opens the list by that id. Otherwise the imfxAction is
     * passed along with the current filter.
     */
    private void openGroup(ServerEndpoint groupFolder, SearchFilter filter) {
        if (groupFolder.getImfxId()!=null) {
            startActivity(LetterListActivity.createIdIntent(getContext(), groupFolder.getImfxId()));
        } else {
            startActivity(LetterListActivity.createFilterIntent(getContext(), groupFolder.getImfxAction(), filter));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_letter_list, container, false);

        ButterKnife.bind(this, view);

        // Must run before onStart, because reloadLetters runs there and every presenter load
        // begins with checkViewAttached.
        mLetterGroupPresenter.attachView(this);

        setupRecycler();
        setupSwipeRefresh();

        return view;
    }

    @Override
    public void onRefresh() {
        // The presenter handles the spinner and the offline case itself.
        mLetterGroupPresenter.syncMessages();
    }

    @Override
    public void onDestroy() {
        // Cancels the presenter's current load or sync and both adapter subscriptions;
        // unregistering from the bus is left to onStop.
        mLetterGroupPresenter.onDestroy();
        if (clickSubscription != null) {
            clickSubscription.unsubscribe();
        }
        if (actionSubscription != null) {
            actionSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so bus events posted while the fragment is stopped do not
        // reach it.
        mEventBus.register(this);
        // Data is reloaded every time onStart runs, not only once after the view is created.
        reloadLetters();
    }

    @Override
    public void onStop() {
        mEventBus.unregister(this);
        super.onStop();
    }

    // Refresh the loading indicator of RefreshLayout
    @Override
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showLoadError() {
        SnackbarUtils.makeSnackbar(mRecyclerView, R.string.error_loading_letters, 4).show();
    }

    @Override
    public void showNetworkError() {
        SnackbarUtils.makeSnackbar(mRecyclerView, R.string.error_network, 4).show();
    }

    @Override
    public void removeLetter(Message2 letter) {
        mLetterListAdapter.removeItem(letter);
    }

    @Override
    public void showLetters(List<Message2> letters) {
        mRecyclerView.setVisibility(View.VISIBLE);
        messageEmptyList.setVisibility(View.GONE);
        // Fills only the letter adapter; the group adapter keeps its last list.
        mLetterListAdapter.setLetters(letters);
        mLetterListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyLetters() {
        // Clears the adapter, then hides the list and shows the empty-state layout; showLetters
        // reverses both visibilities.
        mLetterListAdapter.setLetters(Collections.emptyList());
        mLetterListAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.GONE);
        messageEmptyList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGroups(List<ServerEndpoint> groups) {
        mRecyclerView.setVisibility(View.VISIBLE);
        messageEmptyList.setVisibility(View.GONE);
        mLetterGroupAdapter.setGroups(groups);
        mLetterGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyGroups() {
        mLetterGroupAdapter.setGroups(Collections.emptyList());
        mLetterGroupAdapter.notifyDataSetChanged();
        mRecyclerView.setVisibility(View.GONE);
        messageEmptyList.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetAdapters() {
        // The presenter calls this after markAllRead succeeds. Both adapters are updated because
        // either may be on screen. clearSelection only changes the items, so the notify after it
        // is what redraws the group rows.
        mLetterListAdapter.markAllRead();
        mLetterListAdapter.notifyDataSetChanged();
        mLetterGroupAdapter.clearSelection();
        mLetterGroupAdapter.notifyDataSetChanged();
    }


    @Subscribe
    public void onAccountSynchronizationCompleted(ResultHolder resultHolder) {
        // A successful sync hides any error banner, resets errorState so the next error shows
        // again, and reloads with the current filter.
        errorView.setVisibility(View.GONE);
        errorState = 0;
        reloadLetters();
    }

    @Subscribe
    public void onAccountSynchronizationError(ErrorResult errorResult) {
        Timber.e(errorResult.error, "onError");

        // Only the first matching kind is shown, and a kind equal to errorState is skipped, so
        // repeated failures of one kind leave the banner alone. Example: after an auth error sets
        // state 1, a second auth error falls through to the SSL and connection checks and changes
        // nothing unless one of those also matches.
        if (((MailException)errorResult.error).hasAuthError() && errorState != 1) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(errorResult.account.getEmail() + " - " + getString(R.string.account_setup_failed_dlg_server_message_imap));
            errorState = 1;
        } else if (((MailException)errorResult.error).isSslError() && errorState != 2) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(errorResult.account.getEmail() + " - " + getString(R.string.account_setup_failed_security));
            errorState = 2;
        } else if (((MailException)errorResult.error).hasConnectionError() && errorState != 3) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(errorResult.account.getEmail() + " - " + getString(R.string.account_setup_failed_ioerror));
            errorState = 3;
        }
    }

    @Subscribe
    public void onLetterAllRemoved(RefreshEvent flowEvent) {
        // Treats RefreshEvent as all letters removed: the letter list is emptied without asking
        // the presenter.
        showEmptyLetters();
    }

    @Subscribe
    public void onLetterFilterChanged(FilterChangedEvent flowEvent) {
        // Replaces the filter and reloads the current mode at once; onSaveInstanceState saves this
        // new value.
        filter = flowEvent.filter;
        reloadLetters();
    }

    @Subscribe
    public void onLetterFilterRemoved(LoginSuccessEvent flowEvent) {
        // A LoginSuccessEvent drops the filter, so the reload shows everything for the current
        // mode.
        filter = null;
        reloadLetters();
    }

    @Subscribe
    public void onLetterSetAllAsRead(ReadAllEvent flowEvent) {
        // The presenter marks everything read in storage and then calls resetAdapters.
        mLetterGroupPresenter.markAllAsRead();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under FILTER and read back in onCreate; a null filter is saved as null.
        outState.putParcelable("FILTER", filter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mLetterListAdapter.setCodeStyle(2);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first. The next line injects the adapters, presenter and bus, which
        // onCreateView and onStart rely on.
        super.onCreate(savedInstanceState);

        ((BaseActivity) getActivity()).getActivityComponent().injectLetterGroupFragment(this);
        errorState = 0;
        if (savedInstanceState != null) {
            // A recreated fragment is built with the no-arg constructor, so the filter set by
            // newInstance is gone and only this saved copy restores it.
            filter = savedInstanceState.getParcelable("FILTER");
        }
        if(getArguments()!=null) {
            viewGroup = getArguments().getInt("VIEW_GROUP");

            // Each id is read only in its matching mode. imfxAction is read as a boxed Integer, so
            // an absent key stays null and reloadLetters loads groups instead.
            if (viewGroup == 1) {
                imfxId = getArguments().getString("IMFX_ID");
            } else if (viewGroup == 2) {
                imfxAction = (Integer) getArguments().get("IMFX_ACTION");
            }
        }
    }
}
