/*
 * Puts the presenter into the activity's field, which onCreate then uses.
 */
package ua.belvavex.mdmaillite.ui.feedback;

public final class FeedbackActivityInjector {
  public static void injectPresenter(FeedbackActivity instance, FeedbackPresenter presenter) {
    instance.mPresenter = presenter;
  }
}
