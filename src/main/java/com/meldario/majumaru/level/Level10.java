/*
 * Runs one game level in which ninjas appear near the player or behind a large foreground bitmap,
 * with a boss joining later. initialize loads the bitmaps, builds the layers and the Schedule, and
 * then calls onReset; onStart registers the spawn runnables, their patterns and the timed boss
 * event. Every frame, onUpdate advances the sun, the light, the schedule and each layer, and
 * onDraw paints them back to front and copies the schedule's time into time. Each spawn method
 * takes a sprite from animatedPool and scripts a Ninja through a chain of steps. The last step of
 * that chain returns the sprite to the pool and removes the ninja from its layer.
 */
package com.meldario.majumaru.level;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.R;
import com.meldario.majumaru.component.Layer;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.enemy.Ninja;
import com.meldario.majumaru.enemy.boss.Boss10;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.SoundGallery;
import com.meldario.majumaru.game.Schedule;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.MoveModifier;

import java.util.ArrayList;

public class Level10 extends Level
{	
	public static final Point PINTU_KIRI_TUTUP = new Point( 0, 0 );
	public static final Point PINTU_KIRI_BUKA = new Point( -30, 0 );
	public static final Point PINTU_KANAN_TUTUP = new Point( 0, 0 );
	public static final Point PINTU_KANAN_BUKA = new Point( 30, 0 );
	
	/**
	 * Start and end points for ninjas in dibelakangPagura: each one leaves its CABUT point, stops
	 * at a MUNCUL point to attack, and comes back to the same CABUT point, all at y 185.
	 */
	public static final Point PAGURA_KIRI_CABUT = new Point( 170, 185 );
	public static final Point PAGURA_KIRI_MUNCUL_KANAN = new Point( 260, 185 );
	public static final Point PAGURA_KIRI_MUNCUL_KIRI = new Point( 130, 185 );
	
	public static final Point PAGURA_KANAN_CABUT = new Point( 345, 185 );
	public static final Point PAGURA_KANAN_MUNCUL_KANAN = new Point( 400, 185 );
	
	/**
	 * Side points where near ninjas enter and leave; DEKAT_MUNCUL is the centre that toleranX
	 * spreads the stopping x around.
	 */
	public static final Point DEKAT_KIRI_CABUT = new Point( -180, 100 );
	public static final Point DEKAT_KANAN_CABUT = new Point( 550, 100 );
	
	public static final Point DEKAT_MUNCUL = new Point( 100, 100 );
	
	/**
	 * Drawn in onDraw in this order, except updateLayer, which this class only updates and resets.
	 */
	public Layer farLayer, dibelakangPagura, nearLayer, updateLayer, bossLayer;
	
	MaruBitmap langit, pagura, bangunan, bangunan2;
	MovingObject matahari, cahaya;
	
	/**
	 * Paint used to draw bangunan2 over bangunan; its alpha starts at 0 and follows the cahaya
	 * modifier's progress, so bg2 fades in.
	 */
	Paint backgroundAlpha;
	int alphaCounter;
	
	public Schedule schedule;
	
	/**
	 * Only stores the mode flag; all loading waits for initialize.
	 */
	public Level10( boolean isCobaMode )
	{
		this.isCobaMode = isCobaMode;
	}

	@Override
	public void initialize() 
	{   
        // The thread is paused while the shared image caches are cleared, then unpaused before
        // this level's images load.
        General.maruThread.setPauseTrue();
        ImageGallery.clearCommon( );
        
        ImageGallery.clearMainMenu();
        
        General.maruThread.isPaused = false;
        
        ImageGallery.clearStory();
        
        // Reloads the common images except the five listed files.
        ImageGallery.initializeExcept( "image/common", "kunoichi.png", "majumaru.png", "blinking-kunai.png", "scroll-cerita.png", "skip.png" );
		
		super.initialize();
		
		langit = new MaruBitmap( ImageGallery.getBitmap( "level/10/langit.png" ) );
		matahari = new MovingObject( new MaruAnimatedSprite( ImageGallery.getBitmap( "level/10/the-sun.png" ), 1, 1 ) );
		cahaya = new MovingObject( new MaruAnimatedSprite( ImageGallery.getBitmap( "level/10/cahaya.png" ), 1, 1 ) );
		pagura = new MaruBitmap( ImageGallery.getBitmap( "level/10/ten-shrine.png" ) );
		bangunan = new MaruBitmap( ImageGallery.getBitmap( "level/10/bg.png" ) );
		bangunan2 = new MaruBitmap( ImageGallery.getBitmap( "level/10/bg2.png" ) );
		
		matahari.setClickable( false );
		cahaya.setClickable( false );
		pagura.setPosition( 146, 36 );
		bangunan.setPosition( 0, 110 );
		bangunan2.setPosition( 0, 110 );
		
		farLayer = new Layer();
		dibelakangPagura = new Layer();
		nearLayer = new Layer();
		updateLayer = new Layer();
		bossLayer = new Layer();
		
		schedule = new Schedule();
		
		matahari.addModifier( new MoveModifier( 0, 0, 0, -100, 100000 ) );
		// The light gets the same move as the sun so both drift together, and its progress also
		// drives the fade of bangunan2.
		cahaya.addModifier( new MoveModifier( 0, 0, 0, -100, 100000 )
		{
			@Override
			public void onPercent( float percent )
			{
				// Maps progress to alpha, for example 0.5 gives 127 and 1.0 gives 255;
				// backgroundAlpha is only assigned below, but initialize sets it before returning,
				// so it exists before the first update can call this.
				backgroundAlpha.setAlpha( (int) ( 255 * percent ) );
			}
		});
		
		backgroundAlpha = new Paint();
		backgroundAlpha.setAlpha( 0 );
		backgroundAlpha.setAntiAlias( true );
		
		// Starts from empty layers and a reset schedule.
		onReset();
	}
	
	public void showPaguraKiriMunculKanan()
	{
		// kind, speed and masukDariKiri are inherited fields that are read after this call.
		prepareVariable( null, null, null, 100 );
		
		Point dari = PAGURA_KIRI_CABUT;
		Point ke = PAGURA_KIRI_MUNCUL_KANAN;
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated( kind );
		// Scaled to 0.3 because these ninjas stand behind the foreground bitmap, unlike the
		// full-size near ninjas.
		mas.setScale( 0.3F );
		mas.setUseRectangleAreaOnly( true );
		
		final Ninja people =  new Ninja( mas );
		// Moves out to the right stop, attacks at range, and walks back; the facing flag is false
		// going out and true coming back.
		people.move( dari, ke, 300, false )
			   .preHit( masukDariKiri, speed )
			   .hitRange( false )
			   .move( ke, PAGURA_KIRI_CABUT, 300, true )
			   .blank( new Runnable()
			   {
					@Override
					public void run()
					{
						// The final step runs after the return move; it recycles the sprite first
						// and then removes the ninja so the layer drops it.
						animatedPool.recycleOldAnimated( people.mas );
						dibelakangPagura.remove( people );
					}
			   });
		
		dibelakangPagura.add( people );
	}
	
	public void showPaguraKananMunculKanan()
	{
		// Same script as the left-side spawn, but from x 345 out to x 400 and back.
		prepareVariable( null, null, null, 100 );
		
		Point dari = PAGURA_KANAN_CABUT;
		Point ke = PAGURA_KANAN_MUNCUL_KANAN;
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated( kind );
		mas.setScale( 0.3F );
		mas.setUseRectangleAreaOnly( true );
		
		final Ninja people = new Ninja( mas );
		people.move( dari, ke, 300, false )
			  .preHit( masukDariKiri, speed )
			  .hitRange( false )
			  .move( ke, PAGURA_KANAN_CABUT, 300, true )
			  .blank( new Runnable()
			  {
					@Override
					public void run()
					{
						animatedPool.recycleOldAnimated( people.mas );
						dibelakangPagura.remove( people );
					}
			  });
		
		dibelakangPagura.add( people );
	}
	
	/**
	 * Mirror of showPaguraKiriMunculKanan: it goes left from x 170 to x 130, so both the facing
	 * flags and hitRange are flipped.
	 */
	public void showPaguraKiriMunculKiri()
	{
		prepareVariable( null, null, null, 100 );
		
		Point dari = PAGURA_KIRI_CABUT;
		Point ke = PAGURA_KIRI_MUNCUL_KIRI;
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated( kind );
		mas.setScale( 0.3F );
		mas.setUseRectangleAreaOnly( true );
		
		final Ninja people = new Ninja( mas );
		people.move( dari, ke, 300, true )
	   		  .preHit( masukDariKiri, speed )
	   		  .hitRange( true )
	   		  .move( ke, PAGURA_KIRI_CABUT, 300, false )
	   		  .blank( new Runnable()
	   		  {
					@Override
					public void run()
					{
						animatedPool.recycleOldAnimated( people.mas );
						dibelakangPagura.remove( people );
					}
	   		  });
		
		dibelakangPagura.add( people );
	}
	
	public void showNear()
	{
		prepareVariable( null, null, null, 100 );
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated( kind );
		mas.setScale( 1F );
		
		// These locals hide the inherited masukDariKiri, so preHit gets this random side rather
		// than the value from prepareVariable.
		boolean masukDariKiri = randomNumber.nextBoolean();
		boolean keluarKeKiri = randomNumber.nextBoolean();
		// The stopping x is randomised around 100 by toleranX with a spread of 100; the exit side
		// is chosen on its own, so a ninja may leave by the side it came from.
		Point post1 = toleranX( DEKAT_MUNCUL, 100 );
		Point dari =  masukDariKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		Point post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		
		final Ninja ninja = new Ninja( mas );
		ninja.move( dari, post1, 500, !masukDariKiri )
			 .preHit( masukDariKiri, speed )
			 .hitMelee( !masukDariKiri ? true : false )
			 .move( post1, post2, 500, keluarKeKiri )
			 .blank( new Runnable() {
				
				@Override
				public void run()
				{
					animatedPool.recycleOldAnimated( ninja.mas );
					nearLayer.remove( ninja );
				}
			} );
		
		nearLayer.add( ninja );
	}
	
	public void showNearJump()
	{
		prepareVariable( null, null, null, 100 );
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated( kind );
		mas.setScale( 1F );
		
		boolean masukDariKiri = randomNumber.nextBoolean();
		boolean keluarKeKiri = randomNumber.nextBoolean();
		Point post1 = toleranX( DEKAT_MUNCUL, 100 );
		// Starts 400 further out than the walking spawn, for example x -580 from the left or x 950
		// from the right, and reaches the same stop by jumping.
		Point dari =  masukDariKiri ? new Point( DEKAT_KIRI_CABUT.x - 400, DEKAT_KIRI_CABUT.y ) : new Point( DEKAT_KANAN_CABUT.x + 400, DEKAT_KANAN_CABUT.y );
		Point post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		
		final Ninja ninja = new Ninja( mas );
		ninja.jump( dari, post1, -600, 2000, !masukDariKiri )
			 .preHit( masukDariKiri, speed )
			 .hitMelee( !masukDariKiri ? true : false )
			 .move( post1, post2, 500, keluarKeKiri )
			 .blank( new Runnable() {
				
				@Override
				public void run()
				{
					animatedPool.recycleOldAnimated( ninja.mas );
					nearLayer.remove( ninja );
				}
			} );
		
		nearLayer.add( ninja );
	}
	
	public void showNearUp()
	{
		prepareVariable( null, null, null, 100 );
		
		MaruAnimatedSprite mas = animatedPool.getNewAnimated( kind );
		mas.setScale( 1F );
		
		boolean masukDariKiri = randomNumber.nextBoolean();
		boolean keluarKeKiri = randomNumber.nextBoolean();
		// Comes up from y 500 near x 120 and stops at y 100 at the same x, so masukDariKiri only
		// sets facing and preHit here.
		Point dari = toleranX( new Point( 120, 500 ), 100 );
		Point post1 = new Point( dari.x, 100 );
		Point post2 = keluarKeKiri ? DEKAT_KIRI_CABUT : DEKAT_KANAN_CABUT;
		
		final Ninja people = new Ninja( mas );
		people.fall( dari, post1, 500, !masukDariKiri )
			  .preHit( masukDariKiri, speed )
			  .hitMelee( !masukDariKiri ? true : false )
			  .move( post1, post2, 1000, keluarKeKiri )
			  .blank( new Runnable() {
					@Override
					public void run()
					{
						animatedPool.recycleOldAnimated( people.mas );
						nearLayer.remove( people );
					}
			 } );
		
		nearLayer.add( people );
	}
	
	@Override
	public void onDraw()
	{
		// While paused, only super.onDraw runs, so the last frame's scene is not repainted here.
		if( !isPaused )
		{
			General.canvas.drawColor( Color.BLACK );
			
			farLayer.onDraw();
			langit.onDraw();
			matahari.onDraw();
			cahaya.onDraw();
			bangunan.onDraw();
			bangunan2.onDraw( backgroundAlpha );
			// The shadows go under the ninjas, and pagura is drawn after dibelakangPagura so the
			// bitmap covers ninjas standing behind it.
			drawShadow( dibelakangPagura );
			dibelakangPagura.onDraw();
			pagura.onDraw();
			bossLayer.onDraw();
			nearLayer.onDraw();
			bossHealthBar.onDraw();
			
			// Copies the schedule clock so the superclass sees the current level time.
			time = schedule.getCurrentTime();
		}
		
		super.onDraw();
	}
	
	@Override
	public void onUpdate()
	{
		if( !isPaused )
		{
			matahari.onUpdate();
			cahaya.onUpdate();
			schedule.onUpdate();

			farLayer.onUpdate();
			dibelakangPagura.onUpdate();
			bossLayer.onUpdate();
			nearLayer.onUpdate();
			updateLayer.onUpdate();
		}
	
		super.onUpdate();
	}
	
	public void showBoss()
	{	
		// The boss sprite sheet is loaded fresh as a 5 by 8 grid rather than taken from
		// animatedPool.
		final MaruAnimatedSprite mas = new MaruAnimatedSprite( ImageGallery.getBitmap( "level/10/all.png" ), 5, 8 );
		final Boss10 people = new Boss10( mas, 15, this );
		bossLayer.add( people );
		
		// Gives the health bar the same value of 15 that the boss gets.
		bossHealthBar.instantiate( 15 );
	}
	
	@Override
	public void onDown( MotionEvent motionEvent )
	{
		// Converts screen pixels to game coordinates by dividing by the scale ratios.
		final int x = (int) ( motionEvent.getX() / General.widthRatio );
		final int y = (int) ( motionEvent.getY() / General.heightRatio );
		
		// Each touch is handled on a new thread; checks stop at the first one that returns true,
		// so onDown over the four layers comes first, a pause blocks shots, and shots try the boss
		// before the ninjas behind and the far layer.
		Thread thread = new Thread( new Runnable() {
			
			@Override
			public void run()
			{
				if( onDown( x, y, nearLayer, bossLayer, dibelakangPagura, farLayer ) ) {}
				else if( isPaused ) {}
				else if( handleShot( x, y, bossLayer ) ) {}
				else if( handleShot( x, y, dibelakangPagura ) ) {}
				else if( handleShot( x, y, farLayer ) ) {}
			}
		} );
		
		thread.start();
	}
	
	@Override
	public void onFinish() { }	
	
	@Override
	public void onReset()
	{
		// Only these three layers hand their sprites back to the pool; bossLayer and updateLayer
		// are just reset.
		recycleLayer( farLayer );
		recycleLayer( dibelakangPagura );
		recycleLayer( nearLayer );
		
		farLayer.onReset();
		dibelakangPagura.onReset();
		bossLayer.onReset();
		nearLayer.onReset();
		updateLayer.onReset();
		schedule.onReset();
		
		idleTime = 0;
		// Set to -1 rather than 0, apart from idleTime and time.
		lastUpdateTime = -1;
		isFinish = false;
		time = 0;
		
		bossHealthBar.setVisible( false );
	}
	
	@Override
	public void onStart()
	{
		// Caps enemy life at 3 before the waves are registered.
		ENEMY_LIFE_MAX = 3;
		setupWaves();
		isAlreadyStart = true;
	}
	
	public void setupWaves()
	{	
		// Six spawn runnables are registered in this order, each with its own number, and
		// addPattern below builds patterns from small integers.
		schedule.registerRunnable( 20, new Runnable() {
			
			@Override
			public void run() 
			{
				showNear();
			}
		} );
	
    	schedule.registerRunnable( 15, new Runnable()
    	{
			@Override
			public void run()
			{
				showNearUp();
			}
		} );

    	schedule.registerRunnable( 15, new Runnable()
    	{
			@Override
			public void run() 
			{
				showNearJump();
			}
		} );
    
    	schedule.registerRunnable( 10, new Runnable()
    	{	
			@Override
			public void run() 
			{
				showPaguraKiriMunculKanan();
			}
		} );
    
    	schedule.registerRunnable( 10, new Runnable()
    	{
			@Override
			public void run() 
			{
				showPaguraKiriMunculKiri();
			}
		} );

    	schedule.registerRunnable( 10, new Runnable()
    	{
			@Override
			public void run() 
			{
				showPaguraKananMunculKanan();
			}
		} );
    	
    	
    	schedule.addPattern( 0, 4, 5 );
    	schedule.addPattern( 1, 4, 2, 3 );
    	schedule.addPattern( 2, 4, 5 );
    	schedule.addPattern( 2, 3 );
    	
    	// In normal mode the boss comes at 1000 and gameplay music starts; in coba mode the boss
    	// comes without music, and at 20000 the game moves to the next view.
    	if( !isCobaMode )
    	{
	    	schedule.registerSpecialAppear( 1000, new Runnable()
	    	{
				@Override
				public void run() 
				{
					showBoss();
					
					SoundGallery.playMusic( R.raw.gameplay );
				}
			} );
    	}
    	else
    	{
    		schedule.registerSpecialAppear( 1000, new Runnable() {
				
				@Override
				public void run()
				{
					showBoss();					
				}
			} );
    		
    		schedule.registerSpecialAppear( 20000, new Runnable() {
				
				@Override
				public void run()
				{
					MaruManager.showNextView();
				}
			} );
    	}
	}

	@Override
	public void onSlash( ArrayList< Point > items )
	{
		// Each point in the slash is tested only against nearLayer; ninjas in the other layers and
		// the boss are hit through onDown instead.
		for( int i = 0; i < items.size(); i ++ )
		{
			Point point = items.get( i );
			handleSlash( point, nearLayer );
		}
	}
	
	@Override
	public void setAfterSmashed( boolean isAfterSmashed )
	{
		// Passes on the three ninja layers; bossLayer is not included.
		setAfterSmashed( isAfterSmashed, farLayer, dibelakangPagura, nearLayer );
	}
}
