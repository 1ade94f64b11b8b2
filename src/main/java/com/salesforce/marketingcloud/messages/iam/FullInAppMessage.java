/*
 * Carries a full in-app message across an Android Parcel by writing each field in a fixed order
 * and rebuilding it through the constructor, which hands everything to InAppMessageJson.
 * writeToParcel and CREATOR.createFromParcel must agree field for field: enums travel as their
 * constant names, dates as serialized objects, and nullable strings, dates and sizes behind an int
 * marker. Adding or reordering a field means changing both sides in the same position.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Date;
import java.util.List;

final class FullInAppMessage extends InAppMessageJson {

	public static final Parcelable.Creator<FullInAppMessage> CREATOR = new Parcelable.Creator<FullInAppMessage>() {
		// Java evaluates constructor arguments left to right, so the reads below consume the
		// parcel in exactly the order writeToParcel wrote it, and each ternary reads its value
		// only after seeing marker 0. For example, a null start date and a set end date arrive as
		// 1, then 0 followed by the Date, yielding null and that Date.
		@Override
		public FullInAppMessage createFromParcel(Parcel in) {
			// Nullable values are preceded by a marker: 0 when a value follows, 1 when it is null.
			return new FullInAppMessage(in.readString(),
				in.readString(),
				in.readInt(),
				in.readInt() == 0 ? (Date) in.readSerializable() : null,
				in.readInt() == 0 ? (Date) in.readSerializable() : null,
				(Date) in.readSerializable(),
				in.readInt(),
				Enum.valueOf(InAppMessage.Type.class, in.readString()),
				in.readInt() == 0 ? in.readString() : null,
				in.readLong(),
				in.readInt() == 0 ? in.readString() : null,
				in.readInt() == 0 ? Enum.valueOf(InAppMessage.Size.class, in.readString()) : null,
				in.readInt() == 0 ? in.readString() : null,
				in.readInt() == 0 ? Enum.valueOf(InAppMessage.Size.class, in.readString()) : null,
				Enum.valueOf(InAppMessage.LayoutOrder.class, in.readString()),
				(InAppMessage.Media) in.readParcelable(InAppMessage.class.getClassLoader()),
				(InAppMessage.TextField) in.readParcelable(InAppMessage.class.getClassLoader()),
				(InAppMessage.TextField) in.readParcelable(InAppMessage.class.getClassLoader()),
				(InAppMessage.CloseButton) in.readParcelable(InAppMessage.class.getClassLoader()),
				Enum.valueOf(InAppMessage.ButtonConfig.class, in.readString()),
				in.readArrayList(InAppMessage.class.getClassLoader()));
		}

		@Override
		public FullInAppMessage[] newArray(int size) {
			return new FullInAppMessage[size];
		}
	};

	/**
	 * The parameter order matches the read order in createFromParcel, which passes its reads
	 * positionally.
	 */
	FullInAppMessage(String id,
					 String instanceId,
					 int priority,
					 @Nullable Date startDateUtc,
					 @Nullable Date endDateUtc,
					 Date modifiedDateUtc,
					 int displayLimit,
					 InAppMessage.Type type,
					 @Nullable String windowColor,
					 long displayDuration,
					 @Nullable String backgroundColor,
					 @Nullable InAppMessage.Size borderWidth,
					 @Nullable String borderColor,
					 @Nullable InAppMessage.Size cornerRadius,
					 InAppMessage.LayoutOrder layoutOrder,
					 @Nullable InAppMessage.Media media,
					 @Nullable InAppMessage.TextField title,
					 @Nullable InAppMessage.TextField body,
					 @Nullable InAppMessage.CloseButton closeButton,
					 InAppMessage.ButtonConfig buttonConfiguration,
					 @Nullable List<InAppMessage.Button> buttons) {
		super(id,
			  instanceId,
			  priority,
			  startDateUtc,
			  endDateUtc,
			  modifiedDateUtc,
			  displayLimit,
			  type,
			  windowColor,
			  displayDuration,
			  backgroundColor,
			  borderWidth,
			  borderColor,
			  cornerRadius,
			  layoutOrder,
			  media,
			  title,
			  body,
			  closeButton,
			  buttonConfiguration,
			  buttons);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields written without a marker (modifiedDateUtc, type, layoutOrder, buttonConfiguration)
	 * must be non-null; for the enums a null would throw at name().
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id());
		dest.writeString(activityInstanceId());
		dest.writeInt(priority());
		if (startDateUtc() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeSerializable(startDateUtc());
		}
		if (endDateUtc() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeSerializable(endDateUtc());
		}
		// The modified date has no marker, so it must be present; readSerializable on the other
		// side expects a Date.
		dest.writeSerializable(modifiedDateUtc());
		dest.writeInt(displayLimit());
		dest.writeString(type().name());
		if (windowColor() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(windowColor());
		}
		dest.writeLong(displayDuration());
		if (backgroundColor() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(backgroundColor());
		}
		if (borderWidth() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(borderWidth().name());
		}
		if (borderColor() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(borderColor());
		}
		if (cornerRadius() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(cornerRadius().name());
		}
		dest.writeString(layoutOrder().name());
		// writeParcelable and writeList record null themselves, which readParcelable and
		// readArrayList turn back into null, so these fields need no marker.
		dest.writeParcelable(media(), flags);
		dest.writeParcelable(title(), flags);
		dest.writeParcelable(body(), flags);
		dest.writeParcelable(closeButton(), flags);
		dest.writeString(buttonConfiguration().name());
		dest.writeList(buttons());
	}
}
