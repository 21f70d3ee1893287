// Stand-in for the setup-wizard library (com.android.setupwizardlib.SetupWizardLayout), which no
// registry serves here: a vertical layout with a header text, a progress bar, the children from
// XML and a NavigationBar at the bottom; only the members the app calls.
package com.android.setupwizardlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.setupwizardlib.view.NavigationBar;

public class SetupWizardLayout extends LinearLayout {

    private final TextView headerText;
    private final ProgressBar progressBar;
    private final NavigationBar navigationBar;

    public SetupWizardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerText = new TextView(context);
        addView(headerText);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        addView(progressBar);
        navigationBar = new NavigationBar(context);
        addView(navigationBar);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children from XML were added after the bar: keep the bar at the bottom.
        removeView(navigationBar);
        addView(navigationBar);
    }

    public void setHeaderText(int title) {
        headerText.setText(title);
    }

    public void setHeaderText(CharSequence title) {
        headerText.setText(title);
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public boolean isProgressBarShown() {
        return progressBar.getVisibility() == View.VISIBLE;
    }
}
