/*
 * Supplies the fixed version string that AsrLibConfig stores and compares, plus a mutable static
 * enabled flag.
 */
package com.quararex.sdkconfig;

public final class SdkVersion {

	public static boolean enabled = false;
	
	public static String getVersion() {
		return "1.0.15";
	}
	
	public static void setEnabled(boolean b)
	{
		enabled = b;		
	}
	
	public static boolean isEnabled()
	{
		return enabled;
	}
}
