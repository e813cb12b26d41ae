/*
 * Encrypts and decrypts payloads with AES-CBC and builds an RSA-encrypted request header.
 * generateDynamicPassword and generateVector make the random AES key and IV strings that encrypt
 * and decrypt take. generateEncryptHeader RSA-encrypts "deviceId:code" under the public key held
 * in EncryptConfig and puts the version prefix in front. init overwrites that shared static
 * config, and later header calls read it. encrypt and decrypt catch their own exceptions and
 * return null when a step fails.
 */
package com.obvadex.ads.mediation.v2.encrypt;

import android.util.Base64;

import com.obvadex.ads.mediation.v2.encrypt.util.Base64Codec;
import com.obvadex.ads.mediation.v2.encrypt.util.EncryptConfig;
import com.obvadex.ads.mediation.v2.encrypt.util.RandomStringGenerator;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DoNews加密主类
 */
public class ObvaDexEncryptUtils
{
  
  /**
   * Shared by both generators so each call draws from one seeded source.
   */
  private static final SecureRandom SECURE_RANDOM = new SecureRandom();
  
  /**
   * 初始化版本前缀和公钥
   *
   * @param version 版本前缀
   * @param key     Base64编码的RSA公钥
   */
  public static void init(String version, String key)
  {
    // These static fields are read by every later generateEncryptHeader call; until init runs, the
    // defaults in EncryptConfig apply.
    EncryptConfig.versionPrefix = version;
    EncryptConfig.publicKey = key;
  }
  
  /**
   * 生成动态加密向量
   *
   * @return 16位向量
   */
  public static String generateVector()
  {
    //取8个随机字节的十六进制串，共16位
    byte[] randomBytes = new byte[8];
    SECURE_RANDOM.nextBytes(randomBytes);
    StringBuilder hexBuilder = new StringBuilder(2 * randomBytes.length);
    for (int i = 0, len = randomBytes.length; i < len; i++)
    {
      // Masking turns a signed byte such as -5 into 251, so toHexString gives "fb" rather than
      // "fffffffb".
      int x = randomBytes[i] & 0xff;
      // Keeps every byte at two hex digits, e.g. 10 becomes "0a", so the result is always 16
      // characters.
      if (x < 16)
      {
        hexBuilder.append("0");
      }
      hexBuilder.append(Integer.toHexString(x));
    }
    
    return hexBuilder.toString();
  }
  
  /**
   * 用于生成16位随机码
   */
  public static String generateDynamicPassword()
  {
    char[] chars = RandomStringGenerator.chars;
    char[] buf = new char[16];
    for (int i = 0; i < buf.length; i++)
    {
      // Each of the 16 positions is picked uniformly from the shared character set.
      buf[i] = chars[SECURE_RANDOM.nextInt(chars.length)];
    }
    return new String(buf);
  }
  
  /**
   * 使用动态密码key和IV向量加密数据
   *
   * @param data 待加密的数据
   * @return Base64编码的密文，失败返回null
   */
  public static String encrypt(String data, String key, String iv)
  {
    String encryptData = null;
    try
    {
      // The IV is the vector's bytes. AES/CBC needs exactly 16, which the 16 hex characters from
      // generateVector give; any other length makes init throw, and null is returned.
      IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
      // AES accepts only 16, 24 or 32 key bytes; any other length makes init throw and null is
      // returned.
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
      byte[] encryptedData = cipher.doFinal(data.getBytes());
      // Ciphertext leaves as Base64 text, so decrypt expects Base64 bytes as input.
      encryptData = Base64Codec.encode(encryptedData);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return encryptData;
  }
  
  /**
   * 使用动态密码key和IV向量解密数据
   *
   * @param encryptData 已经加密的data数据
   * @return 解密后的字符串，失败返回null
   */
  public static String decrypt(byte[] encryptData, String key, String iv)
  {
    String decryptData = null;
    try
    {
      // Undoes the Base64 step of encrypt before the AES decryption.
      byte[] data = Base64.decode(encryptData, Base64.DEFAULT);
      IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
      byte[] decryptedData = cipher.doFinal(data);
      decryptData = new String(decryptedData);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return decryptData;
  }
  
  /**
   * 用于生成加密头
   *
   * @param deviceId 设备唯一码
   * @param code     自定义16位随机码
   * @return 版本前缀加RSA加密后的内容
   */
  public static String generateEncryptHeader(String deviceId, String code)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(EncryptConfig.versionPrefix);
    // The plaintext must fit one RSA PKCS#1 v1.5 block (key size in bytes minus 11); longer input
    // makes doFinal throw.
    String encryHeader = deviceId + ":" + code;
    String key64 = EncryptConfig.publicKey;
    
    PublicKey publicKey = null;
    try
    {
      // A parse failure leaves publicKey null, and the RSA step is then skipped.
      byte[] bytes = Base64Codec.decode(key64);
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytes);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      publicKey = keyFactory.generatePublic(keySpec);
    }
    catch (Exception e)
    {
    }
    String ret = null;
    if (publicKey != null)
    {
      //rsa加密
      try
      {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        ret = Base64Codec.encode(cipher.doFinal(encryHeader.getBytes("UTF-8")));
      }
      catch (Exception ex)
      {
      }
      
    }
    // When key parsing or encryption fails, ret is null and StringBuilder appends the text "null"
    // after the prefix.
    builder.append(ret);
    return builder.toString();
  }
  
}
