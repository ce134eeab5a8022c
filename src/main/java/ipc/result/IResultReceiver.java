/*
 * Binder interface that delivers a result code and an optional Bundle to another process. Stub
 * unpacks incoming transactions into onResultReceived. asInterface hands back the local Stub when
 * the binder is in the same process, or wraps a remote binder in Proxy2, which writes the same
 * fields in the same order as a one-way call. Both sides must share the descriptor string and
 * transaction code for onTransact to accept the call.
 */
package ipc.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {

	void onResultReceived(int resultCode, Bundle resultData);

	abstract class Stub extends Binder implements IResultReceiver {

		/**
		 * Construct the stub and attach it to the interface.
		 */
		public Stub() {
			this.attachInterface(this, "android.support.v4.os.IResultReceiver");
		}

		/**
		 * Cast an IBinder object into an IResultReceiver interface,
		 * generating a proxy if needed.
		 */
		public static IResultReceiver asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A binder from this process returns the Stub itself, so calls skip parceling.
			IInterface iin = obj.queryLocalInterface("android.support.v4.os.IResultReceiver");
			if ((iin != null) && (iin instanceof IResultReceiver)) {
				return (IResultReceiver) iin;
			}
			return new Proxy2(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString("android.support.v4.os.IResultReceiver");
					return true;
				}
				case TRANSACTION_onReceiveResult: {
					// Rejects data whose interface token differs from the one Proxy2 writes.
					data.enforceInterface("android.support.v4.os.IResultReceiver");
					final int _arg0 = data.readInt();
					final Bundle bundle;
					// An int of 1 or 0 marks whether a Bundle follows, matching what Proxy2
					// writes.
					if (data.readInt() != 0) {
						bundle = Bundle.CREATOR.createFromParcel(data);
					} else {
						bundle = null;
					}
					this.onResultReceived(_arg0, bundle);
					return true;
				}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy2 implements IResultReceiver {
			private IBinder remote;

			Proxy2(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			// Forwards the result to the remote binder as a one-way call.
			@Override
			public void onResultReceived(int resultCode, Bundle resultData) {
				Parcel data = Parcel.obtain();
				try {
					data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
					data.writeInt(resultCode);
					if (resultData != null) {
						data.writeInt(1);
						resultData.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// FLAG_ONEWAY returns without waiting, so no reply parcel is passed.
					remote.transact(TRANSACTION_onReceiveResult, data, null, IBinder.FLAG_ONEWAY);
				} catch (RemoteException ignored) {
				} finally {
					data.recycle();
				}
			}
		}

		static final int TRANSACTION_onReceiveResult = (IBinder.FIRST_CALL_TRANSACTION);
	}

}
