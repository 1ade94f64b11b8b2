/*
 * Stores a media asset description as an immutable value. The url, size, border width and corner
 * radius are required and are checked for null in the constructor, while altText and borderColor
 * may be null. Accessors return the stored references. equals, hashCode and toString read the
 * fields directly and rely on the constructor's checks for the required ones.
 */
package com.salesforce.marketingcloud.messages.iam;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.salesforce.marketingcloud.MCKeep;

abstract class $$AutoValue_InAppMessage_Media extends InAppMessage.Media {

  private final String url;

  private final InAppMessage.Media.ImageSize size;

  private final String altText;

  private final InAppMessage.Size borderWidth;

  private final String borderColor;

  private final InAppMessage.Size cornerRadius;

  $$AutoValue_InAppMessage_Media(
      String url,
      InAppMessage.Media.ImageSize size,
      @Nullable String altText,
      InAppMessage.Size borderWidth,
      @Nullable String borderColor,
      InAppMessage.Size cornerRadius) {
    // Checks run in declaration order, so when several arguments are null the exception message
    // names the first of them, url before size.
    if (url == null) {
      throw new NullPointerException("Null url");
    }
    this.url = url;
    if (size == null) {
      throw new NullPointerException("Null size");
    }
    this.size = size;
    // altText is stored without a check. equals and hashCode treat null as a value of its own, so
    // two media that differ only in null versus present altText are unequal.
    this.altText = altText;
    if (borderWidth == null) {
      throw new NullPointerException("Null borderWidth");
    }
    this.borderWidth = borderWidth;
    this.borderColor = borderColor;
    if (cornerRadius == null) {
      throw new NullPointerException("Null cornerRadius");
    }
    this.cornerRadius = cornerRadius;
  }

  /**
   * The location of the asset.
   *
   * @return the url
   */
  @Override
  @NonNull
  @MCKeep
  public String url() {
    return url;
  }

  /**
   * The size of the asset.
   *
   * @return the size
   */
  @NonNull
  @Override
  @MCKeep
  public InAppMessage.Media.ImageSize size() {
    return size;
  }

  /**
   * Alternate text for the asset.
   *
   * @return the alternative text or {@code null}
   */
  @Nullable
  @Override
  @MCKeep
  public String altText() {
    return altText;
  }

  /**
   * The border width of the media.
   *
   * @return the width
   */
  @NonNull
  @Override
  @MCKeep
  public InAppMessage.Size borderWidth() {
    return borderWidth;
  }

  /**
   * The color of the border of the media.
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
   * The corner radius of the media.
   *
   * @return the radius
   */
  @NonNull
  @Override
  @MCKeep
  public InAppMessage.Size cornerRadius() {
    return cornerRadius;
  }

  @Override
  public String toString() {
    return "Media{"
        + "url=" + url + ", "
        + "size=" + size + ", "
        + "altText=" + altText + ", "
        + "borderWidth=" + borderWidth + ", "
        + "borderColor=" + borderColor + ", "
        + "cornerRadius=" + cornerRadius
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any Media implementation through its accessors rather than its fields, so
    // an instance may equal another subclass holding the same values. Required fields use equals
    // directly, and nullable ones match when both are null.
    if (o instanceof InAppMessage.Media) {
      InAppMessage.Media that = (InAppMessage.Media) o;
      return this.url.equals(that.url())
          && this.size.equals(that.size())
          && (this.altText == null ? that.altText() == null : this.altText.equals(that.altText()))
          && this.borderWidth.equals(that.borderWidth())
          && (this.borderColor == null ? that.borderColor() == null : this.borderColor.equals(that.borderColor()))
          && this.cornerRadius.equals(that.cornerRadius());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash. Null optional
    // fields contribute 0, and changing the field order changes the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.url.hashCode();
    h$ *= 1000003;
    h$ ^= this.size.hashCode();
    h$ *= 1000003;
    h$ ^= (this.altText == null) ? 0 : this.altText.hashCode();
    h$ *= 1000003;
    h$ ^= this.borderWidth.hashCode();
    h$ *= 1000003;
    h$ ^= (this.borderColor == null) ? 0 : this.borderColor.hashCode();
    h$ *= 1000003;
    h$ ^= this.cornerRadius.hashCode();
    return h$;
  }
}
