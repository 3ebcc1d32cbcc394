package com.meldario.majumaru.text;

import com.meldario.majumaru.General;
import com.meldario.majumaru.enemy.MovingObject;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.gallery.PaintGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.modifier.BlinkModifier;

/**
 * Story page with an optional header, content text and a kunai cursor that blinks once the text is
 * complete.
 */
public class StoryDialog
{
	TextContainer header;
	TextContainer content;
	
	MovingObject cursor;
	
	int charCounter;
	int charCount;
	boolean isFirstDraw = true;
	
	boolean isFinish;
	boolean isWithoutHeader = false;
	
	long lastUpdateTime = -1;
	long idleTime = 0;
	
	String contentText;
	
	Runnable firstDrawRunnable;
	
	/**
	 * 
	 * @param headerContent : isi header
	 * @param content : isi konten
	 * @param firstDrawRunnable : tugas yang akan terjadi di dalam onDraw pertama kali dipanggil
	 */
	public StoryDialog(String headerContent, String content, Runnable firstDrawRunnable)
	{
		header = new TextContainer(33, 260, 363, 15, headerContent, PaintGallery.blackSolidBoldPaint);
		cursor = new MovingObject (new MaruAnimatedSprite(ImageGallery.getBitmap("image/common/blinking-kunai.png"), 1, 1));
		// The cursor stays hidden until setCursor moves it to the end of the text.
		cursor.setPosition(300, 285); // set position here.
		cursor.setVisible(false);
		
		this.content = new TextContainer(33, 280, 350, 17,
										 content, PaintGallery.blackSolidPaint);
		this.content.setCharCounter(0);
		
		this.contentText = content;
		charCount = this.contentText.length();
		
		this.firstDrawRunnable = firstDrawRunnable;
		
		isWithoutHeader = false;
	}
	
	/**
	 * 
	 * @param content : isi konten
	 * @param firstDrawRunnable : tugas yang akan terjadi di dalam onDraw pertama kali dipanggil
	 */
	public StoryDialog(String content, Runnable firstDrawRunnable)
	{
		// No setCharCounter(0) here. The container defaults to full length, so narrator text is
		// shown whole at once.
		cursor = new MovingObject (new MaruAnimatedSprite(ImageGallery.getBitmap("image/common/blinking-kunai.png"), 1, 1));
		
		this.content = new TextContainer(30, 265, 350, 16,
										 content, PaintGallery.narratorPaint);
		this.cursor.setPosition(300, 285);
		this.cursor.setVisible(false);
		
		this.contentText = content;
		charCount = this.contentText.length();
		
		this.firstDrawRunnable = firstDrawRunnable;
	
		isWithoutHeader = true;
	}
	
	public void onDraw()
	{
		// firstDrawRunnable runs only once, on the first onDraw. Null is allowed.
		if (isFirstDraw)
		{
			if (firstDrawRunnable != null) {
				firstDrawRunnable.run();
			}
			isFirstDraw = false;
		}
		
		if (!isWithoutHeader) {
			this.header.onDraw();
		}
		this.content.onDraw();
		this.cursor.onDraw();
	}
	
	public void onUpdate()
	{
		// Only headered dialogs reveal text over time. Narrator dialogs stay unfinished until
		// forceFinish.
		if (!isWithoutHeader) {
			if (lastUpdateTime == -1)
			{
				lastUpdateTime = General.currentTimeMillis;
			}
			
			idleTime += General.currentTimeMillis - lastUpdateTime;
			lastUpdateTime = General.currentTimeMillis;
			
			// sekian milidetik buat 1 huruf nongol, bisa juga di baca sebagai 'kecepatan bicara'
			// kalau di ganti 30, kira - kira 33 huruf perdetik
			// kalau di ganti 100, kira - kira 10 huruf perdetik
			if (!isFinish && idleTime >= 50)
			{
				idleTime -= 50;
				charCounter++;
			
				if (charCounter > charCount)
				{
					charCounter = charCount;
					isFinish = true;
					
					// set cursor di ujung.
					setCursor();
				}
				
				content.setCharCounter(charCounter);
			}
			cursor.onUpdate();
		}
	}
	
	private void setCursor()
	{
		this.cursor.setVisible(true);
		this.cursor.setPosition(content.getCursorLocation());
		// Clearing first stops blink modifiers from piling up if this runs again.
		this.cursor.clearModifiers();
		this.cursor.addModifier(new BlinkModifier(0, 0, 200, 1000000000));
	}
	
	/**
	 * jangan di anggep jumlah yang udah di tulis dialognya tapi tulisannya sudah full.
	 */
	public void forceFinish()
	{
		charCounter = charCount;
		content.setCharCounter(charCounter);
		isFinish = true;
		
		if (!isWithoutHeader) {
			// set cursor di ujung.
			setCursor();
		}
	}
}
