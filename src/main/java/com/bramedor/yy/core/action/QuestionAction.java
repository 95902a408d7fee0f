/*
 * Splits the tab-separated answer field into up to five option strings plus any further answer
 * strings. It wraps them, together with the state's input string, in a QuestionStructure and sets
 * that as the payload on the settings. The settings then become the session response, with code
 * 51101.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.vr.model.QuestionStructure;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能问答-对返回结果进行解析
 * 
 */
public class QuestionAction extends BaseTask {
    /**
     * 会话封装类
     */
    private QuestionStructure question = null;
    
    private String deviceId = null;
    
    /**
     * 选项列表
     */
    private List choices = null;
    /**
     * 额外的选项列表
     */
    private List extraChoices = null;
    
    @Override
    public void execute() {
        String answer = settings.getFieldValue("answer");
        
        deviceId = state.getInputString();
        // The lists are created only on the first run, so later execute calls on the same instance
        // append to the same lists.
        if (choices == null) {
            choices = new ArrayList();
        }
        if (extraChoices == null) {
            extraChoices = new ArrayList();
        }
        String[] contents = answer.split("\t");
        if(contents != null) {
            for (int i = 0; i < contents.length; i++) {
                contents[i] = contents[i].trim();
                // Position, not count, decides the list. In "a\t\tb\tc\td\te" the empty second
                // field still uses index 1, so choices gets a, b, c and d, and extraChoices gets
                // e.
                if (i < 5) {
                    if ((contents[i] != null) && !"".equals(contents[i])) {
                        choices.add(contents[i]);
                    }
                } else {
                    if ((contents[i] != null) && !"".equals(contents[i])) {
                        extraChoices.add(contents[i]);
                    }
                }
            }
        }
        
        if(question == null) {
            question = new QuestionStructure();
        }
        question.setQuestion(deviceId);
        question.setOptions(choices);
        question.setAnswers(extraChoices);
        settings.setPayload(question);
        
        resultCode = 51101;
        SessionState.getInstance().code = resultCode;
        SessionState.getInstance().response = settings;
    }
}
