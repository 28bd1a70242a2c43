// Stand-in for the Cocoa class NSView: a rectangle that draws itself.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

public class NSView {
	private final NSRect frame;

	public NSView(NSRect frame) {
		this.frame = frame;
	}

	public NSRect frame() {
		return frame;
	}

	public void drawRect(NSRect rect) {
	}
}
