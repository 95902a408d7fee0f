/*
 * Applies a device-setting change chosen by a card code through SystemSettingsHelper, using a
 * blank layout. The same dispatch runs both when the card is shown and when it is dismissed, so
 * one card calls the helper twice.
 */
package com.bramedor.yy.keylocker.minivr;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.KeyLocker;
import com.bramedor.yy.ui.main.SystemSettingsHelper;

public class ToggleAction extends LockerCard {
    private int code;
    SystemSettingsHelper helper;
    public ToggleAction(KeyLocker context, int code) {
        super(context, null);
        this.code=code;
        helper = new SystemSettingsHelper(context); 
        layoutRes = R.layout.mini_vr_blank;
    }

    @Override
    public void onShow() {
    	dispatchCode(code);
    }

    public void dispatchCode(int code){
    	// Codes without a case do nothing. 69612 and 69615 send the same brightness value.
    	switch (code) {
		case 69603:
			helper.setAirplaneMode(42);
			break;

		case 69601:
			helper.handleWifiConnection(52);
			break;

		case 69616:
			helper.setMobileData(102);
			break;    			

		case 69610:
			helper.openLocationSettings();
			break;

		case 69612:
			helper.adjustBrightness(32);
			break;  
		case 69613:
			helper.adjustVolume(12);
			break; 
		// Pseudo-code produced by the factory's bluetooth "open" branch, not a server command id.
		case 70:
			helper.setBluetooth(70);
			break;     			
		case 69602:
			helper.setBluetooth(72);
			break;
		case 69615:
			helper.adjustBrightness(32);
			break;
		case 69614:
			helper.openDateSettings();
			break;
		case 69618:
			helper.adjustWifi(62);
			break;

		default:
			break;
		}
    	
    }


	@Override
	public void onDismiss() {
		dispatchCode(code);
	}
	
    @Override
	public void bindViews() {
	}
}
