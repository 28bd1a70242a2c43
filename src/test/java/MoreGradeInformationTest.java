/*
 * Checks the grade information window: the per-subject and overall averages, with the best and
 * worst subject for a chosen part of the year. Also checks the refusals when there is no subject
 * or no grade.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MoreGradeInformationTest {
	@TempDir
	Path home;

	@Test
	void averagesBestAndWorstForEachPartOfTheYear() throws Exception {
		// Semester 1 holds Math 90 and 70 and English 60. Semester 2 holds Math 50 and English
		// 100. Art has no grade and is left out of the message.
		String printed = Session.run(home, "Ann", Session.subjects("2 Semesters", "Math", "English", "Art"), Session.grade("Math", "1", "Unit 1", 90),
				Session.grade("English", "1", "Essay", 60), Session.grade("Math", "1", "Unit 2", 70), Session.grade("Math", "2", "Unit 3", 50),
				Session.grade("English", "2", "Poem", 100), "openMoreGradeInformationWindow", "moreGradeInformationPartOfYearChoose 2",
				"moreGradeInformationPartOfYearUpdate");
		// The overall 73 is the mean of all three grades, 220 over 3, not the mean of the two
		// subject averages, which would be 70.
		assertTrue(printed.contains("moreGradeInformationMessage: \nYour average for Math is: 80%\nYour average for English is: 60%\n\n"
				+ "Your average for all subjects is: 73%\nYou're doing best in: Math\nYou're doing worst in: English\n"
				+ "moreGradeInformationPartOfYear: Semester:\nmoreGradeInformationPartOfYearChoose: [1], 2\nmoreGradeInformationWindow: open\n"), printed);
		// Updating to semester 2 reprints the message: 50 and 100 average to 75.
		assertTrue(printed.endsWith("moreGradeInformationMessage: \nYour average for Math is: 50%\nYour average for English is: 100%\n\n"
				+ "Your average for all subjects is: 75%\nYou're doing best in: English\nYou're doing worst in: Math\n"), printed);
	}

	@Test
	void withoutASubjectOrAGradeItSaysSo() throws Exception {
		// A fresh home has no subject, and the graph button is hidden.
		String printed = Session.run(home, "Ann", "openMoreGradeInformationWindow");
		assertTrue(printed.contains("moreGradeInformationMessage: Sorry, but you must have at least one subject to view grade information."), printed);
		assertTrue(printed.contains("viewGraphOfGradesButton: hidden, disabled"), printed);
		printed = Session.run(home, "Ann", Session.subjects("2 Semesters", "Math"), "openMoreGradeInformationWindow");
		assertTrue(printed.contains("moreGradeInformationMessage: Sorry, but you must have at least one grade to view grade information."), printed);
		assertTrue(printed.contains("graphShowTotalButton: hidden, disabled"), printed);
		// The subjects saved by the run before still hold, but the only grade is in semester 1, so
		// semester 2 has none.
		printed = Session.run(home, "Ann", Session.grade("Math", "1", "Unit 1", 90), "openMoreGradeInformationWindow",
				"moreGradeInformationPartOfYearChoose 2", "moreGradeInformationPartOfYearUpdate");
		assertTrue(printed.endsWith("moreGradeInformationMessage: Sorry, but you must have at least one grade to view grade information.\n"), printed);
	}
}
