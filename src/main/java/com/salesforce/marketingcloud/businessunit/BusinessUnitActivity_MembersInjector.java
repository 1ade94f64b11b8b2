/*
 * Fills BusinessUnitActivity's fuelBusinessRuleService field from a Provider. injectMembers asks
 * the provider for a value on each call and hands it to the static setter. The setter assigns the
 * field directly, so that field must be visible within this package.
 */
package com.salesforce.marketingcloud.businessunit;

import com.salesforce.marketingcloud.data.service.FuelBusinessRuleService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BusinessUnitActivity_MembersInjector implements MembersInjector<BusinessUnitActivity> {
  private final Provider<FuelBusinessRuleService> fuelBusinessRuleServiceProvider;

  public BusinessUnitActivity_MembersInjector(
      Provider<FuelBusinessRuleService> fuelBusinessRuleServiceProvider) {
    this.fuelBusinessRuleServiceProvider = fuelBusinessRuleServiceProvider;
  }

  public static MembersInjector<BusinessUnitActivity> create(
      Provider<FuelBusinessRuleService> fuelBusinessRuleServiceProvider) {
    return new BusinessUnitActivity_MembersInjector(fuelBusinessRuleServiceProvider);
  }

  @Override
  public void injectMembers(BusinessUnitActivity instance) {
    // The provider is queried once for each injected instance.
    injectFuelBusinessRuleService(instance, fuelBusinessRuleServiceProvider.get());
  }

  /**
   * Static, so the field can be set without building an injector.
   */
  public static void injectFuelBusinessRuleService(BusinessUnitActivity instance,
      FuelBusinessRuleService fuelBusinessRuleService) {
    instance.fuelBusinessRuleService = fuelBusinessRuleService;
  }
}
