/*
 * Writes the DataManager straight into LetterActivity's package-visible field, so this class has
 * to stay in the same package.
 */
package ua.belvavex.mdmaillite.ui.letter;

import ua.belvavex.mdmaillite.domain.DataManager;

public final class LetterActivityInjector {
  public static void injectDataManager(LetterActivity target, DataManager mDataManager) {
    target.mDataManager = mDataManager;
  }
}
