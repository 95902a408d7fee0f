/*
 * Receives binder calls for playback control and routes each transaction code to the matching
 * abstract method that a subclass implements. Callers get an IDataService through asInterface: the
 * local object itself when it lives in this process, otherwise the binder wrapped in a
 * DataServiceProxy.
 */
package com.bramedor.yy.ui.main.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DataServiceStub extends Binder implements IDataService {
	public DataServiceStub() {
		attachInterface(this, "com.bramedor.yy.ui.main.service.IDataService");
	}

	/**
	 * A null binder gives null. The descriptor lookup only finds an object in this process, so
	 * remote binders fall through to the proxy.
	 */
	public static IDataService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj
				.queryLocalInterface("com.bramedor.yy.ui.main.service.IDataService");
		if (iin != null && iin instanceof IDataService) {
			return ((IDataService) iin);
		}
		return new DataServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.bramedor.yy.ui.main.service.IDataService");
			return true;
		}
		case 1: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDataService");
			this.startPlayback();
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDataService");
			this.stopPlayback();
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDataService");
			// The flag arrives as an int, and any nonzero value, such as 1, counts as true.
			boolean tmp = data.readInt() != 0;
			this.setLooping(tmp);
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}

}
