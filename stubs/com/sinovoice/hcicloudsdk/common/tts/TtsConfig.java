/*
 * Stand-in for the SinoVoice HCI cloud SDK's TTS session settings (vendor jar, not available).
 */
package com.sinovoice.hcicloudsdk.common.tts;

import com.sinovoice.hcicloudsdk.common.HciConfig;

public class TtsConfig extends HciConfig {
}
