// Stand-in for the Cocoa class NSObject: the root of Cocoa's objects.
package com.apple.cocoa.foundation;

public class NSObject {
}
