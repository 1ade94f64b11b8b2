/*
 * Builds a placeholder screen from a layout with a button, title, subtitle, description and image.
 * When inflated from XML, it fills the texts and the button font from the view's attributes.
 * Callers can then set the button's click handler and the image. Each constructor inflates the
 * layout first, so the child fields are set before attributes are applied.
 */
package com.salesforce.marketingcloud.generic.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.salesforce.marketingcloud.R;
import com.salesforce.marketingcloud.thirdparty.TypeFaceTextView;

public class NoFeatureAccessView extends LinearLayout {
    private Button mButton;
    private TypeFaceTextView mTitleTextView;
    private TypeFaceTextView mSubTitleTextView;
    private TypeFaceTextView mDescriptionTextView;
    private ImageView mImageView;

    public NoFeatureAccessView(Context context) {
        super(context);
        inflateView();
    }

    public NoFeatureAccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
        updateViewWithAttributes(attrs);
    }

    public NoFeatureAccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
        updateViewWithAttributes(attrs);
    }


    private void inflateView() {
        // Passing this as root attaches the layout's children to this view and returns this view,
        // so the lookups below search its own subtree.
        View root = inflate(getContext(), R.layout.no_feature_access_view, this);

        mButton = (Button) root.findViewById(R.id.no_feature_access_button);
        mTitleTextView = (TypeFaceTextView) root.findViewById(R.id.no_feature_access_header);
        mSubTitleTextView = (TypeFaceTextView) root.findViewById(R.id.no_feature_access_sub_header);
        mDescriptionTextView = (TypeFaceTextView) root.findViewById(R.id.no_feature_access_description);
        mImageView = (ImageView) root.findViewById(R.id.no_feature_access_image);
    }

    private void updateViewWithAttributes(AttributeSet attrs) {
        // Attributes missing from the XML come back as null text. The array is recycled at the end
        // so it returns to the shared pool.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NoFeatureAccessView);
        SLDSHelper.updateFontRegular(mButton);
        mButton.setText(typedArray.getText(R.styleable.NoFeatureAccessView_nfaButtonText));
        mTitleTextView.setText(typedArray.getText(R.styleable.NoFeatureAccessView_nfaTitle));
        // The nfaImage attribute is not read here.
        mSubTitleTextView.setText(typedArray.getText(R.styleable.NoFeatureAccessView_nfaSubTitle));
        mDescriptionTextView.setText(typedArray.getText(R.styleable.NoFeatureAccessView_nfaDescription));
        typedArray.recycle();
    }

    public void setButtonOnClickListener(OnClickListener onClickListener) {
        mButton.setOnClickListener(onClickListener);
    }

    /**
     * Takes a drawable resource id, not a Drawable.
     */
    public void setImageView(int drawable) {
        mImageView.setImageResource(drawable);
    }
}
