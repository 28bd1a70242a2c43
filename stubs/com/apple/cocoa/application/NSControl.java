// Stand-in for the Cocoa class NSControl: a control that can be hidden or disabled.
package com.apple.cocoa.application;

public class NSControl {
	protected boolean hidden = false;
	protected boolean enabled = true;

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	String hiddenMark() {
		return hidden ? " (hidden)" : "";
	}
}
