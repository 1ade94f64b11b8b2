package com.salesforce.marketingcloud.messages.iam;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MCKeep;

/**
 * Value holder for one button. id, text and actionType are required, and every other field may be
 * null.
 */
abstract class $$AutoValue_InAppMessage_Button extends InAppMessage.Button {

  private final String id;

  private final int index;

  private final String text;

  private final InAppMessage.Button.ActionType actionType;

  private final String action;

  private final String fontColor;

  private final InAppMessage.Size fontSize;

  private final String backgroundColor;

  private final String borderColor;

  private final InAppMessage.Size borderWidth;

  private final InAppMessage.Size cornerRadius;

  /**
   * Checks run in the order id, text, actionType, so the exception names the first null. index
   * accepts any int, and nothing here checks it against other buttons or the list size. Nullable
   * values are stored as given.
   */
  $$AutoValue_InAppMessage_Button(
      String id,
      int index,
      String text,
      InAppMessage.Button.ActionType actionType,
      @Nullable String action,
      @Nullable String fontColor,
      @Nullable InAppMessage.Size fontSize,
      @Nullable String backgroundColor,
      @Nullable String borderColor,
      @Nullable InAppMessage.Size borderWidth,
      @Nullable InAppMessage.Size cornerRadius) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.index = index;
    if (text == null) {
      throw new NullPointerException("Null text");
    }
    this.text = text;
    if (actionType == null) {
      throw new NullPointerException("Null actionType");
    }
    this.actionType = actionType;
    this.action = action;
    this.fontColor = fontColor;
    this.fontSize = fontSize;
    this.backgroundColor = backgroundColor;
    this.borderColor = borderColor;
    this.borderWidth = borderWidth;
    this.cornerRadius = cornerRadius;
  }

  /**
   * The unique identifier for this button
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
   * The position of the button
   *
   * @return the index
   */
  @Override
  @MCKeep
  public int index() {
    return index;
  }

  /**
   * The text within the button
   *
   * @return the text
   */
  @Override
  @NonNull
  @MCKeep
  public String text() {
    return text;
  }

  /**
   * The action to be taken when the button is pressed.
   *
   * @return the action type
   */
  @NonNull
  @Override
  @MCKeep
  public InAppMessage.Button.ActionType actionType() {
    return actionType;
  }

  /**
   * The action associated with {@link InAppMessage.Button#actionType()}
   *
   * @see ActionType
   * @return the action
   */
  @Nullable
  @Override
  @MCKeep
  public String action() {
    return action;
  }

  /**
   * The color of the text within the button.
   *
   * @return the color or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public String fontColor() {
    return fontColor;
  }

  /**
   * The size of the text within the button.
   *
   * @return the size or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public InAppMessage.Size fontSize() {
    return fontSize;
  }

  /**
   * The color of the button background.
   *
   * @return the background color or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public String backgroundColor() {
    return backgroundColor;
  }

  /**
   * The color of the border.
   *
   * @return the border color or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public String borderColor() {
    return borderColor;
  }

  /**
   * The width of the button border.
   *
   * @return the border width or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public InAppMessage.Size borderWidth() {
    return borderWidth;
  }

  /**
   * The radius of the button corners.
   *
   * @return the corner radius or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public InAppMessage.Size cornerRadius() {
    return cornerRadius;
  }

  /**
   * Prints every field, with nulls shown as "null".
   */
  @Override
  public String toString() {
    return "Button{"
        + "id=" + id + ", "
        + "index=" + index + ", "
        + "text=" + text + ", "
        + "actionType=" + actionType + ", "
        + "action=" + action + ", "
        + "fontColor=" + fontColor + ", "
        + "fontSize=" + fontSize + ", "
        + "backgroundColor=" + backgroundColor + ", "
        + "borderColor=" + borderColor + ", "
        + "borderWidth=" + borderWidth + ", "
        + "cornerRadius=" + cornerRadius
        + "}";
  }

  /**
   * Compares with any InAppMessage.Button through its accessors. index is part of equality, so two
   * buttons with the same text and action at different positions are not equal. Nullable fields
   * match when both are null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InAppMessage.Button) {
      InAppMessage.Button that = (InAppMessage.Button) o;
      return this.id.equals(that.id())
          && this.index == that.index()
          && this.text.equals(that.text())
          && this.actionType.equals(that.actionType())
          && (this.action == null ? that.action() == null : this.action.equals(that.action()))
          && (this.fontColor == null ? that.fontColor() == null : this.fontColor.equals(that.fontColor()))
          && (this.fontSize == null ? that.fontSize() == null : this.fontSize.equals(that.fontSize()))
          && (this.backgroundColor == null ? that.backgroundColor() == null : this.backgroundColor.equals(that.backgroundColor()))
          && (this.borderColor == null ? that.borderColor() == null : this.borderColor.equals(that.borderColor()))
          && (this.borderWidth == null ? that.borderWidth() == null : this.borderWidth.equals(that.borderWidth()))
          && (this.cornerRadius == null ? that.cornerRadius() == null : this.cornerRadius.equals(that.cornerRadius()));
    }
    return false;
  }

  /**
   * Uses the same field order as equals: multiply by 1000003, then XOR in the next field, with
   * null as 0. The index is mixed in as its raw int value.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= this.index;
    h$ *= 1000003;
    h$ ^= this.text.hashCode();
    h$ *= 1000003;
    h$ ^= this.actionType.hashCode();
    h$ *= 1000003;
    h$ ^= (this.action == null) ? 0 : this.action.hashCode();
    h$ *= 1000003;
    h$ ^= (this.fontColor == null) ? 0 : this.fontColor.hashCode();
    h$ *= 1000003;
    h$ ^= (this.fontSize == null) ? 0 : this.fontSize.hashCode();
    h$ *= 1000003;
    h$ ^= (this.backgroundColor == null) ? 0 : this.backgroundColor.hashCode();
    h$ *= 1000003;
    h$ ^= (this.borderColor == null) ? 0 : this.borderColor.hashCode();
    h$ *= 1000003;
    h$ ^= (this.borderWidth == null) ? 0 : this.borderWidth.hashCode();
    h$ *= 1000003;
    h$ ^= (this.cornerRadius == null) ? 0 : this.cornerRadius.hashCode();
    return h$;
  }
}
