/*
 * Checks the add-grade form's helper actions without opening the sheet: the percentage
 * calculation, the day list for each month, and the switch back to a denominator of 100.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.Year;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GradeFormTest {
	@TempDir
	Path home;

	@Test
	void thePercentageOfTheGrade() throws Exception {
		// The steps are an empty numerator, then 87 of 100, then the letter O in "3O" against 40,
		// then 30 of 40, which gives 75%.
		String printed = Session.run(home, "Ann", "addGradeCalculatePercentage", "addGradeNumberGradeNumerator 87", "addGradeCalculatePercentage",
				"addGradeSelectDenominatorOther", "addGradeNumberOtherDenominator 40", "addGradeNumberGradeNumerator 3O", "addGradeCalculatePercentage",
				"addGradeNumberGradeNumerator 30", "addGradeCalculatePercentage");
		assertTrue(printed.contains("addGradePercentage: Enter a grade.\naddGradeNumberGradeNumerator: 87\naddGradePercentage: 87%\n"), printed);
		assertTrue(printed.contains("addGradePercentage: The grade is not an integer.\naddGradeNumberGradeNumerator: 30\naddGradePercentage: 75%\n"), printed);
	}

	@Test
	void februaryHas29DaysInALeapYear() throws Exception {
		// Counts down from the current year to the latest leap year not after it.
		int leap = Year.now().getValue();
		while (!Year.isLeap(leap)) {
			leap--;
		}
		// Tries February of that year, February of the next year, then April of the next year.
		String printed = Session.run(home, "Ann", "addGradeDateYear " + leap, "addGradeDateMonth 02", "addGradeDateChange",
				"addGradeDateYear " + (leap + 1), "addGradeDateChange", "addGradeDateMonth 04", "addGradeDateChange");
		// The three day lists end in 29, 28 and 30.
		assertTrue(printed.contains(", 28, 29\n"), printed);
		assertTrue(printed.contains(", 27, 28\n"), printed);
		assertTrue(printed.contains(", 29, 30\n"), printed);
	}

	@Test
	void theHundredDenominatorClearsTheOther() throws Exception {
		String printed = Session.run(home, "Ann", "addGradeSelectDenominatorOther", "addGradeNumberOtherDenominator 50",
				"addGradeSelectDenominator100", "addGradeNumberOtherDenominator 40");
		// Choosing 100 empties the other denominator and makes it read-only, so Main refuses the
		// typed 40.
		assertTrue(printed.contains("addGradeNumberOtherDenominator: 50\naddGradeNumberOtherDenominator:  (read-only)\naddGradeNumberOtherDenominator is read-only\n"), printed);
	}
}
