/*
 * Appends the digit 7 to both the calculator's expression string and its input string and
 * refreshes their two text views; all state lives in fields of the shared CalculatorActivity.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class CalculatorDigit7Listener implements View.OnClickListener {
  final CalculatorActivity activity;

  CalculatorDigit7Listener(CalculatorActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    // A decimalCount of 0 continues the current expression, and a pendingAction of -1 becomes 0
    // once a digit arrives.
    if(activity.decimalCount == 0){
      if(activity.pendingAction == -1){
        activity.pendingAction = 0;
      }
      activity.digitCount = 0;
      activity.expression = (activity.expression + "7");
      activity.expressionText.setText(activity.expression);
    }else if(activity.decimalCount == 1){
      activity.expression = "";
      activity.digitCount = 0;
      activity.decimalCount = 0;
      activity.lastDigitIndex = 0;
      activity.pendingAction = 0;
      activity.expression = (activity.expression + "7");
      activity.expressionText.setText(activity.expression);
    }
    // When pressedCount is 1 and the input does not end in a dot, the input is replaced by "7" and
    // pressedCount is cleared; otherwise "12" becomes "127".
    if (activity.pressedCount == 1 && !activity.inputText.endsWith(".")) {
      activity.inputText = "";
      activity.inputText = (activity.inputText + "7");
      activity.inputEdit.setText(activity.inputText);
      activity.pressedCount = 0;
    } else {
      activity.inputText = (activity.inputText + "7");
      activity.inputEdit.setText(activity.inputText);
    }
    activity.rootView = v;
  }

}
