/*
 * Saves two subjects and adds an English grade. Then checks the printed subjects line, the sheet's
 * subject list, the saved message and the table row.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	@TempDir
	Path home;

	@Test
	void savesSubjectsAndAddsAGradeShownInTheTable() throws Exception {
		String printed = Session.run(home, "Ann", Session.subjects("4 Marking Periods", "Math", "English"),
				Session.grade("English", "2", "Unit 1", 88));
		assertTrue(printed.contains("*Subjects*|Math;English;"), printed);
		assertTrue(printed.contains("addGradeSubject: [Math], English"), printed);
		assertTrue(printed.contains("addGradeStatusMessage: Your new grade has been saved."), printed);
		// No type or letter is chosen, so the row shows the first items, Test and A+.
		assertTrue(printed.matches("(?s).*gradeTable: \n  0: English \\| 2 \\| \\d{4}-\\d\\d-\\d\\d \\| Test: Unit 1 \\| A\\+ \\(88 - 88/100\\)\n.*"), printed);
	}
}
