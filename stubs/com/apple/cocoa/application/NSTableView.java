// Stand-in for the Cocoa class NSTableView: asks its data source for its rows on reloadData and keeps them to show; one row may be selected.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSIndexSet;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class NSTableView {
	private final ArrayList<NSTableColumn> columns = new ArrayList<NSTableColumn>();
	private final ArrayList<String> rows = new ArrayList<String>();
	private Object dataSource;
	private int selectedRow = -1;

	public void addTableColumn(NSTableColumn column) {
		columns.add(column);
	}

	public void setDataSource(Object dataSource) {
		this.dataSource = dataSource;
	}

	public void reloadData() {
		rows.clear();
		try {
			Method count = dataSource.getClass().getMethod("numberOfRowsInTableView", NSTableView.class);
			Method value = dataSource.getClass().getMethod("tableViewObjectValueForLocation", NSTableView.class, NSTableColumn.class, int.class);
			int rowCount = (Integer) count.invoke(dataSource, this);
			for (int row = 0; row < rowCount; row++) {
				String shown = "";
				for (NSTableColumn column : columns) {
					shown = shown + (shown.equals("") ? "" : " | ") + value.invoke(dataSource, this, column, row);
				}
				rows.add(shown);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("the table's data source does not answer", e);
		}
		if (selectedRow >= rows.size()) {
			selectedRow = -1;
		}
	}

	public void selectRow(int row) {
		selectedRow = row >= 0 && row < rows.size() ? row : -1;
	}

	/**
	 * Counts one selected row at most, unlike Cocoa, whose tables may allow several.
	 */
	public int numberOfSelectedRows() {
		return selectedRow == -1 ? 0 : 1;
	}

	/**
	 * With no selection this stub gives a set whose first index is -1, unlike Cocoa, which gives
	 * an empty set.
	 */
	public NSIndexSet selectedRowIndexes() {
		return new NSIndexSet(selectedRow);
	}

	public String toString() {
		String shown = "";
		for (int row = 0; row < rows.size(); row++) {
			shown = shown + "\n  " + row + ": " + rows.get(row) + (row == selectedRow ? " (selected)" : "");
		}
		return shown;
	}
}
