/*
 * Supplies the CoroutineContextProvider from RepositoryModule; the push repository factory in this
 * package takes it as its third input.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.data.repository.CoroutineContextProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideCoroutineContextFactory implements Factory<CoroutineContextProvider> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideCoroutineContextFactory(RepositoryModule module) {
    this.module = module;
  }

  /**
   * Delegates to the static method, so direct callers and the graph share one path, including the
   * null check that throws NullPointerException.
   */
  @Override
  public CoroutineContextProvider get() {
    return provideCoroutineContext(module);
  }

  public static RepositoryModule_ProvideCoroutineContextFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideCoroutineContextFactory(module);
  }

  public static CoroutineContextProvider provideCoroutineContext(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideCoroutineContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
