/*
 * Loads drawable resources as bitmaps decoded at reduced resolution, and redraws bitmaps into a
 * target size. Each decode method first reads only the image bounds. It passes them to
 * computeSampleSize to choose a sample factor, then decodes the raw resource stream with that
 * factor. scaleBitmap pairs cropRect, which picks the source region, with fitRect, which picks the
 * output size, for the chosen ScaleMode.
 */
package com.bramedor.yy.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;

public class BitmapLoader {


	/**
	 * 这个函数是计算适当的压缩的大小。这个进行少量的计算来确定如何压缩原始图像，为了从这个比例，使得图像接近但是大于指定的宽度和高度。
	 * @param srcWidth 原始图像的宽度
	 * @param srcHeight 原始图像的高度
	 * @param dstWidth 要适应到的容器宽度
	 * @param dstHeight 要适应到的容器高度
	 * @param scaleMode 缩放模式
	 * @return 采样比例
	 */
	public static int computeSampleSize(int srcWidth, int srcHeight,int dstWidth,int dstHeight,ScaleMode scaleMode)
	{
		int sampleSize = 1;
		// 如果源图像已经匹配目标尺寸，无需采样
		if(srcWidth == dstWidth && srcHeight == dstHeight)
			return sampleSize;
		// FIT divides along the axis where the source is relatively wider or taller, so the whole
		// image fits. CROP divides along the other axis, so the image covers the target. Integer
		// division truncates, keeping the decoded size at least the target on that axis. Example:
		// source 4000x3000 and target 1000x1000 give a ratio of 1.33 > 1, so FIT yields 4000/1000
		// = 4 and CROP yields 3000/1000 = 3.
		if(scaleMode == ScaleMode.FIT){
			// 计算图像是否是宽比目标宽
			if((float)srcWidth / srcHeight > (float)dstWidth / dstHeight)
				sampleSize = srcWidth / dstWidth;
			else
				sampleSize = srcHeight / dstHeight;
		}else{
			if((float)srcWidth / srcHeight > (float)dstWidth / dstHeight)
				sampleSize = srcHeight / dstHeight;
			else
				sampleSize = srcWidth / dstWidth;
			
		}
		// 结果为0时使用1(意味着没有采样)
		return (sampleSize == 0) ? 1 : sampleSize;
	}
	
	/**
	 * 根据在drawable中的缩放比例，返回指定id的图像
	 * @param res 容器的资源
	 * @param resId 要加载图像的id
	 * @param scale 缩放的比例
	 * @return 加载的图像
	 */
	public static Bitmap decodeScaled(Resources res, int resId, float scale,ScaleMode scaleMode)
	{
		Bitmap image = null;
		
		InputStream is = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The bounds-only pass fills outWidth and outHeight without allocating pixels. The
			// flag must be reset to false before the second pass, or that pass would also return
			// no bitmap.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, options);
			
			options.inJustDecodeBounds = false;
			// The target is the source size times scale: 4000x3000 with scale 0.25 gives 1000x750
			// and a factor of 4. A scale of 1 or more yields factor 1.
			options.inSampleSize = computeSampleSize(options.outWidth,options.outHeight,(int)(options.outWidth*scale), (int)(options.outHeight*scale),scaleMode);
			
			is = res.openRawResource(resId);
			// Any exception in either pass is caught and leaves image null, so callers must handle
			// a null result.
			image = BitmapFactory.decodeStream(is, null, options);
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return image;
	}
	
	/**
	 * 根据指定的尺寸，返回指定id的缩放图像
	 * @param res 容器的资源
	 * @param resId 要加载图像的id
	 * @param dstWidth 希望的宽度
	 * @param dstHeight 希望的高度
	 * @return 加载的图像
	 */
	public static Bitmap decodeBounded(Resources res, int resId, int dstWidth, int dstHeight,ScaleMode scaleMode)
	{
		Bitmap image = null;
		
		InputStream is = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, options);
			
			options.inJustDecodeBounds = false;
			options.inSampleSize = computeSampleSize(options.outWidth,options.outHeight,dstWidth, dstHeight,scaleMode);
			
			is = res.openRawResource(resId);
			image = BitmapFactory.decodeStream(is, null, options);
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return image;
	}
	
	/**
	 * 根据缩放的模式,处理原始的图像
	 * @param bitmap 输入的图像
	 * @param dstWidth 适应宽度
	 * @param dstHeight 适应高度
	 * @param scaleMode 缩放模式
	 * @return 处理后的图像
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap,int dstWidth,int dstHeight,ScaleMode scaleMode){
		// Starts as the input, so if any step below throws, the unscaled original is returned
		// instead of null.
		Bitmap outputBitmap = bitmap;
		
		try{
			Rect cropRect = cropRect(bitmap.getWidth(), bitmap.getHeight(),dstWidth, dstHeight,scaleMode);
			Rect fitRect = fitRect(bitmap.getWidth(), bitmap.getHeight(),dstWidth, dstHeight,scaleMode);
			
			// The new bitmap has exactly fitRect's size, so FIT output may be narrower or shorter
			// than requested rather than padded.
			Bitmap tempBitmap = Bitmap.createBitmap(fitRect.width(), fitRect.height(),Bitmap.Config.ARGB_8888);
			SoftReference<Bitmap> reference = new SoftReference<Bitmap>(tempBitmap);
			Canvas canvas = new Canvas(reference.get());
			canvas.drawBitmap(bitmap, cropRect, fitRect, new Paint(Paint.FILTER_BITMAP_FLAG));
			outputBitmap = reference.get();
		}catch(Exception e){
		}
		
		return outputBitmap;
	}
	
	
	/**
	 * 根据目的的大小，其返回一个抽样后的图像
	 * @param res 容器的资源
	 * @param resId 要加载图像的id
	 * @param dstWidth 希望的宽度
	 * @param dstHeight 希望的高度
	 * @return 加载的图像
	 */
	public static Bitmap decodeSampled(Resources res, int resId, int dstWidth, int dstHeight,ScaleMode scaleMode)
	{
		Bitmap image = null;
		
		InputStream is = null;
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resId, options);
			
			options.inJustDecodeBounds = false;
			
			int sampleSize = computeSampleSize(options.outWidth,options.outHeight,dstWidth, dstHeight,scaleMode);			
			// The factor is forced to at least 2, so the result is at most half the source in each
			// dimension even when the target matches the source. Example: 800x600 into 800x600
			// gives 1, which is raised to 2.
			options.inSampleSize = sampleSize >= 2? sampleSize:2;
			
			is = res.openRawResource(resId);
			image = BitmapFactory.decodeStream(is, null, options);
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return image;
	}
	
	/**
	 * For CROP, returns the largest centred source rectangle with the target's aspect ratio; for
	 * FIT, returns the whole source. Example: source 4000x3000 with target aspect 1 is wider, so w
	 * = 3000 and left = 500, giving Rect(500, 0, 3500, 3000).
	 */
	public static Rect cropRect(int srcWidth, int srcHeight,int dstWidth,int dstHeight, ScaleMode scaleMode) {
        int w = srcWidth;
        int h = srcHeight;

        if (scaleMode == ScaleMode.CROP) {
            float aspect = (float) dstWidth / dstHeight;
            float bitmapAspect = (float) srcWidth / srcHeight;

            if (bitmapAspect > aspect)
                w = (int) (srcHeight * aspect);
            else
                h = (int) (srcWidth / aspect);
        }

        int left = (srcWidth - w) / 2;
        int top = (srcHeight - h) / 2;
        int right = left + w;
        int bottom = top + h;

        return new Rect(left, top, right, bottom);
    }

    /**
     * For FIT, shrinks one side of the target to match the source aspect; for CROP, returns the
     * full target, always anchored at the origin. Example: source 4000x3000 (aspect 1.33) into
     * 1000x1000 gives bottom = 750.
     */
    public static Rect fitRect(int srcWidth, int srcHeight,int dstWidth,int dstHeight, ScaleMode scaleMode) {
        int right = dstWidth;
        int bottom = dstHeight;

        if (scaleMode == ScaleMode.FIT) {
            float bitmapAspect = (float) srcWidth / srcHeight;
            float aspect = (float) dstWidth / dstHeight;

            if (bitmapAspect > aspect)
                bottom = (int) (dstWidth / bitmapAspect);
            else
                right = (int) (dstHeight * bitmapAspect);
        }

        return new Rect(0, 0, right, bottom);
    }
	

}
