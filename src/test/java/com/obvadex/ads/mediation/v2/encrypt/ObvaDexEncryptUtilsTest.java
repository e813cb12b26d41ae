/*
 * JUnit checks of the encryption helpers: the vector and password formats, an encrypt/decrypt
 * round trip, null on a bad key or ciphertext, and a header made of the prefix plus the RSA of
 * deviceId:password. Because init changes state shared across tests, every test is followed by a
 * reset.
 */
package com.obvadex.ads.mediation.v2.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvadex.ads.mediation.v2.encrypt.util.EncryptConfig;
import com.obvadex.ads.mediation.v2.encrypt.util.RandomStringGenerator;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Test;

public class ObvaDexEncryptUtilsTest
{
  /**
   * Read when the test class is initialized, before any test calls init.
   */
  private static final String DEFAULT_PREFIX = EncryptConfig.versionPrefix;
  private static final String DEFAULT_KEY = EncryptConfig.publicKey;

  /**
   * Runs after every test, so a prefix or key set by one test does not leak into the next.
   */
  @After
  public void restoreDefaults()
  {
    ObvaDexEncryptUtils.init(DEFAULT_PREFIX, DEFAULT_KEY);
  }

  @Test
  public void vectorIsSixteenLowerCaseHexCharacters()
  {
    assertTrue(ObvaDexEncryptUtils.generateVector().matches("[0-9a-f]{16}"));
  }

  @Test
  public void dynamicPasswordDrawsSixteenCharactersFromTheAlphabet()
  {
    String password = ObvaDexEncryptUtils.generateDynamicPassword();
    assertEquals(16, password.length());
    for (char c : password.toCharArray())
    {
      assertTrue(new String(RandomStringGenerator.chars).indexOf(c) >= 0);
    }
  }

  @Test
  public void encryptAndDecryptRoundTripAndFailWithNull()
  {
    String key = ObvaDexEncryptUtils.generateDynamicPassword();
    String iv = ObvaDexEncryptUtils.generateVector();
    String data = ObvaDexEncryptUtils.encrypt("hello world", key, iv);
    assertEquals("hello world", ObvaDexEncryptUtils.decrypt(data.getBytes(), key, iv));
    // A five-character key gives null rather than an exception, and so does text that is not
    // ciphertext.
    assertNull(ObvaDexEncryptUtils.encrypt("hello world", "short", iv));
    assertNull(ObvaDexEncryptUtils.decrypt("not a ciphertext".getBytes(), key, iv));
  }

  @Test
  public void headerIsPrefixAndRsaOfDeviceIdAndCode() throws Exception
  {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    // The 26-byte plaintext "device-42:abcdefgh12345678" fits in a single PKCS#1 block of a
    // 1024-bit key, whose limit is 128 − 11 = 117 bytes.
    generator.initialize(1024);
    KeyPair pair = generator.generateKeyPair();
    // The MIME encoder wraps its output in lines, so init is given a key with line breaks in it.
    ObvaDexEncryptUtils.init("7:", Base64.getMimeEncoder().encodeToString(pair.getPublic().getEncoded()));

    String header = ObvaDexEncryptUtils.generateEncryptHeader("device-42", "abcdefgh12345678");
    assertTrue(header.startsWith("7:"));
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
    // substring(2) drops the two-character prefix "7:" before Base64 decoding.
    byte[] plain = cipher.doFinal(Base64.getDecoder().decode(header.substring(2)));
    assertEquals("device-42:abcdefgh12345678", new String(plain, "UTF-8"));

    ObvaDexEncryptUtils.init("7:", "not a key");
    // With a key that cannot be parsed, the header is the prefix followed by the text "null".
    assertEquals("7:null", ObvaDexEncryptUtils.generateEncryptHeader("device-42", "abcdefgh12345678"));
  }
}
