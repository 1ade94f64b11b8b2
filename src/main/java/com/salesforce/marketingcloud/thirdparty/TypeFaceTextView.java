/*
 * A text view that loads its typeface from an app asset path, given in XML by the customFont
 * styled attribute or later by calling setCustomFont with a path.
 */
package com.salesforce.marketingcloud.thirdparty;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.salesforce.marketingcloud.R;

public class TypeFaceTextView extends AppCompatTextView {
    private static final String TAG = "TextView";

    /**
     * Views created in code get no attributes, so no custom font is applied here.
     */
    public TypeFaceTextView(Context context) {
        super(context);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public TypeFaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray arr = ctx.obtainStyledAttributes(attrs, R.styleable.TypeFaceTextView);
        // getString gives null when customFont is not set.
        String customFont = arr.getString(R.styleable.TypeFaceTextView_customFont);
        setCustomFont(ctx, customFont);
        // Recycled only after the font attempt; the typed array must not be read after this call.
        arr.recycle();
    }

    /**
     * Returns false and keeps the current typeface when createFromAsset throws for any reason,
     * such as a path with no matching asset; the exception message is logged.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(typeface);
        return true;
    }
}
