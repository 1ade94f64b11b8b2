/*
 * Supplies the RxJava call adapter factory from DataModule to the graph; get() delegates to the
 * static provideCallAdapter, which rejects a null result.
 */
package com.salesforce.marketingcloud.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public final class DataModule_ProvideCallAdapterFactory implements Factory<RxJavaCallAdapterFactory> {
    private final DataModule module;

    public DataModule_ProvideCallAdapterFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public RxJavaCallAdapterFactory get() {
        return provideCallAdapter(module);
    }

    public static DataModule_ProvideCallAdapterFactory create(DataModule module) {
        return new DataModule_ProvideCallAdapterFactory(module);
    }

    /**
     * Static, so a caller holding a DataModule can get the value without a factory object; a null
     * from the module throws NullPointerException with the message below.
     */
    public static RxJavaCallAdapterFactory provideCallAdapter(DataModule instance) {
        return Preconditions.checkNotNull(instance.provideCallAdapter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
