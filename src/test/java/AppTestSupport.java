import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.ItemSelectable;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

/**
 * Keeps the user's data/user.db, startup.ini and rc.txt out of the tests' way and puts them back
 * afterwards, and drives AWT components the way a user's clicks reach them.
 */
public abstract class AppTestSupport {
	static final File USER_DB = new File("data", "user.db");
	private static final File[] STATE_FILES = { USER_DB, new File("startup.ini"), new File("rc.txt") };
	private File saveDir;

	@Before
	public void setAsideState() throws Exception {
		saveDir = Files.createTempDirectory("dbu-test").toFile();
		for (File f : STATE_FILES)
			if (f.exists())
				Files.move(f.toPath(), new File(saveDir, f.getName()).toPath());
		resetStore();
		Messages.initialize();
	}

	@After
	public void restoreState() throws Exception {
		for (Window w : Window.getWindows())
			w.dispose();
		resetStore();
		for (File f : STATE_FILES) {
			f.delete();
			File saved = new File(saveDir, f.getName());
			if (saved.exists())
				Files.move(saved.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		saveDir.delete();
		Messages.initialize();
	}

	/** Empties TraceStore's static state, as at a fresh start, and removes the file it writes. */
	static void resetStore() {
		TraceStore.getEntries().removeAllElements();
		TraceStore.setHomeLocation("");
		USER_DB.delete();
	}

	static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(find((Container) child, type));
		}
		return found;
	}

	static java.awt.Button button(Container c, String label) {
		for (java.awt.Button b : find(c, java.awt.Button.class))
			if (b.getLabel().equals(label))
				return b;
		throw new AssertionError("no button " + label);
	}

	/** Clicks a button later on the event thread, so that a modal dialog it opens does not block. */
	static void press(final Component c) {
		EventQueue.invokeLater(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "")));
	}

	/** Selects an item of a Choice or sets a Checkbox, with the event a user's click sends. */
	static void pick(final ItemSelectable c, final Object item, final boolean selected) throws Exception {
		EventQueue.invokeAndWait(() -> {
			if (c instanceof java.awt.Choice)
				((java.awt.Choice) c).select((String) item);
			else
				((java.awt.Checkbox) c).setState(selected);
			((Component) c).dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item,
					selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		});
	}

	static void closeWindow(final Window w) {
		EventQueue.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
	}

	static Dialog awaitDialog() throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					return (Dialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog opened");
	}

	/** Waits until the event thread has handled all that was queued before. */
	static void sync() throws Exception {
		EventQueue.invokeAndWait(() -> {
		});
	}

	static void awaitClosed(Window w) throws Exception {
		for (int i = 0; i < 100 && w.isShowing(); i++)
			Thread.sleep(100);
		sync();
		if (w.isShowing())
			throw new AssertionError("dialog stayed open");
	}

	static String[] items(java.awt.Choice choice) {
		String[] items = new String[choice.getItemCount()];
		for (int i = 0; i < items.length; i++)
			items[i] = choice.getItem(i);
		return items;
	}
}
