// Stand-in for the Cocoa class NSTextField: a text that the user may type into.
package com.apple.cocoa.application;

public class NSTextField extends NSControl {
	private String text = "";
	private boolean editable = true;
	private NSColor textColor = NSColor.blackColor();

	public String stringValue() {
		return text;
	}

	public void setStringValue(String text) {
		this.text = text;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setTextColor(NSColor textColor) {
		this.textColor = textColor;
	}

	public String toString() {
		return text + (editable ? "" : " (read-only)") + hiddenMark();
	}
}
