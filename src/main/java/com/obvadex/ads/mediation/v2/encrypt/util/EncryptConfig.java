package com.obvadex.ads.mediation.v2.encrypt.util;

/**
 * 加密需要的配置信息
 */
public class EncryptConfig
{
  /**
   * 默认版本号
   */
  public static String versionPrefix = "101:";
  
  /**
   * Base64编码的RSA公钥
   */
  public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSJo53ytY5fEXLerYz7vHqUc47\n" + "uL/wIdye4gFpq9o9BxCFFP310v3D/vMAA0xo/ZZYsDHI9/vtCZlwjbazGVZk+hXl\n" + "32bG0e4+ZWzirgfpsEYefy2PZQsPdCgWKFK6crkY9nPB0NuC3BJ4X7+m3wMcfWry\n" + "scM0B0YM8aC2KgUEVwIDAQAB";
}
