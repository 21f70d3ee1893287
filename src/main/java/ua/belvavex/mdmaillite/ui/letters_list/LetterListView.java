package ua.belvavex.mdmaillite.ui.letters_list;

import java.util.List;

import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;
import ua.belvavex.mdmaillite.ui.base.BaseView;

/**
 * The presenter calls showLoading(false) before it shows any result, empty or error view.
 */
interface LetterListView extends BaseView {

    /**
     * Show a view with a progress bar indicating a loading process.
     */
    void showLoading(boolean pullToRefresh);

    /**
     * Show a view with errors.
     */
    void showErrorView();


    void removeLetter(Message2 letter);

    /**
     * Shown instead of starting a sync when the device is offline.
     */
    void showNoConnection();

    /**
     * Show list of messages
     *
     */
    void showLetters(List<Message2> letters);

    void showEmptyMessage();

    void showGroups(List<ServerEndpoint> serverEndpoints);

    /**
     * Shown when a group query returns an empty list.
     */
    void showEmptyGroups();
}
