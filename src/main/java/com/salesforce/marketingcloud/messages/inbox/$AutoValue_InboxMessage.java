/*
 * Holds the seventeen values of an inbox message in final fields set once by the constructor, and
 * each InboxMessage accessor returns its field unchanged. The class stays abstract because it does
 * not implement toJson, so a concrete subclass has to supply it.
 */
package com.salesforce.marketingcloud.messages.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Map;

/**
 * Value holder for an inbox message. alert, id and startDateUtc must be non-null and are checked
 * in that order; every other value is stored as given.
 */
abstract class $AutoValue_InboxMessage extends InboxMessage {

  private final String requestId;
  private final String hash;
  private final String subject;
  /**
   * The map reference is stored as passed, with no copy, so later changes to the caller's map show
   * through customKeys().
   */
  private final Map<String, String> customKeys;
  private final String custom;
  private final String title;
  private final String alert;
  private final String sound;
  private final InboxMessage.Media media;
  private final String id;
  /**
   * Date objects are mutable and are kept and returned by reference, so a change to one by any
   * holder changes what this message reports.
   */
  private final Date startDateUtc;
  private final Date endDateUtc;
  private final Date sendDateUtc;
  /**
   * messageType, contentType and viewCount are plain ints with no range check and are kept exactly
   * as passed.
   */
  private final int messageType;
  private final int contentType;
  private final String url;
  private final int viewCount;

  $AutoValue_InboxMessage(@Nullable String requestId, @Nullable String hash, @Nullable String subject,
      @Nullable Map<String, String> customKeys, @Nullable String custom, @Nullable String title, String alert,
      @Nullable String sound, @Nullable InboxMessage.Media media, String id, Date startDateUtc,
      @Nullable Date endDateUtc, @Nullable Date sendDateUtc, int messageType, int contentType,
      @Nullable String url, int viewCount) {
    this.requestId = requestId;
    this.hash = hash;
    this.subject = subject;
    this.customKeys = customKeys;
    this.custom = custom;
    this.title = title;
    // Because the checks follow field order, a call with both alert and id null fails with the
    // message "Null alert", and id is never checked.
    if (alert == null) {
      throw new NullPointerException("Null alert");
    }
    this.alert = alert;
    this.sound = sound;
    this.media = media;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    // The check comes after the earlier fields are assigned, but a throw here still leaves no
    // object behind, so the partly set fields are never seen.
    if (startDateUtc == null) {
      throw new NullPointerException("Null startDateUtc");
    }
    this.startDateUtc = startDateUtc;
    this.endDateUtc = endDateUtc;
    this.sendDateUtc = sendDateUtc;
    this.messageType = messageType;
    this.contentType = contentType;
    this.url = url;
    this.viewCount = viewCount;
  }

  @Nullable @Override public String requestId() {
    return requestId;
  }

  @Nullable @Override public String hash() {
    return hash;
  }

  @Nullable @Override public String subject() {
    return subject;
  }

  @Nullable @Override public Map<String, String> customKeys() {
    return customKeys;
  }

  @Nullable @Override public String custom() {
    return custom;
  }

  @Nullable @Override public String title() {
    return title;
  }

  @NonNull @Override public String alert() {
    return alert;
  }

  @Nullable @Override public String sound() {
    return sound;
  }

  @Nullable @Override public InboxMessage.Media media() {
    return media;
  }

  @NonNull @Override public String id() {
    return id;
  }

  @NonNull @Override public Date startDateUtc() {
    return startDateUtc;
  }

  @Nullable @Override public Date endDateUtc() {
    return endDateUtc;
  }

  @Nullable @Override public Date sendDateUtc() {
    return sendDateUtc;
  }

  @Override public int messageType() {
    return messageType;
  }

  @Override public int contentType() {
    return contentType;
  }

  @Nullable @Override public String url() {
    return url;
  }

  @Override public int viewCount() {
    return viewCount;
  }
}
