/*
 * Shows a list of Account2 entries, one email per row, and publishes row taps as a stream.
 * setAccounts swaps the backing list without notifying, so the caller must call
 * notifyDataSetChanged, as AccountsFragment does. onBindViewHolder sets a click listener that
 * pushes that row's account into the subject behind itemClicks.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;

public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.AccountViewHolder> {

    /**
     * A PublishSubject replays nothing, so a subscriber gets only the taps made after it
     * subscribes.
     */
    private final PublishSubject<Account2> selectionSubject = PublishSubject.create();
    private List<Account2> accounts = new ArrayList<>();

    @Inject
    AccountsAdapter() {
    }

    private void onItemClick(Account2 account, View view) {
        selectionSubject.onNext(account);
    }

    public Observable<Account2> itemClicks() {
        // asObservable hides the subject, so callers can listen but cannot push items.
        return selectionSubject.asObservable();
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        final Account2 account = accounts.get(position);

        holder.accountMail.setText(account.getEmail());

        // The listener is set again on every bind, so a recycled row reports the account it now
        // shows.
        holder.itemView.setOnClickListener(v -> onItemClick(account, v));
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_email, parent, false);
        return new AccountViewHolder(v);
    }

    public void setAccounts(List<Account2> accounts) {
        // Keeps the given list itself. It must not be null, since getItemCount calls size() on it.
        this.accounts = accounts;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.account_mail)
        TextView accountMail;

        public AccountViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
