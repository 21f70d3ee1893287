package ua.belvavex.mdmaillite.storage;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds AttachmentHelper instances for dependency injection: get pulls a Context from the
 * supplied provider on each call and passes it to the constructor through newInstance.
 */
public final class AttachmentHelperFactory implements Provider<AttachmentHelper> {
  private final Provider<Context> provider;

  public AttachmentHelperFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  public static AttachmentHelperFactory create(Provider<Context> provider) {
    return new AttachmentHelperFactory(provider);
  }

  public static AttachmentHelper newInstance(Context ctx) {
    return new AttachmentHelper(ctx);
  }

  @Override
  public AttachmentHelper get() {
    return newInstance(provider.get());
  }
}
