/*
 * Click handler for a calculator key that always enters the digit 1 by changing fields on the
 * given CalculatorActivity. It keeps two strings in step: the expression shown in expressionText
 * and the input shown in inputEdit. decimalCount decides whether the digit extends the current
 * expression or starts a new one. pressedCount and a trailing-dot check decide whether the input
 * is replaced or extended.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

 class CalculatorDigitListener implements View.OnClickListener {
	                  final CalculatorActivity activity;

	                   CalculatorDigitListener(CalculatorActivity activity) {
	                           this.activity = activity;
	                  }

	                  public void onClick(View view) {
	                           // decimalCount 0 extends the expression and 1 clears it first; any
	                           // other value leaves the expression alone, and only the input below
	                           // changes.
	                           if(activity.decimalCount ==0){
	                        	  // Only a pendingAction of -1 is moved to 0; any other pending
	                        	  // value is kept while the digit is added.
	                        	  if(activity.pendingAction==-1)
	                        		  activity.pendingAction =0; 
	                        	  activity.digitCount = 0;
	                        	  activity.expression+="1";
	                        	  activity.expressionText.setText(activity.expression);
	                           }
	                           else if(activity.decimalCount==1){
	                        	  // Resets the expression and every counter before appending, so
	                        	  // the digit starts a new expression, e.g. an expression of "5"
	                        	  // becomes "1".
	                        	  activity.expression = "";
	                        	  activity.digitCount = 0;
	       	                      activity.lastDigitIndex= 0;
	       	                      activity.decimalCount= 0;
	       	                      activity.pendingAction= 0;
	       	                      
	       	                      activity.expression+="1";
	       	                      activity.expressionText.setText(activity.expression);
	       	                   }
	                           // After a press (pressedCount 1) the input is replaced by "1"
	                           // unless it ends in ".", where the digit is appended instead, e.g.
	                           // "3." becomes "3.1"; pressedCount is cleared only on the replace
	                           // path.
	                           if(activity.pressedCount==1&& ! activity.inputText.endsWith(".")){
	                        	   activity.inputText ="";
	                        	   activity.inputText+="1";
	                        	   activity.inputEdit.setText(activity.inputText);
	                        	   activity.pressedCount = 0;
	                        	}
	                          else{	                          					
	       	                  activity.inputText+="1";
	       	                  activity.inputEdit.setText(activity.inputText);
	                          }
	                          
	                          activity.rootView = view;
	                  }
	        }
