/*
 * Writes the presenter and the attachment helper straight into LetterFragment's package-visible
 * fields. Each method sets one field and does nothing else.
 */
package ua.belvavex.mdmaillite.ui.letter;

import ua.belvavex.mdmaillite.storage.AttachmentHelper;

public final class LetterFragmentInjector {
  public static void injectPresenter(LetterFragment target, LetterPresenter mLetterPresenter) {
    target.mLetterPresenter = mLetterPresenter;
  }

  public static void injectAttachmentHelper(LetterFragment target,
      AttachmentHelper mFileProviderHelper) {
    target.mFileProviderHelper = mFileProviderHelper;
  }
}
