/*
 * Abstract hit-testable region that carries a name and a data object. Subclasses supply the bounds
 * and the point test, and groups nest regions into a tree.
 */
package app.print;

import java.awt.Event;
import java.awt.Rectangle;

public abstract class HitRegion {

	private Object data;
	private String name;
	private boolean metaDown;	
	int offsetX;
	int offsetY;
	public abstract Rectangle getBounds();	
	public String toString() {
		return "hitRegion(" + name + "," + data + ")";
	}
	public boolean isMetaDown() {
		return metaDown;
	}
	public HitRegion(String name, Object data) {
		this.name = name;
		this.data = data;
	}
	public boolean containsPoint(int x, int y) {
		return hitTest(x, y) != null;
	}
	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}
	public void setMetaDown(boolean metaDown) {
		this.metaDown = metaDown;
	}
	public Object getData() {
		return data;
	}
	public boolean nameEquals(String name) {
		return this.name.equals(name);
	}
	public Object findData(int x, int y, String name) {
		Object data=null;
		HitRegion hitRegion = hitTest(x, y);
		// Data is returned only when the hit region's name matches; a hit on a region with a
		// different name yields null.
		if (hitRegion!=null && hitRegion.nameEquals(name)) {
			data = hitRegion.data;
		}
		return data;
	}
	public abstract HitRegion hitTest(int x, int y);
	public HitRegion hitTest(Event event) {
		// metaDown is set on the region actually found, which may be a nested child rather than
		// this one.
		HitRegion result = hitTest(event.x, event.y);
		if (result != null) {
			result.setMetaDown(event.metaDown());
		}
		return result;
	}
	public String getName() {
		return name;
	}	
}
