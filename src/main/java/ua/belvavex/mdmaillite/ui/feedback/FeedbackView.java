/*
 * Callbacks that FeedbackPresenter makes while sending feedback, invoked on the main thread.
 */
package ua.belvavex.mdmaillite.ui.feedback;

import ua.belvavex.mdmaillite.ui.base.BaseView;

public interface FeedbackView extends BaseView {
    void showProgress(final boolean show);
    void showSendError();
    void showNoInternetError();
    void onFeedbackSent();
}
