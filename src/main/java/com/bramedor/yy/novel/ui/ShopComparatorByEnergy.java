/*
 * Orders TrackDetail objects by ascending energy. Equal energies give 0, and an exception while
 * reading energy is printed and also yields 0.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.vr.model.TrackDetail;

import java.util.Comparator;

final class ShopComparatorByEnergy implements Comparator {

    public int compareByEnergy(TrackDetail i1, TrackDetail i2) {
        int result = 0;
        try {
            if (i1.getEnergy() > i2.getEnergy()) {
                result = 1;
            } else if (i1.getEnergy() < i2.getEnergy()) {
                result = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // The raw Comparator casts both arguments outside the try, so a non-TrackDetail element
        // throws ClassCastException.
        return compareByEnergy((TrackDetail) object1, (TrackDetail) object2);
    }
}
