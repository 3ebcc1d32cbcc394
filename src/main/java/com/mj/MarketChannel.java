package com.mj;

/** The market channel the app comes from. */
public enum MarketChannel {
	OTHER
}
