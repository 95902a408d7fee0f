/*
 * Downloads a music file over HTTP into external storage, resuming by byte offset, and reports
 * progress both to Observable observers and through sticky broadcasts. run() first walks the URL
 * list, moving to the next URL when one answers 404, sends no length or throws, and keeps the URL
 * in use in url. pause() makes the read loop stop and record its list index. resume() sets state 0
 * and starts a new thread whose run() then calls download() on the kept url, sending a Range
 * header from downloadedBytes. state is shared between the caller's thread and the download
 * thread.
 */
package com.bramedor.yy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.util.Preferences;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.TimeZone;

public class MusicDownloader extends Observable
  implements Runnable
{

  /**
   * Indexed by the state value, so cancel(), which sets 5, shows here as SpaceNotEnough rather
   * than Cancelled.
   */
  public static final String STATUS_NAMES[] = {
    "Downloading", "Paused", "Complete", "Cancelled", "Error", "SpaceNotEnough"
  };
  /**
   * Static, so a preference path read by any instance's constructor replaces it for every
   * instance; it ends with '/' because file names are appended directly.
   */
  public static String downloadDir = Environment.getExternalStorageDirectory().getPath()+"/examplecorp/yy/download/Music/";
  private URL url;
  private List urls;
  /**
   * -1 until a positive Content-Length is seen; kept across pause and resume, so it stays the full
   * size.
   */
  private int totalLength;
  /**
   * Bytes already written; it is also the file offset for the next write and the start of the
   * Range header.
   */
  private int downloadedBytes;
  private long startTime;
  /**
   * Set when bytes first start to flow and never reset; elapsed time and speed are measured from
   * it.
   */
  private long sessionStartTime;
  /**
   * Directory used by download() and getPath(); run() sets it to downloadDir once storage is
   * mounted.
   */
  public String currentDir;
  /**
   * Volatile because pause() and cancel() write it from another thread while the read loop checks
   * it before each read; -1 means not started.
   */
  private volatile int state;
  private boolean timerStarted;
  private String fileName;
  public Context context;
  /**
   * Multiple of 51200 bytes at which the next music_buffer_full is sent.
   */
  private int bufferChunks;
  /**
   * List index recorded on pause and reported by download()'s broadcasts; -1 until a pause.
   */
  private int position;

  /**
   * Leaves state at -1, where the read loops break at once, so state must be set to 0 (as resume()
   * does) before the thread runs.
   */
  public MusicDownloader(List urls, Context context)
  {
    // state DOWNLOADING 0
    // state PAUSE 1
    // state COMPLETE 2
    // state CANCELLED 3
    // state ERROR 4
    // state SpaceNotEnough 5
    url = null;
    this.urls = null;
    startTime = 0L;
    sessionStartTime = 0L;
    currentDir = Environment.getExternalStorageDirectory().getPath()+"/examplecorp/yy/download/Music/";
    timerStarted = false;
    bufferChunks = 1;
    position = -1;
    this.urls = urls;
    totalLength = -1;
    downloadedBytes = 0;
    state = -1;
    this.context = context;
    loadDownloadDir();
    File file = new File(downloadDir);
    file.mkdirs();
  }

  /**
   * Sends a sticky broadcast whose action is info, carrying fileName, its .mp3 path under
   * downloadDir and the list index.
   */
  private void broadcast(String info, int index) {
    Intent intent = new Intent(info);
    String fp = downloadDir + fileName + ".mp3";
    intent.putExtra("fileName", fileName);
    intent.putExtra("filePath", fp);
    intent.putExtra("position", index);
    context.sendStickyBroadcast(intent);
  }

  /**
   * A non-empty music_download_path preference replaces the static default, with a trailing '/'
   * added when missing.
   */
  private void loadDownloadDir() {
    Preferences settings = new Preferences(context);
    String defaultDownloadPath = settings.getStringOrEmpty("music_download_path");

    if(defaultDownloadPath != null && !"".equals(defaultDownloadPath))  {
      downloadDir = defaultDownloadPath;
      if(!downloadDir.endsWith("/")) {
        downloadDir += "/";
      }
    }
  }

  private void setStateError() {
    state = 4;
    notifyStateChanged();
  }

  private void startThread() {
    (new Thread(this)).start();
  }

  /**
   * setChanged() must come first, or notifyObservers() does nothing; observers run on the calling
   * thread, which during a download is the download thread.
   */
  private void notifyStateChanged() {
    setChanged();
    notifyObservers();
  }

  public int getTotalLength() {
    return totalLength;
  }

  /**
   * Takes the last segment of the URL's path plus query, URL-decoded; if it holds "n=", the name
   * runs from there to the last '&', or to the end when that '&' comes first. Example:
   * ".../get?id=7&n=Song%20A&v=2" gives "Song A".
   */
  public String extractFileName(URL url) {
    fileName = url.getFile();
    fileName = URLDecoder.decode(fileName.substring(fileName.lastIndexOf('/') + 1));
    int start = fileName.indexOf("n=");
    if (start != -1) {
      int end = fileName.lastIndexOf('&');
      if (end < start) {
        end = fileName.length();
      }
      fileName = fileName.substring(start + 2, end);
    }
    fileName = toLocalName(fileName);
    return fileName;
  }

  /**
   * Replacing both slash kinds keeps the name from adding directory levels to the path.
   */
  private static String toLocalName(String name) {
    return name.replace('/', '_').replace('\\', '_');
  }


  public void setState(int state) {
    this.state = state;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public int getDownloadedBytes()
  {
    return downloadedBytes;
  }

  /**
   * Per mille, not percent: 25600 of 102400 bytes gives 250.
   */
  public float getProgress() {
    return ((float)downloadedBytes / totalLength) * 1000;
  }

  public String getPath() {
    return currentDir + fileName + ".mp3";
  }

  public int getState() {
    return state;
  }

  public long getStartTime() {
    return startTime;
  }

  /**
   * Formats the time since sessionStartTime as a GMT time of day, so it shows hours, minutes and
   * seconds and wraps after 24 hours.
   */
  public String getElapsedTime() {
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(c.getTimeInMillis() - sessionStartTime);
    return timeFormat.format(c.getTime());
  }

  /**
   * Both divisions are integer ones before the float division: 102400 bytes after 4.9 s gives 100
   * / 4 = 25.0 KB/s.
   */
  public float getSpeed() {
    return ((float)(downloadedBytes / 1024) / ((Calendar.getInstance().getTimeInMillis() - sessionStartTime) / 1000));
  }

  /**
   * Whole remaining KB divided by getSpeed() gives seconds, times 1000 for milliseconds: 512000
   * bytes left at 25 KB/s is 20000 ms, shown as 00:00:20.
   */
  public String getRemainingTime() {
    SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm:ss");
    simpledateformat.setTimeZone(TimeZone.getTimeZone("GMT"));
    Calendar c = Calendar.getInstance();
    float speed = getSpeed();
    long remaining = (long)(((totalLength - downloadedBytes) / 1024 / speed) * 1000F);
    c.setTimeInMillis(remaining);
    return simpledateformat.format(c.getTime());
  }

  /**
   * Only sets the flag; the read loop sees it before its next read, broadcasts music_pause and
   * ends the thread.
   */
  public void pause() {
    state = 1;
    notifyStateChanged();
  }

  /**
   * Starts a new thread; since the first run() set url, that thread goes to download() and
   * continues from downloadedBytes.
   */
  public void resume() {
    state = 0;
    notifyStateChanged();
    startThread();
  }

  /**
   * Also called when space is short or storage is unmounted; each of these paths sets state 5.
   */
  public void cancel() {
    state = 5;
    notifyStateChanged();
  }

  /**
   * Fallback name from the last URL segment, without extractFileName's "n=" handling; url must be
   * set, which happens once run() has started on the list.
   */
  public String getOrDeriveFileName()
  {
    if (fileName == null || fileName.length() == 0) {
      fileName = url.getFile();
      fileName = URLDecoder.decode(fileName.substring(fileName.lastIndexOf('/') + 1));
      fileName = toLocalName(fileName);
    }
    return fileName;
  }

  /**
   * Resume path for the kept url: sends Range "bytes=N-" with N = downloadedBytes, writes from
   * offset N and ends in state 1, 2, 4 or 5. bufferChunks is not reset, so buffer broadcasts
   * continue past thresholds already crossed.
   */
  public void download() {
    RandomAccessFile file = null;
    InputStream stream = null;

    try {
      if (startTime == 0L) {
        startTime = Calendar.getInstance().getTimeInMillis();
        timerStarted = false;
      }

      HttpURLConnection connection = (HttpURLConnection)url.openConnection();

      connection.setConnectTimeout(7000);
      connection.setReadTimeout(7000);
      connection.setInstanceFollowRedirects(true);
      connection.setRequestProperty("RANGE", "bytes=" + downloadedBytes + "-");
      // getResponseCode() already sends the request, so a dead link is caught before the state
      // check, and the later connect() has no further effect.
      if (connection.getResponseCode() == 404) {
        broadcast("music_dead_link", position);
        setStateError(); return;
      }
      // States 3, 4 and 5 end the download without touching the file.
      if (state >= 3) {
        return;
      }

      connection.connect();
      if (fileName == null || "".equals(fileName)) {
        extractFileName(connection.getURL());
      }
      file = new RandomAccessFile(currentDir + fileName + ".mp3", "rw");
      int local_file_length = (int)file.length();
      int local_disk_length = connection.getContentLength();
      // Only on a first attempt: with nothing downloaded and the local file already at the
      // server's length, the file counts as complete and no bytes are read.
      if (totalLength == -1)   {
        if (downloadedBytes == 0 && local_file_length == local_disk_length)    {
          totalLength = local_disk_length;
          state = 2;
          notifyStateChanged();
          broadcast("music_buffer_full", position);
          broadcast("music_download_complete", position);
          return;
        }
        if (local_disk_length > 0)      {
          totalLength = local_disk_length;
        }
      }
      // A missing Content-Length counts as a dead link.
      if (local_disk_length == -1)     {
        setStateError();
        broadcast("music_dead_link", position);
        return;
      }
      boolean flag = MusicState.hasEnoughExternalSpace(Long.valueOf(local_disk_length).longValue());
      if (!flag)    {
        cancel();
        return;
      }
      if (sessionStartTime == 0L) {
        sessionStartTime = Calendar.getInstance().getTimeInMillis();
      }
      // Writing at the resume offset makes a paused download continue the same file.
      file.seek(downloadedBytes);
      stream = connection.getInputStream();
      byte abyte0[] = new byte[4096];
      do   {
        if (state != 0) {
          break;
        }

        int read_bytes = stream.read(abyte0);
        if (read_bytes == -1)    {
          break;
        }
        file.write(abyte0, 0, read_bytes);
        downloadedBytes = downloadedBytes + read_bytes;
        // With bufferChunks at 1 the first broadcast comes at 51200 bytes, the next at 102400, and
        // so on.
        if (downloadedBytes >= bufferChunks * 51200) {
          bufferChunks++;
          broadcast("music_buffer_full", position);
        }
        notifyStateChanged();
      }
      while (true);
      if (state == 1){
        broadcast("music_pause", position);
      }
      // Stream end at or past the known length means completion; an earlier end while still
      // downloading is an error.
      if (state == 0 && downloadedBytes >= totalLength)   {
        state = 2;
        broadcast("music_download_complete", position);
        notifyStateChanged();
      }   else {
        if (state == 0 && totalLength > downloadedBytes) {
          setStateError();
        }
      }
      return;
    }
    catch (Exception e) {
      e.printStackTrace();
      setStateError();
    } finally {
      // Close failures are ignored so that one cannot stop the other from closing.
      try {
        if (file != null) {
          file.close();
        }
      }
      catch (Exception ex) {
      }
      try {
        if (stream != null) {
          stream.close();
        }
      }
      catch (Exception ex) {
      }
    }
  }

  /**
   * With url set by an earlier pass, resumes through download(); otherwise walks urls, and with
   * neither sets the error state.
   */
  @Override
  public void run() {
    if (url != null) {
      download();
      return;

    }
    if (urls != null) {
      // the index only moves on where a URL is given up
      for (int i = 0; i < urls.size(); ) {
        // Each URL starts from byte 0, but once set, fileName and totalLength carry over from
        // earlier URLs.
        url = (URL)urls.get(i);
        RandomAccessFile file = null;
        InputStream inputStream = null;
        downloadedBytes = 0;

        try {
          // Unmounted storage stops the whole list in state 5 through cancel().
          boolean haveExternal = Environment.getExternalStorageState().equals("mounted");
          if (haveExternal) {
            currentDir = downloadDir;
          } else {
            cancel();
            return;
          }

          if (startTime == 0L) {
            startTime = Calendar.getInstance().getTimeInMillis();
            timerStarted = false;
          }

          HttpURLConnection connection = (HttpURLConnection)url.openConnection();
          connection.setConnectTimeout(7000);
          connection.setReadTimeout(7000);
          connection.setRequestProperty("RANGE", "bytes=" + downloadedBytes + "-");
          connection.setInstanceFollowRedirects(true);
          // On 404 the next URL is tried; the dead-link broadcast comes only after the last one
          // and carries i, which then equals urls.size().
          if (connection.getResponseCode() == 404) {
            i++;
            if (i == urls.size()) {
              broadcast("music_dead_link", i);
              setStateError();
              return;
            }
          } else {
            if (state >= 3) {
              return;
            }
          connection.connect();
          if (fileName == null || "".equals(fileName)) {
            extractFileName(connection.getURL());
          }
          file = new RandomAccessFile(downloadDir + fileName + ".mp3", "rw");
          int local_file_length = (int)file.length();
          int local_disk_length = connection.getContentLength();
          if (totalLength == -1) {
            if (downloadedBytes == 0 && local_file_length == local_disk_length) {
              totalLength = local_disk_length;
              state = 2;
              notifyStateChanged();
              broadcast("music_buffer_full", i);
              broadcast("music_download_complete", i);
              return;
            }
            if (local_disk_length > 0) {
              totalLength = local_disk_length;
            }
          }
          if (local_disk_length == -1) {
            i++;
            if (i == urls.size()) {
              broadcast("music_dead_link", i);
              setStateError();
              return;
            }
          } else {
            if (!MusicState.hasEnoughExternalSpace(Long.valueOf(local_disk_length).longValue())) {
              cancel();
              return;
            }
            if (sessionStartTime == 0L) {
              sessionStartTime = Calendar.getInstance().getTimeInMillis();
            }
            file.seek(downloadedBytes);
            inputStream = connection.getInputStream();
            byte abyte0[] = new byte[4096];
            // Reset for each URL, so the thresholds start again at 51200 bytes.
            bufferChunks = 1;
            do {
              if (state != 0) {
                break;
              }

              int read_bytes = inputStream.read(abyte0);
              if (read_bytes == -1) {
                break;
              }

              file.write(abyte0, 0, read_bytes);
              downloadedBytes = downloadedBytes + read_bytes;

              // Also broadcasts on the last byte, so a file that ends below the next threshold
              // still signals a full buffer.
              if (downloadedBytes >= bufferChunks * 51200 || downloadedBytes == totalLength) {
                bufferChunks++;
                broadcast("music_buffer_full", i);
              }
              notifyStateChanged();
            } while (true);

            if (state == 1) {
              // Kept so download() reports the same index after resume(); returning ends this
              // thread.
              position = i;
              broadcast("music_pause", i);
              return;
            }

            if (state == 0 && totalLength <= downloadedBytes) {
              state = 2;
              notifyStateChanged();
              broadcast("music_download_complete", i);
              return;
            }
            // state is now 4, so unless the URL then answers 404 the next pass returns at the
            // state check.
            if (state == 0 && totalLength > downloadedBytes) {
              setStateError();
              // the next pass keeps the same index
              continue;
            }
            // Reached when the read loop stopped in a state other than 0 or 1, such as after
            // cancel(); with a state of 3 or more the next pass returns at its state check.
            i++;
          }
          }
        }
        catch (Exception exception) {
          exception.printStackTrace();
          // A failure on one URL moves on to the next; only a failure on the last URL ends the
          // list in the error state.
          i++;
          if (i == urls.size()) {
            broadcast("music_dead_link", i);
            setStateError();
            return;
          }
        } finally {
          try {
            if (file != null) {
              file.close();
            }
          }
          catch (Exception exception1) {
          }
          try {
            if (inputStream != null) {
              inputStream.close();
            }
          }
          catch (Exception exception2) {
          }
        }
      }
      return;
    } else {
      setStateError();
    }
  }

}
