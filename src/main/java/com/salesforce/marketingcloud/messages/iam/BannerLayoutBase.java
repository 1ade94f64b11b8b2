/*
 * Fills a message view tree from an InAppMessageWrapper: bindView colours the container, then
 * bindMessage binds the title, body, media, close button and buttons in that order. Each part
 * finds its view by an id the subclass supplies, and font sizes and spacing come from the
 * subclass's dimension methods. Colours go through parseColor, so a value it rejects leaves the
 * layout's own colour. The click listener and typeface given to the constructor are shared by the
 * views this instance binds, and remote images load on a background thread whose result is posted
 * back to the view.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MCLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Binds an in-app message into a layout. Subclasses name the layout's view ids and dimensions;
 * a view the layout lacks is skipped. Clicks on the close button and on the message buttons go to
 * the click listener; a message button's view carries its {@link InAppMessage.Button} as tag.
 */
abstract class BannerLayoutBase {

    private static final String TAG = MCLogger.getTag(BannerLayoutBase.class);

    /**
     * When null, the close and button views are bound with no listener.
     */
    @Nullable private final View.OnClickListener clickListener;
    /**
     * When null, text views and buttons keep the typeface from the layout or the theme.
     */
    @Nullable private final Typeface typeface;

    BannerLayoutBase(@Nullable View.OnClickListener clickListener, @Nullable Typeface typeface) {
        this.clickListener = clickListener;
        this.typeface = typeface;
    }

    protected abstract int getParentId();

    protected abstract int getContainerId();

    protected abstract int getTitleId();

    protected abstract int getBodyId();

    protected abstract int getMediaContainerId();

    protected abstract int getMediaId();

    protected abstract int getCloseId();

    protected abstract int getButtonsId();

    protected abstract float getTitleFontSize(Resources res, @Nullable InAppMessage.Size size);

    protected abstract float getBodyFontSize(Resources res, @Nullable InAppMessage.Size size);

    protected abstract float getButtonFontSize(Resources res, @Nullable InAppMessage.Size size);

    /** Space between buttons placed one above the other. */
    protected abstract float getHorizontalDividerWidth(Resources res);

    /** Space between buttons placed side by side. */
    protected abstract float getVerticalDividerWidth(Resources res);

    /** Extra touch area on every side of the close button. */
    protected abstract float getCloseHitboxIncrease(Resources res);

    /**
     * A null field and a field with null or empty text both count as absent; the same test decides
     * whether the title and the body are shown.
     */
    static boolean hasText(@Nullable InAppMessage.TextField field) {
        return field != null && !TextUtils.isEmpty(field.text());
    }

    /**
     * Colours the message container, then binds the message's parts.
     */
    void bindView(@NonNull View v, @NonNull InAppMessageWrapper message) {
        // A layout without a container, or a colour that parseColor rejects, leaves the background
        // as the layout set it; binding goes on either way.
        View container = v.findViewById(getContainerId());
        Integer background = parseColor(message.getMessage().backgroundColor());
        if (container != null && background != null) {
            container.setBackgroundColor(background);
        }
        bindMessage(v, message);
    }

    /**
     * Title, body, media, close button and buttons; a part the message lacks is hidden.
     */
    protected void bindMessage(@NonNull View v, @NonNull InAppMessageWrapper message) {
        InAppMessage in = message.getMessage();
        Resources res = v.getResources();
        TextView title = v.findViewById(getTitleId());
        // bindText returns true only when the view exists and the field has text, so in.title() is
        // non-null in the size call below.
        if (bindText(title, in.title())) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTitleFontSize(res, in.title().fontSize()));
        }
        TextView body = v.findViewById(getBodyId());
        if (bindText(body, in.body())) {
            body.setTextSize(TypedValue.COMPLEX_UNIT_PX, getBodyFontSize(res, in.body().fontSize()));
            // setBodyText runs after the text and size are set, so an override sees the body
            // already bound.
            setBodyText(body, in.body().text());
        }
        bindMedia(v, in.media());
        bindClose(v, in.closeButton());
        layoutButtons(v, in.buttonConfiguration(), in.buttons());
    }

    /**
     * Called once the body view shows the body text, for layouts that treat it further.
     */
    protected void setBodyText(View v, String body) {
    }

    /**
     * Buttons go in index order, side by side with equal widths for twoUp, full width one above
     * the other otherwise.
     */
    protected void layoutButtons(View v, InAppMessage.ButtonConfig buttonConfig,
                                 @Nullable List<InAppMessage.Button> buttons) {
        ViewGroup group = v.findViewById(getButtonsId());
        if (group == null) {
            return;
        }
        // Views from an earlier bind are removed first, so binding the same layout again doesn't
        // stack up buttons.
        group.removeAllViews();
        if (buttons == null || buttons.isEmpty()) {
            group.setVisibility(View.GONE);
            return;
        }
        group.setVisibility(View.VISIBLE);
        // Any configuration other than twoUp, null included, stacks the buttons one above the
        // other.
        boolean sideBySide = buttonConfig == InAppMessage.ButtonConfig.twoUp;
        // Only a LinearLayout has its orientation forced; other group types keep their own
        // arrangement.
        if (group instanceof LinearLayout) {
            ((LinearLayout) group).setOrientation(sideBySide ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
        Resources res = v.getResources();
        // Side by side, the gap is the vertical divider width, the space between columns; stacked,
        // it is the horizontal divider width between rows. The cast truncates, so 11.8 px becomes
        // 11.
        int gap = (int) (sideBySide ? getVerticalDividerWidth(res) : getHorizontalDividerWidth(res));
        List<InAppMessage.Button> ordered = new ArrayList<>(buttons);
        // The sort works on a copy, so the caller's list is unchanged; Collections.sort is stable,
        // so buttons with equal indexes keep their input order.
        Collections.sort(ordered, (a, b) -> Integer.compare(a.index(), b.index()));
        for (int i = 0; i < ordered.size(); i++) {
            InAppMessage.Button button = ordered.get(i);
            android.widget.Button view = new android.widget.Button(group.getContext());
            view.setText(button.text());
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getButtonFontSize(res, button.fontSize()));
            setTextColor(view, button.fontColor());
            Integer background = parseColor(button.backgroundColor());
            if (background != null) {
                view.setBackgroundColor(background);
            }
            if (typeface != null) {
                view.setTypeface(typeface);
            }
            // The tag lets the shared listener tell which message button was clicked.
            view.setTag(button);
            view.setOnClickListener(clickListener);
            // Width 0 with weight 1 shares the row evenly, so two buttons side by side each take
            // half.
            LinearLayout.LayoutParams lp = sideBySide
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only buttons after the first get the gap, so three stacked buttons have two gaps and
            // none above the first.
            if (i > 0) {
                if (sideBySide) {
                    lp.setMarginStart(gap);
                } else {
                    lp.topMargin = gap;
                }
            }
            group.addView(view, lp);
        }
    }

    /**
     * Shows and styles the view when the field has text and hides it otherwise; a null view is
     * left alone and gives false.
     */
    private boolean bindText(@Nullable TextView view, @Nullable InAppMessage.TextField field) {
        if (view == null) {
            return false;
        }
        if (!hasText(field)) {
            view.setVisibility(View.GONE);
            return false;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(field.text());
        setTextColor(view, field.fontColor());
        switch (field.alignment()) {
            case start:
                view.setGravity(Gravity.START);
                break;
            case center:
                view.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case end:
                view.setGravity(Gravity.END);
                break;
        }
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        return true;
    }

    private void bindMedia(View v, @Nullable InAppMessage.Media media) {
        // The image view decides visibility: with no image view the container is hidden even when
        // media is present, and with no media both are hidden.
        View group = v.findViewById(getMediaContainerId());
        ImageView image = v.findViewById(getMediaId());
        boolean shown = media != null && image != null;
        if (group != null) {
            group.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        if (image == null) {
            return;
        }
        image.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            image.setContentDescription(media.altText());
            loadImage(image, media.url());
        }
    }

    private void bindClose(View v, @Nullable InAppMessage.CloseButton closeButton) {
        final View close = v.findViewById(getCloseId());
        if (close == null) {
            return;
        }
        if (closeButton == null) {
            close.setVisibility(View.GONE);
            return;
        }
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(clickListener);
        final int increase = (int) getCloseHitboxIncrease(v.getResources());
        // The delegate goes on the direct parent and replaces any touch delegate that parent
        // already had.
        final View parent = (View) close.getParent();
        // The hit rect is known only after layout.
        parent.post(() -> {
            Rect hit = new Rect();
            close.getHitRect(hit);
            // Negative insets grow the rect outward: with an increase of 8 px, a 40 by 40 rect
            // becomes 56 by 56, and the parent forwards touches inside it to the close button.
            hit.inset(-increase, -increase);
            parent.setTouchDelegate(new TouchDelegate(hit, close));
        });
    }

    /**
     * http(s) images are fetched off the main thread; other URIs (file, content, resource) are
     * handed to the view. A failed fetch leaves the view empty and is logged.
     */
    private static void loadImage(final ImageView view, final String url) {
        Uri uri = Uri.parse(url);
        // The comparison is exact, so only lower-case http or https goes to the network; a URI
        // with no scheme also ends up here.
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            view.setImageURI(uri);
            return;
        }
        // Each http(s) image gets its own named thread, since network access on the main thread is
        // not allowed.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream gives null for data it can't decode; the view then stays empty and
                // nothing is logged.
                if (bitmap != null) {
                    // setImageBitmap must run on the view's UI thread, hence the post.
                    view.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (IOException e) {
                MCLogger.e(TAG, e, "Unable to load the image %s", url);
            }
        }, "iam-media").start();
    }

    private static void setTextColor(TextView view, @Nullable String color) {
        Integer parsed = parseColor(color);
        if (parsed != null) {
            view.setTextColor(parsed);
        }
    }

    /** Colours are "#RRGGBB" or "#AARRGGBB"; anything else is left to the layout. */
    @Nullable
    private static Integer parseColor(@Nullable String color) {
        if (color == null) {
            return null;
        }
        try {
            // Color.parseColor also accepts colour names such as "red"; any string it rejects
            // gives null instead of an exception.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
