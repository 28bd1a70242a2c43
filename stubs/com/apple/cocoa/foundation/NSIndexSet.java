// Stand-in for the Cocoa class NSIndexSet: the selected rows of a table, here one at most.
package com.apple.cocoa.foundation;

public class NSIndexSet {
	private final int first;

	public NSIndexSet(int first) {
		this.first = first;
	}

	public int firstIndex() {
		return first;
	}
}
