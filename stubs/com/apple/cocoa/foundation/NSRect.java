// Stand-in for the Cocoa class NSRect: a rectangle on a view.
package com.apple.cocoa.foundation;

public class NSRect {
	private final float x, y, width, height;

	public NSRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public NSPoint center() {
		return new NSPoint(x + width / 2, y + height / 2);
	}

	public String toString() {
		return "(" + x + ", " + y + ", " + width + ", " + height + ")";
	}
}
