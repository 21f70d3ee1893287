/*
 * Supplies MailService instances to the injection framework. get builds a new MailService on every
 * call and takes a fresh session manager from the wrapped provider each time. The static create
 * and newInstance let callers build the factory or a service directly. Nothing here caches, so any
 * single-instance reuse depends on whoever holds this provider.
 */
package ua.belvavex.mdmaillite.data.remote;

import javax.inject.Provider;

public final class MailServiceFactory implements Provider<MailService> {
    //~ Instance fields ==============================================================================================|

    private final Provider<MailSessionManager> provider;

    //~ Constructors =================================================================================================|

    public MailServiceFactory(Provider<MailSessionManager> provider) {
        this.provider = provider;
    }

    //~ Methods ======================================================================================================|

    public static MailServiceFactory create(Provider<MailSessionManager> provider) {
        return new MailServiceFactory(provider);
    }

    public static MailService newInstance(MailSessionManager sessionManager) {
        return new MailService(sessionManager);
    }

    @Override public MailService get() {
        return newInstance(provider.get());
    }
}
