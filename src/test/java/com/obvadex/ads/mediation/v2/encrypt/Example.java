/*
 * Command-line demo that encrypts args[1] with a fresh password and vector, decrypts the result
 * back, and prints a header built from the device id in args[0] and that password.
 */
package com.obvadex.ads.mediation.v2.encrypt;

/**
 * Example: Example deviceId text [versionPrefix publicKeyBase64]
 */
public class Example
{
  public static void main(String[] args)
  {
    // The prefix and key are replaced only when four or more arguments are given, and this happens
    // before the header is built.
    if (args.length >= 4)
    {
      ObvaDexEncryptUtils.init(args[2], args[3]);
    }
    String password = ObvaDexEncryptUtils.generateDynamicPassword();
    String vector = ObvaDexEncryptUtils.generateVector();
    String data = ObvaDexEncryptUtils.encrypt(args[1], password, vector);
    System.out.println("password: " + password);
    System.out.println("vector: " + vector);
    System.out.println("encrypted: " + data);
    System.out.println("decrypted: " + ObvaDexEncryptUtils.decrypt(data.getBytes(), password, vector));
    System.out.println("header: " + ObvaDexEncryptUtils.generateEncryptHeader(args[0], password));
  }
}
