// Stand-in for the Cocoa class NSColor: a named colour; set() makes it the colour to draw with.
package com.apple.cocoa.application;

/**
 * set() only stores this colour for the printed drawing to report, unlike Cocoa, which sets the
 * graphics context's colour.
 */
public class NSColor {
	static NSColor current;
	private final String name;

	private NSColor(String name) {
		this.name = name;
	}

	public static NSColor blueColor() { return new NSColor("blue"); }
	public static NSColor redColor() { return new NSColor("red"); }
	public static NSColor greenColor() { return new NSColor("green"); }
	public static NSColor yellowColor() { return new NSColor("yellow"); }
	public static NSColor purpleColor() { return new NSColor("purple"); }
	public static NSColor orangeColor() { return new NSColor("orange"); }
	public static NSColor cyanColor() { return new NSColor("cyan"); }
	public static NSColor magentaColor() { return new NSColor("magenta"); }
	public static NSColor brownColor() { return new NSColor("brown"); }
	public static NSColor lightGrayColor() { return new NSColor("light gray"); }
	public static NSColor whiteColor() { return new NSColor("white"); }
	public static NSColor blackColor() { return new NSColor("black"); }

	public void set() {
		current = this;
	}

	public String toString() {
		return name;
	}
}
