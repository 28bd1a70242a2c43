// Stand-in for the Cocoa class NSBezierPath, in place of the renderer: each dot and line drawn is printed with the colour set.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;

public class NSBezierPath {
	private static float defaultLineWidth = 1;
	private NSRect oval;

	public static NSBezierPath bezierPathWithOvalInRect(NSRect rect) {
		NSBezierPath path = new NSBezierPath();
		path.oval = rect;
		return path;
	}

	public void fill() {
		System.out.println("dot at " + oval.center() + " " + NSColor.current);
	}

	public static void setDefaultLineWidth(float width) {
		defaultLineWidth = width;
	}

	public static void strokeLineFromPoint(NSPoint from, NSPoint to) {
		System.out.println("line from " + from + " to " + to + " " + NSColor.current + ", width " + defaultLineWidth);
	}
}
