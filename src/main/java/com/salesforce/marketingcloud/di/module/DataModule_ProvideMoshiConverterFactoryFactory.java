/*
 * Supplies the MoshiConverterFactory from DataModule, which is the converter input of the Retrofit
 * client factory in this package.
 */
package com.salesforce.marketingcloud.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.moshi.MoshiConverterFactory;

public final class DataModule_ProvideMoshiConverterFactoryFactory implements Factory<MoshiConverterFactory> {
  private final DataModule module;

  public DataModule_ProvideMoshiConverterFactoryFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public MoshiConverterFactory get() {
    return provideMoshiConverterFactory(module);
  }

  public static DataModule_ProvideMoshiConverterFactoryFactory create(DataModule module) {
    return new DataModule_ProvideMoshiConverterFactoryFactory(module);
  }

  /**
   * Takes no input besides the module, so the module alone decides how the converter is set up; a
   * null result causes NullPointerException.
   */
  public static MoshiConverterFactory provideMoshiConverterFactory(DataModule instance) {
    return Preconditions.checkNotNull(instance.provideMoshiConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
