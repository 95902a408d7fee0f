/*
 * When onRepeatOrReply fires, restarts recognition with a fixed prompt and the last flag false;
 * ServiceHandler attaches it to the speech for message 15.
 */
package com.bramedor.yy.ford;

class UnknownErrorCallback implements ChoiceCallback {

  final ServiceHandler handler;

  UnknownErrorCallback(ServiceHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onRepeatOrReply() {
    handler.service.startRecognizer("请说话", null, "请说话", false);
  }

  @Override
  public void onReply() {
  }

  @Override
  public void onDismiss() {
  }

}
