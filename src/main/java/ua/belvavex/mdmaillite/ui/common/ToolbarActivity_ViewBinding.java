/*
 * Looks up the toolbar and the ad banner by id in the given source view and stores them in a
 * ToolbarActivity's fields; unbind clears both and throws if called a second time. If either id is
 * missing from the source, the lookup throws.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import ua.belvavex.mdmaillite.R;

public class ToolbarActivity_ViewBinding implements Unbinder {
  private ToolbarActivity target;

  public ToolbarActivity_ViewBinding(ToolbarActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    ToolbarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mAdView = null;
  }
}
