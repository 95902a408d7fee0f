/*
 * Process-wide singleton broadcast receiver that turns "metachanged" broadcasts into TrackInfo
 * objects. It keeps the latest one in a static field and passes it to registered TrackListeners.
 * Almost every public method first looks up the playback service again. It takes MainActivity's
 * playService when SessionState's context is that activity and the service exists; otherwise it
 * falls back to host. The class also sends play, pause, stop and next commands, requests and
 * abandons transient audio focus, and tears down the service binding in release. The receiver is
 * registered in the constructor; unregisterReceiverSafely undoes that and drops any focus it
 * holds.
 */
package com.bramedor.yy.keylocker.musiccontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.RemoteException;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.novel.ui.MusicPlayer;
import com.bramedor.yy.ui.main.ArtworkCache;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MusicControlCenter extends BroadcastReceiver
{
	private static final String TAG = "MusicControlCenter";
	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static MusicControlCenter instance;
	Context context;
	public MusicPlayer host;
	private List listeners;
	private boolean receiverRegistered = false;
	private boolean audioFocusHeld = false;
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
	/**
	 * Static, so the last parsed or rebuilt track is shared with notifyListeners; onReceive
	 * replaces it on each successful parse.
	 */
	private static TrackInfo lastTrack;
	
	
	private MusicPlaybackService player;
	private AudioManager audioManager;

	/**
	 * host is still null while the constructor runs, so at this point only the MainActivity branch
	 * can set player.
	 */
	private MusicControlCenter(Context context)
	{
		Logger.debug(TAG, "MusicControlCenter");
		this.context = context;
		
		if (SessionState.getInstance().context instanceof MainActivity&&((MainActivity)SessionState.getInstance().context).playService!=null)
			player=((MainActivity)SessionState.getInstance().context).playService;
		else if (host != null)
		{
			player = host.playService;
		}
		
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		
		
		registerReceiverSafely();

	}
	public static MusicControlCenter getInstance(Context context)
	{
		Logger.debug(TAG, "getInstance");
		if (instance == null)
		{
			// Built with the application context, so the singleton and its receiver are tied to
			// the application rather than to the activity that first asked for it.
			instance = new MusicControlCenter(context.getApplicationContext());
		}
		return instance;
	}
	/**
	 * Returns a filled TrackInfo for the "metachanged" action and null for any other action. If an
	 * exception occurs, it is swallowed and the track built so far is returned. When a service is
	 * found, its song id, buffered position and path are copied into the duration, position and
	 * album fields.
	 */
	private TrackInfo parseIntent(Intent intent)
	{
		Logger.debug(TAG, "parseReceiverIntent");
		TrackInfo track = new TrackInfo();
		isMusicActive();
		try
		{
			if (intent.getAction().equals("com.bramedor.yy.music.metachanged"))
			{
				String title = intent.getStringExtra("track");
				String artist = intent.getStringExtra("artist");

				// The stored flag is the negation of the "playing" extra. For example, an extra of
				// true stores false. With no extra, the default is isMusicActive(), which is then
				// negated too.
				boolean playing = !intent.getBooleanExtra("playing",
						isMusicActive());

				track.setTitle(title);
				track.setArtist(artist);
				track.setPlaying(playing);
				
				if (SessionState.getInstance().context instanceof MainActivity&&((MainActivity)SessionState.getInstance().context).playService!=null)
					player=((MainActivity)SessionState.getInstance().context).playService;
				else if (host != null)
					{
						player = host.playService;
					}

				if(player!=null)
				{
					track.setDuration(player.getSongId());
					track.setPosition(player.getBufferedPosition());
					track.setAlbum(player.getPath());
				}

			} 
			else
			{
				track = null;
			}
			
			if (track != null)
			{
				track.setPending(false);
			}
		} 
		catch (Exception e)
		{
		}
		return track;
		
	}

	/**
	 * Decodes the default locker background from raw resources as ARGB_8888. BitmapFactory returns
	 * null if decoding fails, and ArtworkHandler checks for that null.
	 */
	public static Bitmap loadDefaultArt(Context context)
	{
		Bitmap newbitmap=null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newbitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.locker_music_default_bg), null, opts);
		return newbitmap;
	}
	/**
	 * Public accessor that looks up the service again before returning it, so callers see the
	 * current MainActivity or host service. The result may be null.
	 */
	public MusicPlaybackService getPlayer()
	{
		if (SessionState.getInstance().context instanceof MainActivity&&((MainActivity)SessionState.getInstance().context).playService!=null)
			player=((MainActivity)SessionState.getInstance().context).playService;
		else if (host != null)
		{
			player = host.playService;
		}
		return player;
	}
	/**
	 * Ids 0 to 3 map to play, pause, stop and next, and any other id is ignored. The cached player
	 * is used without a fresh lookup, so an earlier call must have set it; otherwise nothing
	 * happens. Play turns crossfade off and pause turns it on.
	 */
	public void controlLocalMusic(int CallBackId)
	{
		Logger.debug(TAG, "ControlLocalMusic " + CallBackId);

		switch (CallBackId)
		{
		case 0:// play
			try {
				if (player!=null)
				{
					player.play();
					player.setCrossfade(false);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case 1:// pause
			try {
				if (player!=null)
				{
					player.pause();
					player.setCrossfade(true);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case 2:// stop
			try {
				if (player!=null)
				{
					player.setAutoPlay(true);
					player.stop();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case 3:// forward
			try {
				if (player!=null)
					player.next();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		default :
			break;
		}
		
	}
	
	/**
	 * Creates the list on first use. The same listener can be added more than once, and it is then
	 * called once for each time it was added.
	 */
	public final void addListener(TrackListener listener)
	{
		if (this.listeners == null)
		{
			this.listeners = new ArrayList();
		}
		this.listeners.add(listener);
	}

	/**
	 * Two teardown paths. On the MainActivity path, the steps run in order: unbind the
	 * ArtworkCache binder, stop the session footer and progress updates and unbind it, call
	 * previous() and saveState() on the service, then release the session. On the host path,
	 * host.release(false) runs and host is dropped. In both cases player ends up null.
	 */
	public void release()
	{
		if (SessionState.getInstance().context instanceof MainActivity&&((MainActivity)SessionState.getInstance().context).playService!=null)
		{
			MainActivity activity=((MainActivity)SessionState.getInstance().context);
			player=activity.playService;
			if(activity.playServiceBinder !=null)
			{
				ArtworkCache.unbind(activity.playServiceBinder);
				activity.playServiceBinder=null;
			}
			if (activity.musicSession != null)
			{
				activity.musicSession.removeFooter();
				activity.musicSession.cancelProgressUpdates();
				activity.musicSession.unbindPlayService();
			}
			
			if (activity.playService != null)
			{
				try
				{
					activity.playService.previous();
					activity.playService.saveState();
				}
				catch (Exception ex){
					ex.printStackTrace();}
				activity.playService=null;
			}
			if (activity.musicSession != null)
			{
				activity.musicSession.release(true);
				activity.musicSession = null;
			}
		}
		else if (host != null)
		{
			player = host.playService;
			host.release(false);
			host=null;
		}
		player = null;
	}
	
	/**
	 * List.remove(Object) drops only the first matching entry, so a listener added twice stays
	 * registered once.
	 */
	public final void removeListener(TrackListener listener)
	{
		if (this.listeners != null)
			this.listeners.remove(listener);
	}
	
	
	/**
	 * The receiverRegistered flag prevents a second registerReceiver call. The filter accepts only
	 * the "metachanged" action.
	 */
	public void registerReceiverSafely()
	{
		if (SessionState.getInstance().context instanceof MainActivity&&((MainActivity)SessionState.getInstance().context).playService!=null)
			player=((MainActivity)SessionState.getInstance().context).playService;
		else if (host != null)
		{
			player = host.playService;
		}
		
		if (!receiverRegistered)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.bramedor.yy.music.metachanged");
			context.registerReceiver(this, filter);
			receiverRegistered = true;
		}
	}

	/**
	 * Exceptions from unregistering are swallowed, so audio focus may still be held if
	 * unregisterReceiver throws.
	 */
	public void unregisterReceiverSafely()
	{
		try
		{
			if (receiverRegistered)
			{
				context.unregisterReceiver(this);
				receiverRegistered = false;
			}

			if (audioFocusHeld)
			{
				abandonAudioFocus();
			}
		}
		catch (Exception e) {

		}
	}
	
	/**
	 * Asks for transient focus on the music stream. The flag is set whatever AudioManager returns.
	 */
	public void requestAudioFocus()
	{
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		audioFocusHeld = true;
	}
	public void abandonAudioFocus()
	{
		audioManager.abandonAudioFocus(focusListener);
		audioFocusHeld = false;
	}
	
	/**
	 * Sends the cached track to the listeners again, with fresh playing and pending flags. Service
	 * data is copied only when no track exists yet. The playing flag is stored negated, the same
	 * way parseIntent stores it. An exception thrown by one listener stops the loop for the
	 * remaining listeners.
	 */
	public void notifyListeners()
	{
		if (SessionState.getInstance().context instanceof MainActivity&&((MainActivity)SessionState.getInstance().context).playService!=null)
			player=((MainActivity)SessionState.getInstance().context).playService;
		else if (host != null)
		{
			player = host.playService;
		}
		try
		{
			if (lastTrack == null)
			{
				lastTrack = new TrackInfo();
				if(player!=null)
				{
					lastTrack.setDuration(player.getSongId());
					lastTrack.setPosition(player.getBufferedPosition());
					lastTrack.setAlbum(player.getPath());
				}
			}

			boolean playing = !isPlaying();
			lastTrack.setPlaying(playing);
			lastTrack.setPending(false);

			if (this.listeners != null)
			{
				for (int i = 0; i < this.listeners.size(); i++)
				{
					((TrackListener)this.listeners.get(i)).onTrackChanged(lastTrack);
				}
			}
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The result is player.isShuffle(), forced to false unless AudioManager also reports active
	 * music. It is false when there is no service or when a call throws.
	 */
	public boolean isPlaying()
	{
		Logger.debug(TAG, "IsMusicPlaying");
		boolean isPlaying = false;
		if (SessionState.getInstance().context instanceof MainActivity&&((MainActivity)SessionState.getInstance().context).playService!=null)
			player=((MainActivity)SessionState.getInstance().context).playService;
		else if (host != null)
		{
			player = host.playService;
		}
		try
		{
			if (player != null)
			{
				isPlaying =  player.isShuffle();
				if (isPlaying && !isMusicActive())
				{
					isPlaying = false;
				}
			}
		} 
		catch (Exception e) 
		{
			
		}
		Logger.debug(TAG, String.valueOf(isPlaying));
		return isPlaying;
	}
	/**
	 * The result is true when no service is found, and otherwise player.isMuted(). If that call
	 * throws, the starting value of true is returned.
	 */
	public boolean isStopped()
	{
		Logger.debug(TAG, "IsMusicPlaying");
		boolean isStopped = true;
		if (SessionState.getInstance().context instanceof MainActivity&&((MainActivity)SessionState.getInstance().context).playService!=null)
			player=((MainActivity)SessionState.getInstance().context).playService;
		else if (host != null)
		{
			player = host.playService;
		}
		try
		{
			if (player != null)
			{
				isStopped =  player.isMuted();
			}
			else
			{
				isStopped = true;
			}
		} 
		catch (Exception e) 
		{
			
		}
		Logger.debug(TAG, String.valueOf(isStopped));
		return isStopped;
	}
	public boolean isMusicActive()
	{
		Logger.debug(TAG, "IsMusicPlaying");
		boolean playing = audioManager.isMusicActive();
		
		Logger.debug(TAG, String.valueOf(playing));
		return playing;
	}
	/**
	 * Intents with a null action are ignored. lastTrack changes only when parsing returns a track.
	 * Listeners are called in the order they were registered.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			if(intent.getAction()!=null)
			{
					
				Logger.debug(TAG, "onReceive action: " + intent.getAction());
				TrackInfo track = null;
				track=parseIntent(intent);
				if(track!=null)
					lastTrack=track;
				if ((this.listeners != null) && (track != null))
				{
					for (int i = 0; i < this.listeners.size(); i++)
						((TrackListener)this.listeners.get(i)).onTrackChanged(track);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
