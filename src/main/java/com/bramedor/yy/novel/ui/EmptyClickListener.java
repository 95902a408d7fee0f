/*
 * Does nothing on click; email rows use it so tapping them has no effect.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
  final ContactDetailFragment owner;

  EmptyClickListener(ContactDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
  }
}
