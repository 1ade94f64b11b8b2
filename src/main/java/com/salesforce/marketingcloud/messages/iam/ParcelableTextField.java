/*
 * Parcels an in-app message text field: writeToParcel writes text, fontSize, fontColor and
 * alignment in that order, and CREATOR reads them back positionally into the TextFieldJson
 * constructor.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

final class ParcelableTextField extends TextFieldJson {

	public static final Parcelable.Creator<ParcelableTextField> CREATOR = new Parcelable.Creator<ParcelableTextField>() {
		@Override
		public ParcelableTextField createFromParcel(Parcel in) {
			return new ParcelableTextField(in.readString(),
				Enum.valueOf(InAppMessage.Size.class, in.readString()),
				in.readInt() == 0 ? in.readString() : null,
				Enum.valueOf(InAppMessage.Alignment.class, in.readString()));
		}

		@Override
		public ParcelableTextField[] newArray(int size) {
			return new ParcelableTextField[size];
		}
	};

	ParcelableTextField(String text,
			  InAppMessage.Size fontSize,
			  @Nullable String fontColor,
			  InAppMessage.Alignment alignment) {
		super(text, fontSize, fontColor, alignment);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text());
		// Only fontColor has the 0/1 null marker; fontSize and alignment go by name() and come
		// back through Enum.valueOf, so both must be non-null constants.
		dest.writeString(fontSize().name());
		if (fontColor() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(fontColor());
		}
		dest.writeString(alignment().name());
	}
}
