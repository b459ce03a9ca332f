/*
 * Plays a movie full screen on top of the current Unity activity, optionally with a second
 * MediaPlayer for a separate audio track, and reports the result back through
 * MoviePlayerController. A Builder collects the options, and run() then replaces any previous
 * Instance and calls initialize(), which adds a FrameLayout holding a SurfaceView and creates both
 * players. When the surface appears, surfaceCreated() sets the data sources and prepares the
 * players asynchronously. The shared static mState counts prepared callbacks, and prepared() then
 * starts playback and the skip timer. Completion, errors, the back key and allowed taps all call
 * release(), clear Instance and notify Unity; the static onPause()/onResume() tear down or rebuild
 * the current Instance.
 */
package com.CaltaTec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.lanbenex.googleplay.BudgeRacing.CustomUnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

@SuppressLint("NewApi")
public class MoviePlayer implements Runnable, SurfaceHolder.Callback, MediaController.MediaPlayerControl
{
	/**
	 * Static, so it is shared by every instance and by the static lifecycle methods; the
	 * callbacks, release() and onPause() all overwrite it, and surfaceCreated() and onPrepared()
	 * read it to decide what to do.
	 */
	public static int mState;
	public static int LastVideoSeek, LastAudioSeek;
	
	public static final int STATE_NONE = 0;
	public static final int STATE_DO_PREPARE = 1;
	public static final int STATE_PREPARING = 2;
	public static final int STATE_STAGE_ONE_PREPARED = 3;
	public static final int STATE_PREPARED = 4;
	public static final int STATE_PLAYING = 5;
	public static final int STATE_PAUSED = 6;
	public static final int STATE_WINDOW_CLOSED = 7;
	public static final int STATE_PLAYBACK_COMPLETED = 8;
	public static final int STATE_ERROR = -1;
	
	/**
	 * These match the int passed to Builder.ScaleType; scale() maps any other value to a 0x0
	 * surface.
	 */
	private final static int SCALE_TYPE_NONE = 0;
	private final static int SCALE_TYPE_FIT_BEST = 1;
	private final static int SCALE_TYPE_FIT_HEIGHT = 2;
	private final static int SCALE_TYPE_FIT_WIDTH = 3;
	private final static int SCALE_TYPE_FULLSCREEN = 4;	

	private String mVideoPath;
	private String mAudioPath;
	private int mScaleType;
	private boolean mLoadFromDocuments;
	@SuppressWarnings("unused")
	private int mOrientation;
	private boolean mSkipEnabled;
	@SuppressWarnings("unused")
	private boolean mSkipToggleEnabled;
	@SuppressWarnings("unused")
	private boolean mSkipVisible;
	@SuppressWarnings("unused")
	private boolean mActionEnabled;
	@SuppressWarnings("unused")
	private boolean mActionToggleEnabled;
	@SuppressWarnings("unused")
	private boolean mActionVisible;
	@SuppressWarnings("unused")
	private String mActionKey;
	@SuppressWarnings("unused")
	private boolean mNativeControlsEnabled;
	@SuppressWarnings("unused")
	private boolean mNativeControlsToggleEnabled;
	@SuppressWarnings("unused")
	private boolean mUseFullscreenTransparentSkipButton;
	private boolean mUseSkipButton;
	private int mSkipDelay;
	private float mVolume;

	private boolean mSkipOnException;
	
	private static MediaPlayer mVideoPlayer;
	private static MediaPlayer mAudioPlayer;
	
	private static MoviePlayer Instance;
	
	private Activity mContext;
	
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private FrameLayout mFrameLayout;
	
	private int mVideoWidth;
	private int mVideoHeight;
	
	private CountDownTimer timer; // Handle skip delay
	
	private boolean mPlayPauseToggle = true;
	private boolean mInitialized = false;
	/**
	 * Stays false until prepared() runs and any skip delay has elapsed; only the tap path through
	 * skipVideo() checks it.
	 */
	private boolean mCanSkip = false;
	/**
	 * Static, so constructing any MoviePlayer overwrites the flag for whichever instance is
	 * currently playing.
	 */
	private static boolean mUseSeparateAudioFile;
    
	private MoviePlayer(Builder builder) {
		this.mVideoPath = builder.mVideoPath;
		this.mAudioPath = builder.mAudioPath;
		this.mScaleType = builder.mScaleType;
		this.mOrientation = builder.mOrientation;
		this.mSkipEnabled = builder.mSkipEnabled;
		this.mSkipToggleEnabled = builder.mSkipToggleEnabled;
		this.mSkipVisible = builder.mSkipVisible;
		this.mUseFullscreenTransparentSkipButton = builder.mUseFullscreenTransparentSkipButton;
		this.mActionEnabled = builder.mActionEnabled;
		this.mActionToggleEnabled = builder.mActionToggleEnabled;
		this.mActionVisible = builder.mActionVisible;
		this.mActionKey = builder.mActionKey;
		this.mNativeControlsEnabled = builder.mNativeControlsEnabled;
		this.mNativeControlsToggleEnabled = builder.mNativeControlsToggleEnabled;
		this.mLoadFromDocuments = builder.mLoadFromDocuments;
		// Assigned without this because the field is static; see the field note above.
		mUseSeparateAudioFile = builder.mUseSeparateAudioFile;
		this.mSkipDelay = builder.mSkipDelay;
		this.mUseSkipButton = builder.mUseSkipButton;
		this.mVolume = builder.mVolume;
    }

	public static class Builder {
		private String mVideoPath;
		private String mAudioPath;
		private int mScaleType;
		private int mOrientation;
		private boolean mSkipEnabled;
		private boolean mSkipToggleEnabled;
		private boolean mSkipVisible;
		private boolean mUseFullscreenTransparentSkipButton;
		private boolean mActionEnabled;
		private boolean mActionToggleEnabled;
		private boolean mActionVisible;
		private String mActionKey;
		private boolean mNativeControlsEnabled;
		private boolean mNativeControlsToggleEnabled;
		private boolean mLoadFromDocuments;
		private boolean mUseSeparateAudioFile;
		private int mSkipDelay;
		private boolean mUseSkipButton;
		private float mVolume;
		
		/**
		 * Defaults: scale type 0 (no scaling), separate audio on, skip allowed immediately (delay
		 * 0), and full volume. Callers with a single file must call UseSeparateAudioFile(false),
		 * or prepared() waits for a second onPrepared callback.
		 */
		public Builder(String videoPath) {
			this.mVideoPath = videoPath;
			this.mScaleType = 0;
			this.mOrientation = 3;
			this.mSkipEnabled = true;
			this.mSkipToggleEnabled = false;
			this.mSkipVisible = true;
			this.mActionEnabled = false;
			this.mActionToggleEnabled = false;
			this.mActionVisible = true;
			this.mNativeControlsEnabled = false;
			this.mNativeControlsToggleEnabled = false;
			this.mUseFullscreenTransparentSkipButton = true;
			this.mLoadFromDocuments = false;
			this.mUseSeparateAudioFile = true;
			this.mUseSkipButton = true;
			this.mSkipDelay = 0;
			this.mVolume = 1.0f;
		}
 
		public Builder AudioPath(String val) {
			this.mAudioPath = val;
			return this;
		}
		
		public Builder ScaleType(int val) {
			this.mScaleType = val;
			return this;
	    }
		
		public Builder Orientation(int val) {
			this.mOrientation = val;
			return this;
	    }
		
		public Builder SkipEnabled(boolean val) {
			this.mSkipEnabled = val;
			return this;
	    }
		
		public Builder UseSkipButton(boolean val) {
			this.mUseSkipButton = val;
			return this;
	    }

		public Builder SkipToggleEnabled(boolean val) {
			this.mSkipToggleEnabled = val;
			return this;
	    }
		
		public Builder SkipVisible(boolean val) {
			this.mSkipVisible = val;
			return this;
	    }
		
		public Builder UseFullscreenTransparentSkipButton(boolean val) {
			this.mUseFullscreenTransparentSkipButton = val;
			return this;
	    }
		
		public Builder ActionEnabled(boolean val) {
			this.mActionEnabled = val;
			return this;
	    }
		
		public Builder ActionToggleEnabled(boolean val) {
			this.mActionToggleEnabled = val;
			return this;
	    }
		
		public Builder ActionVisible(boolean val) {
			this.mActionVisible = val;
			return this;
	    }
		
		public Builder mActionKey(String val) {
			this.mActionKey = val;
			return this;
		}
		
		public Builder NativeControlsEnabled(boolean val) {
			this.mNativeControlsEnabled = val;
			return this;
	    }
		
		public Builder NativeControlsToggleEnabled(boolean val) {
			this.mNativeControlsToggleEnabled = val;
			return this;
	    }
		
		public Builder LoadFromDocuments(boolean val) {
			this.mLoadFromDocuments = val;
			return this;
		}
		
		public Builder UseSeparateAudioFile(boolean val) {
			this.mUseSeparateAudioFile = val;
			return this;
		}
		
		public Builder SkipDelay(int val) {
			this.mSkipDelay = val;
			return this;
		}
		
		public Builder SetVolume(float val) {
			this.mVolume = val;
			return this;
		}
	 
	    public MoviePlayer Build() {
	        return new MoviePlayer(this);
	    }
	}
	
	@Override
	public void run()
	{
		// The guard makes repeated run() calls on the same object a no-op. The previous Instance
		// is released first because the players are static, and initialize() would otherwise
		// overwrite them while they are still live.
		if (!mInitialized)
		{
			if (Instance != null)
				Instance.release();
			
			this.initialize();
			Instance = this;
			mInitialized = true;
		}
	}	
	
	private void initialize()
	{
		// Builds the overlay and fresh players but does not load media; loading waits for
		// surfaceCreated(), which fires after the SurfaceView is laid out.
		this.mContext = UnityPlayer.currentActivity;
		
		this.mFrameLayout = new FrameLayout(this.mContext);
		SkipOnBackOnKeyListener skipOnBackOnKeyListener = new SkipOnBackOnKeyListener();
		// The same listener handles taps on the whole frame and key events; the frame takes focus
		// below so it receives the back and volume keys.
		mFrameLayout.setOnClickListener(skipOnBackOnKeyListener);
		mFrameLayout.setOnKeyListener(skipOnBackOnKeyListener);
		
		Window window = this.mContext.getWindow();
        
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		
		window.addContentView(mFrameLayout, windowParams);
		mFrameLayout.setFocusableInTouchMode(true);
		mFrameLayout.requestFocus();
		
		this.mSurfaceView = new SurfaceView(this.mContext);
		// Places this surface above other surfaces in the window, such as the Unity view's, so the
		// video is visible over it.
		this.mSurfaceView.setZOrderMediaOverlay(true);
		this.mFrameLayout.addView(this.mSurfaceView); 
		
		this.mSurfaceHolder = mSurfaceView.getHolder();
		this.mSurfaceHolder.addCallback(this);
		
		mAudioPlayer = new MediaPlayer();
		mVideoPlayer = new MediaPlayer();
		
		mVideoPlayer.setVolume(mVolume, mVolume);
		mAudioPlayer.setVolume(mVolume, mVolume);
		
		// Setting PREPARING here is what lets surfaceCreated() load the media, including after
		// onResume() calls initialize() again.
		mState = STATE_PREPARING;
	}
	
	private void removeFrameLayout() 
	{
		if (mFrameLayout != null) 
		{
			ViewGroup viewGroup = (ViewGroup) mFrameLayout.getParent();
			viewGroup.removeView(mFrameLayout);
			mFrameLayout = null;
		}
	}

	private void togglePlay(boolean val) 
	{
		mPlayPauseToggle = val;
		
		if (mPlayPauseToggle)
			resumeVideo();
		else
			pauseVideo();
	}	
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// Only the first surface creation after initialize() loads media; once mState has moved
		// on, a recreated surface does not call setDataSource a second time on a player that
		// already has one.
		if (mState == STATE_PREPARING) 
		{
	    	try 
	    	{
	    		AssetFileDescriptor afd = MoviePlayerController.getAssetFileDescriptor(mVideoPath);
	    			    		
		    	mVideoPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());       	
		        mVideoPlayer.setDisplay(mSurfaceHolder);
		        mVideoPlayer.setScreenOnWhilePlaying(true);
		        
		    	MediaPlayerCallbackListener callbackListener = new MediaPlayerCallbackListener();
			    mVideoPlayer.setOnPreparedListener(callbackListener);
			    mVideoPlayer.setOnCompletionListener(callbackListener);
			    mVideoPlayer.setOnErrorListener(callbackListener);
			    mVideoPlayer.setOnVideoSizeChangedListener(callbackListener);
				
	    		// The audio player is prepared before the video player, but either one may finish
	    		// first; onPrepared() counts callbacks rather than checking which player reported.
	    		if (mUseSeparateAudioFile)
	    		{
		    		afd = MoviePlayerController.getAssetFileDescriptor(mAudioPath);
		    		
			        mAudioPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			        mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	
				    mAudioPlayer.setOnPreparedListener(callbackListener);
				    mAudioPlayer.setOnErrorListener(callbackListener);
				    
				    mAudioPlayer.prepareAsync();
	    		}  
		        
				mVideoPlayer.prepareAsync();
			}
		    catch (Exception e) 
		    {
		    	// Any failure opening or preparing the assets ends the movie as if it had been
		    	// skipped, so Unity still receives a reply.
		    	release();
		    	Instance = null;
		    	MoviePlayerController.UnitySendMovieSkipped();
		    	
		        e.printStackTrace();
		    }
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
	}
	
	public class MediaPlayerCallbackListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener
	{
		// video has completed playback
		@Override
		public void onCompletion(MediaPlayer mp) 
		{
			mState = STATE_PLAYBACK_COMPLETED;
	        release();
	        Instance = null;
			MoviePlayerController.UnitySendMovieCompleted();
		}
		
		// video or audio preparation has finished; playback starts once both are ready
		@Override
		public void onPrepared(MediaPlayer mp) 
		{	    
			switch(mState)
			{
				// First callback. Without separate audio this is the only one expected, so
				// playback starts at once; with separate audio it waits for the second player.
				// Example: audio ready first moves PREPARING to STAGE_ONE, then video ready moves
				// STAGE_ONE to PREPARED and starts both.
				case STATE_PREPARING:
					mState = STATE_STAGE_ONE_PREPARED;
					if (!mUseSeparateAudioFile)
						prepared();
					break;
					
				case STATE_STAGE_ONE_PREPARED:
					mState = STATE_PREPARED;
					prepared();
					break;
					
				// Any later or unexpected callback, such as one arriving after release() set
				// mState to NONE, is ignored.
				default:
					break;
			}
		}
		
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) 
		{
		    mState = STATE_ERROR;
		    release();
		    Instance = null;
		    MoviePlayerController.UnitySendMovieSkipped();
		    return true;
		}
		
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) 
		{
			mVideoWidth = width;
			mVideoHeight = height;
			scale();
		}
	}	

	public void prepared() 
	{
		mState = STATE_PREPARED;
		
		if (mVideoPlayer != null)
			mVideoPlayer.start();
		if (mAudioPlayer != null)
			mAudioPlayer.start();
		
		mState = STATE_PLAYING;
		
		// Skip permission is counted from the moment playback starts, not from when the overlay
		// appears.
		setUpSkipTimer();
	}
	
	private void setUpSkipTimer()
	{
		if (mSkipDelay > 0)
		{
			// set up the timer
			timer = new CountDownTimer(mSkipDelay, mSkipDelay) {
			
			public void onTick(long millisUntilFinished) 
			{
			    // do nothing here
			}
			
			public void onFinish() 
			{
				mCanSkip = true;
			}
			};
			
			timer.start();
		}
		else
			mCanSkip = true;
	}
	
	/**
	 * Each step checks for null, so the several end paths (completion, error, back, tap, onPause)
	 * can all call this without failing on already-released players.
	 */
	private void release()
	{
		removeFrameLayout();
		
		if (mVideoPlayer != null) 
		{
	        mVideoPlayer.reset();
	        mVideoPlayer.release();
	        mVideoPlayer = null;
	    }
		
		if (mAudioPlayer != null) 
		{
	        mAudioPlayer.reset();
	        mAudioPlayer.release();
	        mAudioPlayer = null;
	    }
	    mState = STATE_NONE;
	    mSurfaceHolder = null;
	    mVideoWidth = 0;
	    mVideoHeight = 0;
	}
	
	/**
	 * Leaving the activity always destroys the overlay and players, and WINDOW_CLOSED is set even
	 * when nothing was playing.
	 */
	public static void onPause()
	{
		if (mState != STATE_NONE && Instance != null)
		{
			Instance.release();
		}
		
		mState = STATE_WINDOW_CLOSED;
	}
	
	/**
	 * When the activity returns without focus, the instance is released. With focus after a close,
	 * the same Instance is rebuilt, and since surfaceCreated() then reloads the files, the movie
	 * restarts from the beginning.
	 */
	public static void onResume()
	{
		if (!CustomUnityPlayerActivity.HasFocus)
		{
			if (Instance != null)
				Instance.release();
		}
		else
		{
			if (mState == STATE_WINDOW_CLOSED)
			{
				if (Instance != null)
					Instance.initialize();
			}
		}
	}
	
	private static void pauseVideo()
	{
		mState = STATE_PAUSED;
		mVideoPlayer.pause();
		// The audio player is touched only when a separate audio file is in use.
		if (mUseSeparateAudioFile)
			mAudioPlayer.pause();
	}
	
	private static void resumeVideo()
	{
		mState = STATE_PLAYING;
		mVideoPlayer.start();
		if (mUseSeparateAudioFile)
			mAudioPlayer.start();
	}
	
	private void scale() 
	{
	    float viewWidth = 0, viewHeight = 0;
	    Display d = (mContext.getWindowManager().getDefaultDisplay());
	    // getRealSize includes the system bars, so the view size is the full physical screen;
	    // older APIs fall back to the display's getWidth/getHeight.
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
	    {
	    	Point screenSize = new Point();
	        d.getRealSize(screenSize);
	        viewWidth = screenSize.x;
	        viewHeight = screenSize.y;
	    }
	    else
	    {
		    viewWidth = d.getWidth();
		    viewHeight = d.getHeight();
	    }
	    
	    float videoWidth = mVideoWidth;
	    float videoHeight = mVideoHeight;
	
	    // A zero video height makes videoRatio NaN or infinite; a NaN result becomes 0 when cast
	    // to int in the resize() call.
	    float viewRatio = viewWidth / viewHeight;
	    float videoRatio = videoWidth / videoHeight;
	
	    int scaleType = mScaleType;
	    switch (scaleType) 
	    {
			// Letterboxes within the screen. On a 1920x1080 screen (ratio 1.778), a 2000x1000
			// video (ratio 2.0) gives viewHeight = 1080 / 2.0 * 1.778 = 960 and width 1920. A 4:3
			// video keeps height 1080 and gets width 1440.
			case SCALE_TYPE_FIT_BEST:
		    	if (videoRatio >= viewRatio)
		        	viewHeight = viewHeight / videoRatio * viewRatio;
				
		    	videoWidth = viewHeight * videoRatio;
		    	videoHeight = viewHeight;
		    	break;
		    // Width matches the screen and height follows the ratio, so a tall video can exceed
		    // the screen height.
		    case SCALE_TYPE_FIT_WIDTH:
		    	videoWidth = viewWidth;
		    	videoHeight = viewWidth / videoRatio;
		    	break;
		    case SCALE_TYPE_FIT_HEIGHT:
		    	videoWidth = viewHeight * videoRatio;
		    	videoHeight = viewHeight;
		    	break;
		    // Fills the screen and crops the overflow. On 1920x1080 a 2.0 video gets 2160x1080; a
		    // 4:3 video gets 1920 wide and 1920 / 1.333 = 1440 tall.
		    case SCALE_TYPE_FULLSCREEN:
		    	if (videoRatio >= viewRatio)
		    	{
		        	viewWidth = viewHeight * videoRatio;
		    	}
		    	else
		    	{
		        	viewWidth = viewHeight * viewRatio;
		        	viewHeight = viewWidth / videoRatio;
		    	}

		    	videoWidth = viewWidth;
		    	videoHeight = viewHeight;
		    	break;
		    // Keeps the video's own pixel size as reported by onVideoSizeChanged().
		    case SCALE_TYPE_NONE:
		    	break;
		    default:
		    	videoWidth = 0;
		    	videoHeight = 0;
		    	break;
	    	}

	    	resize((int) videoWidth, (int) videoHeight);
	}
	
	private void resize(int width, int height) 
	{
		if (mSurfaceView != null)
		{
			// The surface is centered in the full-window frame, so any oversize from FIT_WIDTH or
			// FULLSCREEN extends past both edges equally.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			layoutParams.gravity = Gravity.CENTER;
			mSurfaceView.setLayoutParams(layoutParams);			
		}
	}
	
	// Back key skips the movie, volume keys adjust the music stream, taps skip when allowed
	public class SkipOnBackOnKeyListener implements View.OnKeyListener, View.OnClickListener 
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			// Key-up events and unhandled keys are also reported as consumed, so no key reaches
			// the views underneath while the movie is showing.
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return true;
			
			AudioManager manager = (AudioManager)UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
			
			switch (event.getKeyCode()) 
			{
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
					return true;
					
				case KeyEvent.KEYCODE_VOLUME_UP:
					manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
					return true;
				// The back key ignores mCanSkip, so it skips even before the skip delay has
				// elapsed, provided skipping is enabled.
				case KeyEvent.KEYCODE_BACK:
					if (mSkipEnabled)
					{
						release();
						Instance = null;
						MoviePlayerController.UnitySendMovieSkipped();
					}
				return true;
			}
			return true;
		}
	
		@Override
		public void onClick(View v) 
		{
			// With the Builder defaults both flags are true, so a tap anywhere on the frame skips
			// once mCanSkip is set.
			if (mSkipEnabled)
				if (mUseSkipButton || mUseFullscreenTransparentSkipButton)
					skipVideo();
		}
	}
	
	private void skipVideo()
	{
		// Unity is notified before release() here, whereas the other end paths release first.
		if (mCanSkip)
		{
			MoviePlayerController.UnitySendMovieSkipped();
			release();
			Instance = null;
		}
	}
	
	@Override
	public boolean canPause() 
	{
		// The MediaPlayerControl answers below are fixed values, so a controller attached to this
		// object reports no pause support, no forward seeking, and zero duration and position.
		return false;
	}

	@Override
	public boolean canSeekBackward() 
	{
		return true;
	}

	@Override
	public boolean canSeekForward() 
	{
		return false;
	}

	@Override
	public int getAudioSessionId() 
	{
		return 0;
	}

	@Override
	public int getBufferPercentage() 
	{
		return 0;
	}

	@Override
	public int getCurrentPosition() 
	{
		return 0;
	}

	@Override
	public int getDuration() 
	{
		return 0;
	}

	@Override
	public boolean isPlaying() 
	{
		// Delegates to the static video player, which release() sets to null.
		return mVideoPlayer.isPlaying();
	}

	@Override
	public void pause() 
	{
		// Acts on both players regardless of mUseSeparateAudioFile, unlike pauseVideo() and
		// resumeVideo().
		mVideoPlayer.pause();
		mAudioPlayer.pause();
	}

	@Override
	public void seekTo(int pos) 
	{
		mVideoPlayer.seekTo(pos);
		mAudioPlayer.seekTo(pos);
	}

	@Override
	public void start() 
	{
		mVideoPlayer.start();
		mAudioPlayer.start();
	}
	
	@SuppressLint("NewApi")
	private void updateContentView()
	{
	}	
}
