package app.lookup;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Loads classes through a stored table that maps the SHA1 hash of an old class name
 * to the current class name. Names without an entry are loaded as given.
 */
public class ClassAliasLoader {

  private ClassAliasLoader() { }

  /**
   * Maps the SHA1 hex of an old class name to the current class name.
   * Built at class initialisation.
   */
  private static Hashtable aliasTable = buildAliasTable();

  /**
   * Hex digits used to create SHA1 key
   */
  private static char[] hexDigits = {
    '0', '1', '2', '3', '4', '5', '6', '7',
    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };

  /**
   * Writes x as 8 uppercase hex digits, high nibble first; >>> keeps the index in 0..15 for
   * negative x.
   */
  private static void appendHex(StringBuffer sb, int x) {
    for(int i = 0; i < 8; i++) {
      sb.append(hexDigits[x >>> 28]);
      x <<= 4;
    }
  }

  /**
   * The key is the SHA1 hex of s; without an entry s itself is loaded. Any failure is logged and
   * rethrown.
   */
  public static Class loadClass(String s) throws ClassNotFoundException {
    boolean ok = false;
    try {
      String alias = (String)aliasTable.get(ClassAliasLoader.sha1Hex(s));
      Class c = Class.forName((alias!=null)?alias:s);
      ok = true;
      return c;
    } finally {
      if(!ok) System.err.println("*** Class.forName(\""+s+"\") failed");
    }
  }

  public static String sha1Hex(String s) {
    byte[] bytes = new byte[s.length()];
    // Chars above 0xFF lose their high byte, so such names hash as their low bytes alone.
    s.getBytes(0,bytes.length,bytes,0); // keeps only the low byte of each char
    return sha1Hex(bytes);
  }

  /** SHA1 hash of a byte message.
   * @return Hex form of hash without separating colons.
   */
  private static String sha1Hex(byte[] msg) {
    // Room for the message, the 0x80 byte and the 8-byte length, rounded up to 64: m=55 gives 64,
    // m=56 gives 128, m=0 gives 64.
    int m = msg.length, cnt;
          /* Create padded message array: 64 byte chunks */
          /* padded msg must be large enough to accommodate padding (9) and len */
    int ll = (m + 1 + 8 + 63) / 64 * 64; byte[] pad = new byte[ll - m];
          /* Preprocessing */
    pad[0] = (byte) 0x80;
    // Bit length as long to avoid int overflow; stored big-endian in the last 8 pad bytes.
    long mlen = m * 8L;
    for(cnt = 0; cnt < 8; cnt++)
      pad[pad.length - 1 - cnt] = (byte)((mlen >> (cnt * 8)) & 0xff);

  int h0 = 0x67452301, h1 = 0xEFCDAB89, h2 = 0x98BADCFE, h3 = 0x10325476, h4 = 0xC3D2E1F0, a, b, c, d, e;
    int[] w = new int[80];
    int idx, cnt2, tmp;

    // idx runs over msg and then pad as one stream; the word loop advances it by 64 per chunk.
    for(idx = 0; idx < m + pad.length;) { // Process the message in successive 64-byte chunks
      /* break chunk into sixteen 32-bit words, big-endian*/
      for(cnt = 0; cnt < 16; cnt++) {
        w[cnt] = 0;
        for(cnt2 = 0; cnt2 < 4; cnt2++) {
          // &0xff stops negative bytes from sign-extending over the word.
          w[cnt] = w[cnt] << 8 | ((idx < m) ? msg[idx] : pad[idx - m])&0xff;
          idx++;
        } /* end of cnt2 loop */
      } /* end of cnt loop */
      /* Extend the sixteen 32-bit words into 80 32-bit words: */
      for (cnt = 16; cnt < 80; cnt++) {
        tmp = w[cnt - 3] ^ w[cnt - 8] ^ w[cnt - 14] ^ w[cnt - 16];
        w[cnt] = tmp << 1 | tmp >>> (32 - 1);
      }
      /* Initialize hash value for this chunk: */
      a = h0; b = h1; c = h2; d = h3; e = h4;
      /* Main loop: */
      for(cnt = 0; cnt < 80; cnt++) {
        // Four rounds of 20 steps, each with its own mixing function and constant; c always takes
        // b rotated left by 30.
        if(cnt < 20) {
          tmp =  a << 5 | a >>> (32 - 5);
          tmp += (b & c) | ((~b) & d);
          tmp += e + w[cnt] + 0x5A827999;
          e = d; d = c;
          c = b << 30 | b >>> (32 - 30);
          b = a; a = tmp;
        } else if(cnt < 40) {
          tmp =  a << 5 | a >>> (32 - 5);
          tmp += (b ^ c ^ d);
          tmp += e + w[cnt] + 0x6ED9EBA1;
          e = d; d = c;
          c = b << 30 | b >>> (32 - 30);
          b = a; a = tmp;
        } else if(cnt < 60) {
          tmp =  a << 5 | a >>> (32 - 5);
          tmp += (b & c) | (b & d) | (c & d);
          tmp += e + w[cnt] + 0x8F1BBCDC;
          e = d; d = c;
          c = b << 30 | b >>> (32 - 30);
          b = a; a = tmp;
        } else {
          tmp =  a << 5 | a >>> (32 - 5);
          tmp += (b ^ c ^ d);
          tmp += e + w[cnt] + 0xCA62C1D6;
          e = d; d = c;
          c = b << 30 | b >>> (32 - 30);
          b = a; a = tmp;
        }
      } // for(cnt
      /* Add this chunk's hash to result so far: */
      h0 += a; h1 += b; h2 += c; h3 += d; h4 += e;
    }
    /* Produce the final hash value as a 160 bit number: */
    StringBuffer sb = new StringBuffer(40);
    // 40 uppercase hex chars, h0 first, the same form as the table keys.
    appendHex(sb, h0); appendHex(sb, h1);
    appendHex(sb, h2); appendHex(sb, h3); appendHex(sb, h4);
    return sb.toString();
  } // sha1Hex

  /**
   * Entries are tab-separated key=name; a token without '=' or with an empty key is skipped, and a
   * repeated key keeps its last name.
   */
  private static Hashtable buildAliasTable() {
    Hashtable tbl = new Hashtable();
    StringTokenizer st = new StringTokenizer(""+
  "86C43B76E78129BB81D72A492D04BC127769587A=IB.FC\t"+
  "0CB01D6B553EC3CA09ABCD7B5CE30B67D2C2B903=IB.CC\t"+
  "7AA98DBB8725A6D09FB3D889A7FCD0EAC86CD06D=DB\t"+
  "8FD076487D1AEA5FDEE84A81B5B09249409A5EB7=IB.QB\t"+
  "9E91F610E4196B8CA88449B78344D408E5747132=OB\t"+
  "F315AE95BCC69E54FDD86138D1532FE6AACFD45E=GB.VB\t"+
  "99D7118D94536621D897C51E065C2AD3C69B6D68=WB\t"+
  "A78EBEDAAC3C68CCF6036961A3276F9E735CB89F=GB.YB\t"+
  "452D347D5E0BF520B9EBFE21CD9FF49DDEE85C4D=DC\t"+
  "0CD3597453AB504A3DBEEC3289E21ABE922D223A=PB\t"+
  "2316443FC612E16CC4CF146072F12E0D9FF3BFCF=IB.XB\t"+
  "D11C0C66B229E2C1F0AAE9B2BDA63A6903E5F075=SB\t"+
  "892DB4443EA330E41473805D57981E074CDB3043=IB.BC\t"+
  "57FDAD6851467BC85AA55B88C0690D58CFF7489E=NB\t"+
  "2B762B05F241CCF20F5CFC3618D86D693B633047=BB.AB\t"+
  "ADFC3AE62EE81B78D19CC81FEF0435B158AF8CE4=AC.ZB\t"+
  "80B7E3297D7F8A9720E33F28736E3ED06C4D68E9=IB.UB\t"+
  "DFDBA82D8C3D3E1958E997B30E5D2F047C7FD8D4=IB.TB\t"+
  "1B70A7D5212151D6767C1A08037EF6D9D709557B=EB\t"+
  "785DCE5D23782C10EEDC48F046702B6859D7AAD7=IB.HC\t"+
  "C32A0147F2E47A52E082FE2DD4B6AAA36084A4CB=MB\t"+
  "CC310B5FC12313AD36C19F6CE2BE83D33FF7B5F2=IB.HB\t"+
  "49206D8D2722C7865CEBD7193DBCA6B111725D82=GB.FB\t"+
  "8D4E7CED34376C0C759036043309A84348D0C0C5=IB.IC\t"+
  "9AA2F8D24861A0D8F005EB99BB2FDEDE7C4D65AC=BB.EC\t"+
  "6F9833953456A680E7AC7E2AE635EA35A9216DA0=BB.JB\t"+
  "4A6F7F6B8EFC07770DDF16B84F527101007E6CB5=GB.RB",
     "\t");
    while(st.hasMoreTokens()) {
      String s = st.nextToken();
      int i = s.indexOf('=');
      if(i>0) {
        tbl.put(s.substring(0,i), s.substring(i+1));
      }
    }
    return tbl;
  }

}
