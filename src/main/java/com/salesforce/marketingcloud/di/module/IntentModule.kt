/*
 * Supplies the push list fragment's TAB_KEY argument as a String. Missing arguments or a missing
 * key throw NullPointerException through the !! operators.
 */
package com.salesforce.marketingcloud.di.module

import com.salesforce.marketingcloud.push.list.ui.PushListFragment

import dagger.Module
import dagger.Provides

@Module
class IntentModule {

    @Provides
    fun providePushListArguments(pushListFragment: PushListFragment): String {
        return pushListFragment.arguments!!.getString("TAB_KEY")!!
    }
}
