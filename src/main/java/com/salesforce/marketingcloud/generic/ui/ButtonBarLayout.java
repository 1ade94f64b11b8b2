/*
 * A LinearLayout that inflates a two-button bar and fills each button from the first two entries
 * of an action list. For each action present, it sets the title, the regular font and a top icon.
 * A permitted action is passed to the shared listener on click. An action without permission is
 * dimmed, and a click shows its permission text as a toast. A missing action hides its button, and
 * when both buttons are hidden the whole bar is hidden.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.automations.actions.ActionButtonListener;
import com.salesforce.marketingcloud.automations.actions.ActionButtonModelInterface;
import com.salesforce.marketingcloud.core.utilities.PrettyToast;

import java.util.ArrayList;

public class ButtonBarLayout extends LinearLayout {

    private Button mButtonOne;
    private Button mButtonTwo;
    /**
     * Alpha for buttons whose action lacks permission; these buttons still take clicks, which show
     * the permission text.
     */
    private final float NOT_CLICKABLE_ALPHA = 0.6f;

    public ButtonBarLayout(Context context) {
        super(context);
        inflateSubviews();
    }

    public ButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateSubviews();
    }

    public ButtonBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateSubviews();
    }

    /**
     * All three constructors call this. Inflating with this view as root attaches the bar as
     * children, so both buttons exist before setButton runs.
     */
    private void inflateSubviews() {
        View view = View.inflate(getContext(), R.layout.button_bar, this);
        mButtonOne = view.findViewById(R.id.generic_button_one);
        mButtonTwo = view.findViewById(R.id.generic_button_two);
    }

    public void setButton(ArrayList<ActionButtonModelInterface> buttons, final ActionButtonListener actionButtonListener) {
        // The short-circuit order matters: a null or empty list hides button one before get(0) is
        // reached. For example, a list of size 0 never calls get(0).
        if (buttons == null || buttons.size() <= 0 || buttons.get(0) == null) {
            mButtonOne.setVisibility(View.GONE);
        } else {
            final ActionButtonModelInterface action = buttons.get(0);
            mButtonOne.setVisibility(View.VISIBLE);
            mButtonOne.setText(action.getTitle());
            SLDSHelper.updateFontRegular(mButtonOne);
            // Places the icon resource above the text; a 0 in the other positions means no
            // drawable.
            mButtonOne.setCompoundDrawablesWithIntrinsicBounds(0, action.getImage(), 0, 0);
            if (action.hasPermission()) {
                mButtonOne.setAlpha(1f);
                mButtonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionButtonListener.performAction(action);
                    }
                });
            } else {
                mButtonOne.setAlpha(NOT_CLICKABLE_ALPHA);
                mButtonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrettyToast.show(action.getPermissionText());
                    }
                });
            }
        }

        // The second slot gets the same checks, so a one-entry list hides button two. Entries past
        // index 1 are ignored.
        if (buttons == null || buttons.size() <= 1 || buttons.get(1) == null) {
            mButtonTwo.setVisibility(View.GONE);
        } else {
            final ActionButtonModelInterface action = buttons.get(1);
            mButtonTwo.setVisibility(View.VISIBLE);
            mButtonTwo.setText(action.getTitle());
            SLDSHelper.updateFontRegular(mButtonTwo);
            mButtonTwo.setCompoundDrawablesWithIntrinsicBounds(0, action.getImage(), 0, 0);
            if (action.hasPermission()) {
                mButtonTwo.setAlpha(1f);
                mButtonTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionButtonListener.performAction(action);
                    }
                });
            } else {
                mButtonTwo.setAlpha(NOT_CLICKABLE_ALPHA);
                mButtonTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrettyToast.show(action.getPermissionText());
                    }
                });
            }
        }
        // This runs after both buttons are updated, so the bar's own visibility follows their
        // final state.
        if (mButtonOne.getVisibility() == GONE && mButtonTwo.getVisibility() == GONE) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }
}
