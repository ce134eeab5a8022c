/*
 * Common contract for the camera and file pickers. attach starts a pick from a fragment, useDirect
 * switches to handing back the raw Uri, onActivityResult finishes the pick, and saveState captures
 * what is needed to rebuild a picker after recreation. PickerState is the Parcelable that carries
 * the path, Uri and direct flag between the implementations' constructors and saved instance
 * state.
 */
package com.welroto.photo.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

public interface PhotoPicker {

	void attach(Fragment fragment);

	void useDirect();

	// must be called in corresponding Activity.onActivityResult
	void onActivityResult(Intent data, Activity activity);


	// saves to state the image path, the image uri and the direct flag
	PickerState saveState();

	/**
	 * writeToParcel and the Parcel constructor must keep the same field order: path string, Uri,
	 * then one byte.
	 */
	class PickerState implements Parcelable{
		private String path;
		private Uri uri;
		private boolean cropped;

		public PickerState() {
		}

		public String getPath() {
			return path;
		}

		public Uri getUri() {
			return uri;
		}

		public boolean isCropped() {
			return cropped;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setUri(Uri uri) {
			this.uri = uri;
		}

		public void setCropped(boolean cropped) {
			this.cropped = cropped;
		}

		@Override public int describeContents() {
			return 0;
		}

		@Override public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.path);
			dest.writeParcelable(this.uri, flags);
			// The boolean is stored as one byte, 1 for true, and any nonzero byte reads back as
			// true.
			dest.writeByte(this.cropped ? (byte) 1 : (byte) 0);
		}

		protected PickerState(Parcel in) {
			this.path = in.readString();
			this.uri = in.readParcelable(Uri.class.getClassLoader());
			this.cropped = in.readByte() != 0;
		}

		/**
		 * Parcelable needs this CREATOR to rebuild instances and arrays from a Parcel.
		 */
		public static final Creator<PickerState> CREATOR = new Creator<PickerState>() {
			@Override public PickerState createFromParcel(Parcel source) {
				return new PickerState(source);
			}

			@Override public PickerState[] newArray(int size) {
				return new PickerState[size];
			}
		};
	}


}
