/*
 * Checks the shared data file: two students' records in one encrypted file stay apart across runs.
 * A file deleted mid-run makes the save report failure, and the file is written again by the end
 * of the run.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataFileTest {
	@TempDir
	Path home;

	@Test
	void theFileIsEncryptedAndKeepsEachStudentsGradesApart() throws Exception {
		Session.run(home, "Ann", Session.subjects("2 Semesters", "Mathematics"), Session.grade("Mathematics", "1", "Unit 1", 90));
		String bob = Session.run(home, "Bob", Session.subjects("2 Semesters", "Biology"), Session.grade("Biology", "1", "Cells", 40));
		// ISO-8859-1 maps each byte to one character, so the raw ciphertext can be searched for
		// plain names.
		String text = new String(Files.readAllBytes(Paths.get(Main.dataFile())), "ISO-8859-1");
		assertFalse(text.contains("Mathematics") || text.contains("Biology") || text.contains("STUDENT"));
		// Bob sees only his own grade. With no letter chosen, the first letter, A+, is stored even
		// for 40.
		assertTrue(bob.matches("(?s).*gradeTable: \n  0: Biology \\| 1 \\| [-0-9]+ \\| Test: Cells \\| A\\+ \\(40 - 40/100\\)\n"), bob);
		String ann = Session.run(home, "Ann", "openMoreGradeInformationWindow");
		assertTrue(ann.contains("moreGradeInformationMessage: \nYour average for Mathematics is: 90%\n\nYour average for all subjects is: 90%\n"), ann);
	}

	@Test
	void aLostDataFileIsNotReportedAsSavedAndTheNextAppendWritesItAgain() throws Exception {
		// Runs between two typed lines, after the fields are filled and before addGrade.
		Runnable loseTheDataFile = () -> new File(Main.dataFile()).delete();
		String printed = Session.run(home, "Ann", Session.subjects("2 Semesters", "Math"), "openAddGradeWindow", "addGradeAssignmentName Unit 1",
				"addGradeNumberGradeNumerator 90", loseTheDataFile, "addGrade", "openGraph");
		assertTrue(printed.contains("addGradeStatusMessage: Sorry, but your grade could not be saved.\n"), printed);
		assertTrue(new File(Main.dataFile()).exists(), printed);
	}
}
