/*
 * Single-line text label drawn with the panel's graphics, aligned left, center or right, and
 * optionally underlined and clickable. Its minimum and preferred size fit the wider of the text
 * and an optional sizing text, so a label can reserve room for longer text it may show later. A
 * clickable label shows a hand cursor on mouse move and posts an action event with a null argument
 * to its parent on mouse up.
 */
package app.print;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

public class TextLabel extends InteractivePanel {
	
	private String text;

	public void setText(String text) {
		this.text = text;
		// Invalidating makes the container ask for the new size on the next layout.
		invalidate();
		repaint();
	}
	public static final int ALIGN_LEFT=0;
	public static final int ALIGN_CENTER=1;
	public static final int ALIGN_RIGHT=2;
	
	private String sizeText;
	private int alignment;
	private boolean underline;
	private boolean clickable;
	public boolean mouseMove(Event event, int x, int y) {
		if (clickable) {
			setCursorType(Frame.HAND_CURSOR);
		}
		return true;
	}
	public void setBackground(Color bc) {
		super.setBackground(bc);
		repaint();
	}
	public TextLabel() {
		this("");
	}
	public TextLabel(String theText) {
		this(theText, ALIGN_LEFT);
	}
	public TextLabel(String theText, int theAlignment) {
		setText(theText);
		setAlignment(theAlignment);		
	}
	public void setUnderline(boolean state) {
		underline = state;
	}
	public void paint(Graphics g) {
		FontMetrics fm = g.getFontMetrics();
		int justified=getAlignment();
		String theText=getText();
		int textWidth=fm.stringWidth(theText);
		int left = 0;
		if (justified == ALIGN_CENTER) {
			// Centering offsets the text by half the spare width, e.g. width 100 and text 40 give
			// left 30, while right alignment gives 60.
			left = (size().width - textWidth) / 2;
		} else
		if (justified == ALIGN_RIGHT) {
			left = size().width - textWidth;
		}
		// The baseline is leading plus ascent, so the text sits below the top edge, and the
		// underline runs along that baseline across the full width.
		int baseline = fm.getLeading() + fm.getAscent();
		g.drawString(theText, left, baseline);
		if (underline) {
			g.drawLine(0, baseline, size().width, baseline);
		}
	}
	public boolean mouseUp(Event event, int x, int y) {
		if (clickable) {
			sendAction(null);
		}
		return true;
	}
	public java.awt.Dimension minimumSize() {
		FontMetrics fm = getFontMetrics(getFont()); 		
		// The width is the larger of the two strings; an unset sizing text counts as empty.
		int w = Math.max(fm.stringWidth(getText()), fm.stringWidth(getSizeText()));
		return new Dimension(w, fm.getHeight());
	}
	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}
	public String getSizeText() {
		return sizeText!=null ? sizeText:"";
	}
	public java.awt.Dimension preferredSize() {
		return minimumSize();
	}
	public int getAlignment() {
		return alignment;
	}
	public void setAlignment(int alignment) {
		this.alignment = alignment;
		repaint();
	}
	public void setForeground(Color fg) {
		super.setForeground(fg);
		repaint();
	}
	public String getText() {
		return text;
	}
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}	
}
