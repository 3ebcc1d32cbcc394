/*
 * Builds the shared Paint objects used to draw text and images, and offers factory methods that
 * return new text paints. initialize fills every static field, one brace block per paint, and each
 * text paint takes its typeface from FontGallery by asset key. FontGallery.initialize must already
 * have run, because getFont reads its map directly and would throw on a null map. A font that was
 * not loaded comes back as null, which leaves that paint on the default typeface. Calling
 * initialize again replaces each field with a new Paint, so references taken earlier keep their
 * old settings.
 */
package com.meldario.majumaru.gallery;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;

public class PaintGallery {
	/**
	 * Every field stays null until initialize runs.
	 */
	public static Paint		blackSolidPaint, narratorPaint;
	public static Paint		blackSolidBoldPaint;
	public static Paint		scoreRightAlignPaint;
	public static Paint		scoreRightAlignRedPaint;
	public static Paint		scoreRightAlignUnderlinePaint;
	public static Paint		whiteSolidPaint, whiteText15;
	public static Paint		whiteSoftPaint;
	public static Paint		shadowPaint;
	public static Paint		greenSolidPaint;
	public static Paint		tulisanRank;
	public static Paint		creditFont;
	public static Paint		gameOverFont;
	public static Paint		loadingFont;
	public static Paint solidStory;
	public static Paint darkStory;
	public static Paint tambahanArif;
	public static Paint ianto;
	public static Paint whiteTimelessBoldPaint;
	public static Paint clockFont;
	public static Paint clockFontSmall;
	public static Paint clockFontSmallRed;
	public static Paint playerFontSmall;
	public static Paint enemyFontSmall;
	public static Paint BPreplay15;
	public static Paint VTC18;
	public static Paint BPreplayRedScoreBrd;
	
	public static void initialize(){
		
		{
			// Opaque black filled text at 20. setARGB takes alpha first, so 255,0,0,0 is fully
			// opaque black, and text sizes are raw pixels.
			PaintGallery.blackSolidPaint = new Paint();
			PaintGallery.blackSolidPaint.setTypeface(FontGallery.getFont("font/tahoma.ttf"));
			PaintGallery.blackSolidPaint.setARGB(255, 0, 0, 0);
			PaintGallery.blackSolidPaint.setStyle(Style.FILL);
			PaintGallery.blackSolidPaint.setAntiAlias(true);
			PaintGallery.blackSolidPaint.setTextSize(20);
		}

		{
			// Same face and color as blackSolidPaint, but smaller at 16.
			PaintGallery.narratorPaint = new Paint();
			PaintGallery.narratorPaint.setTypeface(FontGallery.getFont("font/tahoma.ttf"));
			PaintGallery.narratorPaint.setARGB(255, 0,0,0);
			PaintGallery.narratorPaint.setStyle(Style.FILL);
			PaintGallery.narratorPaint.setAntiAlias(true);
			PaintGallery.narratorPaint.setTextSize(16);
		}
		
		{
			// Bold face key at 18, otherwise like blackSolidPaint.
			PaintGallery.blackSolidBoldPaint = new Paint();
			PaintGallery.blackSolidBoldPaint.setTypeface(FontGallery.getFont("font/tahomabd.ttf"));
			PaintGallery.blackSolidBoldPaint.setARGB(255, 0, 0, 0);
			PaintGallery.blackSolidBoldPaint.setStyle(Style.FILL);
			PaintGallery.blackSolidBoldPaint.setAntiAlias(true);
			PaintGallery.blackSolidBoldPaint.setTextSize(18);
		}

		{
			// Right alignment makes the x passed to drawText the right edge of the text, so
			// numbers of different widths end on the same x.
			PaintGallery.scoreRightAlignPaint = new Paint();
			PaintGallery.scoreRightAlignPaint.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			PaintGallery.scoreRightAlignPaint.setARGB(255, 0, 0, 0);
			PaintGallery.scoreRightAlignPaint.setStyle(Style.FILL);
			PaintGallery.scoreRightAlignPaint.setAntiAlias(true);
			PaintGallery.scoreRightAlignPaint.setTextSize(18);
			PaintGallery.scoreRightAlignPaint.setTextAlign(Paint.Align.RIGHT);
		}

		{
			// Opaque red (255,255,0,0), smaller at 14, with the same right alignment.
			PaintGallery.scoreRightAlignRedPaint = new Paint();
			PaintGallery.scoreRightAlignRedPaint.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			PaintGallery.scoreRightAlignRedPaint.setARGB(255, 255, 0, 0);
			PaintGallery.scoreRightAlignRedPaint.setStyle(Style.FILL);
			PaintGallery.scoreRightAlignRedPaint.setAntiAlias(true);
			PaintGallery.scoreRightAlignRedPaint.setTextSize(14);
			PaintGallery.scoreRightAlignRedPaint.setTextAlign(Paint.Align.RIGHT);
		}

		{
			// Matches scoreRightAlignPaint, plus an underline drawn by the paint itself.
			PaintGallery.scoreRightAlignUnderlinePaint = new Paint();
			PaintGallery.scoreRightAlignUnderlinePaint.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			PaintGallery.scoreRightAlignUnderlinePaint.setARGB(255, 0, 0, 0);
			PaintGallery.scoreRightAlignUnderlinePaint.setStyle(Style.FILL);
			PaintGallery.scoreRightAlignUnderlinePaint.setAntiAlias(true);
			PaintGallery.scoreRightAlignUnderlinePaint.setTextSize(18);
			PaintGallery.scoreRightAlignUnderlinePaint.setTextAlign(Paint.Align.RIGHT);
			PaintGallery.scoreRightAlignUnderlinePaint.setUnderlineText(true);
		}
		
		{
			// Color.WHITE is opaque white, the same as the setARGB(255,255,255,255) used in other
			// blocks.
			PaintGallery.whiteSolidPaint = new Paint();
			PaintGallery.whiteSolidPaint.setTypeface(FontGallery.getFont("font/tahoma.ttf"));
			PaintGallery.whiteSolidPaint.setStyle(Style.FILL);
			PaintGallery.whiteSolidPaint.setColor(Color.WHITE);
			PaintGallery.whiteSolidPaint.setAntiAlias(true);
			PaintGallery.whiteSolidPaint.setTextSize(20);
		}

		{
			// Matches whiteSolidPaint at size 15.
			PaintGallery.whiteText15 = new Paint();
			PaintGallery.whiteText15.setTypeface(FontGallery.getFont("font/tahoma.ttf"));
			PaintGallery.whiteText15.setStyle(Style.FILL);
			PaintGallery.whiteText15.setColor(Color.WHITE);
			PaintGallery.whiteText15.setAntiAlias(true);
			PaintGallery.whiteText15.setTextSize(15);
		}

		{
			// No typeface or size is set. Alpha 100 of 255 is about 39 percent, so this is a
			// see-through white for shapes or bitmaps.
			PaintGallery.whiteSoftPaint = new Paint();
			PaintGallery.whiteSoftPaint.setAntiAlias(true);
			PaintGallery.whiteSoftPaint.setARGB(100, 255, 255, 255);
		}
		
		{
			PaintGallery.shadowPaint = new Paint();
			// The literal is ARGB: alpha 0x4f, which is 79 of 255 or about 31 percent, over black.
			// Anti-aliasing is left off.
			PaintGallery.shadowPaint.setColor(0x4f000000);
		}
		
		{
			PaintGallery.greenSolidPaint = new Paint();
			// Opaque green with the default fill style and no anti-aliasing.
			PaintGallery.greenSolidPaint.setColor(Color.GREEN);
		}
		
		{
			PaintGallery.tulisanRank = new Paint();
			PaintGallery.tulisanRank.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			// 0xFF000000 is opaque black; size 19 with the default left alignment.
			PaintGallery.tulisanRank.setColor(0xFF000000);
			PaintGallery.tulisanRank.setAntiAlias(true);
			PaintGallery.tulisanRank.setTextSize(19);
		}
		
		{
			PaintGallery.creditFont = new Paint();
			PaintGallery.creditFont.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			// Opaque black at 25.
			PaintGallery.creditFont.setColor(0xFF000000);
			PaintGallery.creditFont.setAntiAlias(true);
			PaintGallery.creditFont.setTextSize(25);
		}
		
		{
			PaintGallery.gameOverFont = new Paint();
			PaintGallery.gameOverFont.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			// Opaque white at 25, otherwise the same as creditFont.
			PaintGallery.gameOverFont.setColor(0xFFFFFFFF);
			PaintGallery.gameOverFont.setAntiAlias(true);
			PaintGallery.gameOverFont.setTextSize(25);
		}

		{
			PaintGallery.loadingFont = new Paint();
			// White at 22, with the face key that VTC18 and fontVTC also use.
			PaintGallery.loadingFont.setTypeface(FontGallery.getFont("font/VTCKomixationRegular.ttf"));
			PaintGallery.loadingFont.setColor(Color.WHITE);
			PaintGallery.loadingFont.setAntiAlias(true);
			PaintGallery.loadingFont.setTextSize(22);
		}

		{
			PaintGallery.solidStory = new Paint();
			// Only alpha is set, and 255 is already a new Paint's alpha, so bitmaps drawn with it
			// are fully opaque.
			PaintGallery.solidStory.setAlpha(255);
		}

		{
			PaintGallery.darkStory = new Paint();
			// LightingColorFilter scales each RGB channel by the matching channel of the first
			// color over 255, then adds the second. A channel of 200 becomes 200*127/255, about
			// 99, so drawn bitmaps come out roughly half as bright with alpha untouched.
			ColorFilter filter = new LightingColorFilter(0xff7f7f7f, 0x00000000);
			PaintGallery.darkStory.setColorFilter(filter);
		}
		
		{
			PaintGallery.tambahanArif = new Paint();
			PaintGallery.tambahanArif.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			PaintGallery.tambahanArif.setARGB(255, 255, 255, 255);
			PaintGallery.tambahanArif.setStyle(Style.FILL);
			// Shadow radius 2 with zero offset spreads an even black halo around each white glyph
			// rather than a cast shadow.
			PaintGallery.tambahanArif.setShadowLayer(2, 0, 0, 0xFF000000);
			PaintGallery.tambahanArif.setAntiAlias(true);
			PaintGallery.tambahanArif.setTextAlign(Align.LEFT);
			PaintGallery.tambahanArif.setTextSize(31);
		}
		
		{
			PaintGallery.ianto = new Paint();
			PaintGallery.ianto.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			// Opaque black at 18.
			PaintGallery.ianto.setColor(0xFF000000);
			PaintGallery.ianto.setAntiAlias(true);
			PaintGallery.ianto.setTextSize(18);
		}
		
		{
			PaintGallery.whiteTimelessBoldPaint = new Paint();
			// White at 14, with a bold face key used only here.
			PaintGallery.whiteTimelessBoldPaint.setTypeface(FontGallery.getFont("font/Timeless-Bold.ttf"));
			PaintGallery.whiteTimelessBoldPaint.setARGB(255, 255, 255, 255);
			PaintGallery.whiteTimelessBoldPaint.setStyle(Style.FILL);
			PaintGallery.whiteTimelessBoldPaint.setAntiAlias(true);
			PaintGallery.whiteTimelessBoldPaint.setTextSize(14);
		}
		
		{
			PaintGallery.clockFont = new Paint();
			PaintGallery.clockFont.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			// Opaque red at 25.
			PaintGallery.clockFont.setColor(0xFFFF0000);
			PaintGallery.clockFont.setAntiAlias(true);
			PaintGallery.clockFont.setTextSize(25);
		}
		{
			PaintGallery.clockFontSmall = new Paint();
			PaintGallery.clockFontSmall.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			// Black at 15; clockFontSmallRed below differs only in color.
			PaintGallery.clockFontSmall.setColor(0xFF000000);
			PaintGallery.clockFontSmall.setAntiAlias(true);
			PaintGallery.clockFontSmall.setTextSize(15);
		}
		
		{
			PaintGallery.clockFontSmallRed = new Paint();
			PaintGallery.clockFontSmallRed.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			PaintGallery.clockFontSmallRed.setColor(0xFFFF0000);
			PaintGallery.clockFontSmallRed.setAntiAlias(true);
			PaintGallery.clockFontSmallRed.setTextSize(15);
		}
		
		{
			PaintGallery.playerFontSmall =new Paint();
			PaintGallery.playerFontSmall.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			// 0xFF0000FF is opaque blue at 25; enemyFontSmall below is the same paint in red.
			PaintGallery.playerFontSmall.setColor(0xFF0000FF);
			PaintGallery.playerFontSmall.setAntiAlias(true);
			PaintGallery.playerFontSmall.setTextSize(25);
		}
		
		{
			PaintGallery.enemyFontSmall = new Paint();
			PaintGallery.enemyFontSmall.setTypeface(FontGallery.getFont("font/nuku1.ttf"));
			PaintGallery.enemyFontSmall.setColor(0xFFFF0000);
			PaintGallery.enemyFontSmall.setAntiAlias(true);
			PaintGallery.enemyFontSmall.setTextSize(25);
		}

		{
			PaintGallery.BPreplay15 = new Paint();
			// Black at 15, in the face that the fontBPreplay factories also use.
			PaintGallery.BPreplay15.setTypeface(FontGallery.getFont("font/BPreplayBoldItalics.otf"));
			PaintGallery.BPreplay15.setARGB(255, 0, 0, 0);
			PaintGallery.BPreplay15.setStyle(Style.FILL);
			PaintGallery.BPreplay15.setAntiAlias(true);
			PaintGallery.BPreplay15.setTextSize(15);
		}
		
		{
			PaintGallery.VTC18 = new Paint();
			// Black at 18, in the face that fontVTC also uses.
			PaintGallery.VTC18.setTypeface(FontGallery.getFont("font/VTCKomixationRegular.ttf"));
			PaintGallery.VTC18.setARGB(255, 0, 0, 0);
			PaintGallery.VTC18.setStyle(Style.FILL);
			PaintGallery.VTC18.setAntiAlias(true);
			PaintGallery.VTC18.setTextSize(18);
		}
		{
		PaintGallery.BPreplayRedScoreBrd = new Paint();
		PaintGallery.BPreplayRedScoreBrd.setTypeface(FontGallery.getFont("font/BPreplayBoldItalics.otf"));
		PaintGallery.BPreplayRedScoreBrd.setARGB(255, 255, 255, 255);
		PaintGallery.BPreplayRedScoreBrd.setStyle(Style.FILL);
		// White right-aligned text at 17, with a radius 2 shadow in an opaque color and no offset.
		PaintGallery.BPreplayRedScoreBrd.setShadowLayer(2, 0, 0, 0xFF263230);
		PaintGallery.BPreplayRedScoreBrd.setAntiAlias(true);
		PaintGallery.BPreplayRedScoreBrd.setTextAlign(Align.RIGHT);
		PaintGallery.BPreplayRedScoreBrd.setTextSize(17);
		}
	}

	/**
	 * Each call returns a new Paint of black filled text at the given size, so a caller can change
	 * it without touching the shared fields.
	 */
	public static Paint fontBPreplay(int sizeFont){
		Paint paint;
		paint = new Paint();
		paint.setTypeface(FontGallery.getFont("font/BPreplayBoldItalics.otf"));
		paint.setARGB(255, 0, 0, 0);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize(sizeFont);
		
	return paint;
	}
	
	/**
	 * The second argument is used as a full ARGB color, so it needs its alpha byte. Passing
	 * 0xFF0000 gives alpha 0, and the text would not show.
	 */
	public static Paint fontBPreplay(int sizeFont, int result){
		Paint paint;
		paint = new Paint();
		paint.setTypeface(FontGallery.getFont("font/BPreplayBoldItalics.otf"));
		paint.setColor(result);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize(sizeFont);
		
	return paint;
	}

	/**
	 * Align.RIGHT or Align.CENTER makes the drawText x the right edge or the middle of the text;
	 * color follows the same alpha rule as above.
	 */
	public static Paint fontBPreplay(int sizeFont, int color, Align align){
		Paint paint;
		paint = new Paint();
		paint.setTypeface(FontGallery.getFont("font/BPreplayBoldItalics.otf"));
		paint.setColor(color);
		paint.setTextAlign(align);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize(sizeFont);
		
	return paint;
	}

	/**
	 * Black filled text at the given size, as in fontBPreplay(int) but with the other face key.
	 */
	public static Paint fontVTC(int sizeFont){
		Paint paint;
		paint = new Paint();
		paint.setTypeface(FontGallery.getFont("font/VTCKomixationRegular.ttf"));
		paint.setARGB(255, 0, 0, 0);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize(sizeFont);
		
	return paint;
	}
	
	/**
	 * The color must carry alpha here too, for example Color.WHITE rather than 0xFFFFFF.
	 */
	public static Paint fontVTC(int sizeFont, int color){
		Paint paint;
		paint = new Paint();
		paint.setTypeface(FontGallery.getFont("font/VTCKomixationRegular.ttf"));
		paint.setColor(color);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize(sizeFont);
		
	return paint;
	}
	
}
