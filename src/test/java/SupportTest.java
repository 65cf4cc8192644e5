/*
 * Tests the helpers the jobs use: message texts with language and overrides, and layout strings
 * read into GridBagConstraints. It also tests markup laid out into wrapped plain text, image
 * tiling, line-writing failures, sorting and line readers. The message tests rewrite startup.ini
 * and rc.txt and call Messages.initialize, which the base class undoes after each test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.file.ByteLineReader;
import app.file.FileUtil;
import app.print.GridConstraints;
import app.print.InteractivePanel;
import app.util.GeneralUtil;
import app.widget.RichTextArea;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

/**
 * The texts, layout strings, markup and line and sort helpers that the jobs rest on.
 */
public class SupportTest extends AppTestSupport {

	@Test
	public void messagesTakeTheLanguageFromStartupIniAndOverridesFromRcTxt() throws Exception {
		// With no startup.ini the language is "en", and an unknown key gives "???".
		assertEquals("en", Messages.detectLanguage());
		assertEquals("Add Name", Messages.getString("databaseupdater#1"));
		assertEquals("???", Messages.getString("no.such.key"));

		// The empty appLanguage line is passed over and the first non-empty one, es, wins over the
		// later en.
		write(new File("startup.ini"), "[startup]\nappLanguage=\nappLanguage=es\nappLanguage=en\n");
		// Every $APPNAME in an override is replaced, both occurrences in #2 included.
		write(new File("rc.txt"), "databaseupdater#2=$APPNAME IP $APPNAME\nname=$APPNAME\n");
		Messages.initialize();
		assertEquals("es", Messages.detectLanguage());
		assertEquals("Añadir Nombre", Messages.getString("databaseupdater#1"));
		String name = Messages.getString("name");
		assertFalse(name.isEmpty() || name.contains("$"));
		assertEquals(name + " IP " + name, Messages.getString("databaseupdater#2"));
	}

	@Test
	public void gridConstraintsReadLayoutStrings() {
		// Each letter takes the number after it: w2 gives gridwidth 2, l5 a left inset of 5, x1
		// and y1 the weights, and f3 fill BOTH, while with no a the anchor stays WEST.
		GridConstraints c = new GridConstraints(1, 2, "w2l5x1y1f3");
		assertEquals(1, c.gridx);
		assertEquals(2, c.gridy);
		assertEquals(2, c.gridwidth);
		assertEquals(new Insets(0, 5, 0, 0), c.insets);
		assertEquals(1.0, c.weightx, 0);
		assertEquals(1.0, c.weighty, 0);
		assertEquals(GridBagConstraints.BOTH, c.fill);
		assertEquals(GridBagConstraints.WEST, c.anchor);

		// i3 sets all four insets to 3, and the later t7 overrides only the top; p4 sets both
		// pads.
		c = new GridConstraints(0, 0, "i3t7a6p4h2");
		assertEquals(new Insets(7, 3, 3, 3), c.insets);
		assertEquals(GridBagConstraints.EAST, c.anchor);
		assertEquals(4, c.ipadx);
		assertEquals(4, c.ipady);
		assertEquals(2, c.gridheight);
	}

	@Test
	public void richTextMarkupBecomesWrappedPlainText() {
		RichTextArea area = new RichTextArea(3, false);
		area.setSize(30, 40);
		area.setTextBackground(null);
		area.setHtml("<b>Help:</b> one\r\ntwo<br>three four  five six seven");
		// Even with no Graphics, painting lays the text out at width 30. A source CRLF becomes a
		// space, <br> becomes CRLF, runs of spaces collapse and wrapped lines keep a trailing
		// space.
		area.paintContent(null);
		assertEquals("Help: one two\r\nthree four five six \r\nseven", area.getPlainText());

		Graphics g = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB).getGraphics();
		area.setSize(200, 40);
		area.setHtml("<br>line");
		area.paintContent(g);
		// After painting, the Graphics keeps the font of the last text run, plain here and bold
		// below.
		assertFalse(g.getFont().isBold());
		area.setHtml("<b>bold");
		area.paintContent(g);
		assertTrue(g.getFont().isBold());

		// The dangling "<" is dropped, and painting twice gives the same plain text.
		area.setHtml("<blockquote>quoted <a href=>link</a> <");
		area.paintContent(g);
		area.paintContent(g);
		assertEquals("quoted link ", area.getPlainText());
	}

	@Test
	public void drawTiledWaitsForTheImageBeforeScaling() {
		// An image made from no bytes never finishes loading, so the test passes only if drawTiled
		// returns anyway.
		Image loading = Toolkit.getDefaultToolkit().createImage(new byte[0]);
		Graphics g = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB).getGraphics();
		new InteractivePanel().drawTiled(g, loading, 0, 0, 10, 10, 2.0);
	}

	@Test
	public void writingLinesToAFullDeviceFails() {
		String[] lines = { "one", "two" };
		// On Linux, /dev/full fails every write, so both overloads must report false.
		assertFalse(FileUtil.writeLines("/dev/full", lines));
		assertFalse(FileUtil.writeLines("/dev/full", lines, false, "UTF-8"));
	}

	@Test
	public void sortedCopySortsWithoutTouchingItsInput() {
		String[] in = { "pear", "Apple", "fig", "apple" };
		// "Apple" and "apple" both come before "fig", so case does not decide the order, and the
		// input array keeps its order.
		assertArrayEquals(new String[] { "Apple", "apple", "fig", "pear" }, GeneralUtil.sortedCopy(in));
		assertArrayEquals(new String[] { "pear", "Apple", "fig", "apple" }, in);
		assertArrayEquals(new String[] { "one" }, GeneralUtil.sortedCopy(new String[] { "one" }));
	}

	@Test
	public void lineReadersDropTheCrBeforeLf() throws Exception {
		File f = File.createTempFile("lines", ".txt");
		write(f, "a\r\nb\n\nc");
		// CRLF and LF both end a line, an empty line is kept, and a last line without a newline is
		// still returned; a missing file gives null.
		assertArrayEquals(new String[] { "a", "b", "", "c" }, FileUtil.readLines(f.getPath()));
		f.delete();
		assertNull(FileUtil.readLines(f.getPath()));

		ByteLineReader reader = new ByteLineReader("a\r\nb\n\nc".getBytes("ISO-8859-1"));
		// nextLine gives the same lines and then null at the end of the bytes.
		for (String line : new String[] { "a", "b", "", "c", null })
			assertEquals(line, reader.nextLine());
	}
}
