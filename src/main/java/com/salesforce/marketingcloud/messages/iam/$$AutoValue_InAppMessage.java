package com.salesforce.marketingcloud.messages.iam;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.salesforce.marketingcloud.MCKeep;

import java.util.Date;
import java.util.List;

/**
 * Value holder for an in-app message. Every field is final and set once in the constructor, and
 * equals, hashCode and toString cover all twenty-one fields in the same order.
 */
abstract class $$AutoValue_InAppMessage extends InAppMessage {

  private final String id;

  private final String activityInstanceId;

  private final int priority;

  private final Date startDateUtc;

  private final Date endDateUtc;

  private final Date modifiedDateUtc;

  private final int displayLimit;

  private final InAppMessage.Type type;

  private final String windowColor;

  private final long displayDuration;

  private final String backgroundColor;

  private final InAppMessage.Size borderWidth;

  private final String borderColor;

  private final InAppMessage.Size cornerRadius;

  private final InAppMessage.LayoutOrder layoutOrder;

  private final InAppMessage.Media media;

  private final InAppMessage.TextField title;

  private final InAppMessage.TextField body;

  private final InAppMessage.CloseButton closeButton;

  private final InAppMessage.ButtonConfig buttonConfiguration;

  private final List<InAppMessage.Button> buttons;

  /**
   * Arguments marked nullable are stored as given. The rest must be non-null, except priority,
   * displayLimit and displayDuration, which take any value including zero or negatives. Dates, the
   * button list and the nested objects are kept by reference, not copied.
   */
  $$AutoValue_InAppMessage(String id, String activityInstanceId, int priority,
                           @Nullable Date startDateUtc, @Nullable Date endDateUtc, Date modifiedDateUtc, int displayLimit,
                           InAppMessage.Type type, @Nullable String windowColor, long displayDuration,
                           @Nullable String backgroundColor, @Nullable InAppMessage.Size borderWidth, @Nullable String borderColor,
                           @Nullable InAppMessage.Size cornerRadius, InAppMessage.LayoutOrder layoutOrder,
                           @Nullable InAppMessage.Media media, @Nullable InAppMessage.TextField title,
                           @Nullable InAppMessage.TextField body, @Nullable InAppMessage.CloseButton closeButton,
                           InAppMessage.ButtonConfig buttonConfiguration, @Nullable List<InAppMessage.Button> buttons) {
    // Checks run in argument order, so when several required values are null the exception names
    // the first one: id, then activityInstanceId, modifiedDateUtc, type, layoutOrder and
    // buttonConfiguration.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (activityInstanceId == null) {
      throw new NullPointerException("Null activityInstanceId");
    }
    this.activityInstanceId = activityInstanceId;
    this.priority = priority;
    // Nothing ties startDateUtc to endDateUtc. Either may be null, and the start may come after
    // the end.
    this.startDateUtc = startDateUtc;
    this.endDateUtc = endDateUtc;
    if (modifiedDateUtc == null) {
      throw new NullPointerException("Null modifiedDateUtc");
    }
    this.modifiedDateUtc = modifiedDateUtc;
    this.displayLimit = displayLimit;
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    this.windowColor = windowColor;
    this.displayDuration = displayDuration;
    this.backgroundColor = backgroundColor;
    this.borderWidth = borderWidth;
    this.borderColor = borderColor;
    this.cornerRadius = cornerRadius;
    if (layoutOrder == null) {
      throw new NullPointerException("Null layoutOrder");
    }
    this.layoutOrder = layoutOrder;
    this.media = media;
    this.title = title;
    this.body = body;
    this.closeButton = closeButton;
    if (buttonConfiguration == null) {
      throw new NullPointerException("Null buttonConfiguration");
    }
    this.buttonConfiguration = buttonConfiguration;
    // A null list and an empty list stay distinct. equals treats them as different, and hashCode
    // mixes in 0 for null but 1 for an empty list.
    this.buttons = buttons;
  }

  /**
   * The unique identifier for this in-app message
   *
   * @return the identifier
   */
  @Override
  @NonNull
  @MCKeep
  public String id() {
    return id;
  }

  /**
   * The identifier for this activity instance.
   *
   * @return the identifier
   */
  @Override
  @NonNull
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public String activityInstanceId() {
    return activityInstanceId;
  }

  /**
   * The priority of this message.
   *
   * @return the priority.
   */
  @Override
  @MCKeep
  public int priority() {
    return priority;
  }

  /**
   * The {@link Date} in UTC from which this message should be displayed.
   *
   * @return the date or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public Date startDateUtc() {
    return startDateUtc;
  }

  /**
   * The {@link Date} in UTC after which this message should no longer be displayed.
   *
   * @return the date or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public Date endDateUtc() {
    return endDateUtc;
  }

  /**
   * The {@link Date} in UTC when this message was last modified.
   *
   * @return the date
   */
  @NonNull
  @Override
  @MCKeep
  public Date modifiedDateUtc() {
    return modifiedDateUtc;
  }

  /**
   * The maximum number of times this message can be displayed.
   *
   * @return the display limit
   */
  @Override
  @MCKeep
  public int displayLimit() {
    return displayLimit;
  }

  /**
   * The type of this message.
   *
   * @return the type
   */
  @NonNull
  @Override
  public InAppMessage.Type type() {
    return type;
  }

  /**
   * The color of the window.
   *
   * @return the color or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public String windowColor() {
    return windowColor;
  }

  /**
   * The amount of time to display this in-app message.
   *
   * @return the duration
   */
  @Override
  @MCKeep
  public long displayDuration() {
    return displayDuration;
  }

  /**
   * The color of the background.
   *
   * @return the color or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public String backgroundColor() {
    return backgroundColor;
  }

  /**
   * The border width of the whole message.
   *
   * @return the width or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public InAppMessage.Size borderWidth() {
    return borderWidth;
  }

  /**
   * The color of the border.
   *
   * @return the color or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public String borderColor() {
    return borderColor;
  }

  /**
   * The corner radius of the whole message.
   *
   * @return the radius or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public InAppMessage.Size cornerRadius() {
    return cornerRadius;
  }

  /**
   * The order in which the sections of the in-app message will be displayed.
   *
   * @return the layout order
   */
  @NonNull
  @Override
  @MCKeep
  public InAppMessage.LayoutOrder layoutOrder() {
    return layoutOrder;
  }

  /**
   * The {@link Media} this in-app message will display.
   *
   * @return the media or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public InAppMessage.Media media() {
    return media;
  }

  /**
   * The {@link com.salesforce.marketingcloud.messages.iam.InAppMessage.TextField} title for the
   * in-app message.
   *
   * @return the title or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public InAppMessage.TextField title() {
    return title;
  }

  /**
   * The {@link com.salesforce.marketingcloud.messages.iam.InAppMessage.TextField} body for the
   * in-app message.
   *
   * @return the body or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public InAppMessage.TextField body() {
    return body;
  }

  /**
   * The {@link com.salesforce.marketingcloud.messages.iam.InAppMessage.CloseButton} for the
   * message.
   *
   * @return the close button or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public InAppMessage.CloseButton closeButton() {
    return closeButton;
  }

  /**
   * The {@link com.salesforce.marketingcloud.messages.iam.InAppMessage.ButtonConfig} detailing the
   * button layout.
   *
   * @return the button configuration
   */
  @NonNull
  @Override
  @MCKeep
  public InAppMessage.ButtonConfig buttonConfiguration() {
    return buttonConfiguration;
  }

  /**
   * The list of {@link com.salesforce.marketingcloud.messages.iam.InAppMessage.Button} on the
   * message.
   *
   * @return the list of buttons or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public List<InAppMessage.Button> buttons() {
    return buttons;
  }

  /**
   * Null values print as "null", so absent optional values still appear by name.
   */
  @Override
  public String toString() {
    return "InAppMessage{"
        + "id=" + id + ", "
        + "activityInstanceId=" + activityInstanceId + ", "
        + "priority=" + priority + ", "
        + "startDateUtc=" + startDateUtc + ", "
        + "endDateUtc=" + endDateUtc + ", "
        + "modifiedDateUtc=" + modifiedDateUtc + ", "
        + "displayLimit=" + displayLimit + ", "
        + "type=" + type + ", "
        + "windowColor=" + windowColor + ", "
        + "displayDuration=" + displayDuration + ", "
        + "backgroundColor=" + backgroundColor + ", "
        + "borderWidth=" + borderWidth + ", "
        + "borderColor=" + borderColor + ", "
        + "cornerRadius=" + cornerRadius + ", "
        + "layoutOrder=" + layoutOrder + ", "
        + "media=" + media + ", "
        + "title=" + title + ", "
        + "body=" + body + ", "
        + "closeButton=" + closeButton + ", "
        + "buttonConfiguration=" + buttonConfiguration + ", "
        + "buttons=" + buttons
        + "}";
  }

  /**
   * Compares with any InAppMessage through its accessors, not only instances of this class.
   * Another subclass holding the same values is therefore equal. Nullable fields match when both
   * are null or when their equals holds.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InAppMessage) {
      InAppMessage that = (InAppMessage) o;
      // Required fields are known non-null, so they are compared directly. The chain stops at the
      // first mismatch.
      return this.id.equals(that.id())
          && this.activityInstanceId.equals(that.activityInstanceId())
          && this.priority == that.priority()
          && (this.startDateUtc == null ? that.startDateUtc() == null : this.startDateUtc.equals(that.startDateUtc()))
          && (this.endDateUtc == null ? that.endDateUtc() == null : this.endDateUtc.equals(that.endDateUtc()))
          && this.modifiedDateUtc.equals(that.modifiedDateUtc())
          && this.displayLimit == that.displayLimit()
          && this.type.equals(that.type())
          && (this.windowColor == null ? that.windowColor() == null : this.windowColor.equals(that.windowColor()))
          && this.displayDuration == that.displayDuration()
          && (this.backgroundColor == null ? that.backgroundColor() == null : this.backgroundColor.equals(that.backgroundColor()))
          && (this.borderWidth == null ? that.borderWidth() == null : this.borderWidth.equals(that.borderWidth()))
          && (this.borderColor == null ? that.borderColor() == null : this.borderColor.equals(that.borderColor()))
          && (this.cornerRadius == null ? that.cornerRadius() == null : this.cornerRadius.equals(that.cornerRadius()))
          && this.layoutOrder.equals(that.layoutOrder())
          && (this.media == null ? that.media() == null : this.media.equals(that.media()))
          && (this.title == null ? that.title() == null : this.title.equals(that.title()))
          && (this.body == null ? that.body() == null : this.body.equals(that.body()))
          && (this.closeButton == null ? that.closeButton() == null : this.closeButton.equals(that.closeButton()))
          && this.buttonConfiguration.equals(that.buttonConfiguration())
          && (this.buttons == null ? that.buttons() == null : this.buttons.equals(that.buttons()));
    }
    return false;
  }

  /**
   * Mixes fields in the same order as equals, so equal messages give equal hashes. Each step
   * multiplies the running value by 1000003 and XORs in the next field. Integer overflow simply
   * wraps, and a null field contributes 0.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    // The first step turns 1 into 1000003, which is then XORed with the id's hash.
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= this.activityInstanceId.hashCode();
    h$ *= 1000003;
    // Int fields are XORed in as their raw value. For example, a priority of 3 flips the two
    // lowest bits.
    h$ ^= this.priority;
    h$ *= 1000003;
    h$ ^= (this.startDateUtc == null) ? 0 : this.startDateUtc.hashCode();
    h$ *= 1000003;
    h$ ^= (this.endDateUtc == null) ? 0 : this.endDateUtc.hashCode();
    h$ *= 1000003;
    h$ ^= this.modifiedDateUtc.hashCode();
    h$ *= 1000003;
    h$ ^= this.displayLimit;
    h$ *= 1000003;
    h$ ^= this.type.hashCode();
    h$ *= 1000003;
    h$ ^= (this.windowColor == null) ? 0 : this.windowColor.hashCode();
    h$ *= 1000003;
    // Folds the long to 32 bits by XORing its high half into the whole value; the compound
    // assignment then keeps only the low 32 bits. For 5 the high half is 0, so 5 is mixed in. For
    // 0x1_0000_0001 the result is 0x1_0000_0000, whose low 32 bits are 0, so it leaves the hash
    // unchanged, just as 0 would.
    h$ ^= (this.displayDuration >>> 32) ^ this.displayDuration;
    h$ *= 1000003;
    h$ ^= (this.backgroundColor == null) ? 0 : this.backgroundColor.hashCode();
    h$ *= 1000003;
    h$ ^= (this.borderWidth == null) ? 0 : this.borderWidth.hashCode();
    h$ *= 1000003;
    h$ ^= (this.borderColor == null) ? 0 : this.borderColor.hashCode();
    h$ *= 1000003;
    h$ ^= (this.cornerRadius == null) ? 0 : this.cornerRadius.hashCode();
    h$ *= 1000003;
    h$ ^= this.layoutOrder.hashCode();
    h$ *= 1000003;
    h$ ^= (this.media == null) ? 0 : this.media.hashCode();
    h$ *= 1000003;
    h$ ^= (this.title == null) ? 0 : this.title.hashCode();
    h$ *= 1000003;
    h$ ^= (this.body == null) ? 0 : this.body.hashCode();
    h$ *= 1000003;
    h$ ^= (this.closeButton == null) ? 0 : this.closeButton.hashCode();
    h$ *= 1000003;
    h$ ^= this.buttonConfiguration.hashCode();
    h$ *= 1000003;
    h$ ^= (this.buttons == null) ? 0 : this.buttons.hashCode();
    return h$;
  }
}
