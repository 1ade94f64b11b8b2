/*
 * Declares a Retrofit endpoint that fetches business-rule access and delivers the parsed response
 * as an RxJava Single.
 */
package com.salesforce.marketingcloud.data.service

import com.salesforce.marketingcloud.api.data.BusinessRuleAccessResponse

import retrofit2.http.GET

import rx.Single

interface FuelBusinessRuleService {
    @GET("internal/v1/access/businessrules")
    fun businessRuleAccess(): Single<BusinessRuleAccessResponse>
}
