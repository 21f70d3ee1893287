/*
 * Binds LetterActivity's toolbar from the given view and its ad unit id string from resources, and
 * releases the toolbar again on unbind.
 */
package ua.belvavex.mdmaillite.ui.letter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class LetterActivity_ViewBinding implements Unbinder {
  private LetterActivity target;

  public LetterActivity_ViewBinding(LetterActivity target, View source) {
    this.target = target;

    // A missing toolbar id or a view of the wrong type makes this lookup throw instead of leaving
    // the field null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    Context context = source.getContext();
    Resources resources = context.getResources();
    target.mInterstitialAd_id = resources.getString(R.string.interstitial_ad_unit_id);
  }

  @Override
  public void unbind() {
    LetterActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws. Only the toolbar is
    // cleared; the string stays set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
