/*
 * Drives the add-grade sheet through whole-program Session runs and checks the printed outlet
 * changes. The sheet refuses to open without subjects, fills its pop-ups from the saved type of
 * year, the subjects and today's date, and rejects bad entries without saving. A grade out of
 * another denominator is stored with its percentage. Runs within one test share the data file in
 * that test's temporary home, so a later run starts from what an earlier one saved.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AddGradeTest {
	/**
	 * JUnit gives each test method a fresh folder, so every test starts with no data file.
	 */
	@TempDir
	Path home;

	@Test
	void withoutASubjectTheSheetStaysClosed() throws Exception {
		// A fresh home holds a student with no subjects, so opening the sheet only sets the status
		// message.
		String printed = Session.run(home, "Ann", "openAddGradeWindow");
		assertTrue(printed.contains("addGradeStatusMessage: You must have at least one subject to enter a grade."), printed);
		assertFalse(printed.contains("addGradeWindow: open"), printed);
	}

	@Test
	void theSheetHasThePartsOfTheYearTheSubjectsAndToday() throws Exception {
		// Each row gives a type of year, the label the sheet shows for it and the expected
		// part-of-year pop-up, with its first item selected in brackets.
		String[][] types = { { "4 Marking Periods", "Marking Period:", "[1], 2, 3, 4" }, { "2 Semesters", "Semester:", "[1], 2" },
				{ "Don't Divide It - I Just Want One Whole Year", "Year:", "[1]" } };
		for (String[] type : types) {
			// The same home is reused for every row, so saving the subjects again switches the
			// type of year before the sheet opens. Cancel then closes the sheet.
			String printed = Session.run(home, "Ann", Session.subjects(type[0], "Math", "English"), "openAddGradeWindow", "addGradeCancel");
			assertTrue(printed.contains("addGradeMarkingPeriodOrSemesterOrFullYear: " + type[1] + "\naddGradePartOfYear: " + type[2] + "\n"), printed);
			assertTrue(printed.contains("addGradeSubject: [Math], English\naddGradeWindow: open"), printed);
			LocalDate today = LocalDate.now();
			// Session.last reads the final printed state of each date pop-up; the bracketed item
			// is the selected one.
			assertTrue(Session.last(printed, "addGradeDateYear").contains("[" + today.getYear() + "]"), printed);
			assertTrue(Session.last(printed, "addGradeDateMonth").contains(String.format("[%02d]", today.getMonthValue())), printed);
			assertTrue(Session.last(printed, "addGradeDateDay").contains(String.format("[%02d]", today.getDayOfMonth())), printed);
			// The day list ends at the month's length, for example 30 in April.
			assertTrue(Session.last(printed, "addGradeDateDay").endsWith(", " + today.lengthOfMonth()), printed);
			assertTrue(printed.endsWith("addGradeWindow: closed\n"), printed);
		}
	}

	@Test
	void aWrongEntryIsRefusedAndNothingSaved() throws Exception {
		// Each row is an assignment name, a numerator out of 100 and the expected status message.
		// A colon or a semicolon is refused like any other character that is not a letter, number
		// or space.
		String[][] entries = { { "", "90", "You left the name of the assignment blank.  Please fill this in." },
				{ "Unit: 1", "90", "Sorry, but you cannot have a character other than a letter, number, or space in the assignment name." },
				{ "Unit; 1", "90", "Sorry, but you cannot have a character other than a letter, number, or space in the assignment name." },
				{ "Unit 1", "9.5", "The grade must be an integer (no letters or a decimal)." },
				{ "Unit 1", "", "One of the fields for the grade is empty." } };
		// The subjects are saved in a run of their own, so each entry below starts from a restart
		// with one subject and no grades.
		Session.run(home, "Ann", Session.subjects("2 Semesters", "Math"));
		for (String[] entry : entries) {
			String printed = Session.run(home, "Ann", "openAddGradeWindow", "addGradeAssignmentName " + entry[0], "addGradeNumberGradeNumerator " + entry[1], "addGrade");
			assertTrue(printed.contains("addGradeStatusMessage: " + entry[2]), printed);
			// No gradeTable line means no row was added, and the sheet never closed.
			assertFalse(printed.contains("gradeTable:") || printed.contains("addGradeWindow: closed"), printed);
		}
		// Choosing the other denominator but leaving it empty is refused even though a numerator
		// is typed.
		String printed = Session.run(home, "Ann", "addGradeSelectDenominatorOther", "addGradeNumberGradeNumerator 45", "addGrade");
		assertTrue(printed.contains("addGradeStatusMessage: One of the fields for the grade is empty."), printed);
		// After all the refusals, the student still has no grade.
		assertTrue(Session.run(home, "Ann", "openMoreGradeInformationWindow").contains("you must have at least one grade"));
	}

	@Test
	void aGradeOutOfFiftyIsSavedAsAPercentage() throws Exception {
		String printed = Session.run(home, "Ann", Session.subjects("2 Semesters", "Math", "English"), "openAddGradeWindow",
				"addGradeSubject English", "addGradePartOfYear 2", "addGradeAssignmentType Quiz", "addGradeAssignmentName Verbs",
				"addGradeSelectDenominatorOther", "addGradeNumberGradeNumerator 45", "addGradeNumberOtherDenominator 50",
				"addGradeLetterGrade A-", "addGrade");
		assertTrue(printed.contains("addGradeWindow: closed"), printed);
		// 45 out of 50 is stored as 90. The row reads subject, part of year, a date of digits and
		// dashes, type and name, then the letter followed by the percentage and the raw fraction.
		assertTrue(printed.matches("(?s).*gradeTable: \n  0: English \\| 2 \\| [-0-9]+ \\| Quiz: Verbs \\| A- \\(90 - 45/50\\)\n.*"), printed);
	}
}
