/*
 * Plays animated credit pages: a background, a figure that fades in, a panel and four text
 * dialogs, each revealed after a sprite sweeps across its row. Each sweep's onFinish callback
 * marks its row done and starts the next sweep, so the rows appear in order. phase1 is true while
 * a chain runs, and taps outside the back button are ignored then. Once a chain ends, a tap raises
 * count and phase builds page 1 or page 2 with new text and a new chain. initialize must run
 * before onReset, because onReset uses the paint and sprites created there.
 */
package com.meldario.majumaru.view;

import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.modifier.IdleModifier;
import com.meldario.majumaru.modifier.MoveModifier;
import com.meldario.majumaru.text.Dialog;

public class CreditView extends View
{
	MaruBitmap background , creditsPanel , backButton;
	Dialog artis , programmer , business , produser;
	MovingObject piaw1 , piaw2 , piaw3 , piaw4 , kunoichi;
	/**
	 * phase1 is true while a sweep chain runs; the last onFinish of a chain clears it.
	 */
	boolean phase1 , phase2 , once;
	/**
	 * Each flag turns true when its row's sweep finishes, which lets onUpdate advance the matching
	 * dialog.
	 */
	boolean isSudahPiaw1 , isSudahPiaw2 , isSudahPiaw3 , isSudahPiaw4;
	Paint paint;
	/**
	 * Count of pages shown after the first; each tap once a chain has ended adds one and passes it
	 * to phase.
	 */
	int count = 0;
	
	@Override
	public void initialize()
	{
		Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
		background = new MaruBitmap( ImageGallery.getBitmap( "image/mainmenu/credits-bg.jpg" ) );
		creditsPanel = new MaruBitmap( ImageGallery.getBitmap( "image/mainmenu/credits.png" ) );		
		piaw1 = new MovingObject( new MaruAnimatedSprite( ImageGallery.getBitmap( "image/mainmenu/piaow.png" ), 1, 2 ) );
		piaw2 = new MovingObject( new MaruAnimatedSprite( ImageGallery.getBitmap( "image/mainmenu/piaow.png" ), 1, 2 ) );
		piaw3 = new MovingObject( new MaruAnimatedSprite( ImageGallery.getBitmap( "image/mainmenu/piaow.png" ), 1, 2 ) );
		piaw4 = new MovingObject( new MaruAnimatedSprite( ImageGallery.getBitmap( "image/mainmenu/piaow.png" ), 1, 2 ) );
		kunoichi = new MovingObject( new MaruAnimatedSprite( ImageGallery.getBitmap( "image/mainmenu/kunoichi.png" ), 1, 1 ) );
		kunoichi.setPosition( 240, 0 );
		paint = new Paint();
		// The figure's transparency comes only from this paint's alpha, which the modifiers set in
		// onReset.
		paint.setAntiAlias( false );
		backButton = new MaruBitmap( ImageGallery.getBitmap( "image/mainmenu/back.png" ) );
		backButton.setScale( 0.6f );
		artis = new Dialog("CHAR & BG ARTISTS: JOHN DOE JAY SAM ROE", 45, 75, 220, 21);
		programmer = new Dialog( "PROGRAMMER: KIM LEE" , 45, 150, 140, 21);
		business = new Dialog("BUSINESS: PAT SMITH", 45, 205, 150, 21);
		produser = new Dialog("EXECUTIVE         PRODUCER:           MAX STONE", 45, 260, 200, 21);
		artis.setVisible( true );
		programmer.setVisible( true );
		business.setVisible( true );
		produser.setVisible( true );
		// Taps stay blocked until the chain started in onReset ends.
		phase1 = true;
		Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
	}
	
	@Override
	public void onDraw()
	{
		background.onDraw();
		// Drawn with the alpha-driven paint so it fades in, while the other items draw at full
		// opacity.
		kunoichi.onDraw(paint);
		creditsPanel.onDraw();
		artis.onDraw();
		programmer.onDraw();
		business.onDraw();
		produser.onDraw();
		piaw1.onDraw();
		piaw2.onDraw();
		piaw3.onDraw();
		piaw4.onDraw();
		backButton.onDraw();
	}
	
	@Override
	public void onUpdate()
	{
		kunoichi.onUpdate();
		// In both branches only dialogs whose sweep has finished are updated, so each line's text
		// advances only after its sprite has passed.
		if( !phase1 && !isSudahPiaw4 )
		{
			if(isSudahPiaw1)
				artis.onUpdate();
			if(isSudahPiaw2)
				programmer.onUpdate();
			if(isSudahPiaw3)
				business.onUpdate();
			if(isSudahPiaw4)
				produser.onUpdate();
		}
		else
		{
			if(isSudahPiaw1)
				artis.onUpdate();
			if(isSudahPiaw2)
				programmer.onUpdate();
			if(isSudahPiaw3)
				business.onUpdate();
			if(isSudahPiaw4)
				produser.onUpdate();
		}
		// Sprites update every frame so their move modifiers keep advancing.
		piaw1.onUpdate();
		piaw2.onUpdate();
		piaw3.onUpdate();
		piaw4.onUpdate();
	}
	
	@Override
	public void onReset()
	{
		Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
		// The figure starts invisible, moves from x 280 to 240 over 5000 while alpha rises to 30,
		// then holds for 8000 while alpha goes from 30 to 250; for example, factor 0.5 during the
		// hold gives 110 + 30 = 140.
		paint.setAlpha( 0 );
		kunoichi.clearModifiers();
		kunoichi
		.addModifier(new MoveModifier(280, 0, 240, 0, 5000) {
			@Override
			public void onPercent(float factor) {
				paint.setAlpha((int) (30 * factor));
			}
		})
		.addModifier(new IdleModifier(8000) {
			@Override
			public void onPercent(float factor) {
				paint.setAlpha((int) (220 * factor) + 30);
			}
		});
		// All sprites start off screen and only piaw1 stays visible, so the first sweep alone is
		// seen.
		piaw1.setPosition( 5000 , 5000 );
		piaw2.setPosition( 5000 , 5000 );
		piaw3.setPosition( 5000 , 5000 );
		piaw4.setPosition( 5000 , 5000 );
		piaw2.setVisible( false );
		piaw3.setVisible( false );
		piaw4.setVisible( false );
		piaw1.mas.animate(50l);
		// Each sweep moves from x 500 to 0 along its row (y 50, 125, 185, 240) over 800. Its
		// onFinish marks the row done, stops the animation on frame 0, and shows and starts the
		// next sprite. The fourth one clears phase1 so taps count again.
		piaw1
		.addModifier( new MoveModifier( 500 , 50 , 0 , 50 , 800 )
		{
			@Override
			public void onFinish()
			{
				Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
				isSudahPiaw1 = true;
				piaw1.mas.setAnimate(false);
				piaw1.setFrame( 0 );
				piaw2.setVisible( true );
				piaw2.mas.animate(50l);
				piaw2
				.addModifier( new MoveModifier( 500 , 125 , 0 , 125 , 800 )
				{
					@Override
					public void onFinish()
					{
						Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
						isSudahPiaw2 = true;
						piaw2.mas.setAnimate(false);
						piaw2.setFrame( 0 );
						piaw3.setVisible( true );
						piaw3.mas.animate(50l);
						piaw3
						.addModifier( new MoveModifier( 500 , 185 , 0 , 185 , 800 )
						{
							@Override
							public void onFinish()
							{
								Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
								isSudahPiaw3 = true;
								piaw3.mas.setAnimate(false);
								piaw3.setFrame( 0 );
								piaw4.setVisible( true );
								piaw4.mas.animate(50l);
								piaw4
								.addModifier( new MoveModifier( 500 , 240 , 0 , 240 , 800 )
								{
									@Override
									public void onFinish()
									{
										Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
										isSudahPiaw4 = true;
										piaw4.mas.setAnimate(false);
										piaw4.setFrame( 0 );
										phase1 = false;
										Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
									}
								});
							}
						});
					}
				});
			}
		});
		Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
	}
	
	@Override
	public void onDown(MotionEvent event)
	{
		Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
		int x = (int)(event.getX()/General.widthRatio);
		int y = (int)(event.getY()/General.heightRatio);
		// Back works even while a chain runs.
		if(backButton.isInside( x , y ))
		{
			MaruManager.showNextView();
		}
		else if(!once)
		{
			// A tap advances only when no sweep chain is running.
			if(!phase1)
			{
				count++;
				phase( count );
			}
		}
	}
	
	/**
	 * A count of 1 or 2 builds that page. A larger count reaches default, where phase1 stays true,
	 * so later taps outside back are ignored.
	 */
	private void phase( int phase )
	{
		// phase1 is set first so taps are blocked while the new chain runs.
		once = false;
		phase1 = true;
		switch( phase )
		{
			case 1:
				// Flags are reset so the new dialogs stay still until their sprites pass.
				isSudahPiaw1 = false;
				isSudahPiaw2 = false;
				isSudahPiaw3 = false;
				isSudahPiaw4 = false;
				business.setVisible( false );
				produser.setVisible( false );
				piaw2.setVisible( false );
				piaw3.setVisible( false );
				piaw4.setVisible( false );
				// The new Dialog objects replace the old ones, so drawing and updating start over
				// with the new text.
				artis = new Dialog("SOUND & MUSIC: LEO BROOK", 45, 75, 220, 21);
				programmer = new Dialog( "GAME DESIGNER: SAM ROE" , 45, 150, 180, 21);
				business = new Dialog("WEB DESIGNER: OMAR FIELD", 45, 210, 200, 21);
				produser = new Dialog("WEB PROGRAMMER: TOM REED", 45, 270, 200, 21);
				artis.setVisible( true );
				programmer.setVisible( true );
				business.setVisible( true );
				produser.setVisible( true );
				piaw1.mas.animate(50l);
				piaw1
				.addModifier( new MoveModifier( 500 , 50 , 0 , 50 , 800 )
				{
					@Override
					public void onFinish()
					{
						Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
						isSudahPiaw1 = true;
						piaw1.mas.setAnimate(false);
						piaw1.setFrame( 0 );
						piaw2.setVisible( true );
						piaw2.mas.animate(50l);
						piaw2
						.addModifier( new MoveModifier( 500 , 125 , 0 , 125 , 800 )
						{
							@Override
							public void onFinish()
							{
								Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
								isSudahPiaw2 = true;
								piaw2.mas.setAnimate(false);
								piaw2.setFrame( 0 );
								piaw3.setVisible( true );
								piaw3.mas.animate(50l);
								piaw3
								.addModifier( new MoveModifier( 500 , 185 , 0 , 185 , 800 )
								{
									@Override
									public void onFinish()
									{
										Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
										isSudahPiaw3 = true;
										piaw3.mas.setAnimate(false);
										piaw3.setFrame( 0 );
										piaw4.setVisible( true );
										piaw4.mas.animate(50l);
										piaw4
										.addModifier( new MoveModifier( 500 , 240 , 0 , 240 , 800 )
										{
											@Override
											public void onFinish()
											{
												Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
												isSudahPiaw4 = true;
												piaw4.mas.setAnimate(false);
												piaw4.setFrame( 0 );
												once = false;
												phase1 = false;
											}
										});
									}
								});
							}
						});
					}
				});
			break;
			case 2:				
				isSudahPiaw1 = false;
				isSudahPiaw2 = false;
				isSudahPiaw3 = false;
				isSudahPiaw4 = false;
				// Page 2 holds one line: the other three dialogs are hidden and only piaw1 sweeps.
				programmer.setVisible( false );
				business.setVisible( false );
				produser.setVisible( false );
				piaw2.setVisible( false );
				piaw3.setVisible( false );
				piaw4.setVisible( false );
				artis = new Dialog("SPECIAL THANKS: RAY HILL NED PARK K. VALE", 45 , 75 , 200 , 21);
				artis.setVisible( true );
				piaw1.mas.animate(50l);
				piaw1
				.addModifier( new MoveModifier( 500 , 50 , 0 , 50 , 800 )
				{
					@Override
					public void onFinish()
					{
						Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
						isSudahPiaw1 = true;
						piaw1.mas.setAnimate(false);
						Log.i( "LOOK_IN_TO_THE_WORLD" , "once : " + once + ", phase1 : " + phase1 );
					}
				});
				// Here phase1 is cleared at once instead of in onFinish, so the next tap is taken
				// even before the sweep ends; that tap reaches default.
				once = false;
				phase1 = false;
			break;
			default:
				
			break;
		}
	}
}
