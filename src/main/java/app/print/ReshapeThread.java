/*
 * One-shot thread that reshapes and validates a panel away from the caller's thread, starting
 * itself in the constructor.
 */
package app.print;

import app.util.ExceptionReportFrame;

public class ReshapeThread extends Thread {
	private InteractivePanel target;
	private int targetX;
	private int targetY;
	private int targetWidth;
	private int targetHeight;
	public ReshapeThread(InteractivePanel target, int x, int y, int width, int height) {
		this.target = target;
		targetX = x;
		targetY = y;
		targetWidth = width;
		targetHeight = height;
		start();
	}
	public void run() {
		try {
			InteractivePanel panel = target;
			if (panel != null) {
				panel.reshape(targetX, targetY, targetWidth, targetHeight);
				panel.validate();
			}
		} catch (Exception e) {
			new ExceptionReportFrame(e);
		}
		release();
	}
	/**
	 * Clearing the target makes a thread that has not yet read it skip the reshape; run also calls
	 * this when it finishes.
	 */
	public void release() {
		target = null;
	}
}
