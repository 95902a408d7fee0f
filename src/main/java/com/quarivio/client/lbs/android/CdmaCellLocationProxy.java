package com.quarivio.client.lbs.android;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;

/**
 * CdmaCellLocation代理类
 *
 */
class CdmaCellLocationProxy {
	private CdmaCellLocation cell;
	/**
	 * A non-CDMA CellLocation makes this cast throw ClassCastException. A null passes and fails on
	 * the first getter instead.
	 */
	public CdmaCellLocationProxy(CellLocation cell){
		this.cell = (CdmaCellLocation)cell;
	}
	
	public int getBaseStationId(){
		return cell.getBaseStationId();
	}
	
	public int getBaseStationLatitude(){
		return cell.getBaseStationLatitude();
	}
	
	public int getBaseStationLongitude(){
		return cell.getBaseStationLongitude();
	}
	
	public CdmaCellLocation getCell(){
		return cell;
	}

	public int getNetworkId() {
		return cell.getNetworkId();
	}
	
	public int getSystemId() {
		return cell.getSystemId();
	}
}
