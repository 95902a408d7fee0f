/*
 * Asks the user to confirm a call with two options. Option 0 dials phoneNumber through
 * PhoneDialer, and option 1 speaks a cancel message. Either selection then calls finish and
 * cancels the registered choice set. The constructor only stores the prompt state and does not
 * send it.
 */
package com.bramedor.yy.ford;

import com.bramedor.yy.phone.PhoneDialer;
import com.bramedor.yy.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>CallConfirmItem</code> is used when user try to make a phone call. he is presented with a Yes/No
 * confirmation of the call request.
 * 
 */
public class CallConfirmItem extends BaseChoiceItem implements
    ChoiceResultListener {

  private String contactName;
  private String phoneNumber;

  public CallConfirmItem(String phoneNumber, String contactName) {
    this.phoneNumber = phoneNumber;
    this.contactName = contactName;
    setupConfirm(this.phoneNumber, this.contactName);
  }

  private void setupConfirm(String phoneNumber, String contactName) {
    String tips = "是否拨打" + this.phoneNumber + "?";
    String displays = tips;
    if (!StringUtils.isBlank(contactName)) {
      // With a contact name, the prompt shows the first three digits in parentheses; for example,
      // number 13812345678 gives "(138)?". The displayed text drops everything from the
      // parenthesis onward. phoneNumber needs at least three characters.
      tips = "是否呼叫" + this.contactName + "(" + phoneNumber.substring(0, 3)
          + ")?";
      displays = tips.substring(0, tips.indexOf("("));
    }
    List items = new ArrayList();
    items.add("是");
    items.add("否");

    setChoicesWithTitle(tips, displays, items, this);
  }

  private void dial() {
    PhoneDialer.dialNumber(AppLinkService.getInstance(), phoneNumber);
  }

  @Override
  public void onChoiceSelected(int id) {
    switch (id) {
      case 0:
        dial();
        break;
      case 1:
        // cancel
        speakWithCallback("您的请求已取消", null);
        break;
      default:
    }
    finish();
    // status is 1 once the set was sent, so this cancels choice set 1 and marks none as
    // registered.
    if (status != -1) {
      sendCancel(status);
      status = -1;
    }
  }

}
