package com.evrovan.speech.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One packet's reply from the recognizer (http://speech.evrovan.com/index.cgi), read by
 * VoiceUploadTask as GBK text.
 *
 * Request (VoiceUploadTask): POST /index.cgi?imei_no&type_no&area&base_no&start_time&sequence_no
 * &voice_length&result_amount&cancel&v&net_type&uid, body "voice_content=" + the encoder's bytes
 * (the speex stand-in passes the 16-bit little-endian PCM through). An utterance is the packets
 * with the same imei_no + start_time; sequence_no 0 is an empty opening ping whose reply is not
 * read, 1..30 are data packets, and a negative sequence_no -N marks the last packet N (sent
 * twice, the copy after the read timeout; answer both alike). Packets go out on parallel
 * connections, so the last one may arrive before earlier ones: its answer must wait until packets
 * 1..N-1 are in. The text is recovered from the voice_content of packets 1..N joined in order
 * (the body is not URL-encoded; read it as bytes).
 *
 * Reply body: one JSON object
 *   {"status": S, "amount": N, "content": [["best", "second", ...], ...]}
 *   status  < 0  the server failed on this packet (the client reports error 4);
 *           0, 1 packet taken, no text (the answer to every non-final packet, and to a final
 *                one where nothing was heard: the client then reports "not heard", error 7);
 *           >= 2 content carries text.
 *   amount  the number of segments in content (text is used only when amount > 0).
 *   content segments in order, each a list of candidates, best first; the client joins the
 *           first candidate of every segment.
 * Example final reply: {"status":2,"amount":1,"content":[["今天天气怎么样"]]}
 * Non-final reply: {"status":0,"amount":0,"content":[]}
 */
public class DecodeSpeech {

	/** Status of a slot whose reply has not been parsed yet. */
	public static final int NOT_DECODED = -65;

	private int decodeStatus = NOT_DECODED;
	private int decodeAmount = 0;
	private List decodeContent = new ArrayList();

	public DecodeSpeech() {
	}

	public void parseDecodeSpeech(String reply) throws JSONException {
		JSONObject json = new JSONObject(reply.trim());
		JSONArray segments = json.optJSONArray("content");
		List content = new ArrayList();
		if (segments != null) {
			for (int i = 0; i < segments.length(); i++) {
				JSONArray candidates = segments.getJSONArray(i);
				List segment = new ArrayList();
				for (int j = 0; j < candidates.length(); j++) {
					segment.add(candidates.getString(j));
				}
				content.add(segment);
			}
		}
		decodeContent = content;
		decodeAmount = json.optInt("amount", content.size());
		decodeStatus = json.getInt("status");
	}

	public int getDecodeStatus() {
		return decodeStatus;
	}

	public int getDecodeAmount() {
		return decodeAmount;
	}

	public List getDecodeContent() {
		return decodeContent;
	}
}
