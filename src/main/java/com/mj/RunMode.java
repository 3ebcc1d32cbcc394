package com.mj;

/** How the SDK runs: TEST logs more and asks the networks for test ads. */
public enum RunMode {
	TEST, NORMAL
}
