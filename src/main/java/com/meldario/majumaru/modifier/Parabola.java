package com.meldario.majumaru.modifier;

import android.graphics.Point;

/**
 * Parabola with focus fokus and directrix y = height, kept in expanded form. If fokus.y equals
 * height, factor is infinite.
 */
public class Parabola {
	double factor;
	double linearTerm;
	double constantTerm;
	
	/*
	Rumus parabola dengan fokus (h,p) dan garis arah y=k:
		y=1/(2(p-k)) * (x^2 -2hx + h^2+p^2-k^2)
		Sebut saja:
		1/(2(p-k)) =factor
		-2h=linearTerm
		h^2+p^2-k^2=constantTerm
	 */
	public Parabola(Point fokus, int height) {
		factor=1.0/((fokus.y-height)*2);
		
		linearTerm=fokus.x*-2;
		constantTerm=Math.pow(fokus.x, 2)+Math.pow(fokus.y, 2)-Math.pow(height, 2);
	}
	
	public int computeY(int x){
		
		return (int) (factor*(Math.pow(x, 2)+linearTerm*x+constantTerm));
	}

	

}
