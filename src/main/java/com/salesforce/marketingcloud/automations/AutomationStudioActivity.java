/*
 * Screen hosting the automation tabs in a ViewPager with a linked TabLayout, shown only when
 * permissions allow. Each time the screen starts, checkPermissions chooses one of three outcomes:
 * the login flow if permissions have not loaded, the tabs if access is granted, or a no-access
 * view whose button opens a web page. The pager adapter is created at most once. After that,
 * setSelectedTab can jump to a tab index passed in the intent and then clears the intent so it is
 * not applied again.
 */
package com.salesforce.marketingcloud.automations;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.authentication.LogoutHandler;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.generic.ui.NoFeatureAccessView;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.generic.ui.WebIntentLauncher;
import com.salesforce.marketingcloud.navigation.BaseNavigationActivity;
import com.salesforce.marketingcloud.permission.PermissionManager;

public class AutomationStudioActivity extends BaseNavigationActivity {

	private ViewPager mViewPager;
	private TabLayout mTabLayout;
	private TextView mTitle;
	private AutomationStudioPagerAdapter mPagerAdapter;
	private NoFeatureAccessView mNoFeatureAccessView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.automations_activity);

		mTitle = findViewById(R.id.automations_title);

		mTabLayout = findViewById(R.id.automation_studio_tab_layout);
		if (mTabLayout != null) {
			mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		}
		mViewPager = findViewById(R.id.automation_studio_viewpager);
		// Keeps the tab indicator in step when the user swipes between pages.
		mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

		// The permission check runs here only when the layout contains the no-access view.
		buildNoFeatureView();

		// The adapter exists only if checkPermissions granted access above. A limit of count minus
		// one keeps every page loaded once it has been created.
		if(mPagerAdapter != null) {
			mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount() - 1);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		SLDSHelper.updateTabLayoutFont(mTabLayout);

		SLDSHelper.updateFontLight(mTitle);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
	}

	private void buildNoFeatureView(){
		mNoFeatureAccessView = findViewById(R.id.no_feature_access_automation_studio);
		if(mNoFeatureAccessView != null) {
			checkPermissions();
		}
	}

	private void checkPermissions(){
		// Login is launched when permissions have not loaded yet, leaving both views as they are.
		if(!PermissionManager.INSTANCE.permissionsHaveLoaded()){
			LogoutHandler.launchLoginIntent();
		} else if (PermissionManager.INSTANCE.isAutomationStudioAccessible()){
			mNoFeatureAccessView.setVisibility(View.GONE);
			setUpTabLayoutAndViewPager();
		} else {
			mTabLayout.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);

			mNoFeatureAccessView.setImageView(R.drawable.ic_automations_noaccess_image);
			mNoFeatureAccessView.setVisibility(View.VISIBLE);
			mNoFeatureAccessView.setButtonOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WebIntentLauncher.launchWebIntent(AutomationStudioActivity.this, getString(R.string.no_feature_url));
				}
			});
		}
	}

	private void setUpTabLayoutAndViewPager(){
		// Built only once. Later calls from onStart just make the tabs visible again, keeping the
		// existing fragments.
		if(mPagerAdapter == null){
			mPagerAdapter = new AutomationStudioPagerAdapter(getSupportFragmentManager());
			mViewPager.setAdapter(mPagerAdapter);
			mTabLayout.setupWithViewPager(mViewPager);
		}

		mTabLayout.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs again on every start, so a change in access since the last visit takes effect.
		checkPermissions();
		AppUserSettings.INSTANCE.setCurrentApplicationSelection(AppUserSettings.ApplicationSection.AUTOMATION_STUDIO);
		// Runs after checkPermissions so the adapter is already attached when the current item is
		// set.
		setSelectedTab();
	}

	/**
	 * Selects the tab given by the intent's home_jump_list_at_index extra, if present.
	 */
	public void setSelectedTab() {
		// -1 is the marker for no tab requested, used both as the extra's default and in the check
		// below.
		int value = -1;
		// Any exception while reading or clearing the extra is swallowed. A value read before the
		// failure is still applied.
		try {
			value = getIntent().getIntExtra(getString(R.string.home_jump_list_at_index), -1);
			// Clear intent extra data (home_jump_list_at_index) so that it's
			//  not reused in subsequent navigation events.
			clearIntent();
		} catch (Exception ignored) { /* we just want to keep going */ }
		if (value != -1 && mViewPager != null) {
			mViewPager.setCurrentItem(value);
		}
	}

	/**
	 * Clears the intent's extras, action, data and flags so that they are
	 *  not reused in subsequent navigation events.
	 */
	public void clearIntent() {
		getIntent().replaceExtras(new Bundle());
		getIntent().setAction("");
		getIntent().setData(null);
		getIntent().setFlags(0);
	}

	@Override
	public NavigationActivity getNavigationActivity() {
		// Tells the base navigation activity which section this screen is.
		return NavigationActivity.AUTOMATION_STUDIO;
	}
}
