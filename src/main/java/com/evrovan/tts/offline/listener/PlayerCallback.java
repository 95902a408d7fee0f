package com.evrovan.tts.offline.listener;

/**
 * Receives state changes and error codes on the handler's thread.
 */
public abstract interface PlayerCallback
{
  public abstract void onIdle();

  public abstract void onPlay();

  public abstract void onError(int error);
}
