// Stand-in for the Cocoa class NSApplication: runs sheets over windows.
package com.apple.cocoa.application;

public class NSApplication {
	private static final NSApplication shared = new NSApplication();

	public static NSApplication sharedApplication() {
		return shared;
	}

	public void beginSheet(NSWindow sheet, NSWindow docWindow, Object modalDelegate, Object didEndSelector, Object contextInfo) {
		sheet.makeKeyAndOrderFront(null);
	}

	public void endSheet(NSWindow sheet) {
		// ends the sheet's modal session; the caller closes the sheet
	}
}
