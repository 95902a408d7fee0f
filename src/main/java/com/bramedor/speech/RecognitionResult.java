/*
 * Carries offline text and confidence from PocketRecognitionListener to ResultHandler as a message
 * object.
 */
package com.bramedor.speech;

class RecognitionResult
{
  public String text;
  public float confidence;
  final SogouSpeechManager manager;

  RecognitionResult(SogouSpeechManager manager)
  {
    this.manager = manager;
  }
}
