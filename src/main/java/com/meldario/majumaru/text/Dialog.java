package com.meldario.majumaru.text;

import android.graphics.Paint;

import com.meldario.majumaru.General;
import com.meldario.majumaru.debug.Logcat;
import com.meldario.majumaru.gallery.PaintGallery;

/**
 * Typewriter text. onUpdate reveals one more character for every 100 ms of accumulated time until
 * the whole string is shown.
 */
public class Dialog
{
	TextContainer content;
	
	int charCounter;
	int charCount;
	boolean isFirstDraw = true;
	boolean isFinish;
	boolean isVisible;
	
	long lastUpdateTime = -1;
	long idleTime = 0;
	
	String contentText;
	
	/**
	 * 
	 * @param content : konten dari dialog nya namanya
	 * @param x : posisi x
	 * @param y : posisi y
	 * @param maxWidth : panjang maksimum dari text content nya
	 * @param linePixelInterval : jarak antar baris
	 */
	public Dialog (String content, int x, int y, int maxWidth, int linePixelInterval)
	{
		this.content = new TextContainer(x, y, maxWidth, linePixelInterval,
										 content, PaintGallery.creditFont);
		this.content.setCharCounter(0);
		
		contentText = content;
		charCount = contentText.length();
	}
	
	public Dialog (String content, int x, int y, int maxWidth, int linePixelInterval,
			Paint paint)
	{
		this.content = new TextContainer(x, y, maxWidth, linePixelInterval,
										 content, paint);
		this.content.setCharCounter(0);
		
		contentText = content;
		charCount = contentText.length();
	}
	
	public Dialog (String content, int x, int y, int maxWidth, Paint paint)
	{
		this.content = new TextContainer(x, y, maxWidth, 0, content, paint);
		this.content.setCharCounter(0);
		
		contentText = content;
		charCount = contentText.length();
	}
	
	public void onDraw()
	{
		if (isVisible)
		{
			if (isFirstDraw)
			{
				isFirstDraw = false;
			}
			
			content.onDraw();
		}
	}
	
	public void onDrawTime(String time)
	{
		if (isVisible)
		{
			setText(time);
			forceFinish();
			
			if (isFirstDraw)
			{
				isFirstDraw = false;
			}
			
			content.onDraw();
		}
	}
	
	public void onUpdate()
	{
		// -1 means no earlier update. The first call adds zero elapsed time, so time before
		// showing or before setText does not reveal a burst of characters.
		if (lastUpdateTime == -1)
		{
			lastUpdateTime = General.currentTimeMillis;
		}
		
		idleTime += General.currentTimeMillis - lastUpdateTime;
		lastUpdateTime = General.currentTimeMillis;
		
		// sekian milidetik buat 1 huruf nongol, bisa juga di baca sebagai 'kecepatan bicara'
		// kalau di ganti 30, kira - kira 33 huruf perdetik
		// kalau di ganti 100, kira - kira 10 huruf perdetik
		if (!isFinish && idleTime >= 100)
		{
			// Subtracting keeps the remainder. With idleTime 250 one character appears now and 150
			// carries over. Only one character is added per call, however large the backlog.
			idleTime -= 100;
			charCounter++;
		
			// charCounter has to pass charCount before finishing, so onFinish fires one tick after
			// the last character appears. An empty string finishes on the first tick.
			if (charCounter > charCount)
			{
				charCounter = charCount;
				isFinish = true;
				onFinish();
			}
			
			content.setCharCounter(charCounter);
		}
	}
	
	public void onTimeUpdate(String time)
	{
		setText(time);
		this.onUpdate();
		forceFinish();
	}
	
	/* function template on finish, external usage */
	public void onFinish()
	{
		Logcat.info("finish allready, i'm just a play");
	}
	
	/**
	 * jangan di anggep jumlah yang udah di tulis dialognya tapi tulisannya sudah full. 
	 */
	public void forceFinish()
	{
		charCounter = charCount;
		content.setCharCounter(charCounter);
		isFinish = true;
	}
	
	public void setText(String text)
	{
		// Keeps the old position, width and spacing, but always uses PaintGallery.creditFont.
		// Timing is reset, so the next onUpdate starts a fresh reveal.
		content = new TextContainer(content.x, content.y, content.maxWidth, content.linePixelInterval, text, PaintGallery.creditFont);
		content.setCharCounter(0);
		
		contentText = text;
		charCount = contentText.length();
		
		lastUpdateTime = -1;
		idleTime = 0;
		isFinish = false;
	}
	
	public void setText(String text, Paint paint)
	{
		content = new TextContainer(content.x, content.y, content.maxWidth, content.linePixelInterval, text, paint);
		content.setCharCounter(0);
		
		contentText = text;
		charCount = contentText.length();
		
		lastUpdateTime = -1;
		idleTime = 0;
		isFinish = false;
	}
	
	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}
	
	public boolean getFinish()
	{
		return isFinish;
	}
}
