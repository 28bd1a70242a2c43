// Stand-in for the Cocoa class NSSystem: the home folder is the user.home property.
package com.apple.cocoa.foundation;

public class NSSystem {
	public static String currentHomeDirectory() {
		return System.getProperty("user.home");
	}
}
