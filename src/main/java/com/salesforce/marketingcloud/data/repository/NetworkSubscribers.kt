/*
 * Subscribes to an RxJava Single so that every error first goes to the navigation interface's
 * logoutOn401, then to the caller's error handler.
 */
package com.salesforce.marketingcloud.data.repository

import com.salesforce.marketingcloud.core.utilities.AndroidNavigationInterface
import rx.Single
import rx.Subscription
import rx.exceptions.OnErrorNotImplementedException

private val onNextStub: (Any) -> Unit = { _ -> }
/**
 * The default error handler rethrows as OnErrorNotImplementedException, so a failure with no
 * handler is raised rather than dropped.
 */
private val onErrorStub: (Throwable) -> Unit = { throw OnErrorNotImplementedException(it) }

fun <T : Any> Single<T>.networkSubscribeBy(
        androidNavigation: AndroidNavigationInterface,
        onSuccess: (T) -> Unit = onNextStub,
        onError: (Throwable) -> Unit = onErrorStub): Subscription = this.doOnError { e -> androidNavigation.logoutOn401(e) }.subscribe(onSuccess, onError)
