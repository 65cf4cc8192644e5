/*
 * Base AWT frame that the panels here reach by walking up the parent chain, so they can delegate
 * string lookup, image loading and the wait cursor to it. Images are resolved against the base URL
 * when one is set, otherwise as a local path with its separators normalized. The wait cursor is
 * reference-counted, so nested beginWait/endWait pairs must balance. Window-destroy events aimed
 * at the frame are routed to onWindowClose, which subclasses can override.
 */
package app.print;

import app.file.TempFile;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

public class AppFrame extends java.awt.Frame {
	
	public AppFrame(String title) {
		super(title);
	}
	public AppFrame() {
	}
	public static String lookupString(Component component, String name) {
		String result = "";
		try {
			// Any failure ends in the catch and yields an empty string, for example when there is
			// no enclosing frame or the frame is not an AppFrame.
			result = ((AppFrame) findFrame(component)).lookupString(name);
		} catch (Exception e) {
			result = "";
		}
		return result;
	}
	public String lookupString(String name) {
		return "";
	}
	private URL baseUrl;
	public URL getBaseUrl() {
		return baseUrl;
	}
	public void setBaseUrl(URL url) {
		baseUrl = url;
	}
	public boolean hasBaseUrl() {
		boolean result = true;
		URL url = getBaseUrl();
		if (url == null) {
			result = false;
		}
		return result;
	}
	public static Frame findFrame(Component component) {
		Frame result = null;
		while (component!=null) {
			if (component instanceof Frame) {
				result = (Frame) component;
				break;
			} else {
				component = component.getParent();
			}
		}
		return result;	
	}
	public Point convertPoint(Component component, int x, int y) {
		Point point = new Point(x, y);
		// Each ancestor's location is added up to but not including this frame. For example, (3,4)
		// in a child at (10,5), inside a panel at (20,0), gives (33,9).
		while ((component != null) && (component != this)) {
			point.x += component.location().x;
			point.y += component.location().y;
			component = component.getParent();
		}
		return point;
	}
	public boolean onWindowClose() {
		return false;
	}
	public Image loadImage(String uri) {
		java.awt.Image result=null;
		try {
			Toolkit tk = getToolkit();
			if (hasBaseUrl()) {
				URL url = new URL(baseUrl, uri);
				result = tk.getImage(url);
			} else {
				result = tk.getImage(
					TempFile.normalizeSeparators(uri)
				);
			}
		} 
		catch (Exception e) {
			System.out.println("getImage: " + e);
		}
		return result;
	}
	public void centerOnScreen() {
		Toolkit tk = getToolkit();
		Dimension d = tk.getScreenSize();
		move((d.width - size().width) / 2, (d.height - size().height) / 2);
	}

	private int busyCount;
	public void beginWait() {
		// Only the outermost pair changes the cursor: begin, begin, end leaves the count at 1 and
		// the wait cursor still shown.
		if (++busyCount == 1) {
			setCursor(Frame.WAIT_CURSOR);
		}
	}
	public void endWait() {
		if (--busyCount == 0) {
			setCursor(Frame.DEFAULT_CURSOR);
		}
	}
	public boolean handleEvent(Event evt) {
		boolean result=false;
		// A destroy event for another target is neither handled nor passed to the superclass, and
		// false is returned.
		if (evt.id == Event.WINDOW_DESTROY) {
			if(evt.target == this) {
				// If this handled the destroy event then return immediately
				return onWindowClose();
			}
		} else {
			result = super.handleEvent(evt);
		}
		return result;
	}
}
