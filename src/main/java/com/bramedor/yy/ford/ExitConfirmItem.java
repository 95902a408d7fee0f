package com.bramedor.yy.ford;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>ExitConfirmItem</code> is used when user try to exit the app. he is presented with a Yes/No confirmation of
 * the exit request.
 * 
 */
public class ExitConfirmItem extends BaseChoiceItem implements
    ChoiceResultListener {

  public ExitConfirmItem() {
    setupPrompt();
  }

  private void setupPrompt() {
    StringBuilder contents = new StringBuilder();
    contents.append("是否退出示例助手");
    contents.append("?");

    String tips = contents.toString();
    String displays = tips;
    List items = new ArrayList();
    items.add("是");
    items.add("否");

    setChoicesWithTitle(tips, displays, items, this);
  }

  @Override
  public void onChoiceSelected(int id) {
    // 0 and 1 are the positions of "是" and "否" in the item list.
    switch (id) {
      case 0:
        // exit app
        AppLinkService service = AppLinkService.getInstance();
        if (service != null) {
          service.resetProxy();
        }
        break;
      case 1:
        // cancel
        speakWithCallback("您的请求已取消", null);
        break;
      default:
    }
    finish();
    // Closes the open interaction; status is forced to -1 even if the cancel throws.
    if (status != -1) {
      sendCancel(status);
      status = -1;
    }
  }

}
