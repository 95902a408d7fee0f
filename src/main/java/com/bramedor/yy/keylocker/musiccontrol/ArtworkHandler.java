/*
 * Loads album art for artwork requests posted to this handler and shows it on one image button.
 * Only messages with what == 4 are acted on, and msg.obj must be an ArtworkRequest. Art comes from
 * ArtworkCache, with MusicControlCenter.loadDefaultArt as the fallback. The last track and album
 * ids are kept so that a repeated request for the same song does not load the art again.
 */
package com.bramedor.yy.keylocker.musiccontrol;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bramedor.yy.novel.ui.ArtworkRequest;
import com.bramedor.yy.ui.main.ArtworkCache;

public class ArtworkHandler extends Handler
{
	private ImageButton artButton;
	final MusicControlCenter owner;
	public ArtworkHandler(MusicControlCenter controlCenter,ImageButton button) 
	{  
        super(); 
        owner = controlCenter;
        this.artButton = button;
       
    } 
	private long lastTrackId = -1;
	private long lastAlbumId = -1;
	
	 @Override
	 public void handleMessage(Message msg) 
	 { 
		 try 
		 {
			 long trackId = ((ArtworkRequest)msg.obj).songId;
			 long albumId = ((ArtworkRequest)msg.obj).albumId;
			 String path = ((ArtworkRequest)msg.obj).albumName;
			 
			 // A request is skipped when both ids match the last ones shown. A negative track id
			 // always reloads. For example, if the last ids were track 7 and album 3, a request
			 // for 7/3 is ignored and a request for 7/4 loads. Any exception, such as msg.obj not
			 // being an ArtworkRequest, is printed and otherwise ignored.
			 if( (msg.what == 4) && (( lastTrackId != trackId)||(lastAlbumId != albumId)||(trackId<0)))
			 { 
				 Bitmap art = ArtworkCache.getArtwork(owner.context,albumId,trackId,path);
				 if(art == null)
				 {
					 art = MusicControlCenter.loadDefaultArt(owner.context);
					 // Storing -1 as the last track id makes the next request for the same song
					 // load again instead of keeping the default art.
					 trackId = -1;
				 }
				 if (art != null)
				 {
					 if (artButton != null)
					 {
						 artButton.setImageBitmap(art);
						 artButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
					 }
				 }
				 
				 lastTrackId = trackId;
				 lastAlbumId = albumId;
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
		 }
	 } 
}
