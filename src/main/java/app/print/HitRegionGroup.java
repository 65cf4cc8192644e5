/*
 * Composite region that keeps its children in insertion order and treats later-added children as
 * lying on top.
 */
package app.print;

import java.awt.Rectangle;
import java.util.Vector;

public class HitRegionGroup extends HitRegion {
	private Vector children = new Vector();
	public Rectangle getBounds() {
		Rectangle result=null;
		// The bounds are the union of all children's bounds, or null when the group is empty. The
		// first child's rectangle is the one that gets extended.
		for (int i=0; i<children.size(); i++) {
			HitRegion child = (HitRegion) children.elementAt(i);
			if (result==null) {
				result = child.getBounds();
			} else {
				result.add(child.getBounds());
			}
		}
		return result;
	}
	public void clearChildren() {
		children.removeAllElements();	
	}
	public HitRegionGroup() {
		super("unnamed", null);
	}
	public HitRegionGroup(String name) {
		super(name, null);
	}	
	public void addChild(HitRegion child) {
		children.addElement(child);
	}
	public HitRegion hitTest(int x, int y) {
		HitRegion result=null;
		int i=children.size()-1;
		// Search in reverse order so that we find things that are on top first
		while (result==null&&i>=0) {
			HitRegion child = (HitRegion) children.elementAt(i);
			result = child.hitTest(x, y);
			i--;
		}
		return result;	
	}
}
