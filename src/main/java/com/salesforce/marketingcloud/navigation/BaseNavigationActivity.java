package com.salesforce.marketingcloud.navigation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.salesforce.designsystem.Icons;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.authentication.LogoutHandler;
import com.salesforce.marketingcloud.automations.AutomationStudioActivity;
import com.salesforce.marketingcloud.businessunit.BusinessUnitActivity;
import com.salesforce.marketingcloud.businessunit.object.BusinessUnit;
import com.salesforce.marketingcloud.calendar.CalendarActivity;
import com.salesforce.marketingcloud.core.AppUserSettings;
import com.salesforce.marketingcloud.core.utilities.ApplicationInfo;
import com.salesforce.marketingcloud.core.utilities.TransitionConstants;
import com.salesforce.marketingcloud.email.EmailActivity;
import com.salesforce.marketingcloud.eula.EulaActivity;
import com.salesforce.marketingcloud.generic.ui.CustomTypeFaceSpan;
import com.salesforce.marketingcloud.generic.ui.SLDSHelper;
import com.salesforce.marketingcloud.generic.ui.WebIntentLauncher;
import com.salesforce.marketingcloud.home.HomeActivity;
import com.salesforce.marketingcloud.journeys.JourneysActivity;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;
import com.salesforce.marketingcloud.thirdparty.UsageAnalytics;
import com.salesforce.marketingcloud.userprofile.UserProfileActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base navigation menu activity for handling the hamburger menu and the bottom navigation menu buttons/layout.
 */
public abstract class BaseNavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String MC_MOBILE_APP_PRODUCT_PAGE_ID = "com.salesforce.marketingcloud";
    private static final String SOCIAL_STUDIO_PRODUCT_PAGE_ID = "com.salesforce.socialstudio";
    private static final String WAVE_ANALYTICS_PRODUCT_PAGE_ID = "com.salesforce.wave";

    /**
     * Used only when no installed app resolves the market: URI; it takes the same id suffix.
     */
    private static final String WEB_PRODUCT_PAGE = "http://play.google.com/store/apps/details?id=";
    private static final String SOCIAL_STUDIO_APP = "com.salesforce.socialstudio";
    private static final String WAVE_ANALYTICS_APP = "com.salesforce.wave";
    private static final String APP_PRODUCT_PAGE = "market://details?id=";
    /**
     * This is a URI scheme rather than a package name, so it launches only if some installed app
     * registers the scheme. Otherwise SALESFORCE_ONE_PRODUCT_ID is used for the store page.
     */
    private static final String SALESFORCE_ONE_APP = "salesforce1://";
    private static final String SALESFORCE_ONE_PRODUCT_ID = "com.salesforce.chatter";

    /**
     * Passed to setTextSize(float), so the unit is sp. The selected tab gets the larger size.
     */
    private static final int FONT_SIZE_SMALL = 10;
    private static final int FONT_SIZE_LARGE = 12;

    public static final String SELECT_DIALOG_TAG = "SelectAttachment";

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private ActionBarDrawerToggle mActionDrawerToggle;
    /**
     * Holds only the bottom buttons that exist in the current layout. A button missing from the
     * layout gets no entry and is never styled. It is filled in onPostCreate before
     * setSelectedNavigationActivity reads it.
     */
    private Map<NavigationActivity, Button> mBottomBarButtonsMap = new HashMap<>();

    /**
     * Enum that represents the selected bottom navigation content activity.
     */
    public enum NavigationActivity {

        /**
         * The Calendar Content Activity is displayed.
         */
        CALENDAR,

        /**
         * The Email Content Activity is displayed.
         */
        EMAIL,

        /**
         * The AutomationStudio Content Activity is displayed.
         */
        AUTOMATION_STUDIO,

        /**
         * The Journeys Content Activity is displayed.
         */
        JOURNEYS,

        /**
         * The Home Content Activity is displayed.
         */
        HOME
    }

    /**
     * Sets up the navigation for any classes extending this one.
     * Contains the definition of the bottom navigation bar buttons
     * @param savedInstanceState bundle containing any information that the app was storing at pause/destruction time.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // onPostCreate runs after onCreate, so the subclass layout set there is in place for the
        // lookups below.
        super.onPostCreate(savedInstanceState);

        /*
         * HOME
         */
        Button homeButton = findViewById(R.id.bottom_navigation_home);
        // Every bottom button is optional. A layout without it returns null, and the button is
        // then neither wired nor registered.
        if (homeButton != null) {
            // update the button font
            SLDSHelper.updateFontRegular(homeButton);

            // define the action for home button
            homeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // this will ensure that the Home Activity will be started
                    launchActivity(HomeActivity.class);
                    UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_SELECT_TAB_HOME, null);
                }
            });
            // Registering the button here is what lets setSelectedNavigationActivity style it, so
            // this must happen before that call.
            mBottomBarButtonsMap.put(NavigationActivity.HOME, homeButton);
        }

        /*
         * CALENDAR
         */
        Button calendarButton = findViewById(R.id.bottom_navigation_calendar);
        if (calendarButton != null) {
            // update the button font
            SLDSHelper.updateFontRegular(calendarButton);

            // define the action for calendar button
            calendarButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // this will ensure that the CALENDAR Activity will be started
                    launchActivity(CalendarActivity.class);
                    UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_SELECT_TAB_CALENDAR, null);
                }
            });
            mBottomBarButtonsMap.put(NavigationActivity.CALENDAR, calendarButton);
        }

        /*
         * EMAIL
         */
        Button emailButton = findViewById(R.id.bottom_navigation_email);
        if (emailButton != null) {
            // update the button font
            SLDSHelper.updateFontRegular(emailButton);

            // define the action for email button
            emailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // this will ensure that the EmailActivity will be started
                    launchActivity(EmailActivity.class);
                    UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_SELECT_TAB_EMAIL, null);
                }
            });
            mBottomBarButtonsMap.put(NavigationActivity.EMAIL, emailButton);
        }

        /*
         * AUTOMATION STUDIO
         */
        Button automationStudioButton = findViewById(R.id.bottom_navigation_automation);
        if (automationStudioButton != null) {
            // update the button font
            SLDSHelper.updateFontRegular(automationStudioButton);

            // define the action for automation studio button
            automationStudioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // this will ensure that the AutomationStudioActivity will be started
                    launchActivity(AutomationStudioActivity.class);

                    UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_SELECT_TAB_AUTOMATION_STUDIO, null);
                }
            });
            mBottomBarButtonsMap.put(NavigationActivity.AUTOMATION_STUDIO, automationStudioButton);
        }

        /*
         * JOURNEYS
         */
        Button journeysButton = findViewById(R.id.bottom_navigation_journeys);
        if (journeysButton != null) {
            // update the button font
            SLDSHelper.updateFontRegular(journeysButton);

            // define the action for journeys button
            journeysButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // this will ensure that the JourneysActivity will be started
                    launchActivity(JourneysActivity.class);
                    UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_SELECT_TAB_JOURNEYS, null);
                }
            });
            mBottomBarButtonsMap.put(NavigationActivity.JOURNEYS, journeysButton);
        }

        // Must run after all buttons are registered, because only the map entries are styled.
        setSelectedNavigationActivity();

        // Unlike the bottom buttons, R.id.navigation is required. mNavigationView is dereferenced
        // without a null check here, in onResume, in onPrepareOptionsMenu and in the header code.
        mNavigationView = findViewById(R.id.navigation);
        SLDSHelper.updateMenuItemFont(mNavigationView);

        // The drawer is optional. Every use of mDrawerLayout checks for null, so toggling and
        // closing do nothing without it.
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView.setNavigationItemSelectedListener(this);
        // A null tint list turns off the default tinting, so menu icons keep their own colors.
        mNavigationView.setItemIconTintList(null);

        setupActionBarToggle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setupActionBarToggle();
        // The header is reread on every resume, so a business unit changed in another activity
        // shows when the user returns here.
        updateNavigationHeader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the toggle from the drawer as the activity is destroyed. The null checks cover
        // layouts without a drawer.
        if (mDrawerLayout != null && mActionDrawerToggle != null) {
            mDrawerLayout.removeDrawerListener(mActionDrawerToggle);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only a press with the drawer closed leaves the
        // activity.
        if (isNavDrawerOpen()) {
            closeNavDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_account:
                UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_ACCOUNT, null);
                launchActivity(UserProfileActivity.class);
                break;

            case R.id.menu_item_salesforce_1_app:
                launchSalesforceOne();
                break;

            case R.id.menu_item_social_studio:
                launchSocialStudio();
                break;

            case R.id.menu_item_wave_analytics:
                launchWaveAnalytics();
                break;

            case R.id.menu_item_rate_our_app:
                launchGooglePlusRatingsPage();
                break;

            case R.id.menu_item_send_email_feedback:
                launchEmailIntent(getResources().getString(R.string.send_feedback_email_address), emailSubject());
                break;

            case R.id.menu_item_privacy:
                showPrivacyPolicy();
                break;

            case R.id.menu_item_eula:
                showEula();
                break;

            case R.id.menu_item_trust:
                launchActivity(MarketingCloudTrustActivity.class);
                break;

            case R.id.menu_item_logout:
                // Logout waits for the dialog's confirmation.
                showLogoutAlertDialog();
                break;

            default:
                break;
        }

        // Returning true for every id, unknown ones included, makes the tapped item display as
        // selected in the drawer.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(mNavigationView.getMenu());
        // Version title and account icon are refreshed each time the menu is prepared. Both read
        // mNavigationView, so onPostCreate must have run first.
        setVersionNumber();
        updateNavigationIcons();

        return true;
    }

    /**
     * Override the pending Activity transition animations.
     * @param intent the new intent delivered to the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // launchActivity uses REORDER_TO_FRONT, so an existing instance brought forward arrives
        // here. Its transition is suppressed too, so tab switches never animate.
        overridePendingTransition(R.anim.animation_activity_none, R.anim.animation_activity_none);
    }

    /**
     * Return the activity enum for the activity that is being created.
     * @return The activity enum for the activity that is being created
     */
    protected abstract NavigationActivity getNavigationActivity();

    /**
     * Adds the app version number to the hamburger menu.
     */
    private void setVersionNumber() {

        // get the version number and append to the menu item
        String version = getString(R.string.menu_item_version) + " " + ApplicationInfo.appVersion();
        // The drawer menu must contain nav_version_number, because the item is used without a null
        // check.
        MenuItem versionNumber = mNavigationView.getMenu().findItem(R.id.nav_version_number);
        versionNumber.setTitle(version);

        // set the custom font
        Typeface customFont = Typeface.createFromAsset(getAssets(), MarketingCloudApplication.getContext().getResources().getString(R.string.standard_font_bold));
        // Built from the plain title set just above. Because of that, repeated calls from
        // onPrepareOptionsMenu start fresh and do not stack spans.
        SpannableString title = new SpannableString(versionNumber.getTitle());
        title.setSpan(new CustomTypeFaceSpan("", customFont), 0, title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color_secondary)), 0, title.length(), 0);
        // Shrinks the whole title to 80% of the menu item's normal text size.
        title.setSpan(new RelativeSizeSpan(0.8f), 0, title.length(), 0);
        versionNumber.setTitle(title);
    }

    /**
     * Defines the action toggle and listener for opening the drawer menu.
     */
    private void setupActionBarToggle() {

        if (mDrawerLayout != null) {
            if (mActionDrawerToggle != null) {
                mDrawerLayout.removeDrawerListener(mActionDrawerToggle);
            }
            Toolbar toolbar = findViewById(R.id.generic_toolbar);
            // A new toggle is built on each call. It wires the toolbar's navigation button to open
            // and close the drawer.
            mActionDrawerToggle = new ActionBarDrawerToggle(
                    this,
                    mDrawerLayout,
                    toolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close) {
                @Override
                public void onDrawerStateChanged(int newState) {
                    // refresh the header when the closed drawer starts settling
                    if (newState == DrawerLayout.STATE_SETTLING && !isNavDrawerOpen()) {
                        // Settling while the drawer is not yet open refreshes the header before
                        // the drawer becomes visible, so it shows the current business unit.
                        updateNavigationHeader();
                    }
                    super.onDrawerStateChanged(newState);
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_SELECT_MORE_MENU, null);
                }
            };
            mDrawerLayout.addDrawerListener(mActionDrawerToggle);
            // Aligns the toolbar indicator with the drawer's present open or closed state.
            mActionDrawerToggle.syncState();
        }
    }

    /**
     * Update the nav header to display the name and MID of the selected BU
     */
    private void updateNavigationHeader() {
        // The first header view must contain the name, subtitle and arrow ids, because none of
        // them is null-checked.
        View header = mNavigationView.getHeaderView(0);
        TypeFaceTextView buNameTextView = header.findViewById(R.id.nav_business_unit_name);
        TypeFaceTextView buMidLabelTextView = header.findViewById(R.id.nav_business_unit_subtitle);
        ImageView buArrow = header.findViewById(R.id.nav_arrow);
        // Null means the default business unit. The header then shows the default name, an empty
        // MID and no arrow.
        BusinessUnit bu = AppUserSettings.INSTANCE.getCurrentBusinessUnit();

        // The listener is replaced on each refresh, so it captures the business unit read now
        // rather than an earlier one.
        setClickListenerForNavigationHeader(header, bu);

        if (bu != null) {
            buNameTextView.setText(bu.getName());
            // The MID is the account id as a decimal string, formatted into bu_mid_subtitle. For
            // example, 1234 fills the placeholder with "1234".
            buMidLabelTextView.setText(getString(R.string.bu_mid_subtitle, Long.toString(bu.getAccountId())));

            // The arrow appears under the same condition the header click checks, so it shows
            // exactly when tapping opens BusinessUnitActivity.
            if (bu.getType().getSupportsBUSwitching()) {
                SLDSHelper.setIcon(buArrow, Icons.UtilityIcons.UtilityDown, R.dimen.slds_square_icon_utility_small);
                buArrow.setVisibility(View.VISIBLE);
            } else {
                buArrow.setVisibility(View.GONE);
            }
        } else { // Default business unit
            buNameTextView.setText(getString(R.string.default_bu_name));
            buMidLabelTextView.setText(""); // Defaults don't have mids
            buArrow.setVisibility(View.GONE);
        }
    }

    private void updateNavigationIcons() {
        MenuItem userProfile = mNavigationView.getMenu().findItem(R.id.menu_item_account);
        if (userProfile != null) {
            SLDSHelper.setIconLight(userProfile, Icons.UtilityIcons.UtilityUser, R.dimen.slds_square_icon_utility_medium);
        }
    }

    /**
     * Add click listener to launch the BU Switching Activity when the nav header is clicked
     * @param header nav header
     * @param bu used to decide if they have permission to open bu switching activity
     */
    private void setClickListenerForNavigationHeader(View header, BusinessUnit bu) {
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing for the default unit or for types that do not support
                // switching.
                if (bu != null && bu.getType().getSupportsBUSwitching()) {
                    UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_SHOW_SWITCH_BU, null);
                    final Intent intent = new Intent(mNavigationView.getContext(), BusinessUnitActivity.class);

                    startActivity(intent);
                    // The activity starts first, and the drawer is closed 250 ms later on this
                    // thread's looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeNavDrawer();
                        }
                    }, TransitionConstants.NAVIGATION_DRAWER_LAUNCH_DELAY);
                    // Must follow startActivity directly so the popup animation applies to that
                    // launch.
                    overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
                }
            }
        });
    }

    /**
     * Close the navigation drawer menu
     */
    private void closeNavDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * @return boolean if the nav drawer is open
     */
    private boolean isNavDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    /**
     * Calling the appropriate methods to specify the state of each button from the hashmap.
     */
    private void setSelectedNavigationActivity() {
        // Every registered button is restyled. Only the entry matching the subclass's enum is
        // selected; if that entry is absent, all buttons stay unselected.
        for (Map.Entry<NavigationActivity, Button> entry : mBottomBarButtonsMap.entrySet()) {
            if (getNavigationActivity() == entry.getKey()) {
                setButtonSelected(entry.getValue());
            } else {
                setButtonUnselected(entry.getValue());
            }
        }
    }

    /**
     * Changes the appearance of the passed button to a selected state.
     * Changes text size, color, and icon color.
     *
     * @param button the button control to update
     */
    private void setButtonSelected(@NonNull Button button) {
        button.setTextSize(FONT_SIZE_LARGE);
        button.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.navigation_primary_accessible));
        ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.navigation_primary);
        // API 23 and higher can tint compound drawables directly. Older versions wrap and tint the
        // top drawable, index 1 in left, top, right, bottom order, so the icon must be the top
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setCompoundDrawableTintList(colorStateList);
        } else {
            Drawable drawable = DrawableCompat.wrap(button.getCompoundDrawables()[1]);
            DrawableCompat.setTintList(drawable, colorStateList);
            // Reapplying with nulls clears any left, right or bottom drawable, leaving only the
            // tinted top icon.
            button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * Changes the appearance of the passed button to a non-selected state.
     * Changes text size, color, and icon color.
     *
     * @param button the button control to update
     */
    private void setButtonUnselected(@NonNull Button button) {
        button.setTextSize(FONT_SIZE_SMALL);
        button.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_secondary));
        ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.default_initialized);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            button.setCompoundDrawableTintList(colorStateList);
        } else {
            Drawable drawable = DrawableCompat.wrap(button.getCompoundDrawables()[1]);
            DrawableCompat.setTintList(drawable, colorStateList);
            button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    /**
     * Launches Social Studio, or its product page if it is not installed.
     */
    private void launchSocialStudio() {
        // Null when the package is not installed or has no launcher activity. In that case the
        // store page is opened.
        Intent startingIntent = getPackageManager().getLaunchIntentForPackage(SOCIAL_STUDIO_APP);
        if (startingIntent != null) {
            // if Social Studio is on the device and has a launch intent then launch immediately
            startActivity(startingIntent);
        } else {
            launchGooglePlay(SOCIAL_STUDIO_PRODUCT_PAGE_ID);
        }
    }

    /**
     * Launches Wave Analytics, or its product page if it is not installed.
     */
    private void launchWaveAnalytics() {
        Intent startingIntent = getPackageManager().getLaunchIntentForPackage(WAVE_ANALYTICS_APP);
        if (startingIntent != null) {
            // if Wave Analytics is on the device and has a launch intent then launch immediately
            startActivity(startingIntent);
        } else {
            launchGooglePlay(WAVE_ANALYTICS_PRODUCT_PAGE_ID);
        }
    }

    /**
     * Attempt to launch the Play Store specific page for the app.
     * @param packageName the package that is being launched with the store page.
     */
    private void launchGooglePlay(String packageName) {
        // open the store app if available, otherwise fall back to the web product page
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_PRODUCT_PAGE + packageName));
        // Null when no app handles market: URIs, for example when there is no store app. The web
        // page is then opened instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            WebIntentLauncher.launchWebIntent(BaseNavigationActivity.this, WEB_PRODUCT_PAGE + packageName);
        }
    }

    /**
     * Start the Google plus ratings page when the button is pressed.
     */
    private void launchGooglePlusRatingsPage() {
        launchGooglePlay(MC_MOBILE_APP_PRODUCT_PAGE_ID);
    }

    /**
     * Attempt to launch the Salesforce One app. If the app does not exist on the device
     * then the play store download app will be launched to the specific app page.
     */
    private void launchSalesforceOne() {
        // attempt to launch the salesforce app
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SALESFORCE_ONE_APP));
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Starts the other app in its own task instead of on top of this task's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            launchGooglePlay(SALESFORCE_ONE_PRODUCT_ID);
        }
    }

    /**
     * Start the contact us email page when the button is pressed in the navigation menu.
     * Uses the email address and subject that is passed into the method as parameter values.
     * @param emailAddress the email address to list on the message
     * @param subject the subject line of the message
     */
    private void launchEmailIntent(String emailAddress, String subject) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with this data restricts handlers to mail apps. EXTRA_EMAIL must be an
        // array, here holding one address.
        intent.setData(Uri.parse(getResources().getString(R.string.send_feedback_mail_to)));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailAddress});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // Make sure there is an application that will handle the intent before starting the activity.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The chooser opens only when at least one app resolves. Otherwise a toast is shown
            // and no activity is started.
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_feedback_send_email)));
        } else {
            Toast.makeText(getApplicationContext(), R.string.toast_no_email_available, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Set the default contact us email subject in string format.
     * @return the string that represents the default subject contents
     */
    private String emailSubject() {
        final StringBuilder subject = new StringBuilder(getString(R.string.send_feedback_email_subject));
        // The parts are joined as subject, app name, platform and " v" plus version. If
        // appVersion() returns "5.1", the subject ends in " v5.1".
        subject.append(" ").append(getString(R.string.app_name)).append(" ").append(getString(R.string.app_platform_name)).append(" v").append(ApplicationInfo.appVersion());
        return subject.toString();
    }

    /**
     * Called when the privacy policy is clicked in the navigation menu.
     */
    private void showPrivacyPolicy() {
        // Posting with a 50 ms delay lets the current selection callback return before the new
        // screen starts.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent(BaseNavigationActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }

    /**
     * Opens the EULA activity.
     */
    private void showEula() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent(BaseNavigationActivity.this, EulaActivity.class);
                // The key is a string resource rather than a constant, so EulaActivity must read
                // the extra with the same resource.
                intent.putExtra(getString(R.string.eula_show_enable_button), false);
                startActivity(intent);
                overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
            }
        }, TransitionConstants.SCREEN_TRANSITION_DELAY);
    }

    /**
     * Launches an activity with class implementation.
     * @param activityClass class of activity to launch.
     */
    private void launchActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        // REORDER_TO_FRONT brings an existing instance forward instead of stacking a duplicate, so
        // repeated tab taps do not grow the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // we don't want any of them animating
        overridePendingTransition(R.anim.animation_activity_none, R.anim.animation_activity_none);
    }

    /**
     * Shows an alert dialog before logout, with confirm and cancel button.
     */
    private void showLogoutAlertDialog() {
        // The drawer closes whether or not the dialog is confirmed.
        closeNavDrawer();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setCancelable(true)
                .setMessage(getString(R.string.log_out_dialog_title))
                .setPositiveButton(getString(R.string.log_out_confirmation), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        UsageAnalytics.log(UsageAnalytics.UsageKey.GENERAL_LOGOUT, null);
                        // Analytics is logged before logout starts.
                        LogoutHandler.logoutApplication();
                    }
                })
                .setNegativeButton(getString(R.string.generic_cancel_button_title), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //Do nothing
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Tapping outside or pressing back dismisses the dialog without logging out.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // Runs after show(), because the dialog's text and button views exist only once it is
        // shown.
        SLDSHelper.updateAlertDialogFont(alertDialog);
    }
}
