/*
 * Keeps a list of suggested query words in one preferences entry as a single string joined by
 * "/\t/", with the save time in milliseconds appended as the last element. loadHotWords serves the
 * stored list while that timestamp is under four hours old. Otherwise it runs FetchHotWordsTask on
 * a single-thread executor and waits for it before rereading the entry. In both paths the callback
 * receives the list with the timestamp element removed. parseGuideList and saveCachedWords are
 * static synchronized, so they share the class lock.
 */
package com.bramedor.yy.hotcache;

import android.content.Context;

import com.bramedor.yy.alarm.helper.ResultCallback;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热词列表本地缓存：1，首先从上次的cache中读取本地化的query列表 2，判断缓存的列表的有效性
 * 有效：本地读取 无效：联网读取 缓存有效期为4小时，也就是说4小时内的列表认为是有效的
 * 
 */
public class HotWordsCache {
	private static final String TAG = HotWordsCache.class.getSimpleName();

	/**
	 * 解析后台返回的热词列表
	 * 
	 * @param json
	 * @param cache
	 * @return word list
	 */
	public synchronized static List<String> parseGuideList(Json2Response json, Preferences cache) {
		if (json != null) {
			try {
				JSONArray resArray = json.getRootJson().getJSONArray("res");
				for (int i = 0; i < resArray.length(); i++) {
					try {
						JSONObject obj = resArray.getJSONObject(i);
						// The type, version and reserved fields must all parse as integers; a
						// missing field or a non-number throws into the inner catch, and that
						// entry is skipped.
						int type = Integer.parseInt(obj.getString("type"));
						Integer.parseInt(obj.getString("version"));
						Integer.parseInt(obj.getString("reserved"));
						// 解析主体内容
						String data = obj.getString("data");

						// Only the first type-12 entry that has a guide_list is used; its words
						// are returned at once and later entries are ignored.
						if (type == 12 && data != null) {
							JSONObject wordObj = new JSONObject(data);

							// 引导词列表
							JSONArray wordsArray = wordObj.getJSONArray("guide_list");
							List<String> list = new ArrayList<String>();
							for (int k = 0; k < wordsArray.length(); k++) {
								list.add(wordsArray.getString(k));
							}
							return list;
						}
					} catch (Exception e) {
						// skip entries that fail to parse
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null means there was no response, no usable entry, or a broken root array; in that case
		// FetchHotWordsTask saves nothing from the server.
		return null;
	}

	/**
	 * 读取缓存
	 * 
	 * @param cache
	 * @return
	 */
	public static List<String> readCachedWords(Preferences cache) {
		List<String> cachedWords = null;
		if (cache != null) {
			String cachedResult = cache.getStringOrEmpty("prompt_string");
			if (!StringUtils.isBlank(cachedResult)) {
				// The returned list still ends with the timestamp element written by
				// saveCachedWords.
				String[] cachedArray = cachedResult.split("/\t/");
				cachedWords = new ArrayList<String>();
				for (int i = 0; i < cachedArray.length; i++) {
					try {
						cachedWords.add(cachedArray[i]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return cachedWords;
	}

	/**
	 * 加载热点词汇
	 * 
	 * @param context
	 * @param callback
	 */
	public static void loadHotWords(Context context, ResultCallback callback) {
		Preferences cache = new Preferences(context);
		List<String> cachedWords = readCachedWords(cache);
		// A missing entry, or a last element that is not a number, counts as stale.
		if (isCacheFresh(cachedWords)) {
			Logger.verbose("hotcache", "using cache");
			if (callback != null) {
				// 刨去最后一个元素，因为最后一个是Long 型时间戳
				callback.onResult(cachedWords.subList(0, cachedWords.size() - 1));
			}
		} else {
			Logger.verbose("hotcache", "cache missing");
			// This path blocks the calling thread until the network task finishes.
			fetchFromNetwork(context, callback);
		}
	}

	/**
	 * 缓存列表，其中最后一个元素是timestamp
	 * 
	 * @param cachePrefs
	 * @param list
	 */
	public synchronized static void saveCachedWords(Preferences cachePrefs, List<String> list) {
		if (cachePrefs == null || list == null)
			return;
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		// An empty list writes nothing, so the previous entry and its timestamp remain.
		if (list.size() > 0) {
			try {
				for (String str : list) {
					if (isFirst) {
						isFirst = false;
					} else {
						sb.append("/\t/"); // 为了配合解析，此行分割符用/t/
					}
					// A null word is stored as an empty string so positions stay aligned; for
					// example [a, b] is saved as a/\t/b/\t/ followed by the current millis.
					sb.append((str == null ? "" : str));
				}
				// 最后一个元素是当前时间
				sb.append("/\t/").append(String.valueOf(System.currentTimeMillis()));
				cachePrefs.putString2("prompt_string", sb.toString());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 简单处理判断cache是否有效&可用
	 * 1，如果在cache中有最后的时间戳信息，且当前时间在时间戳4小时内的认为cache有效
	 * 2，如果在cache中没有时间戳标记，就认为cache无效
	 * 
	 * @param cachedWords
	 * @return
	 */
	private static boolean isCacheFresh(List<String> cachedWords) {
		if (cachedWords == null)
			return false;
		String lastUpdated = cachedWords.get(cachedWords.size() - 1);
		if (StringUtils.isBlank(lastUpdated))
			return false;
		long cachedTime = 0;
		try {
			cachedTime = Long.parseLong(lastUpdated);
		} catch (NumberFormatException e) {
			return false;
		}
		long timeNow = System.currentTimeMillis();

		// Integer division truncates to whole hours: 3 h 59 min gives 3 and counts as fresh, while
		// exactly 4 h gives 4 and counts as stale.
		long timepasted = (timeNow - cachedTime) / (1000 * 60 * 60);
		Logger.verbose("hotcache", "cache pasted by:" + timepasted);
		return timepasted < 4;
	}

	/**
	 * 在后台线程从网络加载列表并等待结果
	 * 
	 * @param callback
	 */
	public static void fetchFromNetwork(Context context, ResultCallback callback) {
		Preferences cache = new Preferences(context);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<Boolean> submit = null;
			try {
				submit = executor.submit(new FetchHotWordsTask(context, cache));
				// get() waits for the task, so the callback runs on this thread only after the
				// save has finished.
				Boolean result = submit.get();
				// The callback sees the reread cache, which may hold older data when the task
				// saved nothing.
				if (result && callback != null) {
					List<String> networkWords = readCachedWords(cache);
					if (networkWords != null) {
						callback.onResult(networkWords.subList(0, networkWords.size() - 1));
					}
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag that get() cleared, then cancels the running fetch.
				Thread.currentThread().interrupt();
				submit.cancel(true);
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		} finally {
			// Shutting down lets the executor's single thread exit once the task ends; each call
			// creates a new executor.
			executor.shutdown();
		}

	}
}
