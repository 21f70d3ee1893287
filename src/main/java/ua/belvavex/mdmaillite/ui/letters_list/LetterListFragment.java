/*
 * Shows either letters or letter groups, depending on the arguments given by its two factories.
 * viewGroup 1 selects an imfx id, 2 selects an action with a filter, and 0 (no arguments) selects
 * the whole account. onCreate injects dependencies and reads arguments. onCreateView attaches the
 * presenter and picks the adapter, and onResume loads data, which the presenter returns through
 * the LetterListView callbacks. Sync results arrive on the event bus while resumed. A success
 * reloads the list, and an error shows a banner whose kind is tracked in errorState so the same
 * kind is not shown twice in a row.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import android.content.Intent;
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
import ua.belvavex.mdmaillite.domain.ResultHolder;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.ui.letter.LetterActivity;
import ua.belvavex.mdmaillite.ui.letters_group.LetterGroupAdapter;
import ua.belvavex.mdmaillite.util.RxUtils;
import ua.belvavex.mdmaillite.util.SnackbarUtils;

public class LetterListFragment extends Fragment implements LetterListView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * These keys differ from the activity's extra keys; they are used only inside this fragment's
     * argument bundle.
     */
    private static final String EXTRA_VIEW_GROUP = "VIEW_GROUP";
    private static final String EXTRA_IMFX_ID = "IMFX_ID";
    private static final String EXTRA_IMFX_ACTION = "IMFX_ACTION";
    private static final String EXTRA_FILTER = "FILTER";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.messages_empty)
    LinearLayout messageEmptyList;
    @BindView(R.id.error_view)
    LinearLayout errorView;
    @BindView(R.id.error_text)
    TextView errorText;

    @Inject
    LetterListPresenter mLetterListPresenter;
    @Inject
    LetterListAdapter mLetterListAdapter;
    @Inject
    LetterGroupAdapter mLetterGroupAdapter;
    @Inject
    Bus mEventBus;

    private Subscription clickSubscription;
    private Subscription removalSubscription;

    /**
     * Stays 0 when there are no arguments, which selects the account-wide list.
     */
    private int viewGroup;
    private String imfxId;
    /**
     * An Integer so that null can mean no action; null with viewGroup 2 selects the group view.
     */
    private Integer imfxAction;
    private SearchFilter filter;
    /**
     * 0 means no banner, 1 an auth error, 2 an SSL error and 3 a connection error.
     */
    private int errorState;

    public LetterListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static LetterListFragment newInstanceForAction(int action, SearchFilter filter) {
        LetterListFragment fragment = new LetterListFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_VIEW_GROUP, 2);
        args.putInt(EXTRA_IMFX_ACTION, action);
        args.putParcelable(EXTRA_FILTER, filter);
        fragment.setArguments(args);
        return fragment;
    }

    public static LetterListFragment newInstanceForId(String imfxId) {
        LetterListFragment fragment = new LetterListFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_VIEW_GROUP, 1);
        args.putString(EXTRA_IMFX_ID, imfxId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter gets style 2 before its first bind.
        mLetterListAdapter.setCodeStyle(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().injectLetterListFragment(this);

        errorState = 0;

        if (getArguments() != null) {
            viewGroup = getArguments().getInt(EXTRA_VIEW_GROUP);
            if (viewGroup == 1) {
                imfxId = getArguments().getString(EXTRA_IMFX_ID);
            } else if (viewGroup == 2) {
                imfxAction = getArguments().getInt(EXTRA_IMFX_ACTION);
                filter = getArguments().getParcelable(EXTRA_FILTER);
                // -1 is turned into null, so newInstanceForAction(-1, f) shows the group view and
                // loads groups with type 2.
                if (imfxAction == -1) {
                    imfxAction = null;
                }
            }
        }
    }

    private void openLetter(Message2 msg) {
        Intent intent = LetterActivity.newIntent(getContext(), msg.getMessageId());
        startActivity(intent);
    }

    private void onRemoveRequested(Message2 letter) {
        mLetterListPresenter.deleteLetter(letter);
    }

    /**
     * For example, viewGroup 1 with id "5" loads that id's letters, and viewGroup 1 with a null id
     * loads groups with type 1.
     */
    private void loadLetters() {
        switch (viewGroup) {
            case 1:
                if (imfxId != null) {
                    mLetterListPresenter.loadLettersByImfxId(imfxId, filter);
                } else {
                    mLetterListPresenter.loadGroups(1, filter);
                }
                break;
            case 2:
                if (imfxAction != null) {
                    mLetterListPresenter.loadLettersByAction(imfxAction, filter);
                } else {
                    mLetterListPresenter.loadGroups(2, filter);
                }
                break;
            default:
                mLetterListPresenter.loadLettersByAccount(filter);
                break;
        }
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The fragment and its injected adapters outlive the view, so old subscriptions are
        // dropped before new ones are made; otherwise a recreated view would open a letter twice
        // per click.
        RxUtils.unsubscribeIfActive(clickSubscription);
        // The list view is used when there are no arguments or when an id or action is set; the
        // group view is used otherwise.
        if (viewGroup == 0 || imfxId != null || imfxAction != null) {
            // set up list view
            mRecyclerView.setAdapter(mLetterListAdapter);
            SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(getContext(), mRecyclerView);
            // The swipe callback works on this RecyclerView and list adapter, and only the list
            // view gets it.
            new ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(mRecyclerView);
            mRecyclerView.addItemDecoration(new ItemAnimationBackgroundDecoration());
            clickSubscription = mLetterListAdapter.itemClicks().subscribe(letter -> openLetter(letter));
            RxUtils.unsubscribeIfActive(removalSubscription);
            removalSubscription = mLetterListAdapter.removals().subscribe(letter -> onRemoveRequested(letter));
        } else {
            // set up group view
            mRecyclerView.setAdapter(mLetterGroupAdapter);
            clickSubscription = mLetterGroupAdapter.groupClicks().subscribe(serv -> {
            });
        }
    }

    private void setupSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.quantum_googyellow,
                R.color.quantum_googblue,
                R.color.quantum_googgreen,
                R.color.quantum_googred);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_letter_list, container, false);
        ButterKnife.bind(this, rootView);

        // Attached before any load, since loading starts only in onResume, which comes after this.
        mLetterListPresenter.attachView(this);

        setupRecyclerView();
        setupSwipeRefresh();

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Sync results come back as bus events, and the success event reloads the list.
        mLetterListPresenter.syncMessages();
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the subscriptions, so no callback reaches views that
        // are being destroyed.
        mLetterListPresenter.onDestroy();
        if (clickSubscription != null) clickSubscription.unsubscribe();
        if (removalSubscription != null) removalSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means bus events are handled only while
        // the fragment is resumed.
        mEventBus.register(this);
        loadLetters();
    }

    @Override
    public void onPause() {
        mEventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void showLoading(boolean active) {
        mSwipeRefreshLayout.setRefreshing(active);
    }

    @Override
    public void showErrorView() {
        SnackbarUtils.makeSnackbar(mRecyclerView, R.string.error_loading_letters, 4).show();
    }

    @Override
    public void showNoConnection() {
        SnackbarUtils.makeSnackbar(mRecyclerView, R.string.error_network, 4).show();
    }

    @Override
    public void removeLetter(Message2 msg) {
        mLetterListAdapter.removeItem(msg);
    }

    @Override
    public void showLetters(List<Message2> letters) {
        mRecyclerView.setVisibility(View.VISIBLE);
        messageEmptyList.setVisibility(View.GONE);

        Timber.d("letters %s", letters.size());
        mLetterListAdapter.setLetters(letters);
        mLetterListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyMessage() {
        // The adapter is cleared as well as hidden, so old rows do not reappear the next time the
        // list is shown.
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

    /**
     * A success clears the banner and resets errorState, so the next error of any kind is shown
     * again.
     */
    @Subscribe
    public void onAccountSynchronizationCompleted(ResultHolder resultHolder) {
        errorView.setVisibility(View.GONE);
        errorState = 0;

        loadLetters();
    }

    @Subscribe
    public void onAccountSynchronizationError(ErrorResult errorResult) {
        Timber.d("onError %s", errorResult.error.toString());

        // The error must be a MailException, or the cast throws. The checks run in order: auth,
        // SSL, connection. For example, with errorState 1 and an error that has both auth and
        // connection faults, the first check fails on state, SSL is false, and the third check
        // shows the connection message and sets errorState to 3.
        if (((MailException) errorResult.error).hasAuthError() && errorState != 1) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(errorResult.account.getEmail() + " - "
                    + getString(R.string.account_setup_failed_dlg_server_message_imap));
            errorState = 1;
        } else if (((MailException) errorResult.error).isSslError() && errorState != 2) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(errorResult.account.getEmail() + " - "
                    + getString(R.string.account_setup_failed_security));
            errorState = 2;
        } else if (((MailException) errorResult.error).hasConnectionError() && errorState != 3) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(errorResult.account.getEmail() + " - "
                    + getString(R.string.account_setup_failed_ioerror));
            errorState = 3;
        }
    }
}
