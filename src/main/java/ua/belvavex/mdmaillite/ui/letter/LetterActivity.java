/*
 * Hosts the letter screen: it is started with an item id, adds a LetterFragment for that id on
 * first creation, and owns the toolbar that serves as title bar and back control. The fragment
 * reports the title through setTitle, which is mirrored onto the toolbar. Permission results go to
 * the first attached fragment.
 */
package ua.belvavex.mdmaillite.ui.letter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import javax.inject.Inject;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;

public class LetterActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@Inject
	DataManager mDataManager;
	private InterstitialAd interstitialAd;
	private boolean adLoaded = false;

	@BindString(R.string.interstitial_ad_unit_id)
	String mInterstitialAd_id;

	/**
	 * The "item_id" extra uses the same key that onCreate reads back and passes to
	 * LetterFragment.newInstance.
	 */
	public static Intent newIntent(Context context, String item_id) {
		Intent intent = new Intent(context, LetterActivity.class);
		intent.putExtra("item_id", item_id);
		return intent;
	}

	/**
	 * Needs mToolbar bound, so it must run after ButterKnife.bind. The navigation icon and the up
	 * action both route to onBackPressed.
	 */
	private void setupToolbar() {
		mToolbar.setTitle(R.string.app_name);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
	}

	/**
	 * Returning true marks the up action as handled once the back handling has run.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		if (adLoaded && interstitialAd.isLoaded())
			interstitialAd.show();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind looks up the toolbar, and injection must
		// come before any use of mDataManager.
		setContentView(R.layout.activity_letter);
		getActivityComponent().injectLetterActivity(this);
		ButterKnife.bind(this);
		setupToolbar();
		mDataManager.isTrialExpired();
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the existing fragment, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.item_letter_container, LetterFragment.newInstance(getIntent().getStringExtra("item_id")));
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		// Forward the result to the first fragment, if there is one.
		final List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments.size() > 0) {
			final Fragment fragment = fragments.get(0);

			fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else {
			super.onRequestPermissionsResult(
					requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Also copies the title onto the toolbar; LetterFragment.showMessage sets the first
	 * recipient's email here. Calling it before the views are bound would reach a null toolbar.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mToolbar.setTitle(title);
	}
}
