/*
 * Static helpers that assign a presenter, a letter adapter, a group adapter and an event bus
 * directly into a LetterListFragment's fields. Each one simply overwrites its field, so they must
 * run before the fragment uses those members.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import com.squareup.otto.Bus;

import ua.belvavex.mdmaillite.ui.letters_group.LetterGroupAdapter;

public final class LetterListFragmentInjector {
    public static void injectPresenter(LetterListFragment instance, LetterListPresenter presenter) {
        instance.mLetterListPresenter = presenter;
    }

    public static void injectAdapter(LetterListFragment instance, LetterListAdapter adapter) {
        instance.mLetterListAdapter = adapter;
    }

    public static void injectGroupAdapter(LetterListFragment instance, LetterGroupAdapter groupAdapter) {
        instance.mLetterGroupAdapter = groupAdapter;
    }

    public static void injectBus(LetterListFragment instance, Bus eventBus) {
        instance.mEventBus = eventBus;
    }
}
