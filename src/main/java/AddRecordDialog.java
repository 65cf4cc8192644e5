/*
 * A modal dialog that collects a value, plus a key unless in single mode, and a location from a
 * LocationSelector. It stores them as one HostLocationRule through TraceStore.addEntry. The
 * constructor builds the form and button rows, fills in any initial value and shows the dialog.
 * Because the dialog is modal, show() returns only after it is hidden. OK, Cancel and closing the
 * window all end in close(), and only OK stores a rule.
 */
import app.print.InteractivePanel;

import app.widget.RichTextArea;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class AddRecordDialog extends Dialog
{
    private TextField keyField = new TextField(10);
    private TextField valueField = new TextField(10);
    /**
     * Chooses the title, the window height and which rows the form shows. It also decides whether
     * submit stores the typed key or RAW_IP_LABEL.
     */
    private boolean singleMode = false;
    private LocationSelector locationSelector = new LocationSelector();
    private Button okButton = new Button("OK");
    private Button cancelButton = new Button("Cancel");

    /**
     * hide() ends the blocking modal show(), and dispose() then releases the window's native
     * resources.
     */
    private void close() {
        hide();
        dispose();
    }

    public AddRecordDialog(Frame parent, boolean singleMode, String initialValue) {
        super(parent, singleMode ? Messages.getString("addrecord#1") : Messages.getString("addrecord#2"));
        this.singleMode = singleMode;
        setBackground(DatabaseUpdater.BACKGROUND);
        add("Center", formPanel());
        add("South", buttonPanel());
        // Single mode shows one label-and-field row instead of two, so it gets a shorter window.
        setSize(500, singleMode ? 250 : 300);
        if (initialValue != null) {
            valueField.setText(initialValue);
        }
        // A focused field's input method would listen to this window, and a window with a
        // listener no longer passes WINDOW_DESTROY to handleEvent.
        keyField.enableInputMethods(false);
        valueField.enableInputMethods(false);

        // This must be set before show(), so that show() blocks the caller until the dialog
        // closes.
        setModal(true);
        show();
    }

    public AddRecordDialog(Frame parent, boolean singleMode) {
        this(parent, singleMode, null);
    }

    private boolean submit() {
        // In single mode the key is always RAW_IP_LABEL. Nothing is checked and this always
        // returns true, so OK always stores and closes.
        TraceStore.addEntry(new HostLocationRule(singleMode ? HostLocationRule.RAW_IP_LABEL : keyField.getText(), valueField.getText(), locationSelector.getLocationKey()));
        return true;
    }

    /**
     * OK closes the dialog only when submit() returns true. The event is passed on to the
     * superclass in every case.
     */
    public boolean action(Event event, Object target) {
        if (event.target == okButton && submit()) {
            close();
        } else if (event.target == cancelButton) {
            close();
        }
        return super.action(event, target);
    }

    public boolean handleEvent(Event event) {
        // The window's close box discards the dialog without storing anything.
        if (event.id == Event.WINDOW_DESTROY)
            close();
        return super.handleEvent(event);
    }

    private java.awt.Panel buttonPanel() {
        InteractivePanel buttons = new InteractivePanel();
        buttons.setLayout(new GridBagLayout());
        buttons.gbAdd(okButton, 0, 1, "x1a6b10");
        buttons.gbAdd(cancelButton, 1, 1, "b10l5r10");
        return buttons;
    }

    private Panel formPanel() {
        RichTextArea headerText = new RichTextArea(3, false);
        headerText.setHtml(singleMode ? Messages.getString("addrecord#3") : Messages.getString("addrecord#4"));
        headerText.setBackground(DatabaseUpdater.NOTE_BACKGROUND);
        headerText.setTextBackground(DatabaseUpdater.ACCENT_COLOR);

        InteractivePanel form = new InteractivePanel();
        form.setLayout(new GridBagLayout());
        // Single mode puts the value at row 0. Otherwise the key sits at row 0 and the value at
        // row 2. Both layouts share the selector at row 4, an empty panel at row 5 and the note
        // text at row 6.
        if (singleMode) {
            form.gbAdd(new Label(Messages.getString("addrecord#5")), 0, 0, "t10l10");
            form.gbAdd(valueField, 1, 0, "t5l5r10f1x1");
        } else
        {
            form.gbAdd(new Label(Messages.getString("addrecord#6")), 0, 0, "t10l10");
            form.gbAdd(keyField, 1, 0, "t5l5r10f1x1");
            form.gbAdd(new Label(Messages.getString("addrecord#7")), 0, 2, "t10l10");
            form.gbAdd(valueField, 1, 2, "t5l5r10x1f1");
        }

        form.gbAdd(locationSelector, 0, 4, "t15l10r10x1f1w2");
        form.gbAdd(new Panel(), 0, 5, "y1");
        form.gbAdd(headerText, 0, 6, "x1f3w2l10r10b10");
        return form;
    }
}
