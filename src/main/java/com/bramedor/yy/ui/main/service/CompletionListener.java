/*
 * Decides what happens when the player reaches the end of its data. It ignores an end caused by an
 * error, pauses and waits while the current song is still downloading, or reloads the finished
 * download at the saved position. Otherwise it logs the playback and moves on. It shares retry
 * counters and flags on PlayService with PlaybackReceiver.
 */
package com.bramedor.yy.ui.main.service;

import android.media.MediaPlayer;
import android.os.Build;

import com.bramedor.yy.stat.LogManager;
import com.bramedor.yy.ui.main.MusicDownloader;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.vr.model.MusicSong;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayService service;

    CompletionListener(PlayService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // The error listeners set this flag and return false, which makes Android call
            // onCompletion after an error; clearing it here consumes that one call so an error
            // isn't treated as a finished song.
            if (service.errorOccurred) {
                service.errorOccurred = false;
                return;
            }
            // Download checks run only when a downloader exists and playIndex is at least
            // playOrder.length minus songs.size(); with 12 order entries and 10 songs, indexes 2
            // and up qualify.
            if (!(service.downloader == null || service.playIndex < service.playOrder.length - service.songs.size())) {
                MusicSong currentSong = (MusicSong) service.songs.get((int) service.playOrder[service.playIndex]);
                // Download keys use the title-artist form, the same key PlaybackReceiver builds to
                // match the fileName extra.
                String lastSongTitle = currentSong.getTitle() + "-" + currentSong.getArtist();
                Logger.info("mCurrentPlayPosition", String.valueOf(service.currentPosition));
                Logger.info("mDuration", String.valueOf(service.duration));
                Logger.info("mMediaPlayer.currentPlayPosition", String.valueOf(service.mediaPlayer.getCurrentPosition()));
                Logger.info("mMediaPlayer.duration", String.valueOf(service.mediaPlayer.getDuration()));
                try {
                    if (service.downloader.isQueued(lastSongTitle)) {
                        service.downloadingRetries++;
                        Logger.info("Music mOnCompletionListener downloading", String.valueOf(service.downloadingRetries));
                        // Build.VERSION.SDK is a string, so it is parsed; JELLY_BEAN and newer
                        // allow 30 early completions before giving up, older versions 10.
                        int SdkVersion = Integer.parseInt(Build.VERSION.SDK);
                        int MaxCompletion = 10;
                        if (SdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                            MaxCompletion = 30;
                        }
                        // Below the limit, wait for more data instead of moving on
                        if (service.downloadingRetries < MaxCompletion) {
                            service.pause();
                            // waitingForBuffer tells PlaybackReceiver to reload and seek when
                            // music_buffer_full arrives for this song.
                            service.waitingForBuffer = true;
                            service.showingDownloading = true;
                            service.sendAction("is_downloading");
                            return;
                        }
                        // Past the limit both counters reset so the next song starts fresh, then
                        // the playback is logged and the queue advances.
                        service.downloadingRetries = 0;
                        service.downloadedRetries = 0;
                        try {
                            LogManager.recordPlayback(service, "MusicPlayerBar", service.currentTitle() + "-" + service.currentArtist(), service.playIndex, String.valueOf(service.duration));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        service.playNext();
                        return;
                    } else if (service.downloadedFiles.containsKey(lastSongTitle) && service.downloadedRetries > 0) {
                        service.downloadedRetries++;
                        Logger.info("Music mOnCompletionListener downloaded", String.valueOf(service.downloadedRetries));
                        if (service.downloadedRetries >= 2) {
                            service.downloadedRetries = 0;
                            service.downloadingRetries = 0;
                            try {
                                LogManager.recordPlayback(service, "MusicPlayerBar", service.currentTitle() + "-" + service.currentArtist(), service.playIndex, String.valueOf(service.duration));
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            service.playNext();
                            return;
                        }
                        // Below that count the finished file is reloaded and seeked to the saved
                        // position, and SeekCompleteListener then restarts playback.
                        String dowloaded = MusicDownloader.downloadDir + lastSongTitle + ".mp3";
                        service.prepareSource(dowloaded, true);
                        service.seekTo(service.currentPosition);
                        service.showingDownloading = false;
                        return;
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            // Reached on a normal end, or after a download check threw: counters reset and the
            // playback is logged.
            service.downloadingRetries = 0;
            service.downloadedRetries = 0;
            try {
                LogManager.recordPlayback(service, "MusicPlayerBar", service.currentTitle() + "-" + service.currentArtist(), service.playIndex, String.valueOf(service.duration));
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // The queue advances only in online mode and only when the completing player's string
            // form matches the service's current player.
            if (service.onlineMode && mp.toString().equals(service.mediaPlayer.toString())) {
                service.playNext();
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }
}
