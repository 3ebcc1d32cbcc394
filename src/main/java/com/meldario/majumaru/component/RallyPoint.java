package com.meldario.majumaru.component;

import com.meldario.majumaru.game.SlashPoint;
import com.meldario.majumaru.image.MaruBitmap;

//Slash point with the rotation and scale to apply to a bitmap
public class RallyPoint {

	float degrees;
	public float scale;
	public SlashPoint slashPoint;
	
	//danger : slashpoint harus object baru saat ditambahkan
	public RallyPoint(SlashPoint sp, float dg, float sc) {
		slashPoint = sp;
		degrees = dg;
		scale = sc;
	}
	
	/**
	 * The transform is applied in this order: position from slashPoint, then the fixed rotation
	 * and scale.
	 */
	public void doTransform(MaruBitmap mbit) {
		mbit.setPosition(slashPoint.point);
		mbit.setRotateValue(degrees);
		mbit.setScale(scale);
	}
	
}
