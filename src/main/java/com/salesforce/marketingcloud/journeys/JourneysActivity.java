/*
 * Shows journeys in a tabbed ViewPager, gated by the permission manager. checkPermissions runs
 * from onCreate, when the no-access view exists, and again on every onStart. If permissions have
 * not loaded, it launches login. If journeys are accessible, the pager and tabs are built once and
 * shown. Otherwise the tabs are hidden and a no-access view opens a web page. onStart also records
 * the journeys section as the current app selection.
 */
package com.salesforce.marketingcloud.journeys;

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

public class JourneysActivity extends BaseNavigationActivity {

  private TabLayout mTabLayout;
  private ViewPager mViewPager;
  private TextView mTitle;
  private JourneysPagerAdapter mPagerAdapter;
  private NoFeatureAccessView mNoFeatureAccessView;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.journeys_activity);

    mTitle = findViewById(R.id.journey_title);

    mTabLayout = findViewById(R.id.journey_builder_tab_layout);
    if (mTabLayout != null) {
      mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }
    mViewPager = findViewById(R.id.journey_viewpager);
    // Keeps the selected tab in step when the user swipes between pages.
    mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    // This may create the pager adapter, which the offscreen limit below depends on.
    buildNoFeatureView();

    // Keeps every page but the current one alive offscreen, so switching tabs does not rebuild
    // fragments. With 3 tabs the limit is 2. This happens only if the adapter was created during
    // onCreate.
    if (mPagerAdapter != null) {
      mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount() - 1);
    }
  }

  @Override
  protected void onPostCreate(final Bundle savedInstanceState) {

    // Style the tab layout
    SLDSHelper.updateTabLayoutFont(mTabLayout);
    SLDSHelper.updateFontLight(mTitle);

    // Fonts are styled before the superclass's post-create work and before the toolbar is
    // installed as the action bar.
    super.onPostCreate(savedInstanceState);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
  }

  private void buildNoFeatureView() {
    mNoFeatureAccessView = findViewById(R.id.no_feature_access_journeys);

    // Permissions are checked here only when the layout contains the no-access view.
    if (mNoFeatureAccessView != null) {
      checkPermissions();
    }
  }

  private void checkPermissions() {
    if (PermissionManager.INSTANCE.permissionsHaveLoaded()) {
      if (PermissionManager.INSTANCE.isJourneyBuilderAccessible()) {
        mNoFeatureAccessView.setVisibility(View.GONE);
        setUpTabLayoutAndViewPager();
      } else {
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mNoFeatureAccessView.setImageView(R.drawable.ic_journeys_no_access_image);
        mNoFeatureAccessView.setVisibility(View.VISIBLE);
        mNoFeatureAccessView.setButtonOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                WebIntentLauncher.launchWebIntent(
                    JourneysActivity.this, getString(R.string.no_feature_journeys_url));
              }
            });
      }
    } else {
      // Permissions not loaded yet sends the user to login instead of showing either state.
      LogoutHandler.launchLoginIntent();
    }
  }

  private void setUpTabLayoutAndViewPager() {
    // The adapter is created and attached only once. Later calls from onStart just make the tabs
    // and pager visible again.
    if (mPagerAdapter == null) {
      mPagerAdapter = new JourneysPagerAdapter(getSupportFragmentManager());
      mViewPager.setAdapter(mPagerAdapter);
      mTabLayout.setupWithViewPager(mViewPager);
    }

    mTabLayout.setVisibility(View.VISIBLE);
    mViewPager.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Re-checking on each start picks up permission changes made while the activity was in the
    // background.
    checkPermissions();
    AppUserSettings.INSTANCE.setCurrentApplicationSelection(
        AppUserSettings.ApplicationSection.JOURNEYS);
  }

  @Override
  public NavigationActivity getNavigationActivity() {
    // Tells the base navigation activity which section this screen represents.
    return NavigationActivity.JOURNEYS;
  }
}
