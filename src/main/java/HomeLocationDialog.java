/*
 * Dialog that turns a single starting location for all traces on or off and picks it through a
 * LocationSelector. An empty home-location string means none is set. In that case the checkbox
 * starts cleared and the selector starts disabled. OK stores either the selector's key or an empty
 * string through TraceStore.setHomeLocation, which saves the file at once. Cancel and the window
 * close box discard the change.
 */
import app.widget.RichTextArea;

import app.print.InteractivePanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Panel;

/**
 * Dialog to set or clear the home location from which all traces begin
 */
public class HomeLocationDialog extends Dialog {
	private Button okButton=new Button(Messages.getString("IDOK"));
	private Button cancelButton=new Button(Messages.getString("IDCANCEL"));
	private Checkbox homeCheckbox=new Checkbox(Messages.getString("homeLocation#1"));
	/**
	 * Created as a field, before the constructor body calls createLocationPanel, which sets its
	 * starting state.
	 */
	private LocationSelector locationSelector=new LocationSelector();


	private void close() {
		hide();
		dispose();
	}

	public HomeLocationDialog(Frame parent) {
		super(parent,Messages.getString("homeLocation#3"));
		setBackground(DatabaseUpdater.BACKGROUND);

		String homeLoc=TraceStore.getHomeLocation();
		// createLocationPanel then sets the checkbox again and also enables or disables the
		// selector to match.
		homeCheckbox.setState(!"".equals(homeLoc));

		add("North",createLocationPanel());
		add("South",createButtonPanel());

		setSize(400,200);
		// Called after setSize, so centring uses the final size.
		DatabaseUpdater.centerWindow(this);
		show();
	}

	/**
	 * Keeps the checkbox and the selector in step, so a disabled selector always goes with a
	 * cleared box.
	 */
	private void setLocationEnabled(boolean enabled) {
		homeCheckbox.setState(enabled);
		locationSelector.setEnabled(enabled);
	}

	public boolean action(Event e,Object o) {
		if(e.target == cancelButton) {
			close();
		} else if(e.target == okButton) {
			// The selector turns its chosen city and country back into a key through NetIndex. A
			// cleared box stores an empty string, which clears the home location.
			TraceStore.setHomeLocation(homeCheckbox.getState()? locationSelector.getLocationKey() : "");
			close();
		} else if(e.target == homeCheckbox) {
			setLocationEnabled(homeCheckbox.getState());
		}
		return super.action(e,o);
	}

	public boolean handleEvent(Event e) {
		if(e.id == Event.WINDOW_DESTROY) {
			close();
		}
		return super.handleEvent(e);
	}

	private Panel createButtonPanel() {
		Panel panel=new Panel();
		panel.add(okButton);
		panel.add(cancelButton);
		return panel;
	}

	private Panel createLocationPanel() {
		RichTextArea note=new RichTextArea(2,false);
		note.setBackground(DatabaseUpdater.NOTE_BACKGROUND);
		note.setTextBackground(DatabaseUpdater.ACCENT_COLOR);
		note.setHtml(Messages.getString("homeLocation#6"));

		String homeLoc=TraceStore.getHomeLocation();
		// Nothing is selected when there is no home location; setLocation also ignores a key that
		// NetIndex does not hold.
		setLocationEnabled(!"".equals(homeLoc));
		if(!"".equals(homeLoc))
			locationSelector.setLocation(homeLoc);

		InteractivePanel panel=new InteractivePanel();
		panel.setLayout(new GridBagLayout());
		panel.gbAdd(note,0,0,"t10l10r10b20x1f3");
		panel.gbAdd(homeCheckbox,0,1,"l10r10b10");
		panel.gbAdd(locationSelector,0,2,"l20r10b10f1");
		return panel;
	}
}
