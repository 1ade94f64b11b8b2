/*
 * Parcels a close-button description that carries only an alignment: writeToParcel stores the
 * alignment constant's name as one string, and CREATOR reads it back through Enum.valueOf, so the
 * alignment must be non-null when written.
 */
package com.salesforce.marketingcloud.messages.iam;

import android.os.Parcel;
import android.os.Parcelable;

final class AlignmentMessage extends CloseButtonJson {

	public static final Parcelable.Creator<AlignmentMessage> CREATOR = new Parcelable.Creator<AlignmentMessage>() {
		@Override
		public AlignmentMessage createFromParcel(Parcel in) {
			return new AlignmentMessage(Enum.valueOf(InAppMessage.Alignment.class, in.readString()));
		}

		@Override
		public AlignmentMessage[] newArray(int size) {
			return new AlignmentMessage[size];
		}
	};

	AlignmentMessage(InAppMessage.Alignment alignment) {
		super(alignment);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(alignment().name());
	}
}
