/*
 * Base for scripted enemies: a moving object with a health bar, a visibility flag and a one-hit
 * guard. Updates run the inherited logic and then the health bar, and drawing is skipped while the
 * enemy is hidden. The sprite helpers add short-lived effect sprites to the current level, centred
 * on the enemy. The choice between slash, hit, kunai and star effects depends on the enemy's
 * scale.
 */
package com.meldario.majumaru.enemy;

import com.meldario.majumaru.General;
import com.meldario.majumaru.component.HealthBar;
import com.meldario.majumaru.gallery.ImageGallery;
import com.meldario.majumaru.image.MaruAnimatedSprite;
import com.meldario.majumaru.image.MaruBitmap;
import com.meldario.majumaru.image.VolatileSprite;
import com.meldario.majumaru.modifier.IdleModifier;

public class Enemy extends MovingObject
{
	/**
	 * Hint kinds for hintSprite. Only MELEE is tested there; every other value shows the tap hint.
	 */
	public static final int MELEE = 1;
	public static final int RANGE = 2;
	
	protected boolean isFacingLeft;
	public HealthBar healthbar;
	/**
	 * Set when a hit is accepted. While it is true, hit rejects further hits and returns false.
	 */
	public boolean isAfterSmashed;

	/**
	 * Read by onDraw and kept in step with the sprite by setVisible.
	 */
	protected boolean isVisible;
	
	public Enemy(MaruAnimatedSprite mas, int health)
	{
		super(mas);
		healthbar = new HealthBar(mas, health);
		isVisible = true;
	}

	/**
	 * Without a health value, the enemy gets a health bar of 1.
	 */
	public Enemy(MaruAnimatedSprite mas)
	{
		super(mas);
		healthbar = new HealthBar(mas, 1);
		isVisible = true;
	}

    @Override public void onUpdate()    
    {
    	super.onUpdate();
    	
    	healthbar.onUpdate();
    }
    
    public void setAfterSmashed(boolean isAfterSmashed)
    {
    	this.isAfterSmashed = isAfterSmashed;
    }
    
    @Override public void onDraw()
    {
    	if (isVisible)
    	{
    		super.onDraw();
    	}
    }
    
	/**
	 * Returns false without damage while isAfterSmashed is set. Otherwise it sets the flag,
	 * reduces health by damage and calls onDead once the health counter reaches zero or below. An
	 * accepted hit returns true even when it kills.
	 */
	public boolean hit(int damage)
	{
		boolean result = true;
		if (isAfterSmashed) result = false;
		else
		{
			isAfterSmashed = true;
			
			healthbar.decreaseHealth(damage);

	    	if (healthbar.getHealthCounter() <= 0)
	    	{
	    		// deadeded
	    		boolean isNinja = this instanceof Ninja;
	    		
				onDead();
	    	}
		}
		
		return result;
	}
	
    // ------------------
    // VISIBILITY
    @Override public void setVisible(boolean b)
    {
		mas.setVisible(b);
		isVisible = b;
    }
	
    // ------------------
    // DEAD / LIFE
	public boolean isAlive()
	{
		return healthbar.getHealthCounter() > 0;
	}
    
	/**
	 * An empty hook; the death pauses in the subclasses call it when they end.
	 */
	public void onDead() { }
	
	public void hitMeleeSprite(boolean isFacingLeft)
    {
        MaruBitmap bitmap;
        if (isFacingLeft)
        {
        	bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/bacok.png"));
        }
        else
        {
        	bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/bacok-kebalik.png"));
        }
        
        // The effect stays for 1000. Centring example: x 100, sprite width 80 and bitmap width 40
        // give 100 + 40 - 20 = 120.
        final VolatileSprite vos = new VolatileSprite(bitmap, 1000);
        
        float x = getX() + mas.getWidth() / 2.0f - bitmap.getWidth()/2;
        float y = getY() + mas.getHeight() / 2.0f - bitmap.getHeight()/2;
        
        vos.setPosition(x, y);
        
        General.currentLevel.addVotatileSprite(vos);
    }
	
	public void hitMeleeOrRangeSprite(boolean isFacingLeft)
	{
        // At scale 0.9 or above the melee slash is shown; below that, for example at 0.5, the
        // range hit is shown.
        if (getScale() >= 0.9f)
        {
        	hitMeleeSprite(isFacingLeft);
        }
        else
        {
        	hitRangeSprite(isFacingLeft);
        }	
	}
	
    public void hitRangeSprite(boolean isFacingLeft)
    {
        MaruBitmap bitmap;
        bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/hit.png"));
        
        final VolatileSprite vos = new VolatileSprite(bitmap, 1000);
        
        float x = getX() + mas.getWidth() / 2.0f - bitmap.getWidth()/2;
        float y = getY() + mas.getHeight() / 2.0f - bitmap.getHeight()/2;
        
        vos.setPosition(x, y);
       
        // At scale 0.25 or less a kunai sticks at the hit point; above that a star does. Both are
        // offset from the hit sprite's corner.
        if (getScale() <= 0.25)
        {
        	tancepKunaiFar((int)x, (int)y);
        }
        else
        {
        	tancepPiawMiddle ((int)x, (int)y);
        }
        
        
        General.currentLevel.addVotatileSprite(vos);
    }
    
    private void tancepKunaiFar(int x, int y)
    {
    	// The kunai is placed 35 right of and 55 above the hit sprite's corner, and it loops
    	// frames 0 to 2.
    	final MovingObject move = new MovingObject(
    			new MaruAnimatedSprite(ImageGallery.getBitmap("image/common/kunai.png"), 1, 3, 0.5f));

    	move.setPosition(x+35, y-55);
    	move.mas.animate(100, 0, 2, true);
    	// After its 300 ms idle step the object removes itself from senjataYangKeTancep, the list
    	// it is added to just below.
    	move.addModifier(new IdleModifier(300)
    	{
    		@Override public void onFinish()
    		{
    			General.currentLevel.senjataYangKeTancep.remove(move);
    		}
    	});
    	
    	General.currentLevel.senjataYangKeTancep.add(move);
    }
    
    private void tancepPiawMiddle(int x, int y)
    {
    	final MovingObject move = new MovingObject(
    			new MaruAnimatedSprite(ImageGallery.getBitmap("image/common/bintang.png"), 1, 2, 0.5f));

    	// The star is placed 40 right of and 15 above the hit sprite's corner, and it loops frames
    	// 0 to 1.
    	move.setPosition(x+40, y-15);
    	
    	move.mas.animate(100, 0, 1, true);
    	move.addModifier(new IdleModifier(300)
    	{
    		@Override public void onFinish()
    		{
    			General.currentLevel.senjataYangKeTancep.remove(move);
    		}
    	});
    	
    	General.currentLevel.senjataYangKeTancep.add(move);
    }
    

    public void hintMeleeSprite(float dx, float dy)
    {
        MaruBitmap bitmap;
       
        bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/showslash.png"));
        
        final VolatileSprite vos = new VolatileSprite(bitmap, 1000);
        
        // dx and dy shift the centred position, so 0 and 0 centre the hint on the enemy.
        float x = getX() + mas.getWidth() / 2.0f - bitmap.getWidth()/2 + dx;
        float y = getY() + mas.getHeight() / 2.0f - bitmap.getHeight()/2 + dy;
        
        vos.setPosition(x, y);
        
        General.currentLevel.addVotatileSprite(vos);
    }
    
    public void hintRangeSprite(float dx, float dy)
    {
        MaruBitmap bitmap;
       
        bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/showtap.png"));
        
        final VolatileSprite vos = new VolatileSprite(bitmap, 1000);
        
        float x = getX() + mas.getWidth() / 2.0f - bitmap.getWidth()/2 + dx;
        float y = getY() + mas.getHeight() / 2.0f - bitmap.getHeight()/2 + dy;
        
        vos.setPosition(x, y);
        
        General.currentLevel.addVotatileSprite(vos);
    }
    
    public void hintSprite(float dx, float dy, int hint)
    {
        MaruBitmap bitmap;
       
        // Any hint value other than MELEE, RANGE included, shows the tap hint.
        if (hint == Enemy.MELEE)
        {
        	bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/showslash.png"));
        }
        else
        {
        	bitmap = new MaruBitmap(ImageGallery.getBitmap("image/common/showtap.png"));
        }
        
        final VolatileSprite vos = new VolatileSprite(bitmap, 1000);
        
        float x = getX() + mas.getWidth() / 2.0f - bitmap.getWidth()/2 + dx;
        float y = getY() + mas.getHeight() / 2.0f - bitmap.getHeight()/2 + dy;
        
        vos.setPosition(x, y);
        
        General.currentLevel.addVotatileSprite(vos);
    }
	
}
