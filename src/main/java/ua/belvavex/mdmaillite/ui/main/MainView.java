/*
 * Callbacks MainPresenter uses to show user details, the current or default filter, and whether
 * the filter is visible.
 */
package ua.belvavex.mdmaillite.ui.main;

import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.ui.base.BaseView;

public interface MainView extends BaseView {
    void showUserInfo(String name, String login);
    void showFilter(SearchFilter filter);
    void showNoFilter();
    void setFilterVisible(boolean visible);
}
