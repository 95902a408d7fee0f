/*
 * Orders TrackDetail objects from highest to lowest valence by comparing i2 against i1. For
 * valence 0.8 and 0.3, i2 < i1 gives -1, so the 0.8 item sorts first.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.vr.model.TrackDetail;

import java.util.Comparator;

final class ShopComparatorByValenceDescending implements Comparator {

    public int compareByValenceDescending(TrackDetail i1, TrackDetail i2) {
        int result = 0;
        try {
            if (i2.getValence() > i1.getValence()) {
                result = 1;
            } else if (i2.getValence() < i1.getValence()) {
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
        return compareByValenceDescending((TrackDetail) object1, (TrackDetail) object2);
    }
}
