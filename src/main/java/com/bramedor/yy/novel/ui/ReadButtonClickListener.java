/*
 * Click handler shared by a HerSaidItem's read button and read hint that toggles the
 * voice_broadcast preference. When the stored value is false, it turns the setting on and speaks
 * the text, formatted by StringUtils.formatWeatherForecast if the item is expanded. Otherwise,
 * including when the key is absent, it stops speech and stores false.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.util.StringUtils;

class ReadButtonClickListener implements View.OnClickListener {
    final HerSaidItem herSaidItem;

    ReadButtonClickListener(HerSaidItem herSaidItem) {
        this.herSaidItem = herSaidItem;
    }

    @Override
    public void onClick(View v) {
        if (this.herSaidItem.settings.contains("voice_broadcast") && !this.herSaidItem.settings.getBoolean("voice_broadcast")) {
            this.herSaidItem.settings.putBoolean2("voice_broadcast", true);
            ((MainActivity) this.herSaidItem.context).playTts(this.herSaidItem.isExpanded() ? StringUtils.formatWeatherForecast(this.herSaidItem.text) : this.herSaidItem.text, this.herSaidItem.readButton, R.drawable.her_said_reading_forth, R.drawable.reading_anim);
            this.herSaidItem.readHint.setImageResource(R.drawable.her_said_sleep);
        } else {
            ((MainActivity) this.herSaidItem.context).stopTts();
            this.herSaidItem.settings.putBoolean2("voice_broadcast", false);
            this.herSaidItem.readHint.setImageResource(R.drawable.her_said_disable);
        }
    }
}
