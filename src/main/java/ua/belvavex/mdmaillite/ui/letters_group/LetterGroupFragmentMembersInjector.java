/*
 * Sets each injected dependency of the fragment by assigning its package-visible field directly,
 * with one static method per field. The caller chooses the order, and no method checks for null or
 * for a value already set.
 */
package ua.belvavex.mdmaillite.ui.letters_group;

import com.squareup.otto.Bus;

import ua.belvavex.mdmaillite.ui.letters_list.LetterListAdapter;

public final class LetterGroupFragmentMembersInjector {
  public static void injectGroupAdapter(LetterGroupFragment instance,
      LetterGroupAdapter mLetterGroupAdapter) {
    instance.mLetterGroupAdapter = mLetterGroupAdapter;
  }

  public static void injectPresenter(LetterGroupFragment instance,
      LetterGroupPresenter mLetterGroupPresenter) {
    instance.mLetterGroupPresenter = mLetterGroupPresenter;
  }

  public static void injectAdapter(LetterGroupFragment instance,
      LetterListAdapter mLetterListAdapter) {
    instance.mLetterListAdapter = mLetterListAdapter;
  }

  public static void injectBus(LetterGroupFragment instance, Bus mEventBus) {
    instance.mEventBus = mEventBus;
  }
}
