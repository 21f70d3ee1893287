/*
 * Hands out a new adapter on every get() call; newInstance builds one the same way without a
 * provider.
 */
package ua.belvavex.mdmaillite.ui.letters_group;

import javax.inject.Provider;

public final class LetterGroupAdapterFactory implements Provider<LetterGroupAdapter> {
  @Override
  public LetterGroupAdapter get() {
    return new LetterGroupAdapter();
  }

  public static LetterGroupAdapter newInstance() {
    return new LetterGroupAdapter();
  }
}
