/*
 * Orders TrackDetail objects by ascending tempo. Equal tempos give 0, and an exception while
 * reading tempo is printed and also yields 0.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.vr.model.TrackDetail;

import java.util.Comparator;

final class ShopComparatorByTempo implements Comparator {
    
    public int compareByTempo(TrackDetail i1, TrackDetail i2) {
        int result = 0;
        try {
            if (i1.getTempo() > i2.getTempo()) {
                result = 1;
            } else if (i1.getTempo() < i2.getTempo()) {
                result = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Both arguments are cast before the try, so an element of another type throws
        // ClassCastException.
        return compareByTempo((TrackDetail) object1, (TrackDetail) object2);
    }
}
