package com.quarivio.client.lbs.android;

/**
 * Told the status code of every LBS location request that LbsManager completes.
 */
public interface LbsStatusListener {

	void onLbsStatusCodeChanged(int statusCode);
}
