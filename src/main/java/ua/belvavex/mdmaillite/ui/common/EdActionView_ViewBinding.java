/*
 * Connects an EdActionView to its inflated layout. The constructor looks up each required child by
 * id, casts it to the field's type and assigns it. It also wires three click targets (the
 * document-number group, the header group and the incoming-number group) to the view's handler
 * methods through debouncing listeners, and reads the copied-message string from resources. unbind
 * reverses this once: it drops its own target, nulls the view fields and removes the three click
 * listeners. A second call throws.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class EdActionView_ViewBinding implements Unbinder {
  private EdActionView target;

  /**
   * Kept, like headerView and inNumGroupView, only so unbind can detach the click listener set on
   * that view.
   */
  private View docNumberGroupView;

  private View headerView;

  private View inNumGroupView;

  public EdActionView_ViewBinding(final EdActionView target, View source) {
    this.target = target;

    View view;
    target.docCodeLabel = Utils.findRequiredViewAsType(source, R.id.ed_action_docCodeLabel, "field 'docCodeLabel'", TextView.class);
    target.docCodeValue = Utils.findRequiredViewAsType(source, R.id.ed_action_docCodeValue, "field 'docCodeValue'", TextView.class);
    target.docInNumLabel = Utils.findRequiredViewAsType(source, R.id.ed_action_docInNumLabel, "field 'docInNumLabel'", TextView.class);
    target.docInNumValue = Utils.findRequiredViewAsType(source, R.id.ed_action_docInNumValue, "field 'docInNumValue'", TextView.class);
    target.docInModifiedLabel = Utils.findRequiredViewAsType(source, R.id.ed_action_docInModifiedLabel, "field 'docInModifiedLabel'", TextView.class);
    target.docInModifiedValue = Utils.findRequiredViewAsType(source, R.id.ed_action_docInModifiedValue, "field 'docInModifiedValue'", TextView.class);
    target.docInIdLabel = Utils.findRequiredViewAsType(source, R.id.ed_action_docInIdLabel, "field 'docInIdLabel'", TextView.class);
    target.docInIdValue = Utils.findRequiredViewAsType(source, R.id.ed_action_docInIdValue, "field 'docInIdValue'", TextView.class);
    // This view is both a field and a click target. It is found once untyped, then cast for the
    // field and given the listener, and the description string names both uses for the failure
    // message.
    view = Utils.findRequiredView(source, R.id.ed_action_docNumberGroup, "field 'docNumberGroup' and method 'onNumberGroupClick'");
    target.docNumberGroup = Utils.castView(view, R.id.ed_action_docNumberGroup, "field 'docNumberGroup'", LinearLayout.class);
    docNumberGroupView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the current one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNumberGroupClick();
      }
    });
    target.docNumberLabel = Utils.findRequiredViewAsType(source, R.id.ed_action_docNumberLabel, "field 'docNumberLabel'", TextView.class);
    target.docNumberValue = Utils.findRequiredViewAsType(source, R.id.ed_action_docNumberValue, "field 'docNumberValue'", TextView.class);
    target.actionCodeLabel = Utils.findRequiredViewAsType(source, R.id.ed_action_actionCodeLabel, "field 'actionCodeLabel'", TextView.class);
    target.actionCodeValue = Utils.findRequiredViewAsType(source, R.id.ed_action_actionCodeValue, "field 'actionCodeValue'", TextView.class);
    target.actionDateLabel = Utils.findRequiredViewAsType(source, R.id.ed_action_actionDateLabel, "field 'actionDateLabel'", TextView.class);
    target.actionDateValue = Utils.findRequiredViewAsType(source, R.id.ed_action_actionDateValue, "field 'actionDateValue'", TextView.class);
    target.userNameLabel = Utils.findRequiredViewAsType(source, R.id.ed_action_userNameLabel, "field 'userNameLabel'", TextView.class);
    target.userNameValue = Utils.findRequiredViewAsType(source, R.id.ed_action_userNameValue, "field 'userNameValue'", TextView.class);
    target.orgCodeNameLabel = Utils.findRequiredViewAsType(source, R.id.ed_action_orgCodeNameLabel, "field 'orgCodeNameLabel'", TextView.class);
    target.orgCodeNameValue = Utils.findRequiredViewAsType(source, R.id.ed_action_orgCodeNameValue, "field 'orgCodeNameValue'", TextView.class);
    target.reasonLabel = Utils.findRequiredViewAsType(source, R.id.ed_action_reasonLabel, "field 'reasonLabel'", TextView.class);
    target.reasonValue = Utils.findRequiredViewAsType(source, R.id.ed_action_reasonValue, "field 'reasonValue'", TextView.class);
    target.mExpandItems = Utils.findRequiredViewAsType(source, R.id.ed_action_expand_items, "field 'mExpandItems'", LinearLayout.class);
    target.icon_expand = Utils.findRequiredViewAsType(source, R.id.ed_action_icon_expand, "field 'icon_expand'", AppCompatImageView.class);
    // The header has no field, only a click handler, so the view is kept only in headerView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.ed_action_title_group, "method 'onHeaderClick'");
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
    // The incoming-number group is likewise click-only; the copy handler reads docInNumValue and
    // docInNumLabel, which were bound above.
    view = Utils.findRequiredView(source, R.id.ed_action_docInNumGroup, "method 'onInNumGroupClick'");
    inNumGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInNumGroupClick();
      }
    });
    // Resources come from the source view's context. message_copied_he is filled before the
    // constructor returns, so it is set before any click handler can use it.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.message_copied_he = res.getString(R.string.message_copied_he);
  }

  @Override
  public void unbind() {
    EdActionView target = this.target;
    // target also marks whether unbind has already run. It is null after the first call, so a
    // repeat throws instead of working on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view's setters and click handlers need these fields, so none of them may run after
    // unbind.
    target.docCodeLabel = null;
    target.docCodeValue = null;
    target.docInNumLabel = null;
    target.docInNumValue = null;
    target.docInModifiedLabel = null;
    target.docInModifiedValue = null;
    target.docInIdLabel = null;
    target.docInIdValue = null;
    target.docNumberGroup = null;
    target.docNumberLabel = null;
    target.docNumberValue = null;
    target.actionCodeLabel = null;
    target.actionCodeValue = null;
    target.actionDateLabel = null;
    target.actionDateValue = null;
    target.userNameLabel = null;
    target.userNameValue = null;
    target.orgCodeNameLabel = null;
    target.orgCodeNameValue = null;
    target.reasonLabel = null;
    target.reasonValue = null;
    target.mExpandItems = null;
    target.icon_expand = null;

    // Removing the listeners stops the views from calling back into the unbound target. The
    // message string field on the target is left set.
    docNumberGroupView.setOnClickListener(null);
    docNumberGroupView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    inNumGroupView.setOnClickListener(null);
    inNumGroupView = null;
  }
}
