package ua.belvavex.mdmaillite.ui.letters_group;

import i.b.a.b;

import ua.belvavex.mdmaillite.ui.letters_list.LetterListAdapter;

/**
 * Plain setters for the four injected members. They assign package-private fields directly, so
 * those fields must keep that visibility.
 */
public final class LetterGroupFragmentMembersInjector {
  public static void injectLetterGroupAdapter(LetterGroupFragment instance,
      LetterGroupAdapter mLetterGroupAdapter) {
    instance.mLetterGroupAdapter = mLetterGroupAdapter;
  }

  public static void injectLetterGroupPresenter(LetterGroupFragment instance,
      LetterGroupPresenter mLetterGroupPresenter) {
    instance.mLetterGroupPresenter = mLetterGroupPresenter;
  }

  public static void injectLetterListAdapter(LetterGroupFragment instance,
      LetterListAdapter mLetterListAdapter) {
    instance.mLetterListAdapter = mLetterListAdapter;
  }

  public static void injectEventBus(LetterGroupFragment instance, b mEventBus) {
    instance.mEventBus = mEventBus;
  }
}
