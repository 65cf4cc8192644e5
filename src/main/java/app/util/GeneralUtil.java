/*
 * Collects static helpers used across the program: grid-bag layout and multi-line drawing for AWT,
 * index-based heap sorting of string arrays, thread wait/notify wrappers that tag the current
 * thread's name, padding, trimming, splitting and parsing of strings, and a reversible character
 * scrambling scheme. The scrambling path runs writeEncoded to substringBeforeAll, trimAll and
 * encode(String[]), while decode undoes it. encode and decode both rely on pickModulus and the
 * shared mods table to rebuild the same index sequence from the key stored in the output. The only
 * shared mutable state is the time-seeded random generator behind pickKey and the lock that
 * serializes printList.
 */
package app.util;

import app.file.FileUtil;

import app.print.TextLabel;
import app.print.GridConstraints;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Miscellaneous utility methods
 */
public class GeneralUtil {
  
  /**
   * Seeded from the clock, so key choices in encode differ between runs; being public, other
   * callers drawing from it also shift the sequence.
   */
  public static Random random = new Random(System.currentTimeMillis());
  
  /**
   * Looked up by pickModulus with code % 8, so encode and decode derive the same step from the
   * same key char.
   */
  private final static int mods[] = 
  { 149309, 46133, 997121, 11953, 629429, 395677, 561787, 15319 };

  /**
   * Used only as the monitor in printList.
   */
  private static Placeholder lock = new Placeholder();
  
  /**
   * A non-Component is wrapped in a TextLabel of its toString(). The item is added before its
   * constraints are set, so if the layout is not a GridBagLayout the cast fails, the error is
   * printed, and the item stays in the container.
   */
  public static void gbAdd(Container comp, Object what, int x, int y, String ctr) {
    GridConstraints gbc = new GridConstraints(x, y, ctr);
    Component item = (what instanceof Component) ? 
        ((Component)what) : 
          new TextLabel(what.toString());
    comp.add(item);
    try {
      ((GridBagLayout) comp.getLayout()).setConstraints(item, gbc);
    } 
    catch (Exception e) {
      System.out.println("gbAdd setConstraints failed: " + e);
    }
  }

  public static void drawMultiline(Graphics g, String text, 
      int x, int y) {
    int lineHt = g.getFontMetrics().getHeight();
    // Delimiters are returned as tokens, so each "\n" moves the baseline down one font height
    // while x stays fixed.
    StringTokenizer tok = new StringTokenizer(text, "\r\n", true);
    while (tok.hasMoreTokens()) {
      String next = tok.nextToken();
      if (next.equals("\n")) {
        y += lineHt;
      } 
      else {
        g.drawString(next, x, y);
      }
    }
  }

  public static int[] identityArray(int size) {
    int perm[] = new int[size];
    for (int i = 0; i < perm.length; i++) {
      perm[i] = i;
    }
    return perm;
  }

  public static int[] sortIndices(String strs[]) {
    return sortIndices(strs, identityArray(strs.length));
  }

  /**
   * Heap sort applied to the index array rather than to the strings; preperm is rearranged in
   * place and returned, and strs is never modified. For {"b","a","c"} with the identity order the
   * result is [1,0,2].
   */
  public static int[] sortIndices(String strs[], int preperm[]) {
    int perm[] = preperm;
    int n = perm.length;
    if (n > 1) {
      //  build heap
      for (int i = n / 2; i >= 0; i--) {
        siftDown(strs, perm, i, n);
      }
      //  move the largest to the end, shrink heap
      for (int i = n - 1; i > 0; i--) {
        int temp = perm[i];
        perm[i] = perm[0];
        perm[0] = temp;
        siftDown(strs, perm, 0, i);
      }
    }
    return perm;
  }

  /**
   * Moves the value at i down a max-heap of size n by shifting larger children up into a hole at
   * max and writing the held value temp once at the end, instead of swapping at each level.
   */
  private static void siftDown(String strs[], int perm[], int i, int n) {
    int max, left, right, temp;
    max = i;
    temp = perm[i];
    while (true) {
      left = i * 2 + 1;
      right = left + 1;
      if (left < n) {
        // Picks the larger of the two children so the heap property holds after the parent moves
        // down.
        if (right < n &&  strs[perm[right]].compareTo(strs[perm[left]]) > 0) {
          left++;
        }
        if (strs[perm[left]].compareTo(strs[temp]) > 0) {
          i = left;
          perm[max] = perm[i];
          max = i;
        } 
        else {
          break;
        }
      } 
      else {
        break;
      }
    }
    perm[max] = temp;
  }
  
  /**
   * The caller must hold obj's monitor; otherwise notifyAll throws, the trace is printed and the
   * name is still restored. The name is replaced outright, not appended to, while notifying.
   */
  public static void notifyAllNamed(Object obj) {
    Thread cur = Thread.currentThread();
    String oldName = cur.getName();
    cur.setName(" [notifyall]");
    try {
      obj.notifyAll();
    } catch (Exception e) {
      e.printStackTrace();
    }
    cur.setName(oldName);
  }

  public static void notifyNamed(Object obj) {
    Thread cur = Thread.currentThread();
    String oldName = cur.getName();
    cur.setName(" [notify]");
    try {
      obj.notify();
    } catch (Exception e) {
      e.printStackTrace();
    }
    cur.setName(oldName);
  }

  public static void timedWait(Object obj, long ms) {
    timedWait(obj, ms, "wait");
  }

  /**
   * ms must be positive, because Object.wait(0) would wait with no time limit; for zero or less
   * the call returns at once. The thread name carries the wait length and the wake-up time in
   * milliseconds so a thread dump shows it.
   */
  public static void timedWait(Object obj, long ms, String name) {
    if (ms > 0) {
      Thread cur = Thread.currentThread();
      String oldName = cur.getName();
      cur.setName(oldName + " " + name + "[" + ms +
          "->" + (System.currentTimeMillis() + ms) + "]");
      try {
        obj.wait(ms);
      } catch (Exception e) {
        e.printStackTrace();
      }
      cur.setName(oldName);
    }
  }

  /**
   * Returns null if the toolkit throws.
   */
  public static Image loadImage(String name) {
    Image ret = null;
    try {
      Toolkit tk = Toolkit.getDefaultToolkit();
      ret = tk.getImage(name);
    } catch (Exception e) {
    }
    return ret;
  }

  public static String spaces(int n) {
    return repeatChar(' ', n);
  }

  /**
   * A size of zero or less yields "", so the pad helpers never truncate: padLeftZero(7, 3) gives
   * "007", and padLeftZero(1234, 2) gives "1234".
   */
  public static String repeatChar(char ch, int size) {
    String ret = "";
    if (size > 0) {
      char buf[] = new char[size];
      for (int i = 0; i < buf.length; i++) {
        buf[i] = ch;
      }
      ret = new String(buf);
    }
    return ret;
  }

  public static String padRight(String s, int leng) {
    return s + spaces(leng - s.length());
  }

  public static String padLeft(String s, int leng) {
    return spaces(leng - s.length()) + s;
  }

  public static String padLeftZero(String num, int leng) {
    return repeatChar('0', leng - num.length()) + num;
  }

  public static String padLeftZero(long num, int leng) {
    return padLeftZero(Long.toString(num), leng);
  }

  /**
   * Compacts the kept chars to the front of the same buffer, so "a-b-c" with '-' becomes "abc".
   */
  public static String removeChar(String str, char ch) {
    char cc[] = str.toCharArray();
    int n = 0;
    for (int i = 0; i < cc.length; i++) {
      if (cc[i] != ch) {
        cc[n++] = cc[i];
      }
    }
    return new String(cc, 0, n);
  }

  public static int indexOfOr(String arr[], String match, int elseIndex) {
    int ret = elseIndex;
    // A null array or null match skips the loop, so elseIndex comes back.
    int arrlen = (arr != null && match != null) ? arr.length : 0;
    for (int i = 0; i < arrlen; i++) {
      String cmp = arr[i];
      if (cmp != null && cmp.equals(match)) {
        ret = i;
        break;
      }
    }
    return ret;
  }

  public static String substringBefore(String str, char ch) {
    int i = (str != null) ? str.indexOf(ch) : -1;
    if (i >= 0) {
      return str.substring(0, i);
    } 
    return str;
  }

  public static int[] resize(int[] arr, int newSize) {
    int[] newArr = new int[newSize];
    System.arraycopy(arr, 0, newArr, 0, Math.min(arr.length, newSize));
    return newArr;
  }

  public static long[] resize(long[] arr, int newSize) {
    long[] newArr = new long[newSize];
    System.arraycopy(arr, 0, newArr, 0, Math.min(arr.length, newSize));
    return newArr;
  }

  public static String[] resize(String[] arr, int newSize) {
    String[] newArr = new String[newSize];
    System.arraycopy(arr, 0, newArr, 0, Math.min(arr.length, newSize));
    return newArr;
  }

  public static String[] toLowerAll(String[] list) {
    String ret[] = null;
    if (list != null) {
      ret = new String[list.length];
      for (int i = 0; i < list.length; i++) {
        ret[i] = toLowerCase(list[i]);
      }
    } 
    return ret;
  }

  public static String toLowerCase(String thisone) {
    String ret = thisone;
    // When the text is already lower case, the original reference is returned.
    String next = ret.toLowerCase();
    if (!next.equals(ret)) {
      ret = next;
    }
    return ret;
  }

  /**
   * Reads exactly size chars as a decimal number, so "0457" with start 0 and size 4 gives 457; any
   * non-digit throws IllegalArgumentException.
   */
  public static int parseDigits(char cc[], int start, int size) {
    int ret = 0;
    for (int i = 0; i < size; i++) {
      char code = cc[start + i];
      if (code >= '0' && code <= '9') {
        ret = ret * 10 + code - '0';
      } else {
        throw new IllegalArgumentException();
      }
    }
    return ret;
  }

  public static boolean isLongInRange(String s, long min, long max) {
    long num;
    try {
      // Null, non-numeric or out-of-long-range text all fail to parse and report false; min and
      // max are inclusive.
      num = Long.parseLong(s);
    } catch (Exception e) {
      return false;
    }
    return (num >= min && num <= max);
  }

  public static long usedMemory() {
    Runtime rt = Runtime.getRuntime();
    // Requests a collection first so the difference counts mostly live objects.
    rt.gc();
    return rt.totalMemory() - rt.freeMemory();
  }

  public static String joinLines(String[] lines) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < lines.length; i++) {
      sb.append(lines[i] + "\n");
    }
    return sb.toString();
  }

  public static byte[] toBytes(String s) {
    byte ret[] = new byte[s.length()];
    // This String.getBytes form keeps only the low eight bits of each char.
    s.getBytes(0, ret.length, ret, 0);
    return ret;
  }

  public static void sleep(long ms) {
    // Re-sets the interrupt flag so callers can still see the interruption.
    try { Thread.sleep(ms); } catch (InterruptedException e) { Thread.currentThread().interrupt(); } catch (Exception e) {}
  }

  /**
   * Takes the java.vendor text up to the first comma (a comma at position 0 is ignored), then
   * strips leading and trailing dots, so "Foo Inc., bar" becomes "Foo Inc".
   */
  public static String vendorName() {
    String ret;
    String vm = System.getProperty("java.vendor");
    int i = vm.indexOf(',');
    if (i > 0) {
      ret = vm.substring(0, i);
    } else {
      ret = vm;
    }
    ret = GeneralUtil.trimChar(ret, '.');
    return ret;
  }

  private static String dayNames[] =
  { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

  private static String monthNames[] =
  { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
      "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

  public static String formatHttpDate(Date date) {
    // Shifting by the zone offset makes the local-time getters below read UTC fields, which the
    // output labels GMT.
    date = new Date(date.getTime() +
        (date.getTimezoneOffset() * 60 * 1000));
    return dayNames[date.getDay()] + ", " +
    padLeftZero(date.getDate(), 2) + " " +
    monthNames[date.getMonth()] + " " +
    (1900 + date.getYear()) + " " +
    padLeftZero(date.getHours(), 2) + ":" +
    padLeftZero(date.getMinutes(), 2) + ":" +
    padLeftZero(date.getSeconds(), 2) + " GMT";
  }

  public static String[] split(String text, String by) {
    SafeVector ret = new SafeVector();
    if (text != null) {
      // StringTokenizer skips empty fields, so "a,,b" split by "," gives a and b; null text adds
      // nothing.
      StringTokenizer st = new StringTokenizer(text, by);
      while (st.hasMoreTokens()) {
        ret.add(st.nextToken());
      }
    }
    return ret.toStringArray();
  }

  /**
   * Strips runs of ch from both ends, so "..abc." with '.' gives "abc"; if nothing is stripped,
   * the same string is returned.
   */
  public static String trimChar(String str, char ch) {
    int len = str.length();
    int st = 0;
    while ((st < len) && (str.charAt(st) == ch)) {
      st++;
    }
    while ((st < len) && (str.charAt(len - 1) == ch)) {
      len--;
    }
    return ((st > 0) || (len < str.length())) ?
        str.substring(st, len) : str;
  }

  public static String formatIntList(int nums[]) {
    String ret = "";
    for (int i = 0; i < nums.length; i++) {
      ret += ((i > 0) ? "," : "") + nums[i];
    }
    return ret;
  }

  public static int[] parseIntList(String text) {
    int ret[] = null;
    if (text != null) {
      StringTokenizer st = new StringTokenizer(text, ",");
      ret = new int[st.countTokens()];
      for (int i = 0; i < ret.length; i++) {
        try {
          // A token that fails to parse becomes -1, so "3,x,5" gives [3,-1,5]; null text returns
          // null.
          ret[i] = Integer.parseInt(st.nextToken());
        }
        catch (Exception e) {
          ret[i] = -1;
        }
      }
    }
    return ret;
  }

  public static String[] sortedCopy(String strs[]) {
    return permute(strs, sortIndices(strs));
  }

  private final static int randomChar() {
    // Yields codes 33 through 121, since nextDouble() is below 1.
    return 33 + (int)(random.nextDouble() * 89);  //  '!' .. 'y'
  }

  private final static int pickModulus(int code) {
    return mods[code % mods.length];
  }

  public static long alignDown(long num, long align) {
    // Rounds toward zero to a multiple of align, so alignDown(1030, 512) gives 1024; a zero align
    // throws ArithmeticException.
    return (num / align) * align;
  } 

  // prefers a key whose step keeps clear of both ends of the string
  private final static int pickKey(int size) {
    // Up to 100 random keys are tried; if none keeps its step more than 2 from both ends, or size
    // is 2 or less, any random key is used.
    if (size > 2) {
      int attempts = 0;
      while (true) {
        int key = randomChar();
        int mod = pickModulus(key) % size;
        if (mod > 2) {
          int end = size - mod;
          if (end > 2) {
            return key;
          }
        }
        attempts++;
        if (attempts >= 100) {
          break;
        }
      }
    }
    return randomChar();
  }

  public static String[] substringBeforeAll(String[] arr, char ch) {
    String[] ret = null;
    if (arr != null) {
      ret = new String[arr.length];
      for (int i = 0; i < arr.length; i++) {
        ret[i] = substringBefore(arr[i], ch);
      }
    }
    return ret;
  }

  // output: marker char 130, key char, then the characters permuted and shifted
  public static String encode(String str) {
    String ret = null;
    if (str != null) {
      char cc[] = str.toCharArray();
      int len = cc.length;
      // Two extra slots hold the marker and the key, so output length is input length plus 2.
      char ncc[] = new char[2 + len];
      char key = (char)pickKey(len);
      ncc[0] = (char)130;
      ncc[1] = key;
      // The walk starts from the key's char code and advances by the key's modulus, wrapping at
      // len; decode repeats this same sequence.
      int index = key;
      int mod = pickModulus(key);
      for (int i = 0; i < len; i++) {
        index = (index + mod) % len;
        // The shift added to each char depends only on index and mod, so decode can recompute it;
        // the & 0xff keeps the low eight bits.
        int enc = (index + mod) / 257;
        ncc[2 + i] = (char)((cc[index] + (enc % 27)) & 0xff);
      }
      // Empty input gives "" rather than a bare marker-and-key pair.
      ret = (len > 0) ? new String(ncc) : "";
    }
    return ret;
  }

  public static String[] trimAll(String[] arr) {
    String[] ret = null;
    if (arr != null) {
      ret = new String[arr.length];
      for (int i = 0; i < arr.length; i++) {
        ret[i] = arr[i].trim();
      }
    }
    return ret;
  }

  public static String[] encode(String[] arr) {
    String[] ret = null;
    if (arr != null) {
      ret = new String[arr.length];
      for (int i = 0; i < arr.length; i++) {
        ret[i] = encode(arr[i]);
      }
    }
    return ret;
  }

  /**
   * Each source line is cut at the first delim, trimmed and encoded before the lines are written
   * to targetFile.
   */
  public static void writeEncoded(String sourceFile, String targetFile, char delim) {
    String[] apps = GeneralUtil.trimAll(
        GeneralUtil.substringBeforeAll(
            FileUtil.readLines(sourceFile), delim));
    FileUtil.writeLines(targetFile, GeneralUtil.encode(apps));
  }

  public static String decode(String str) {
    String ret = null;
    if (str != null) {
      char cc[] = str.toCharArray();
      // Text shorter than 2 chars, or not starting with the 130 marker, is returned unchanged.
      if (!(cc.length > 1 && cc[0] == (char)130)) {
        ret = str;
      } else {
        char key = cc[1];
        char ncc[] = new char[cc.length - 2];
        int len = ncc.length;
        int index = key;
        int mod = pickModulus(key);
        for (int i = 0; i < len; i++) {
          index = (index + mod) % len;
          int enc = (index + mod) / 257;
          // Writes back to the position encode read from, subtracting the same shift, so the order
          // is restored from the key alone.
          ncc[index] = (char)((cc[2 + i] - (enc % 27)) & 0xff);
        }
        ret = new String(ncc);
      }
    }
    return ret;
  }

  public static String[] decode(String[] arr) {
    String[] ret = null;
    if (arr != null) {
      ret = new String[arr.length];
      for (int i = 0; i < arr.length; i++) {
        ret[i] = decode(arr[i]);
      }
    }
    return ret;
  }

  /**
   * perm must hold valid indices into strs for every output slot; sortedCopy relies on this to
   * return a sorted copy while the input stays untouched.
   */
  public static String[] permute(String strs[], int perm[]) {
    String newstrs[] = new String[strs.length];
    for (int i = 0; i < newstrs.length; i++) {
      newstrs[i] = strs[perm[i]];
    }
    return newstrs;
  }

  public static void printList(String items[]) {

    // Holding the lock keeps lists printed by concurrent printList calls from interleaving.
    synchronized (lock) {
      System.out.println("---");
      for (int i = 0; i < items.length; i++) {
        System.out.println("" + i + ":" + items[i]);
      }
    }
  }
}
