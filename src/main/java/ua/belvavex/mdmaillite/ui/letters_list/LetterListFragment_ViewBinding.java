/*
 * Binds five views from a LetterListFragment's layout into its fields and clears them again. The
 * constructor looks up each view by id under the given root with Utils.findRequiredViewAsType,
 * which checks the view's type and fails with the quoted field name if the view is missing. unbind
 * nulls the same fields and drops the stored target.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class LetterListFragment_ViewBinding implements Unbinder {
    private LetterListFragment target;

    public LetterListFragment_ViewBinding(LetterListFragment target, View source) {
        super();
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.messageEmptyList = Utils.findRequiredViewAsType(source, R.id.messages_empty, "field 'messageEmptyList'", LinearLayout.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", LinearLayout.class);
        target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
    }

    @Override
    public void unbind() {
        LetterListFragment target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared."); else {
            this.target = null;
            target.mRecyclerView = null;
            target.mSwipeRefreshLayout = null;
            target.messageEmptyList = null;
            target.errorView = null;
            target.errorText = null;
        }
    }
}
