package com.mj;

/** Where the banner sits on the screen. */
public enum Placement {
	BOTTOM
}
