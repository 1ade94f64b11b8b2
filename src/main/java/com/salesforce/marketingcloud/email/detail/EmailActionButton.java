/*
 * A compound button: a horizontal group that inflates an icon and a text label into itself.
 * Callers fill it with set and dim it with disable. Every constructor inflates the children first,
 * so both fields are non-null once the object exists.
 */
package com.salesforce.marketingcloud.email.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

@Deprecated public class EmailActionButton extends LinearLayout {

    /**
     * Alpha that disable applies to both children, so they show at 60% opacity.
     */
    private final float NOT_CLICKABLE_ALPHA = 0.6f;
    private ImageView mButtonIcon;
    private TypeFaceTextView mActionMessage;

    public EmailActionButton(Context context) {
        super(context);
        inflateSubViews();
    }

    public EmailActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateSubViews();
    }

    public EmailActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateSubViews();
    }

    /**
     * Passing this as the root attaches the inflated children straight to this layout. The two
     * lookups must succeed before set or disable run, because both dereference the fields without
     * null checks.
     */
    private void inflateSubViews() {
        View view = inflate(getContext(), R.layout.email_action_button, this);
        mButtonIcon = view.findViewById(R.id.email_action_button_image);
        mActionMessage = view.findViewById(R.id.email_action_button_text);
    }

    public void set(Drawable image, String message, int color) {
        mButtonIcon.setImageDrawable(image);
        mActionMessage.setText(message);
        mActionMessage.setTextColor(color);
    }

    /**
     * Installs the given click listener on the whole button, then dims the icon and label. The
     * enabled state is left unchanged.
     */
    public void disable(View.OnClickListener listener) {
        setOnClickListener(listener);
        mButtonIcon.setAlpha(NOT_CLICKABLE_ALPHA);
        mActionMessage.setAlpha(NOT_CLICKABLE_ALPHA);
    }

}
