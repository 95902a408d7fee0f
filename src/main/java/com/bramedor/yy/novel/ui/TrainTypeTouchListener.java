/*
 * Handles touches on the train type rows of TrainTypeDialog. A press tints the touched row. On
 * release the row is matched by id to its code, its mark is shown, the previous mark is hidden if
 * the code changed, the code goes to the adapter, the label text is updated and the dialog is
 * dismissed.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.TrainTypeOptions;

class TrainTypeTouchListener implements View.OnTouchListener {
	final TrainTypeDialog dialog;
	TrainTypeTouchListener(TrainTypeDialog dialog) {
		this.dialog = dialog;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			v.setBackgroundResource(R.color.long_bus_city_select_pressed);
			break;
		case MotionEvent.ACTION_UP:
			
			// Passing 0 clears the background and drops the pressed tint.
			v.setBackgroundResource(0);
			if (v.getId() == this.dialog.allLayout.getId()) {
				LogUploader.recordClick(this.dialog.context, "VRTrainTypeSettingDialog", "all_train_relativelayout", -1, "");
				// The new mark is shown before the code is compared. Tapping the row already
				// chosen keeps its mark, because resetRadio() is skipped when the codes match;
				// running it would hide the mark that was just shown.
				this.dialog.allRadio.setVisibility(View.VISIBLE);
				// Example: with code 2 chosen, tapping the G row shows gRadio, resetRadio() hides
				// dRadio and the code becomes 1.
				if(this.dialog.selectedType != 0){
					this.dialog.resetRadio();
					this.dialog.selectedType = 0;
				}
			}else if (v.getId() == this.dialog.gLayout.getId()) {
				LogUploader.recordClick(this.dialog.context, "VRTrainTypeSettingDialog", "g_train_relativelayout", -1, "");
				this.dialog.gRadio.setVisibility(View.VISIBLE);
				if(this.dialog.selectedType != 1){
					this.dialog.resetRadio();
					this.dialog.selectedType = 1;
				}
			}else if (v.getId() == this.dialog.dLayout.getId()) {
				LogUploader.recordClick(this.dialog.context, "VRTrainTypeSettingDialog", "d_train_relativelayout", -1, "");
				this.dialog.dRadio.setVisibility(View.VISIBLE);
				if(this.dialog.selectedType != 2){
					this.dialog.resetRadio();
					this.dialog.selectedType = 2;
				}
			}else if (v.getId() == this.dialog.cLayout.getId()) {
				LogUploader.recordClick(this.dialog.context, "VRTrainTypeSettingDialog", "c_train_relativelayout", -1, "");
				this.dialog.cRadio.setVisibility(View.VISIBLE);
				if(this.dialog.selectedType != 3){
					this.dialog.resetRadio();
					this.dialog.selectedType = 3;
				}
			}else if (v.getId() == this.dialog.zLayout.getId()) {
				LogUploader.recordClick(this.dialog.context, "VRTrainTypeSettingDialog", "z_train_relativelayout", -1, "");
				this.dialog.zRadio.setVisibility(View.VISIBLE);
				if(this.dialog.selectedType != 4){
					this.dialog.resetRadio();
					this.dialog.selectedType = 4;
				}
			}else if (v.getId() == this.dialog.tLayout.getId()) {
				LogUploader.recordClick(this.dialog.context, "VRTrainTypeSettingDialog", "t_train_relativelayout", -1, "");
				this.dialog.tRadio.setVisibility(View.VISIBLE);
				if(this.dialog.selectedType != 5){
					this.dialog.resetRadio();
					this.dialog.selectedType = 5;
				}
			}else if (v.getId() == this.dialog.kLayout.getId()) {
				LogUploader.recordClick(this.dialog.context, "VRTrainTypeSettingDialog", "k_train_relativelayout", -1, "");
				this.dialog.kRadio.setVisibility(View.VISIBLE);
				if(this.dialog.selectedType != 6){
					this.dialog.resetRadio();
					this.dialog.selectedType = 6;
				}
			}
			// Runs on every release, even on the already chosen row or on a view matching no row.
			// The adapter gets the code as an Integer.
			this.dialog.adapter.setQueryType(Integer.valueOf(this.dialog.selectedType));
			// The label is looked up with the code as a string key, for example "1". A missing key
			// gives a null value.
			this.dialog.typeLabel.setText((CharSequence) TrainTypeOptions.getOptions().get(String.valueOf(this.dialog.selectedType)));
			// Dismissing leads to onStop, which clears the adapter's callback so the next header
			// tap can create a new dialog.
			dialog.dismiss();
			break;
		case MotionEvent.ACTION_CANCEL:
			v.setBackgroundResource(0);
			break;
		}
		// Every event is consumed, so the rows have no other touch or click handling.
		return true;
	}
}
