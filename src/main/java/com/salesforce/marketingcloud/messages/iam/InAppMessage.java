/*
 * Describes an in-app message through abstract accessors, with nested abstract types for its
 * media, title and body text, close button and buttons, each of which renders itself with toJson.
 * The package-level adapters sit between a parent JSONObject and these parts. fromJson takes the
 * object or array stored under a key and hands it to MediaJson, TextFieldJson, CloseButtonJson or
 * ButtonJson. toJson asks the part for its JSON and stores the result under the key through put.
 * put skips null values and catches a failing JSONObject.put, so the adapters' toJson methods
 * never throw.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MCKeep;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app message and its parts. Enum constants are the names used in the message JSON.
 */
@MCKeep
public abstract class InAppMessage implements Parcelable {

    /** Where and how the message is shown. */
    public enum Type {
        bannerTop, bannerBottom, modal
    }

    /** Relative size for fonts, borders and corners. */
    public enum Size {
        s, m, l
    }

    /** The order of the media, title and body sections. */
    public enum LayoutOrder {
        ImageTitleBody, TitleImageBody
    }

    public enum Alignment {
        start, center, end
    }

    /** How the buttons are placed: side by side (twoUp) or one above the other (stacked). */
    public enum ButtonConfig {
        twoUp, stacked
    }

    @NonNull public abstract String id();

    @NonNull public abstract String activityInstanceId();

    public abstract int priority();

    @Nullable public abstract Date startDateUtc();

    @Nullable public abstract Date endDateUtc();

    /**
     * Unlike startDateUtc and endDateUtc, this date is declared non-null.
     */
    @NonNull public abstract Date modifiedDateUtc();

    public abstract int displayLimit();

    @NonNull public abstract Type type();

    @Nullable public abstract String windowColor();

    public abstract long displayDuration();

    @Nullable public abstract String backgroundColor();

    @Nullable public abstract Size borderWidth();

    @Nullable public abstract String borderColor();

    @Nullable public abstract Size cornerRadius();

    @NonNull public abstract LayoutOrder layoutOrder();

    @Nullable public abstract Media media();

    @Nullable public abstract TextField title();

    @Nullable public abstract TextField body();

    @Nullable public abstract CloseButton closeButton();

    /**
     * Declared non-null even though buttons() may be null, so a configuration value exists whether
     * or not a button list does.
     */
    @NonNull public abstract ButtonConfig buttonConfiguration();

    @Nullable public abstract List<Button> buttons();

    @NonNull public abstract JSONObject toJson();

    /** An image shown with the message. */
    public abstract static class Media implements Parcelable {

        public enum ImageSize {
            e2e, inset
        }

        @NonNull public abstract String url();

        @NonNull public abstract ImageSize size();

        @Nullable public abstract String altText();

        /**
         * Unlike the nullable border and corner sizes of the message and its buttons, the media
         * border width and corner radius are declared non-null.
         */
        @NonNull public abstract Size borderWidth();

        @Nullable public abstract String borderColor();

        @NonNull public abstract Size cornerRadius();

        @NonNull public abstract JSONObject toJson();
    }

    /** A title or body text with its style. */
    public abstract static class TextField implements Parcelable {

        @NonNull public abstract String text();

        @NonNull public abstract Size fontSize();

        @Nullable public abstract String fontColor();

        @NonNull public abstract Alignment alignment();

        @NonNull public abstract JSONObject toJson();
    }

    public abstract static class CloseButton implements Parcelable {

        @NonNull public abstract Alignment alignment();

        @NonNull public abstract JSONObject toJson();
    }

    public abstract static class Button implements Parcelable {

        /** close dismisses the message; url opens {@link #action()}. */
        public enum ActionType {
            close, url
        }

        @NonNull public abstract String id();

        public abstract int index();

        @NonNull public abstract String text();

        @NonNull public abstract ActionType actionType();

        @Nullable public abstract String action();

        @Nullable public abstract String fontColor();

        @Nullable public abstract Size fontSize();

        @Nullable public abstract String backgroundColor();

        @Nullable public abstract String borderColor();

        @Nullable public abstract Size borderWidth();

        @Nullable public abstract Size cornerRadius();

        @NonNull public abstract JSONObject toJson();
    }

    /*
     * The adapters read the object stored under a key and write a value back under it. A null
     * value writes nothing, so reading the output again gives null.
     */

    static class MediaAdapter {
        /**
         * getJSONObject throws JSONException when the key is missing, maps to JSON null or holds a
         * non-object, so the key must hold an object before this is called.
         */
        Media fromJson(JSONObject json, String key) throws JSONException {
            return MediaJson.fromJson(json.getJSONObject(key));
        }

        /**
         * value.toJson() is called only for a non-null value, and the object it returns replaces
         * any mapping already under key.
         */
        void toJson(JSONObject json, String key, @Nullable Media value) {
            put(json, key, value == null ? null : value.toJson());
        }
    }

    static class TextFieldAdapter {
        TextField fromJson(JSONObject json, String key) throws JSONException {
            return TextFieldJson.fromJson(json.getJSONObject(key));
        }

        void toJson(JSONObject json, String key, @Nullable TextField value) {
            put(json, key, value == null ? null : value.toJson());
        }
    }

    static class CloseButtonAdapter {
        CloseButton fromJson(JSONObject json, String key) throws JSONException {
            return CloseButtonJson.fromJson(json.getJSONObject(key));
        }

        void toJson(JSONObject json, String key, @Nullable CloseButton value) {
            put(json, key, value == null ? null : value.toJson());
        }
    }

    /** Buttons are a JSON array, kept in array order. */
    static class ButtonsAdapter {
        /**
         * getJSONArray throws on a missing or non-array key, and getJSONObject throws on any
         * element that is not an object, so a single bad entry fails the whole list instead of
         * being skipped.
         */
        List<Button> fromJson(JSONObject json, String key) throws JSONException {
            JSONArray array = json.getJSONArray(key);
            // The list is sized to the array up front; an empty array gives an empty list, not
            // null.
            List<Button> buttons = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                buttons.add(ButtonJson.fromJson(array.getJSONObject(i)));
            }
            return buttons;
        }

        /**
         * An empty list still writes an empty array under key; only null writes nothing.
         */
        void toJson(JSONObject json, String key, @Nullable List<Button> value) {
            if (value == null) {
                return;
            }
            JSONArray array = new JSONArray();
            for (Button button : value) {
                array.put(button.toJson());
            }
            put(json, key, array);
        }
    }

    /**
     * Returning on null leaves any value already under key in place, whereas JSONObject.put with a
     * null value would remove that mapping.
     */
    private static void put(JSONObject json, String key, @Nullable Object value) {
        if (value == null) {
            return;
        }
        // JSONObject.put declares JSONException, for example for a non-finite number; when it is
        // thrown here, json stays unchanged and the caller is not told.
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
