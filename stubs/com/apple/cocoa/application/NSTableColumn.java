// Stand-in for the Cocoa class NSTableColumn: a column known by its identifier.
package com.apple.cocoa.application;

public class NSTableColumn {
	private final Object identifier;

	public NSTableColumn(Object identifier) {
		this.identifier = identifier;
	}

	public Object identifier() {
		return identifier;
	}
}
