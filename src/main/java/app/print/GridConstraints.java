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
			StringTokenizer tokenizer = new StringTokenizer(size, "whafxypiltrb", true);
			while (tokenizer.hasMoreTokens()) {
				try {
					String keyword = tokenizer.nextToken();
					int value = Integer.parseInt(tokenizer.nextToken());
					if (keyword.equals("w")) {
						gridwidth = value;
					} else
					if (keyword.equals("h")) {
						gridheight = value;
					} else
					if (keyword.equals("a")) {
						anchor = anchorMap[value];
					} else
					if (keyword.equals("f")) {
						fill = fillMap[value];
					} else
					if (keyword.equals("x")) {
						weightx = value;
					} else
					if (keyword.equals("y")) {
						weighty = value;
					} else
					if (keyword.equals("p")) {
						ipadx = value;
						ipady = value;
					} else
					if (keyword.equals("i")) {
						// "i" replaces all four insets, so it must come before any l, t, r or b it
						// should keep.
						insets = new Insets(value, value, value, value);
					} else
					if (keyword.equals("l")) {
						insets.left = value;
					} else
					if (keyword.equals("t")) {
						insets.top = value;
					} else
					if (keyword.equals("r")) {
						insets.right = value;
					} else
					if (keyword.equals("b")) {
						insets.bottom = value;
					} else {
						System.out.println("?GBC:" + keyword);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					return;
				}
			}
		}
	}
}
