/*
 * Base panel that turns AWT 1.0 events into onX hooks. These hooks track drag state, the
 * mouse-inside flag and click counts before forwarding to the classic mouseDown, mouseUp and
 * mouseDrag handlers. The regions tree lets subclasses hit-test clicks, and strings, images and
 * the wait cursor come from the enclosing AppFrame. Mouse down starts a drag record that mouse up
 * clears, so drag extents and isStationary mean something only between those two events.
 */
package app.print;

import app.util.GeneralUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;

/**
 * A rectangular panel that can take the place of a button, label, etc.
 * It has a graphical display and responds to mouse clicks.
 */
public class InteractivePanel extends Panel {

	/**
	 * Root of the panel's hit-region tree. addRegion appends to it, so regions added later are
	 * tested first.
	 */
	public HitRegionGroup regions = new HitRegionGroup();
	public void drawOutline(Graphics g, int x, int y, int w, int h) {
		g.drawLine(x, y, x+w, y);
		g.drawLine(x+w, y, x+w, y+h);
		g.drawLine(x+w, y+h, x, y+h);
		g.drawLine(x, y+h, x, y);
	}
	public Dialog findDialog() {
		Component result = this;
		while (result != null && !(result instanceof Dialog)) {
			result = result.getParent();
		}
		return (Dialog) result;
	}
	public void drawTiled(Graphics g, Image img, int x1, int y1, int x2, int y2, double zoom) {
		Image scaledImage = null;
		int imgWidth = img.getWidth(this);
		int imgHeight = img.getHeight(this);
		int scaledWidth = (int) (imgWidth * zoom);
		int scaledHeight = (int) (imgHeight * zoom);
		// A width or height of -1 means the image is not loaded yet, so nothing is scaled or tiled.
		boolean loaded = imgWidth != -1 && imgHeight != -1;
		// Scaling is done once into an offscreen image filled with the background. For example, a
		// 40x30 image at zoom 1.5 becomes 60x45 and is tiled with that step.
		if (zoom != 1.0 && loaded) {
			scaledImage = createImage(scaledWidth, scaledHeight);
			// Draw the scaled image into an offscreen image
			Graphics tg = scaledImage.getGraphics();
			tg.setColor(getBackground());
			tg.fillRect(0, 0, scaledWidth, scaledHeight);
			tg.drawImage(img, 0, 0, scaledWidth, scaledHeight, this);
			tg.dispose();
		}
		Graphics clippedGraphics = g.create();
		// The clip width is x2-x1+1, so x2 and y2 are inclusive, and tiles that overrun the edge
		// are cut off.
		clippedGraphics.clipRect(x1, y1, x2-x1+1, y2-y1+1);
		if (loaded) {
			for (int x = x1; x < x2; x += scaledWidth) {
				for (int y = y1; y < y2; y += scaledHeight) {
					clippedGraphics.drawImage(scaledImage != null ? scaledImage : img, x, y, this);
				}
			}
		}
		clippedGraphics.dispose();
		g.setColor(Color.red);
		// One red pixel marks each corner just outside the tiled area, at (x1-1,y1-1) and
		// (x2+1,y2+1).
		g.drawLine(x1-1, y1-1, x1-1, y1-1);
		g.drawLine(x2+1, y2+1, x2+1, y2+1);
		if (scaledImage!=null) {
			scaledImage.flush();
		}
		System.gc();			
	}
	private boolean rightButton;
	private boolean shiftDown;

	public boolean getShiftDown() {
		return shiftDown;
	}
	
	private Insets customInsets = null;
	public void setCustomInsets(Insets insets) {
		customInsets = insets;
	}
	public Font withStyle(Font font, int style) {
		Font result=null;
		if (font != null) {
			result = new Font(font.getName(), style, font.getSize());
		}
		return result;
	}
	public boolean onScroll(Event e) {
		return false;
	}

	public void addRegion(HitRegion r) {
		regions.addChild(r);
	}
	public void addRegion(HitRegion r, int offsetX, int offsetY) {
		r.setOffset(offsetX, offsetY);
		addRegion(r);
	}
	private Point lastClickPoint = new Point(0, 0);
	private int clickCount;
	public void gbAdd(Object child, int x, int y) {
		GeneralUtil.gbAdd(this, child, x, y, null);
	}
	public void gbAdd(Object child, int x, int y, String size) {
		GeneralUtil.gbAdd(this, child, x, y, size);
	}
	public String lookupString(String v) {
		return AppFrame.lookupString(this, v);
	}
	
	// DRAGGING SUPPORT ONLY

	private Point dragStart;
	public boolean isDragging() {	
		boolean result=true;
		if (dragStart == null) {
			result = false;
		}
		return result;
	}	
	public boolean onMouseMove(Event evt) {
		return mouseMove(evt, evt.x, evt.y);
	}
	public boolean onListDeselect(Event evt) {
		return false;
	}
	public int indexOfComponent(Component v) {
		int result=-1;
		int count = countComponents();
		for (int i=0; i<count; i++) {
			if (v == getComponent(i)) {
				result = i;
				break;
			}
		}
		return result;
	}	
	public boolean onMouseUp(Event evt) {
		boolean result=false;
		result = mouseUp(evt, evt.x, evt.y);
		// Drag state is cleared after the handler runs, so mouseUp can still read dragStart, the
		// drag extents and getRightButton.
		dragStart=null;
		rightButton = false;
		shiftDown = false;
		return result;
	}
	private int maxDragX;
	/**
	 * Returns 0 outside a drag, so extents left over from an earlier drag are not reported.
	 */
	public int getMaxDragY() {
		return isDragging() ? maxDragY : 0;
	}
	private int maxDragY;
	/**
	 * Only the direct children are disabled. This override does not call the superclass, so the
	 * panel's own state is left as it was.
	 */
	public void disable() {
		int count = countComponents();
		for (int i = 0; i < count; i++) {
			Component c = getComponent(i);
			c.disable();
		}
	}
	public void enable() {
		int count = countComponents();
		for (int i = 0; i < count; i++) {
			Component c = getComponent(i);
			c.enable();
		}
	}
	public Image loadImage(String path) {
		java.awt.Image result=null;
		try {
			// Falls into the catch and returns null when the panel has no enclosing AppFrame.
			result = ((AppFrame) AppFrame.findFrame(this)).loadImage(path);
		} catch (Exception e) {
			System.out.println("MyPanel getImage :" + e);
			e.printStackTrace();
		}
		return result;
	}
	public boolean checkPaint(Graphics g) {
		return PrintSupport.isPrinter(g);
	}
	public Image loadImageAndWait(String filePath) {
		Image result = loadImage(filePath);
		MediaTracker mediaTracker = new MediaTracker(this);
		mediaTracker.addImage(result, 0);
		try {
			// Blocks the caller until the image finishes loading or fails; an interruption is
			// ignored and the image is returned as it is.
			mediaTracker.waitForAll();
		} catch (Exception e) {
		}
		return result;
	}
	public Insets insets() {
		Insets result = null;
		if (customInsets != null) {
			result = customInsets;
		} else {
			result = super.insets();		
		}
		return result;
	}
	private Dimension lastSize = new Dimension();
	public void layout() {
		Dimension d = size();
		// Only a real size change repaints and calls onResize; repeated layouts at the same size
		// just lay out the children.
		if (d.width != lastSize.width || d.height != lastSize.height) {
			lastSize=d;
			repaint();
			onResize();
		}
		super.layout();
	}
	public void onResize() {
	}
	public void setCursorType(int cursorType) {
		setCursor(new Cursor(cursorType));
	}
	public void moveTo(Point p) {
		move(p.x, p.y);
	}

	// Reshape on a separate thread, cancelling any pending one
	public void scheduleReshape(int x, int y, int width, int height) {
		// Releasing clears the previous thread's target, so a previous thread that has not yet
		// read its target skips its reshape.
		cancelReshape();
		reshapeThread = new ReshapeThread(this, x, y, width, height);
	}
	
	private ReshapeThread reshapeThread;
	public int getMaxDragX() {
		return isDragging() ? maxDragX : 0;
	}
	public void remove(Component c) {
		if (c != null) {
			super.remove(c);
		}
	}
		
	public boolean onMouseDown(Event evt) {
		// A mouse-down during an active drag keeps the original drag start and click baseline.
		if (!isDragging()) {
			dragStart = new Point(evt.x, evt.y);
			rightButton = evt.metaDown();
			shiftDown = evt.shiftDown();
			maxDragX=0;
			maxDragY=0;
			// The click baseline resets on a single click or a move of more than 2 pixels. For
			// example, if the platform reports 3 at a new spot, the baseline becomes 3 and the
			// handler sees 1; a 4 at the same spot is then seen as 1+4-3 = 2.
			if (
				evt.clickCount == 1 
				|| Math.abs(lastClickPoint.x - evt.x) > 2
				|| Math.abs(lastClickPoint.y - evt.y) > 2
			) {
				lastClickPoint = new Point(evt.x, evt.y);
				clickCount=evt.clickCount;
			}	
			evt.clickCount = 1 + evt.clickCount - clickCount;
		}
		return mouseDown(evt, evt.x, evt.y);
	}
	public void clearRegions() {
		regions.clearChildren();
	}
	public boolean onMouseDrag(Event evt) {
		boolean result = false;
		if (isDragging()) {
			maxDragX = Math.max(maxDragX, Math.abs(evt.x - dragStart.x));
			maxDragY = Math.max(maxDragY, Math.abs(evt.y - dragStart.y));
		}
		// mouseDrag is forwarded only once the pointer has moved away from the start point in some
		// direction.
		if (maxDragX > 0 || maxDragY > 0) {
			result = mouseDrag(evt, evt.x, evt.y);
		}
		return result;
	}
	public static Point toScreenPoint(Component c, int x, int y) {
		Point r=new Point(x, y);
		while (c != null) {
			r.translate(c.location().x, c.location().y);
			// Stop at the enclosing dialog
			c = c instanceof Dialog ? null : c.getParent();
		}
		return r;
	}
	public void sendAction(Object choice) {
		sendAction(choice, 0, 0, 0);
	}
	public void sendAction(Object choice, int clickCount) {
		sendAction(choice, clickCount, 0, 0);
	}
	public void sendAction(Object choice, int clickCount, int x, int y) {
		Event event = new Event(this, Event.ACTION_EVENT, choice);
		event.clickCount = clickCount;
		event.x = x;
		event.y = y;
		Component parent = getParent();
		// The action event goes to the parent, not to this panel, and with no parent it is
		// dropped.
		if (parent != null) {
			parent.postEvent(event);
		}
	}
	public void sendAction(Object choice, Point cp) {
		sendAction(choice, 0, cp.x, cp.y);		
	}
	public void repaint(long wait, int x, int y, int width, int height) {
		// Repaint requests are ignored while the panel is not showing.
		if (isShowing()) {
			super.repaint(wait, x, y, width, height);
		}
	}
	private boolean mouseInside;
	public boolean onMouseExit(Event evt) {
		mouseInside=false;
		return mouseExit(evt, evt.x, evt.y);
	}
	public boolean onMouseEnter(Event evt) {
		mouseInside=true;
		return mouseEnter(evt, evt.x, evt.y);
	}
	public Point getDragStart() {
		return dragStart;
	}
	/**
	 * Backward compatible resize.
	 */
	public void resize(Dimension d) {
		resize(d.width, d.height);
	}
	public boolean getMouseInside() {
		return mouseInside;
	}
	public Point offsetByAncestors(int x, int y, int ancestors) {
		Point result = new Point(x, y);
		Component a = this;
		int i = 0;
		// The count includes this panel, so ancestors=1 adds only its own location and 2 adds its
		// parent's location as well.
		while (a != null && i < ancestors) {
			result.x += a.location().x;
			result.y += a.location().y;
			a = a.getParent();
			i++;
		}
		return result;
	}
	public Point convertPoint(Component component, int x, int y) {
		Point point = new Point(x, y);
		while ((component != null) && (component != this)) {
			point.x += component.location().x;
			point.y += component.location().y;
			component = component.getParent();
		}
		return point;
	}
	public void cancelReshape() {
		try {
			// Before any reshape has been scheduled the field is null, and the resulting exception
			// is swallowed.
			reshapeThread.release();
		} catch (Exception e) {
		}
	}
	public boolean getRightButton() {
		return rightButton;
	}
	public void beginWait() {
		try {
			((AppFrame) AppFrame.findFrame(this)).beginWait();
		} catch (Exception e) {
		}
	}
	public void endWait() {
		try	{
			((AppFrame) AppFrame.findFrame(this)).endWait();
		} catch (Exception e) {
		}
	}
	public boolean handleEvent(Event evt) {
		boolean result=false;
		// Listed event ids never reach the superclass, so their onX result is final; unlisted ids
		// go to super.handleEvent.
		switch (evt.id) {
			case Event.MOUSE_DOWN:
				result = onMouseDown(evt);
				break;
			case Event.MOUSE_UP:
				result = onMouseUp(evt);
				break;
			case Event.MOUSE_MOVE:
				result = onMouseMove(evt); 
				break;
			case Event.MOUSE_ENTER:
				result = onMouseEnter(evt);
				break;
			case Event.MOUSE_EXIT:
				result = onMouseExit(evt);
				break;
			case Event.MOUSE_DRAG:
				result = onMouseDrag(evt);
				break;
			case Event.SCROLL_ABSOLUTE:
			case Event.SCROLL_LINE_UP:
			case Event.SCROLL_LINE_DOWN:
			case Event.SCROLL_PAGE_UP:
			case Event.SCROLL_PAGE_DOWN:
				result = onScroll(evt);
				break;
			case Event.LIST_SELECT:
				result = onListEvent(evt);
				break;
			case Event.LIST_DESELECT:
				result = onListDeselect(evt);
				break;
			default:
				result = super.handleEvent(evt);
		}
		return result;
	}
	public void revalidateRoot() {
		// The parent is validated so that its layout picks up this panel's changes, falling back
		// to the panel itself when it has no parent.
		Component target = getParent();
		if (target==null) {
			target=this;
		}
		target.validate();		
	}
	public int getMaxDrag() {
		return isDragging() ? Math.max(maxDragX, maxDragY) : 0;
	}
	public boolean isStationary() {
		return (getMaxDragX() == 0) && (getMaxDragY() == 0);
	}
	public boolean onListEvent(Event evt) {
		return false;
	}
}
