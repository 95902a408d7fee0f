/*
 * Callback that receives the id of the selected option, counted from 0.
 */
package com.bramedor.yy.ford;

interface ChoiceResultListener {

  void onChoiceSelected(int choiceId);
}
