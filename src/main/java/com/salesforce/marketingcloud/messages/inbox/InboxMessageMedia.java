/*
 * Immutable holder for an inbox message's optional media link and its alternative text,
 * implementing the Media accessors with value-based equality, hashing and a readable string form.
 */
package com.salesforce.marketingcloud.messages.inbox;

import androidx.annotation.Nullable;

@SuppressWarnings("AutoValueSubclassLeaked") final class InboxMessageMedia extends InboxMessage.Media {

  private final String url;

  private final String altText;

  InboxMessageMedia(@Nullable String url, @Nullable String altText) {
    this.url = url;
    this.altText = altText;
  }

  @Nullable @Override public String url() {
    return url;
  }

  @Nullable @Override public String altText() {
    return altText;
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality accepts any Media, not only this class, and compares both fields through the other
    // object's accessors, so two nulls count as equal.
    if (o instanceof InboxMessage.Media) {
      InboxMessage.Media that = (InboxMessage.Media) o;
      return ((this.url == null) ? (that.url() == null) : this.url.equals(that.url())) && (
          (this.altText == null) ? (that.altText() == null) : this.altText.equals(that.altText()));
    }
    return false;
  }

  @Override public int hashCode() {
    // Each field is folded in by multiplying and then XORing its hash, with null counting as 0, so
    // the result matches equals.
    int h = 1;
    h *= 1000003;
    h ^= (url == null) ? 0 : this.url.hashCode();
    h *= 1000003;
    h ^= (altText == null) ? 0 : this.altText.hashCode();
    return h;
  }

  @Override public String toString() {
    return "Media{"
        + "url=" + url
        + ", "
        + "altText=" + altText
        + "}";
  }
}
