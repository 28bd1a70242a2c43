// Stand-in for the Cocoa class NSWindow: open or closed; its content view draws when it is shown.
package com.apple.cocoa.application;

public class NSWindow {
	private boolean open = false;
	private NSView contentView;

	public void setContentView(NSView contentView) {
		this.contentView = contentView;
	}

	public void makeKeyAndOrderFront(Object sender) {
		open = true;
		if (contentView != null) {
			contentView.drawRect(contentView.frame());
		}
	}

	public void close() {
		open = false;
	}

	public void center() {
	}

	public String toString() {
		return open ? "open" : "closed";
	}
}
