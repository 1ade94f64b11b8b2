/*
 * Hosts the email section: it inflates a tab strip and a pager, then on create and again on every
 * start asks PermissionManager whether email is reachable. With access, the pager gets its adapter
 * once and the tabs are linked to it. Without access, the tabs and pager are hidden and a
 * no-access panel offers a web link. If permissions have not loaded yet, a login is launched
 * instead. Each start also records the email section in AppUserSettings and jumps to any tab index
 * passed in the launching intent, while onDestroy detaches listeners and drops view references.
 */
package com.salesforce.marketingcloud.email;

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

public class EmailActivity extends BaseNavigationActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private EmailPagerAdapter mPagerAdapter;
    private TextView mTitle;
    private NoFeatureAccessView mNoFeatureAccessView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.email_activity);

        mTitle = findViewById(R.id.email_title);

        mTabLayout = findViewById(R.id.email_tab_layout);
        if (mTabLayout != null) {
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        mViewPager = findViewById(R.id.email_viewpager);

        // Moves the tab strip's selected tab as the pager is swiped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mNoFeatureAccessView = findViewById(R.id.no_feature_access_email);
        // The check runs here only when the layout contains the no-access view, because both the
        // access and no-access branches of checkPermissions use it.
        if (mNoFeatureAccessView != null) {
            checkPermissions();
        }

        // mPagerAdapter is non-null here only if checkPermissions just found access. A limit of
        // page count minus one keeps every page loaded; for example three pages give a limit of
        // two, so from any page the other two are retained.
        if (mPagerAdapter != null) {
            mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount() - 1);
        }
    }

    /**
     * Runs from both onCreate and onStart, so each branch must be safe to repeat; the access
     * branch reuses an adapter built earlier.
     */
    private void checkPermissions() {
        if (!PermissionManager.INSTANCE.permissionsHaveLoaded()) {
            LogoutHandler.launchLoginIntent();
        } else if (PermissionManager.INSTANCE.isEmailAccessible()) {
            mNoFeatureAccessView.setVisibility(View.GONE);
            setUpTabLayoutAndViewPager();
        } else {
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mNoFeatureAccessView.setImageView(R.drawable.ic_email_noaccess_image);
            mNoFeatureAccessView.setVisibility(View.VISIBLE);
            mNoFeatureAccessView.setButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebIntentLauncher.launchWebIntent(EmailActivity.this, getString(R.string.no_feature_email_url));
                }
            });
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SLDSHelper.updateTabLayoutFont(mTabLayout);
        SLDSHelper.updateFontLight(mTitle);
        // The toolbar becomes the action bar only after onCreate has set the content view.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.home_tool_bar);
        setSupportActionBar(toolbar);
    }

    private void setUpTabLayoutAndViewPager() {
        // The adapter and tab wiring are built once; later checks that find access only make the
        // tabs and pager visible again, undoing the hiding done by the no-access branch.
        if (mPagerAdapter == null) {
            mPagerAdapter = new EmailPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);

        }
        mTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkPermissions();
        AppUserSettings.INSTANCE.setCurrentApplicationSelection(AppUserSettings.ApplicationSection.EMAIL);
        setSelectedTab();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
            // With mViewPager null, setSelectedTab skips its jump if it is called after
            // destruction.
            mViewPager = null;
        }

        if (mNoFeatureAccessView != null) {
            // Clearing the click listener releases the anonymous listener, which holds a reference
            // to this activity.
            mNoFeatureAccessView.setButtonOnClickListener(null);
            mNoFeatureAccessView = null;
        }
    }

    public void setSelectedTab() {
        // -1 means no index was requested; any failure while reading the extra leaves it at -1, so
        // no tab is selected.
        int index = -1;
        try {
            // The extra's key is a string resource rather than a literal, so a launcher must put
            // an int under that same resource string.
            index = getIntent().getIntExtra(getString(R.string.home_jump_list_at_index), -1);
        } catch (Exception e) {
            // do nothing
        }
        if (index != -1 && mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    public NavigationActivity getNavigationActivity() {
        return NavigationActivity.EMAIL;
    }
}
