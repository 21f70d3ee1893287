/*
 * Connects HTMLFragment to its layout: the constructor finds the view with id webView and stores
 * it in mWebView, and unbind sets that field back to null.
 */
package ua.belvavex.mdmaillite.ui.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class HTMLFragment_ViewBinding implements Unbinder {
  private HTMLFragment target;

  public HTMLFragment_ViewBinding(HTMLFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    HTMLFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
