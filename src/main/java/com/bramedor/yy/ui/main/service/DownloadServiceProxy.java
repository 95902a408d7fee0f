package com.bramedor.yy.ui.main.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Client side of IDownloadService for a binder in another process: each call is written in the order
 * and under the transaction code that DownloadServiceStub reads.
 */
class DownloadServiceProxy implements IDownloadService {
	private final IBinder remote;

	DownloadServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void setSavePath(int index, String path) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			data.writeString(path);
			remote.transact(13, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int addTasks(List musicObjects) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeTypedList(musicObjects);
			remote.transact(2, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void removeTask(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(10, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void startTask(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void stopService() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setCurrentIndex(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(9, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getTaskCount() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			remote.transact(24, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getTaskState(int taskIndex) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(taskIndex);
			remote.transact(11, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getTaskProgress(int taskIndex) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(taskIndex);
			remote.transact(16, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void setThreadCount(int index, int count) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			data.writeInt(count);
			remote.transact(12, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getCurrentIndex() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			remote.transact(5, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isQueued(String url) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeString(url);
			remote.transact(7, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean isPaused(String url) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeString(url);
			remote.transact(8, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getActiveUrl() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			remote.transact(15, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int indexOfUrl(String url) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeString(url);
			remote.transact(6, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getTaskUrl(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(14, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getTaskFileName(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(20, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public String getTaskPath(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(21, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public float getTaskSpeed(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(22, data, reply, 0);
			reply.readException();
			return reply.readFloat();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public long getTaskTotalSize(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(23, data, reply, 0);
			reply.readException();
			return reply.readLong();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getTaskPriority(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(17, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getTaskDownloaded(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(18, data, reply, 0);
			reply.readException();
			return reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public float getTaskPercent(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(19, data, reply, 0);
			reply.readException();
			return reply.readFloat();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void pauseTask(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(25, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void resumeTask(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			data.writeInt(index);
			remote.transact(26, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void clearTasks() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.bramedor.yy.ui.main.service.IDownloadService");
			remote.transact(1, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

}
