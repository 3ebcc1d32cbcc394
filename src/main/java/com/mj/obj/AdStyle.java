/*
 * Holds public, mutable styling values for an ad: RGB channels defaulting to 255 with alpha 0,
 * text, margin, padding and scale settings, and labels; visible defaults to false, as an
 * uninitialized boolean field.
 */
package com.mj.obj;

public final class AdStyle{
   public int red = 255;
   public int green = 255;
   public int blue = 255;
   public int alpha = 0;
   public int borderWidth = 0;
   public int cornerRadius = 0;
   public int textSize = 30;
   public int marginLeft = 0;
   public int marginTop = 0;
   public double scaleX = 0;
   public double scaleY = 0;
   public boolean visible;
   public int gravity = 0;
   public String fontName = "";
   public int maxLines = 0;
   public String hint = "";
   public String title = "";
   public String subtitle = "";
   public int paddingLeft = 0;
   public int paddingTop = 0;
   public int paddingRight = 0;
   public int paddingBottom = 0;
}
