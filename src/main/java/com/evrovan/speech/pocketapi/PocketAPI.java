/*
 * Drives a speech decoder through PocketJNIInterface, using audio set at 16 bits and 16000 Hz, and
 * reports text results to a PocketAPIListener. Calls must come in order. First initAPI loads the
 * model resource, installs name lists, writes the model to a private file and sets an api_inited
 * preference. Then initDecoder loads that file, and each session uses start, then stop or cancel.
 * start runs this object on a new thread whose looper handles messages 0 (begin), 1 (audio), 2
 * (recording started) and 3 (finish); audio comes from decodeTask when recording is on, or from
 * putData otherwise, and queueAudio gathers it into 8192-sample chunks that feedAudio passes on.
 * Flags such as running, finished, hasError and cancelled are shared between the caller's thread
 * and the decode thread.
 */
package com.evrovan.speech.pocketapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PocketAPI implements Runnable
{

    /**
     * Staging buffer that queueAudio fills until bufferSize samples are held; pcmBufferLen is its
     * current fill, reset to 0 when a session begins.
     */
    short[] pcmBuffer;
    int pcmBufferLen;
    /**
     * Index passed to setData for the next full chunk: 1 at session start, up by one per fed
     * chunk, and negated for the final partial flush.
     */
    int segmentIndex;
    String sessionId;
    /**
     * Set when a segment ends automatically; queueAudio then drops incoming audio until start
     * clears it.
     */
    private boolean finished;
    private short wavData[];
    /**
     * Samples fed this session, checked against maxTimeInSec * sampleRate in feedAudio; start
     * resets it to 0.
     */
    private int wavDataLen;
    /**
     * Name lists by category that initAPI rebuilds and pushes to the decoder; addPredefineNames
     * and loadNameFile add to them.
     */
    private HashSet contactNames;
    private HashSet appNames;
    private HashSet musicNames;
    private HashSet musicianNames;
    /**
     * Output arrays for getResult, allocated by initDecoder (256 bytes, 2 ints, 1 float) and
     * dropped by destroy; resultScores[0] is the score given to onResults.
     */
    byte resultBytes[];
    private int resultIndices[];
    float resultScores[];
    /**
     * Set on a decoder failure; it stops further audio messages from being queued and skips result
     * reporting at finish.
     */
    boolean hasError;
    /**
     * Set by cancel so the finish step skips onRecordingStop, the final flush and onResults.
     */
    boolean cancelled;
    /**
     * True means decodeTask captures audio and putData is refused; false means the caller pushes
     * audio with putData. Defaults to true.
     */
    boolean recording;
    AudioRecordTask decodeTask;
    ApiHandler decodeHandler;
    /**
     * Guards start, stop, cancel and putData; it goes false when a session ends or fails to begin.
     */
    boolean running;
    PocketAPIListener listener;
    private int modelResId;
    private String modelFileName;
    private int maxTimeInSec;
    /**
     * Chunk size in samples: 8192 at 16000 Hz is 0.512 s of audio.
     */
    private int bufferSize;
    private boolean systemAppsName;
    private String appDirName;
    private boolean unusedFlag;
    private String nameFileName;
    private final String tagContactName = "<contactname>";
    private final String tagAppName = "<appname>";
    private final String tagMusic = "<music>";
    private final String tagMusician = "<musician>";
    private boolean personalize;
    private String nameFilePath;
    private Context context;
    private int sampleBits;
    private int sampleRate;
    private int unusedCounter;
    private String filesDirPath;
    boolean debugDump;
    String debugDir;
    private String wavDir;
    private String plpDir;
    /**
     * True only between a successful initDecoder and destroy; most public calls report
     * ERR_DECODER_NOT_INITED without it.
     */
    private boolean decoderInited;

    public static final int mDefaultMaxTimeInSec = 8;

    /**
     * Only sets defaults and prepares storage; nothing reaches the decoder until initAPI and
     * initDecoder run.
     */
    public PocketAPI(Context context, int modelResId) {
        modelFileName = "model.bin";
        maxTimeInSec = mDefaultMaxTimeInSec;
        bufferSize = 8192;
        systemAppsName = false;
        appDirName = "SogouSpeech";
        unusedFlag = false;
        nameFileName = "names.wrd";
        personalize = true;
        nameFilePath = null;
        unusedCounter = 0;
        recording = true;
        decoderInited = false;
        this.modelResId = modelResId;
        this.context = context;
        sampleBits = 16;
        sampleRate = 16000;
        filesDirPath = this.context.getFilesDir().getPath() + "/";
        // When external storage is mounted, makes sure the app directory exists, replacing a plain
        // file of that name with a directory.
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            File file = new File(Environment.getExternalStorageDirectory() + "/" + appDirName);
            if (!file.exists())
                file.mkdirs();
            else
            if (!file.isDirectory())
            {
                Log.w("PocketAPI", "api dir[" + Environment.getExternalStorageDirectory() + "/" + appDirName + "] " + "exists but not is directory, delete");
                file.delete();
                file.mkdirs();
            }
        }
        debugDump = false;
        debugDir = Environment.getExternalStorageDirectory() + "/" + appDirName + "/" + "debug/";
        wavDir = "wavs/";
        plpDir = "plps/";
        decoderInited = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        // Writes api_inited=false only when the key is absent, so a true value saved by an earlier
        // successful initAPI survives new instances and lets initDecoder reuse the saved model.
        if (!prefs.contains("com.evrovan.speech.pocketapi.api_inited"))
        {
            android.content.SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("com.evrovan.speech.pocketapi.api_inited", false);
            editor.commit();
        }
    }
    

    /**
     * The length cap is checked before feeding. With the default 8 s at 16000 Hz the limit is
     * 128000 samples, so once 120000 are fed, a further 8192-sample chunk is not sent and the
     * segment is finished with a result instead. Returns -1 only when setData fails.
     */
    final int feedAudio(short data[], int dataLen, int index)
    {
        int result = 0;
        if (wavDataLen + dataLen >= maxTimeInSec * sampleRate)
        {
            Log.w("PocketAPI", "too long time.");
            finishSegment(true);
        } else
        {
            String msg = "idx: " + index + "wavLen: " + dataLen;
            int setDataRet = PocketJNIInterface.setData(data, dataLen, index);
            // A negative return is a decode failure: the listener is told, the segment is
            // finished, and hasError blocks further audio.
            if (setDataRet < 0)
            {
                Log.e("PocketAPI", "Failed to pocketSetData, idx: " + index);
                PocketError error = new PocketError(PocketError.ERR_DECODE_FAILED);
                if (listener != null)
                    listener.onError(error);
                finishSegment(true);
                hasError = true;
                running = false;
                result = -1;
            } else
            {
                // A positive return from setData ends the segment with a result, yet the chunk
                // still counts toward wavDataLen.
                if (setDataRet > 0)
                    finishSegment(true);
                if (debugDump && debugDir != null)
                {
                    if (wavDataLen + dataLen >= maxTimeInSec * sampleRate)
                        Log.w("PocketAPI", "mWavData overflow");
                    else
                        System.arraycopy(data, 0, wavData, wavDataLen, dataLen);
                }
                wavDataLen += dataLen;
            }
        }
        return result;
    }

    /**
     * Reads a word list where a line <contactname>, <appname>, <music> or <musician> opens a
     * section and every other non-blank line is a name in the current section; lines before the
     * first header are skipped. Example: '<music>', 'Song A', '<musician>', 'Band B' adds Song A
     * to the titles and Band B to the artists.
     */
    private void loadNameFile()
    {
        BufferedReader reader;
        File file;
        if (nameFilePath.equals(""))
            return;
        file = new File(nameFilePath);
        try
        {
            reader = new BufferedReader(new FileReader(file));
        }
        catch (IOException openException)
        {
            Log.w("PocketAPI", "Failed to open reader for name file: " + file.getAbsolutePath());
            openException.printStackTrace();
            return;
        }
        ContactCollector contactCollector = new ContactCollector();
        AppNameCollector appNameCollector = new AppNameCollector();
        MusicCollector musicCollector = new MusicCollector();
        int step = -1;
        try
        {
            do
            {
                String line = reader.readLine();
                if (line == null)
                    break;
                String trimedline = line.trim();
                // Strips a leading byte-order mark, which would otherwise keep the first header
                // from matching.
                if (trimedline.length() > 1 && trimedline.startsWith("\uFEFF"))
                    trimedline = trimedline.substring(1);
                if (!trimedline.equals(""))
                {
                    if (trimedline.equals("<contactname>"))
                    {
                        step = 0;
                        continue;
                    }
                    if (trimedline.equals("<appname>"))
                    {
                        step = 1;
                        continue;
                    }
                    if (trimedline.equals("<music>"))
                    {
                        step = 2;
                        continue;
                    }
                    if (trimedline.equals("<musician>"))
                    {
                        step = 3;
                        continue;
                    }
                    switch (step)
                    {
                        case 0:
                            contactCollector.addContact(trimedline);
                            break;
                        case 1:
                            appNameCollector.addName(trimedline);
                            break;
                        case 2:
                            musicCollector.addTitle(trimedline);
                            break;
                        case 3:
                            musicCollector.addArtist(trimedline);
                            break;
                    }
                }
            } while (true);
        }
        catch (IOException readException)
        {
            Log.w("PocketAPI", "Failed to readLine from name file: " + file.getAbsolutePath());
            readException.printStackTrace();
            try
            {
                reader.close();
            }
            catch (IOException closeException)
            {
                closeException.printStackTrace();
            }
            // On a read error, nothing collected so far is merged into the name sets.
            return;
        }
        try
        {
            reader.close();
        }
        catch (IOException closeException)
        {
            Log.w("PocketAPI", "Failed to close name file: " + file.getAbsolutePath());
            closeException.printStackTrace();
        }
        // Sets are created when missing; loaded names are added to the existing ones, never
        // replacing them.
        if (contactNames == null)
            contactNames = new HashSet();
        contactNames.addAll(contactCollector.collectContacts());
        if (appNames == null)
            appNames = new HashSet();
        appNames.addAll(appNameCollector.collectApps(false));
        if (musicNames == null)
            musicNames = new HashSet();
        musicNames.addAll(musicCollector.getTitles());
        if (musicianNames == null)
            musicianNames = new HashSet();
        musicianNames.addAll(musicCollector.getArtists());
    }

    // Handles the messages posted to the decoding thread's looper.
    void handleDecodeMessage(Message message)
    {
        // Messages other than 3 still queued after a session has ended are dropped here.
        if (!running && message.what != 3)
        {
            Log.w("PocketAPI", "Thread not running.");
            return;
        }
        // arg1 of message 3 is 0 when stop or cancel ended the session and 1 for an automatic end.
        switch (message.what)
        {
            case 0:
                // A session id is kept only for debug dumps.
                if (debugDump && debugDir != null)
                    sessionId = String.valueOf(System.currentTimeMillis());
                segmentIndex = 1;
                pcmBufferLen = 0;
                running = true;
                // A failed start reports -20001 and ends the session as message 3 does, so start
                // can begin a new one.
                if (PocketJNIInterface.startDecode() < 0)
                {
                    Log.e("PocketAPI", "Failed to pocketStartDecode");
                    if (listener != null)
                        listener.onError(new PocketError(PocketError.ERR_DECODE_FAILED));
                    hasError = true;
                    running = false;
                    Looper.myLooper().quit();
                    decodeHandler = null;
                    break;
                }
                // In recording mode, capture starts on its own thread; run() already handed
                // decodeTask this thread's handler.
                if (recording)
                    new Thread(decodeTask).start();
                break;
            case 1:
                // After an error, chunks still in the queue are ignored.
                if (!hasError && queueAudio((short[]) message.obj, message.arg1) < 0)
                    Log.e("PocketAPI", "Failed to recvData.");
                break;
            case 2:
                if (listener != null)
                    listener.onRecordingStart();
                break;
            case 3:
                if (!hasError)
                {
                    if (listener != null && !cancelled)
                        listener.onRecordingStop();
                    // When stop ended the session (arg1 0), the partial buffer, holding fewer than
                    // bufferSize samples, is fed with the negated segment index; an automatic end
                    // (arg1 1) or a cancel leaves it unfed.
                    if (message.arg1 == 0 && pcmBufferLen > 0 && !cancelled
                            && feedAudio(pcmBuffer, pcmBufferLen, -segmentIndex) < 0)
                        Log.w("PocketAPI", "Failed to setData, idx: " + -segmentIndex);
                    if (fetchResult() < 0)
                        Log.e("PocketAPI", "Failed to getResult");
                    // fetchResult zeroed resultBytes first, so unused tail bytes are NULs that
                    // trim() removes; if getResult wrote nothing, the text is empty and the score
                    // 0.
                    if (listener != null && !cancelled)
                        listener.onResults(new String(resultBytes).trim(), resultScores[0]);
                }
                running = false;
                running = false;
                // Quitting the looper lets Looper.loop() in run() return, so the thread ends.
                Looper.myLooper().quit();
                decodeHandler = null;
                break;
            default:
                Log.w("PocketAPI", "Unknown msg" + message.what);
                break;
        }
    }

    /**
     * sendResult true marks an automatic end (length cap or decoder signal): queued audio is
     * purged, onVADEnd fires and finished blocks further audio. stop and cancel pass false.
     */
    private void finishSegment(boolean sendResult)
    {
        if (!decoderInited)
        {
            if (listener != null)
                listener.onError(new PocketError(PocketError.ERR_DECODER_NOT_INITED));
            Log.w("PocketAPI", "decoder not inited");
        } else
        {
            if (sendResult)
            {
                if (decodeHandler != null)
                {
                    // Removes chunks still queued as message 1 so nothing is fed after the end.
                    decodeHandler.removeMessages(1);
                    decodeHandler.removeCallbacks(this);
                }
                if (listener != null)
                    listener.onVADEnd();
            }
            // In recording mode, the end goes through decodeTask.stopRecording with the same flag;
            // otherwise message 3 is posted directly, with arg1 set to 1 for an automatic end and
            // 0 otherwise.
            if (recording)
            {
                decodeTask.stopRecording(sendResult);
            } else
            {
                Message message = decodeHandler.obtainMessage(3);
                if (sendResult)
                    message.arg1 = 1;
                else
                    message.arg1 = 0;
                message.sendToTarget();
            }
            if (sendResult)
                finished = true;
        }
    }

    /**
     * Maps a chunk to a 0 to 100 level: 15 * log10(sum of squares / len), clamped. Samples all at
     * ±1000 give 15 * log10(1000000) = 90, full scale ±32767 gives about 135 and is clamped to
     * 100, and silence or an empty chunk gives 0.
     */
    private void updateVolume(short[] audio, int len)
    {
        int dB = 0;

        // The sum is a long because one square can reach 2^30, so a few such samples already
        // overflow an int.
        long total = 0;
        int average = 0;
        for (int i = 0; i < len; i++)
            total += audio[i] * audio[i];
        if (total == 0 || len == 0)
            average = 0;
        else
            average = (int)(15D * Math.log10((double)total / (double)len));
        if (average < 0)
            dB = 0;
        else
        if (average > 100)
            dB = 100;
        else
            dB = average;
        String msg = "total: " + total + " db: " + dB;
        if (listener != null)
        {
            listener.onUpdateVolume(dB);
        }
    }

    /**
     * Returns 0 on success, the decoder's negative code, or -1 if the call throws.
     */
    final int fetchResult()
    {
        int result = 0;
        // Clearing keeps text or scores from an earlier session from showing through a shorter or
        // failed result.
        if (resultBytes != null)
            Arrays.fill(resultBytes, (byte)0);
        if (resultIndices != null)
            Arrays.fill(resultIndices, 0);
        if (resultScores != null)
            Arrays.fill(resultScores, 0.0F);
        try
        {
            int ret = PocketJNIInterface.getResult(resultBytes, resultIndices, resultScores);
            if (ret < 0)
            {
                Log.e("PocketAPI", "Failed to pocketGetResult");
                result = ret;
            }
        }
        catch (ArrayIndexOutOfBoundsException boundsException)
        {
            boundsException.printStackTrace();
            result = -1;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * Example with 5000 samples buffered and 20000 arriving: 3192 complete the buffer, which is
     * fed as index 1. Full chunks from offsets 3192 and 11384 go as indices 2 and 3, the last 424
     * samples stay buffered, and segmentIndex ends at 4.
     */
    final int queueAudio(short wavData[], int wavDataLen)
    {
        int buffer_num = 0;
        String msg = "wavLen: " + wavDataLen;
        // After an automatic end, audio is dropped but reported as success.
        if (finished)
        {
            return buffer_num;
        }

        // Volume is reported for every accepted chunk, even one that is only buffered.
        updateVolume(wavData, wavDataLen);
        if (pcmBufferLen + wavDataLen >= bufferSize){
            // fill the buffer and send
            int copyLen = bufferSize - pcmBufferLen;
            System.arraycopy(wavData, 0, pcmBuffer, pcmBufferLen,
                    copyLen);
            int ret = feedAudio(pcmBuffer, bufferSize,
                    segmentIndex);
            if (ret < 0)
            {
                Log.w("PocketAPI", "Failed to setData, idx: " + segmentIndex);
                return -1;
            }
            segmentIndex++;
            int offset = copyLen;
            int leftLen = wavDataLen - offset;
            String msgleftlen = "leftLen: " + leftLen;
            // Each full chunk is copied to the start of pcmBuffer because feedAudio reads from
            // index 0 of the array it is given.
            while (leftLen >= bufferSize)
            {
                int toCopy = bufferSize;
                System.arraycopy(wavData, offset, pcmBuffer, 0, toCopy);
                ret = feedAudio(pcmBuffer, bufferSize, segmentIndex);
                if (ret < 0)
                {
                    Log.w("PocketAPI", "Failed to setData, idx: " + segmentIndex);
                    return -1;
                }
                segmentIndex++;
                leftLen = wavDataLen - toCopy - offset;
                offset = offset + toCopy;
            }

            // If leftLen is 0, meaning the input ended exactly on a chunk boundary, nothing is
            // copied and the buffer restarts empty.
            System.arraycopy(wavData, offset, pcmBuffer, 0, leftLen);
            pcmBufferLen = leftLen;
        } else{
            // reserve audio
            System.arraycopy(wavData, 0, pcmBuffer,
                    pcmBufferLen, wavDataLen);
            pcmBufferLen += wavDataLen;
            String messageReserve = "ReserveLen: " + pcmBufferLen;
        }
        return 0;
    }

    public static String getVersion()
    {
        return "1.0";
    }

    /**
     * Reads the flag initAPI sets after saving the model; in this class only the constructor
     * writes false, and only when the key is absent.
     */
    public boolean APIInited() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("com.evrovan.speech.pocketapi.api_inited", false);
    }

    /**
     * Merges each non-null, non-empty set into the in-memory lists and stores it with '@' after
     * every name, so {Ann, Bo} becomes 'Ann@Bo@' in iteration order. A stored category is
     * overwritten rather than merged, and the decoder sees the names only when initAPI runs again.
     */
    public void addPredefineNames(Set contactNameSet, Set appNameSet, Set musicTitleSet, Set musicianNameSet) {
        if (contactNameSet != null && !contactNameSet.isEmpty()) {
            if (contactNames == null)
                contactNames = new HashSet();
            contactNames.addAll(contactNameSet);
        }
        if (appNameSet != null && !appNameSet.isEmpty()) {
            if (appNames == null)
                appNames = new HashSet();
            appNames.addAll(appNameSet);
        }
        if (musicTitleSet != null && !musicTitleSet.isEmpty()) {
            if (musicNames == null)
                musicNames = new HashSet();
            musicNames.addAll(musicTitleSet);
        }
        if (musicianNameSet != null && !musicianNameSet.isEmpty()) {
            if (musicianNames == null)
                musicianNames = new HashSet();
            musicianNames.addAll(musicianNameSet);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        if (contactNameSet != null && !contactNameSet.isEmpty()) {
            String newContact = "";
            java.util.Iterator contactIterator;
            for (contactIterator = contactNameSet.iterator(); contactIterator.hasNext(); newContact = newContact + (String)contactIterator.next() + "@");
            editor.putString("com.evrovan.speech.pocketapi.contact_name", newContact);
        }
        
        if (appNameSet != null && !appNameSet.isEmpty()) {
            String newApp = "";
            java.util.Iterator appIterator;
            for (appIterator = appNameSet.iterator(); appIterator.hasNext(); newApp = newApp + (String)appIterator.next() + "@");
            editor.putString("com.evrovan.speech.pocketapi.app_name", newApp);
        }
        if (musicTitleSet != null && !musicTitleSet.isEmpty()) {
            String newMusic = "";
            java.util.Iterator musicIterator;
            for (musicIterator = musicTitleSet.iterator(); musicIterator.hasNext(); newMusic = newMusic + (String)musicIterator.next() + "@");
            editor.putString("com.evrovan.speech.pocketapi.music_name", newMusic);
        }
        if (musicianNameSet != null && !musicianNameSet.isEmpty()) {
            String newMusician = "";
            java.util.Iterator musicianIterator;
            for (musicianIterator = musicianNameSet.iterator(); musicianIterator.hasNext(); newMusician = newMusician + (String)musicianIterator.next() + "@");
            editor.putString("com.evrovan.speech.pocketapi.musician_name", newMusician);
        }
        editor.commit();
    }

    /**
     * Ends the session without reporting: the result is still fetched at finish but not passed to
     * the listener.
     */
    public void cancel()
    {
        if (!decoderInited)
        {
            if (listener != null)
                listener.onError(new PocketError(PocketError.ERR_DECODER_NOT_INITED));
            Log.w("PocketAPI", "decoder not inited");
        } else
        if (!running)
        {
            Log.w("PocketAPI", "Thread not running");
        } else
        {
            cancelled = true;
            finishSegment(false);
        }
    }

    /**
     * Removes the stored names from the in-memory lists, then deletes the stored keys. A name that
     * was stored and also collected by personalization is removed too, and the decoder is not
     * updated here.
     */
    public void clearPredefineNames()
    {
        Set contacts = new HashSet();
        Set apps = new HashSet();
        Set musics = new HashSet();
        Set musicians = new HashSet();
        getPredefineNames(contacts, apps, musics, musicians, false);
        if (contactNames != null)
            contactNames.removeAll(contacts);
        if (appNames != null)
            appNames.removeAll(apps);
        if (musicNames != null)
            musicNames.removeAll(musics);
        if (musicianNames != null)
            musicianNames.removeAll(musicians);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        if (prefs.contains("com.evrovan.speech.pocketapi.contact_name"))
            editor.remove("com.evrovan.speech.pocketapi.contact_name");
        if (prefs.contains("com.evrovan.speech.pocketapi.app_name"))
            editor.remove("com.evrovan.speech.pocketapi.app_name");
        if (prefs.contains("com.evrovan.speech.pocketapi.music_name"))
            editor.remove("com.evrovan.speech.pocketapi.music_name");
        if (prefs.contains("com.evrovan.speech.pocketapi.musician_name"))
            editor.remove("com.evrovan.speech.pocketapi.musician_name");
        editor.commit();
    }

    /**
     * Releases the recorder, the result arrays and the decoder; initDecoder must run again before
     * start. The saved model file and api_inited stay.
     */
    public void destroy()
    {
        if (!decoderInited)
        {
            if (listener != null)
                listener.onError(new PocketError(PocketError.ERR_DECODER_NOT_INITED));
            Log.w("PocketAPI", "decoder not inited");
        } else
        {
            decodeTask.stopRecording(false);
            decodeTask.releaseRecorder();
            resultBytes = null;
            resultIndices = null;
            resultScores = null;
            PocketJNIInterface.destroyDecoder();
            decoderInited = false;
        }
    }

    public int getMaxTimeInSec()
    {
        return maxTimeInSec;
    }

    public boolean getPersonlize()
    {
        return personalize;
    }

    /**
     * Adds each category's stored names to its set if the set is non-null, clearing it first when
     * clear is true; a category with no stored key leaves its set untouched. 'Ann@Bo@' splits into
     * Ann and Bo because String.split drops the trailing empty entry.
     */
    public void getPredefineNames(Set contactNameSet, Set appNameSet, Set musicTitleSet, Set musicianNameSet, boolean clear)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.contains("com.evrovan.speech.pocketapi.contact_name") && contactNameSet != null)
        {
            if (clear)
                contactNameSet.clear();
            String contactName = prefs.getString("com.evrovan.speech.pocketapi.contact_name", "");
            HashSet contactHashSet = new HashSet(Arrays.asList(contactName.split("@")));
            contactNameSet.addAll(contactHashSet);
        }
        if (prefs.contains("com.evrovan.speech.pocketapi.app_name") && appNameSet != null)
        {
            if (clear)
                appNameSet.clear();
            String appName = prefs.getString("com.evrovan.speech.pocketapi.app_name", "");
            HashSet appHashSet = new HashSet(Arrays.asList(appName.split("@")));
            appNameSet.addAll(appHashSet);
        }
        if (prefs.contains("com.evrovan.speech.pocketapi.music_name") && musicTitleSet != null)
        {
            if (clear)
                musicTitleSet.clear();
            String musicName = prefs.getString("com.evrovan.speech.pocketapi.music_name", "");
            HashSet musicHashSet = new HashSet(Arrays.asList(musicName.split("@")));
            musicTitleSet.addAll(musicHashSet);
        }
        if (prefs.contains("com.evrovan.speech.pocketapi.musician_name") && musicianNameSet != null)
        {
            if (clear)
                musicianNameSet.clear();
            String musicianName = prefs.getString("com.evrovan.speech.pocketapi.musician_name", "");
            HashSet musicianHashSet = new HashSet(Arrays.asList(musicianName.split("@")));
            musicianNameSet.addAll(musicianHashSet);
        }
    }

    public boolean getSystemAppsName()
    {
        return systemAppsName;
    }

    /**
     * Returns 0 or -1. The model must load before names can be installed, and the model must be
     * saved before api_inited is set.
     */
    public int initAPI()
    {
        AssetFileDescriptor afd;
        try{
            afd = context.getResources().openRawResourceFd(modelResId);
            int ret = PocketJNIInterface.loadModel(afd.getFileDescriptor(), afd.getStartOffset());
            try {
                afd.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
            if (ret < 0) {
                Log.e("PocketAPI", "Failed to loadModel");
                return -1;
            }
        } catch (Resources.NotFoundException e) {
            Log.e("PocketAPI", "catch Resources.NotFoundException");
            e.printStackTrace();
            return -1;
        }

        // Sets are emptied first so names from an earlier call do not linger. They are refilled
        // from stored names, then from collected contacts, apps and music when personalize is on,
        // then from the name file if a path is set.
        if (contactNames == null)
            contactNames = new HashSet();
        else
            contactNames.clear();
        if (appNames == null)
            appNames = new HashSet();
        else
            appNames.clear();
        if (musicNames == null)
            musicNames = new HashSet();
        else
            musicNames.clear();
        if (musicianNames == null)
            musicianNames = new HashSet();
        else
            musicianNames.clear();

        getPredefineNames(contactNames, appNames, musicNames, musicianNames, false);
        if (personalize){
            if (contactNames == null)
                contactNames = new HashSet();
            ContactCollector contactCollector = new ContactCollector(context.getContentResolver());
            contactNames.addAll(contactCollector.collectContacts());
            if (appNames == null)
                appNames = new HashSet();
            AppNameCollector appNameCollector = new AppNameCollector(context.getPackageManager());
            appNames.addAll(appNameCollector.collectApps(systemAppsName));
            if (musicNames == null)
                musicNames = new HashSet();
            if (musicianNames == null)
                musicianNames = new HashSet();
            MusicCollector musicCollector = new MusicCollector(context.getContentResolver());
            musicNames.addAll(musicCollector.getTitles());
            musicianNames.addAll(musicCollector.getArtists());
        }
        if (nameFilePath != null)
            loadNameFile();
        // Names are pushed only if some category is non-empty, and a failed push is only logged.
        if (contactNames.size() > 0 || appNames.size() > 0 || musicNames.size() > 0 || musicianNames.size() > 0){
            if ((PocketJNIInterface.setContactName((String[]) contactNames.toArray(new String[0])) ) < 0)
                Log.e("PocketAPI", "Failed to setContactName.");
            if ((PocketJNIInterface.setAppName((String[]) appNames.toArray(new String[0])) ) < 0)
                Log.e("PocketAPI", "Failed to setAppName.");
            if ((PocketJNIInterface.setMusic((String[]) musicNames.toArray(new String[0])) ) < 0)
                Log.e("PocketAPI", "Failed to setMusic.");
            if ((PocketJNIInterface.setMusician((String[]) musicianNames.toArray(new String[0])) ) < 0)
                Log.e("PocketAPI", "Failed to setAppName.");
        }
        FileOutputStream fos;
        try {
            // MODE_PRIVATE replaces any earlier model.bin in the app's files directory;
            // initDecoder reads this file back.
            fos = context.openFileOutput(modelFileName, Context.MODE_PRIVATE);
            int ret = PocketJNIInterface.saveModel(fos.getFD());
            if (ret < 0){
                Log.w("PocketAPI", "Failed to savdModel.");
                PocketJNIInterface.destroyModel();
                fos.close();
                return -1;
            }
            fos.close();
        } catch (IOException e) {
            Log.e("PocketAPI", "Failed to open modelfile" + modelFileName);
            PocketJNIInterface.destroyModel();
            e.printStackTrace();
            return -1;
        }
        PocketJNIInterface.destroyModel();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        // Set only after the model was saved, so APIInited returning true means the file exists
        // for initDecoder.
        editor.putBoolean("com.evrovan.speech.pocketapi.api_inited", true);
        editor.commit();
        return 0;
    }

    /**
     * Requires api_inited; if the decoder is already inited, it returns 0 with no change.
     * Allocates the capture task, a staging buffer of 2 * bufferSize samples and the result
     * arrays, then starts the decoder from the saved model file.
     */
    public int initDecoder() {

        if (!APIInited()) {
            if (listener != null)
                listener.onError(new PocketError(PocketError.ERR_API_NOT_INITED));
            Log.w("PocketAPI", "API not inited");
            return -1;
        }
        if (decoderInited) {
            Log.w("PocketAPI", "Decoder already inited.");
            return 0;
        }
        decodeTask = new AudioRecordTask(sampleBits, sampleRate);
        pcmBuffer = new short[bufferSize * 2];
        resultBytes = new byte[256];
        resultIndices = new int[2];
        resultScores = new float[1];
        running = false;
        FileInputStream fis;
        try {
            fis = context.openFileInput(modelFileName);
            int ret = PocketJNIInterface.initDecoder(fis.getFD());
            if (ret < 0){
                Log.e("PocketAPI", "Failed to initDecoder");
                fis.close();
                return -1;
            }
            fis.close();
        } catch (IOException e) {
            Log.e("PocketAPI", "Failed to open modelfile " + modelFileName);
            e.printStackTrace();
            return -1;
        }
        decoderInited = true;
        return 0;
    }

    public boolean isRunning()
    {
        return running;
    }

    /**
     * Only for non-recording mode while a session runs. The array is posted by reference, so the
     * caller must not overwrite it before the decode thread has taken it.
     */
    public void putData(short data[], int dataLen)
    {
        if (!decoderInited) {
            if (listener != null)
                listener.onError(new PocketError(PocketError.ERR_DECODER_NOT_INITED));
            Log.w("PocketAPI", "decoder not inited");
            return;
        }
        if (recording) {
            Log.w("PocketAPI", "recording data can not putData.");
            return;
        }
        if (!running)
            Log.w("PocketAPI", "Thread not running");
        else{
            Message msg = decodeHandler.obtainMessage(1);
            msg.arg1 = dataLen;
            msg.obj = data;
            msg.sendToTarget();
            String msgStr = "data_len: " + dataLen;
        }
    }

    /**
     * Body of the thread that start creates; decodeTask gets the new handler so captured audio
     * reaches this looper.
     */
    @Override
    public void run() {
        Looper.prepare();
        decodeHandler = new ApiHandler(Looper.myLooper(), this);
        decodeTask.handler = decodeHandler;
        // running is set on the new thread, once its handler exists.
        running = true;
        // Message 0 begins the decoder session, and loop() blocks until case 0 fails or case 3
        // quits the looper.
        Message msg = decodeHandler.obtainMessage(0);
        msg.sendToTarget();
        Looper.loop();
    }

    /**
     * Sets both caps: the sample limit checked in feedAudio (seconds * 16000) and the decoder's
     * limit in milliseconds. For example, 5 gives 80000 samples and 5000 ms.
     */
    public void setMaxTimeInSec(int maxtimeInSec) {
        maxTimeInSec = maxtimeInSec;
        PocketJNIInterface.setMaxTimeInMilliSec(1000 * maxtimeInSec);
    }

    public void setPersonlize(boolean enabled)
    {
        personalize = enabled;
    }

    public void setPocketListener(PocketAPIListener listener)
    {
        this.listener = listener;
    }

    /**
     * Must be chosen before start: true captures through decodeTask, false expects putData.
     */
    public void setRecord(boolean enabled)
    {
        recording = enabled;
    }

    public void setSystemAppsName(boolean enabled)
    {
        systemAppsName = enabled;
    }

    /**
     * Resets the per-session flags and runs this object on a new thread. running is only set
     * inside that thread, so isRunning may still return false just after start returns.
     */
    public void start()
    {
        if (!decoderInited) {
            if (listener != null)
                listener.onError(new PocketError(PocketError.ERR_DECODER_NOT_INITED));
            Log.w("PocketAPI", "decoder not inited");
            return;
        }
        if (running) {
            Log.w("PocketAPI", "Thread already running");
            return;
        }
        finished = false;
        wavDataLen = 0;
        hasError = false;
        cancelled = false;
        try {
            (new Thread(this)).start();
        }catch (IllegalThreadStateException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Ends the session with a result; unlike an automatic end, the partial buffer is flushed and
     * onVADEnd is not called.
     */
    public void stop() {
        if (!decoderInited) {
            if (listener != null)
                listener.onError(new PocketError(PocketError.ERR_DECODER_NOT_INITED));
            Log.w("PocketAPI", "decoder not inited");
            return;
        }
        if (!running) {
            Log.w("PocketAPI", "Thread not running");
            return;
        }
        finishSegment(false);
    }
}
