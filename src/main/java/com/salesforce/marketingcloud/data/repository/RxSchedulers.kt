/*
 * Holds Rx schedulers; PushRepository subscribes on io and observes on main.
 */
package com.salesforce.marketingcloud.data.repository

import com.salesforce.marketingcloud.OpenForTesting

import rx.Scheduler

@OpenForTesting
data class RxSchedulers(val main: Scheduler, val io: Scheduler, val computation: Scheduler)
