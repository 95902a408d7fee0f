package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.vr.model.TrackDetail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the travel and tool cards rest on. */
@RunWith(RobolectricTestRunner.class)
public class TravelRulesTest {

    @Test
    public void cityPickerMatchesNamesByPinyinOrChinesePrefix() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        CityPickerDialog picker = new CityPickerDialog(host, new TextView(host), "北京", "出发城市", "北京", 4, null);
        picker.show();
        for (int i = 0; i < 50 && picker.cityList.getVisibility() != android.view.View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100); // the cities load on another thread
        }
        assertEquals("beijing", picker.toPinyin("北京"));
        assertEquals("fuzhoua", picker.toPinyin("抚州"));
        picker.filterCities("shen");
        assertEquals(1 + 2, picker.cityList.getAdapter().getCount()); // 深圳, 沈阳 after the current-city row
        picker.filterCities("长"); // read "chang": 长沙 and 长春
        assertEquals(1 + 2, picker.cityList.getAdapter().getCount());
    }

    private static TrackDetail shop(float distance, float price, float score, float stars) {
        TrackDetail shop = new TrackDetail();
        shop.setEnergy(distance);
        shop.setTempo(price);
        shop.setValence(score);
        shop.setLoudness(stars);
        return shop;
    }

    @Test
    public void shopsSortByEachOrderAndKeepTheFirst25() {
        List shops = new ArrayList();
        for (int i = 0; i < 30; i++) {
            shops.add(shop(1000 - i, i % 2 == 0 ? Float.MAX_VALUE : 50 + i, i, 5 - i % 5));
        }
        List nearest = NearbyShopView.sortShops(shops, 1, true);
        assertEquals(25, nearest.size());
        assertEquals(971f, ((TrackDetail) nearest.get(0)).getEnergy(), 0);
        assertEquals(51f, ((TrackDetail) NearbyShopView.sortShops(shops, 2, true).get(0)).getTempo(), 0);
        assertEquals(29f, ((TrackDetail) NearbyShopView.sortShops(shops, 0, true).get(0)).getValence(), 0);
        assertEquals(5f, ((TrackDetail) NearbyShopView.sortShops(shops, 3, true).get(0)).getLoudness(), 0);
    }

    private static void press(CalculatorActivity keypad, int... keys) {
        for (int key : keys) {
            keypad.findViewById(key).performClick();
        }
    }

    @Test
    public void keypadEvaluatesLeftToRightAndTakesTheLastOperator() {
        Intent intent = new Intent().putExtra("math_exp", "").putExtra("answer", "");
        CalculatorActivity keypad = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        press(keypad, R.id.button1, R.id.button2, R.id.button01, R.id.button3, R.id.button03, R.id.button2, R.id.button05);
        assertEquals("30", keypad.inputEdit.getText().toString());
        press(keypad, R.id.buttonc, R.id.button7, R.id.button02, R.id.button04, R.id.button2, R.id.button05);
        assertEquals("3.5", keypad.inputEdit.getText().toString());
    }

    @Test
    public void keypadGoesOnFromADivisionByZero() {
        Intent intent = new Intent().putExtra("math_exp", "").putExtra("answer", "");
        CalculatorActivity keypad = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        press(keypad, R.id.button1, R.id.button04, R.id.button06, R.id.button0, R.id.button05, R.id.button01, R.id.button1, R.id.button05);
        assertEquals("Infinity", keypad.inputEdit.getText().toString());
    }
}
