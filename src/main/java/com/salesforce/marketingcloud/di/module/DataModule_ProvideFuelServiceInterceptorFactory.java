/*
 * Hands DataModule's FuelServiceInterceptor to the graph; it has no dependencies, so get() is a
 * direct call to the module plus a null check.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.data.http.FuelServiceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideFuelServiceInterceptorFactory implements Factory<FuelServiceInterceptor> {
  private final DataModule module;

  public DataModule_ProvideFuelServiceInterceptorFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public FuelServiceInterceptor get() {
    return provideFuelServiceInterceptor(module);
  }

  public static DataModule_ProvideFuelServiceInterceptorFactory create(DataModule module) {
    return new DataModule_ProvideFuelServiceInterceptorFactory(module);
  }

  /**
   * Throws NullPointerException with the message below if the module returns null, so injection
   * sites never receive null.
   */
  public static FuelServiceInterceptor provideFuelServiceInterceptor(DataModule instance) {
    return Preconditions.checkNotNull(instance.provideFuelServiceInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
