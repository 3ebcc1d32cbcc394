package com.ralrorix.banner.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BannerUtilsTest {
	@Test
	public void splitTakesSeparatorsLiterallyAndNullGivesNull() {
		assertArrayEquals(new String[] { "a=1", "b=2" }, BannerUtils.split("a=1|b=2", "|"));
		assertArrayEquals(new String[] { "a", "1" }, BannerUtils.split("a=1", "="));
		assertArrayEquals(new String[] { "x.png", "y.png" }, BannerUtils.split("x.png;y.png;", ";"));
		assertNull(BannerUtils.split(null, ";"));
	}
}
