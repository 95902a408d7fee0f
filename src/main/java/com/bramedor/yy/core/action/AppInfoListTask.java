/*
 * Fetches app entries from AppListUploader for the tab-separated names in the response's "name"
 * field and publishes them in the session payload under "ail" with reply code 8011.
 */
package com.bramedor.yy.core.action;

import com.bramedor.yy.app.AppListUploader;
import com.bramedor.yy.core.SessionState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppInfoListTask extends BaseTask {

    /**
     * 返回app列表
     */
    public void loadAppInfoList() {
        Map<String, Object> responsePayload = new HashMap<String, Object>();
        List appInfos = null;
        String matchNames = SessionState.getInstance().response.getFieldValue("name");
        String names[] = null;
        if(matchNames!=null){					
				// Splits only on tabs, unlike the base constructor, which falls back to "|".
				names = matchNames.split("\t");
		}
        try {
        	if (names != null)
        		appInfos = AppListUploader.getAppsByNames(this.context, names);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // "ail" maps to null when the field was absent or the lookup threw.
        responsePayload.put("ail", appInfos);
        SessionState.getInstance().code = 8011;
        SessionState.getInstance().payload = responsePayload;
    }

}
