/*
 * Registers PushListFragment for injection through a subcomponent, whose factory the abstract
 * binding places in Dagger's class-keyed map of injector factories.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.push.list.ui.PushListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the key-value pair for {@link PushListFragment} and the subcomponent builder
 * class of it.
 */
@dagger.Module(subcomponents = AndroidInjectorsModule_ContributePushListFragment.PushListFragmentSubcomponent.class)
public abstract class AndroidInjectorsModule_ContributePushListFragment {
    private AndroidInjectorsModule_ContributePushListFragment() {

    }

    @Binds
    @IntoMap
    @ClassKey(PushListFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PushListFragmentSubcomponent.Factory builderFactory);

    /**
     * Installs IntentModule. The fragment passed to the factory is bound inside this subcomponent,
     * and that is what lets IntentModule's push-list argument binding take a PushListFragment.
     */
    @Subcomponent(modules = IntentModule.class)
    public interface PushListFragmentSubcomponent extends AndroidInjector<PushListFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<PushListFragment> {

        }
    }
}
