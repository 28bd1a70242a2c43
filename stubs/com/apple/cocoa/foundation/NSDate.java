// Stand-in for the Cocoa class NSDate: the moment it is made, described as Cocoa does.
package com.apple.cocoa.foundation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NSDate {
	private final Date date = new Date();

	public String toString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").format(date);
	}
}
