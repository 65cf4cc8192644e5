/*
 * Axis-aligned rectangular hit region whose edges are inclusive.
 */
package app.print;

import java.awt.Rectangle;

public class RectHitRegion extends HitRegion {
	private int top;
	private int left;
	private int bottom;
	private int right;
	public RectHitRegion() {
		super("unnamed", null);
	}
	public RectHitRegion(String name, Object data, int left, int top, int right, int bottom) {
		super(name, data);
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	public Rectangle getBounds() {
		// Width and height add 1 because right and bottom are inclusive.
		return new Rectangle(left, top, right - left + 1, bottom - top + 1);
	}
	public HitRegion hitTest(int x, int y) {
		HitRegion result=null;
		// Offsets widen the tested area on both sides. For example, left 10, right 20 and offsetX
		// 3 hit x from 7 to 23.
		if ( 
			x>=left-offsetX 
			&& x<=right+offsetX
			&& y>=top-offsetY
			&& y<=bottom+offsetY
		) {
			result = this;
		}
		return result;	
	}	
}
