package com.bramedor.yy.alarm.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HotSeries implements Parcelable {

    /** 热播剧专题标题 */
    public String headline;

    /** 热播剧名称 */
    public String seriesName;
    
    /** 热播剧封面 */
    public String coverUrl;
    
    /** 闹钟响铃时播放的热播剧专题名称 */
    public String topic;

    /** 热播剧简述 */
    public String description;
    
    
    /**
     * Returns a voice based localized greeting using the given nickname
     * 
     * @param nickName
     */
    public String buildGreeting(String nickName) {
    	// Returns the empty string when hasContent is false.
    	String greeting = "";
    	if (hasContent()) {
    		StringBuilder sb = new StringBuilder();
    		// Nickname 主人 with seriesName X gives "主人，今天为您带来了X等4部热播剧，快来看看吧." The 4 is fixed text,
    		// and a null seriesName appends "null".
    		sb.append(nickName).append("，今天为您带来了").append(seriesName).append("等4部热播剧，快来看看吧.");
    		greeting = sb.toString();
    	}
    	return greeting;
    }

    /**
     * Returns true if the hot series has interesting content.
     */
    public boolean hasContent() {
        // A description on its own does not count as content.
        return headline != null || seriesName != null || coverUrl != null || topic != null;
    }

    
    //-- Implementation of Parcelable interface.

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match HotSeriesCreator's read order field for field.
        dest.writeString(headline);
        dest.writeString(seriesName);
        dest.writeString(coverUrl);
        dest.writeString(topic);
        dest.writeString(description);
    }
    
    public static final Parcelable.Creator CREATOR = new HotSeriesCreator();
}
