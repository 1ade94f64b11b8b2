/*
 * Immutable value holder for an outcome's id, optional activity instance id and type. Equality
 * compares through the Outcome getters, so any Outcome with the same three values is equal to it.
 */
package com.salesforce.marketingcloud.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

abstract class BaseOutcome extends Outcome {
  private final String id;
  private final String activityInstanceId;
  private final String type;

  /**
   * id and type must be non-null or a NullPointerException naming the field is thrown;
   * activityInstanceId may be null.
   */
  BaseOutcome(String id, @Nullable String activityInstanceId, String type) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.activityInstanceId = activityInstanceId;
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
  }

  @NonNull
  @Override
  public String getId() {
    return id;
  }

  @Nullable
  @Override
  public String getActivityInstanceId() {
    return activityInstanceId;
  }

  @NonNull
  @Override
  public String getType() {
    return type;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Outcome) {
      Outcome that = (Outcome) o;
      return this.id.equals(that.getId())
          && (this.activityInstanceId == null ? that.getActivityInstanceId() == null : this.activityInstanceId.equals(that.getActivityInstanceId()))
          && this.type.equals(that.getType());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field, multiplies by 1000003 then XORs in the field's hash, so
    // field order matters. A null activityInstanceId contributes 0, matching equals, which treats
    // two nulls as equal.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= (activityInstanceId == null) ? 0 : activityInstanceId.hashCode();
    h *= 1000003;
    h ^= type.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Outcome{"
        + "id=" + id + ", "
        + "activityInstanceId=" + activityInstanceId + ", "
        + "type=" + type
        + "}";
  }
}
