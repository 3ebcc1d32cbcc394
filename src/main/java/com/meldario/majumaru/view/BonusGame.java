/*
 * Shows the bonus-game picker: it loads its image folders, stacks two option images in a column,
 * and places a highlight, a title, a description dialog, and play and back buttons. A touch on an
 * option stores that choice in pointing, moves the highlight onto it and swaps the title and
 * description text. Play then reads pointing to pick the next view. Back clears the view stack and
 * queues the menu views again.
 */
package com.meldario.majumaru.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.meldario.majumaru.General;
import com.meldario.majumaru.MaruManager;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.text.Dialog;

import java.util.ArrayList;

public class BonusGame extends View
{
	/**
	 * Values for pointing; SURVIVAL_MODE and DUEL_MODE minus one are the indexes of their images
	 * in bonusGames.
	 */
	private final int COMING_SOON = 0;
	private final int SURVIVAL_MODE = 1;
	private final int DUEL_MODE = 2;
	
	private Dialog desc;
	private MaruBitmap background, play, back, select;
	private ArrayList<MaruBitmap> bonusGames;
	private String TheTitle;
	private int theY;
	private Paint fontText;
	private boolean locked , loopAndLoop;
	/**
	 * Starts at COMING_SOON, so play does nothing until an option has been touched.
	 */
	private int pointing;
	
	boolean storySelect, survivalSelect = false;
	@Override
	public void initialize()
	{
		// Other cached assets are dropped before this screen's folders load, which keeps only
		// loading and main-menu images alongside them.
		ImageGallery.clearAllAssetExceptLoadingAndMainMenu();
		ImageGallery.initialize( "image/Bonus_Game" );
		ImageGallery.initialize( "image/Common_File" );
		pointing = COMING_SOON;
		TheTitle = "Bonus Game";
		fontText = PaintGallery.fontBPreplay( 14 );
		desc = new Dialog( "Welcome to the Bonus game, please select which type of game you want to play?", 302, 208, 167, 19, fontText );
		desc.setVisible( true );
		background = new MaruBitmap( ImageGallery.getBitmap( "image/Bonus_Game/bg.jpg" ) );
		bonusGames = new ArrayList<MaruBitmap>();
		bonusGames.add( new MaruBitmap( ImageGallery.getBitmap( "image/Bonus_Game/survival-unselect.png" ) ) );
		bonusGames.add( new MaruBitmap( ImageGallery.getBitmap( "image/Bonus_Game/duel-unselect.png" ) ) );
		// Options sit 65 units apart in one column: index 0 at (47, 42), index 1 at (47, 107).
		for ( int i = 0; i < bonusGames.size(); i++ )
		{
			bonusGames.get( i ).setPosition( 47, 42 + ( i * 65 ) );
		}
		play = new MaruBitmap( ImageGallery.getBitmap( "image/Common_File/play.png" ) );
		play.setPosition( 294, 276 );
		back = new MaruBitmap( ImageGallery.getBitmap( "image/Common_File/back.png" ) );
		back.setPosition( 385, 276 );
		select = new MaruBitmap( ImageGallery.getBitmap( "image/Bonus_Game/select.png" ) );
		// Parked far off screen so no highlight shows until an option is chosen.
		select.setPosition( 5000, 5000 );
		onReset();
	}
	
	@Override
	public void onUpdate()
	{
		desc.onUpdate();
	}
	
	@Override
	public void onDraw()
	{
		// The highlight is drawn after the option images so it lies on top of them; the title,
		// dialog and buttons are drawn above both.
		General.canvas.drawColor( Color.BLACK );
		background.onDraw();
		for ( int i = 0; i < bonusGames.size(); i++ )
		{
			bonusGames.get( i ).onDraw();
		}
		select.onDraw();
		General.canvas.drawText( TheTitle, 288, 190, PaintGallery.fontVTC( 17 ) );
		desc.onDraw();
		play.onDraw();
		back.onDraw();
	}
	
	@Override
	public void onReset()
	{

	}
	
	@Override
	public void onDown( MotionEvent event )
	{
		// Screen pixels are divided by the display ratios to get design-space coordinates, the
		// same units setPosition uses, so the hit tests line up on any screen size.
		int x = ( int ) ( event.getX() / General.widthRatio );
		int y = ( int ) ( event.getY() / General.heightRatio );
		
		if(play.isInside( x, y ))
		{
			// Survival hands setup to the manager's survival setting before showing the next view;
			// Duel queues a SelectDuel view first.
			switch ( pointing )
			{
			case COMING_SOON:
				break;
			case SURVIVAL_MODE:
				General.maruManager.newSurvivalSetting();
				MaruManager.showNextView();
				break;
			case DUEL_MODE:
				MaruManager.setNextView( new SelectDuel() );
				MaruManager.showNextView();
				break;
			}
		}
		else if(back.isInside( x, y ))
		{
			// After the stack is cleared, a loading view is queued, the menu image folders are
			// loaded, and SelectGame and then the main menu are queued in that order.
			MaruManager.clearViews();
			MaruManager.setNextView( new LoadingView() );
			ImageGallery.initialize( "image/commonmenu" );
			ImageGallery.initialize( "image/Menu_Utama" );
			ImageGallery.initialize( "image/Common_File" );
			ImageGallery.initialize( "image/Select_Mode" );
			ImageGallery.initialize( "image/Option" );
			ImageGallery.initialize( "image/High_Score" );
			ImageGallery.initialize( "image/Credit" );
			View main = new MainMenusView();
			MaruManager.setNextView( new SelectGame());
			MaruManager.setNextView( main );
			MaruManager.showNextView();
		}
		else if(bonusGames.get( SURVIVAL_MODE - 1 ).isInside( x, y ) && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			pointing = SURVIVAL_MODE;
			select.setPosition( bonusGames.get( SURVIVAL_MODE - 1 ).getX(), bonusGames.get( SURVIVAL_MODE - 1 ).getY() );
			TheTitle = "Survival";
			desc.setText( "Clashing and surviving endless wave of bad ninjas and see how many you beat!", fontText );
		}
		else if(bonusGames.get( DUEL_MODE - 1 ).isInside( x, y ) && event.getAction() == MotionEvent.ACTION_DOWN)
		{
			pointing = DUEL_MODE;
			select.setPosition( bonusGames.get( DUEL_MODE - 1 ).getX(), bonusGames.get( DUEL_MODE - 1 ).getY() );
			TheTitle = "Duel";
			desc.setText( "Face the bosses you beat in Story Mode one on one and strike faster than they do!", fontText );
		}
	}
}
