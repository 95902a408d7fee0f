/*
 * When onRepeatOrReply fires, sets reselect so the retry counter is kept, then re-registers the
 * item's stored choice state through setChoicesWithTitle. Its other two callbacks do nothing.
 */
package com.bramedor.yy.ford;

class ChoiceRetryCallback implements ChoiceCallback {

  final BaseChoiceItem choiceItem;

  ChoiceRetryCallback(BaseChoiceItem choiceItem) {
    this.choiceItem = choiceItem;
  }

  @Override
  public void onRepeatOrReply() {
    choiceItem.reselect = true;
    choiceItem.setChoicesWithTitle(choiceItem.speech, choiceItem.displayText,
        choiceItem.choices, choiceItem.resultListener);
  }

  @Override
  public void onReply() {
  }

  @Override
  public void onDismiss() {
  }

}
