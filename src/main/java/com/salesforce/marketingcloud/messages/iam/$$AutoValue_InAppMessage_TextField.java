/*
 * Describes a text field as an immutable value in which text, font size and alignment are required
 * and rejected when null, and font color is optional. Equality and hashing combine all four fields
 * in declaration order and match any TextField implementation whose accessors return equal values.
 */
package com.salesforce.marketingcloud.messages.iam;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MCKeep;

abstract class $$AutoValue_InAppMessage_TextField extends InAppMessage.TextField {

  private final String text;

  private final InAppMessage.Size fontSize;

  private final String fontColor;

  private final InAppMessage.Alignment alignment;

  $$AutoValue_InAppMessage_TextField(
      String text,
      InAppMessage.Size fontSize,
      @Nullable String fontColor,
      InAppMessage.Alignment alignment) {
    // A null required argument throws a NullPointerException naming that field before any later
    // field is checked. fontColor is assigned without a check between the fontSize and alignment
    // checks.
    if (text == null) {
      throw new NullPointerException("Null text");
    }
    this.text = text;
    if (fontSize == null) {
      throw new NullPointerException("Null fontSize");
    }
    this.fontSize = fontSize;
    this.fontColor = fontColor;
    if (alignment == null) {
      throw new NullPointerException("Null alignment");
    }
    this.alignment = alignment;
  }

  /**
   * The text of the field.
   *
   * @return the text
   */
  @NonNull
  @Override
  @MCKeep
  public String text() {
    return text;
  }

  /**
   * The font size of the field.
   *
   * @return the font size
   */
  @NonNull
  @Override
  @MCKeep
  public InAppMessage.Size fontSize() {
    return fontSize;
  }

  /**
   * The color of the text.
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
   * The alignment of the text within the field.
   *
   * @return the alignment
   */
  @NonNull
  @Override
  @MCKeep
  public InAppMessage.Alignment alignment() {
    return alignment;
  }

  @Override
  public String toString() {
    return "TextField{"
        + "text=" + text + ", "
        + "fontSize=" + fontSize + ", "
        + "fontColor=" + fontColor + ", "
        + "alignment=" + alignment
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InAppMessage.TextField) {
      InAppMessage.TextField that = (InAppMessage.TextField) o;
      // Only fontColor needs the null-aware comparison. The other three fields are known to be
      // non-null from the constructor, so calling equals on them cannot throw.
      return this.text.equals(that.text())
          && this.fontSize.equals(that.fontSize())
          && (this.fontColor == null ? that.fontColor() == null : this.fontColor.equals(that.fontColor()))
          && this.alignment.equals(that.alignment());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.text.hashCode();
    h$ *= 1000003;
    h$ ^= this.fontSize.hashCode();
    h$ *= 1000003;
    // A null fontColor contributes 0 here, so it hashes the same as a color string whose hash is
    // 0, though equals still tells the two apart.
    h$ ^= (this.fontColor == null) ? 0 : this.fontColor.hashCode();
    h$ *= 1000003;
    h$ ^= this.alignment.hashCode();
    return h$;
  }
}
