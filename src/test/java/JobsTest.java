/*
 * Drives the DatabaseUpdater frame the way a user would and checks both what it shows and what it
 * writes to user.db. Each test builds a frame and presses its buttons on the event thread. It then
 * waits for the modal dialog that opens, fills its fields, picks its choices and closes it. Last,
 * it compares the frame's two lists and the exact user.db text. The helpers find components by
 * type and position, so they rely on the order in which the frame and dialogs add them. Because
 * the base class moves user.db aside first, a test sees a user.db only if it writes one itself.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.widget.RichTextArea;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * One test a job of the program, driven through the frame, its buttons and its dialogs.
 */
public class JobsTest extends AppTestSupport {

	/**
	 * find walks children depth-first in container order, so index 0 is the first List the frame
	 * adds, taken here as the naming list.
	 */
	private static java.awt.List namingList(Frame f) {
		return find(f, java.awt.List.class).get(0);
	}

	private static java.awt.List ipList(Frame f) {
		return find(f, java.awt.List.class).get(1);
	}

	/**
	 * Both Remove buttons carry the same label, so the list number picks among them in depth-first
	 * order: 0 for the naming list, 1 for the IP list.
	 */
	private static Button removeButton(Frame f, int list) {
		return find(f, Button.class).stream().filter(b -> b.getLabel().equals("Remove")).toArray(Button[]::new)[list];
	}

	/** Opens a dialog through the frame's button, selects the location and fills the fields. */
	private static Dialog fillDialog(Frame f, String opener, String country, String city, String... values) throws Exception {
		// press queues the click with invokeLater, so the modal dialog it opens cannot block this
		// thread, and awaitDialog polls for up to about ten seconds.
		press(button(f, opener));
		Dialog d = awaitDialog();
		List<TextField> fields = find(d, TextField.class);
		// Values are assigned to text fields by position, so a change in the number of fields
		// fails here rather than filling the wrong one.
		assertEquals(values.length, fields.size());
		for (int i = 0; i < values.length; i++)
			fields.get(i).setText(values[i]);
		List<Choice> choices = find(d, Choice.class);
		// The country is picked before the city because picking a country refills the city choice,
		// as pickingACountryRefillsItsCitiesSorted shows.
		pick(choices.get(0), country, true);
		pick(choices.get(1), city, true);
		return d;
	}

	private static void pressAndWait(Dialog d, String label) throws Exception {
		press(button(d, label));
		awaitClosed(d);
	}

	/** Lays out the first help note in c into an image and returns its plain text. */
	private static String helpText(Container c) throws Exception {
		RichTextArea note = find(c, RichTextArea.class).get(0);
		// The note is painted into an offscreen image on the event thread so that its text is laid
		// out before getPlainText is read.
		EventQueue.invokeAndWait(() -> note.paintContent(
				new BufferedImage(note.getWidth(), note.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics()));
		return note.getPlainText();
	}

	@Test
	public void startFillsBothListsFromUserDb() throws Exception {
		// Each rule line is label,address,key, and the RAWIP label sends a rule to the IP list, so
		// these two lines fill one list each.
		write(USER_DB, "example.com,.ny.,NYC\nRAWIP,203.0.113/24,DEN\nHOMELOCATION=\n");
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		assertArrayEquals(new String[] { "example.com: .ny. --> New York, NY, USA" }, namingList(f).getItems());
		assertArrayEquals(new String[] { "203.0.113/24 --> Denver, CO, USA" }, ipList(f).getItems());
	}

	@Test
	public void addNameStoresTheRuleAndListsIt() throws Exception {
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		pressAndWait(fillDialog(f, "Add Name", "USA", "Denver, CO", "example.com", ".co."), "OK");
		// The saved file ends with a HOMELOCATION= line even though no home location was set.
		assertEquals("example.com,.co.,DEN\nHOMELOCATION=\n", read(USER_DB));
		assertArrayEquals(new String[] { "example.com: .co. --> Denver, CO, USA" }, namingList(f).getItems());
	}

	@Test
	public void cancelOrClosingTheAddDialogStoresNothing() throws Exception {
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		// Neither Cancel nor a window-closing event may write user.db or add a list entry.
		pressAndWait(fillDialog(f, "Add Name", "Japan", "Tokyo", "example.com", ".jp."), "Cancel");
		Dialog d = fillDialog(f, "Add IP", "Japan", "Tokyo", "192.0.2.1");
		closeWindow(d);
		awaitClosed(d);
		assertFalse(USER_DB.exists());
		assertEquals(0, namingList(f).getItemCount() + ipList(f).getItemCount());
	}

	@Test
	public void addIpStoresARawIpRule() throws Exception {
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		pressAndWait(fillDialog(f, "Add IP", "France", "Paris", "203.0.113/24"), "OK");
		assertEquals("RAWIP,203.0.113/24,PAR\nHOMELOCATION=\n", read(USER_DB));
		assertArrayEquals(new String[] { "203.0.113/24 --> Paris, France" }, ipList(f).getItems());
		assertEquals(0, namingList(f).getItemCount());
	}

	@Test
	public void startWithAnAddressPrefillsAddIpAndOkStoresIt() throws Exception {
		// main runs on its own thread so that this thread can answer the prefilled Add IP dialog,
		// and join waits up to ten seconds for main to return.
		Thread main = new Thread(() -> DatabaseUpdater.main(new String[] { "198.51.100.7" }));
		main.start();
		Dialog d = awaitDialog();
		assertEquals("198.51.100.7", find(d, TextField.class).get(0).getText());
		pressAndWait(d, "OK");
		main.join(10000);
		// main hands back no frame, so the frame is reached as the dialog's owner.
		assertArrayEquals(new String[] { "198.51.100.7 --> Lyon, France" }, ipList((Frame) d.getOwner()).getItems());
		assertEquals("RAWIP,198.51.100.7,LYS\nHOMELOCATION=\n", read(USER_DB));
	}

	@Test
	public void removeUnderTheNamingListDropsTheSelectedRuleOnly() throws Exception {
		String db = "a.com,.x.,LON\nb.com,.y.,DEN\nRAWIP,10.0.0.1,DEN\nHOMELOCATION=\n";
		write(USER_DB, db);
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		// Nothing is selected yet, so this Remove must leave the file byte for byte and both
		// naming entries in place.
		press(removeButton(f, 0));
		sync();
		assertEquals(db, read(USER_DB));
		assertEquals(2, namingList(f).getItemCount());

		// Index 1 is b.com, so only that line leaves the file, and the RAWIP line under the other
		// list stays.
		namingList(f).select(1);
		press(removeButton(f, 0));
		sync();
		assertArrayEquals(new String[] { "a.com: .x. --> London, United Kingdom" }, namingList(f).getItems());
		assertEquals(1, ipList(f).getItemCount());
		assertEquals("a.com,.x.,LON\nRAWIP,10.0.0.1,DEN\nHOMELOCATION=\n", read(USER_DB));
	}

	@Test
	public void removeUnderTheIpListDropsTheSelectedRule() throws Exception {
		write(USER_DB, "a.com,.x.,DEN\nRAWIP,10.0.0.1,DEN\nHOMELOCATION=SEA\n");
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		ipList(f).select(0);
		press(removeButton(f, 1));
		sync();
		assertEquals(0, ipList(f).getItemCount());
		// Removing the IP rule keeps the stored home key SEA in the rewritten file.
		assertEquals("a.com,.x.,DEN\nHOMELOCATION=SEA\n", read(USER_DB));
	}

	@Test
	public void setHomeLocationSavesClearsAndReopensWithTheStoredKey() throws Exception {
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		press(button(f, "Set Home Location"));
		Dialog d = awaitDialog();
		Checkbox box = find(d, Checkbox.class).get(0);
		List<Choice> choices = find(d, Choice.class);
		// With no home key stored, the box starts unchecked and the country choice disabled, and
		// checking the box enables both choices.
		assertFalse(box.getState() || choices.get(0).isEnabled());
		pick(box, box.getLabel(), true);
		assertTrue(choices.get(0).isEnabled() && choices.get(1).isEnabled());
		pick(choices.get(0), "France", true);
		pick(choices.get(1), "Paris", true);
		pressAndWait(d, "OK");
		// A home key alone gives a file with just the HOMELOCATION line and no rule lines.
		assertEquals("HOMELOCATION=PAR\n", read(USER_DB));

		press(button(f, "Set Home Location"));
		d = awaitDialog();
		box = find(d, Checkbox.class).get(0);
		choices = find(d, Choice.class);
		assertTrue(box.getState() && choices.get(0).isEnabled());
		assertEquals("France", choices.get(0).getSelectedItem());
		assertEquals("Paris", choices.get(1).getSelectedItem());
		// Unchecking the box and pressing OK stores an empty key again.
		pick(box, box.getLabel(), false);
		pressAndWait(d, "OK");
		assertEquals("HOMELOCATION=\n", read(USER_DB));
	}

	@Test
	public void pickingACountryRefillsItsCitiesSorted() throws Exception {
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		press(button(f, "Add Name"));
		List<Choice> choices = find(awaitDialog(), Choice.class);
		// Countries come in case-sensitive order, so "USA" sorts before "United Kingdom" because
		// 'S' comes before 'n'.
		assertArrayEquals(new String[] { "France", "Japan", "USA", "United Kingdom" }, items(choices.get(0)));
		pick(choices.get(0), "United Kingdom", true);
		assertArrayEquals(new String[] { "Edinburgh", "London" }, items(choices.get(1)));
	}

	@Test
	public void restartBringsBackRulesAndHomeLocation() throws Exception {
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		// The test reads user.db right after these calls, so it relies on addEntry and
		// setHomeLocation writing the file at once.
		TraceStore.addEntry(new HostLocationRule("example.com", ".co.", "DEN"));
		TraceStore.addEntry(new HostLocationRule("RAWIP", "192.0.2.1", "TYO"));
		// A rule with an empty label is still shown in the naming list, as ": search".
		TraceStore.addEntry(new HostLocationRule("", "search", "PAR"));
		TraceStore.setHomeLocation("LYS");
		String saved = read(USER_DB);
		f.dispose();
		// resetStore clears the static state and deletes user.db, so the saved text is written
		// back to stand for what a new start would find.
		resetStore();
		write(USER_DB, saved);

		f = new DatabaseUpdater(new String[0]);
		assertArrayEquals(new String[] { "example.com: .co. --> Denver, CO, USA", ": search --> Paris, France" },
				namingList(f).getItems());
		assertArrayEquals(new String[] { "192.0.2.1 --> Tokyo, Japan" }, ipList(f).getItems());
		assertEquals("LYS", TraceStore.getHomeLocation());
	}

	/** Runs the program in a child JVM and closes it by the button or by the window. */
	public static class CloseDriver {
		public static void main(String[] args) throws Exception {
			DatabaseUpdater.main(new String[0]);
			Frame f = Frame.getFrames()[0];
			if (args[0].equals("button"))
				press(button(f, "Close"));
			else
				closeWindow(f);
			// If the program has not ended the JVM within twenty seconds, exit status 3 reports
			// that instead of leaving the test hanging.
			Thread.sleep(20000);
			System.exit(3);
		}
	}

	@Test
	public void closeButtonAndWindowCloseEndTheProgram() throws Exception {
		// The child uses the same Java home and class path as the test JVM, so it runs this very
		// code.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		for (String how : new String[] { "button", "window" }) {
			Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), CloseDriver.class.getName(), how)
					.inheritIO().start();
			assertTrue(how, p.waitFor(60, TimeUnit.SECONDS));
			// Status 255 is expected from the program's own close path, not the driver's fallback
			// of 3.
			assertEquals(how, 255, p.exitValue());
		}
	}

	@Test
	public void textsFollowStartupIniAndRcTxt() throws Exception {
		// startup.ini switches the language to Spanish, and rc.txt overrides only key #4, so one
		// button shows a Spanish label and another shows "Quit".
		write(new File("startup.ini"), "appLanguage=es\n");
		write(new File("rc.txt"), "databaseupdater#4=Quit\n");
		Messages.initialize();
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		// button throws an AssertionError when no button has the label, so these two lookups act
		// as the assertions.
		button(f, "Añadir Nombre");
		button(f, "Quit");
	}

	@Test
	public void helpNotesRenderThroughRichTextArea() throws Exception {
		DatabaseUpdater f = new DatabaseUpdater(new String[0]);
		String text = helpText(f);
		assertTrue(text, text.startsWith("Help: Adding a node naming convention is useful"));
		assertTrue(text, text.contains("\r\nAdding an IP Address is useful"));
		// The note's markup tags are stripped and $APPNAME is replaced before the text is shown.
		assertFalse(text, text.contains("<") || text.contains("$APPNAME"));

		press(button(f, "Add IP"));
		Dialog d = awaitDialog();
		assertTrue(helpText(d).startsWith("Help on IP Addresses: Enter a single IP address"));
		pressAndWait(d, "Cancel");
		press(button(f, "Set Home Location"));
		assertTrue(helpText(awaitDialog()).startsWith("You can set "));
	}
}
