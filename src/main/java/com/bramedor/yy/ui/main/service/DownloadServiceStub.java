/*
 * Decodes incoming binder transactions for the download queue and sends each numbered code to the
 * matching IDownloadService method, which the DownloadServiceImpl subclass supplies. Every handled
 * code checks the interface token first, then reads its arguments in a fixed order and calls the
 * method. It then writes a no-exception marker and, last, any result. Parcels carry no field
 * names, so the sending side must use the same code numbers and argument order. Clients get the
 * interface through asInterface rather than building a proxy themselves.
 */
package com.bramedor.yy.ui.main.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bramedor.yy.vr.model.MusicObject;

import java.util.List;

public abstract class DownloadServiceStub extends Binder implements IDownloadService {
	public DownloadServiceStub() {
		// Registers this object under the descriptor so queryLocalInterface can find it for
		// callers in the same process.
		attachInterface(this, "com.bramedor.yy.ui.main.service.IDownloadService");
	}

	/**
	 * Returns null for a null binder and the object itself when it lives in this process. Any
	 * other binder is wrapped in a DownloadServiceProxy.
	 */
	public static IDownloadService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj
				.queryLocalInterface("com.bramedor.yy.ui.main.service.IDownloadService");
		if (iin != null && iin instanceof IDownloadService) {
			return ((IDownloadService) iin);
		}
		return new DownloadServiceProxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		// Answers descriptor queries with the same string the constructor registered.
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.bramedor.yy.ui.main.service.IDownloadService");
			return true;
		}
		case 1: {
			// enforceInterface rejects a parcel whose leading token does not name this interface,
			// so callers must write that token before any argument.
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			this.clearTasks();
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			// Expects the list as a typed list of MusicObject. If the sender wrote a null list,
			// this yields null, which addTasks catches and reports as -1.
			List<MusicObject> musicObjects = data.createTypedArrayList(MusicObject.CREATOR);
			int _result = this.addTasks(musicObjects);
			reply.writeNoException();
			// The no-exception marker comes before the result, so the reader must consume it
			// first.
			reply.writeInt(_result);
			return true;
		}
		case 3: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			this.stopService();
			reply.writeNoException();
			return true;
		}
		case 4: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			this.startTask(index);
			reply.writeNoException();
			return true;
		}
		case 5: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int _result = this.getCurrentIndex();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}

		case 6: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			String url = data.readString();
			int _result = this.indexOfUrl(url);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 7: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			String url = data.readString();
			boolean _result = this.isQueued(url);
			reply.writeNoException();
			// Booleans travel as int 1 or 0.
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case 8: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			String url = data.readString();
			boolean _result = this.isPaused(url);
			reply.writeNoException();
			reply.writeInt(_result ? 1 : 0);
			return true;
		}
		case 9: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			this.setCurrentIndex(index);
			reply.writeNoException();
			return true;
		}
		case 10: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			this.removeTask(index);
			reply.writeNoException();
			return true;
		}
		case 11: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			int _result = this.getTaskState(index);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 12: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			// The index is read before the count, so the sender must write them in that order.
			int count = data.readInt();
			this.setThreadCount(index, count);
			reply.writeNoException();
			return true;
		}
		case 13: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			// The path string goes to setSavePath, which stores it through the task's setFileName.
			String path = data.readString();
			this.setSavePath(index, path);
			reply.writeNoException();
			return true;
		}
		case 14: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			String url = this.getTaskUrl(index);
			reply.writeNoException();
			// A null string from getTaskUrl is written as a null string.
			reply.writeString(url);
			return true;
		}
		case 15: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			String _result = this.getActiveUrl();
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 16: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			// getTaskProgress has already truncated the value to an int before it is written.
			int _result = this.getTaskProgress(index);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 17: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			int _result = this.getTaskPriority(index);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 18: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			int _result = this.getTaskDownloaded(index);
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 19: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			// Percent and speed travel as floats and total size as a long, so the reader must use
			// the matching read call for each code.
			float _result = this.getTaskPercent(index);
			reply.writeNoException();
			reply.writeFloat(_result);
			return true;
		}
		case 20: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			String _result = this.getTaskFileName(index);
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 21: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			String _result = this.getTaskPath(index);
			reply.writeNoException();
			reply.writeString(_result);
			return true;
		}
		case 22: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			float _result = this.getTaskSpeed(index);
			reply.writeNoException();
			reply.writeFloat(_result);
			return true;
		}
		case 23: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			long _result = this.getTaskTotalSize(index);
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		case 24: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			// Takes no arguments, so nothing is read after the token.
			int _result = this.getTaskCount();
			reply.writeNoException();
			reply.writeInt(_result);
			return true;
		}
		case 25: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			this.pauseTask(index);
			reply.writeNoException();
			return true;
		}
		case 26: {
			data.enforceInterface("com.bramedor.yy.ui.main.service.IDownloadService");
			int index = data.readInt();
			this.resumeTask(index);
			reply.writeNoException();
			return true;
		}
		}
		// Any other code falls back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

}
