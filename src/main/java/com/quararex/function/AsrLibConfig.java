/*
 * Holds per-session speech client settings with field defaults, and provides static helpers that
 * copy bundled assets into the app's private files directory and load native libraries from there.
 * loadLibraries runs loadAsrLibrary and then loadAmrEncodeLibrary. Each of these copies an asset
 * through copyStream into openFileOutput and then calls System.load on the resulting path. The ASR
 * library is tied to SdkVersion: the version string stored in the "AsrLib.Version" preferences
 * decides whether an existing copy is reused or replaced. Setters that take a String parse it with
 * Integer.valueOf.
 */
package com.quararex.function;

import android.content.Context;
import android.content.SharedPreferences;

import com.quararex.sdkconfig.SdkVersion;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AsrLibConfig 
{	
	/**
	 * Null until setToken runs, so getToken returns null before that.
	 */
	private String token;
	
	private String userId = "123";
	
	private String serverAddress = "";
	
	private String saveRecording = "no";
	
	private String audioFormat = "pcm";
	
	private String recordDirectory = "/sdcard/snda_speech/";
	
	private int sampleRate = 16000; 
	
	private int channels = 1;
	
	private int silenceTimeout = 2000;
	
	private int maxRecordTime = 120;
	
	private int logLevel = 0;
	
	private int netTimeout = 30;
	
	private int retryCount = 3;
	
	private int threadCount = 5;
	
	private String grammar = "";
	
	private short volumeThreshold = 80;

	/** 0: no partial results; set by the native client's id 2. */
	private int partialResultMode = 0;
	
	/**
	 * Only the server address comes from the caller; every other setting keeps its field default
	 * until a setter changes it.
	 */
	public AsrLibConfig(String url) 
	{
		this.serverAddress = url;
	}

	/**
	 * Writes the version under key "version". commit is synchronous, so a following
	 * isLibraryUpToDate call sees the new value. Its boolean result is ignored.
	 */
	public static void saveLibVersion(Context context, String version)
	{
        SharedPreferences versionPreference = context.getSharedPreferences("AsrLib.Version", Context.MODE_PRIVATE);
        
        SharedPreferences.Editor prerferencesEditor = versionPreference.edit();
        
        prerferencesEditor.putString("version", version);
        
        prerferencesEditor.commit();
	}
	
	/**
	 * Copies in 2048-byte chunks until read returns -1, then closes both streams itself. If a read
	 * or write throws, the streams are left open for the caller's finally block.
	 */
	private static void copyStream(InputStream inputSource, OutputStream outputDest) throws IOException
    {
        byte[] buffer = new byte[2048];
        int length = inputSource.read(buffer);
        
        while(length != -1)
        {
            outputDest.write(buffer, 0, length);
            length = inputSource.read(buffer);
        }
        
        inputSource.close();
        outputDest.close();
    }
	
    /**
     * Ignores null and prints an IOException instead of throwing, so it can run in finally blocks
     * whether or not the stream was ever opened.
     */
    private static void closeQuietly(Closeable stream)
    {
        if (stream == null)
        {
            return;
        }
        try
        {
            stream.close();
        }
        catch (IOException ioex)
        {
            ioex.printStackTrace();
        }
    }
	
    /**
     * A missing entry reads as an empty string, so before the first successful extraction this
     * returns false.
     */
    public static boolean isLibraryUpToDate(Context context)
    {   
        SharedPreferences versionPreference = context.getSharedPreferences("AsrLib.Version", Context.MODE_PRIVATE);
        
        String libVersion = versionPreference.getString("version", "");
        
        if (!libVersion.equals(SdkVersion.getVersion()))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Appends a slash only when getFilesDir's path lacks one, so the joined path has exactly one
     * separator before fileName.
     */
    public static boolean isFileInFilesDir(String fileName, Context context)
    {
		String destDir = context.getFilesDir().getAbsolutePath();
		
		if(!destDir.endsWith("/"))
		{
			destDir += "/";
		}
		
        String tFile = destDir + fileName;
        File f = new File(tFile);
        
        return f.exists();
    }
	
	/**
	 * Extracts the asset to files/libasrclient.so when needed and loads it. Exceptions while
	 * opening or copying are only printed, so on such a failure the method returns without loading
	 * and without storing the version.
	 */
	public static void loadAsrLibrary(Context context)
	{
		String destDir = context.getFilesDir().getAbsolutePath();
		if(!destDir.endsWith("/"))
		{
			destDir += "/";
		}
		
		File destPath = new File(destDir);
		
		if(!destPath.exists())
		{
			destPath.mkdirs();
		}
		
		String destFile = destDir + "libasrclient.so";
		
		// An existing copy is kept when the stored version matches. Otherwise it is deleted and
		// extracted again; the current version is stored once the copy succeeds.
		if(new File(destFile).exists())
		{
			if(isLibraryUpToDate(context))
			{
				System.load(destFile);
				return;
			}
			else
			{
				System.out.println("delete old asr lib...");
				
				// If the copy below fails, the version stays unsaved, so the next call again finds
				// a mismatch (or no file) and retries the extraction.
				new File(destFile).delete();
				
			}
		}
		
		try
		{
			// An IOException here is only printed; openFileOutput below creates the file in any
			// case.
			new File(destFile).createNewFile();  
		}
		catch(IOException ioex)
		{
			ioex.printStackTrace();
		}
		
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try 
		{
            inputStream  = context.getAssets().open("libasrclient.jet");
            // openFileOutput writes under getFilesDir() with the same name, so its target is
            // exactly destFile.
            outputStream = context.openFileOutput("libasrclient.so", Context.MODE_PRIVATE);
			
			copyStream(inputStream, outputStream);
			
			// The version is stored after the copy completes and before System.load. An
			// UnsatisfiedLinkError from load is not caught by these handlers and reaches the
			// caller.
			saveLibVersion(context, SdkVersion.getVersion());
			
			System.load(destFile);
			
		} 
		catch (FileNotFoundException fex) 
		{
			fex.printStackTrace();
		} 
		catch (IOException ioex) 
		{
			ioex.printStackTrace();
		}
		finally
		{
			// copyStream already closes both streams on success; these calls cover an exception
			// thrown while opening or copying.
			closeQuietly(inputStream);
			closeQuietly(outputStream);
		}
	}
	
	/**
	 * Loads libName from the files directory without checking that it exists or extracting it;
	 * System.load throws UnsatisfiedLinkError if the file is absent or cannot be loaded.
	 */
	public static void loadLibrary(Context context, String libName)
	{
		String destDir = context.getFilesDir().getAbsolutePath();
		if(!destDir.endsWith("/"))
		{
			destDir += "/";
		}
		
		String destFile = destDir + libName;
		
		System.load(destFile);
	}
	
	/**
	 * Follows the same extraction path as loadAsrLibrary, but an existing libamrencode.so is
	 * loaded as is. No version is checked or stored, so this code never replaces a file once it is
	 * present.
	 */
	public static void loadAmrEncodeLibrary(Context context)
	{
		String destDir = context.getFilesDir().getAbsolutePath();
		
		if(!destDir.endsWith("/"))
		{
			destDir += "/";
		}
		
		File destPath = new File(destDir);
		
		if(!destPath.exists())
		{
			destPath.mkdirs();
		}
		
		String destFile = destDir + "libamrencode.so";
		
		if(new File(destFile).exists())
		{
			System.load(destFile);
			return;
		}
		
		try
		{
			new File(destFile).createNewFile();  
		}
		catch(IOException ioex)
		{
			ioex.printStackTrace();
		}
		
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream  = context.getAssets().open("libamrencode.jet");
			outputStream = context.openFileOutput("libamrencode.so", Context.MODE_PRIVATE);
			
			copyStream(inputStream, outputStream);
			
			System.load(destFile);
			
		} catch (FileNotFoundException fex) {
			fex.printStackTrace();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
		}
	}
	
	/**
	 * Copies the asset mediaName + ".jet" to files/mediaName + ".ogg" unless that file already
	 * exists; nothing is loaded. For example, "sound_start" reads sound_start.jet and writes
	 * sound_start.ogg.
	 */
	public static void extractMediaResource(Context context, String mediaName)
	{
		String destDir = context.getFilesDir().getAbsolutePath();
		
		if(!destDir.endsWith("/"))
		{
			destDir += "/";
		}
		
		File destPath = new File(destDir);
		
		if(!destPath.exists())
		{
			destPath.mkdirs();
		}
		
		String midName = mediaName + ".ogg";
		
		if(isFileInFilesDir(midName, context))
		{
			return;
		}
		
		String srcFileName = mediaName + ".jet";
		
		String destFileName = destDir + mediaName + ".ogg";
		
		if(new File(destFileName).exists())
		{
			new File(destFileName).delete();
		}
		
		try
		{
			new File(destFileName).createNewFile();  
		}
		catch(IOException ioex)
		{
			ioex.printStackTrace();
		}
		
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream  = context.getAssets().open(srcFileName);
			outputStream = context.openFileOutput(midName, Context.MODE_PRIVATE);
			
			copyStream(inputStream, outputStream);
			
		} catch (FileNotFoundException fex) {
			fex.printStackTrace();
		} catch (IOException ioex) {
			ioex.printStackTrace();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
		}
	}
	
	public static void loadLibraries(Context context)
	{
		AsrLibConfig.loadAsrLibrary(context);
		AsrLibConfig.loadAmrEncodeLibrary(context);
	}
	
	public final String getServerAddress() {
		return serverAddress;
	}
	
	public final void setNetTimeout(int netTimeout)
	{
		this.netTimeout = netTimeout;
	}
	
	public final void setToken(String token)
	{
		this.token = token;
	}
	
	public final void setVolumeThreshold(short threshold)
	{
		volumeThreshold = threshold;
	}
	
	public final String getToken()
	{
		return this.token;
	}
	
	public final void setRetryCount(int retryCount)
	{
		this.retryCount = retryCount;
	}
	
	public final void setUserId(String userId) 
	{
		this.userId = userId;
	}
	
	public final String getUserId()
	{
		return this.userId;
	}
	
	public final void setThreadCount(int threadCount)
	{
		this.threadCount = threadCount;
	}
	
	public final void setSaveRecording(String saveRecording)
	{
		this.saveRecording = saveRecording;
	}
	
	public final String getSaveRecording()
	{
		return this.saveRecording;
	}
	
	public final void setAudioFormat(String audioFormat)
	{
		this.audioFormat = audioFormat;
	}
	
	public final String getAudioFormat()
	{
		return this.audioFormat;
	}
	
	public final void setRecordDirectory(String recordDirectory)
	{
		this.recordDirectory = recordDirectory;
	}
	
	public final String getRecordDirectory()
	{
		return this.recordDirectory;
	}
	
	/**
	 * Integer.valueOf parses the text, so "16000" stores 16000. Null or non-numeric text throws
	 * NumberFormatException before the assignment and keeps the old value. setChannels,
	 * setSilenceTimeout, setMaxRecordTime and setLogLevel parse the same way.
	 */
	public final void setSampleRate(String sampleRate)
	{
		this.sampleRate = Integer.valueOf(sampleRate);
	}
	
	public final int getSampleRate()
	{
		return this.sampleRate;
	}
	
	public final void setChannels(String channels)
	{
		this.channels = Integer.valueOf(channels);
	}
	
	public final int getChannels()
	{
		return this.channels;
	}

	public final void setSilenceTimeout(String silenceTimeout)
	{
		this.silenceTimeout = Integer.valueOf(silenceTimeout);
	}
	
	public final int getSilenceTimeout()
	{
		return this.silenceTimeout;
	}
	
	public final void setMaxRecordTime(String maxRecordTime)
	{
		this.maxRecordTime = Integer.valueOf(maxRecordTime);
	}
	
	public final int getMaxRecordTime()
	{
		return this.maxRecordTime;
	}
	
	public final void setLogLevel(String logLevel)
	{
		this.logLevel = Integer.valueOf(logLevel);
	}
	
	public final int getLogLevel()
	{
		return this.logLevel;
	}

	public final void setGrammar(String grammar)
	{
		this.grammar = grammar;
	}
	
	public final String getGrammar()
	{
		return this.grammar;
	}
	
	public final short getVolumeThreshold()
	{
		return volumeThreshold;
	}	
	
	public final int getNetTimeout() 
	{
		return netTimeout;
	}
	
	public final int getRetryCount() 
	{
		return retryCount;
	}
	
	public final int getThreadCount() 
	{
		return threadCount;
	}

	public final int getPartialResultMode()
	{
		return partialResultMode;
	}
}
