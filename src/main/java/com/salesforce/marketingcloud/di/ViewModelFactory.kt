/*
 * Dagger-backed ViewModelProvider factory that hands back one injected ViewModel type.
 */
package com.salesforce.marketingcloud.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Lazy

import javax.inject.Inject

class ViewModelFactory<VM : ViewModel> @Inject constructor(
        private val viewModel: Lazy<VM>) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked. Each call returns the VM from the Lazy, which creates it on the
     * first get() and reuses it afterwards.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return viewModel.get() as T
    }
}
