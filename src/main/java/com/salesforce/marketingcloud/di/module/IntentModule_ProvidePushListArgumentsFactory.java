/*
 * Yields a String that IntentModule derives from the PushListFragment being injected. The fragment
 * comes from a provider, so this binding resolves only where a PushListFragment is bound, such as
 * the push-list subcomponent. get() fetches the fragment, and the static method calls the module
 * and rejects a null string.
 */
package com.salesforce.marketingcloud.di.module;

import com.salesforce.marketingcloud.push.list.ui.PushListFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IntentModule_ProvidePushListArgumentsFactory implements Factory<String> {
    private final IntentModule module;

    private final Provider<PushListFragment> pushListFragmentProvider;

    public IntentModule_ProvidePushListArgumentsFactory(IntentModule module,
                                                        Provider<PushListFragment> pushListFragmentProvider) {
        this.module = module;
        this.pushListFragmentProvider = pushListFragmentProvider;
    }

    @Override
    public String get() {
        return providePushListArguments(module, pushListFragmentProvider.get());
    }

    public static IntentModule_ProvidePushListArgumentsFactory create(
            IntentModule module,
            Provider<PushListFragment> pushListFragmentProvider) {
        return new IntentModule_ProvidePushListArgumentsFactory(module, pushListFragmentProvider);
    }

    public static String providePushListArguments(
            IntentModule instance,
            PushListFragment pushListFragment) {
        // If the module returns null for this fragment, injection fails here with
        // NullPointerException rather than passing null on.
        return Preconditions.checkNotNull(instance.providePushListArguments(pushListFragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
