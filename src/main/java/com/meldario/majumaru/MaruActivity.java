/*
 * Hosts the game: onCreate starts the OpenFeint client without logging in, points the galleries at
 * the app's assets and builds a surface view whose constructor creates the view manager and queues
 * the first views, then shows the layout with a top banner. Lifecycle callbacks pause music and a
 * running level, hardware keys change the music volume or step through the view queue, and
 * onDestroy stops the render thread before clearing shared state in General.
 */
package com.meldario.majumaru;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ralrorix.ad.RalrorixAdsManager;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.FontGallery;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.view.CreditView;
import com.meldario.majumaru.view.CreditsView;
import com.meldario.majumaru.view.GameView;
import com.meldario.majumaru.view.HighScoreView;
import com.meldario.majumaru.view.HighScoresView;
import com.meldario.majumaru.view.IngameOptionView;
import com.meldario.majumaru.view.IngameOptionsView;
import com.meldario.majumaru.view.MainMenuView;
import com.meldario.majumaru.view.MainMenusView;
import com.meldario.majumaru.view.OptionView;
import com.meldario.majumaru.view.OptionsView;
import com.meldario.majumaru.view.transition.TutorialView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.zhuamob.android.ZhuamobLayout;

import java.util.HashMap;
import java.util.Map;

public class MaruActivity extends Activity{
                  static final String gameName 		= "Legend of Majumaru";
                  static final String gameKey 		= "YOUR_GAME_KEY";	
                  static final String gameSecret 	= "YOUR_GAME_SECRET";
                  static final String gameID 		= "YOUR_GAME_ID";
                  
	
	public AudioManager audioManager;
	public int maxVolume;
	
	/**
	 * Registers for pushed messages with the ad manager, then lays a full-width, content-height
	 * banner over the top of the window; addContentView adds on top of the existing content, so
	 * this runs after setContentView.
	 */
	public void topBan() {
		//横幅广告
		RalrorixAdsManager.getInstance().receivePushMessage(MaruActivity.this,true);
		ZhuamobLayout ad_layer = new ZhuamobLayout(this);
		FrameLayout.LayoutParams params= new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); 
		params.gravity= Gravity.TOP;
		addContentView(ad_layer, params);
	}

	@Override
	public void onCreate(Bundle b){
		super.onCreate(b);
		Logcat.debug("|Openfeint..Create|");
		Map<String, Object> options = new HashMap<String, Object>();	    
		options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
		OpenFeintSettings settings = new OpenFeintSettings(gameName, gameKey, gameSecret, gameID, options);
		OpenFeint.initializeWithoutLoggingIn(this, settings, new OpenFeintDelegate() {});  	
    	
		Logcat.debug("|MaruActivity.onCreate|");
		General.maruActivity = this;

		//audiomanager
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
		
		// Both galleries need the asset manager before anything loads from them, and the surface
		// view built below starts loading images and fonts through MaruManager's constructor.
		ImageGallery.setAssetManager(getApplication().getAssets());
		FontGallery.setAssetManager(getApplication().getAssets());
		General.handler = new Handler();
		General.adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		RelativeLayout rl = new RelativeLayout(this);
		// Building the surface view measures the screen into General, creates MaruManager and
		// shows the first queued view, so General.screenHeight is already set for the next lines.
		MaruSurfaceView msv = new MaruSurfaceView(this);
		rl.addView(msv);
		AdView av = General.adView;
		// Pushes the banner down to six sevenths of the screen height in integer steps: a
		// 480-pixel-high screen gives (480/7)*6 = 68*6 = 408.
		General.adView.setPadding(0, (General.screenHeight/7) * 6 , 0, 0);
		AdRequest adrequest =  new AdRequest();
		adrequest.setTesting(true);
		adrequest.addTestDevice(AdRequest.TEST_EMULATOR);
		
		// Window features must be requested before setContentView, which Android enforces by
		// throwing otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		setContentView(rl);
		
		topBan();
	}
	
	
	@Override
	public void onPause(){
		// Music pauses on any view; a level is paused only during play, when the current view is a
		// non-tutorial GameView and its level reports ready.
		SoundGallery.pauseMusic();
		if (General.currentView instanceof GameView && !(General.currentView instanceof TutorialView) && General.currentLevel.isReady()){
            General.currentLevel.pause();
	    }
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		SoundGallery.pauseMusic();
    	if (General.currentView instanceof GameView && !(General.currentView instanceof TutorialView) && General.currentLevel.isReady()){
    		General.currentLevel.pause();
    	}
	}
	
	@Override
	public void onResume(){
        // Only music resumes here; a paused level stays paused until the back key toggles it in
        // onKeyDown.
        SoundGallery.resumeMusic();
	    super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys and unmatched back presses are consumed; other keys go to the default
		// Activity handling.
		boolean consumed = true;
        switch (keyCode) {
	     	case KeyEvent.KEYCODE_VOLUME_UP:
	     		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);  
	     		// After the music stream changes, an open options screen is told to fit its volume
	     		// display to the new level.
	     		if (General.currentView instanceof OptionsView || General.currentView instanceof IngameOptionsView){
	     		    if (General.currentView instanceof OptionsView) ((OptionsView)General.currentView).fitCurrentVolume();
	     		    else ((IngameOptionsView)General.currentView).fitCurrentVolume();
	     		}
	     		break;
	     		
	     	case KeyEvent.KEYCODE_VOLUME_DOWN:
	     		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);  
	     		if (General.currentView instanceof OptionsView || General.currentView instanceof IngameOptionsView){
	     		    if (General.currentView instanceof OptionsView) ((OptionsView)General.currentView).fitCurrentVolume();
	     		    else ((IngameOptionsView)General.currentView).fitCurrentVolume();
	     		}
	     		break;
	     		
        	case KeyEvent.KEYCODE_BACK:
        		// Back on the main menu goes to the default Activity handling, so the system
        		// treats it as an ordinary back press.
        		if (General.currentView instanceof MainMenuView || General.currentView instanceof MainMenusView){ 
        			consumed = super.onKeyDown(keyCode, event);
        		} else if ((General.currentView instanceof OptionView || General.currentView instanceof OptionsView) && event.getAction() == KeyEvent.ACTION_DOWN){	
	        		// On options, credits and high scores screens, back advances to the next
	        		// queued view.
	        		MaruManager.showNextView();
        		} else if ((General.currentView instanceof CreditView || General.currentView instanceof CreditsView) && event.getAction() == KeyEvent.ACTION_DOWN){
        			MaruManager.showNextView();
        		} else if ((General.currentView instanceof HighScoreView || General.currentView instanceof HighScoresView) && event.getAction() == KeyEvent.ACTION_DOWN){
        			MaruManager.showNextView();
        		} else if ((General.currentView instanceof IngameOptionView || General.currentView instanceof IngameOptionsView) && event.getAction() == KeyEvent.ACTION_DOWN){	
	        		// From the in-game options, the next queued view is shown as it stands,
	        		// without initialize or onReset.
	        		MaruManager.showNextViewWithoutInitAndReset();
        		} else if (General.currentView instanceof GameView && event.getAction() == KeyEvent.ACTION_DOWN){	
        			// In play, back toggles the level's pause; before the level is ready the key
        			// is reported as not handled.
        			if (General.currentLevel.isReady()){
        				if (General.currentLevel.isPaused){
                            General.currentLevel.resume();
                        } else {
                            General.currentLevel.pause();
                        }
        			} else {
        				return false;
        			}
        		} else {
        			// Back is swallowed on any other view.
        			consumed = true;
        		}
                break;
        	default:
        	    consumed = super.onKeyDown(keyCode, event);
        	    break; 
        }
        return consumed;
    }

	@Override
	public void onDestroy() {
		// Stops the loop after its current frame; interrupt cuts short the sleep it takes while
		// paused, and join is retried until it returns uninterrupted, so the thread has ended
		// before shared state is cleared.
		General.maruThread.setRunning(false);
		while (true){
			try {
                General.maruThread.interrupt();
				General.maruThread.join();
			    break;
			}catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Once isFinish is set, view switches requested by touch threads still running do nothing,
		// and touches handled later find maruManager null and stop.
		General.isFinish = true;
		General.maruThread = null;
		General.maruManager = null;
		General.maruSurfaceView = null;
		General.canvas = null;
		General.queue = null;
		General.currentView = null;
		General.gameField = null;
		General.currentLevel = null;
		ImageGallery.clearAll();
		SoundGallery.stopMusic();
        super.onDestroy();
	}
}
