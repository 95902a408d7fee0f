/*
 * Constants for the push data: the content URI and column names that the store and the provider
 * use to reach the push table.
 */
package com.bramedor.yy.subscibe;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * push contract 
 */

public class PushContract implements BaseColumns {

    /**
     * The authority and push path match the provider's table pattern; appending a row id gives a
     * single-row URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.bramedor.yy.subscibe.subscibeProvider/push");

    public static final String TYPE = "type";

    public static final String KEY_WORD = "key";
    
    public static final String CONTENT = "content";

    public static final String REFRESH = "refresh";

}
