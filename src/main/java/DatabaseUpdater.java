/*
 * Main window for editing location rules: it loads the geographic index and the stored rules, then
 * shows raw-IP rules and naming rules in two lists. Buttons open the add, home-location and remove
 * flows. Removal passes the displayed text to TraceStore.removeEntry, which parses it back into a
 * rule, so list text and HostLocationRule.toString must agree. The static _instance lets
 * TraceStore.addEntry push each new rule into the visible list.
 */
import app.widget.RichTextArea;

import app.print.InteractivePanel;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * AWT frame for viewing and editing the user's host location rules.
 */
public class DatabaseUpdater extends java.awt.Frame {
	/**
	 * Shared with HomeLocationDialog: the pale note background, the frame background, and the
	 * colour passed as the notes' text background.
	 */
	public static final Color NOTE_BACKGROUND=new Color(0xff,0xff,0xcc);
	public static final Color BACKGROUND=new Color(0xe6,0xe6,0xff);
	public static final Color ACCENT_COLOR=new Color(0xfe,0xad,0x00);


	/**
	 * Set by the constructor, before the optional add-IP dialog opens. Static addEntry relies on it.
	 */
	private static DatabaseUpdater _instance; //singleton
	/**
	 * Holds the toString text of naming rules, while ipList holds that of raw-IP rules; removal
	 * finds entries by this text.
	 */
	private java.awt.List namingList=new java.awt.List();
	private java.awt.List ipList=new java.awt.List();
	private Hashtable ipTable=null; //the "database"s
	private Hashtable namingTable=null; //the "database"s

	/**
	 * removeNameButton and removeIpButton carry the same label, so action tells them apart only by
	 * object identity.
	 */
	private java.awt.Button addNameButton=new Button(Messages.getString("databaseupdater#1"));
	private java.awt.Button addIpButton=new Button(Messages.getString("databaseupdater#2"));
	private java.awt.Button removeNameButton=new Button(Messages.getString("databaseupdater#3"));
	private java.awt.Button removeIpButton=new Button(Messages.getString("databaseupdater#3"));
	private java.awt.Button closeButton=new Button(Messages.getString("databaseupdater#4"));
	private java.awt.Button setHomeButton=new Button(Messages.getString("databaseupdater#5"));

	/**
	 * System.exit ends the whole process, so any open dialog closes with the frame.
	 */
	private void exitApplication() {
		this.hide();
		this.dispose();
		System.exit(-1);
	}

	/**
	 * The label sits in row 0, the list in row 1, and the add and remove buttons side by side in
	 * row 2, columns 0 and 1.
	 */
	private java.awt.Panel createIpPanel() {
		InteractivePanel panel=new InteractivePanel();
		panel.setLayout(new GridBagLayout());
		panel.gbAdd(new java.awt.Label(Messages.getString("databaseupdater#8")), 0, 0, "w2l5");
		panel.gbAdd(ipList, 0, 1, "w2l5x1y1f3");
		panel.gbAdd(addIpButton, 0, 2, "l5t5");
		panel.gbAdd(removeIpButton, 1, 2, "t5l2");
		return panel;
	}

	public DatabaseUpdater(String[] args) {
		// Assigned before anything else, so a rule added from the dialog opened at the end of the
		// constructor can reach addEntry.
		_instance=this;
		// Runs before the frame is shown, so both lists are already filled when it appears.
		loadData();

		setBackground(BACKGROUND);
		setTitle(Messages.getString("databaseupdater#6"));

		InteractivePanel top=new InteractivePanel();
		top.setLayout(new GridBagLayout());

		InteractivePanel mid=new InteractivePanel();
		// One row of two cells: the naming panel goes in first and sits on the left, the IP panel
		// on the right.
		mid.setLayout(new GridLayout(1,2));
		mid.add(createNamePanel());
		mid.add(createIpPanel());
		top.gbAdd(mid, 0, 0, "l10r10t10w4f3x1y1");

		RichTextArea note=new RichTextArea(5,false);
		note.setHtml(Messages.getString("databaseupdater#7"));
		note.setBackground(NOTE_BACKGROUND);
		note.setTextBackground(ACCENT_COLOR);
		top.gbAdd(note, 0, 3, "w4f3t20b10l10r10x1f1");

		InteractivePanel buttons=new InteractivePanel();
		buttons.setLayout(new GridBagLayout());
		buttons.gbAdd(setHomeButton, 0, 0, "a4l10r10b10");
		buttons.gbAdd(closeButton, 1, 0, "x1a6r10b10");
		// The string positions work with Frame's default BorderLayout.
		add("Center", top);
		add("South", buttons);

		setSize(500,400);
		// Shown first, so the optional add dialog opens over a visible parent.
		this.show();

		// a single command-line argument is passed on to the add-IP dialog
		if(args != null && args.length == 1)
			new AddRecordDialog(this,true,args[0]);
	}

	private void addEntryToList(HostLocationRule r) {
		if(r.isRawIp())
			ipList.add(r.toString());
		else
			namingList.add(r.toString());
	}

	/**
	 * GeoDatabase and NetIndex are loaded before the rules are listed, because toString resolves
	 * each key through NetIndex to show the city and country. TraceStore.load appends to its
	 * vector, so each call adds the file's rules again.
	 */
	private void loadData() {
		GeoDatabase.reload();
		NetIndex.load();
		TraceStore.load();
		Enumeration en=TraceStore.getEntries().elements();
		while(en.hasMoreElements()) {
			HostLocationRule r=(HostLocationRule)en.nextElement();
			addEntryToList(r);
		}
	}

	public static void main(String[] args) {
		_instance=new DatabaseUpdater(args);
	}

	/**
	 * Needs a frame to have been constructed, otherwise _instance is null.
	 */
	public static void addEntry(HostLocationRule r) {
		// TraceStore.addEntry calls this after appending the rule to its vector, so the list and
		// the stored rules stay in step.
		_instance.addEntryToList(r);
	}

	/**
	 * Uses the AWT 1.0 event model and dispatches on e.target identity. When nothing is selected,
	 * getSelectedItem returns null and removeEntry does nothing.
	 */
	public boolean action(Event e,Object o) {
		if(e.target == closeButton)
			exitApplication();
		else if(e.target == setHomeButton)
			new HomeLocationDialog(this);
		else if(e.target == addNameButton)
			new AddRecordDialog(this,false);
		else if(e.target == addIpButton)
			new AddRecordDialog(this,true);
		else if(e.target == removeNameButton)
			removeEntry(namingList.getSelectedItem(),false);
		else if(e.target == removeIpButton)
			removeEntry(ipList.getSelectedItem(),true);
		// Passes the event on to the default handling, whichever branch ran.
		return super.action(e,o);
	}

	/**
	 * Must be called after the window has its size. For example, a 400x200 dialog on a 1024x768
	 * screen is placed at (312, 284).
	 */
	public static void centerWindow(Window w) {
		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		w.setLocation((screenSize.width-w.size().width) / 2,
		(screenSize.height-w.size().height) / 2);
	}

	/**
	 * Closing the window from its frame ends the application, the same as the Close button.
	 */
	public boolean handleEvent(Event e) {
		if(e.id == Event.WINDOW_DESTROY)
			exitApplication();
		return super.handleEvent(e);
	}

	/**
	 * Mirrors createIpPanel, with the margins on the opposite side.
	 */
	private Panel createNamePanel() {
		InteractivePanel panel=new InteractivePanel();
		panel.setLayout(new GridBagLayout());
		panel.gbAdd(new java.awt.Label(Messages.getString("databaseupdater#9")), 0, 0, "w2r5");
		panel.gbAdd(namingList, 0, 1, "w2r5x1y1f3");
		panel.gbAdd(addNameButton, 0, 2, "t5");
		panel.gbAdd(removeNameButton, 1, 2, "t5l2r5");
		return panel;
	}

	/**
	 * The entry is removed from the list first, then TraceStore parses the same text to find and
	 * delete the matching rule and rewrite the file. If two rules show identical text,
	 * List.remove(String) removes only the first.
	 */
	private void removeEntry(String desc,boolean removeFromIp) {
		if(desc != null) {
			if(removeFromIp)
				ipList.remove(desc);
			else
				namingList.remove(desc);
			TraceStore.removeEntry(desc,removeFromIp);
		}
	}
}
