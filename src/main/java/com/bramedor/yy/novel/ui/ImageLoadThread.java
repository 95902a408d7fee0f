/*
 * Background worker that builds the outer and inner icon bitmaps for one item of a
 * VRFuzzySearchPage. It downloads both image URLs, saves them to the given files, decodes and
 * scales them, and lays each over a ball drawable with panel.overlay. If either stream is missing,
 * it uses bundled default icons instead. Results go into panel.bitmaps[index], and a message then
 * tells panel.handler which index is ready. The static VRFuzzySearchPage.cache is shared by every
 * thread and records URLs already requested.
 */
package com.bramedor.yy.novel.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;

import com.bramedor.res.R;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.FileHttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class ImageLoadThread extends Thread {
	final VRFuzzySearchPage panel;
	private Resources resources;
	private File secondaryFile;
	private File primaryFile;
	/**
	 * Row of panel.bitmaps that this thread fills; it is also sent back in the finished message.
	 */
	private int index;
	private String primaryUrl;
	private String secondaryUrl;
	
	public ImageLoadThread(VRFuzzySearchPage panel, Resources resources, File primaryFile,
			File secondaryFile,int index,String primaryUrl,String secondaryUrl) {
		super();
		this.panel = panel;
		this.resources = resources;
		this.secondaryFile = secondaryFile;
		this.primaryFile = primaryFile;
		this.index = index;
		this.primaryUrl = primaryUrl;
		this.secondaryUrl = secondaryUrl;
	}

	@Override
	public void run() {
		InputStream primaryStream = null,secondaryStream = null;
		try {
			// A URL is put in the cache once its stream opens without an exception. A URL already
			// in the cache leaves its stream null, which sends this run to the default-icon
			// branch.
			if(!VRFuzzySearchPage.cache.containsKey(primaryUrl)){
				primaryStream = FileHttpUtils.openUrlStream(primaryUrl);
				VRFuzzySearchPage.cache.put(primaryUrl,1);
			}
			if(!VRFuzzySearchPage.cache.containsKey(secondaryUrl)){
				secondaryStream = FileHttpUtils.openUrlStream(secondaryUrl);
				VRFuzzySearchPage.cache.put(secondaryUrl,1);
			}
			
		} catch (Exception e) {
			// An exception from the first open also skips the second, so both images fall back to
			// the defaults.
			e.printStackTrace();
		}
		//如果网络图片获取失败则从默认资源里取出显示
		if(primaryStream==null || secondaryStream == null){
			// Downloaded images are used only when both streams are present; any stream that did
			// open is closed here because it will not be read.
			try {
				if(primaryStream!=null)
					primaryStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if(secondaryStream!=null)
					secondaryStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Bitmap oval,bitmapImg,result,ovalInner,bitmapImgInner,resultInner;
			bitmapImg = BitmapFactory.decodeResource(resources, R.drawable.icon_default_sl);
			bitmapImgInner = BitmapFactory.decodeResource(resources, R.drawable.icon_default);
			oval = BitmapFactory.decodeResource(resources, R.drawable.search_ball_b);
			result = panel.overlay(oval,bitmapImg);
			ovalInner= BitmapFactory.decodeResource(resources, R.drawable.search_ball);
			resultInner = panel.overlay(ovalInner,bitmapImgInner);
			// Slot 0 holds the larger ball with its default icon, slot 1 the smaller ball with the
			// inner default icon.
			panel.bitmaps[index][0] = result;
			panel.bitmaps[index][1] = resultInner;
			// The source bitmaps are recycled after being combined; only the overlay results are
			// kept.
			if(oval!=null && !oval.isRecycled())
				oval.recycle();
			if(bitmapImg!=null && !bitmapImg.isRecycled())
				bitmapImg.recycle();
			if(ovalInner!=null && !ovalInner.isRecycled())
				ovalInner.recycle();
			if(bitmapImgInner!=null && !bitmapImgInner.isRecycled())
				bitmapImgInner.recycle();
		}else{
			// Both streams are written to their files first, and the bitmaps are then decoded back
			// from those files.
			FileHttpUtils.writeStreamToFile(primaryFile.getPath(), primaryStream);
			FileHttpUtils.writeStreamToFile(secondaryFile.getPath(), secondaryStream);
	        Bitmap oval,bitmapImg;
			oval = BitmapFactory.decodeResource(resources, R.drawable.search_ball_b);
			bitmapImg = BitmapFactory.decodeFile(primaryFile.getPath());
	        //如果解码失败，则使用默认图片资源
	        if(bitmapImg==null){
	        	// When the file does not decode, the bundled icon is used and the file is deleted.
	        	bitmapImg = BitmapFactory.decodeResource(resources, R.drawable.icon_default_sl);
	        	if(primaryFile.isFile() && primaryFile.exists())
	        		primaryFile.delete();
	        }
	        Matrix matrix = new Matrix();
	        // The scale makes the primary image 36 dp wide and keeps its aspect ratio. For
	        // example, if 36 dp is 108 px and the image is 216 px wide, the factor is 0.5.
	        float scaleWidth=DisplayHelper.dpToPx(36.0F)/(bitmapImg.getWidth()+0f);  
	        float scaleHeight=scaleWidth;  
	        matrix.postScale(scaleWidth, scaleHeight);
	        Bitmap scaledImg = Bitmap.createBitmap(bitmapImg, 0, 0, bitmapImg.getWidth(), bitmapImg.getHeight(), matrix, true);
			Bitmap result = panel.overlay(oval,scaledImg);
			Bitmap ovalInner = BitmapFactory.decodeResource(resources, R.drawable.search_ball);
			Bitmap bitmapImgInner = BitmapFactory.decodeFile(secondaryFile.getPath());
	        //如果解码失败，则使用默认图片资源
	        if(bitmapImgInner==null){
	        	bitmapImgInner = BitmapFactory.decodeResource(resources, R.drawable.icon_default);
	        	if(secondaryFile.isFile() && secondaryFile.exists())
	        		secondaryFile.delete();
	        }
	        // The inner image reuses the same matrix, so its factor comes from the primary image's
	        // width, not its own.
	        Bitmap scaledImgInner = Bitmap.createBitmap(bitmapImgInner, 0, 0, bitmapImgInner.getWidth(), bitmapImgInner.getHeight(), matrix, true);
			Bitmap resultInner = panel.overlay(ovalInner,scaledImgInner);
			// A null overlay result leaves the existing entry in panel.bitmaps unchanged.
			if(result!=null)
				panel.bitmaps[index][0] = result;
			if(resultInner!=null)
				panel.bitmaps[index][1] = resultInner;
			if(oval!=null && !oval.isRecycled())
				oval.recycle();
			if(bitmapImg!=null && !bitmapImg.isRecycled())
				bitmapImg.recycle();
			if(ovalInner!=null && !ovalInner.isRecycled())
				ovalInner.recycle();
			if(bitmapImgInner!=null && !bitmapImgInner.isRecycled())
				bitmapImgInner.recycle();
		}
		// what = 1 with the index in the bundle; sendMessage hands the index to the handler's own
		// thread.
		Message msg = new Message();
		msg.what = 1;
		Bundle args = new Bundle();
		args.putInt("index", index);
		msg.setData(args);
		panel.handler.sendMessage(msg);
		// The thread was built without a Runnable, so super.run() does nothing.
		super.run();
		
	}
}
