/*
 * Drives an in-activity music player panel: it binds a playback service, builds a paged play queue
 * from a shared media cursor plus a song list, and keeps a list view, seek bar, time labels and
 * transport buttons in step with that service. The constructors, or setHost on reattach, call
 * initViews and then startPlayer, which binds the service. loadPlaylist then fills songIds, the
 * service queue and the list adapter, and refreshUi repaints per-row state and schedules progress
 * polling through uiHandler. Touch, fling and scroll callbacks resize the list container with a
 * small constant-acceleration model, and release tears everything down; shared state lives in
 * these fields and in the MusicState singleton, whose mode value serves as the paging cursor
 * offset.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.core.MusicState;
import com.bramedor.yy.keylocker.musiccontrol.MusicControlCenter;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.ArtworkCache;
import com.bramedor.yy.ui.main.ContextHolder;
import com.bramedor.yy.ui.main.MarqueeText;
import com.bramedor.yy.ui.main.MusicCursorWrapper;
import com.bramedor.yy.ui.main.MusicDownloader;
import com.bramedor.yy.ui.main.ScrollViewListener;
import com.bramedor.yy.ui.main.BrameDorScrollView;
import com.bramedor.yy.ui.main.service.MusicPlaybackService;
import com.bramedor.yy.ui.main.service.PlayService;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.TaskScheduler;
import com.bramedor.yy.vr.model.MusicSong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MusicPlayer implements AbsListView.OnScrollListener,
ScrollViewListener, Observer {
	
	/**
	 * Both constructors reset this to 0; nothing else here reads or changes it.
	 */
	static int instanceCount = 0;
	
	/**
	 * Nanosecond timestamp of the last physics step; applyScrollPhysics measures elapsed time from
	 * it and then moves it forward to the current step.
	 */
	long scrollTime;
	/**
	 * Height in pixels of the animated container, its rate in pixels per second and its
	 * acceleration in pixels per second squared; positive values grow the container, since
	 * stepFling treats reaching listHeight plus collapsedHeight with a non-negative acceleration
	 * as fully open.
	 */
	float scrollPos, scrollVelocity, scrollAccel;
	float touchDownY;
	int touchSlop;
	/**
	 * Container height last applied by adjustListHeight, which never sets it below
	 * collapsedHeight; the -10000 sentinel there keeps it unchanged.
	 */
	int currentHeight;
	/**
	 * True while a fling started by startFling runs; stepFling and stepScroll do nothing once it
	 * is false.
	 */
	boolean animating;
	/**
	 * Set by startFling to whether the chosen acceleration is negative, that is, whether the fling
	 * shrinks the container.
	 */
	boolean flingUp;
	/**
	 * recycleVelocity releases and nulls this only when tracking is true, so the two must be set
	 * together.
	 */
	VelocityTracker velocityTracker;
	boolean tracking;
	int playerStartY;
	/**
	 * Whether the list counts as open; startFling reads it to choose a direction, and expand and
	 * packUp change it only on an actual state change.
	 */
	boolean expanded;
	
	/**
	 * Worker thread used to load album art off the UI thread
	 */
	private LooperThread albumArtThread;
	/**
	 * Handler on albumArtThread's looper; refreshUi queues message 4 with an ArtworkRequest on it.
	 */
	private CoverLoadHandler albumArtHandler;
	
	ListView musicListView;
	Intent currentIntent;
	boolean listVisible;
	TextView bufferText;
	
	float expandAccel;
	private float collapseAccel;
	private float selfExpandVelocity;
	private float selfCollapseVelocity;
	/**
	 * loadDimensions reads these fling thresholds and accelerations from dimension resources when
	 * initViews runs; they stay 0 for the service-only constructor, which never calls initViews.
	 */
	float flingExpandMinVelocity;
	private float flingCollapseMinVelocity;
	private float collapseMinFraction;
	long durationMs;
	
	ImageView listTopImage;
	private ImageView moreButton;
	LinearLayout listContainer;
	private TextView artistText;
	private MarqueeText songText;
	private TextView currentTimeText;
	private TextView totalTimeText;
	View playerView;
	ImageButton dragButton;
	ImageButton artistImageButton;
	private ImageButton playButton;
	private ImageButton preButton;
	private ImageButton nextButton;
	ImageButton closeButton;
	RelativeLayout artistDragView;
	RelativeLayout artistImageView;
	private View anotherSetFooter;
	private int lastVisibleIndex;
	
	/**
	 * Binding token returned by ArtworkCache.bind; while non-null a binding is held, and it must
	 * go to ArtworkCache.unbind before rebinding or releasing.
	 */
	ContextHolder playServiceConnection;
	MusicListAdapter listAdapter;
	
	private float expandMinFraction;
	private float maxFlingXVelocity;
	private float maxFlingOutputVelocity;
	
	public SeekBar progressSeekBar;
	RelativeLayout anotherSetLayout;
	ProgressBar loadingProgress;
	ImageView anotherSetImage;
	TextView anotherSetText;
	
	// use this to get the play back service.
	public MusicPlaybackService playService;
	
	/** Ids of the songs in the play queue */
	public long[] songIds;
	public int lastPosition;
	public DisplayHelper settings;
	/**
	 * unregisterReceiver clears this after unregistering its receiver and resetting its playing
	 * row.
	 */
	public MusicFragment albumArtLoader;
	
	private long playPositionMs = 0;
	private long bufferedMs = 0;
	private String playSongKey = "";
	/**
	 * While this is 0 or more, updateProgress shows it in milliseconds instead of the service's
	 * live position; handlePlayTouch stores it when its isShuffle branch pauses, and -1 restores
	 * live polling.
	 */
	public long overridePosition = -1;
	private String answerText = "";
	/**
	 * Song keys of the form title-artist loaded from MusicState.loadDownloadList; loadPlaylist
	 * gives status 2 to songs whose key appears here. It is never null after construction.
	 */
	HashMap<String, String> songKeyMap = null;
	/**
	 * Rows per page of the queue; initViews or the service-only constructor replaces it with
	 * MusicState's max item count.
	 */
	int pageSize = 30;
	/**
	 * Per-row state values parallel to songIds; loadPlaylist fills it, refreshUi rewrites it, and
	 * the adapter receives it through setStates.
	 */
	List stateList = new ArrayList();
	/**
	 * When true, refreshUi keeps the lastPosition that loadPlaylist saved instead of overwriting
	 * it, then clears the flag.
	 */
	public Boolean reloading = false;
	private Json2Response coreState = null;
	boolean anotherSetRefresh = false;
	/**
	 * True when the newly playing row is at most five rows from lastPosition, which makes
	 * refreshUi scroll smoothly instead of jumping.
	 */
	public boolean nearCurrent = false;
	
	WindowManager windowManager = null;
	Display display = null;
	String[] mediaColumns = new String[] {
			"audio._id AS _id",
			MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.MIME_TYPE,
			MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.ARTIST_ID,
			MediaStore.Audio.Media.DURATION
	};
	Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	private int repeatMode = 1;
	
	public Boolean autoPlay = true;
	public Boolean showPlayer = true;
	private Integer serviceId = -1;
	
	int scrollDelta = 0;
	Boolean ready = false;
	public Boolean playerMode = false;
	/**
	 * True for the service-only constructor; such a player has no views, so loadPlaylist skips the
	 * adapter and release skips view teardown.
	 */
	boolean fromAnswer = false;
	/**
	 * Number of rows taken from the shared cursor for the current page, and the cursor index they
	 * start at; both are handed to MusicListAdapter.
	 */
	private int loadedCount = 0;
	private int cursorStart = 0;
	/**
	 * setHost sets this so the next loadPlaylist keeps the service queue and only rebuilds the
	 * adapter and views.
	 */
	private boolean reattached = false;
	
	/**
	 * Height of the list, in pixels.
	 */
	int listHeight = -1;
	int expandedHeight = -1;
	int dragStartHeight = -1;
	int dragStartY = -1;
	/**
	 * Height of the list container when collapsed.
	 */
	int collapsedHeight = -1;
	/**
	 * stepScroll advances only while this is true; startFling clears it.
	 */
	boolean pendingFling = false;
	long seekPosition = -1;
	
	private final Runnable updateRunnable = new ProgressUpdateRunnable(this);
	private final Runnable syncRunnable = new RefreshRunnable(this);
	/**
	 * stepFling reposts this after each frame that leaves the fling unfinished.
	 */
	final Runnable scrollRunnable = new ProgressUpdateRunnable(this);
	/**
	 * stepScroll reposts this while the container is still below full height.
	 */
	final Runnable flingRunnable = new ProgressResetRunnable(this);
	
	int minPosition = Integer.MAX_VALUE;
	boolean listPacked = false;
	boolean touchActive = false;
	boolean paused = false;
	
	private View.OnTouchListener listTopTouchListener = new PanelDragListener(this);
	private View.OnTouchListener buttonTouchListener = new BarTouchListener(this);
	
	PlayRunnable albumArtTask = null;
	TaskScheduler songCache = new TaskScheduler();
	RefreshSongListThread coverTask = null;
	
	/**
	 * Main-thread handler: message 1 carries progress polling through scheduleProgress, message 2
	 * is sent when binding the service returns null, and message 3 is sent from the touch and
	 * playlist code.
	 */
	public Handler uiHandler = new PlayerHandler(this);
	
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekListener(this);
	
	/**
	 * registerReceiver registers this and unregisterReceiver removes it, so the two calls must
	 * stay paired.
	 */
	public BroadcastReceiver playbackReceiver = new PlayerReceiver(this);
	/**
	 * Connection object used to connect to the music playback service.
	 */
	private ServiceConnection serviceConnection = new PlayerConnection(this);
	
	boolean destroyed = false;
	
	Context context;
	MainActivity hostActivity;
	MusicCursorWrapper mediaCursor;
	public List<MusicSong> songList;
	Preferences preferenceStore;
	/**
	 * Maps each title-artist key to its index in the song list passed in, so downloader updates
	 * can find their row; when two songs share a key, the later index wins.
	 */
	Map<String, Integer> songIndexMap;
	private LinearLayout containerLayout;
	BrameDorScrollView scrollView;
	Intent modeIntent;
	/**
	 * Queue index of the current track as reported by the service's getPlayMode; loadPlaylist also
	 * passes it to enqueueIdsAt as the start index.
	 */
	public int currentPosition;
	
	/** Number of milliseconds in a second */
	private static final int SECOND_IN_MS = 1000;

	/** Number of milliseconds in 500ms, this is part of the song progress polling */
	private static final int HALF_SECOND_IN_MS = 500;
	
	/**
	 * Builds the full player with views. The order matters: initViews creates playerView, which
	 * the mode choice reads, and startPlayer binds the playback service that loadPlaylist later
	 * needs.
	 */
	public MusicPlayer(Context context,
			MusicCursorWrapper mediaCursor, List songs, LinearLayout containerLayout, 
			BrameDorScrollView scrollView, Boolean autoPlay, int position, Integer mode) {
	    	this.context = context;
	    	this.hostActivity =(MainActivity)this.context; 
	    	this.autoPlay = autoPlay;
	    	this.mediaCursor = mediaCursor;
	    	
	    	this.songList =songs;
	    	this.fromAnswer = false;
	    	this.preferenceStore =new Preferences(context);
	    	if(songList != null){ 
		    songIndexMap = new HashMap();
		    	for(int i=0; i<songList.size(); i++){
		    		MusicSong ms = songList.get(i);
		    		// Example: title "Title" by "Artist" gives the key "Title-Artist"; the same
		    		// format is matched against songKeyMap and against the downloader's file name
		    		// in update.
		    		String key = ms.getTitle()+"-"+ms.getArtist();
		    		songIndexMap.put(key, i);
		         }
	    	}
	    	this.containerLayout = containerLayout;
	    	this.scrollView = scrollView;
	    	this.initViews();
	    	// The host intent's "answer" extra is shown as a toast when present and non-empty.
	    	this.answerText = hostActivity.getIntent().getStringExtra("answer");
  	        if(answerText !=null && !"".equals(answerText))
  	          Toast.makeText(hostActivity, answerText, 500).show();
	    	// A null list is replaced only after the index loop, so in that case songIndexMap
	    	// stays null.
	    	if (songList == null) {
				songList = new ArrayList();
			}
	    	
	    	modeIntent = new Intent();
	    	// Without an explicit mode, a visible player bar outside playerMode selects mode 1 and
	    	// anything else selects mode 2; loadPlaylist reads this extra to choose which view to
	    	// reveal.
	    	if(mode==null){
	    		if(this.playerView.getVisibility() == View.VISIBLE
	    				&& playerMode==false){
	    			modeIntent.putExtra("mode", 1);
	    		}else{
	    			modeIntent.putExtra("mode", 2);
	    		}
	    	}else{
	    		modeIntent.putExtra("mode", mode);
	    	}
	    	this.startPlayer();
	    	
	    	// Defaults to an empty map so later size and containsKey calls never see null.
	    	this.songKeyMap = MusicState.loadDownloadList(context);
	    	if(songKeyMap==null)
	    		songKeyMap = new HashMap();
	    	repeatMode = MusicState.getInstance().getRepeatMode();
	    	
	    	MusicPlayer.instanceCount = 0;
	    	currentPosition = position;
	    	
		}
	
	   // playlist without player views; only binds the playback service
		public MusicPlayer(Context context,
				MusicCursorWrapper mediaCursor, List songs, 
				Boolean autoPlay, int position) {
		    	// Sets fromAnswer, fixes mode 2 and calls bindPlayService directly without
		    	// initViews, so no view is looked up; loadPlaylist and release skip their view
		    	// work when fromAnswer is true.
		    	this.context = context;
		    	this.autoPlay = autoPlay;
		    	this.mediaCursor = mediaCursor;
		    	this.songList =songs;
		    	this.fromAnswer = true;
		    	this.preferenceStore =new Preferences(context);
		    	if(songList != null){ 
			    songIndexMap = new HashMap();
			    	for(int i=0; i<songList.size(); i++){
			    		MusicSong ms = songList.get(i);
			    		String key = ms.getTitle()+"-"+ms.getArtist();
			    		songIndexMap.put(key, i);
			         }
		    	}
		    	// This variant reads its page size here because initViews, which otherwise sets
		    	// it, is not called.
		    	this.pageSize = MusicState.getInstance().getMaxItems();
		    	
		    	if (songList == null) {
					songList = new ArrayList();
				}
		    	
		    	modeIntent = new Intent();
		    	modeIntent.putExtra("mode", 2);
		    	this.bindPlayService();
		    	this.songKeyMap = MusicState.loadDownloadList(context);
		    	if(this.songKeyMap==null)
		    		this.songKeyMap = new HashMap();
		    	
		    	repeatMode = MusicState.getInstance().getRepeatMode();
		    	
		    	MusicPlayer.instanceCount = 0;
		    	this.currentPosition = position;
		    	
			}

		/**
		 * MusicPlayer main play/pause button
		 */
		void handlePlayTouch(MotionEvent event) {
			// On ACTION_DOWN only the pressed icon is chosen. On ACTION_UP the branch depends on
			// isMuted, isPrepared, isShuffle and isRepeat, and the whole body sits inside one
			// catch, so any exception from the service or views is printed and dropped.
			try{
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
	            // set the play and pause icons
	            if (playService != null) {
	        		// The pressed pause icon shows when isShuffle or isPrepared is true, the
	        		// pressed play icon otherwise.
	        		if (playService.isShuffle() || playService.isPrepared()){
	        			this.playButton.setImageResource(R.drawable.music_pause_button_pressed);
	        		}else{
	        			this.playButton.setImageResource(R.drawable.music_play_button_pressed);
	        		}
	            }	
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// When isMuted is true only the repeat flag changes, and uiHandler also receives
				// message 3 if isPrepared is false.
				if(playService.isMuted()){
					if(playService.isPrepared()){
						playService.setRepeat(true);
					}else{
						playService.setRepeat(false);
						Message message = uiHandler.obtainMessage(3);
						// Message.obtain copies the message, and the copy is what gets sent.
						message = Message.obtain(message);
						uiHandler.sendMessage(message);
					}
				}else{
					playService.setRepeat(false);
					// The isShuffle branch pauses and records the current position in
					// overridePosition so the time label holds at the paused point; the isRepeat
					// branch clears the override, stops speech on the host and plays.
					if(playService.isShuffle()) {
						playService.pause();
						playService.setMute(false);
						playService.setCrossfade(true);
						overridePosition = playService.getPosition();
					}else if(playService.isRepeat()){
						overridePosition = -1; 
						try{
							hostActivity.stopTts();
						}catch(Exception ex){
							ex.printStackTrace();
						}
						
						playService.play();
						playService.setCrossfade(false);
					}else{
						
						// With neither flag set, uiHandler receives message 3.
						Message message = uiHandler.obtainMessage(3);
						message = Message.obtain(message);
						uiHandler.sendMessage(message);
					}
					
				}
				
				// Runs after every ACTION_UP branch, replacing the pressed icon with the one that
				// matches isShuffle.
				updatePlayButton();
	
			}}catch(Exception ex){
				ex.printStackTrace();
			}

		}
		
		/**
		 * Static forwarders to the package-private touch handlers.
		 */
		static void dispatchPlayTouch(MusicPlayer player, MotionEvent event) {
			player.handlePlayTouch(event);
		}

		/**
		 * MusicPlayer "next" button
		 */
		void handleNextTouch(MotionEvent event) {
			// ACTION_DOWN shows the pressed icon; ACTION_UP restores it, logs the click with the
			// current title, artist, index and position, and then changes track.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.nextButton.setImageResource(R.drawable.music_next_button_pressed);	
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				nextButton.setImageResource(R.drawable.music_next_button);
				try{
					// Logging has its own catch, so a failure there still lets the track change
					// run.
					LogUploader.recordClick(context,
							"MusicPlayerBar", "" + playService.getSongTitle()
									+ "-" + playService.getArtist(), currentPosition, 
									String.valueOf(playService.getPosition()));
				}catch(Exception ex){
					ex.printStackTrace();
				}
				try{
				this.overridePosition = -1;
				playService.setAutoPlay(true);
				// The secondary progress layer shows download progress from update, so it is
				// cleared for the new track.
				progressSeekBar.setSecondaryProgress(0);
				playService.setRepeat(false);
				
				Boolean listenAndPut = this.preferenceStore.getBoolean("listen_and_put");
				playService.stop();
				
					// The new index comes back from getPlayMode. Only the tail of songIds, from
					// songIds.length minus songList.size() upward, holds songList indexes rather
					// than media ids, so only there can songIds[currentPosition] index songList;
					// for example, 30 ids and 15 songs means indexes 15 to 29.
					currentPosition = playService.getPlayMode();
					if(currentPosition < songIds.length
		        			&& currentPosition >= (songIds.length - songList.size())){
		        		MusicSong ms = songList.get((int)songIds[currentPosition]);
		        		// Under the listen_and_put preference, a song whose status is not 2 is set
		        		// back to 0, and the adapter gets the updated list.
		        		if(ms.getStatus() != 2 && listenAndPut ){
		        			ms.setStatus(0);
		        			songList.set((int)songIds[currentPosition], ms);		        			
		        			this.listAdapter.setSongs(songList);
		        		}
		        	}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}}
		
		static void dispatchPreTouch(MusicPlayer player, MotionEvent event) {
			player.handlePreTouch(event);
		}
		
		/**
		 * Starts a ToastThread for the text instead of calling Toast directly.
		 */
		private void showToast(String text){
			 new ToastThread(this, text).start();
		}
        
		/**
		 * MusicPlayer "previous" button
		 */
		void handlePreTouch(MotionEvent event) {
			// Mirrors handleNextTouch but calls playService.next(), and restores the normal icon
			// after the track change instead of before it.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.preButton.setImageResource(R.drawable.music_pre_button_pressed);	
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				
				try{
					LogUploader.recordClick(this.context,
							"MusicPlayerBar", "" + playService.getSongTitle()
									+ "-" + playService.getArtist(), currentPosition, 
									String.valueOf(playService.getPosition()));
				}catch(Exception ex){
					ex.printStackTrace();
				}
					try{
					this.overridePosition = -1;
					progressSeekBar.setSecondaryProgress(0);
					
					playService.next();
					
						currentPosition = playService.getPlayMode();
			        	if(currentPosition < songIds.length
			        			&& currentPosition >= (songIds.length - songList.size())){
			        		MusicSong ms = songList.get((int)songIds[currentPosition]);
			        		Boolean listenAndPut = this.preferenceStore.getBoolean("listen_and_put");
			        		if(ms.getStatus() != 2 && listenAndPut){
			        			ms.setStatus(0);
			        			songList.set((int)songIds[currentPosition], ms);
			        			
			        			this.listAdapter.setSongs(songList);
			        		}
			        	}
					
				}catch(Exception ex){
					ex.printStackTrace();
				}
			
			preButton.setImageResource(R.drawable.music_pre_button);
			}
		}
		
		static void dispatchNextTouch(MusicPlayer player, MotionEvent event) {
			player.handleNextTouch(event);
		}

		/**
		 * refreshUi passes updateProgress's result as delta, so the pending poll lands at the next
		 * whole second of playback or after half a second.
		 */
		final void scheduleProgress(long delta) {
			Message message = uiHandler.obtainMessage(1);

			// Remove any previous set delays, but do not remove any sync runnables
			// (which are callbacks, not messages)
			uiHandler.removeMessages(1);
			uiHandler.sendMessageDelayed(message, delta);
		}

		/**
		 * Shows the pause icon while isShuffle is true and the play icon otherwise; it does
		 * nothing while the service is unbound.
		 */
		private void updatePlayButton() {
			if (playService != null) {
				try{
				if (playService.isShuffle())
					playButton.setImageResource(R.drawable.music_pause_button);
				else
					playButton.setImageResource(R.drawable.music_play_button);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}

		/**
		 * Returns the delay in milliseconds until the next poll. It returns 500 ms while unbound,
		 * on any exception, or while isRepeat holds without isShuffle, and otherwise the time left
		 * to the next whole second.
		 */
		final long updateProgress() {
			if (playService == null)
				return HALF_SECOND_IN_MS;
			try{
			long position = overridePosition < 0 ? playService.getPosition()
					: overridePosition;

			// Example: at 12345 ms the next whole second is 655 ms away.
			long remaining = SECOND_IN_MS - (position % SECOND_IN_MS);

			durationMs = playService.getDuration();

			// While isShuffle holds, a position past the duration is capped at it, so the label
			// never runs past the total.
			if (position > durationMs && playService.isShuffle()) {
				position = durationMs;
			}

			// A negative position shows placeholders and leaves the seek bar and total label as
			// they were.
			if (position < 0) {
				currentTimeText.setText("--:--");
			} else {

				currentTimeText.setText(ArtworkCache.formatTime(context,
						position / 1000));

				totalTimeText.setText(ArtworkCache.formatTime(context,
						durationMs / 1000));

				if (!this.playService.isShuffle() && this.playService.isRepeat()) {
					currentTimeText.getVisibility();
					remaining = HALF_SECOND_IN_MS;
				}

				// The bar uses a 0 to 1000 scale: 60000 ms into a 240000 ms track gives 250. It
				// moves only when the tracked row equals the service's current row, and a zero
				// duration resets it to 0 instead of dividing.
				if (durationMs > 0) {

					if (currentPosition == playService.getPlayMode())
						progressSeekBar
								.setProgress((int) (1000 * position / durationMs));
				} else {

					progressSeekBar.setProgress(0);
				}
			}

			return remaining;
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return HALF_SECOND_IN_MS;
	}
		
		/**
		 * Builds one page of the play queue and then the list UI. Unless reattached, it takes up
		 * to pageSize rows from MusicState's main panel cursor, starting at MusicState's mode
		 * value, advances that value, fills the rest of the page from songList and hands the ids
		 * to the service. For a player with views it then creates the adapter and reveals the list
		 * or the player bar according to mode.
		 */
		final void loadPlaylist() throws RemoteException {

			if (playService != null) {
				
				int mode = this.modeIntent.getIntExtra("mode", 0);

				if (reattached != true) {
					// A new answer's list replaces the queue, unless a song is playing.
					if (!playService.isShuffle()) {
						playService.clearQueue();
					}
					// cursorStart is the next unread cursor row, kept across calls in MusicState's
					// mode value.
					loadedCount = 0;
					cursorStart = MusicState.getInstance().getMode();

					if (MusicState.getInstance().getMainPanel() != null) {

						mediaCursor = MusicState.getInstance().getMainPanel();

						loadedCount = pageSize;
						int mainPanellSize = mediaCursor.getCount();

						// Paging example with pageSize 30 and a 45-row cursor: starting from 0 it
						// takes 30 and stores 30; from 30 it takes the remaining 15 and stores 45;
						// from 45 it takes none.
						if (mainPanellSize > cursorStart + pageSize) {
							loadedCount = pageSize;
							MusicState.getInstance().setMode(
									cursorStart + pageSize);
						} else if (cursorStart != mainPanellSize) {
							loadedCount = mediaCursor.getCount() - cursorStart;
							MusicState.getInstance().setMode(mainPanellSize);
						} else {
							loadedCount = 0;
						}
					}

					// A short page is topped up from songList: 15 cursor rows and 20 songs give
					// listSize 30, since 35 would exceed the page.
					int listSize = loadedCount;
					if (loadedCount < pageSize) {
						if (loadedCount + songList.size() > pageSize) {
							listSize = pageSize;
						} else {
							listSize = loadedCount + songList.size();
						}

						// The first loadedCount slots get MediaStore _ID values from the cursor
						// rows; the later slots get plain indexes into songList, which is why
						// other methods cast songIds entries back to int to read songList.
						this.songIds = new long[listSize];

						for (int i = cursorStart; i < loadedCount
								+ cursorStart; i++) {
							mediaCursor.moveToPosition(i);
							this.songIds[i - cursorStart] = mediaCursor
									.getLong(mediaCursor
											.getColumnIndex(MediaStore.Audio.Media._ID));
						}

						int j = 0;
						// While isShuffle is true the service's queue is kept and no songs are
						// added to it, but songIds still records their indexes.
						for (int i = loadedCount; i < listSize; i++) {
							j = i - loadedCount;
							if (!playService.isShuffle()) {
								playService.addSong(this.songList
										.get(j));
							}
							this.songIds[i] = j;
						}

						// songs that did not fit into this page wait for the next set
						int moved = 0;
						while (songList.size() > j + 1) {
							MusicState.getInstance().getSearchResults().add(moved++,
									songList.get(j + 1));
							songList.remove(j + 1);
						}

					} else {
						// A full page from the cursor leaves no room for songList, which is
						// replaced with an empty list.
						listSize = pageSize;
						this.songIds = new long[listSize];
						for (int i = cursorStart; i < loadedCount
								+ cursorStart; i++) {
							mediaCursor.moveToPosition(i);
							this.songIds[i - cursorStart] = mediaCursor
									.getLong(mediaCursor
											.getColumnIndex(MediaStore.Audio.Media._ID));

						}
						
						songList = new ArrayList();
					}

					// Row 0 starts in state 2 and every other row in state 0; refreshUi later
					// recomputes these around the playing row.
					for (int i = 0; i < listSize; i++) {
						if (i == 0)
							stateList.add(Integer.valueOf(2));
					    else
					    	stateList.add(Integer.valueOf(0));
					}
					
					// Songs whose title-artist key appears in songKeyMap are marked with status 2.
					if(songKeyMap.size() > 0){
						int index = 0;
						for(Object obj : songList){
							MusicSong ms = (MusicSong)obj;
							String key = ms.getTitle()+"-"+ms.getArtist();
							
							if(songKeyMap.containsKey(key)){
								ms.setStatus(2);
								songList.set(index, ms);
							}
							
							index++;
						}}

					repeatMode = 1;
					// enqueueIdsAt receives the whole page and currentPosition; the queue is left
					// alone while isShuffle is true.
					if (!playService.isShuffle()) {
					    playService.enqueueIdsAt(songIds, currentPosition);
					}
					if(this.listAdapter!=null)
					this.listAdapter.closeCursor();
					// For auto-play, lastPosition saves the old index, reloading makes refreshUi
					// keep it for one call, and currentPosition restarts at 0 before message 3 is
					// sent.
					if(autoPlay && !playService.isShuffle()){
						this.lastPosition = currentPosition;
						reloading = true;
						currentPosition = 0;
						Message message = uiHandler.obtainMessage(3);
						message = Message.obtain(message);
						uiHandler.sendMessage(message);
					}
				}
				
               // A service-only player stops here; otherwise a fresh adapter receives the page,
               // the states, the cursor window and the service, and the views are refreshed.
               if(!this.fromAnswer){
            	   listAdapter = new MusicListAdapter(hostActivity, songList, 
   						stateList, mediaCursor, loadedCount, cursorStart, 
   						null, playService, this);
            	   
           			musicListView.setAdapter(listAdapter);
           			this.refreshUi();
           			
           			// The footer is shown disabled, with anotherSetRefresh false, only when the
           			// cursor is fully consumed and the search results list exists and is empty;
           			// otherwise another set can still be loaded.
           			if(MusicState.getInstance().getMainPanel() != null 
           					&& MusicState.getInstance().getMode() == MusicState.getInstance().getMainPanel().getCount() 
           					&& MusicState.getInstance().getSearchResults() != null && MusicState.getInstance().getSearchResults().size() == 0){
           				this.anotherSetImage.setImageResource(R.drawable.music_change_another_set_disable);
           				this.anotherSetText.setTextColor(this.getColorById(R.color.music_change_another_set_disable));
           				this.anotherSetRefresh = false;
           			}else{
           				anotherSetImage.setImageResource(R.drawable.music_change_another_set_refresh);
           				anotherSetText.setTextColor(this.getColorById(R.color.music_change_another_set_refresh));
           				this.anotherSetRefresh = true;
           			}
           			
				 this.expanded = true;
				this.ready = true;
				// Mode 2 hides the drag view and reveals the player bar with its show-up
				// animation; mode 1 reveals the list container and animates the list. Both first
				// size the list to its first rows.
				if(mode==2){
					if(this.artistDragView!=null && this.artistDragView.getVisibility()==View.VISIBLE)
						this.artistDragView.setVisibility(View.GONE);
					this.playerView.setVisibility(View.VISIBLE);
					measureListHeight(musicListView, true);
					animateView(R.anim.music_player_showup, this.playerView, true);
				}else if(mode==1){
					this.listContainer.setVisibility(View.VISIBLE);
					measureListHeight(this.musicListView, true);
					animateView(R.anim.music_list_showup, this.musicListView, true);
				}
               }
			}
		}
		
		/**
		 * Sums the measured heights of at most the first four adapter rows plus one divider per
		 * row; for example, three rows of 60 px with a divider of 2 give 186. When an adapter
		 * exists the height is written into the list's LayoutParams object, but it is reapplied
		 * with setLayoutParams, which requests a new layout, only when animate is true.
		 */
		public int measureListHeight (ListView listView, boolean animate) {
	        int totalHeight = 0;
	        ListAdapter adapter = listView.getAdapter();
	        if (adapter == null) {
	          return 0;
	        }
	        int itemsToShow = (adapter.getCount() > 4) ? 4 : adapter.getCount();
	        for (int i = 0; i < itemsToShow; i++) {
	          View item = adapter.getView(i, null, listView);
	          // measure(0, 0) passes unspecified measure specs, so each row reports its natural
	          // height.
	          item.measure(0, 0);
	          totalHeight += item.getMeasuredHeight();
	        }
	        
	        ViewGroup.LayoutParams lp = listView.getLayoutParams();
	        totalHeight += listView.getDividerHeight() * itemsToShow;
	      
	        lp.height =  totalHeight; 
	        if(animate)
	        listView.setLayoutParams(lp);
	        return lp.height;
	      }
		
		/**
		 * Reattaches an existing player to a new host: views are looked up again, reattached makes
		 * the next loadPlaylist keep the queue, and any old service binding is released before
		 * startPlayer binds again.
		 */
		public MusicPlayer setHost(Context context, LinearLayout containerLayout, 
				 BrameDorScrollView scrollView, Boolean autoPlay, Integer mode){ 
				this.context = context;
		    	this.hostActivity =(MainActivity)this.context; 
		    	this.containerLayout = containerLayout;
		    	this.scrollView = scrollView;
		    	this.initViews();
		    	this.reattached=true;
		    	this.fromAnswer = false;
		    	
		    	modeIntent = new Intent();
		    	if(mode==null){
		    		if(this.playerView.getVisibility() == View.VISIBLE
		    				&& playerMode==false){
		    			modeIntent.putExtra("mode", 1);
		    		}else{
		    			modeIntent.putExtra("mode", 2);
		    		}
		    	}else{
		    		modeIntent.putExtra("mode", mode);
		    	}
		  
		    	if(this.playServiceConnection != null){
					ArtworkCache.unbind(playServiceConnection);
					this.playServiceConnection = null;
				}
				// MusicControlCenter's host reference for this context is cleared.
				MusicControlCenter.getInstance(this.context).host = null;
		    	this.startPlayer();
			return this;
		}
		
		/**
		 * Looks up every view from the host activity, installs the listeners and replaces the
		 * album-art worker; it casts context to MainActivity, so the host must be one.
		 */
		public void initViews() {
			
				this.settings = DisplayHelper.getInstance(this.context);
				this.windowManager = ((MainActivity)context).getWindowManager();
				this.display = windowManager.getDefaultDisplay();
				this.loadDimensions();
				pageSize = MusicState.getInstance().getMaxItems();
			 this.containerLayout.setOnClickListener(new MainListClickListener(this));
							
			// The first time, the player bar is inflated from its ViewStub; once inflated, the
			// stub is gone from the tree, so later calls find the inflated view by id instead.
			if(playerView==null){
				try{
					ViewStub viewStub= (ViewStub)hostActivity.findViewById(R.id.music_player_Layout);
					if(viewStub != null)
					playerView = viewStub.inflate();
					else
					playerView=hostActivity.findViewById(R.id.music_palyer_view);	
				}catch(NullPointerException ex){
					ex.printStackTrace();
				}catch(ClassCastException ex){
					ex.printStackTrace();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			} 
			
			this.listTopImage = (ImageView)hostActivity.findViewById(R.id.music_list_top);
			this.listTopImage.setOnTouchListener(this.listTopTouchListener);
			this.moreButton = (ImageView)hostActivity.findViewById(R.id.music_button_more);
			
			this.listContainer = (LinearLayout)hostActivity.findViewById(R.id.music_list_view);
			this.musicListView = (ListView)hostActivity.findViewById(R.id.music_files_list);
			// With dividers removed, measureListHeight adds nothing for them.
			musicListView.setDividerHeight(0);
		
            //set close imagebutton
			this.closeButton = (ImageButton)hostActivity.findViewById(R.id.musicCloseImageButton);
			closeButton.setOnClickListener(new CloseClickListener(this));
			this.artistDragView = (RelativeLayout)this.hostActivity.findViewById(R.id.musicArtistDragView);
			this.dragButton = (ImageButton)hostActivity.findViewById(R.id.musicArtistDragImageButton);
			dragButton.setOnClickListener(new ArtistDragClickListener(this));
			dragButton.setOnLongClickListener(new ArtistDragLongClickListener(this));
			artistImageView = (RelativeLayout)this.hostActivity.findViewById(R.id.music_artist_image_view);
			this.artistImageButton = (ImageButton)hostActivity.findViewById(R.id.musicArtistImageButton);
			this.artistImageButton.setOnClickListener(new ArtistImageClickListener(this));
			this.artistImageButton.setOnLongClickListener(new ArtistImageLongClickListener(this));
		
			this.artistText = (TextView)hostActivity.findViewById(R.id.ArtistTextView);
			this.songText = (MarqueeText)hostActivity.findViewById(R.id.SongTextView);
			this.songText.setFocusableInTouchMode(true);
			this.songText.setFocusable(true);
			this.currentTimeText = (TextView)hostActivity.findViewById(R.id.CurrentTimeTextView);
			this.totalTimeText = (TextView)hostActivity.findViewById(R.id.TotalTimeTextView);
			this.progressSeekBar = (SeekBar)hostActivity.findViewById(R.id.mSeekBar);
			this.progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
		    
			this.playButton = (ImageButton)hostActivity.findViewById(R.id.PlayImageButton);
			// One touch listener serves all three transport buttons.
			playButton.setOnTouchListener(this.buttonTouchListener);
			this.preButton = (ImageButton)hostActivity.findViewById(R.id.PreImageButton);
			preButton.setOnTouchListener(this.buttonTouchListener);
			this.nextButton = (ImageButton)hostActivity.findViewById(R.id.NextImageButton);
			nextButton.setOnTouchListener(this.buttonTouchListener);
			
			musicListView.setOnScrollListener(this);

			this.bufferText = (TextView)hostActivity.findViewById(R.id.music_buffer_textview);
			// The looper of any existing worker is quit before a new one is created, so
			// reattaching does not leave the old worker running.
			if(this.albumArtThread != null)
				this.albumArtThread.quitLooper();
			this.albumArtThread = new LooperThread("Album Art Worker");
			this.albumArtHandler = new CoverLoadHandler(this, this.albumArtThread.getLooper());
			
	}
		
		
		/**
		 * Applies a target container height in pixels, kept between collapsedHeight and listHeight
		 * plus collapsedHeight. Sentinel -10001 means fully open and makes the list visible;
		 * -10000 means keep currentHeight. Outside a drag or animation, any target below full
		 * height snaps to full. Example with listHeight 240 and collapsedHeight 80: 400 becomes
		 * 320, and 150 while tracking gives a 150 px container and a 70 px list.
		 */
		protected void adjustListHeight(int trackY) {
			// listHeight is measured lazily, without relayout, while it is not positive.
			if(listHeight <= 0)
			   listHeight = this.measureListHeight(musicListView, false);
			int total = listHeight + collapsedHeight;
			if(trackY == -10001){
				if(musicListView.getVisibility() == View.GONE){
					musicListView.setVisibility(View.VISIBLE);
					trackY = total;
				}else{
					trackY = total;
				}
			}else if(trackY == -10000){
				trackY = currentHeight;
			}else if(trackY > total){
				if(musicListView.getVisibility() == View.GONE){
					musicListView.setVisibility(View.VISIBLE);
				}
				trackY = total;
			}	
			// A target is kept only when it equals full height or a drag or animation is in
			// progress; negative targets become 0 here and are then raised to collapsedHeight
			// below.
			if(trackY <= total && (trackY >= total || tracking || animating)){
				if(trackY < 0)
					trackY = 0;
			}else if(musicListView.getVisibility() == View.GONE){
				musicListView.setVisibility(View.VISIBLE);
				trackY = total;
			}else{
				trackY = total;
			}
			
			// Layout params change only when the height differs, and the list always gets the
			// container height minus the collapsed bar.
			if(trackY != currentHeight){
				currentHeight = trackY >= collapsedHeight ? trackY : collapsedHeight;
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)listContainer.getLayoutParams();
				lp.height = currentHeight;
				listContainer.setLayoutParams(lp);
				ViewGroup.LayoutParams liLp = musicListView.getLayoutParams();
				liLp.height = currentHeight - collapsedHeight;
				if(musicListView.getVisibility() == View.GONE)
				  musicListView.setVisibility(View.VISIBLE);
				musicListView.setLayoutParams(liLp);
						
			}
		}
		
		/**
		 * Chooses the direction and starting speed of a fling from the start height and velocity,
		 * then starts the frame loop. When expanded, it collapses unless speedup is set or neither
		 * condition holds: velocity above flingCollapseMinVelocity, or a start above full height
		 * times one minus collapseMinFraction with velocity above minus flingExpandMinVelocity.
		 * Velocity that opposes the chosen acceleration is zeroed, so motion never starts the
		 * wrong way.
		 */
		void startFling(int startY, float startVelocity, boolean speedup){
			pendingFling = false;
			scrollPos = startY;
			scrollVelocity = startVelocity;
			if(expanded){
				if(!speedup && ((startVelocity > flingCollapseMinVelocity) ||
						(startY > (listHeight + collapsedHeight)*(1-collapseMinFraction) && startVelocity > -flingExpandMinVelocity))){
					scrollAccel = -collapseAccel;
					if(startVelocity > 0)
						scrollVelocity = 0;
				}else{
					scrollAccel = expandAccel;
					if(startVelocity < 0)
						scrollVelocity = 0;
				}
			}else{
				// When collapsed, it expands on speedup or a large velocity either way, or past
				// the fraction threshold; for example, full height 320 and expandMinFraction 0.5
				// put the threshold at 160, so a start at 200 with velocity above minus
				// flingCollapseMinVelocity expands.
				if(speedup || startVelocity > flingExpandMinVelocity ||
						(startY > (listHeight + collapsedHeight)*(1-expandMinFraction) && startVelocity > -flingCollapseMinVelocity) ||
						startVelocity <=-flingCollapseMinVelocity){
					scrollAccel = expandAccel;
					if(startVelocity < 0)
						scrollVelocity = 0;
				}else{
					scrollAccel = -collapseAccel;
					if(startVelocity > 0)
						scrollVelocity = 0;
				}
			}
			// scrollTime is stamped before the first post so the first physics step measures from
			// now; the velocity tracker is then released.
			scrollTime = System.nanoTime();
			animating = true;
			flingUp = scrollAccel < 0;
			uiHandler.post(scrollRunnable);
			recycleVelocity();
		}
		
		/**
		 * Plays an animation resource on the view with an AnimationListener that receives show and
		 * the view; nothing starts once destroyed is set.
		 */
		public void animateView(int anim, View view, Boolean show){
			   Animation goingDown = AnimationUtils.loadAnimation( context, anim);
			   
			   if(!this.destroyed){
			   goingDown.setAnimationListener(new AnimationListener(this, show, view));
			   view.startAnimation(goingDown); 
			   }
		   }
		
		/**
		 * One fling frame: it advances the physics, then finishes as expanded at one pixel short
		 * of full height or more while growing, finishes as packed when stopped at 0 while
		 * shrinking, and otherwise applies the height and reposts.
		 */
		void stepFling(long now){
			if(listHeight < 0){
			  listHeight = this.measureListHeight(musicListView, false);
			}
			if(animating){
				applyScrollPhysics(now);
				if(scrollPos >= listHeight + collapsedHeight - 1 && !flingUp){
					animating = false;
					adjustListHeight(-10001);
					expand();
				}else if(scrollPos == 0 && scrollAccel == 0 && flingUp){
					animating = false;
					packUp();
				}else{
					// Shrinking below the collapsed bar snaps position, speed and acceleration to
					// zero, which meets the packUp condition on the next frame.
					if(scrollPos < collapsedHeight && flingUp){
						scrollPos = 0;
						scrollAccel = 0;
						scrollVelocity = 0;
					}
					adjustListHeight((int)(scrollPos));
					uiHandler.post(scrollRunnable);
				}
			}
		}
		
		@Override
		public void onScrollChanged(BrameDorScrollView scrollView, int x, int y,
				int oldX, int oldY) {
		   }
		
		/**
		 * Sends the action as a sticky broadcast, so receivers registered later can still get it.
		 */
		public void sendBroadcastAction(String action){
		    	 Intent actionIntent = new Intent(action);
		    	 hostActivity.sendStickyBroadcast(actionIntent);
		     }

		/**
		 * Tears down the player: logs the final click, drops the service binding, calls previous
		 * and saveState on the service and resets MusicState. For a player with views it then
		 * stops the art worker, unregisters receivers and clears the host's musicSession. Cursor
		 * closing depends on fromAnswer and playerMode, and the view hiding after the catch runs
		 * even if teardown threw.
		 */
		public void release(boolean destroy) {
				try{
					LogUploader.recordClick(this.context,
							"MusicPlayerBar", "" + playService.getSongTitle()
									+ "-" + playService.getArtist(), currentPosition, 
									String.valueOf(playService.getPosition()));
				}catch(Exception ex){
					ex.printStackTrace();
				}
				try{
					if(playServiceConnection != null){
						ArtworkCache.unbind(playServiceConnection);
						playServiceConnection = null;}
						if(playService != null){
							playService.previous();
							playService.saveState();
						}
						playService = null;
						
						MusicState.getInstance().reset();
						if(!fromAnswer){
						albumArtThread.quitLooper();
					    unregisterReceiver();
					    
						hostActivity.musicSession = null;
						if(playerMode==false){
							// Outside playerMode the shared cursor and the adapter's cursor are
							// closed; in playerMode they are left open.
							if(mediaCursor!=null && !mediaCursor.isCursorNull()){
									mediaCursor.close();
									mediaCursor = null;}
								if(listAdapter!=null)
							    	listAdapter.closeCursor();
						}
					    } else{if(mediaCursor!=null && !mediaCursor.isCursorNull()){
							   mediaCursor.close();
							   mediaCursor = null;
				 }}
		}catch(Exception ex){
			ex.printStackTrace();
		}
				if (!fromAnswer) {
					artistDragView.setVisibility(View.GONE);
					artistImageView.setVisibility(View.GONE);
					listContainer.setVisibility(View.GONE);
					this.playerView.setVisibility(View.GONE);

					removeFooter();

					if (this.scrollView.getScrollViewListener() != null) {
						this.scrollView.setScrollViewListener(null);
					}
					
					// destroy only adds a spoken phrase through the host; teardown is otherwise
					// the same.
					if (destroy) {
						this.hostActivity.speak("退出音乐播放");
					}
				}
		}
		
		/**
		 * Resolves a color through the host's base context; context must be a MainActivity.
		 */
		public int getColorById(int id){
			return ((MainActivity) context).getBaseContext().getResources()
					.getColor(id);
		}
		
	 /**
	  * Used by the service-only constructor; as in startPlayer, a null binding is reported to
	  * uiHandler as message 2.
	  */
	 public void bindPlayService(){
             this.playServiceConnection = ArtworkCache.bind((Activity) this.context,
                      this.serviceConnection, PlayService.class);
               if(this.playServiceConnection == null){
            	   this.uiHandler.sendEmptyMessage(2);
               }
}
    
     /**
      * Advances the container while a pending fling is active and below full height, clamping at
      * full height; while still short, it reposts flingRunnable for the next step. It returns at
      * once when pendingFling or animating is false.
      */
     void stepScroll(long now) {
            if (listHeight < 0) {
                    listHeight = measureListHeight(musicListView, false);
            }
            int total = listHeight  + collapsedHeight;
            if (!pendingFling || !animating || scrollPos >= total) {
                    return;
            }
            applyScrollPhysics(now);
            if (scrollPos >= total) {
                    scrollPos = total;
                    adjustListHeight((int) scrollPos);
            } else {
            	adjustListHeight((int) scrollPos);
                    this.uiHandler.post(flingRunnable);
            }
    }
    
		@Override
		public void onSizeChanged(BrameDorScrollView scrollView, int w, int h,
				int oldw, int oldh) {
			// A height change stores oldh minus h in scrollDelta, so shrinking from 800 to 500
			// gives 300, and posts a ScrollRunnable to the scroll view.
			if(h != oldh){ 
			   this.scrollDelta = oldh - h; 
			   this.scrollView.post(new ScrollRunnable(this));
			}
			
		}
		
	/**
	 * Removing the footer before adding a new one keeps the list at one footer when startPlayer
	 * runs again from setHost; then the service is bound and the receiver registered.
	 */
	public void startPlayer() {

			this.removeFooter();
			this.addFooter();

			playServiceConnection = ArtworkCache.bind(
					this.hostActivity, this.serviceConnection,
					PlayService.class);
			if (playServiceConnection == null)
				this.uiHandler.sendEmptyMessage(2);

			currentIntent = new Intent();
			registerReceiver();
		
	}

	/**
	 * Constant-acceleration step: elapsed nanoseconds become seconds, clamped at zero if the clock
	 * goes backward; position then gains velocity times t plus half of acceleration times t
	 * squared, and velocity gains acceleration times t. Example: from rest at 1000 px/s² over
	 * 0.016 s the height grows 0.128 px and the speed becomes 16 px/s.
	 */
	void applyScrollPhysics(long now) {
		float delta = Math.max(now - scrollTime, 0) * 0.000000001f;
		float position = scrollPos;
		float velocity = scrollVelocity;
		float accel = scrollAccel;
		position += velocity * delta + 0.5f * accel * delta * delta;
		velocity += accel * delta;
		scrollPos = position;
		scrollVelocity = velocity;
		scrollTime = now;
	}

	/**
	 * The token is nulled, so a second call does nothing.
	 */
	public void unbindPlayService(){
    	  if (playServiceConnection != null) {
    	    	ArtworkCache.unbind(playServiceConnection);
    	    	playServiceConnection = null;
    	   }
      }

	/**
	 * Listens for five actions from the playback and download side and sets the host's
	 * enabledFlag, which unregisterReceiver clears.
	 */
	public void registerReceiver() {

			// Register the intent broadcast receiver to receive intents from the
			// playback service.
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("com.bramedor.yy.music.metachanged");
			iFilter.addAction("is_downloading");
			iFilter.addAction("download_error");
			iFilter.addAction("music_download_complete");
			iFilter.addAction("music_pause");

			hostActivity.registerReceiver(this.playbackReceiver,
					new IntentFilter(iFilter));
			hostActivity.enabledFlag = true;

		}
 
	 /**
	  * Removes the footer only when the list has exactly one.
	  */
	 public void removeFooter() {
			if (musicListView != null
					&& musicListView.getFooterViewsCount() == 1) {
				try {
					musicListView.removeFooterView(anotherSetFooter);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	
	 /**
	  * Inflates a fresh footer, keeps references to its layout, icon, label and progress bar for
	  * loadPlaylist and onScrollStateChanged, and appends it after the adapter's rows.
	  */
	 public void addFooter() {

		anotherSetFooter = hostActivity.getLayoutInflater().inflate(
				R.layout.music_change_another_set_layout, null);
		this.anotherSetLayout = (RelativeLayout) anotherSetFooter
				.findViewById(R.id.music_load_another_set_view);
		this.anotherSetImage = (ImageView) anotherSetFooter
				.findViewById(R.id.music_load_another_set_imageview);
		this.anotherSetText = (TextView) anotherSetFooter
				.findViewById(R.id.music_load_another_set_textview);
		this.loadingProgress = (ProgressBar)anotherSetFooter
				.findViewById(R.id.music_loading_progressbar);
	 anotherSetLayout.setOnTouchListener(new ArtistTouchListener(this));
		musicListView.addFooterView(anotherSetFooter);

	}
	
	/**
	 * With the player bar visible, an open list packs up with its animation; otherwise the player
	 * bar itself packs up.
	 */
	public void collapse(){
		if(playerView != null 
				&& playerView.getVisibility() == View.VISIBLE){
			if(musicListView.getVisibility() == View.VISIBLE){
				animateView(R.anim.music_list_packup, listContainer, false);
				listPacked = false;
			}else{
				animateView(R.anim.music_player_packup, this.playerView, false);
			}
		}
	}
	/**
	 * Besides unregistering, it resets the playing row of albumArtLoader and drops the reference.
	 */
	public void unregisterReceiver() {
		hostActivity.unregisterReceiver(this.playbackReceiver);
		hostActivity.enabledFlag = false;
		
		if(this.albumArtLoader != null){
				this.albumArtLoader.unregisterMetaReceiver();
				if(this.albumArtLoader.currentPlayingIndex != -1){
					this.albumArtLoader.resetItemState(this.albumArtLoader.currentPlayingIndex);
				}
				this.albumArtLoader = null;
			}
	}
	/**
	 * getFraction with base and parent base both 1 returns the resource's fraction as a plain
	 * multiplier, so 50% becomes 0.5.
	 */
	protected void loadDimensions() {
		final Resources res = context.getResources();
		maxFlingXVelocity = res.getDimension(R.dimen.fling_gesture_max_x_velocity);
		maxFlingOutputVelocity = res.getDimension(R.dimen.fling_gesture_max_output_velocity);
		expandAccel = res.getDimension(R.dimen.expand_accel);
		collapseAccel = res.getDimension(R.dimen.collapse_accel);
		selfExpandVelocity = res.getDimension(R.dimen.self_expand_velocity);
		selfCollapseVelocity = res.getDimension(R.dimen.self_collapse_velocity);
		flingExpandMinVelocity = res.getDimension(R.dimen.fling_expand_min_velocity);
		flingCollapseMinVelocity = res.getDimension(R.dimen.fling_collapse_min_velocity);
		collapseMinFraction = res.getFraction(R.dimen.collapse_min_display_fraction, 1, 1);
		expandMinFraction = res.getFraction(R.dimen.expand_min_display_fraction, 1, 1);
	}
	
	/**
	 * Recycles only when tracking is true, so it can run after every fling even without a live
	 * tracker.
	 */
	void recycleVelocity(){
		if(tracking){
			tracking = false;
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
	
	/**
	 * Opens fully only on a state change; a call while already expanded does nothing.
	 */
	void expand(){
		if(!expanded){
			expanded = true;
			adjustListHeight(-10001);
		}
	}
	
	/**
	 * Clears expanded, and only when the container is already at collapsedHeight shows the player
	 * bar and plays its pack-up animation.
	 */
	void packUp(){
		if(expanded){
			expanded = false;
			if(currentHeight == collapsedHeight
					&& playerView != null){
				playerView.setVisibility(View.VISIBLE);
				animateView(R.anim.music_player_packup, playerView, false);
			}
		}
	}
	
	/**
	 * Drops a pending progress poll; scheduleProgress starts polling again.
	 */
	public void cancelProgressUpdates(){
		uiHandler.removeMessages(1);
	}
	
	public void showArtistView(){
		this.artistDragView.setVisibility(View.GONE);
		this.artistImageView.setVisibility(View.VISIBLE);
		this.playerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int total) {
	
		// Index of the last visible row; the footer sits at index listAdapter.getCount(), so with
		// 30 songs it is row 30.
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops with the footer as the last visible row, its layout is shown and
		// its spinner hidden.
		if(scrollState == SCROLL_STATE_IDLE){
			if(this.lastVisibleIndex == this.listAdapter.getCount()){
				this.anotherSetLayout.setVisibility(View.VISIBLE);
				this.loadingProgress.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * Repaints the player from the service: labels and total time, per-row states, list position,
	 * an album-art request and the next progress poll. The fields filled from getBufferedPosition,
	 * getSongId and getAlbum are only passed on in the ArtworkRequest.
	 */
	void refreshUi() {
		int i = 0;
		if (playService != null) {
			try {
				artistText.setText(playService.getArtist());
				songText.setText(playService.getSongTitle() + "\u3000");
				durationMs = playService.getDuration();
				totalTimeText.setText(ArtworkCache.formatTime(context,
						durationMs / 1000));
				playPositionMs = playService.getBufferedPosition();
				bufferedMs = playService.getSongId();
				playSongKey = playService.getAlbum();
				if (!reloading) {
					this.lastPosition = currentPosition;
				} else {
					reloading = false;
				}
				// A track change clears both progress layers before currentPosition takes the
				// service's index.
				if (currentPosition != playService.getPlayMode()) {
					progressSeekBar.setProgress(0);
					progressSeekBar.setSecondaryProgress(0);
				}
				currentPosition = playService.getPlayMode();
				Logger.debug("playPosition", String.valueOf(currentPosition));
				// Example: moving from row 3 to row 7 is within five rows and scrolls smoothly;
				// moving from 3 to 20 jumps with setSelection.
				if (Math.abs(this.lastPosition - currentPosition) <= 5) {
					nearCurrent = true;
				} else {
					nearCurrent = false;
				}
				// The list scrolls whenever isShuffle is false; when it is true, it scrolls only
				// if the row changed.
				if (this.lastPosition != currentPosition && playService.isShuffle()
						|| !playService.isShuffle()) {
					if (nearCurrent) {
						musicListView.smoothScrollToPosition(currentPosition);
					} else {
						musicListView.clearFocus();
						musicListView.requestFocusFromTouch();
						musicListView.setSelection(currentPosition);
						musicListView.clearFocus();
					}
				}
				// The playing row gets 1 under isRepeat, else 2 under isShuffle, else 3; every
				// other row up to songIds.length is reset to 0.
				for (; i < songIds.length; i++) {
					if (currentPosition == i) {
						if (playService.isRepeat()) {
							stateList.set(currentPosition, 1);
						} else if (playService.isShuffle()) {
							stateList.set(currentPosition, 2);
						} else {
							stateList.set(currentPosition, 3);
						}
					} else {
						stateList.set(i, 0);
					}
				}
				listAdapter.setStates(stateList, currentPosition);
				listAdapter.notifyDataSetChanged();
				// Pending art requests are removed first, so only the newest one reaches the
				// worker.
				albumArtHandler.removeMessages(4);
				albumArtHandler.obtainMessage(4,
						new ArtworkRequest(playPositionMs, bufferedMs, playSongKey)).sendToTarget();
				// updateProgress refreshes the labels and returns the delay to the next poll.
				scheduleProgress(updateProgress());
				updatePlayButton();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {

		// Receives MusicDownloader notifications and acts only when the downloader's file name
		// equals the current song's title-artist key.
		try {
			MusicDownloader md = (MusicDownloader) observable;
			// The song is found through songIds at currentPosition modulo pageSize; for example,
			// index 35 with pageSize 30 reads slot 5.
			MusicSong ms = songList
					.get((int) songIds[currentPosition % pageSize]);
			String key = ms.getTitle() + "-" + ms.getArtist();
			Boolean listenAndPut = this.preferenceStore
					.getBoolean("listen_and_put");

			if (key != null && key.equals(md.getOrDeriveFileName())) {

				// State 0 copies the download progress into the secondary bar and state 2 fills it
				// to 1000, both only under listen_and_put; state 4 marks the song -1 through
				// songIndexMap; state 5 shows a toast.
				if (md.getState() == 0 && listenAndPut) {
					float progress = md.getProgress();
					progressSeekBar.setSecondaryProgress((int) progress);
				} else if (md.getState() == 2 && listenAndPut) {
					progressSeekBar.setSecondaryProgress(1000);
				} else if (md.getState() == 4) {
					int index = songIndexMap.get(md.getOrDeriveFileName());
					ms = songList.get(index);
					ms.setStatus(-1);
					songList.set(index, ms);
					this.listAdapter.setSongs(songList);
				} else if (md.getState() == 5) {
					this.showToast("空间不足，网络音乐播放取消！");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
