// Stand-in for the Cocoa class NSPoint: a point on a view.
package com.apple.cocoa.foundation;

public class NSPoint {
	private final float x, y;

	public NSPoint() {
		this(0, 0);
	}

	public NSPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
