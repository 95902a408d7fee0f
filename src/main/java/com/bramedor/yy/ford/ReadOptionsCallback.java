/*
 * Runs after an incoming SMS is read aloud. Its repeat-or-reply hook marks the message read and
 * shows a four-option menu on the owning SmsVoiceDialog.
 */
package com.bramedor.yy.ford;

import java.util.ArrayList;
import java.util.List;

class ReadOptionsCallback implements ChoiceCallback {
    final SmsVoiceDialog owner ;
    ReadOptionsCallback(SmsVoiceDialog owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void onRepeatOrReply() {
        FordLogger.getInstance().log("重听或者回复");
        owner.incomingSms.markRead();
        
        // The order must match step 4 in handleChoice: 0 replay, 1 reply, 2 call, 3 cancel.
        List<String> options = new ArrayList<String>();
        options.add("重听");
        options.add("回复");
        options.add("呼叫TA");
        options.add("取消");
        owner.setChoicesWithTitle("请选择", "请选择重听、回复或呼叫", options, owner);
        
    }
    @Override
    public void onReply() {

    }
    @Override
    public void onDismiss() {

    }
    
}
