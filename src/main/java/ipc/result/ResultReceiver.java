/*
 * Parcelable wrapper that lets a result callback travel to another process. Writing it to a parcel
 * creates one ReceiverStub on first use and writes its binder. Reading rebuilds a ResultReceiver
 * that holds that binder through IResultReceiver.Stub.asInterface. Results arriving at the stub
 * are passed to onReceiveResult, which subclasses override.
 */
package ipc.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {

	final Handler handler = null;
	IResultReceiver receiver;
	public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
		@Override
		public ResultReceiver createFromParcel(Parcel source) {
			return new ResultReceiver(source);
		}

		@Override
		public ResultReceiver[] newArray(int size) {
			return new ResultReceiver[size];
		}
	};

	class ResultRunnable implements Runnable {
		final int resultCode;
		final Bundle resultData;

		ResultRunnable(int resultCode, Bundle resultData) {
			this.resultCode = resultCode;
			this.resultData = resultData;
		}

		@Override
		public void run() {
			onReceiveResult(resultCode, resultData);
		}
	}

	class ReceiverStub extends IResultReceiver.Stub {
		@Override
		public void onResultReceived(int resultCode, Bundle resultData) {
			// handler is final and null, so results run onReceiveResult directly on the thread
			// delivering the call.
			if (handler != null) {
				handler.post(new ResultRunnable(resultCode, resultData));
			} else {
				onReceiveResult(resultCode, resultData);
			}
		}
	}

	/**
	 * Does nothing unless overridden.
	 */
	protected void onReceiveResult(int resultCode, Bundle resultData) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Locking keeps concurrent writes from creating two stubs.
		synchronized (this) {
			if (receiver == null) {
				receiver = new ReceiverStub();
			}
			parcel.writeStrongBinder(receiver.asBinder());
		}
	}

	ResultReceiver(Parcel in) {
		receiver = IResultReceiver.Stub.asInterface(in.readStrongBinder());
	}
}
