/*
 * Click handler for the weather card's push button. When the card has no enabled type-2 alarm, it
 * logs the click and enables the daily push through AlarmHelper. Otherwise it logs and disables
 * the push. Each branch shows a toast.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.Toast;

import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.stats.LogUploader;

class WeatherPushToggleListener implements View.OnClickListener {
    final VrWeatherContentCard card;

    WeatherPushToggleListener(VrWeatherContentCard vrWeatherContentCard) {
        this.card = vrWeatherContentCard;
    }

    @Override
    public void onClick(View v) {
        // A missing alarm and a disabled one both count as off, so either way the click turns the
        // push on.
        if (this.card.alarm == null || !this.card.alarm.enabled) {
            LogUploader.recordClick(this.card.context, "VRWeatherContentItem", "add_push", 1,
                    String.valueOf(true));
            AlarmHelper.updateAlarm(this.card.context, 2, true);
            Toast.makeText(this.card.context, "已添加每日天气播报", 300).show();
            // Returning here keeps the disable branch below from running after an enable.
            return;
        }
        LogUploader.recordClick(this.card.context, "VRWeatherContentItem", "add_push", 1,
                String.valueOf(false));
        AlarmHelper.updateAlarm(this.card.context, 2, false);
        Toast.makeText(this.card.context, "已取消每日天气播报", 300).show();
    }
}
