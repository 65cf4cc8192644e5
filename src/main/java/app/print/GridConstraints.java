package app.print;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.StringTokenizer;

public class GridConstraints extends GridBagConstraints {

	private static int fillMap[] = new int[] {
		NONE,
		HORIZONTAL,
		VERTICAL,
		BOTH
	};	
	/**
	 * Anchor numbers follow a keypad layout: 1 is NORTHWEST, 5 CENTER, 9 SOUTHEAST. 0 is also
	 * CENTER.
	 */
	private static int anchorMap[] = new int[] {
		CENTER,
		NORTHWEST,
		NORTH,
		NORTHEAST,
		WEST,
		CENTER,
		EAST,
		SOUTHWEST,
		SOUTH,
		SOUTHEAST
	};
	/*
	 *  Size information is passed using a 'miniture language' in a String.
	 *
	 *  The format is a list of size properties, each of which are a single keyword
	 *  plus a number.  The keywords are single letters, so the format is like
	 *  this:
	 *
	 *  <keyword><number><keyword><number> .....
	 *
	 *  The keyword values are
	 *
	 *  w -> width
	 *  h -> height
	 *  a -> anchor
	 *  f -> fill
	 *  x -> weightx
	 *  y -> weighty
	 *  p -> ipadx, ipady
	 *  i -> insets
	 *  l -> insets.left
	 *  t -> insets.top
	 *  r -> insets.right
	 *  b -> insets.bottom
	 */
	public GridConstraints(int x, int y, String size) {
		gridx=x;
		gridy=y;
		anchor=WEST;
		if (size != null) {
			// Keyword letters come back as tokens, so "w2a4" yields w, 2, a, 4. Every keyword
			// needs its number straight after it.
			StringTokenizer stringtokenizer = new StringTokenizer(size, "whafxypiltrb", true);
			for (; stringtokenizer.hasMoreTokens();) {
				try {
					String word = stringtokenizer.nextToken();
					int integer = Integer.parseInt(stringtokenizer.nextToken());
					if (word.equals("w")) {
						gridwidth = integer;
					} else
					if (word.equals("h")) {
						gridheight = integer;
					} else
					if (word.equals("a")) {
						anchor = anchorMap[integer];
					} else
					if (word.equals("f")) {
						fill = fillMap[integer];
					} else
					if (word.equals("x")) {
						weightx = integer;
					} else
					if (word.equals("y")) {
						weighty = integer;
					} else
					if (word.equals("p")) {
						ipadx = integer;
						ipady = integer;
					} else
					if (word.equals("i")) {
						// "i" replaces all four insets, so it must come before any l, t, r or b it
						// should keep.
						insets = new Insets(integer, integer, integer, integer);
					} else
					if (word.equals("l")) {
						insets.left = integer;
					} else
					if (word.equals("t")) {
						insets.top = integer;
					} else
					if (word.equals("r")) {
						insets.right = integer;
					} else
					if (word.equals("b")) {
						insets.bottom = integer;
					} else {
						System.out.println(new StringBuffer().append("?GBC:").append(word).toString());
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					return;
				}
			}
		}
	}
}
