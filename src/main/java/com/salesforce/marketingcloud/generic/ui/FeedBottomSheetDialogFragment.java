/*
 * A bottom sheet dialog fragment that shows a DialogAdapter in a RecyclerView, with a dismiss
 * button below it. setAdapter must be called before the dialog is set up, because setupDialog
 * passes the stored adapter to the list. When the sheet's behavior is a BottomSheetBehavior, the
 * button writes a dismissed flag to default shared preferences and hides the sheet. The hidden
 * state then dismisses the fragment. The same flag is also written whenever the fragment is
 * destroyed.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.salesforce.marketingcloud.MarketingCloudApplication;
import com.salesforce.marketingcloud.R;

/**
 * A DialogFragment that gets shown in a BottomSheet
 */
public class FeedBottomSheetDialogFragment extends BottomSheetDialogFragment {

    protected DialogAdapter adapter;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Only the hidden state closes the fragment; this is how the button's
            // setState(STATE_HIDDEN) leads to dismiss().
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Set the Adapter to use for the RecyclerView of the Dialog
     *
     * @param adapter {@link DialogAdapter}
     */
    public void setAdapter(DialogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.first_time_interaction, null);
        dialog.setContentView(contentView);

        RecyclerView recyclerView = contentView.findViewById(R.id.fancy_dialog_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Set Behavior
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        // The behavior is read from the parent container's CoordinatorLayout params, so it is
        // available only after setContentView has attached the content.
        final CoordinatorLayout.Behavior behavior = params.getBehavior();

        // Set Button
        Button fancy_dialog_button = contentView.findViewById(R.id.fancy_dialog_dismiss);
        SLDSHelper.updateFontRegular(fancy_dialog_button);
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetBehaviorCallback);
            fancy_dialog_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissBottomSheet();
                    ((BottomSheetBehavior) behavior).setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            });
        } else {
            // Without a BottomSheetBehavior the button has no sheet to hide, so it is removed.
            fancy_dialog_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is written on every destroy, so it is set even when the sheet closed without
        // the button.
        dismissBottomSheet();
    }

    private void dismissBottomSheet() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MarketingCloudApplication
                .getContext());
        SharedPreferences.Editor editor = preferences.edit();
        // Stores a string resource value under a key that also comes from a string resource;
        // apply() saves it asynchronously.
        editor.putString(getString(R.string.home_bottom_dismissed), getString(R.string
                .home_button_dismissed_true));
        editor.apply();
    }
}
