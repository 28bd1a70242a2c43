// Stand-in for the Cocoa class NSMutableArray: a list of objects.
package com.apple.cocoa.foundation;

import java.util.ArrayList;

public class NSMutableArray extends NSObject {
	private final ArrayList<Object> objects = new ArrayList<Object>();

	public int count() {
		return objects.size();
	}

	public Object objectAtIndex(int index) {
		return objects.get(index);
	}

	/**
	 * Accepts null here, unlike Cocoa, which rejects a nil object.
	 */
	public void insertObjectAtIndex(Object object, int index) {
		objects.add(index, object);
	}

	public void removeObjectAtIndex(int index) {
		objects.remove(index);
	}

	public void removeAllObjects() {
		objects.clear();
	}
}
