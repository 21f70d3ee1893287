/*
 * Connects XPSActivity to its layout: the constructor finds the Toolbar with id toolbar and the
 * WebView with id webView and stores them in their fields; a missing view makes the lookup fail.
 */
package ua.belvavex.mdmaillite.ui.view;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class XPSActivity_ViewBinding implements Unbinder {
  private XPSActivity target;

  public XPSActivity_ViewBinding(XPSActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    XPSActivity target = this.target;
    // A second unbind throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mWebView = null;
  }
}
