/*
 * Provider that asks an ApplicationModule for its event bus on every get call and rejects a null
 * result.
 */
package ua.belvavex.mdmaillite.injection.module;

import com.squareup.otto.Bus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventBusFactory implements Provider<Bus> {
  private final ApplicationModule module;

  public EventBusFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Bus get() {
    return provideEventBus(module);
  }

  public static EventBusFactory create(ApplicationModule module) {
    return new EventBusFactory(module);
  }

  /**
   * Each call reaches provideEventBus on the module, which builds a fresh Bus, so sharing one bus
   * depends on caching outside this class.
   */
  public static Bus provideEventBus(ApplicationModule instance) {
    Bus eventBus = instance.provideEventBus();
    Preconditions.checkNotNull(eventBus);
    return eventBus;
  }
}
