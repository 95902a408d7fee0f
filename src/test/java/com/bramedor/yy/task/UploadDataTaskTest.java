package com.bramedor.yy.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UploadDataTaskTest {

    @Test
    public void onlyChangesCloserThanTheLimitMakeOneUpload() {
        long previous = 1_000_000L;
        assertTrue(UploadDataTask.isWithinInterval(previous + UploadDataTask.intervalLimit - 1, previous));
        assertFalse(UploadDataTask.isWithinInterval(previous + UploadDataTask.intervalLimit, previous));
    }
}
