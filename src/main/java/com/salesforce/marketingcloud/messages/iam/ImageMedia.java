/*
 * Parcels image media for an in-app message: writeToParcel writes url, size, altText, borderWidth,
 * borderColor and cornerRadius in that order, and CREATOR reads them back positionally into the
 * MediaJson constructor.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

final class ImageMedia extends MediaJson {

	public static final Parcelable.Creator<ImageMedia> CREATOR = new Parcelable.Creator<ImageMedia>() {
		@Override
		public ImageMedia createFromParcel(Parcel in) {
			return new ImageMedia(in.readString(),
				Enum.valueOf(InAppMessage.Media.ImageSize.class, in.readString()),
				in.readInt() == 0 ? in.readString() : null,
				Enum.valueOf(InAppMessage.Size.class, in.readString()),
				in.readInt() == 0 ? in.readString() : null,
				Enum.valueOf(InAppMessage.Size.class, in.readString()));
		}

		@Override
		public ImageMedia[] newArray(int size) {
			return new ImageMedia[size];
		}
	};

	ImageMedia(String url,
			   InAppMessage.Media.ImageSize size,
			   @Nullable String altText,
			   InAppMessage.Size borderWidth,
			   @Nullable String borderColor,
			   InAppMessage.Size cornerRadius) {
		super(url, size, altText, borderWidth, borderColor, cornerRadius);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url());
		// Only altText and borderColor carry the 0/1 null marker; size, borderWidth and
		// cornerRadius are written by name() with no marker, so each must be non-null, and the
		// reader's Enum.valueOf expects a matching constant name.
		dest.writeString(size().name());
		if (altText() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(altText());
		}
		dest.writeString(borderWidth().name());
		if (borderColor() == null) {
			dest.writeInt(1);
		} else {
			dest.writeInt(0);
			dest.writeString(borderColor());
		}
		dest.writeString(cornerRadius().name());
	}
}
