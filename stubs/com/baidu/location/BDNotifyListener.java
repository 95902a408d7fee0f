// Stand-in for the location SDK's proximity listener (the SDK is not available here).
package com.baidu.location;

public abstract class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
