/*
 * Static preload entry points. Native libraries go through AsrLibConfig.loadLibraries, and each
 * media_name entry is extracted as an .ogg file by AsrLibConfig.extractMediaResource. The images
 * named in res_name and vol_res_name are passed to ResourceCache.
 */
package com.quararex.function;

import android.content.Context;

public class SndaLoadResources 
{
	public static void preloadLibraryResources(Context context)
	{
		AsrLibConfig.loadLibraries(context);
	}

	
	public static void preloadMediaResources(Context context)
	{
		for (int i=0; i<media_name.length; ++i)
		{
			AsrLibConfig.extractMediaResource(context, media_name[i]);
		}
	}
	
	public static void preloadImageResources(int screenWidth, Context context)
    {
		for (int i=0; i<res_name.length; ++i)
		{
			// ResourceCache.init runs with screenWidth before every load call in both loops.
			// recorder_animation_00 and recorder_animation_09 appear in both arrays, so they pass
			// through both loadImage and loadVolumeImage.
			ResourceCache.init(context, screenWidth);
			ResourceCache.loadImage(context, res_name[i]);
		}
		
		for (int i=0; i<vol_res_name.length; ++i)
		{
			ResourceCache.init(context, screenWidth);
			ResourceCache.loadVolumeImage(context, vol_res_name[i]);
		}
    }

	private static String res_name[] = {
		"recorder_button_left_on",
		"recorder_button_left_press",
		"recorder_button_right_on",
		"recorder_button_right_press",
		"recorder_button_on",
		"recorder_button_press",
		"recorder_bg",
		"recorder_notice",
		"recorder_animation_00",
		"recorder_animation_09"
	};

	private static String vol_res_name[] = {
		"recorder_animation_00",
		"recorder_animation_01",
		"recorder_animation_02", 
		"recorder_animation_03", 
		"recorder_animation_04", 
		"recorder_animation_05", 
		"recorder_animation_06", 
		"recorder_animation_07", 
		"recorder_animation_08", 
		"recorder_animation_09"
	};
	
	private static String media_name[] = {
		"sound_error",
		"sound_result",
		"sound_start",
		"sound_stop",
		"sound_wait"
	};
}
