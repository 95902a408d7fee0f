/*
 * Holds the state of one query round-trip in a single shared instance: public fields for the
 * request, the response, the context and the result texts, plus a lazily created map of named
 * parameters. execute() fills response by trying the offline NLP path first when it applies, and
 * goes online only when the offline results are empty and a network is reachable; executeOffline()
 * runs only the offline stage. Callers must set request, and context for the network check, before
 * either call, because both end by reading request. reset() clears the per-query fields, and
 * describe() renders a debug report.
 */
package com.bramedor.yy.core;

import android.content.Context;

import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.config.RooterClient;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.offline.OfflineNLP;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.ui.main.MainController;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class SessionState {

	public String query;
	public String answer;
	public String title;
	public String summary;
	public String content;
	public String reply;
	public String name;
	public String imageUrl;
	public String hint;
	
	public String text;
	
	public long freeMemory;
	public long appMemory;

	/**
	 * 本次会话的状态
	 */
	public int type;
	public int code;
	public Json2Response response;
	public SpeechRequest request;
	public Context context;
	public String debugInfo;
	public Object tag;
	public Object payload;
	
	public long startTime = 0;
	public String extraInfo = null; // 额外的调试信息
	
	private int errorCode;
	
	private Map params;
	
	/**
	 * Eager singleton shared by every getInstance caller; describe() reads request and response
	 * from this instance, not from the receiver.
	 */
	private static SessionState instance = new SessionState();

	public static SessionState getInstance() {
		return instance;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String getQuery() {
		return query;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return answer;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public void setImageUrl(String imgUrl) {
		this.imageUrl = imgUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public String getReply() {
		return reply;
	}

	/**
	 * 先尝试离线NLP，离线结果为空时视网络状态再走在线请求，结果存入response
	 */
	public void execute() {
		Logger.debug("no response", "execute start");
        // 先走nlp
        if(OfflineNLP.isReady() && request.getType() == 1 && request.getQueryType() == MainController.STATE_IDLE){
            // Reached only when offline NLP is ready, the request type is 1 and the query type
            // equals MainController.STATE_IDLE. The offline time in milliseconds is stored as text
            // under cost_off, e.g. 35 ms becomes "35".
            long start = System.currentTimeMillis();
            response = RooterClient.requestOffline(request);
            long cost = System.currentTimeMillis() - start;
            putParam("cost_off", String.valueOf(cost));
            Logger.debug("no response", "nlp execute end");

            // Missing or empty final results mean offline NLP did not handle the query. With a
            // network (type not 0) the online result replaces the offline one; without one the
            // offline response is kept, its reject_type is copied to nlp_err when present, and its
            // command id is forced to 92416.
            if(response.getFinalResults() == null || response.getFinalResults().length() == 0) {
                if (NetworkUtils.getNetworkType2(context) != 0) {
                    Logger.debug("no response", "nlp execute end, online execute start");
                    response = RooterClient.send(request);
                    Logger.debug("no response", "online execute end " + (response == null));
                } else {
                    String reject = response.getFieldValue("reject_type");
                    if(reject != null) {
                        putParam("nlp_err", reject);
                    }
                    response.setCmdId(92416);
                }
            } else {
                // The offline result is used as is; speechMode 5 marks this, and describe() prints
                // no label for it because its switch covers only 0 to 3.
                request.speechMode = 5;
                Logger.debug("no response", "online execute end " + (response == null));
            }
        } else {
            response = RooterClient.send(request);
        }

		// After execute, callers always get a non-null response, even if the online send returned
		// null.
		if (response == null) {
			response = new Json2Response();
		}
		// Every path ends here, so request must still be set; code goes back to 0 and type follows
		// the request's state id.
		code = 0;
		type = request.getStateId();
	}

    /**
     * nlp阶段
     */
    public void executeOffline() {
        // 先走nlp

        if(OfflineNLP.isReady() && request.getType() == 1 && request.getQueryType() == MainController.STATE_IDLE){
            // Unlike execute, speechMode becomes 5 even when the offline results are empty. When
            // the offline path does not apply, response is left null, so callers must check it.
            long start = System.currentTimeMillis();
            response = RooterClient.requestOffline(request);
            long cost = System.currentTimeMillis() - start;
            putParam("cost_off", String.valueOf(cost));

            request.speechMode = 5;
        } else {
            response = null;
        }

        code = 0;
        type = request.getStateId();
    }

	/**
	 * Clears only type, code, request, response, context and the parameters; query, answer, the
	 * other texts, startTime and extraInfo keep their values.
	 */
	public void reset() {
		type = 0;
		code = 0;
		request = null;
		response = null; // 接口返回的整体信息
		context = null;
		clearParams();
	}
	
	/**
	 * Shares the lock with putParam and clearParams, so the map is created at most once. The live
	 * map is returned, so a caller's changes show up in later calls.
	 */
	public synchronized Map getParams() {
		if (params == null) {
			params = new HashMap();
		}
		return params;
	}

	public synchronized void putParam(String key, String val) {
		if (params == null) {
			params = new HashMap();
		}

		params.put(key, val);
	}
	
	/**
	 * Empties the map but keeps the same instance, so maps already returned by getParams also
	 * become empty.
	 */
	public synchronized void clearParams() {
		if (params != null) {
			params.clear();
		}
	}
	
	/**
	 * Builds a report with CRLF line ends. speechMode values 0 to 3 get a label and others leave
	 * the label blank. The request block appears only when a request is set, and extraInfo always
	 * comes last.
	 */
	public String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append("回复类型：");
		if (getInstance().request != null) {
			switch (getInstance().request.speechMode) {
			case 0:
				sb.append("正常");
				break;

			case 1:
				sb.append("服务端错误");
				break;

			case 2:
				sb.append("命令id未识别");
				break;

			case 3:
				sb.append("数据错误");
				break;

			default:
				break;
			}
		}
		sb.append("\r\n");
		sb.append("用户id：").append(MainActivity.getDeviceId(context)).append("\r\n");
		sb.append("机器可用内存：").append(freeMemory + "MB\r\n");
        sb.append("应用占用内存：").append(appMemory + "MB\r\n");
        sb.append("调试信息：").append("\r\n");

		if (getInstance().request != null) {
			sb.append("识别字符串:" + getInstance().request.getInputString() + "\r\n");
			sb.append("总耗时:" + getInstance().request.durationMs+"\r\n");
			sb.append("网络耗时:" + getInstance().request.startTimeMs+"\r\n");
			sb.append("客户端逻辑耗时:" + getInstance().request.endTimeMs+"\r\n");
			sb.append("requestInfo : \r\n" + getInstance().request.toDebugString()+"\r\n");
			sb.append("responseInfo : \r\n" + getInstance().request.getExtraInfo()+"\r\n");

			// Prints the root JSON only when both the response and its root JSON exist; otherwise
			// it prints a null marker.
			if(getInstance().response!=null&&getInstance().response.getRootJson()!=null){
				sb.append("responseInfo : \r\n" + "JSONObject:"+getInstance().response.getRootJson().toString()+"\r\n");
			}else{
				sb.append("JSONObject:null" +"\r\n");
			}
		}
		
		if (extraInfo != null) {
			sb.append(extraInfo+"\r\n");
		}
		return sb.toString();
	}
}
