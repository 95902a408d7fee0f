/*
 * Starts voice input when a prompt grid cell is tapped. It logs the tap, reads the cell's hint
 * from the adapter, and calls startListening with a mode chosen by position.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bramedor.res.R;
import com.bramedor.speech.SpeechMode;
import com.bramedor.speech.VoiceInputController;
import com.bramedor.yy.stats.LogUploader;

class PromptHelpItemClickListener implements AdapterView.OnItemClickListener {
    final PromptHelpPage page;

    PromptHelpItemClickListener(PromptHelpPage page2) {
        page = page2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        LogUploader.recordClick(page.context3, PromptHelpPage.PROMPT_TITLES[position], "gv_prompt_help", position, null);

        VoiceInputController asrManager = ((MainActivity) page.context3).getAsrManager();

        // A null item (cell 2 with networkType 0) skips listening entirely, though the click is
        // still logged.
        String speechKey = (String)parent.getAdapter().getItem(position);
        String speechHint = null;
        if(speechKey != null) {
            // A string with exactly one tab splits into key and hint, as the SMS entry does. With
            // no tab the whole string is the key and the hint stays null; with two or more tabs
            // only the first part is used and the hint stays null.
            String[] split = speechKey.split("\t");
            SpeechMode mode;

            if(position == 0) {  //电话
                mode = SpeechMode.PHONE;
            } else if(position == 1) { //短信
                mode = SpeechMode.SMS;
            } else if(position == 2) { //提醒
                mode = SpeechMode.ALARM;
            } else if(position == 3) { //应用
                mode = SpeechMode.APP;
            } else {
                mode = SpeechMode.NORMAL;
            }

            speechKey = split[0];
            if(split.length == 2) {
                speechHint = split[1];
            }

            asrManager.startListening(speechKey, speechHint, ((MainActivity)page.context3).findViewById(R.id.main_mac), mode);
        }
    }

}
