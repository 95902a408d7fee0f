package com.bramedor.yy.subscibe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushStoreTest {

    @Test
    public void weatherSubscriptionIsStoredThroughTheProviderAndCappedPerType() {
        PushStore store = new PushStore(RuntimeEnvironment.getApplication());
        assertTrue(store.save("weather", "北京", "晴", "2026-12-16 08更新"));
        assertTrue(store.save("weather", "北京", "多云", "2026-12-16 09"));

        Cursor row = store.queryPush("weather", "北京");
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("多云", row.getString(row.getColumnIndex(PushContract.CONTENT)));
        assertEquals(9, row.getInt(row.getColumnIndex("hour")));

        for (String city : new String[] {"上海", "广州", "深圳", "杭州"}) {
            assertTrue(store.save("weather", city, "晴", "2026-12-16 10"));
        }
        assertFalse(store.save("weather", "南京", "晴", "2026-12-16 10"));
        assertEquals(5, store.queryPush("weather", null).getCount());
    }
}
