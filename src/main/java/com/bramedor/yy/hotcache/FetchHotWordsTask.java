/*
 * Makes one blocking network request for the list of suggested query words, appends three built-in
 * phrases, and writes the result into the shared preferences store through HotWordsCache. It runs
 * as a Callable on an executor, and its Boolean result tells the caller whether to reread the
 * saved cache.
 */
package com.bramedor.yy.hotcache;

import android.content.Context;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 从网络请求联想词列表
 * 
 * 
 */
final class FetchHotWordsTask implements Callable<Boolean> {
	final Context context;
	final Preferences cache;

	FetchHotWordsTask(Context context, Preferences cache) {
		this.context = context;
		this.cache = cache;
	}

	public Boolean fetchHotWords() {
		Boolean result = false;
		try {
			SpeechRequest request = new SpeechRequest(MainActivity.getDeviceId(context), 8);
			request.setVersionType(Integer.toString(12));
			request.setFromNotify(0);
			request.setEid(DeviceInfo.getChannelId(context));
			request.setVersion(DeviceInfo.getVersionCode(context));
			// A null response is handled as a network failure rather than as an exception.
			Json2Response json = RooterClient.send(request);
			List<String> words = null;
			if (json != null) {
				words = HotWordsCache.parseGuideList(json, cache);
				if (words != null) {
					try {
						// String.split drops the trailing empty piece, so this yields exactly the
						// three phrases, which are appended after the server words.
						String[] fixedWords = "今天天气怎么样/\t/附近有什么好吃的/\t/给我讲个笑话/\t/".split("/\t/");
						if (fixedWords != null) {
							words.addAll(Arrays.asList(fixedWords));
						}
					} catch (Exception e) {
					}
				}
			} else {
				// With no response, the defaults are written only when nothing was cached before;
				// otherwise words stays null and the old cache is left untouched.
				if (!cache.contains("prompt_string")) {
					words = new ArrayList<String>();
					try {
						String[] fixedWords = "今天天气怎么样/\t/附近有什么好吃的/\t/给我讲个笑话/\t/".split("/\t/");
						if (fixedWords != null) {
							words.addAll(Arrays.asList(fixedWords));
						}
					} catch (Exception e) {
					}
				}
			}
			if (words != null) {
				HotWordsCache.saveCachedWords(cache, words);
			}
			// True is returned even when nothing was saved, so the caller still rereads whatever
			// the cache holds.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public Boolean call() {
		return fetchHotWords();
	}
}
