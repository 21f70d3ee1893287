/*
 * Sets an IMFXFragment's AttachmentHelper field directly, supplying the helper from outside the
 * fragment.
 */
package ua.belvavex.mdmaillite.ui.view;

import ua.belvavex.mdmaillite.storage.AttachmentHelper;

public final class IMFXFragmentInjector {
    public static void injectAttachmentHelper(IMFXFragment instance, AttachmentHelper helper) {
        instance.mFileProviderHelper = helper;
    }
}
