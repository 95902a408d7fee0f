/*
 * Declares the download-queue operations that DownloadServiceStub decodes and DownloadServiceImpl
 * performs, each able to throw RemoteException. Most methods take a position in the service's task
 * list, and that position changes as tasks are added or removed.
 */
package com.bramedor.yy.ui.main.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDownloadService extends IInterface{
	void setSavePath(int index, String path)throws RemoteException;
	/**
	 * The list is raw. The implementation casts each element to MusicObject and returns the new
	 * task's index, or -1 on failure.
	 */
	int addTasks(List musicObjects)throws RemoteException;
	void removeTask(int index)throws RemoteException;
	void startTask(int index)throws RemoteException;
	void stopService()throws RemoteException;
	void setCurrentIndex(int index)throws RemoteException;
	int getTaskCount()throws RemoteException;
	int getTaskState(int taskIndex)throws RemoteException;
	int getTaskProgress(int taskIndex)throws RemoteException;
	void setThreadCount(int index, int count)throws RemoteException;
	int getCurrentIndex()throws RemoteException;
	boolean isQueued(String url)throws RemoteException;
	boolean isPaused(String url)throws RemoteException;
	String getActiveUrl()throws RemoteException;
	int indexOfUrl(String url)throws RemoteException;
	String getTaskUrl(int index)throws RemoteException;
	String getTaskFileName(int index) throws RemoteException;
	String getTaskPath(int index)throws RemoteException;
	float getTaskSpeed(int index)throws RemoteException;
	long getTaskTotalSize(int index)throws RemoteException;
	int getTaskPriority(int index)throws RemoteException;
	int getTaskDownloaded(int index)throws RemoteException;
	float getTaskPercent(int index)throws RemoteException;
	void pauseTask(int index)throws RemoteException;
	void resumeTask(int index)throws RemoteException;
	void clearTasks()throws RemoteException;
}
