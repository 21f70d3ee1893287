/*
 * A screen with no layout that only routes. On create it injects a StartRouter and starts the
 * intent that router returns. It then finishes itself in onPostResume, so it does not stay on the
 * back stack.
 */
package ua.belvavex.mdmaillite.ui;

import android.os.Bundle;

import javax.inject.Inject;

import ua.belvavex.mdmaillite.storage.StartRouter;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;

public class LauncherActivity extends BaseActivity {

    @Inject
    StartRouter mLauncherHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectLauncherActivity(this);
        startActivity(mLauncherHelper.getStartIntent());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        finish();
    }
}
