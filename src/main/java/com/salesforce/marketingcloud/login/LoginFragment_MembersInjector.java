package com.salesforce.marketingcloud.login;

import com.salesforce.marketingcloud.data.service.FuelBusinessRuleService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field on LoginFragment. This runs from AndroidSupportInjection.inject in
 * onAttach.
 */
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<FuelBusinessRuleService> fuelBusinessRuleServiceProvider;

  public LoginFragment_MembersInjector(
      Provider<FuelBusinessRuleService> fuelBusinessRuleServiceProvider) {
    this.fuelBusinessRuleServiceProvider = fuelBusinessRuleServiceProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<FuelBusinessRuleService> fuelBusinessRuleServiceProvider) {
    return new LoginFragment_MembersInjector(fuelBusinessRuleServiceProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // get() is called once per injection, so each fragment gets whatever the binding's scope
    // provides.
    injectFuelBusinessRuleService(instance, fuelBusinessRuleServiceProvider.get());
  }

  public static void injectFuelBusinessRuleService(LoginFragment instance,
      FuelBusinessRuleService fuelBusinessRuleService) {
    // The field has no access modifier, so code in the same package can assign it directly.
    instance.fuelBusinessRuleService = fuelBusinessRuleService;
  }
}
