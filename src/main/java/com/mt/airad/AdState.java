package com.mt.airad;

import java.util.HashMap;

/**
 * Process-wide flags and counters held in static fields, so every caller reads and writes the same
 * values.
 */
final class AdState {
  protected static boolean loaded         = false;
  protected static boolean initialized;
  protected static boolean reported       = false;
  protected static boolean ready          = false;
  protected static boolean paused         = false;
  /**
   * AdLog prints only when this equals 1.
   */
  protected static int logLevel;
  protected static int counter = 0;
  private static boolean pendingFlag;
  protected static boolean enabled = true;
  protected static boolean disabled = false;
  protected  static HashMap<String, Integer> cache;
  protected static int retryCount;
}
