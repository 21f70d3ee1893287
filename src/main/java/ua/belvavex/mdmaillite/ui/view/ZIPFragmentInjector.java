/*
 * Sets a ZIPFragment's AttachmentHelper field directly, supplying the helper from outside the
 * fragment.
 */
package ua.belvavex.mdmaillite.ui.view;

import ua.belvavex.mdmaillite.storage.AttachmentHelper;

public final class ZIPFragmentInjector {
    public static void injectAttachmentHelper(ZIPFragment instance, AttachmentHelper helper) {
        instance.mFileProviderHelper = helper;
    }
}
