/*
 * Queues and starts, on its own thread, downloads of the service's music objects from
 * downloadStart to the end, passing downloadKey to setSavePath. When nothing remains or any step
 * throws, online mode is switched off and download_error is broadcast.
 */
package com.bramedor.yy.ui.main.service;

class DownloadThread extends Thread {
    final PlayService service;
    final String downloadKey;

    DownloadThread(PlayService service, String downloadKey) {
        this.service = service;
        this.downloadKey = downloadKey;
    }

    @Override
    public void run() {
        try {
            if (service.downloadStart == service.musicObjects.size()) {
                service.onlineMode = false;
                service.sendAction("download_error");
                return;
            }
            // downloadQueue is stored on the service before setSavePath and startTask use it.
            service.downloadQueue = service.downloader.addTasks(service.musicObjects.subList(service.downloadStart, service.musicObjects.size()));
            service.downloader.setSavePath(service.downloadQueue, downloadKey);
            service.downloader.startTask(service.downloadQueue);
        } catch (Exception e) {
            e.printStackTrace();
            service.onlineMode = false;
            service.sendAction("download_error");
        }
    }
}
