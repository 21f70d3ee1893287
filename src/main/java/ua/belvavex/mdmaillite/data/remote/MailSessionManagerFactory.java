/*
 * Provider whose get() builds a new MailSessionManager on every call. getInstance shares one
 * factory, created on first use by the holder class's static initialization.
 */
package ua.belvavex.mdmaillite.data.remote;

import javax.inject.Provider;

public final class MailSessionManagerFactory implements Provider<MailSessionManager> {

  public static MailSessionManagerFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static MailSessionManager provideSessionManager() {
    return new MailSessionManager();
  }

  @Override
  public MailSessionManager get() {
    return provideSessionManager();
  }

  private static final class SingletonHolder {
    private static final MailSessionManagerFactory INSTANCE = new MailSessionManagerFactory();
  }
}
