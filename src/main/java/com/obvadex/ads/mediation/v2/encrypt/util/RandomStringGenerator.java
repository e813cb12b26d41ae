package com.obvadex.ads.mediation.v2.encrypt.util;

/**
 * Alphabet of the 16-character dynamic password
 */
public class RandomStringGenerator
{
  /**
   * Digits and ASCII letters, one byte each, as the AES key is the password's bytes
   */
  public static final char[] chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
}
