/*
 * Carries out the IDownloadService download-queue commands by working on the owning
 * DownloadService's tasks list and currentIndex field. Most calls address a task by its position
 * in that list. Indices returned by addTasks or indexOfUrl therefore stay valid only until
 * removeTask or clearTasks changes the list. Lookups by string compare against each task's
 * getOrDeriveFileName() result and stop at the first match. startTask is the only method that
 * attaches the main player view to a task as an observer.
 */
package com.bramedor.yy.ui.main.service;

import android.content.Context;

import com.bramedor.res.R;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.novel.ui.MusicPlayer;
import com.bramedor.yy.ui.main.MusicDownloader;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.vr.model.MusicObject;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
class DownloadServiceImpl extends DownloadServiceStub {
	/**
	 * The service is held weakly, so get() returns null once the service is collected, and every
	 * method here dereferences the result directly.
	 */
	WeakReference serviceRef;

	DownloadServiceImpl(DownloadService s) {
		serviceRef = new WeakReference(s);
	}

	/**
	 * Empties the queue but leaves currentIndex unchanged.
	 */
	@Override
	public void clearTasks() {
		((DownloadService) serviceRef.get()).tasks.clear();
	}

	@Override
	public int addTasks(List musicObjects) {
		// Stays -1 when the list can't be read, an element isn't a MusicObject, or a URL fails to
		// parse. No task is added in that case, because the add comes after the loop.
		int rs = -1;
		List<URL> urls;
		
		try {
			// An empty list leaves urls null, and the new MusicDownloader is built with that null.
			urls = null;
			for(Object obj : musicObjects){
				MusicObject mo = (MusicObject) obj;
				if(null == urls){
					urls = new ArrayList<URL>();
				}
				urls.add(new URL(mo.url));
			}
			((DownloadService) serviceRef.get()).tasks.add(new MusicDownloader(
					urls, (Context) serviceRef.get()));
			// Returns the new task's position: with two tasks already queued, the list grows to
			// three and this gives 2.
			rs = ((DownloadService) serviceRef.get()).tasks.size() - 1;
		} catch (Exception ex) {
			Logger.error(((DownloadService) serviceRef.get())
					.getString(R.string.app_name), ex.getMessage());
		}
		return rs;
	}

	@Override
	public void removeTask(int index) {
		// List.remove shifts later tasks down one slot, so removing index 1 of three turns the old
		// index 2 into 1; currentIndex is not adjusted. Any exception, including an out-of-range
		// index, is logged rather than thrown.
		try {
			((DownloadService) serviceRef.get()).tasks.remove(index);
		} catch (Exception ex) {
			Logger.error(((DownloadService) serviceRef.get())
					.getString(R.string.app_name), ex.getMessage());
		}
	}

	@Override
	public int indexOfUrl(String url) {
		int rs = -1;
		List<MusicDownloader> tasks = ((DownloadService) serviceRef
				.get()).tasks;

		for (int i = 0; i < tasks.size(); i++) {
			MusicDownloader task = ((DownloadService) serviceRef.get()).tasks
					.get(i);
			if (task.getOrDeriveFileName().equals(url)) {
				rs = i;
				break;
			}
		}
		return rs;
	}

	@Override
	public void startTask(int index) {
		try {
			((DownloadService) serviceRef.get()).currentIndex = index;
			MusicDownloader task = ((DownloadService) serviceRef
					.get()).tasks.get(((DownloadService) serviceRef.get()).currentIndex);

			MusicPlayer player = MusicState.getInstance()
					.getMainView();
			if (player != null)
				task.addObserver(player);

			task.resume();

		} catch (IndexOutOfBoundsException ex) {
			Logger.error(((DownloadService) serviceRef.get())
					.getString(R.string.app_name), ex.getMessage());
		}
	}

	@Override
	public void pauseTask(int index) {
		((DownloadService) serviceRef
				.get()).tasks.get(index).pause();
	}

	@Override
	public void resumeTask(int index) {
		((DownloadService) serviceRef
				.get()).tasks.get(index).resume();
	}

	@Override
	public int getTaskState(int index) {
		return ((DownloadService) serviceRef
				.get()).tasks.get(index).getState();
	}

	@Override
	public int getCurrentIndex() {
		return ((DownloadService) serviceRef.get()).currentIndex;
	}

	@Override
	public int getTaskCount() {
		return ((DownloadService) serviceRef.get()).tasks.size();
	}

	@Override
	public boolean isQueued(String url) {
		boolean rs = false;
		List<MusicDownloader> tasks = ((DownloadService) serviceRef
				.get()).tasks;
		for (int i = 0; i < tasks.size(); i++) {
			MusicDownloader task = ((DownloadService) serviceRef.get()).tasks
					.get(i);
			// The name must match and the state must be 0. A same-named task in another state is
			// skipped and the scan goes on.
			if (task.getOrDeriveFileName().equals(url)
					&& task.getState() == 0) {
				rs = true;
				break;
			}
		}

		return rs;
	}

	@Override
	public boolean isPaused(String url) {
		boolean rs = false;
		List<MusicDownloader> tasks = ((DownloadService) serviceRef
				.get()).tasks;
		for (int i = 0; i < tasks.size(); i++) {
			MusicDownloader task = ((DownloadService) serviceRef.get()).tasks
					.get(i);
			if (task.getOrDeriveFileName().equals(url)
					&& task.getState() == 1) {
				rs = true;
				break;
			}
		}

		return rs;
	}

	@Override
	public int getTaskProgress(int index) {
		// The cast truncates any fractional progress toward zero.
		return (int) ((DownloadService) serviceRef
				.get()).tasks.get(index).getProgress();
	}

	@Override
	public void setThreadCount(int index, int count) {
		((DownloadService) serviceRef
				.get()).tasks.get(index).setState(count);
	}

	@Override
	public String getActiveUrl() {
		String rs = null;
		List<MusicDownloader> tasks = ((DownloadService) serviceRef
				.get()).tasks;

		for (int i = 0; i < tasks.size(); i++) {
			MusicDownloader task = ((DownloadService) serviceRef.get()).tasks
					.get(i);
			// Picks the first task whose state is 2; if none is, the result stays null.
			if (task.getState() == 2) {
				rs = task.getOrDeriveFileName();
				break;
			}
		}

		return rs;
	}

	@Override
	public void setCurrentIndex(int index) {
		((DownloadService) serviceRef.get()).currentIndex = index;
	}

	@Override
	public void stopService() {
		((DownloadService) serviceRef.get()).stopSelf();
	}

	@Override
	public String getTaskUrl(int index) {
		// Returns the same getOrDeriveFileName() value as getTaskFileName below.
		return ((DownloadService) serviceRef
				.get()).tasks.get(index).getOrDeriveFileName();
	}

	@Override
	public String getTaskFileName(int index) {
		return ((DownloadService) serviceRef
				.get()).tasks.get(index).getOrDeriveFileName();
	}

	@Override
	public void setSavePath(int index, String path) {
		((DownloadService) serviceRef
				.get()).tasks.get(index).setFileName(path);
	}

	@Override
	public String getTaskPath(int index) {
		return ((DownloadService) serviceRef
				.get()).tasks.get(index).getPath();
	}

	@Override
	public float getTaskSpeed(int index) {
		return ((DownloadService) serviceRef
				.get()).tasks.get(index).getSpeed();
	}

	@Override
	public long getTaskTotalSize(int index) {
		return ((DownloadService) serviceRef
				.get()).tasks.get(index).getTotalLength();
	}

	@Override
	public int getTaskPriority(int index) {
		return ((DownloadService) serviceRef
				.get()).tasks.get(index).getTotalLength();
	}

	@Override
	public int getTaskDownloaded(int index) {
		return ((DownloadService) serviceRef
				.get()).tasks.get(index).getDownloadedBytes();
	}

	@Override
	public float getTaskPercent(int index) {
		float rs = 0.0f;
		MusicDownloader task = ((DownloadService) serviceRef
				.get()).tasks.get(index);
		// The guard avoids dividing by a zero total and leaves the fraction at 0. Multiplying by
		// 1.0f forces float division, so 250 downloaded of 1000 gives 0.25 instead of integer 0
		// before toPercent scales it.
		if (task.getTotalLength() > 0)
			rs = task.getDownloadedBytes() / (task.getTotalLength() * 1.0f);
		rs = ((DownloadService) serviceRef.get())
				.toPercent(rs, 100);
		return rs;
	}

}
