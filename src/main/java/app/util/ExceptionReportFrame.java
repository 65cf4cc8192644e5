/*
 * AWT window showing an exception's stack trace in a read-only text area. It also prints the
 * exception to standard output and appears as soon as it is constructed.
 */
package app.util;

import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class ExceptionReportFrame extends Frame
{
	public ExceptionReportFrame(Exception exc)
	{
		super("Exception report");
		System.out.println("Exception: " + exc);
		ByteArrayOutputStream oOutputStream = new ByteArrayOutputStream();
		PrintStream oStream = new PrintStream(oOutputStream);
		exc.printStackTrace(oStream);
		TextComponent oTextArea = new TextArea(oOutputStream.toString());
		oTextArea.setEditable(false);
		add("Center", oTextArea);
		pack();
		show();
	}
	/**
	 * Uses the old AWT event model: closing the window disposes it, and every event is reported as
	 * handled.
	 */
	public boolean handleEvent(Event oEvent)
	{
		switch(oEvent.id)
		{
			case Event.WINDOW_DESTROY:
				dispose();
		}
		return true;
	}
}
