/*
 * Wraps a string into lines no wider than maxWidth in the given paint, and draws only the first
 * charCounter characters onto General.canvas, one line every linePixelInterval pixels down from y.
 * Callers reveal the text gradually by raising charCounter through setCharCounter, and
 * getCursorLocation gives a point just past the end of the last line.
 */
package com.meldario.majumaru.text;

import android.graphics.Paint;
import android.graphics.Point;

import com.meldario.majumaru.General;

import java.util.ArrayList;

public class TextContainer
{
	ArrayList<String> textInLines;
	public int x;
	public int y;
	public int maxWidth;
	public String textContent;
	public Paint paint;
	public int linePixelInterval;
	
	private int charCounter;
	
	public TextContainer(int x, int y, int maxWidth, int linePixelInterval, String textContent, Paint paint)
	{
		this.x = x;
		this.y = y;
		this.maxWidth = maxWidth;
		this.textContent = textContent;
		this.paint = paint;
		this.linePixelInterval = linePixelInterval;
		
		createTextInLines();
		
		this.charCounter = textContent.length();
	}
	
	/**
	 * Splitting between word, word by word
	 */
	private void createTextInLines()
	{
		textInLines = new ArrayList<String>();
		int counter = 0;
		int length = textContent.length();
		
		String n = textContent;
		String texts[] = n.split(" ");
		
		// Get splitted word
		StringBuffer buf = new StringBuffer();
		String currentWordInLine = "";
		for (int i = 0; i < texts.length; i++)
		{
			if(i != 0 && counter != 0)
			{
				buf.append(" ");
			}
			
			buf.append(texts[i]);
			
			// breakText measures forward and returns how many characters fit in maxWidth, so a
			// count equal to the buffer length means the whole candidate line fits. If "ab cd"
			// fits but "ab cd ef" does not, "ab cd" is stored and "ef" starts the next line.
			int count = paint.breakText(buf.toString(), true, maxWidth, null);
			
			// the whole line still fits into maxWidth
			if(count == buf.length()) {
				counter = count;
				currentWordInLine = buf.toString();
				
				if (i == texts.length - 1) {
					textInLines.add(currentWordInLine);
				}
			}
			else
			{
				// push, then reset
				textInLines.add(currentWordInLine);
				currentWordInLine = texts[i];
				counter = texts[i].length();
				
				buf.delete(0, buf.length());
				buf.append(texts[i]);
				
				if (i == texts.length - 1) {
					textInLines.add(currentWordInLine);
				}
			}
		}
	}

	public void onDraw()
	{
		int counter = 0;
		for(int i = 0; i < this.textInLines.size(); i++)
		{
			// A line is drawn whole while the running total stays within charCounter, and the
			// first line that passes it is cut to the remainder. With lines "ab cd" and "ef" and
			// charCounter 6, the first line is drawn whole, then 7 > 6 gives selisih 1, so only
			// "e" is drawn.
			int gabungan = counter + this.textInLines.get(i).length();
			if (gabungan > this.charCounter)
			{
				int selisih = this.charCounter - counter;
				General.canvas.drawText(textInLines.get(i).substring(0, selisih), x, y + (linePixelInterval * i), paint);
				break;
			}
			else 
			{
				General.canvas.drawText(textInLines.get(i), x, y + (linePixelInterval * i), paint);
				counter = gabungan;
			}
		}
	}
	
	public Point getCursorLocation() {
		// Needs at least one line. The x offset is the summed glyph widths of the last line plus
		// 5, and y is that line's baseline minus 15.
		String lastSentence = textInLines.get(textInLines.size()-1);
		
		float[] widths = new float[lastSentence.length()];
		float sum = 0;
		paint.getTextWidths(lastSentence, widths);
		for (int i = 0; i < widths.length; i++)
		{
			sum += widths[i];
		}
		
		int pos_Y = (int) (this.y + (textInLines.size() - 1) * this.linePixelInterval) - 15;
		int pos_X = this.x + (int) sum + 5;
		
		return new Point(pos_X, pos_Y) ;
	}
	
	public void setCharCounter(int charCounter)
	{
		this.charCounter = charCounter;
	}
	
	public void setText(String text) {
		this.textContent = text;
		createTextInLines();
		this.charCounter = textContent.length();
	}
}
