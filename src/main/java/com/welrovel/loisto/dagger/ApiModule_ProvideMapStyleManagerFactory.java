/*
 * Returns the module's map style manager on each get(). No dependencies are resolved, since the
 * module constructs the implementation class itself, and a null result throws.
 */
package com.welrovel.loisto.dagger;

import com.welrovel.loisto.managers.MapStyleManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideMapStyleManagerFactory implements Factory<MapStyleManager> {
  private final ApiModule module;

  public ApiModule_ProvideMapStyleManagerFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public MapStyleManager get() {
    return provideMapStyleManager(module);
  }

  public static ApiModule_ProvideMapStyleManagerFactory create(ApiModule module) {
    return new ApiModule_ProvideMapStyleManagerFactory(module);
  }

  /**
   * Static form, for callers that hold the module.
   */
  public static MapStyleManager provideMapStyleManager(ApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMapStyleManager());
  }
}
