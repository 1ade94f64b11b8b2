/*
 * Holds a close button's required alignment as an immutable value, rejecting null in the
 * constructor so that equals and hashCode can dereference it without checks. Two close buttons are
 * equal when their alignments are equal, even if their classes differ.
 */
package com.salesforce.marketingcloud.messages.iam;

import androidx.annotation.NonNull;

import com.salesforce.marketingcloud.MCKeep;

abstract class $$AutoValue_InAppMessage_CloseButton extends InAppMessage.CloseButton {

  private final InAppMessage.Alignment alignment;

  $$AutoValue_InAppMessage_CloseButton(
      InAppMessage.Alignment alignment) {
    if (alignment == null) {
      throw new NullPointerException("Null alignment");
    }
    this.alignment = alignment;
  }

  /**
   * The position of the close button.
   *
   * @return the alignment
   */
  @Override
  @NonNull
  @MCKeep
  public InAppMessage.Alignment alignment() {
    return alignment;
  }

  @Override
  public String toString() {
    return "CloseButton{"
        + "alignment=" + alignment
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InAppMessage.CloseButton) {
      InAppMessage.CloseButton that = (InAppMessage.CloseButton) o;
      return this.alignment.equals(that.alignment());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and multiplies by 1000003 before mixing in the alignment, so the result is
    // 1000003 XOR alignment.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.alignment.hashCode();
    return h$;
  }
}
