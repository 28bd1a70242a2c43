// Stand-in for the Cocoa class NSProgressIndicator: the code holds it but never calls it.
package com.apple.cocoa.application;

public class NSProgressIndicator {
}
