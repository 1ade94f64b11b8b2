/*
 * Applies the app's asset fonts and tinted design-system icons to views, menus, tabs and alert
 * dialogs through static methods. Each font method reads a font asset path from a string resource
 * via the application context and builds a new Typeface from the assets on every call. Each icon
 * method turns a dimension resource into pixels and a color resource into a color, then asks the
 * icon library for a bitmap or drawable. The menu, tab and dialog methods walk their structure and
 * hand each text item to the same font logic.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.salesforce.designsystem.Icons;
import com.salesforce.designsystem.Icons.UtilityIcons;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

/**
 * Only silences inspections about literal strings and a negated boolean; it has no runtime effect.
 */
@SuppressWarnings({"HardCodedStringLiteral", "BooleanVariableAlwaysNegated"})
public class SLDSHelper {

    // The light-font overloads for TextView and EditText differ only in parameter type; an
    // EditText argument selects the EditText overload at compile time, and both load the same
    // light asset.
    public static void updateFontLight(TextView textView) {
        AssetManager assetManager =
                MarketingCloudApplication.getContext().getResources().getAssets();
        Typeface typeFace = Typeface.createFromAsset(assetManager,
                MarketingCloudApplication.getContext().getString(R.string.standard_font_light));
        textView.setTypeface(typeFace);
    }

    public static void updateFontLight(EditText editText) {
        AssetManager assetManager =
                MarketingCloudApplication.getContext().getResources().getAssets();
        Typeface typeFace = Typeface.createFromAsset(assetManager,
                MarketingCloudApplication.getContext().getString(R.string.standard_font_light));
        editText.setTypeface(typeFace);
    }

    // A Button argument selects this overload at compile time; both regular overloads load the
    // same asset.
    public static void updateFontRegular(Button button) {
        AssetManager assetManager =
                MarketingCloudApplication.getContext().getResources().getAssets();
        Typeface typeFace = Typeface.createFromAsset(assetManager,
                MarketingCloudApplication.getContext().getResources().getString(R.string.standard_font_regular));
        button.setTypeface(typeFace);
    }

    public static void updateFontRegular(TextView textView) {
        AssetManager assetManager =
                MarketingCloudApplication.getContext().getResources().getAssets();
        Typeface typeFace = Typeface.createFromAsset(assetManager,
                MarketingCloudApplication.getContext().getResources().getString(R.string.standard_font_regular));
        textView.setTypeface(typeFace);
    }

    // Dialog titles use this method; tab labels and menu titles load the same bold asset through
    // their own code.
    public static void updateFontBold(TextView textView) {
        AssetManager assetManager =
                MarketingCloudApplication.getContext().getResources().getAssets();
        Typeface typeFace = Typeface.createFromAsset(assetManager,
                MarketingCloudApplication.getContext().getResources().getString(R.string.standard_font_bold));
        textView.setTypeface(typeFace);
    }

    // Expects the tab strip to be the TabLayout's first child and each tab to be a ViewGroup. Only
    // direct TextView children of a tab get the bold font, so tabs added later keep their old font
    // until this runs again.
    public static void updateTabLayoutFont(TabLayout tabLayout) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // The typeface is rebuilt for every matching label: three tabs with one label
                    // each create three Typeface objects.
                    AssetManager assetManager =
                            MarketingCloudApplication.getContext().getResources().getAssets();
                    Typeface typeFace = Typeface.createFromAsset(assetManager,
                            MarketingCloudApplication.getContext().getString(R.string.standard_font_bold));
                    ((TextView) tabViewChild).setTypeface(typeFace);
                }
            }
        }
    }

    // Walks the top level and one submenu level; items nested deeper are left as they are. Submenu
    // items are styled before their parent item.
    public static void updateMenuItemFont(Menu menu) {
        for (int index = 0; index < menu.size(); index++) {
            MenuItem menuItem = menu.getItem(index);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
            applyFontToMenuItem(menuItem);
        }
    }

    // Same walk as the Menu overload, applied to the navigation view's menu.
    public static void updateMenuItemFont(NavigationView navView) {
        Menu m = navView.getMenu();
        for (int index = 0; index < m.size(); index++) {
            MenuItem mi = m.getItem(index);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
            applyFontToMenuItem(mi);
        }
    }

    // The bold font is applied as a span over the whole title rather than as a view typeface,
    // since a menu item exposes only its title text. For a five-character title the span covers 0
    // to 5, and the inclusive flags let text inserted at either edge take the same font.
    private static void applyFontToMenuItem(MenuItem mi) {
        AssetManager assetManager = MarketingCloudApplication.getContext().getResources().getAssets();
        Typeface typeFace = Typeface.createFromAsset(assetManager, MarketingCloudApplication.getContext().getString(R.string.standard_font_bold));
        SpannableString spannableTitle = new SpannableString(mi.getTitle());
        spannableTitle.setSpan(new CustomTypeFaceSpan("", typeFace), 0, spannableTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(spannableTitle);
    }

    // The icon helpers differ by target and tint. An ImageButton gets a bitmap, while a MenuItem
    // or ImageView gets a drawable. The color is primary, secondary, error, success, favorite or a
    // caller-given resource. The size resource is converted to whole pixels by
    // getDimensionPixelSize before drawing.
    public static void setIcon(ImageButton view, UtilityIcons icon, @DimenRes int size) {
        view.setImageBitmap(Icons.getBitmap(MarketingCloudApplication.getContext(), icon,
                MarketingCloudApplication.getContext().getResources().getDimensionPixelSize(size),
                ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.text_color_primary)));
    }

    public static void setErrorIcon(ImageView view, UtilityIcons icon, @DimenRes int size) {
        view.setImageBitmap(Icons.getBitmap(MarketingCloudApplication.getContext(), icon,
                MarketingCloudApplication.getContext().getResources().getDimensionPixelSize(size),
                ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.default_error)));
    }

    public static void setIcon(MenuItem view, UtilityIcons icon, @DimenRes int size) {
        view.setIcon(Icons.getDrawable(MarketingCloudApplication.getContext(), icon,
                MarketingCloudApplication.getContext().getResources().getDimensionPixelSize(size),
                ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.text_color_primary)));
    }

    // The color argument is a resource id resolved here, not a color value.
    public static void setIcon(MenuItem view, UtilityIcons icon, @DimenRes int size, @ColorRes int color) {
        view.setIcon(Icons.getDrawable(MarketingCloudApplication.getContext(), icon,
                MarketingCloudApplication.getContext().getResources().getDimensionPixelSize(size),
                ContextCompat.getColor(MarketingCloudApplication.getContext(), color)));
    }

    // Unselected and selected favorites draw the same favorite icon and differ only in tint.
    public static void setUnselectedFavorite(MenuItem view, @DimenRes int size) {
        view.setIcon(Icons.getDrawable(MarketingCloudApplication.getContext(), UtilityIcons.UtilityFavorite,
                MarketingCloudApplication.getContext().getResources().getDimensionPixelSize(size),
                ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.text_color_secondary)));
    }

    public static void setSelectedFavorite(MenuItem view, @DimenRes int size) {
        view.setIcon(Icons.getDrawable(MarketingCloudApplication.getContext(), UtilityIcons.UtilityFavorite,
                MarketingCloudApplication.getContext().getResources().getDimensionPixelSize(size),
                ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.default_selected_favorite)));
    }

    public static void setIcon(ImageView view, UtilityIcons icon, @DimenRes int size) {
        view.setImageDrawable(Icons.getDrawable(MarketingCloudApplication.getContext(), icon,
                MarketingCloudApplication.getContext().getResources().getDimensionPixelSize(size),
                ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.text_color_primary)));
    }

    public static void setIconSuccess(ImageView view, UtilityIcons icon, @DimenRes int size) {
        view.setImageDrawable(Icons.getDrawable(MarketingCloudApplication.getContext(), icon,
                MarketingCloudApplication.getContext().getResources().getDimensionPixelSize(size),
                ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.default_success)));
    }

    public static void setIconLight(MenuItem view, UtilityIcons icon, @DimenRes int size) {
        view.setIcon(Icons.getDrawable(MarketingCloudApplication.getContext(), icon,
                MarketingCloudApplication.getContext().getResources().getDimensionPixelSize(size),
                ContextCompat.getColor(MarketingCloudApplication.getContext(), R.color.text_color_secondary)));
    }


    // The title view is found by looking up the framework id named alertTitle at run time, and the
    // title is skipped if no view matches. The message, positive and negative views are found by
    // public framework ids and styled directly, so those three views must be present in the dialog
    // when this runs.
    public static void updateAlertDialogFont(AlertDialog dialog) {
        //Alert title
        int titleId =
                MarketingCloudApplication.getContext().getResources().getIdentifier("alertTitle", "id", "android");
        TextView alertTitle = (TextView) dialog.findViewById(titleId);
        if (alertTitle != null) {
            updateFontBold(alertTitle);
        }

        //Alert message
        TextView messageTextView = (TextView) dialog.findViewById(android.R.id.message);
        updateFontRegular(messageTextView);

        //Positive button
        TextView positiveButton = (TextView) dialog.findViewById(android.R.id.button1);
        // button1 is the positive button and button2 below is the negative one; a neutral button
        // is left unstyled.
        updateFontRegular(positiveButton);

        //Negative button
        TextView negativeButton = (TextView) dialog.findViewById(android.R.id.button2);
        updateFontRegular(negativeButton);
    }

}
