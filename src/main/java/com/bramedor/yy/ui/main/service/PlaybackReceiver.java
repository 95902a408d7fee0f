/*
 * Reacts to broadcasts about other sound, phone calls, settings and download progress by pausing,
 * resuming or switching the player's source. Pauses caused by sound or calls are tracked through
 * pausedByUser and pausedByCall, so only pauses the user didn't make are undone. Download events
 * are matched against the current song's title-artist key. A full buffer starts or resumes
 * playback from the downloaded file, a dead link reports an error, and a completed download is
 * recorded and swapped in at the saved position. It shares waitingForBuffer, showingDownloading,
 * downloadedRetries and duration with CompletionListener.
 */
package com.bramedor.yy.ui.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bramedor.yy.music.tag.AudioFileLoader;
import com.bramedor.yy.music.tag.Mp3AudioFile;
import com.bramedor.yy.music.tag.Mp3Header;
import com.bramedor.yy.ui.main.MusicDownloader;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.vr.model.MusicObject;
import com.bramedor.yy.vr.model.MusicSong;

import java.io.File;
import java.util.HashMap;

class PlaybackReceiver extends BroadcastReceiver {
    final PlayService service;

    PlaybackReceiver(PlayService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first; the download branches read their extras from lastIntent, which here is the
        // same intent.
        service.lastIntent = intent;
        try {
            if (intent.getAction().equals("sound_play_start")) {
                if (service.isPlaying()) {
                    service.pause();
                }
            } else if (intent.getAction().equals("sound_play_end")) {
                // Resumes only when the user didn't pause playback.
                if (service.isPaused() && !service.pausedByUser) {
                    service.play();
                }
            } else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                if (service.isPlaying()) {
                    service.pause();
                    service.pausedByCall = true;
                }
            } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // 0 = idle, 1 = ringing
                switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState()) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (service.pausedByCall) {
                            service.play();
                            service.pausedByCall = false;
                            return;
                        }
                        return;
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (service.isPlaying()) {
                            service.pause();
                            service.pausedByCall = true;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            } else if (intent.getAction().equals("set_need_download")) {
                try {
                    // The setting is copied only when the key exists, so a missing key keeps the
                    // previous value.
                    if (service.settings.contains("listen_and_put")) {
                        service.listenAndPut = service.settings.getBoolean("listen_and_put");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (service.downloader != null) {
                String lastSongTitle = service.lastIntent.getStringExtra("fileName");
                MusicSong currentSong = (MusicSong) service.songs.get(Long.valueOf(service.playOrder[service.playIndex]).intValue());
                String lastSongTitle2 = currentSong.getTitle() + "-" + currentSong.getArtist();
                if (lastSongTitle.equals(lastSongTitle2) && intent.getAction().equals("music_buffer_full")) {
                    int downloadPosition = service.lastIntent.getIntExtra("position", -1);
                    // CompletionListener paused and set waitingForBuffer when data ran out; the
                    // buffered file is loaded and seeked to currentPosition, and
                    // SeekCompleteListener resumes it.
                    if (service.isPaused() && service.waitingForBuffer) {
                        service.waitingForBuffer = false;
                        String downLoadedFile = MusicDownloader.downloadDir + lastSongTitle2 + ".mp3";
                        service.prepareSource(downLoadedFile, true);
                        Logger.info("seek mCurrentPlayPosition", String.valueOf(service.currentPosition));
                        Logger.info("Duration", String.valueOf(service.duration));
                        service.seekTo(service.currentPosition);
                        service.showingDownloading = false;
                        service.sendAction("is_downloading");
                        return;
                    }
                    // When playing or streaming online, only the downloading indicator is cleared.
                    if (service.isPlaying() || service.onlineMode) {
                        if (service.showingDownloading) {
                            service.showingDownloading = false;
                            service.sendAction("is_downloading");
                            return;
                        }
                        return;
                    }
                    String downLoadedFile2 = MusicDownloader.downloadDir + lastSongTitle2 + ".mp3";
                    try {
                        // Zero is passed when the intent has no position; otherwise the duration
                        // string of the matching musicObjects entry is parsed and handed to the
                        // MP3 reader.
                        long downloadDuration = 0;
                        if (downloadPosition != -1) {
                            downloadDuration = Long.parseLong(service.musicObjects.get(downloadPosition).duration);
                        }
                        Mp3Header noteDuration = AudioFileLoader.read(new File(downLoadedFile2), downloadDuration).getHeader();
                        Logger.info(lastSongTitle2 + ".mp3 toString", String.valueOf(noteDuration.toString()));
                        Logger.info(lastSongTitle2 + ".mp3 TrackLength", String.valueOf(noteDuration.getLength()));
                        Logger.info(lastSongTitle2 + ".mp3 PreciseTrackLength", String.valueOf(noteDuration.getPreciseLength()));
                        // Precise length is in seconds and duration in milliseconds, so 215.4 s
                        // becomes 215400.
                        service.duration = (long) (noteDuration.getPreciseLength() * 1000.0d);
                        Logger.info("getPreciseTrackLength mDuration", String.valueOf(service.duration));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    service.prepareSource(downLoadedFile2, true);
                    service.play();
                    // If the player still isn't running after play(), the indicator is cleared and
                    // download_error is sent.
                    if (!service.mediaPlayer.isPlaying()) {
                        service.showingDownloading = false;
                        service.sendAction("is_downloading");
                        service.sendAction("download_error");
                    } else if (service.showingDownloading) {
                        service.showingDownloading = false;
                        service.sendAction("is_downloading");
                    }
                } else if (lastSongTitle.equals(lastSongTitle2) && intent.getAction().equals("music_dead_link")) {
                    service.showingDownloading = false;
                    service.sendAction("is_downloading");
                    service.sendAction("download_error");
                } else if (intent.getAction().equals("music_download_complete")) {
                    String lastSongTitle3 = service.lastIntent.getStringExtra("fileName");
                    String lastSongDownloadPath = service.lastIntent.getStringExtra("filePath");
                    // The map is created on first use; a name already present keeps its first
                    // path.
                    if (service.downloadedFiles == null) {
                        service.downloadedFiles = new HashMap<>();
                    }
                    if (!service.downloadedFiles.containsKey(lastSongTitle3)) {
                        service.downloadedFiles.put(lastSongTitle3, lastSongDownloadPath);
                    }
                    int SdkVersion = Integer.parseInt(Build.VERSION.SDK);
                    // With keepPosition set, the saved position is kept instead of the live player
                    // position.
                    if (!service.keepPosition) {
                        service.currentPosition = service.mediaPlayer.getCurrentPosition();
                    }
                    try {
                        String dowloaded = MusicDownloader.downloadDir + lastSongTitle2 + ".mp3";
                        // Duration only grows: with 180000 stored and the file reading 175000,
                        // 180000 stays.
                        long newDuration = (long) (AudioFileLoader.read(new File(dowloaded), 0L).getHeader().getPreciseLength() * 1000.0d);
                        if (newDuration > service.duration) {
                            service.duration = newDuration;
                        }
                        Logger.info("last mMediaPlayer.getDuration() mDuration", String.valueOf(service.duration));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    // The position is read again after the header read, and this later value is
                    // the one the seek uses.
                    if (!service.keepPosition) {
                        service.currentPosition = service.mediaPlayer.getCurrentPosition();
                    }
                    // The completed file is swapped in only for the current song, only when the
                    // saved position is before the end, and only on JELLY_BEAN or newer; the
                    // incremented downloadedRetries enables CompletionListener's downloaded
                    // branch.
                    if (lastSongTitle.equals(lastSongTitle2) && service.duration > service.currentPosition && SdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                        service.downloadedRetries++;
                        Logger.info("Music mOnCompletionListener downloaded", String.valueOf(service.downloadedRetries));
                        service.prepareSource(lastSongDownloadPath, true);
                        service.seekTo(service.currentPosition);
                        service.showingDownloading = false;
                    }
                }
            }
        } catch (Exception e4) {
            // A failure anywhere, such as a missing extra, is printed and the broadcast is
            // otherwise ignored.
            e4.printStackTrace();
        }
    }
}
