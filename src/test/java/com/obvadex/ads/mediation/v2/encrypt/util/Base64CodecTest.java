/*
 * Compares Base64Codec with java.util.Base64 on every prefix of two five-byte arrays, then checks
 * that decode skips whitespace and returns null for malformed text.
 */
package com.obvadex.ads.mediation.v2.encrypt.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class Base64CodecTest
{
  @Test
  public void encodeAgreesWithJavaAndDecodeGivesTheBytesBack()
  {
    // Bytes at or above 0x80 are negative as Java bytes.
    byte[][] sources = {{(byte) 0xFF, (byte) 0x80, (byte) 0xC3, 0x01, 0x7E}, {0x7E, 0x01, (byte) 0xC3, (byte) 0x80, (byte) 0xFF}};
    for (byte[] source : sources)
    {
      // Lengths 0 to 5 cover empty input and each remainder mod 3, so output ends with no, two or
      // one "=".
      for (int length = 0; length <= 5; length++)
      {
        byte[] bytes = Arrays.copyOf(source, length);
        String encoded = Base64Codec.encode(bytes);
        assertEquals(Base64.getEncoder().encodeToString(bytes), encoded);
        assertArrayEquals(bytes, Base64Codec.decode(encoded));
      }
    }
  }

  @Test
  public void decodeDropsWhitespace()
  {
    assertArrayEquals("ABCD".getBytes(), Base64Codec.decode("QU JD\r\nRA==\t"));
  }

  @Test
  public void decodeGivesNullForMalformedInput()
  {
    // Length not a multiple of four, a character outside the alphabet, data after padding, nonzero
    // leftover bits before padding, and a non-ASCII letter.
    String[] malformed = {"QUJ", "QU*j", "QQ==QUJD", "QR==", "QUJ=", "QU\u00e9="};
    for (String text : malformed)
    {
      assertNull(text, Base64Codec.decode(text));
    }
  }
}
