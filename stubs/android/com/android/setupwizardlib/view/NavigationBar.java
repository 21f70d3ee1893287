// Stand-in for the setup-wizard library (com.android.setupwizardlib.view.NavigationBar), which no
// registry serves here: a row with a Back and a Next button that report to a listener; only the
// members the app calls.
package com.android.setupwizardlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class NavigationBar extends LinearLayout {

    public interface NavigationBarListener {
        void onNavigateBack();

        void onNavigateNext();
    }

    private final Button backButton;
    private final Button nextButton;
    private NavigationBarListener listener;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        backButton = new Button(context);
        backButton.setText("Back");
        backButton.setOnClickListener(v -> {
            if (listener != null) listener.onNavigateBack();
        });
        addView(backButton);
        nextButton = new Button(context);
        nextButton.setText("Next");
        nextButton.setOnClickListener(v -> {
            if (listener != null) listener.onNavigateNext();
        });
        addView(nextButton);
    }

    public Button getBackButton() {
        return backButton;
    }

    public Button getNextButton() {
        return nextButton;
    }

    public void setNavigationBarListener(NavigationBarListener listener) {
        this.listener = listener;
    }
}
