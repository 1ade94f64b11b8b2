/*
 * Lets BusinessUnitActivity be injected through a per-activity subcomponent. The binding below
 * puts the subcomponent's factory into Dagger's map of injector factories, keyed by class, and
 * that factory builds the subcomponent that injects one activity.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.businessunit.BusinessUnitActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the key-value pair for {@link BusinessUnitActivity} and the subcomponent
 * builder class of it.
 */
@dagger.Module(subcomponents = AndroidInjectorsModule_ContributeBusinessUnitActivity.BusinessUnitActivitySubcomponent.class)
public abstract class AndroidInjectorsModule_ContributeBusinessUnitActivity {
    private AndroidInjectorsModule_ContributeBusinessUnitActivity() {

    }

    /**
     * The key is the exact activity class, so the injector factory is looked up by that class; a
     * second binding with the same key in this map fails the Dagger graph.
     */
    @Binds
    @IntoMap
    @ClassKey(BusinessUnitActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            BusinessUnitActivitySubcomponent.Factory builderFactory);

    @Subcomponent
    public interface BusinessUnitActivitySubcomponent extends AndroidInjector<BusinessUnitActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<BusinessUnitActivity> {

        }
    }
}
