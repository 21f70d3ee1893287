/*
 * Binds the fragment's five view fields to views found by id in the inflated layout. unbind nulls
 * the same five fields so the fragment lets go of the view tree.
 */
package ua.belvavex.mdmaillite.ui.letters_group;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class LetterGroupFragment_ViewBinding implements Unbinder {
  private LetterGroupFragment target;

  public LetterGroupFragment_ViewBinding(LetterGroupFragment target, View source) {
    this.target = target;

    // Each lookup needs the view to exist and to be of the given class. The quoted name identifies
    // the field if a lookup fails.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.messageEmptyList = Utils.findRequiredViewAsType(source, R.id.messages_empty, "field 'messageEmptyList'", LinearLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", LinearLayout.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
  }

  @Override
  public void unbind() {
    LetterGroupFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.messageEmptyList = null;
    target.errorView = null;
    target.errorText = null;
  }
}
