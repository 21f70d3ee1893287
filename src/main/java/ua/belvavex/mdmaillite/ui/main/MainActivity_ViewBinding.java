/*
 * Binds MainActivity's views: the constructor looks up each view by id in the given root and
 * stores it in the activity's matching field, and also reads one header padding from resources.
 * unbind releases those view fields and can run only once per binding object.
 */
package ua.belvavex.mdmaillite.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.common.FilterPanelView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so each of these views must be in the layout.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
    target.mDrawerMain = Utils.findRequiredViewAsType(source, R.id.drawer_main, "field 'mDrawerMain'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.mNavigationVersion = Utils.findRequiredViewAsType(source, R.id.navigation_version, "field 'mNavigationVersion'", TextView.class);
    target.mFilterContainer = Utils.findRequiredViewAsType(source, R.id.filter_view, "field 'mFilterContainer'", NavigationView.class);
    target.mFilterPanelView = Utils.findRequiredViewAsType(source, R.id.filter_panel, "field 'mFilterPanelView'", FilterPanelView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_panel_set, "field 'mRecyclerView'", RecyclerView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    // This is not a view, so it is read once as whole pixels through getDimensionPixelSize and is
    // left in place by unbind.
    target.navigationTopPadding = source.getContext().getResources().getDimensionPixelSize(R.dimen.navigation_header_top_padding);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind hits the check above and throws.
    this.target = null;

    target.mToolbar = null;
    target.mDrawerMain = null;
    target.mNavigationView = null;
    target.mNavigationVersion = null;
    target.mFilterContainer = null;
    target.mFilterPanelView = null;
    target.mRecyclerView = null;
    target.mAdView = null;
  }
}
