/*
 * Keeps the single view a presenter drives. attachView stores it, and detachView and onDestroy
 * clear it. checkViewAttached lets callers fail fast before they use a view that is gone.
 */
package ua.belvavex.mdmaillite.ui.base;

/**
 * Holds the view a presenter drives between attachView and detachView.
 */
public class BasePresenter<V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) throw new IllegalStateException("View is not attached");
    }

    public void onDestroy() {
        detachView();
    }
}
