/*
 * Saves the service's downloaded-files map through MusicState when run; any exception is printed
 * and dropped.
 */
package com.bramedor.yy.ui.main.service;

import com.bramedor.yy.core.MusicState;

class StateSaveTask implements Runnable {
    final PlayService service;

    StateSaveTask(PlayService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            MusicState.saveDownloadList(service.downloadedFiles, service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
