/*
 * Keeps a student's grades in an encrypted data file under the user's Application Support folder
 * and drives the Cocoa sheets and windows for adding, deleting, summarising and graphing them.
 * Each action reads the whole file through `CipherInputStream` with the shared `encrypter`'s
 * decrypting cipher. It finds the student's block by the line containing "STUDENT*|name/" and
 * reads the following lines in fixed order: grades, subjects, then how the year is divided. Adding
 * or deleting a grade rebuilds the whole text, writes it back through `encrypter` and refills the
 * shared `table` behind `gradeTable`. `openAddGradeWindow` fills the Add Grade pop-ups that
 * `addGrade` later reads, and `openMoreGradeInformationWindow` fills the part-of-year pop-up that
 * `moreGradeInformationPartOfYearUpdate` and `openGraph` read.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSProgressIndicator;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSDate;
import com.apple.cocoa.foundation.NSSystem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.crypto.CipherInputStream;

/**
 * Cocoa controller whose public view fields are outlets connected by the interface loader before
 * any action runs. Every action method receives a sender but ignores it and works only through
 * these fields and the data file.
 */
public class Grades {
	//Add Grade Sheet
	public NSTextField addGradeAssignmentName, addGradeStatusMessage;
	/**
	 * `addGradeStatusWindow` shows every add-grade outcome (validation errors, the saved message,
	 * the save failure) and also the "no subject" warning from `openAddGradeWindow`; it is brought
	 * forward as a separate window, not as a sheet.
	 */
	public NSWindow addGradeWindow, addGradeStatusWindow;
	/**
	 * `openAddGradeWindow` rebuilds the subject, part-of-year and day pop-ups each time the sheet
	 * opens and resets assignment type and letter grade to their first item. `addGrade` copies the
	 * selected titles straight into the stored record.
	 */
	public NSPopUpButton addGradeAssignmentType, addGradeDateYear, addGradeDateMonth, addGradeDateDay,
	addGradePartOfYear, addGradeSubject, addGradeLetterGrade;
	/**
	 * The editable state of `addGradeNumberOtherDenominator` is the only flag telling the grade
	 * math whether the grade is out of 100 (uneditable) or out of the typed number (editable).
	 */
	public NSTextField addGradeNumberGradeNumerator, addGradeNumberOtherDenominator;
	/**
	 * `addGradePercentage` is the live preview label written by `addGradeCalculatePercentage`; the
	 * other field is the caption ("Marking Period:", "Semester:" or "Year:") beside the
	 * part-of-year pop-up.
	 */
	public NSTextField addGradePercentage, addGradeMarkingPeriodOrSemesterOrFullYear;
	//Delete Grade Sheet
	public NSWindow deleteGradeSheet;
	/**
	 * Two layouts share this sheet: Delete and Cancel when a row is selected, or OK alone when
	 * nothing is selected; `openDeleteGradeWindow` switches between them.
	 */
	public NSButton deleteGradeDeleteButton, deleteGradeCancelButton, deleteGradeOKButton;
	public NSTextField deleteGradeMessage;

	/**
	 * Rows are added in the same order as the records in the student's grades line, so a row index
	 * is also the record's position in the file; `deleteGrade` depends on this match.
	 */
	public NSTableView gradeTable;
	public NSProgressIndicator gradeTableLoadIcon;
	/**
	 * Its text holds the current student as "label: name", for example "Student: Alex". Every
	 * method takes the second token split on ':' and ' ' as the name, so "Student: Alex Lee"
	 * yields "Alex".
	 */
	public NSTextField student;

	public NSWindow mainWindow;

	//More Grade Information Window
	public NSWindow moreGradeInformationWindow;
	/**
	 * Hidden and disabled with `graphShowTotalButton` whenever the information window shows only
	 * an error message.
	 */
	public NSButton viewGraphOfGradesButton;
	public NSTextField moreGradeInformationMessage;

	public NSButton graphShowTotalButton;
	public NSTextField moreGradeInformationPartOfYear;
	/**
	 * The selected title ("1" to "4") picks which part of the year is summed. It is also written
	 * into the graph settings line by `moreGradeInformationPartOfYearUpdate` and `openGraph`.
	 */
	public NSPopUpButton moreGradeInformationPartOfYearChoose;
	public NSButton moreGradeInformationPartOfYearButton;

	/**
	 * Legend labels for up to ten subjects, assigned in subject-line order with fixed colours
	 * (first Blue, second Red, and so on); `keyTotal` describes the total-average line and is
	 * cleared when totals are off.
	 */
	public NSTextField key1, key2, key3, key4, key5, key6, key7, key8, key9, key10, keyTotal;
	public NSWindow keyWindow;

	//Graph Window
	public NSWindow graphWindow, graphKeyWindow;
	/**
	 * Checkbox read by `openGraph`; state 0 means off and is recorded as "no" in the graph
	 * settings line.
	 */
	public NSButton graphShowTotalAverage;
	public NSProgressIndicator graphLoadIcon;
	public NSTextField dateNotAvailableOnOS;

	/**
	 * Single data source for `gradeTable`, shared by `addGrade` and `deleteGrade`, which both
	 * empty it and refill it from the file after writing.
	 */
	public GradeTable table = new GradeTable();
	/**
	 * One encrypter serves the whole class: `getDcipher()` supplies the decrypting cipher for
	 * every read, and its write methods re-encrypt the text that replaces or extends the data
	 * file.
	 */
	public DesEncrypter encrypter = new DesEncrypter("273d6bb842634cb057aabf9fa80decf2");

	/*
		This method adds a grade to the data file.
	*/
	public void addGrade(Object sender) {
		// Validates the sheet, appends one grade record to the current student's grades line,
		// rewrites the file and refreshes the table. Checks run in sequence and later failures
		// overwrite earlier messages, so only the last failing check is shown.
		boolean showError = false;
		String errorMessage = "";

		int gradeNumerator = 0;
		int gradeDenominator = 0;

		// An empty name is rejected here. The next check can replace this message, but an empty
		// name contains none of the forbidden characters.
		String assignmentName = addGradeAssignmentName.stringValue();
		if(assignmentName.equals("")) {
			showError = true;
			errorMessage = "You left the name of the assignment blank.  Please fill this in.";
		}
		// These characters act as separators in the data file (';' between records, '\' between
		// fields, '|', '/', '*' and ':' in header lines), so allowing them in a name would break
		// later parsing of the record.
		if(assignmentName.indexOf("*") != -1 ||
		assignmentName.indexOf("|") != -1 || assignmentName.indexOf("!") != -1 ||
		assignmentName.indexOf(":") != -1 || assignmentName.indexOf("/") != -1 ||
		assignmentName.indexOf("\\") != -1 || assignmentName.indexOf(";") != -1) {
			showError = true;
			errorMessage = "Sorry, but you cannot have a character other than a letter, number, or space in the assignment name.";
		}

		// The numerator must parse as a Java int; a value such as "4.5" or "abc" throws
		// `NumberFormatException` and sets the error instead of propagating.
		String stringGradeNumerator = addGradeNumberGradeNumerator.stringValue();
		try {
			gradeNumerator = Integer.parseInt(stringGradeNumerator);
		} catch(NumberFormatException e) {
			showError = true;
			errorMessage = "The grade must be an integer (no letters or a decimal).";
		}

		// An editable denominator field means "Other" was chosen, so its text is parsed and zero
		// is rejected because it would be used as a divisor below.
		if(addGradeNumberOtherDenominator.isEditable()) {
			String stringGradeDenominator = addGradeNumberOtherDenominator.stringValue();
			try {
				gradeDenominator = Integer.parseInt(stringGradeDenominator);
				if(gradeDenominator == 0) {
					showError = true;
					errorMessage = "The grade cannot be out of 0.";
				}
			} catch(NumberFormatException e) {
				showError = true;
				errorMessage = "The grade must be an integer (no letters or a decimal).";
			}
		} else {
			// Uneditable means the "out of 100" choice, so no text is read and 100 is used.
			gradeDenominator = 100;
		}
		// These empty-field checks come last so they override the parse error for the same field:
		// a blank numerator reports "One of the fields for the grade is empty." rather than the
		// integer message.
		if(addGradeNumberOtherDenominator.isEditable() && addGradeNumberOtherDenominator.stringValue().equals("")) {
			showError = true;
			errorMessage = "One of the fields for the grade is empty.";
		}
		if(addGradeNumberGradeNumerator.stringValue().equals("")) {
			showError = true;
			errorMessage = "One of the fields for the grade is empty.";
		}

		//If showError is true, show the error meessage.
		if(showError) {
			// The window is brought to the front first and the message is set after it; the sheet
			// stays open so the user can correct the input.
			addGradeStatusWindow.makeKeyAndOrderFront(addGradeStatusWindow);
			addGradeStatusMessage.setStringValue(errorMessage);
		}
		//Otherwise, add the grade.
		else {
			// The fraction is converted to a percentage and truncated toward zero, for example
			// 45/50 gives 0.9 * 100 = 90.0 and then 90, while 2/3 gives 66.66… and then 66.
			double doubleGrade = ((double)gradeNumerator/gradeDenominator)*100;
			int grade = (int) doubleGrade;
			try {
				// The first token is the label text before the colon and is discarded; a label
				// without a second token throws `NoSuchElementException`, which the `IOException`
				// handler does not catch.
				StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
				String studentName = tokenizeStudentName.nextToken();
				studentName = tokenizeStudentName.nextToken();
				// The date is stored as the three selected titles joined by '-', for example
				// "YYYY-MM-DD" when the pop-ups show four-digit years and two-digit months and
				// days.
				String formattedDate = addGradeDateYear.titleOfSelectedItem()+"-"+addGradeDateMonth.
				titleOfSelectedItem()+"-"+addGradeDateDay.titleOfSelectedItem();
				 
				// The record has five '\'-separated fields and ends with ';': subject, part of
				// year, date, "type: name", and "letter (percent - numerator/denominator)". For
				// example, "Math\1\YYYY-MM-DD\Test: Unit 1\A (90 - 45/50);".
				String content = addGradeSubject.itemTitleAtIndex(addGradeSubject.indexOfSelectedItem())+"\\"+
				addGradePartOfYear.itemTitleAtIndex(addGradePartOfYear.indexOfSelectedItem())+"\\"+formattedDate+
				"\\"+addGradeAssignmentType.itemTitleAtIndex(addGradeAssignmentType.indexOfSelectedItem())+
				": "+addGradeAssignmentName.stringValue()+
				"\\"+
				addGradeLetterGrade.itemTitleAtIndex(addGradeLetterGrade.indexOfSelectedItem())+" ("+grade+
				" - "+gradeNumerator+"/"+gradeDenominator+")"+";";

				// The entire file is decrypted and rebuilt in memory as one string before anything
				// is written back, so the output stream below replaces the whole file.
				CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+
				"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
				BufferedReader br = new BufferedReader(new InputStreamReader(cis));
				String data = "";
				String line = "";
				// Every line is copied through with a leading newline, so the rebuilt text starts
				// with "\n". Only the line right after the student's header is changed.
				while((line = br.readLine()) != null) {
					// Matching includes the trailing '/', so looking for "Al" does not match a
					// header for "Alex/…".
					if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
						data = data+"\n"+line;
						String nextLine = br.readLine();
						// A student with no grades has the placeholder "*Grades*|none", which is
						// replaced by the bare prefix followed by the new record. Otherwise the
						// record is appended to the end of the existing line, after the previous
						// record's ';'.
						if(nextLine.equals("*Grades*|none")) {
							nextLine = "*Grades*|";
							data = data+"\n"+nextLine+content;
						} else {
							content = nextLine+content;
							data = data+"\n"+content;
						}
					} else {
						data = data+"\n"+line;
					}
				}
				br.close();
				// The file is written back only after reading is finished and the reader is
				// closed, because the same path is opened for output and would otherwise be
				// truncated before it was read.
				encrypter.encryptAndWrite(data, new FileOutputStream(NSSystem.currentHomeDirectory()+
				"/Library/Application Support/iStudent/data.dat"), false);
				// The success message is shown and the sheet closed before the table refresh, so a
				// failure while refreshing leaves the saved grade and the message in place.
				addGradeStatusWindow.makeKeyAndOrderFront(addGradeStatusWindow);
				addGradeStatusMessage.setStringValue("Your new grade has been saved.");
				NSApplication.sharedApplication().endSheet(addGradeWindow);
				addGradeWindow.close();

				// Rereads the file just written so that the table shows exactly what is stored,
				// including the new record at the end of the grades line.
				try {
					HashData hashData = new HashData();
					CipherInputStream cis2 = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+
					"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
					BufferedReader br2 = new BufferedReader(new InputStreamReader(cis2));
					String line2 = "";
					while((line2 = br2.readLine()) != null) {
						if(line2.indexOf("STUDENT*|"+studentName+"/") != -1) {
							String grades = br2.readLine();
							// The second '|'-separated token is everything after "*Grades*|"; for
							// "*Grades*|none" it is "none", which the ';' check below keeps out of
							// the table.
							StringTokenizer tokenizeGrades = new StringTokenizer(grades, "|");
							String tokenGrades = tokenizeGrades.nextToken();
							tokenGrades = tokenizeGrades.nextToken();
							StringTokenizer tokenizeEachGrade = new StringTokenizer(tokenGrades, ";");
							int i = 0;
							// Records are stored under keys "grade0", "grade1" and so on, in file
							// order, which is how the table row index comes to equal the record's
							// position in the line.
							if(grades.indexOf(";") != -1) {
								while(tokenizeEachGrade.hasMoreTokens()) {
									hashData.addData("grade"+i, tokenizeEachGrade.nextToken());
									i++;
								}
							}
							// Only the first matching student block is used; scanning stops there.
							break;
						}
					}
					br2.close();

					gradeTable.setDataSource(table);
					table.deleteAllRows();
					// Iteration stops at the first missing key, so the table holds exactly the
					// records copied from the file in order.
					for(int i = 0; hashData.getData("grade"+i) != null; i++) {
						String gradeRow = hashData.getData("grade"+i);
						StringTokenizer tokenizeEachGradeSection = new StringTokenizer(gradeRow, "\\");
						// Each record's five '\' fields fill the five table columns in the same
						// order they were written by `addGrade`; a record with fewer fields throws
						// `NoSuchElementException` here.
						table.addRow(tokenizeEachGradeSection.nextToken(), tokenizeEachGradeSection.nextToken(), tokenizeEachGradeSection.nextToken(), tokenizeEachGradeSection.nextToken(), tokenizeEachGradeSection.nextToken());
					}
					gradeTable.reloadData();
				} catch(IOException e) {

				}
			} catch(IOException e) {
				// Reached when the data file cannot be opened, read or written, including when it
				// does not exist; nothing is written in that case unless the failure happens
				// during writing.
				addGradeStatusWindow.makeKeyAndOrderFront(addGradeStatusWindow);
				addGradeStatusMessage.setStringValue("Sorry, but your grade could not be saved.");
			}
		}
	}

	/*
		This method updates the percentage label in the Add Grade window to change the grade numerator and grade denominator to a percentage.
	*/
	public void addGradeCalculatePercentage(Object sender) {
		// Live preview of the percentage using the same parsing and checks as `addGrade`, but the
		// message or result goes into `addGradePercentage` instead of a separate window, and
		// nothing is saved.
		boolean showError = false;
		String errorMessage = "";

		int gradeNumerator = 0;
		int gradeDenominator = 0;

		String stringGradeNumerator = addGradeNumberGradeNumerator.stringValue();
		try {
			// A parse failure leaves the numerator at 0 and only flags the error; the result is
			// never computed with that 0.
			gradeNumerator = Integer.parseInt(stringGradeNumerator);
		} catch(NumberFormatException e) {
			showError = true;
			errorMessage = "The grade is not an integer.";
		}

		if(addGradeNumberOtherDenominator.isEditable()) {
			String stringGradeDenominator = addGradeNumberOtherDenominator.stringValue();
			try {
				gradeDenominator = Integer.parseInt(stringGradeDenominator);
				// Rejecting zero here keeps the division below from producing Infinity or NaN.
				if(gradeDenominator == 0) {
					showError = true;
					errorMessage = "The grade cannot be out of 0.";
				}
			} catch(NumberFormatException e) {
				showError = true;
				errorMessage = "The grade is not an integer.";
			}
		} else {
			gradeDenominator = 100;
		}
		// As in `addGrade`, the blank-field checks come last so "Enter a grade." replaces the
		// integer message when a field is empty.
		if(addGradeNumberOtherDenominator.isEditable() && addGradeNumberOtherDenominator.stringValue().equals("")) {
			showError = true;
			errorMessage = "Enter a grade.";
		}
		if(addGradeNumberGradeNumerator.stringValue().equals("")) {
			showError = true;
			errorMessage = "Enter a grade.";
		}

		//If showError is true, show the error meessage.
		if(showError) {
			addGradePercentage.setStringValue(errorMessage);
		}
		//Otherwise, calculate the percentage.
		else {
			// Same truncating calculation as `addGrade`, so the preview matches what will be
			// stored: 45/50 shows "90%".
			double doubleGrade = ((double)gradeNumerator/gradeDenominator)*100;
			int grade = (int) doubleGrade;
			String stringGrade = String.valueOf(grade)+"%";
			addGradePercentage.setStringValue(stringGrade);
		}
	}

	/*
		This method closes the Add Grade sheet.
	*/
	public void addGradeCancel(Object sender) {
		// `endSheet` must come before `close`, because the window was started with `beginSheet` on
		// `mainWindow`; closing alone would leave the sheet session open.
		NSApplication.sharedApplication().endSheet(addGradeWindow);
		addGradeWindow.close();
	}

	/*
		If the denominator is 100, the text field for it should be uneditable and cleared.
	*/
	public void addGradeSelectDenominator100(Object sender) {
		// Clearing the text together with locking the field keeps an old "Other" value out of view
		// once the grade is treated as out of 100.
		addGradeNumberOtherDenominator.setStringValue("");
		addGradeNumberOtherDenominator.setEditable(false);
	}

	/*
		If "Other" is selected, the text field for the denominator should be editable.
	*/
	public void addGradeSelectDenominatorOther(Object sender) {
		// The text is not cleared, so a previously typed denominator reappears and is used if
		// still present.
		addGradeNumberOtherDenominator.setEditable(true);
	}

	/*
		This method first makes sure that there is a subject - if there isn't, it tells the user to add one in order to enter a grade.
		Otherwise, it opens the Add Grade sheet. It gets the subjects data, time span, and date (and pre-sets the date to the current date).
	*/
	public void openAddGradeWindow(Object sender) {
		// Makes two passes over the file: the first collects subjects and decides whether the
		// sheet may open, and the second reads how the year is divided. It then fills the pop-ups,
		// preselects the current date and begins the sheet on `mainWindow`.
		HashData hashData = new HashData();
		boolean oneSubjectExists = false;
		try {
			StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
			String studentName = tokenizeStudentName.nextToken();
			studentName = tokenizeStudentName.nextToken();
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String line = "";
			while((line = br.readLine()) != null) {
				// The subjects line is the second line after the student header, so the grades
				// line is read and discarded first.
				if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
					br.readLine();
					String subjects = br.readLine();
					// A subjects line without any ';' is treated as having no subjects, and
					// `oneSubjectExists` stays false.
					if(subjects.indexOf(";") != -1) {
						StringTokenizer tokenizeSubjects = new StringTokenizer(subjects, "|");
						String tokenSubjects = tokenizeSubjects.nextToken();
						tokenSubjects = tokenizeSubjects.nextToken();
						StringTokenizer tokenizeEachSubject = new StringTokenizer(tokenSubjects, ";");
						// Subject keys start at 1 ("subject1", "subject2", …), and the pop-up loop
						// below starts at the same index.
						int i = 1;
						while(tokenizeEachSubject.hasMoreTokens()) {
							hashData.addData("subject"+i, tokenizeEachSubject.nextToken());
							i++;
						}
						oneSubjectExists = true;
					}
					break;
				}
			}
			br.close();
		} catch(IOException e) {

		}
		//Show message if no subjects.
		if(!oneSubjectExists) {
			// When no subject is found the sheet is not opened and none of the pop-ups are
			// touched; a read failure leads here too, because the flag stays false.
			addGradeStatusWindow.makeKeyAndOrderFront(addGradeStatusWindow);
			addGradeStatusMessage.setStringValue("You must have at least one subject to enter a grade.  To add a subject, go to iStudent > Preferences and then click the \"Subjects\" tab.");
		}
		//Otherwise, open up the window.
		else {
			String tokenTypeOfYear = "";
			try {
				StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
				String studentName = tokenizeStudentName.nextToken();
				studentName = tokenizeStudentName.nextToken();
				CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
				BufferedReader br = new BufferedReader(new InputStreamReader(cis));
				String line = "";
				while((line = br.readLine()) != null) {
					// The year-division line is the third line after the student header; its
					// second '|' token is compared against the three fixed texts below.
					if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
						br.readLine();
						br.readLine();
						String typeOfYear = br.readLine();
						StringTokenizer tokenizeTypeOfYear = new StringTokenizer(typeOfYear, "|");
						tokenTypeOfYear = tokenizeTypeOfYear.nextToken();
						tokenTypeOfYear = tokenizeTypeOfYear.nextToken();
						break;
					}
				}
				br.close();
			} catch(IOException e) {}

			//Set up part of year field/pop-up menu.
			addGradePartOfYear.removeAllItems();
			// Any other value, including an empty string when the file could not be read, leaves
			// the part-of-year pop-up empty and the caption unchanged.
			if(tokenTypeOfYear.equals("4 Marking Periods")) {
				addGradeMarkingPeriodOrSemesterOrFullYear.setStringValue("Marking Period:");
				addGradePartOfYear.addItem("1");
				addGradePartOfYear.addItem("2");
				addGradePartOfYear.addItem("3");
				addGradePartOfYear.addItem("4");
			} else if(tokenTypeOfYear.equals("2 Semesters")) {
				addGradeMarkingPeriodOrSemesterOrFullYear.setStringValue("Semester:");
				addGradePartOfYear.addItem("1");
				addGradePartOfYear.addItem("2");
			} else if(tokenTypeOfYear.equals("Don't Divide It - I Just Want One Whole Year")) {
				addGradeMarkingPeriodOrSemesterOrFullYear.setStringValue("Year:");
				addGradePartOfYear.addItem("1");
			}

			//Set up subjects pop-up menu.
			addGradeSubject.removeAllItems();
			// Subjects appear in the same order as on the subjects line.
			for(int i = 1; hashData.getData("subject"+i) != null; i++) {
				addGradeSubject.addItem(hashData.getData("subject"+i));
			}

			//Set up date fields with the current date.
			StringTokenizer formattedDateTokenize = new StringTokenizer(new NSDate().toString(), " ");
			// Expects the first space-separated token of the date's string to be year-month-day
			// joined by '-', and takes its three parts for the pop-up titles.
			String formattedDate = formattedDateTokenize.nextToken();
			String[] eachPartOfDate = formattedDate.split("-");
			int year = Integer.parseInt(eachPartOfDate[0]);
			int month = Integer.parseInt(eachPartOfDate[1]);
			// Day counts for January to December; February is adjusted just below.
			int[] daysMonth = new int[] {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
			// Gregorian rule: a year divisible by 4 is a leap year unless it is a century not
			// divisible by 400, so 2000 gets 29 February days and 1900 gets 28.
			if(year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
				//Leap year: February gets an extra day.
				daysMonth[1]++;
			}
			// Month is 1-based, so month 2 reads index 1 (February).
			int daysInMonth = daysMonth[month-1];
			addGradeDateDay.removeAllItems();
			// Days are zero-padded to two digits so the titles match the two-digit day part of the
			// current date selected below and the stored date format.
			for(int i = 1; i <= daysInMonth; i++) {
				if(i < 10) {
					addGradeDateDay.addItem("0"+Integer.toString(i));
				} else {
					addGradeDateDay.addItem(Integer.toString(i));
				}
			}
			// Selection is by title, so the year and month pop-ups must already contain items
			// spelled exactly like the date parts, for example "03" rather than "3".
			addGradeDateYear.selectItemWithTitle(eachPartOfDate[0]);
			addGradeDateMonth.selectItemWithTitle(eachPartOfDate[1]);
			addGradeDateDay.selectItemWithTitle(eachPartOfDate[2]);

			//Clear everything back.
			addGradeAssignmentName.setStringValue("");
			// The remaining fields are reset so that a grade entered earlier does not carry over
			// into the new sheet.
			addGradeAssignmentType.selectItemAtIndex(0);
			addGradeNumberGradeNumerator.setStringValue("");
			addGradeNumberOtherDenominator.setStringValue("");
			addGradeLetterGrade.selectItemAtIndex(0);
			addGradePercentage.setStringValue("");

			//Show the sheet.
			NSApplication.sharedApplication().beginSheet(addGradeWindow, mainWindow, null, null, null);
		}
	}

	/*
		This method opens the "Delete Grade" sheet.
	*/
	public void openDeleteGradeWindow(Object sender) {
		//Reset all the buttons.
		deleteGradeMessage.setStringValue("");
		// Every button is first returned to the "confirm delete" layout; the branch below switches
		// to the OK-only layout when no row is selected.
		deleteGradeDeleteButton.setHidden(false);
		deleteGradeDeleteButton.setEnabled(true);
		deleteGradeCancelButton.setHidden(false);
		deleteGradeCancelButton.setEnabled(true);
		deleteGradeOKButton.setHidden(true);
		deleteGradeOKButton.setEnabled(false);
		//If the record is not selected, don't let the user delete it.
		if(gradeTable.numberOfSelectedRows() == 0) {
			// With nothing selected, only OK is shown, so the user cannot start a delete with no
			// target row.
			deleteGradeMessage.setStringValue("You must select a grade in the table to delete it.");
			//Then, show/enable the OK button, and hide/disable the delete/cancel buttons.
			deleteGradeDeleteButton.setHidden(true);
			deleteGradeDeleteButton.setEnabled(false);
			deleteGradeCancelButton.setHidden(true);
			deleteGradeCancelButton.setEnabled(false);
			deleteGradeOKButton.setHidden(false);
			deleteGradeOKButton.setEnabled(true);
		} else {
			// `deleteGrade` later uses the first selected row index, so with several rows selected
			// only the lowest-numbered one is removed.
			deleteGradeMessage.setStringValue("Are you sure that you would like to delete the selected grade?");
		}
		// The sheet opens in either case; the two layouts differ only in their message and visible
		// buttons.
		NSApplication.sharedApplication().beginSheet(deleteGradeSheet, mainWindow, null, null, null);
	}

	/*
		This method deletes the grade.
	*/
	public void deleteGrade(Object sender) {
		// Rewrites the file without the record at the first selected row index, then reloads the
		// table from the file and ends the sheet. It relies on the table rows being in the same
		// order as the records on the grades line.
		try {
			StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
			String studentName = tokenizeStudentName.nextToken();
			studentName = tokenizeStudentName.nextToken();
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+ "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String data = "";
			String gradeData = "";
			String completeGradeData = "";
			String line = "";
			while((line = br.readLine()) != null) {
				// `gradeData` is reset for every line, so only the matching student's grades line
				// produces a non-empty value.
				gradeData = "";
				if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
					data = data+"\n"+line;
					// The line after the header is the grades line, and it is rebuilt from its
					// records instead of being copied through.
					String grades = br.readLine();
					String tokenGrades = "";
					// A grades line with nothing after '|' has no second token; the exception is
					// swallowed so that `tokenGrades` stays empty and no records are kept.
					try {
						StringTokenizer tokenizeGrades = new StringTokenizer(grades, "|");
						tokenGrades = tokenizeGrades.nextToken();
						tokenGrades = tokenizeGrades.nextToken();
					} catch(NoSuchElementException e) {

					}
					StringTokenizer tokenizeEachGrade = new StringTokenizer(tokenGrades, ";");
					// Records are copied back with their ';' terminators except the one whose
					// position equals the selected row. For example, "A;B;C;" with row 1 selected
					// becomes "*Grades*|A;C;".
					if(grades.indexOf(";") != -1) {
						gradeData = "*Grades*|";
						int i = 0;
						while(tokenizeEachGrade.hasMoreTokens()) {
							// When the position matches, the record is consumed without being
							// copied; the following check is then false for the same `i`, so
							// nothing else is consumed in that pass.
							if(i == gradeTable.selectedRowIndexes().firstIndex()) {
								tokenizeEachGrade.nextToken();
							}
							if(i != gradeTable.selectedRowIndexes().firstIndex()) {
								gradeData = gradeData+tokenizeEachGrade.nextToken()+";";
							}
							i++;
						}
					}
					completeGradeData = completeGradeData+gradeData;
					data = data+"\n"+completeGradeData;
					// If every record was removed, the bare prefix is completed as
					// "*Grades*|none", the same placeholder `addGrade` looks for.
					if(gradeData.endsWith("*Grades*|")) {
						data = data+"none";
					}
				} else {
					data = data+"\n"+line;
				}
			}
			br.close();
			// As in `addGrade`, the file is written only after the reader is closed, because the
			// same path is the output.
			encrypter.encryptAndWrite(data, new FileOutputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), false);
		} catch(IOException e) {

		}
		// Same reload as in `addGrade`: records go into "grade0", "grade1", … and then into table
		// rows, so row indexes again match positions in the file.
		try {
			HashData hashData = new HashData();
			StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
			String studentName = tokenizeStudentName.nextToken();
			studentName = tokenizeStudentName.nextToken();
			CipherInputStream cis2 = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+
			"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br2 = new BufferedReader(new InputStreamReader(cis2));
			String line2 = "";
			while((line2 = br2.readLine()) != null) {
				if(line2.indexOf("STUDENT*|"+studentName+"/") != -1) {
					String grades = br2.readLine();
					StringTokenizer tokenizeGrades = new StringTokenizer(grades, "|");
					String tokenGrades = tokenizeGrades.nextToken();
					tokenGrades = tokenizeGrades.nextToken();
					StringTokenizer tokenizeEachGrade = new StringTokenizer(tokenGrades, ";");
					int i = 0;
					if(grades.indexOf(";") != -1) {
						while(tokenizeEachGrade.hasMoreTokens()) {
							hashData.addData("grade"+i, tokenizeEachGrade.nextToken());
							i++;
						}
					}
					break;
				}
			}
			br2.close();

			gradeTable.setDataSource(table);
			table.deleteAllRows();
			for(int i = 0; hashData.getData("grade"+i) != null; i++) {
				String gradeRow = hashData.getData("grade"+i);
				StringTokenizer tokenizeEachGradeSection = new StringTokenizer(gradeRow, "\\");
				table.addRow(tokenizeEachGradeSection.nextToken(), tokenizeEachGradeSection.nextToken(), tokenizeEachGradeSection.nextToken(), tokenizeEachGradeSection.nextToken(), tokenizeEachGradeSection.nextToken());
			}
			gradeTable.reloadData();
		} catch(IOException e) {

		}
		// The sheet is ended after the table refresh whether or not the file work succeeded, since
		// both `IOException` handlers do nothing.
		NSApplication.sharedApplication().endSheet(deleteGradeSheet);
		deleteGradeSheet.close();
	}

	/*
		This method closes the "Delete Grade" sheet.
	*/
	public void deleteGradeCancel(Object sender) {
		// Ends the sheet without touching the file or the table.
		NSApplication.sharedApplication().endSheet(deleteGradeSheet);
		deleteGradeSheet.close();
	}

	/*
		This method opens up the "More Grade Information" window.
	*/
	public void openMoreGradeInformationWindow(Object sender) {
		// Makes several passes over the file: subject legend, grade parsing, year division, saved
		// part of year, then per-subject averages for that part. It then shows either an
		// error-only window or the averages with best and worst subject.
		moreGradeInformationMessage.setStringValue("");
		boolean errorShow = false;
		String errorMessage = "";
		HashData hashData = new HashData();
		// First pass: colours the legend labels from the subjects line, which is the second line
		// after the student header.
		try {
			StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
			String studentName = tokenizeStudentName.nextToken();
			studentName = tokenizeStudentName.nextToken();
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String line = "";
			while((line = br.readLine()) != null) {
				if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
					br.readLine();
					String subjects = br.readLine();
					String tokenSubjects = "";
					// A subjects line with nothing after '|' has no subjects; the error is
					// recorded, and because `tokenSubjects` stays empty the legend loop does
					// nothing.
					try {
						StringTokenizer tokenizeSubjects = new StringTokenizer(subjects, "|");
						tokenSubjects = tokenizeSubjects.nextToken();
						tokenSubjects = tokenizeSubjects.nextToken();
					} catch(NoSuchElementException e) {
						errorShow = true;
						errorMessage = "Sorry, but you must have at least one subject to view grade information.  To add a subject, go to iStudent > Preferences.";
					}
					StringTokenizer tokenizeEachSubject = new StringTokenizer(tokenSubjects, ";");

					int i = 0;
					// Only the first ten subjects get a legend label; later subjects are counted
					// but not shown.
					while(tokenizeEachSubject.hasMoreTokens()) {
						String subject = tokenizeEachSubject.nextToken();
						if(i == 0) {
							key1.setStringValue(subject+": "+"Blue");
							key1.setTextColor(NSColor.blueColor());
						} else if(i == 1) {
							key2.setStringValue(subject+": "+"Red");
							key2.setTextColor(NSColor.redColor());
						} else if(i == 2) {
							key3.setStringValue(subject+": "+"Green");
							key3.setTextColor(NSColor.greenColor());
						} else if(i == 3) {
							key4.setStringValue(subject+": "+"Yellow");
							key4.setTextColor(NSColor.yellowColor());
						} else if(i == 4) {
							key5.setStringValue(subject+": "+"Purple");
							key5.setTextColor(NSColor.purpleColor());
						} else if(i == 5) {
							key6.setStringValue(subject+": "+"Orange");
							key6.setTextColor(NSColor.orangeColor());
						} else if(i == 6) {
							key7.setStringValue(subject+": "+"Cyan");
							key7.setTextColor(NSColor.cyanColor());
						} else if(i == 7) {
							key8.setStringValue(subject+": "+"Magenta");
							key8.setTextColor(NSColor.magentaColor());
						} else if(i == 8) {
							key9.setStringValue(subject+": "+"Brown");
							key9.setTextColor(NSColor.brownColor());
						} else if(i == 9) {
							key10.setStringValue(subject+": "+"Light Gray");
							key10.setTextColor(NSColor.lightGrayColor());
						}
						i++;
					}
					break;
				}
			}
			br.close();
		} catch(IOException e) {}
		// Second pass: turns each grade record into numerator and denominator strings grouped by
		// subject and part of year, stored in `hashData` for the averaging pass.
		try {
			StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
			String studentName = tokenizeStudentName.nextToken();
			studentName = tokenizeStudentName.nextToken();
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String line = "";
			while((line = br.readLine()) != null) {
				if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
					String grades = br.readLine();
					// The "none" placeholder means no grades; that leads to the error branch below
					// unless a subject error was already set, which keeps the earlier subject
					// message.
					if(!grades.equals("*Grades*|none")) {
						StringTokenizer tokenizeGrades = new StringTokenizer(grades, "|");
						String tokenGrades = tokenizeGrades.nextToken();
						tokenGrades = tokenizeGrades.nextToken();
						StringTokenizer tokenizeEachGrade = new StringTokenizer(tokenGrades, ";");
						int i = 0;
						if(grades.indexOf(";") != -1) {
							while(tokenizeEachGrade.hasMoreTokens()) {
								String token = tokenizeEachGrade.nextToken();
								// Splits the record into its five '\' fields, in the order
								// `addGrade` wrote them.
								StringTokenizer tokenizeAreasOfGrade = new StringTokenizer(token, "\\");
								String subject = tokenizeAreasOfGrade.nextToken();
								String partOfYear = tokenizeAreasOfGrade.nextToken();
								String date = tokenizeAreasOfGrade.nextToken();
								String assignment = tokenizeAreasOfGrade.nextToken();
								String grade = tokenizeAreasOfGrade.nextToken();
								// Extracts the numbers from the grade field. For "A (90 - 45/50)",
								// splitting on '(' gives "90 - 45/50)", splitting on ')' gives "90
								// - 45/50", splitting on '/' gives "90 - 45" and "50", and the
								// third space token of "90 - 45" is "45". The stored percentage is
								// not used.
								StringTokenizer tokenizeGradeNumeratorAndDenominatorWithParenthesis = new StringTokenizer(grade, "(");
								String gradeNumeratorAndDenominatorWithParenthesis = tokenizeGradeNumeratorAndDenominatorWithParenthesis.nextToken();
								gradeNumeratorAndDenominatorWithParenthesis = tokenizeGradeNumeratorAndDenominatorWithParenthesis.nextToken();
								StringTokenizer tokenizeGradeNumeratorAndDenominator = new StringTokenizer(gradeNumeratorAndDenominatorWithParenthesis, ")");
								String gradeFraction = tokenizeGradeNumeratorAndDenominator.nextToken();
								StringTokenizer tokenizeGradeSeparate = new StringTokenizer(gradeFraction, "/");
								String gradeNumerator = tokenizeGradeSeparate.nextToken();
								StringTokenizer tokenizeGradeNumerator = new StringTokenizer(gradeNumerator, " ");
								gradeNumerator = tokenizeGradeNumerator.nextToken();
								gradeNumerator = tokenizeGradeNumerator.nextToken();
								gradeNumerator = tokenizeGradeNumerator.nextToken();
								String gradeDenominator = tokenizeGradeSeparate.nextToken();
								hashData.addData("subject"+i, subject);
								hashData.addData("partOfYear"+i, partOfYear);
								hashData.addData("date"+i, date);
								hashData.addData("assignment"+i, assignment);

								// Finds the first unused index for this subject and part, so Math
								// in part 1 fills "Math-1-gradeNumerator0", then "…1", and so on,
								// regardless of record order in the file.
								if(hashData.getData(subject+"-"+partOfYear+"-gradeNumerator0") == null) {
									i = 0;
								} 
								else {
									for(i = 0; hashData.getData(subject+"-"+partOfYear+"-gradeNumerator"+i) != null; i++) {

									}
								}
								// Numerator and denominator share the same index, so the two
								// summing loops below pair them one to one.
								hashData.addData(subject+"-"+partOfYear+"-gradeNumerator"+i, gradeNumerator);
								hashData.addData(subject+"-"+partOfYear+"-gradeDenominator"+i, gradeDenominator);
								i++;
							}
						}
					} else if(!errorShow) {
						// Set only if no subject error was already recorded, so the subject
						// message takes priority.
						errorShow = true;
						errorMessage = "Sorry, but you must have at least one grade to view grade information.";
					}
					break;
				}
			}
			br.close();
		} catch(IOException e) {

		}
		// In the error layout the graph, total and part-of-year controls are hidden and disabled,
		// and the window shows only the message.
		if(errorShow) {
			viewGraphOfGradesButton.setHidden(true);
			viewGraphOfGradesButton.setEnabled(false);
			graphShowTotalButton.setHidden(true);
			graphShowTotalButton.setEnabled(false);
			moreGradeInformationPartOfYear.setHidden(true);
			moreGradeInformationPartOfYearChoose.setHidden(true);
			moreGradeInformationPartOfYearButton.setHidden(true);
			moreGradeInformationPartOfYearButton.setEnabled(false);
			moreGradeInformationMessage.setStringValue(errorMessage);
			moreGradeInformationWindow.makeKeyAndOrderFront(moreGradeInformationWindow);
		} else {
			// Controls are shown again because an earlier call may have hidden them.
			viewGraphOfGradesButton.setHidden(false);
			viewGraphOfGradesButton.setEnabled(true);
			graphShowTotalButton.setHidden(false);
			graphShowTotalButton.setEnabled(true);
			moreGradeInformationPartOfYear.setHidden(false);
			moreGradeInformationPartOfYearChoose.setHidden(false);
			moreGradeInformationPartOfYearButton.setHidden(false);
			moreGradeInformationPartOfYearButton.setEnabled(true);

			// Third pass: reads the year-division line, the third line after the student header,
			// to decide which part-of-year choices to offer.
			String tokenTypeOfYear = "";
			try {
				StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
				String studentName = tokenizeStudentName.nextToken();
				studentName = tokenizeStudentName.nextToken();
				CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
				BufferedReader br = new BufferedReader(new InputStreamReader(cis));
				String line = "";
				while((line = br.readLine()) != null) {
					if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
						br.readLine();
						br.readLine();
						String typeOfYear = br.readLine();
						StringTokenizer tokenizeTypeOfYear = new StringTokenizer(typeOfYear, "|");
						tokenTypeOfYear = tokenizeTypeOfYear.nextToken();
						tokenTypeOfYear = tokenizeTypeOfYear.nextToken();
						break;
					}
				}
				br.close();
			} catch(IOException e) {}

			// Fourth pass: defaults to part 1 unless the file's final line is a graph settings
			// line.
			int partOfYear = 1;
			try {
				CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
				BufferedReader br = new BufferedReader(new InputStreamReader(cis));
				String line = "";
				// One line is read ahead so the loop can tell when `line` is the last one. Only
				// that final line is checked, so the most recently appended settings line wins.
				String next = br.readLine();
				while((line = next) != null) {
					if((next = br.readLine()) == null) {
						if(line.startsWith("*CURRENT_SETTINGS_FOR_GRAPH*|")) {
							StringTokenizer tokenizeSettings = new StringTokenizer(line, "|");
							String settings = tokenizeSettings.nextToken();
							settings = tokenizeSettings.nextToken();
							StringTokenizer tokenizeEachSetting = new StringTokenizer(settings, "/");
							//Skip the student name.
							tokenizeEachSetting.nextToken();
							// The settings line is "*CURRENT_SETTINGS_FOR_GRAPH*|name/part/flag".
							// After the name is skipped, the part is parsed, so "…|Alex/2/yes"
							// gives 2. It is not checked against the current student.
							partOfYear = Integer.parseInt(tokenizeEachSetting.nextToken());
						} else {
							partOfYear = 1;
						}
					}
				}
				br.close();
			} catch(IOException e) {

			}

			//Show message for subjects' grades averages, overall average, best subject, and worst subject
			int totalGradeNumerator = 0;
			int totalGradeDenominator = 0;

			//Set up part of year field/pop-up menu.
			moreGradeInformationPartOfYearChoose.removeAllItems();
			// Choices depend on the year division: four marking periods, two semesters, or a
			// single year. An unrecognised value leaves the pop-up empty.
			if(tokenTypeOfYear.equals("4 Marking Periods")) {
				moreGradeInformationPartOfYear.setStringValue("Marking Period:");
				moreGradeInformationPartOfYearChoose.addItem("1");
				moreGradeInformationPartOfYearChoose.addItem("2");
				moreGradeInformationPartOfYearChoose.addItem("3");
				moreGradeInformationPartOfYearChoose.addItem("4");
			} else if(tokenTypeOfYear.equals("2 Semesters")) {
				moreGradeInformationPartOfYear.setStringValue("Semester:");
				moreGradeInformationPartOfYearChoose.addItem("1");
				moreGradeInformationPartOfYearChoose.addItem("2");
			} else if(tokenTypeOfYear.equals("Don't Divide It - I Just Want One Whole Year")) {
				moreGradeInformationPartOfYear.setStringValue("Year:");
				moreGradeInformationPartOfYearChoose.addItem("1");
			}

			// The saved part is selected only if it exists among the choices. For example, a saved
			// 3 with "2 Semesters" leaves the default selection.
			if(moreGradeInformationPartOfYearChoose.itemWithTitle(Integer.toString(partOfYear)) != null) {
				moreGradeInformationPartOfYearChoose.selectItemWithTitle(Integer.toString(partOfYear));
			}

			// Averages and names are stored side by side, one slot per subject that has grades in
			// the chosen part, filled from index 0 in subject order.
			int[] subjectAverages = new int[10];
			String[] subjectNames = new String[10];

			try {
				StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
				String studentName = tokenizeStudentName.nextToken();
				studentName = tokenizeStudentName.nextToken();
				CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
				BufferedReader br = new BufferedReader(new InputStreamReader(cis));
				String line = "";
				while((line = br.readLine()) != null) {
					if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
						br.readLine();
						String subjects = br.readLine();
						if(subjects.indexOf(";") != -1) {
							StringTokenizer tokenizeSubjects = new StringTokenizer(subjects, "|");
							String tokenSubjects = tokenizeSubjects.nextToken();
							tokenSubjects = tokenizeSubjects.nextToken();
							StringTokenizer tokenizeEachSubject = new StringTokenizer(tokenSubjects, ";");
							int i = 0;

							int numberOfAverages = 0;

							while(tokenizeEachSubject.hasMoreTokens()) {
								String subject = tokenizeEachSubject.nextToken();
								int totalGradeNumeratorForSubject = 0;
								int totalGradeDenominatorForSubject = 0;
								// Sums every numerator and denominator stored under this subject
								// and part, adding each to both the subject total and the overall
								// total. For example, Math with 45/50 and 30/50 gives 75/100.
								for(i = 0; hashData.getData(subject+"-"+partOfYear+"-gradeNumerator"+i) != null; i++) {
									totalGradeNumeratorForSubject = totalGradeNumeratorForSubject+Integer.parseInt(hashData.getData(subject+"-"+partOfYear+"-gradeNumerator"+i));
									totalGradeNumerator = totalGradeNumerator+Integer.parseInt(hashData.getData(subject+"-"+partOfYear+"-gradeNumerator"+i));
								}
								for(i = 0; hashData.getData(subject+"-"+partOfYear+"-gradeDenominator"+i) != null; i++) {
									totalGradeDenominatorForSubject = totalGradeDenominatorForSubject+Integer.parseInt(hashData.getData(subject+"-"+partOfYear+"-gradeDenominator"+i));
									totalGradeDenominator = totalGradeDenominator+Integer.parseInt(hashData.getData(subject+"-"+partOfYear+"-gradeDenominator"+i));
								}
								// Subjects with no grades in this part are skipped so they get no
								// line and no slot in the arrays.
								if(totalGradeDenominatorForSubject == 0) {
									//No grade in this part of the year, so there is no average.
									continue;
								}
								// The average is pooled points over pooled possible points,
								// truncated: 75/100 gives 75%. It is not the mean of the per-grade
								// percentages.
								double doubleGradeAverage = ((double)totalGradeNumeratorForSubject/totalGradeDenominatorForSubject)*100;
								int gradeAverage = (int) doubleGradeAverage;

								// `numberOfAverages` counts only subjects that had grades, so the
								// array slots stay contiguous.
								subjectAverages[numberOfAverages] = gradeAverage;
								subjectNames[numberOfAverages] = subject;

								String stringGradeAverage = String.valueOf(gradeAverage)+"%";

								moreGradeInformationMessage.setStringValue(moreGradeInformationMessage.stringValue()+"\n"+"Your average for "+subject+" is: "+stringGradeAverage);
								i++;

								numberOfAverages++;
							}
						}
						break;
					}
				}
				br.close();
			} catch(IOException e) {

			}
			// The overall average uses the same pooled rule over all subjects. When the
			// denominator is 0 this result is not shown, because the message is replaced below.
			double totalDoubleGradeAverage = ((double)totalGradeNumerator/totalGradeDenominator)*100;
			int totalGradeAverage = (int) totalDoubleGradeAverage;

			String totalStringGradeAverage = String.valueOf(totalGradeAverage)+"%";

			// Best subject is the first slot with the strictly highest average above 0; equal
			// averages keep the earlier subject.
			int maxGrade = 0;
			String maxGradeSubject = "";
			for(int i = 0; i < 10; i++) {
				if(subjectAverages[i] > maxGrade) {
					maxGrade = subjectAverages[i];
					maxGradeSubject = subjectNames[i];
				}
			}

			// Worst subject starts from 1000 so any real average is lower; the null check skips
			// unused slots, whose average is the array default of 0.
			int minGrade = 1000;
			String minGradeSubject = "";
			for(int i = 0; i < 10; i++) {
				if(subjectAverages[i] < minGrade && subjectNames[i] != null) {
					minGrade = subjectAverages[i];
					minGradeSubject = subjectNames[i];
				}
			}

			// No grades at all in the chosen part replaces any lines built above with the "at
			// least one grade" message.
			if(totalGradeDenominator == 0) {
				//No grade in this part of the year, so there is no average.
				moreGradeInformationMessage.setStringValue("Sorry, but you must have at least one grade to view grade information.");
			} else {
				moreGradeInformationMessage.setStringValue(moreGradeInformationMessage.stringValue()+"\n\n"+"Your average for all subjects is: "+totalStringGradeAverage+"\n"+"You're doing best in: "+maxGradeSubject+"\n"+"You're doing worst in: "+minGradeSubject);
			}
			// The window is brought forward in both layouts, after its message is complete.
			moreGradeInformationWindow.makeKeyAndOrderFront(moreGradeInformationWindow);
		}
	}

	/*
		This method is called when the user selects a different part of the year
		in the "More Grade Information" window.
	*/
	public void moreGradeInformationPartOfYearUpdate(Object sender) {
		//Show message for subjects' grades averages, overall average, best subject, and worst subject
		moreGradeInformationMessage.setStringValue("");
		// Records the newly chosen part of year as the latest graph settings line, then recomputes
		// the per-subject and overall averages for it using the same parsing and summing as
		// `openMoreGradeInformationWindow`.
		boolean errorShow = false;
		String errorMessage = "";

		HashData hashData = new HashData();
		try {
			StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
			String studentName = tokenizeStudentName.nextToken();
			studentName = tokenizeStudentName.nextToken();
			// The show-total flag is always written as "yes" here; only `openGraph` writes "no".
			// The line goes to the file's end, where `openMoreGradeInformationWindow` looks for
			// it.
			String partOfYear = moreGradeInformationPartOfYearChoose.titleOfSelectedItem();
			String content = "\n\n*CURRENT_SETTINGS_FOR_GRAPH*|"+studentName+"/"+partOfYear+"/"+"yes";
			encrypter.encryptAndWriteWithAppending(content);
		} catch(IOException e) {

		}
		// Rebuilds `hashData` from the current file; the previous call's parsed data is not kept
		// between calls.
		try {
			StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
			String studentName = tokenizeStudentName.nextToken();
			studentName = tokenizeStudentName.nextToken();
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String line = "";
			while((line = br.readLine()) != null) {
				if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
					String grades = br.readLine();
					if(!grades.equals("*Grades*|none")) {
						StringTokenizer tokenizeGrades = new StringTokenizer(grades, "|");
						String tokenGrades = tokenizeGrades.nextToken();
						tokenGrades = tokenizeGrades.nextToken();
						StringTokenizer tokenizeEachGrade = new StringTokenizer(tokenGrades, ";");
						int i = 0;
						if(grades.indexOf(";") != -1) {
							while(tokenizeEachGrade.hasMoreTokens()) {
								String token = tokenizeEachGrade.nextToken();
								StringTokenizer tokenizeAreasOfGrade = new StringTokenizer(token, "\\");
								String subject = tokenizeAreasOfGrade.nextToken();
								String partOfYear = tokenizeAreasOfGrade.nextToken();
								String date = tokenizeAreasOfGrade.nextToken();
								String assignment = tokenizeAreasOfGrade.nextToken();
								String grade = tokenizeAreasOfGrade.nextToken();
								StringTokenizer tokenizeGradeNumeratorAndDenominatorWithParenthesis = new StringTokenizer(grade, "(");
								String gradeNumeratorAndDenominatorWithParenthesis = tokenizeGradeNumeratorAndDenominatorWithParenthesis.nextToken();
								gradeNumeratorAndDenominatorWithParenthesis = tokenizeGradeNumeratorAndDenominatorWithParenthesis.nextToken();
								StringTokenizer tokenizeGradeNumeratorAndDenominator = new StringTokenizer(gradeNumeratorAndDenominatorWithParenthesis, ")");
								String gradeFraction = tokenizeGradeNumeratorAndDenominator.nextToken();
								StringTokenizer tokenizeGradeSeparate = new StringTokenizer(gradeFraction, "/");
								String gradeNumerator = tokenizeGradeSeparate.nextToken();
								StringTokenizer tokenizeGradeNumerator = new StringTokenizer(gradeNumerator, " ");
								gradeNumerator = tokenizeGradeNumerator.nextToken();
								gradeNumerator = tokenizeGradeNumerator.nextToken();
								gradeNumerator = tokenizeGradeNumerator.nextToken();
								String gradeDenominator = tokenizeGradeSeparate.nextToken();

								hashData.addData("subject"+i, subject);
								hashData.addData("partOfYear"+i, partOfYear);
								hashData.addData("date"+i, date);
								hashData.addData("assignment"+i, assignment);

								if(hashData.getData(subject+"-"+partOfYear+"-gradeNumerator0") == null) {
									i = 0;
								}
								//Find the next free index for this subject and part of year.
								for(i = 0; hashData.getData(subject+"-"+partOfYear+"-gradeNumerator"+i) != null; i++) {

								}

								hashData.addData(subject+"-"+partOfYear+"-gradeNumerator"+i, gradeNumerator);
								hashData.addData(subject+"-"+partOfYear+"-gradeDenominator"+i, gradeDenominator);
								i++;
							}
						}
					} else {
						// Unlike the opening method, there is no earlier subject check here, so a
						// "none" grades line always sets this message.
						errorShow = true;
						errorMessage = "Sorry, but you must have at least one grade to view grade information.";
					}
					break;
				}
			}
			br.close();
		} catch(IOException e) {

		}

		// Only the graph button is hidden here; the part-of-year controls stay visible so another
		// part can be chosen.
		if(errorShow) {
			viewGraphOfGradesButton.setHidden(true);
			viewGraphOfGradesButton.setEnabled(false);
			moreGradeInformationMessage.setStringValue(errorMessage);
			moreGradeInformationWindow.makeKeyAndOrderFront(moreGradeInformationWindow);
		} else {
			viewGraphOfGradesButton.setHidden(false);
			viewGraphOfGradesButton.setEnabled(true);
			moreGradeInformationPartOfYear.setHidden(false);
			moreGradeInformationPartOfYearChoose.setHidden(false);
			moreGradeInformationPartOfYearButton.setHidden(false);
			moreGradeInformationPartOfYearButton.setEnabled(true);

			// Parsing the selected title gives the part number, which matches how parts were
			// stored in `hashData` ("Math-2-…"). An empty pop-up would make this parse throw.
			int partOfYear = Integer.parseInt(moreGradeInformationPartOfYearChoose.titleOfSelectedItem());

			int totalGradeNumerator = 0;
			int totalGradeDenominator = 0;

			int[] subjectAverages = new int[10];
			String[] subjectNames = new String[10];

			try {
				StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
				String studentName = tokenizeStudentName.nextToken();
				studentName = tokenizeStudentName.nextToken();
				CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
				BufferedReader br = new BufferedReader(new InputStreamReader(cis));
				String line = "";
				while((line = br.readLine()) != null) {
					if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
						br.readLine();
						String subjects = br.readLine();
						if(subjects.indexOf(";") != -1) {
							StringTokenizer tokenizeSubjects = new StringTokenizer(subjects, "|");
							String tokenSubjects = tokenizeSubjects.nextToken();
							tokenSubjects = tokenizeSubjects.nextToken();
							StringTokenizer tokenizeEachSubject = new StringTokenizer(tokenSubjects, ";");
							int i = 0;

							int numberOfAverages = 0;

							while(tokenizeEachSubject.hasMoreTokens()) {
								String subject = tokenizeEachSubject.nextToken();
								int totalGradeNumeratorForSubject = 0;
								int totalGradeDenominatorForSubject = 0;
								// Same pooled sums as in `openMoreGradeInformationWindow`: each
								// subject's points for this part are added to both its own total
								// and the overall total.
								for(i = 0; hashData.getData(subject+"-"+partOfYear+"-gradeNumerator"+i) != null; i++) {
									totalGradeNumeratorForSubject = totalGradeNumeratorForSubject+Integer.parseInt(hashData.getData(subject+"-"+partOfYear+"-gradeNumerator"+i));
									totalGradeNumerator = totalGradeNumerator+Integer.parseInt(hashData.getData(subject+"-"+partOfYear+"-gradeNumerator"+i));
								}
								for(i = 0; hashData.getData(subject+"-"+partOfYear+"-gradeDenominator"+i) != null; i++) {
									totalGradeDenominatorForSubject = totalGradeDenominatorForSubject+Integer.parseInt(hashData.getData(subject+"-"+partOfYear+"-gradeDenominator"+i));
									totalGradeDenominator = totalGradeDenominator+Integer.parseInt(hashData.getData(subject+"-"+partOfYear+"-gradeDenominator"+i));
								}
								if(totalGradeDenominatorForSubject == 0) {
									//No grade in this part of the year, so there is no average.
									continue;
								}
								double doubleGradeAverage = ((double)totalGradeNumeratorForSubject/totalGradeDenominatorForSubject)*100;
								int gradeAverage = (int) doubleGradeAverage;

								subjectAverages[numberOfAverages] = gradeAverage;
								subjectNames[numberOfAverages] = subject;

								String stringGradeAverage = String.valueOf(gradeAverage)+"%";

								moreGradeInformationMessage.setStringValue(moreGradeInformationMessage.stringValue()+"\n"+"Your average for "+subject+" is: "+stringGradeAverage);
								i++;

								numberOfAverages++;
							}
						}
						break;
					}
				}
				br.close();
			} catch(IOException e) {

			}
			// When `totalGradeDenominator` is 0 this value is not displayed, because the message
			// below replaces it.
			double totalDoubleGradeAverage = ((double)totalGradeNumerator/totalGradeDenominator)*100;
			int totalGradeAverage = (int) totalDoubleGradeAverage;

			String totalStringGradeAverage = String.valueOf(totalGradeAverage)+"%";

			// Same best and worst selection as the opening method: highest average above 0 first,
			// then lowest among filled slots.
			int maxGrade = 0;
			String maxGradeSubject = "";
			for(int i = 0; i < 10; i++) {
				if(subjectAverages[i] > maxGrade) {
					maxGrade = subjectAverages[i];
					maxGradeSubject = subjectNames[i];
				}
			}

			int minGrade = 1000;
			String minGradeSubject = "";
			for(int i = 0; i < 10; i++) {
				if(subjectAverages[i] < minGrade && subjectNames[i] != null) {
					minGrade = subjectAverages[i];
					minGradeSubject = subjectNames[i];
				}
			}

			// A part with no grades in any subject shows only the "at least one grade" message.
			if(totalGradeDenominator == 0) {
				//No grade in this part of the year, so there is no average.
				moreGradeInformationMessage.setStringValue("Sorry, but you must have at least one grade to view grade information.");
			} else {
				moreGradeInformationMessage.setStringValue(moreGradeInformationMessage.stringValue()+"\n\n"+"Your average for all subjects is: "+totalStringGradeAverage+"\n"+"You're doing best in: "+maxGradeSubject+"\n"+"You're doing worst in: "+minGradeSubject);
			}
			moreGradeInformationWindow.makeKeyAndOrderFront(moreGradeInformationWindow);
		}
	}

	/*
		This method opens up the graph.
	*/
	public void openGraph(Object sender) {
		// Saves the chosen part and the total-average checkbox as the newest graph settings line,
		// sets the colour legend from the subjects line, and brings the graph and legend windows
		// forward.
		String showTotal = "";
		try {
			StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
			String studentName = tokenizeStudentName.nextToken();
			studentName = tokenizeStudentName.nextToken();
			String partOfYear = moreGradeInformationPartOfYearChoose.titleOfSelectedItem();
			// A checkbox state of 0 (off) becomes "no"; any other state becomes "yes".
			if(graphShowTotalAverage.state() == 0) {
				showTotal = "no";
			} else {
				showTotal = "yes";
			}
			// The line starts with two newlines so it lands on its own line after the existing
			// content; `openMoreGradeInformationWindow` reads this last line back to preselect the
			// part of year.
			String content = "\n\n*CURRENT_SETTINGS_FOR_GRAPH*|"+studentName+"/"+partOfYear+"/"+showTotal;
			encrypter.encryptAndWriteWithAppending(content);
		} catch(IOException e) {

		}

		try {
			// Same subject-to-colour assignment as `openMoreGradeInformationWindow`, so the legend
			// is correct even if that window was never opened. Unlike there, a subjects line with
			// nothing after '|' throws `NoSuchElementException` here.
			StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(), ": ");
			String studentName = tokenizeStudentName.nextToken();
			studentName = tokenizeStudentName.nextToken();
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory()+"/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String line = "";
			while((line = br.readLine()) != null) {
				if(line.indexOf("STUDENT*|"+studentName+"/") != -1) {
					br.readLine();
					String subjects = br.readLine();
					StringTokenizer tokenizeSubjects = new StringTokenizer(subjects, "|");
					String tokenSubjects = tokenizeSubjects.nextToken();
					tokenSubjects = tokenizeSubjects.nextToken();
					StringTokenizer tokenizeEachSubject = new StringTokenizer(tokenSubjects, ";");

					int i = 0;
					while(tokenizeEachSubject.hasMoreTokens()) {
						String subject = tokenizeEachSubject.nextToken();
						if(i == 0) {
							key1.setStringValue(subject+": "+"Blue");
							key1.setTextColor(NSColor.blueColor());
						} else if(i == 1) {
							key2.setStringValue(subject+": "+"Red");
							key2.setTextColor(NSColor.redColor());
						} else if(i == 2) {
							key3.setStringValue(subject+": "+"Green");
							key3.setTextColor(NSColor.greenColor());
						} else if(i == 3) {
							key4.setStringValue(subject+": "+"Yellow");
							key4.setTextColor(NSColor.yellowColor());
						} else if(i == 4) {
							key5.setStringValue(subject+": "+"Purple");
							key5.setTextColor(NSColor.purpleColor());
						} else if(i == 5) {
							key6.setStringValue(subject+": "+"Orange");
							key6.setTextColor(NSColor.orangeColor());
						} else if(i == 6) {
							key7.setStringValue(subject+": "+"Cyan");
							key7.setTextColor(NSColor.cyanColor());
						} else if(i == 7) {
							key8.setStringValue(subject+": "+"Magenta");
							key8.setTextColor(NSColor.magentaColor());
						} else if(i == 8) {
							key9.setStringValue(subject+": "+"Brown");
							key9.setTextColor(NSColor.brownColor());
						} else if(i == 9) {
							key10.setStringValue(subject+": "+"Light Gray");
							key10.setTextColor(NSColor.lightGrayColor());
						}
						i++;
					}
					break;
				}
			}
			br.close();
		} catch(IOException e) {}

		// `showTotal` stays empty if the settings step failed before it was set, which also clears
		// the total label.
		if(showTotal.equals("yes")) {
			keyTotal.setStringValue("Total Averages: Black");
			keyTotal.setTextColor(NSColor.blackColor());
		} else {
			keyTotal.setStringValue("");
		}

		// The legend window is ordered front last so it appears above the graph.
		graphWindow.makeKeyAndOrderFront(graphWindow);
		graphKeyWindow.makeKeyAndOrderFront(graphKeyWindow);
	}

	/*
		This method rebuilds the day pop-up menu for the selected year and month.
	*/
	public void addGradeDateChange(NSPopUpButton sender) {
		// Rebuilds the day list whenever the year or month changes, using the same table and
		// leap-year rule as `openAddGradeWindow`; both titles must be plain integers or the parse
		// throws.
		int year = Integer.parseInt(addGradeDateYear.titleOfSelectedItem());
		int month = Integer.parseInt(addGradeDateMonth.titleOfSelectedItem());
		int[] daysMonth = new int[] {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		if(year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
			//Leap year: February gets an extra day.
			daysMonth[1]++;
		}
		// Month is 1-based: month 2 in a leap year such as 2024 gives 29 days, and in 2023 gives
		// 28.
		int daysInMonth = daysMonth[month-1];
		addGradeDateDay.removeAllItems();
		// Days are zero-padded as in `openAddGradeWindow` so stored dates keep two-digit days.
		for(int i = 1; i <= daysInMonth; i++) {
			if(i < 10) {
				addGradeDateDay.addItem("0"+Integer.toString(i));
			} else {
				addGradeDateDay.addItem(Integer.toString(i));
			}
		}
	}
}
