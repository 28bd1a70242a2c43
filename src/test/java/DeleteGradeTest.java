/*
 * Checks the delete sheet, and that deleting removes just the selected grade from both the table
 * and the saved record, so averages after a restart change with it.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeleteGradeTest {
	@TempDir
	Path home;

	@Test
	void withoutASelectedRowOnlyOKIsShown() throws Exception {
		// With no row selected, the cancel and delete buttons are hidden and disabled. The OK
		// button is not printed because its state never changes from startup.
		String printed = Session.run(home, "Ann", "openDeleteGradeWindow");
		assertTrue(printed.contains("deleteGradeCancelButton: hidden, disabled, state 0\ndeleteGradeDeleteButton: hidden, disabled, state 0\n"
				+ "deleteGradeMessage: You must select a grade in the table to delete it.\ndeleteGradeSheet: open\n"), printed);
		assertFalse(printed.contains("deleteGradeOKButton"), printed);
		// Cancel closing the sheet is the last change of the run.
		assertTrue(Session.run(home, "Ann", "openDeleteGradeWindow", "deleteGradeCancel").endsWith("deleteGradeSheet: closed\n"));
	}

	@Test
	void onlyTheSelectedGradeGoesAfterARestart() throws Exception {
		Session.run(home, "Ann", Session.subjects("2 Semesters", "Math"), Session.grade("Math", "1", "Unit 1", 90),
				Session.grade("Math", "1", "Unit 2", 50), Session.grade("Math", "1", "Unit 3", 70));
		// Row 1 is the second grade, Unit 2.
		String printed = Session.run(home, "Ann", "gradeTable 1", "openDeleteGradeWindow", "deleteGrade");
		// At startup the three saved rows are printed along with the other outlets that startup
		// changed.
		assertTrue(printed.matches("(?s).*gradeTable: \n  0: [^\n]*Unit 1[^\n]*\n  1: [^\n]*Unit 2[^\n]*\n  2: [^\n]*Unit 3[^\n]*\nmarking[^\n]*\nstudent: Student: Ann\ngradeTable: .*"), printed);
		assertTrue(printed.contains("deleteGradeMessage: Are you sure that you would like to delete the selected grade?\ndeleteGradeOKButton: hidden, disabled, state 0\n"), printed);
		// After the delete, Unit 3 moves up to index 1 and keeps the selection.
		assertTrue(printed.matches("(?s).*deleteGradeSheet: closed\ngradeTable: \n  0: [^\n]*Unit 1[^\n]*\n  1: [^\n]*Unit 3[^\n]* \\(selected\\)\n"), printed);
		// A new run averages the two grades left, 90 and 70, as 80.
		assertTrue(Session.run(home, "Ann", "openMoreGradeInformationWindow").contains("Your average for Math is: 80%"));
	}

	@Test
	void deletingTheLastGradeLeavesNone() throws Exception {
		// deleteGrade is called on row 0 without opening the sheet first.
		String printed = Session.run(home, "Ann", Session.subjects("2 Semesters", "Math"), Session.grade("Math", "1", "Unit 1", 90),
				"gradeTable 0", "deleteGrade", "openMoreGradeInformationWindow");
		// An empty table prints its name with nothing after it.
		assertTrue(printed.contains("gradeTable: \n"), printed);
		assertTrue(printed.contains("moreGradeInformationMessage: Sorry, but you must have at least one grade to view grade information."), printed);
	}
}
