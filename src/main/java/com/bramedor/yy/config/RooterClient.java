/*
 * Sends a speech request to a remote server over HTTP POST or to the offline NLP engine, and turns
 * the reply into a Json2Response. postRequest builds the body from the request's query string,
 * optionally deflated, followed by the raw bytes of its source file. On HTTP 200 it passes the
 * entity and the Speech-Offset header to parseResponse, which reads that many bytes as a GBK query
 * string of parameters and saves the rest as audio. The outcome goes back to the caller through
 * request.speechMode and setExtraInfo rather than through exceptions.
 */
package com.bramedor.yy.config;

import com.bramedor.yy.offline.OfflineNLP;
import com.bramedor.yy.novel.ui.MainActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.net.URLCodec;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class RooterClient {
	/**
	 * Decodes the UTF-8 percent-encoding of every parameter except xml, res_json and json.
	 */
	public static final URLCodec urlCodec = new URLCodec("UTF-8");
	/**
	 * Shared mutable choice of endpoint for send: 0 to 3 each pick one address, and any other
	 * value uses the same address as 1.
	 */
	public static int serverIndex=1;

	/**
	 * Stamps the app version on the request and always posts with zip set to true.
	 */
	public static Json2Response send(SpeechRequest request){
		request.setVersion(String.valueOf(MainActivity.appVersionCode));
		if (RooterClient.serverIndex==0){
			return postRequest("http://203.0.113.89/rooter2",request,true);
		}else if (RooterClient.serverIndex==1){
			return postRequest("http://yy.voicecorp.example/rooter",request,true);
		}else if (RooterClient.serverIndex==2){
			return postRequest("http://preonline.voice.djt.vm.voicecorp-op.example:80/VServer//rooter",request,true);
		}else if (RooterClient.serverIndex==3){
			return postRequest("http://10.10.122.66:8880/rooter",request,true);
		}else {
			return postRequest("http://yy.voicecorp.example/rooter",request,true);  //默认
		}
	}

	/**
	 * The raw reply is also stored under "json" so applyParams parses it like a server reply; on
	 * any error the response is still returned with whatever was set, and speechMode is set to
	 * STATUS_SUCCESS in both cases.
	 */
	public static Json2Response requestOffline(SpeechRequest request){
		Json2Response response = new Json2Response();
		try {
			String result = OfflineNLP.chat(request.buildEncryptedJson());
			// As from the server, the reply's top-level fields are its params too (the music slots).
			HashMap params = new HashMap();
			org.json.JSONObject top = new org.json.JSONObject(result);
			for (java.util.Iterator k = top.keys(); k.hasNext();) {
				String key = (String) k.next();
				// optString turns nested objects and arrays into their JSON text.
				params.put(key, top.optString(key));
			}
			params.put("json", result);
			response.applyParams(params);
		}catch (Exception e){
			e.printStackTrace();
		}
		request.speechMode = STATUS_SUCCESS;
		return response;
	}
	/**
	 * Values written to request.speechMode.
	 */
	static public final int STATUS_SUCCESS = 0;
	static public final int STATUS_NET_ERROR = 1;
	static public final int STATUS_NET_TIMEOUT_ERROR = 6;

	/**
	 * Returns null on any failure, so callers must check request.speechMode before using the
	 * result.
	 */
	public static Json2Response postRequest(String url,SpeechRequest request,boolean zip) {
		Json2Response jresponse = null;
		final int bodyLength = request.getDataLength();
		HttpPost httppost = new HttpPost(url);
		ByteArrayOutputStream os= null;
		DeflaterOutputStream deos = null;
		InputStream is = null;
		byte[]data = null;
		HttpClient httpclient = null;
		try {
			os = new ByteArrayOutputStream();
			if (!zip){
				os.write(request.buildQueryString().getBytes());
				os.flush();
			}else {
				// Only the query string is deflated; deos.close also closes os, but closing a
				// ByteArrayOutputStream has no effect, so the file bytes are still appended after
				// it uncompressed.
				deos = new DeflaterOutputStream(os);
				deos.write(request.buildQueryString().getBytes());
				deos.flush();
				deos.close();
			}
			// A positive length means the file named by getSourceTag is appended in 1024-byte
			// chunks.
			if (bodyLength>0){
				is = new FileInputStream(request.getSourceTag());
				byte[]tmp = new byte[1024];
				int readen = -1;
				while((readen=is.read(tmp))!=-1){
					os.write(tmp, 0, readen);
					os.flush();
				}
				is.close();
			}
			os.close();
			data = os.toByteArray();
			// Cleared so the finally block does not close these streams again.
			os = null;
			deos = null;
			is = null;
			httpclient = new DefaultHttpClient();
			// 7000 ms read and connect timeouts; disabling Expect: 100-continue sends the body in
			// the first request.
			httpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 7000);
			httpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 7000);
			httpclient.getParams().setBooleanParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
			httppost.setHeader("User-Agent", "BrameDorYY");
			httppost.setHeader("Connection", "close");
			if (zip){
				httppost.setHeader("Compress","zlib");
			}
			httppost.setEntity(new ByteArrayEntity(data));
			HttpResponse response = httpclient.execute(httppost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode==200){
				// A missing Speech-Offset header gives a NullPointerException and a non-numeric
				// one a NumberFormatException; both reach the general catch and are reported as
				// STATUS_NET_ERROR.
				int speechOffsetL = Integer.parseInt(response.getFirstHeader("Speech-Offset").getValue());
				Header compressHeader = response.getFirstHeader("Compress");
				boolean compress = compressHeader!=null && "zlib".equals(compressHeader.getValue());
				jresponse = parseResponse(response.getEntity(),speechOffsetL,compress);
				request.speechMode = STATUS_SUCCESS;
				request.setExtraInfo(jresponse.buildDebugText());
			}else{
				request.speechMode = STATUS_NET_ERROR;
				request.setExtraInfo("httpcode:"+statusCode);
			}
		} catch (SocketTimeoutException e){
			e.printStackTrace();
			request.speechMode = STATUS_NET_TIMEOUT_ERROR;
			request.setExtraInfo(e.getMessage());
		} catch (ConnectTimeoutException e){
			e.printStackTrace();
			request.speechMode = STATUS_NET_TIMEOUT_ERROR;
			request.setExtraInfo(e.getMessage());
		}catch (Exception e){
			e.printStackTrace();
			request.speechMode = STATUS_NET_ERROR;
			request.setExtraInfo(e.getMessage());
		}finally{
			if (os!=null){
				try {
					os.close();
				} catch (Exception e) {
				}
			}
			if (deos!=null){
				try {
					deos.close();
				} catch (Exception e) {
				}
			}
			try {
				if (httpclient !=null){
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
			}
		}
		return jresponse;
	}
	/**
	 * With a positive offset, that many bytes are read as parameters and, when speech_len is
	 * positive, the rest of the same stream is copied to a timestamped .wav file whose path is
	 * recorded; speech_len only acts as a flag. For example, an offset of 40 gives 40 bytes of
	 * parameters followed by audio, while an offset of 0 or less parses the whole body as
	 * parameters.
	 */
	public static Json2Response parseResponse(HttpEntity entity,int speechOffsetL,boolean compress){
		Json2Response response = new Json2Response();
		InputStream is = null;
		BufferedReader breader = null;
		InflaterInputStream iis = null;
		try {
			if (speechOffsetL>0){
				is = entity.getContent();
				byte[]tmp = null;
				if (!compress){
					tmp = readUpTo(is,speechOffsetL);
				}else {
					iis = new InflaterInputStream(is);
					// When compressed, the offset counts bytes after inflation, because readUpTo
					// reads from the inflater.
					tmp = readUpTo(iis,speechOffsetL);
				}
				String protoInfo = new String(tmp,"GBK");
				response.applyParams(parseQueryString(protoInfo));
				int speechSize = response.getIntParam("speech_len",0);
				if (speechSize>0){
					String filename = "speech_"+System.currentTimeMillis()+".wav";
					String filepath = "/mnt/sdcard/AudioRecord/"+filename;
					FileOutputStream fos = new FileOutputStream(filepath);
					try {
						// Reads on from the same stream, so the copy starts right after the
						// parameter bytes.
						InputStream speechIn = compress ? iis : is;
						tmp = new byte[1024];
						int readen = -1;
						while((readen=speechIn.read(tmp))!=-1){
							fos.write(tmp,0,readen);
							fos.flush();
						}
					} finally {
						fos.close();
					}
					response.setRecordPath(filepath);
				}
			}else{
				if (compress){
					StringBuilder sb = new StringBuilder();
					iis = new InflaterInputStream(entity.getContent());
					breader = new BufferedReader(new InputStreamReader(iis,"GBK"));
					String line = null;
					// readLine drops line breaks, so a body split over several lines is joined
					// into one string.
					while((line=breader.readLine())!=null){
						sb.append(line);
					}
					response.applyParams(parseQueryString(sb.toString()));
				}else {
					response.applyParams(parseQueryString(EntityUtils.toString(entity, "GBK")));
				}
			}
		} catch (Throwable e) {
			//rethrow unchanged, the method declares no checked exceptions
			RooterClient.<RuntimeException>throwUnchecked(e);
		}finally {
			if (breader!=null){
				try{
					breader.close();
				}catch (Exception e){
				}
			}
			if (iis!=null){
				try{
					iis.close();
				}catch (Exception e){
				}
			}
			if (is!=null){
				try{
					is.close();
				}catch (Exception e){
				}
			}
		}
		return response;
	}

	//reads len bytes unless the stream ends first
	private static void readFully(InputStream in,byte[]buf,int len) throws IOException{
		int off = 0;
		while(off<len){
			int n = in.read(buf,off,len-off);
			if (n==-1){
				break;
			}
			off += n;
		}
	}

	//reads up to len bytes, growing the buffer only as data arrives
	private static byte[] readUpTo(InputStream in,int len) throws IOException{
		// The buffer is at most 8192 bytes; for example len 20000 is read in parts of 8192, 8192
		// and 3616, and a stream that ends early returns fewer bytes, while len 0 returns an empty
		// array.
		byte[]chunk = new byte[Math.min(len,8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
		int remaining = len;
		while(remaining>0){
			int n = in.read(chunk,0,Math.min(chunk.length,remaining));
			if (n==-1){
				break;
			}
			out.write(chunk,0,n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * T is inferred as RuntimeException at the call site and the cast is erased, so the original
	 * Throwable is thrown unwrapped without being declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void throwUnchecked(Throwable e) throws T{
		throw (T)e;
	}

	/**
	 * Splits on "&" and each item at its first "=", so values may contain "="; items with no "="
	 * or an empty name are skipped, a repeated name keeps its last value, and an entry whose
	 * decoding fails is dropped. For example "a=1&=x&b" gives {a=1}.
	 */
	public static HashMap parseQueryString(String queryString){
		String[]items = queryString.split("&");
		HashMap results = new HashMap(items.length);
		for (int i = 0; i < items.length; i++) {
			String item = items[i];
			int pos = item.indexOf('=');
			if(pos>0){
				String name = item.substring(0,pos);
				String value = item.substring(pos+1);
				try {
					if ("xml".equals(name)){
						results.put(name, URLDecoder.decode(value, "UTF-8"));
					}else if ("res_json".equals(name)){
						results.put(name, URLDecoder.decode(value, "UTF-8"));
					}else if ("json".equals(name)){
						results.put(name, URLDecoder.decode(value, "UTF-8"));
					}else{
						try {
							results.put(name, urlCodec.decode(value));
						} catch (DecoderException e) {
							e.printStackTrace();
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return results;
	}
}
