package ua.belvavex.mdmaillite.injection.module;

import javax.inject.Provider;

/**
 * Keeps no cache. Two get() calls give two distinct objects, because provideEventBus uses new.
 */
public final class EventBusFactory implements Provider<i.b.a.b> {
  private final ApplicationModule module;

  public EventBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public i.b.a.b get() {
    return provideEventBus(module);
  }

  public static EventBusFactory create(ApplicationModule module) {
    return new EventBusFactory(module);
  }

  /**
   * Static entry point, used without a factory instance. Each call reaches the module's
   * constructor call.
   */
  public static i.b.a.b provideEventBus(ApplicationModule instance) {
    i.b.a.b eventBus = instance.provideEventBus();
    dagger.a.b.d(eventBus);
    return eventBus;
  }
}
