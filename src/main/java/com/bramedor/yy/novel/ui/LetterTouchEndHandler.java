/*
 * When the finger leaves the letter index, schedules the overlay to hide after 300 ms, dropping
 * any hide already pending.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.menu.dialog.OnLetterTouchEndListener;

public class LetterTouchEndHandler implements OnLetterTouchEndListener {
  
  final CityPickerDialog owner;
  
  public LetterTouchEndHandler(CityPickerDialog owner) {
    this.owner = owner;
}

  @Override
  public void onTouchEnd() {
    owner.handler.removeCallbacks(owner.hideLetterRunnable);
    owner.handler.postDelayed(owner.hideLetterRunnable, 300);
  }

};
