/*
 * Converts bytes to standard Base64 text and back, using the A-Z, a-z, 0-9, '+', '/' alphabet with
 * '=' padding. Two static tables link each 6-bit value with its character. encode packs each 3
 * bytes into 4 characters and pads a final group of one or two bytes. decode strips whitespace,
 * checks the length and the alphabet, and treats the last block apart because it may carry
 * padding. It returns null for malformed input.
 */
package com.obvadex.ads.mediation.v2.encrypt.util;

final public class Base64Codec
{
  
  /**
   * Indexed by ASCII code (0 to 127); 0xFF marks a character outside the alphabet.
   */
  static public final byte[] decodeTable;
  
  static
  {
    decodeTable = new byte[128];
    for (int i = 0; i < 128; i++)
    {
      decodeTable[i] = (byte) 0xFF;
    }
    for (int i = 'Z'; i >= 'A'; i--)
    {
      // 'A' to 'Z' map to 0 to 25, e.g. 'C' gives 2.
      decodeTable[i] = (byte) (i - 'A');
    }
    for (int i = 'z'; i >= 'a'; i--)
    {
      // 'a' to 'z' continue at 26.
      decodeTable[i] = (byte) (i - 'a' + 26);
    }
    for (int i = '9'; i >= '0'; i--)
    {
      // Digits map to 52 to 61.
      decodeTable[i] = (byte) (i - '0' + 52);
    }
    decodeTable['+'] = 62;
    decodeTable['/'] = 63;
  }
  
  static public final char[] encodeTable;
  
  static
  {
    // Inverse of decodeTable: index 0 to 63 gives the character.
    encodeTable = new char[64];
    for (int i = 0; i <= 25; i++)
    {
      encodeTable[i] = (char) ('A' + i);
    }
    for (int i = 26, j = 0; i <= 51; i++, j++)
    {
      encodeTable[i] = (char) ('a' + j);
    }
    for (int i = 52, j = 0; i <= 61; i++, j++)
    {
      encodeTable[i] = (char) ('0' + j);
    }
    encodeTable[62] = '+';
    encodeTable[63] = '/';
  }
  
  /**
   * 判断是否是base64补位符
   *
   * @param octet 判断的字符
   * @return 是补位符，返回true，否则返回false
   */
  static public boolean isPadding(char octet)
  {
    return octet == '=';
  }
  
  /**
   * 判断是否是base64字符表中的字符
   */
  static public boolean isBase64Char(char octet)
  {
    // The range check keeps the table index in bounds; '=' maps to 0xFF, so it is rejected here.
    return (octet < 128 && decodeTable[octet] != (byte) 0xFF);
  }
  
  /**
   * 编码
   */
  static public String encode(byte[] binArray)
  {
    if (binArray == null)
    {
      return null;
    }
    int numberBytes = binArray.length * 8;
    if (numberBytes == 0)
    {
      return "";
    }
    // Only 0, 8 or 16 bits can remain; e.g. 5 bytes give 40 bits, one full triplet, lastBits 16
    // and 8 output characters.
    int lastBits = numberBytes % 24;
    int numberTriplets = numberBytes / 24;
    int iterations = numberTriplets;
    if (lastBits != 0)
    {
      iterations++;
    }
    int index = 0, index2 = 0;
    // Every group, full or partial, takes four characters.
    char[] chResult = new char[4 * iterations];
    for (int i = 0; i < numberTriplets; i++)
    {
      byte bB1 = binArray[index2++];
      byte bB2 = binArray[index2++];
      byte bB3 = binArray[index2++];
      byte bB2Last4Bits = (byte) (bB2 & 0x0f);
      byte bB1Last2Bits = (byte) (bB1 & 0x03);
      byte temp1 = (byte) (bB1 & (byte) 0x80);
      // Java's >> copies the sign bit, so XOR clears those copies; e.g. 0x80 >> 2 is 0xE0, and XOR
      // 0xC0 gives 0x20.
      byte bTmp1 = temp1 != (byte) 0x00 ? (byte) ((bB1 >> 2) ^ (byte) 0xC0) : (byte) (bB1 >> 2);
      byte temp2 = (byte) (bB2 & (byte) 0x80);
      byte bTmp2 = temp2 != (byte) 0x00 ? (byte) ((bB2 >> 4) ^ (byte) 0xF0) : (byte) (bB2 >> 4);
      byte temp3 = (byte) (bB3 & (byte) 0x80);
      byte bTmp3 = temp3 != (byte) 0x00 ? (byte) ((bB3 >> 6) ^ (byte) 0xFC) : (byte) (bB3 >> 6);
      chResult[index++] = encodeTable[bTmp1];
      // Low 2 bits of the first byte join the top 4 bits of the second.
      chResult[index++] = encodeTable[bTmp2 | (bB1Last2Bits << 4)];
      chResult[index++] = encodeTable[bTmp3 | (bB2Last4Bits << 2)];
      // Low 6 bits of the third byte.
      chResult[index++] = encodeTable[bB3 & 0x3f];
    }
    // 处理最后一轮的编码
    if (lastBits == 8)
    {
      byte bB1 = binArray[index2];
      byte bB1Last2Bits = (byte) (bB1 & 0x03);
      byte temp1 = (byte) (bB1 & (byte) 0x80);
      byte bTmp1 = temp1 != (byte) 0x00 ? (byte) ((bB1 >> 2) ^ (byte) 0xC0) : (byte) (bB1 >> 2);
      chResult[index++] = encodeTable[bTmp1];
      // A lone trailing byte gives two characters and "=="; e.g. 0x4D gives 19 ('T') and 16 ('Q'),
      // so "TQ==".
      chResult[index++] = encodeTable[bB1Last2Bits << 4];
      chResult[index++] = '=';
      chResult[index++] = '=';
    }
    
    else if (lastBits == 16)
    {
      byte bB1 = binArray[index2];
      byte bB2 = binArray[index2 + 1];
      byte bB2Last4Bits = (byte) (bB2 & 0x0f);
      byte bB1Last2Bits = (byte) (bB1 & 0x03);
      byte temp1 = (byte) (bB1 & (byte) 0x80);
      byte bTmp1 = temp1 != (byte) 0x00 ? (byte) ((bB1 >> 2) ^ (byte) 0xC0) : (byte) (bB1 >> 2);
      byte temp2 = (byte) (bB2 & (byte) 0x80);
      byte bTmp2 = temp2 != (byte) 0x00 ? (byte) ((bB2 >> 4) ^ (byte) 0xF0) : (byte) (bB2 >> 4);
      chResult[index++] = encodeTable[bTmp1];
      chResult[index++] = encodeTable[bTmp2 | (bB1Last2Bits << 4)];
      // Two trailing bytes give three characters and one '='.
      chResult[index++] = encodeTable[bB2Last4Bits << 2];
      chResult[index++] = '=';
    }
    return new String(chResult);
  }
  
  /**
   * 解码
   */
  static public byte[] decode(String encodedStr)
  {
    
    if (encodedStr == null)
    {
      return null;
    }
    
    char[] base64Data = encodedStr.toCharArray();
    // 去除空格和换行符
    int len = 0;
    if (base64Data != null)
    {
      len = base64Data.length;
      int f = 0;
      for (int i = 0; i < len; i++)
      {
        // Whitespace is squeezed out in place; f is the write index and never passes i.
        if (base64Data[i] == ' ' || base64Data[i] == '\r' || base64Data[i] == '\n' || base64Data[i] == '\t')
        {
          continue;
        }
        base64Data[f++] = base64Data[i];
      }
      len = f;
    }
    
    // After stripping, the length must be a multiple of 4.
    if (len % 4 != 0)
    {
      return null;
    }
    int numberBlocks = len / 4;
    if (numberBlocks == 0)
    {
      // Empty or whitespace-only input decodes to an empty array.
      return new byte[0];
    }
    char c1, c2, c3, c4;
    byte b1, b2, b3, b4;
    int len2 = 0;
    // Sized for full blocks and trimmed below when the last block holds padding.
    byte[] decodedData = new byte[3 * numberBlocks];
    int j = 0;
    // Every block but the last must be four alphabet characters; the last is handled apart.
    for (int i = 0; i < numberBlocks - 1; i++)
    {
      c1 = base64Data[j++];
      c2 = base64Data[j++];
      c3 = base64Data[j++];
      c4 = base64Data[j++];
      if (!isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3) || !isBase64Char(c4))
        return null;
      b1 = decodeTable[c1];
      b2 = decodeTable[c2];
      b3 = decodeTable[c3];
      b4 = decodeTable[c4];
      // 6 bits of b1 plus the top 2 bits of b2 make the first byte.
      decodedData[len2++] = (byte) ((b1 << 2) | (b2 >> 4));
      // Low 4 bits of b2 plus the top 4 bits of b3.
      decodedData[len2++] = (byte) (((b2 & 0x0000000F) << 4) | ((b3 >> 2) & 0x0000000F));
      // Low 2 bits of b3 plus all 6 bits of b4.
      decodedData[len2++] = (byte) ((b3 << 6) | b4);
    }
    c1 = base64Data[j++];
    c2 = base64Data[j++];
    if (!isBase64Char(c1) || !isBase64Char(c2))
    {
      return null;
    }
    
    c3 = base64Data[j++];
    c4 = base64Data[j++];
    b1 = decodeTable[c1];
    b2 = decodeTable[c2];
    // A final block without padding yields three bytes like the others.
    if (isBase64Char(c3) && isBase64Char(c4))
    {
      b3 = decodeTable[c3];
      b4 = decodeTable[c4];
      decodedData[len2++] = (byte) ((b1 << 2) | (b2 >> 4));
      decodedData[len2++] = (byte) (((b2 & 0x0000000F) << 4) | ((b3 >> 2) & 0x0000000F));
      decodedData[len2++] = (byte) ((b3 << 6) | b4);
      
    }
    else if (isPadding(c3) && isPadding(c4))
    {
      // With "==", encode fills the unused low 4 bits of the second character with zeros, so
      // nonzero bits reject the input; 'Q' (16) passes.
      if ((b2 & 0xF) != 0) // last 4 bits should be zero
      {
        return null;
      }
      // The result shrinks to the full bytes plus one.
      byte[] tmp = new byte[len2 + 1];
      System.arraycopy(decodedData, 0, tmp, 0, len2);
      decodedData = tmp;
      decodedData[len2] = (byte) ((b1 << 2) | (b2 >> 4));
    }
    
    else if (isBase64Char(c3) && isPadding(c4))
    {
      b3 = decodeTable[c3];
      // With one '=', the low 2 bits of the third character must be zero, as encode writes them.
      if ((b3 & 0x03) != 0) // last 2 bits should be zero
      {
        return null;
      }
      byte[] tmp = new byte[len2 + 2];
      System.arraycopy(decodedData, 0, tmp, 0, len2);
      decodedData = tmp;
      decodedData[len2++] = (byte) ((b1 << 2) | (b2 >> 4));
      decodedData[len2] = (byte) (((b2 & 0xF) << 4) | ((b3 >> 2) & 0xF));
    }
    
    else
    {
      // Any other mix, such as '=' before a data character, is rejected.
      return null;
    }
    return decodedData;
  }
}
