/*
 * Supplies the RxSchedulers from RepositoryModule, which is the second input of the push
 * repository factory in this package.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.data.repository.RxSchedulers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideRxSchedulerFactory implements Factory<RxSchedulers> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideRxSchedulerFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public RxSchedulers get() {
    return provideRxScheduler(module);
  }

  public static RepositoryModule_ProvideRxSchedulerFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideRxSchedulerFactory(module);
  }

  /**
   * Returns the module's schedulers unchanged after the non-null check, which throws
   * NullPointerException with the message below on null.
   */
  public static RxSchedulers provideRxScheduler(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideRxScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
