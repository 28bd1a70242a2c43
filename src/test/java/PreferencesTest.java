/*
 * Checks saving subjects and the type of year. They reach the add-grade sheet at once and come
 * back after a restart. Forbidden characters, no subject or a lost data file save nothing, and
 * preferences refuse to open without a student.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreferencesTest {
	@TempDir
	Path home;

	@Test
	void savedSubjectsAndTypeOfYearAreShownAgainAfterARestart() throws Exception {
		String printed = Session.run(home, "Ann", Session.subjects("2 Semesters", "Math", "English"), "openPreferencesWindow", "openAddGradeWindow");
		assertTrue(printed.contains("preferencesError: Your preferences have been saved."), printed);
		// a reader after the one that stopped at the student still finds the subjects
		assertTrue(printed.contains("addGradeSubject: [Math], English"), printed);
		// A restart fills the subject fields again and selects the saved type of year.
		printed = Session.run(home, "Ann", "openPreferencesWindow");
		assertTrue(printed.contains("subject1: Math\nsubject2: English\n"), printed);
		assertTrue(printed.contains("markingPeriodOrSemesterOrFullYear: 4 Marking Periods, [2 Semesters],"), printed);
	}

	@Test
	void aSubjectWithAForbiddenCharacterOrNoSubjectOrALostDataFileIsNotSaved() throws Exception {
		// Each forbidden character in the second subject is refused, and no subjects line is
		// printed.
		for (String forbidden : new String[] { "*", "|", "!", ":", "/", "\\", ";" }) {
			String printed = Session.run(home, "Ann", Session.subjects("2 Semesters", "Math", "Art" + forbidden));
			assertTrue(printed.contains("preferencesError: Sorry, but you entered a character other than a letter, number, or space in the second subject."), printed);
			assertFalse(printed.contains("*Subjects*|"), printed);
		}
		String printed = Session.run(home, "Ann", Session.subjects("2 Semesters"));
		assertTrue(printed.contains("preferencesError: Sorry, but you need to have at least one subject."), printed);
		// Nothing was saved, so a restart fills no first subject.
		assertFalse(Session.run(home, "Ann", "openPreferencesWindow").contains("subject1:"));
		Runnable loseTheDataFile = () -> new File(Main.dataFile()).delete();
		// Saving once succeeds. After the file is deleted, a second applyChanges reports failure.
		printed = Session.run(home, "Ann", Session.subjects("2 Semesters", "Math"), loseTheDataFile, "applyChanges");
		assertTrue(printed.endsWith("preferencesError: Sorry, but your preferences could not be saved.\n"), printed);
	}

	@Test
	void preferencesNeedAStudent() throws Exception {
		// The line "student" with no value empties the student field, so the must-be-logged-in
		// window opens instead of preferences.
		String printed = Session.run(home, "Ann", "student", "openPreferencesWindow");
		assertTrue(printed.contains("preferencesMustBeLoggedInWindow: open"), printed);
		assertFalse(printed.contains("preferencesWindow: open"), printed);
	}
}
