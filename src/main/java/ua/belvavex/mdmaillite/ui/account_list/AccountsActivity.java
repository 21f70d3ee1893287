/*
 * Hosts AccountsFragment in frame_content under a toolbar that serves as the support action bar.
 * The toolbar's up arrow, onSupportNavigateUp and the back key all go through onBackPressed. It
 * pops the fragment back stack, which AccountsFragment fills when it opens an account's
 * preferences, before leaving the activity, and then rebuilds the toolbar menu. The logout item
 * starts SignOutActivity whether the click arrives through onOptionsItemSelected or through the
 * listener set in setupMenu.
 */
package ua.belvavex.mdmaillite.ui.account_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.account.SignOutActivity;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;

public class AccountsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static Intent createIntent(Context context) {
        return new Intent(context, AccountsActivity.class);
    }

    /**
     * Called only from onBackPressed. The listener set here replaces the one the action bar put on
     * the toolbar, so later menu clicks are handled here instead of in onOptionsItemSelected.
     */
    private void setupMenu() {
        mToolbar.inflateMenu(R.menu.toolbar_accounts);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.account_logout:
                        startActivity(SignOutActivity.newIntent(getApplicationContext()));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void setupToolbar() {
        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        // Because mToolbar is the support action bar, its menu already holds the items from
        // onCreateOptionsMenu. Clearing it here and re-inflating in setupMenu keeps
        // toolbar_accounts from appearing twice.
        mToolbar.getMenu().clear();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }

        setupMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivityComponent().injectAccountsActivity(this);

        setContentView(R.layout.activity_content);
        // Binds mToolbar, which setupToolbar uses next.
        ButterKnife.bind(this);

        setupToolbar();

        // On recreation the fragment manager restores the existing AccountsFragment, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.add(R.id.frame_content, AccountsFragment.newInstance());

            transaction.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.toolbar_accounts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.account_logout:
                startActivity(SignOutActivity.newIntent(getApplicationContext()));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Keeps the saved state bundle from being empty.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Copies any activity title onto the toolbar; AccountsFragment.onStart sets its title this
        // way.
        mToolbar.setTitle(title);
    }
}
