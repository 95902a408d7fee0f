/*
 * Orders TrackDetail objects from loudest to quietest by comparing i2 against i1. For loudness -5
 * and -10, i2 < i1 gives -1, so the -5 item sorts first.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.vr.model.TrackDetail;

import java.util.Comparator;

final class ShopComparatorByLoudnessDescending implements Comparator {

    public int compareByLoudnessDescending(TrackDetail i1, TrackDetail i2) {
        int result = 0;
        try {
            if (i2.getLoudness() > i1.getLoudness()) {
                result = 1;
            } else if (i2.getLoudness() < i1.getLoudness()) {
                result = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Both arguments are cast outside the try, so an element of another type throws
        // ClassCastException.
        return compareByLoudnessDescending((TrackDetail) object1, (TrackDetail) object2);
    }
}
