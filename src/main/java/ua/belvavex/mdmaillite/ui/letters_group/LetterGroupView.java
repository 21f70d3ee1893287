/*
 * Callbacks through which the presenter drives the screen: the refresh spinner, error messages,
 * filling or emptying the letter and group lists, and resetting read markers. The presenter calls
 * them on the main thread.
 */
package ua.belvavex.mdmaillite.ui.letters_group;

import java.util.List;

import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;
import ua.belvavex.mdmaillite.ui.base.BaseView;

public interface LetterGroupView extends BaseView {

    void setRefreshing(boolean refreshing);

    void showLoadError();

    void showNetworkError();

    void removeLetter(Message2 letter);

    void showLetters(List<Message2> letters);

    void showEmptyLetters();

    void showGroups(List<ServerEndpoint> groups);

    void showEmptyGroups();

    void resetAdapters();
}
