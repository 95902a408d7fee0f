/*
 * Catches uncaught exceptions for the whole app and turns each one into a properties file in
 * private storage holding the app version, the Build fields and the stack trace. Each pending
 * report that has no copy on external storage yet gets one and is uploaded on a background thread.
 * install must run first: it stores the context every later step reads and remembers the previous
 * default handler. On a crash, handleException shows a toast, saves the report and sends pending
 * ones; uncaughtException then waits and kills the process. resendPendingReports runs the sending
 * step at startup for reports a crashed run left behind.
 */
package com.bramedor.yy.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	 private static CrashHandler instance;  
	 private Thread.UncaughtExceptionHandler defaultHandler;  
	 private final String uploadUrl = "http://yy.example/koudaiyy/dofeed.jsp";
	 Context context;  
	 /**
	  * Cached by getOperatorName once it is non-null, so the telephony service is queried only
	  * until a name or an empty string is found.
	  */
	 private String operatorName = null;
	 private CrashHandler(){}  
	 public static CrashHandler getInstance(){  
		 if(instance==null){  
			  instance=new CrashHandler();  
	 	 }  
	   return instance;  
	 } 
	   
	/**
	 * Shared across crashes and never cleared. Each save stores every key gathered so far and
	 * overwrites same-named keys from an earlier crash.
	 */
	private Properties crashInfo = new Properties();

	public void install(Context ctx) {
		context = ctx;
		// The previous default handler is kept so uncaughtException can pass a crash on to it.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public void resendPendingReports(){		
		sendPendingReports(context); 
	}
	
	/**
	 * Version name and code come from PackageInfo, with "not set" used when versionName is null.
	 * Each static field of Build is then read by reflection.
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				crashInfo.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
				crashInfo.put("versionCode", Integer.toString(pi.versionCode));
			}
		} catch (NameNotFoundException e) {
			Logger.error("CrashHandler", "Error while collect package info", e);
		}

		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);				
				// A field whose value is null throws on toString. The catch logs it and moves on,
				// so one bad field does not stop the others.
				crashInfo.put(field.getName(), field.get(null).toString());
				Logger.debug("CrashHandler",field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Logger.error("CrashHandler", "Error while collect crash info", e);
			}
		}
	}

	
	/**
	 * Returns ten form fields for the upload. contact and name are sent as null, and model and
	 * network come from the helpers below.
	 */
	public NameValuePair[] buildPostParams() {
		return new NameValuePair[] {
				new BasicNameValuePair("uid", DeviceInfo.getAndroidId(context)),
				new BasicNameValuePair("contact", null),
				new BasicNameValuePair("name", null),
				new BasicNameValuePair("suggest", "android crash log"),
				new BasicNameValuePair("type", "CrashLog"),
				new BasicNameValuePair("version", DeviceInfo.getVersionCode(context)),
				new BasicNameValuePair("model", getDeviceModel()),
				new BasicNameValuePair("network", getNetworkType()),
				new BasicNameValuePair("eid", DeviceInfo.getChannelId(context)),
				new BasicNameValuePair("other", ""),
		};
	}

	
	/**
	 * For example, manufacturer M, model D and release 4.4 give "M_D_Android 4.4". If reading
	 * Build throws, it returns "".
	 */
	public String getDeviceModel() {
		String result = "";
		try {
			result = Build.MANUFACTURER + "_" + Build.MODEL + "_Android " + Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Maps the NetworkUtils code: 6 gives "3G", 7 gives "Wifi", any other non-zero code gives "2G"
	 * and 0 gives "". A non-empty operator name is prepended, so operator O on code 7 gives
	 * "O_Wifi".
	 */
	public String getNetworkType() {
		String result = "";
		try {
			int networkType = NetworkUtils.getNetworkType2(context);
			if (networkType == 6) {
				result = "3G";
			} else if (networkType == 7) {
				result = "Wifi";
			} else if (networkType != 0) {
				result = "2G";
			} else {
				result = "";
			}
			String operName=this.getOperatorName();
			if(operName!=null && !"".equals(operName)){
				result=operName+"_"+result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
			Logger.error( "CrashHandler","Error : " , ex);
		} else {
			try {
				// The five-second pause lets the toast and upload threads started in
				// handleException run before killProcess ends them.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				Logger.error( "CrashHandler","Error : " , e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
	        System.exit(10);  
		}

	}

	/**
	 * Returns true on every path; a null throwable skips all work. The toast thread starts first
	 * so it shows while the report is saved. Saving comes before sending so the current crash's
	 * file is among those listed.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null)
			return true;
		String report=ex.getLocalizedMessage();
		new ErrorToastThread(this, report).start();
		collectDeviceInfo(context);
		saveCrashReport( ex);
		sendPendingReports(context);		
		return true;
	}

	private String saveCrashReport( Throwable ex) {
		String timestamp=null;
		
		StringWriter errors = new StringWriter();
		PrintWriter pw = new PrintWriter(errors);
		ex.printStackTrace(pw);

		// Walks the cause chain and appends each cause's trace to the same writer after the
		// top-level trace.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String result = errors.toString();
		Logger.debug("CrashHandler",result);
		pw.close();

		crashInfo.put("STACK_TRACE", result);
		try {
			// Names the file crash-<current millis>.cr. The ".cr" suffix is what CrashReportFilter
			// matches. The method returns null if writing fails.
			timestamp = "crash-" + System.currentTimeMillis() + ".cr";
			FileOutputStream out = context.openFileOutput(timestamp, Context.MODE_PRIVATE);
			crashInfo.store(out, "no comment");
			out.flush();
			out.close();
		} catch (Exception e) {
			Logger.error("CrashHandler","an error occured while writing report file...", e);
			timestamp = null;
		}
		return timestamp;
	}
	
	
	/**
	 * Does nothing when listing returns null or no files.
	 */
	private void sendPendingReports(Context context) {
	    String[] filenames = listCrashFiles(context);
	    if (filenames != null && filenames.length > 0) {
	      // The TreeSet orders names as strings, so timestamps with the same digit count are
	      // processed oldest first.
	      TreeSet<String> sortedFiles = new TreeSet<String>();
	      sortedFiles.addAll(Arrays.asList(filenames));
	      for (String fileName : sortedFiles) {
	        File cr = new File(context.getFilesDir(), fileName);
	        File copy = new File(DeviceInfo.getSdCardPath() + "/acme/yy/crashlog/" + fileName + ".log");
	        copyAndUploadLog(cr);
	        // The local file is deleted once its copy exists. The upload runs on its own thread, so
	        // deletion does not wait for it to succeed.
	        if (copy.exists()) {
	          cr.delete();
	        }
	      }
	    }
	}
	
	/**
	 * Copies a report to <sdcard>/acme/yy/crashlog/<name>.log, creating the folder if needed. It
	 * uploads the text only when it creates that copy in this call.
	 */
	private void copyAndUploadLog(File f){
		String sdCardPath=DeviceInfo.getSdCardPath();	
		String fn=sdCardPath+"/acme/yy/crashlog/";
		File dir=new File(fn);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String oldFn=f.getName();
		File newFile=new File(fn + oldFn+".log");
		StringBuilder sb=new StringBuilder();
		 try {
			 // An existing copy means this report was already handled. Nothing is copied or
			 // uploaded, and the caller then deletes the local file.
			 if(!newFile.exists()){
				newFile.createNewFile(); 
				OutputStream os=new FileOutputStream(newFile);
				FileInputStream fis=new FileInputStream(f);
				BufferedInputStream bis=new BufferedInputStream(fis);
				byte []buf=new byte[1024];int len=0;
				while( (len=bis.read(buf))!=-1){
					os.write(buf,0,len);
					os.flush();
					// Each chunk is decoded with the default charset and appended, building the
					// upload body alongside the copy.
					sb.append(new String(buf, 0, len));
				}
				bis.close();
				os.close();
				String content=sb.toString();
				NameValuePair[] nameValuePairs= buildPostParams();
				new ReportUploadThread(this,nameValuePairs, content).start();
			 } 
		 } catch(Exception e){
			e.printStackTrace();
			// Removing a partial copy after an error means the caller keeps the local report, so
			// the next send pass tries it again.
			newFile.delete();
		 }
	}
	
	/**
	 * File.list returns null when the directory cannot be read, which sendPendingReports checks
	 * for.
	 */
	private String[] listCrashFiles(Context context) {
	    FilenameFilter filter = new CrashReportFilter(this);
	    return context.getFilesDir().list(filter);
	}
	   
	/**
	 * Prefers the network operator name. If that is null or empty, three fixed SIM operator codes
	 * are mapped to fixed names. An unmatched code leaves the value as it was, and a null SIM
	 * operator sets "".
	 */
	private String getOperatorName() {
		TelephonyManager telManager=null;
		try {
			if(operatorName==null){
				telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				operatorName = telManager.getNetworkOperatorName();
				if(operatorName==null || "".equals(operatorName)){
					String operator = telManager.getSimOperator();
					if (operator != null) {
						if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
							operatorName ="中国移动";   // 中国移动
			            } else if (operator.equals("46001")) {
			            	operatorName ="中国联通";   // 中国联通
			            } else if (operator.equals("46003")) {
			            	operatorName ="中国电信";   // 中国电信
			            }
					} else {
						operatorName = "";
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return operatorName;
	}
}
