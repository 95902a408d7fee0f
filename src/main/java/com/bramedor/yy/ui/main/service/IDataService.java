/*
 * Declares the three playback calls that DataServiceStub maps to transaction codes 1 to 3.
 */
package com.bramedor.yy.ui.main.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDataService extends IInterface {
	public void startPlayback() throws RemoteException;

	public void stopPlayback() throws RemoteException;

	public void setLooping(boolean looping) throws RemoteException;
}
