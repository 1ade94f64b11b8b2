/*
 * Lets LoginFragment be injected through its own subcomponent; the binding adds that
 * subcomponent's factory to Dagger's class-keyed map, so a dispatching injector can find it by the
 * fragment's class.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.login.LoginFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the key-value pair for {@link LoginFragment} and the subcomponent builder
 * class of it.
 */
@dagger.Module(subcomponents = AndroidInjectorsModule_ContributeLoginFragment.LoginFragmentSubcomponent.class)
public abstract class AndroidInjectorsModule_ContributeLoginFragment {
    private AndroidInjectorsModule_ContributeLoginFragment() {

    }

    @Binds
    @IntoMap
    @ClassKey(LoginFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginFragmentSubcomponent.Factory builderFactory);

    /**
     * Declares no modules, so injecting LoginFragment draws only on bindings visible from the
     * parent component.
     */
    @Subcomponent
    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LoginFragment> {

        }
    }
}
