package com.salesforce.marketingcloud.permission;

import android.util.LongSparseArray;

import com.salesforce.marketingcloud.data.model.BusinessRuleAccessModel;
import com.salesforce.marketingcloud.permission.object.AppProvision;
import com.salesforce.marketingcloud.permission.object.AppProvisionType;
import com.salesforce.marketingcloud.permission.object.Permission;
import com.salesforce.marketingcloud.permission.object.PermissionType;

import java.util.HashMap;
import java.util.List;

/**
 * This class will give access to other objects within the SDK to see if the user was provisioned or given permission to
 * access a mobile SDK's features
 */
public enum PermissionManager {

   /**
    * The single shared instance holds the state that every check below reads, so one set or clear
    * call affects the whole SDK.
    */
   INSTANCE;

   private BusinessRuleAccessModel businessRuleAccessModel;
   private LongSparseArray<Permission> mPermissions;
   private HashMap<String, AppProvision> mAppProvisions;

   /**
    * Clears the permissions, the app provisions and the business rule access model.
    */
   public void clear() {
      if (this.mPermissions != null) {
         this.mPermissions.clear();
         mPermissions = null;
      }

      if (this.mAppProvisions != null) {
         this.mAppProvisions.clear();
         mAppProvisions = null;
      }
      // After clear, permissionsHaveLoaded is false, every permission and provision check is
      // false, and isAnalyticsEnabled falls back to true.
      businessRuleAccessModel = null;

   }

   /**
    * Remove an individual permission from the SparseArray.
    *
    * @param permission the permission to remove
    * @return true if the permission was found and deleted, otherwise return false.
    */
   public boolean removePermission(PermissionType permission) {
      // Before anything is loaded, or after clear, there is nothing to remove.
      if (this.mPermissions == null) {
         return false;
      }
      if (this.mPermissions.get(permission.getPermissionId()) != null) {
         this.mPermissions.delete(permission.getPermissionId());
         return true;
      }
      return false;
   }

   /**
    * Sets the permissions into a LongSparseArray keyed by permission id.
    *
    * @param permissions a list of permission objects.
    */
   public void setPermissions(List<Permission> permissions) {
      // This replaces the previous array rather than merging into it. An empty list still leaves a
      // non-null array, which counts as loaded.
      this.mPermissions = new LongSparseArray<>(permissions.size());
      for (Permission permission : permissions) {
         // If two permissions share an id, the later one in the list wins.
         this.mPermissions.put(permission.getId(), permission);
      }

   }

   /**
    * Sets the AppProvisions into a HashMap.
    *
    * @param appProvisions a list of AppProvision objects.
    */
   public void setAppProvisions(List<AppProvision> appProvisions) {
      // Entries are keyed by getName() but looked up by getProvisionName(), so the two must match
      // for isProvisioned to find them.
      this.mAppProvisions = new HashMap<>(appProvisions.size());
      for (AppProvision appProvision : appProvisions) {
         // If two provisions share a name, the later one in the list wins.
         this.mAppProvisions.put(appProvision.getName(), appProvision);
      }
   }

   public void setBusinessRuleAccessModel(BusinessRuleAccessModel model) {
      this.businessRuleAccessModel = model;
   }

   /**
    * Checks to see if the permissions are loaded and ready to use.
    *
    * @return true if they are ready, false otherwise.
    */
   public boolean permissionsHaveLoaded() {
      // All three sets must have been supplied. Empty lists still count as loaded.
      return (mPermissions != null && mAppProvisions != null && businessRuleAccessModel != null);
   }

   /**
    * Checks to see if the user can access the Email List.
    *
    * @return true if the user has permissions to EMAIL_ACCESS, EMAIL_TRACKING_VIEW and EMAIL_VIEW/EMAIL_UPDATE
    * and Email is provisioned, otherwise false.
    */
   private boolean isEmailListAccessible() {
      // Either EMAIL_VIEW or EMAIL_UPDATE is enough, but both EMAIL_ACCESS and EMAIL_TRACKING_VIEW
      // are required.
      return (hasPermission(PermissionType.EMAIL_ACCESS)
            && hasPermission(PermissionType.EMAIL_TRACKING_VIEW)
            && (hasPermission(PermissionType.EMAIL_VIEW) || hasPermission(PermissionType.EMAIL_UPDATE))
            && isProvisioned(AppProvisionType.EMAIL));
   }

   /**
    * Checks to see if the user can access Email.
    *
    * @return true if the Email List is accessible, otherwise false.
    */
   public boolean isEmailAccessible() {
      return isEmailListAccessible();
   }

   /**
    * Checks if the user has permission to update an email.
    *
    * @return true if the user has permission to update the email.
    */
   public boolean hasPermissionToUpdateEmail() {
      return (isEmailListAccessible()
            && hasPermission(PermissionType.EMAIL_SEND));
   }

   /**
    * Checks if the user has permission to update Automation Studio.
    *
    * @return true if the user has permission to create, edit, execute and delete in Automation Studio.
    */
   public boolean hasPermissionToUpdateAutomationStudio() {
      return (isAutomationStudioAccessible() && hasPermission(PermissionType.AUTO_STUDIO_CREATE_EDIT_EXECUTE) && hasPermission(PermissionType.AUTO_STUDIO_EXECUTE_API) && hasPermission(PermissionType.AUTO_STUDIO_DELETE_EXECUTE));
   }

   /**
    * Checks to see if the user can access the Campaign List.
    *
    * @return true if Campaigns are provisioned, otherwise false.
    */
   private boolean isCampaignListAccessible() {
      return (isProvisioned(AppProvisionType.CAMPAIGNS));
   }

   /**
    * Checks to see if the user can access the Journey Builder List.
    *
    * @return true if the user has permission, otherwise false.
    */
   public boolean isJourneyBuilderAccessible() {
      // Until setBusinessRuleAccessModel has been called, this is false even when the provision
      // and permission are present.
      return isProvisioned(AppProvisionType.JOURNEY_BUILDER)
            && hasPermission(PermissionType.JOURNEY_BUILDER_ACCESS) && (businessRuleAccessModel != null && businessRuleAccessModel.getHasJourneyBuilderAccess());
   }

   public boolean hasCalendarPermissions() {
      return hasPermission(PermissionType.CALENDAR_ACCESS);
   }

   /**
    * Checks to see if the user can access the Automation Studio List.
    *
    * @return true if the user has permission, otherwise false.
    */
   public boolean isAutomationStudioAccessible() {
      return (isProvisioned(AppProvisionType.AUTOMATION_STUDIO) && hasPermission(PermissionType.AUTO_STUDIO_ACCESS));
   }

   /**
    * Checks to see if the user can access the Mobile Push List / Messages.
    *
    * @return true if the user has permission, otherwise false.
    */
   public boolean isMobilePushAccessible() {
      return (isProvisioned(AppProvisionType.MOBILE_PUSH)) && hasPermission(PermissionType.MOBILE_PUSH_ACCESS);
   }

   /**
    * Based on the AppProvision, determine if Mobile Push analytics is enabled for the account
    *
    * @return false if {@link #mAppProvisions} contains a mapping for {@link AppProvisionType#MARKETING_CLOUD} whose
    * tracking is disabled, true otherwise
    */
   public boolean isAnalyticsEnabled() {
      if (mAppProvisions == null) {
         // Unlike the other checks, this defaults to enabled when provisions have not been loaded.
         return true;
      }
      AppProvision provision = mAppProvisions.get(AppProvisionType.MARKETING_CLOUD.getProvisionName());
      // A missing MARKETING_CLOUD entry also counts as enabled. Only an entry with tracking
      // disabled turns analytics off.
      return provision == null || provision.isTrackingEnabled();
   }

   /**
    * Check if the user has a permission based on its id.
    *
    * @param permission the permission for which to check.
    * @return true if the user has the permission, otherwise false.
    */
   private boolean hasPermission(PermissionType permission) {
      // A permission that is present but has getHasAccess() false is treated the same as an absent
      // one.
      return (mPermissions != null
            && mPermissions.get(permission.getPermissionId()) != null
            && mPermissions.get(permission.getPermissionId()).getHasAccess());
   }

   /**
    * Check if an app is provisioned based on its name.
    *
    * @param appProvision the app provision for which to check.
    * @return true if the user has the provision, otherwise false.
    */
   private boolean isProvisioned(AppProvisionType appProvision) {
      // The name must be present and the entry must also report isProvisioned(). A listed but
      // unprovisioned app is false.
      return (mAppProvisions != null
            && mAppProvisions.containsKey(appProvision.getProvisionName()) && mAppProvisions.get(
            appProvision.getProvisionName()).isProvisioned());
   }
}
