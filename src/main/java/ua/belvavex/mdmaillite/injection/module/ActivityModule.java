/*
 * Dagger module that takes an activity yet stores and provides nothing.
 */
package ua.belvavex.mdmaillite.injection.module;

import android.app.Activity;

import dagger.Module;

@Module
public class ActivityModule {

  public ActivityModule(Activity activity) {
  }
}
