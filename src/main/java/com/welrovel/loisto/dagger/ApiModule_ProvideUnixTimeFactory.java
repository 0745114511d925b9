/*
 * Gives the current time in whole seconds as a boxed Long; each get() asks the module again, so
 * two calls exactly one second apart return values that differ by 1.
 */
package com.welrovel.loisto.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideUnixTimeFactory implements Factory<Long> {
  private final ApiModule module;

  public ApiModule_ProvideUnixTimeFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return provideUnixTime(module);
  }

  public static ApiModule_ProvideUnixTimeFactory create(ApiModule module) {
    return new ApiModule_ProvideUnixTimeFactory(module);
  }

  public static Long provideUnixTime(ApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUnixTime());
  }
}
