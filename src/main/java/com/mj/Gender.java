package com.mj;

/** The targeted gender; the invokes read MALE as ordinal 2. */
public enum Gender {
	UNKNOWN, FEMALE, MALE
}
