/*
 * Carries one in-app message button across a Parcel. writeToParcel flattens each value to an int
 * or a string, and CREATOR rebuilds the button by reading them back in the same sequence. Sizes
 * and the action type travel as enum constant names and are turned back into constants with
 * Enum.valueOf, which throws IllegalArgumentException for a name the enum lacks.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * Button in parcel form. id, text and actionType are written as they are; every nullable field
 * is preceded by a marker, 0 when a value follows and 1 when it is null. The field order must
 * match the reads in CREATOR.
 */
final class ButtonMessage extends ButtonJson {

	public static final Parcelable.Creator<ButtonMessage> CREATOR = new Parcelable.Creator<ButtonMessage>() {
		@Override
		public ButtonMessage createFromParcel(Parcel in) {
			// Java evaluates constructor arguments left to right, so the reads below run in
			// argument order; that order is the parcel layout and must match writeToParcel value
			// by value.
			return new ButtonMessage(in.readString(),
				in.readInt(),
				in.readString(),
				Enum.valueOf(InAppMessage.Button.ActionType.class, in.readString()),
				in.readInt() == 0 ? in.readString() : null,
				in.readInt() == 0 ? in.readString() : null,
				readSize(in),
				in.readInt() == 0 ? in.readString() : null,
				in.readInt() == 0 ? in.readString() : null,
				readSize(in),
				readSize(in));
		}

		@Override
		public ButtonMessage[] newArray(int size) {
			return new ButtonMessage[size];
		}
	};

	ButtonMessage(String id,
				  int index,
				  String text,
				  ActionType actionType,
				  @Nullable String action,
				  @Nullable String fontColor,
				  @Nullable InAppMessage.Size fontSize,
				  @Nullable String backgroundColor,
				  @Nullable String borderColor,
				  @Nullable InAppMessage.Size borderWidth,
				  @Nullable InAppMessage.Size cornerRadius) {
		super(id, index, text, actionType, action, fontColor, fontSize, backgroundColor, borderColor, borderWidth,
			cornerRadius);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id());
		dest.writeInt(index());
		dest.writeString(text());
		dest.writeString(actionType().name());
		writeString(dest, action());
		writeString(dest, fontColor());
		// A font size of m is written as marker 0 and then the string "m"; readSize sees 0, reads
		// "m", and Enum.valueOf returns Size.m.
		writeString(dest, fontSize() == null ? null : fontSize().name());
		writeString(dest, backgroundColor());
		writeString(dest, borderColor());
		writeString(dest, borderWidth() == null ? null : borderWidth().name());
		writeString(dest, cornerRadius() == null ? null : cornerRadius().name());
	}

	/**
	 * A null value writes only the marker 1 and no string, so a reader must check the marker
	 * before it reads a string.
	 */
	private static void writeString(Parcel dest, @Nullable String value) {
		if (value == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(value);
		}
	}

	@Nullable
	private static InAppMessage.Size readSize(Parcel in) {
		return in.readInt() == 0 ? Enum.valueOf(InAppMessage.Size.class, in.readString()) : null;
	}
}
