// Stand-in for the Cocoa class NSPopUpButton: a list of titled items, one of them selected.
package com.apple.cocoa.application;

import java.util.ArrayList;

/**
 * itemWithTitle gives back the title string, not an NSMenuItem as in Cocoa, and toString brackets
 * the selected title.
 */
public class NSPopUpButton extends NSButton {
	private final ArrayList<String> items = new ArrayList<String>();
	private int selected = -1;

	public void addItem(String title) {
		items.add(title);
		if (selected == -1) {
			selected = 0;
		}
	}

	public void removeAllItems() {
		items.clear();
		selected = -1;
	}

	public void selectItemWithTitle(String title) {
		if (items.contains(title)) {
			selected = items.indexOf(title);
		}
	}

	public void selectItemAtIndex(int index) {
		if (index >= 0 && index < items.size()) {
			selected = index;
		}
	}

	public Object itemWithTitle(String title) {
		return items.contains(title) ? title : null;
	}

	public String titleOfSelectedItem() {
		return selected == -1 ? null : items.get(selected);
	}

	public String itemTitleAtIndex(int index) {
		return items.get(index);
	}

	public int indexOfSelectedItem() {
		return selected;
	}

	public String toString() {
		String shown = "";
		for (int i = 0; i < items.size(); i++) {
			shown = shown + (i == 0 ? "" : ", ") + (i == selected ? "[" + items.get(i) + "]" : items.get(i));
		}
		return shown + hiddenMark();
	}
}
