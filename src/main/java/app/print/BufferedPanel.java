/*
 * Panel base that draws its subclass's paintContent either straight onto the screen or through an
 * offscreen image that covers only the dirty clip area. The buffered path is taken while markReady
 * has not been called, while the mouse is inside or a drag is active, or while
 * setForceRedraw(true) is in effect. When one of those holds and checkPaint reports a printer, it
 * paints directly on a white background instead. Any exception while painting is drawn as text
 * onto the screen graphics.
 */
package app.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Panel with screen buffering for responsive repainting.
 */
public abstract class BufferedPanel extends InteractivePanel {
	private boolean forceRedraw;
	private boolean ready;
	private Image buffer;
	private Dimension bufferSize = new Dimension();
	
	public abstract void paintContent(Graphics g);
	
	/**
	 * paint is called without a prior clear, so the only erase is the background fill done inside
	 * paint.
	 */
	public void update(Graphics g) {
		paint(g);
	}
	
	public void paint(Graphics screen) {
		try {
			Graphics frontBuffer = screen;
			boolean printing = false;
			// Use the buffer while not ready, while the mouse is inside,
			// while dragging or when a redraw is forced.
			boolean repaint = !ready || getMouseInside() || isDragging();
			if (!repaint) {
				repaint = forceRedraw;
			}
			Dimension d = size();
			// Paint directly when no buffering is needed or when printing
			if (!repaint || (printing = checkPaint(frontBuffer))) {
				Color bg = printing ? Color.white : getBackground();
				frontBuffer.setColor(bg);	
				frontBuffer.fillRect(0, 0, d.width, d.height);
				// Paint the outer panel with the outer foreground color
				frontBuffer.setColor(getForeground());
				paintContent(frontBuffer);
			}
			// Otherwise repaint the clipped area through the buffer.
			else { 
				Graphics g = null;
				Rectangle clipRect = frontBuffer.getClipRect();
				if (clipRect != null) {
					// The clip is trimmed to the panel. For example, clip (50,20,300,40) on a
					// 200x100 panel becomes (50,20,150,40), so the buffer needs only 150x40.
					clipRect = clipRect.intersection(new Rectangle(0, 0, d.width, d.height));
				}
				int clipX = clipRect != null ? clipRect.x : 0;
				int clipY = clipRect != null ? clipRect.y : 0;
				int clipWidth = clipRect != null ? clipRect.width : d.width;
				int clipHeight = clipRect != null ? clipRect.height : d.height;
				Dimension newBufferSize = new Dimension(
					Math.max(clipWidth, 1), 
					Math.max(clipHeight, 1)
				);
				// The buffer only grows: it is recreated when the clip exceeds it in either
				// dimension, and a smaller clip reuses the larger image.
				if (
					bufferSize.width < newBufferSize.width
					|| bufferSize.height < newBufferSize.height
				) {
					if (buffer != null) {
						buffer.getGraphics().dispose();
						buffer.flush();
					}
					buffer = createImage(
						Math.max(clipWidth, 1), 
						Math.max(clipHeight, 1)
					);
					bufferSize = newBufferSize;
				}
				g = buffer.getGraphics();
				g.setClip(0, 0, clipWidth, clipHeight);
				// Translating by the clip origin lets paintContent draw in panel coordinates while
				// only the clipped part lands at the buffer's origin.
				g.translate(-clipX, -clipY);
				g.setColor(getBackground());	
				g.fillRect(0, 0, d.width, d.height);
				g.setColor(getForeground());
				paintContent(g);
				frontBuffer.drawImage(
					buffer, clipX, clipY, clipX+clipWidth, clipY+clipHeight
					, 0, 0, clipWidth, clipHeight, null
				);
				g.dispose();
			}
		} catch (Exception e) {
			screen.setColor(Color.black);
			screen.drawString("Exception: " + e, 0, 20);
			e.printStackTrace();
		}
	}

	public void setForceRedraw(boolean forceRedraw) {
		this.forceRedraw = forceRedraw;
	}

	public void markReady() {
		this.ready = true;
	}

	public boolean getForceRedraw() {
		return forceRedraw;
	}

}
