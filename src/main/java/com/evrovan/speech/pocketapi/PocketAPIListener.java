/*
 * Callbacks PocketAPI invokes: errors, recording start and stop, text with score, 0 to 100 volume,
 * and automatic segment end.
 */
package com.evrovan.speech.pocketapi;

public interface PocketAPIListener {
    public void onError(PocketError pocketerror);

    public void onRecordingStart();

    public void onRecordingStop();

    public void onResults(String result, float score);

    public void onUpdateVolume(int volume);

    public void onVADEnd();
}
