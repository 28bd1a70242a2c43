/*
 * Holds grade rows as five parallel arrays, one per column, and serves them to an NSTableView as
 * its data source. The row count comes from the subject array, and each cell's value is picked by
 * its column identifier. addRow appends to all five arrays and both delete methods remove from all
 * five, which keeps the lengths equal so that index i is one row.
 */
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.foundation.NSMutableArray;
import com.apple.cocoa.foundation.NSObject;

public class GradeTable extends NSObject {

	/**
	 * Its count is the table's row count, so the other four arrays must match its length.
	 */
	private NSMutableArray subjectArray = new NSMutableArray();
	private NSMutableArray markingPeriodArray = new NSMutableArray();
	private NSMutableArray dateArray = new NSMutableArray();
	private NSMutableArray assignmentArray = new NSMutableArray();
	private NSMutableArray gradeArray = new NSMutableArray();

	public int numberOfRowsInTableView(NSTableView tv) {
		return subjectArray.count();
	}

	/**
	 * For column "grade" and i = 2 this returns gradeArray's third item. An unknown identifier
	 * gives "error", and any exception, such as an index past an array's end, gives "exception"
	 * instead of propagating.
	 */
	public Object tableViewObjectValueForLocation(NSTableView tv, NSTableColumn tc, int i) {
		try {
			if (tc.identifier().toString().equals("subject")) {
				return subjectArray.objectAtIndex(i);
			} else if (tc.identifier().toString().equals("markingPeriod")) {
				return markingPeriodArray.objectAtIndex(i);
			} else if (tc.identifier().toString().equals("date")) {
				return dateArray.objectAtIndex(i);
			} else if (tc.identifier().toString().equals("assignment")) {
				return assignmentArray.objectAtIndex(i);
			} else if (tc.identifier().toString().equals("grade")) {
				return gradeArray.objectAtIndex(i);
			} else {
				return "error";
			}
		} catch (Exception e) {
			return "exception";
		}
	}

	public void addRow(String subject, String markingPeriod, String date, String assignment, String grade) {
		// Inserting at count() appends to the end, so all five arrays grow together.
		subjectArray.insertObjectAtIndex(subject, subjectArray.count());
		markingPeriodArray.insertObjectAtIndex(markingPeriod, markingPeriodArray.count());
		dateArray.insertObjectAtIndex(date, dateArray.count());
		assignmentArray.insertObjectAtIndex(assignment, assignmentArray.count());
		gradeArray.insertObjectAtIndex(grade, gradeArray.count());
	}

	public void deleteRow(int row) {
		// The row must be in range for every array, since all five remove the same index.
		subjectArray.removeObjectAtIndex(row);
		markingPeriodArray.removeObjectAtIndex(row);
		dateArray.removeObjectAtIndex(row);
		assignmentArray.removeObjectAtIndex(row);
		gradeArray.removeObjectAtIndex(row);
	}
	public void deleteAllRows(){
		subjectArray.removeAllObjects();
		markingPeriodArray.removeAllObjects();
		dateArray.removeAllObjects();
		assignmentArray.removeAllObjects();
		gradeArray.removeAllObjects();
	}
} // end class GradeTable
