package ua.belvavex.mdmaillite.ui.view;

import ua.belvavex.mdmaillite.storage.AttachmentHelper;

public final class ZIPFragmentInjector {
    public static void injectFileProviderHelper(ZIPFragment instance, AttachmentHelper helper) {
        instance.mFileProviderHelper = helper;
    }
}
