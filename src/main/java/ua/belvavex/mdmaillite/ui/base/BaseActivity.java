/*
 * Base for the app's activities: it lazily builds a per-activity injection component and wraps the
 * runtime-permission calls so they work on every API level.
 */
package ua.belvavex.mdmaillite.ui.base;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.component.ActivitySubcomponent;
import ua.belvavex.mdmaillite.component.DaggerActivityComponent;
import ua.belvavex.mdmaillite.injection.module.ActivityModule;

/**
 * Gives each screen its activity component, built once from the application's component.
 */
public class BaseActivity extends AppCompatActivity {

    private ActivitySubcomponent activityComponent;

    public ActivitySubcomponent getActivityComponent() {
        // The component is built on the first call only, so later calls return the same
        // subcomponent. This activity is passed to ActivityModule, which ties the component to
        // this instance.
        if (activityComponent == null) {
            activityComponent = DaggerActivityComponent.builder()
                    .component(MDApplication.from(this).getAppComponent())
                    .build()
                    .activitySubcomponent(new ActivityModule(this));
        }
        return activityComponent;
    }

    public boolean hasPermission(String permission) {
        // Before Android M, permissions are granted at install time, so the check returns true
        // there without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionsSafely(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }
}
