/*
 * Stand-in for the SinoVoice HCI cloud SDK's init parameters (vendor jar, not available).
 */
package com.sinovoice.hcicloudsdk.common;

public class InitParam extends HciConfig {
}
