package com.bramedor.yy.download;

import java.util.HashMap;
import java.util.Map;

/** Runs downloads, each on its own thread, and pauses or resumes them by id. */
public class DownloadManager2 {

	private final Map<Long, DownloadTask> tasks = new HashMap<Long, DownloadTask>();
	private long nextId = 1;

	/** Starts task and returns its id. */
	public synchronized long addTask(DownloadTask task) {
		long id = nextId++;
		tasks.put(id, task);
		new Thread(task, "download-" + id).start();
		return id;
	}

	public synchronized void pauseTask(long id) {
		DownloadTask task = tasks.get(id);
		if (task != null) {
			task.pause();
		}
	}

	/** Continues a paused or failed task from the bytes it has on disc. */
	public synchronized void resumeTask(long id) {
		DownloadTask task = tasks.get(id);
		if (task != null && task.getInfo().status != 192 && task.getInfo().status != 200) {
			new Thread(task, "download-" + id).start();
		}
	}
}
