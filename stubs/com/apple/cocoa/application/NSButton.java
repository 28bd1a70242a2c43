// Stand-in for the Cocoa class NSButton: a button or check box with its state (0 off, 1 on).
package com.apple.cocoa.application;

public class NSButton extends NSControl {
	private int state = 0;

	public int state() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String toString() {
		return (hidden ? "hidden" : "shown") + ", " + (enabled ? "enabled" : "disabled") + ", state " + state;
	}
}
