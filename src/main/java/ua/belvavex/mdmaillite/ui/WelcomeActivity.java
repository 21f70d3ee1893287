/*
 * Shows a welcome text that can scroll, with an agree button. Dependencies are injected and the
 * views are bound in onCreate, so both are ready before any click arrives. Agreeing records the
 * flag in DataManager's pay state and then starts whatever intent StartRouter returns.
 */
package ua.belvavex.mdmaillite.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.StartRouter;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.welcome_text)
    TextView mText;
    @Inject
    DataManager mDataManager;
    @Inject
    StartRouter mLauncherHelper;

    /**
     * With topPriority true, NEW_TASK|CLEAR_TASK makes this screen the only activity in a fresh
     * task, which drops every screen opened before it. With false the intent carries no flags.
     */
    public static Intent newIntent(Context ctx, boolean topPriority) {
        Intent intent = new Intent(ctx, WelcomeActivity.class);
        if (topPriority) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectWelcomeActivity(this);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // Lets the TextView scroll its own long content without being wrapped in a ScrollView.
        mText.setMovementMethod(new ScrollingMovementMethod());
    }

    @OnClick(R.id.welcome_agree)
    void onAgree() {
        // The flag is stored before the router is asked, so the intent the router computes already
        // sees that the user agreed.
        mDataManager.getPayState().setWelcomeAgreed();
        startActivity(mLauncherHelper.getStartIntent());
    }
}
