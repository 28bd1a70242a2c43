/*
 * Checks the graph through the drawing stub that prints each dot and line. Each subject's running
 * average is drawn in its key colour, and the running total is drawn in black when asked for.
 * Redrawing many times must leave no files open.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.util.Collections;

import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphTest {
	@TempDir
	Path home;

	@Test
	void drawsEachSubjectsRunningAverageAndTheTotalInBlack() throws Exception {
		// Three grades in marking period 1, Math 90, English 60 and Math 70, with the total
		// average turned on.
		String printed = Session.run(home, "Ann", Session.subjects("4 Marking Periods", "Math", "English"), Session.grade("Math", "1", "Unit 1", 90),
				Session.grade("English", "1", "Essay", 60), Session.grade("Math", "1", "Unit 2", 70), "openMoreGradeInformationWindow",
				"graphShowTotalAverage 1", "openGraph");
		// On the 320-high graph Main creates, a percentage p sits at 3.2p cut to a whole number.
		// Math's running average of 90 then 80 gives 288 and 256, English's 60 gives 192, and the
		// total of 90, 75, then 73 gives 288, 240 and 233. Each dot gets a line from the one
		// before, and the first line has no length.
		assertTrue(printed.endsWith("dot at (0.0, 288.0) blue\nline from (0.0, 288.0) to (0.0, 288.0) blue, width 5.0\n"
				+ "dot at (149.0, 256.0) blue\nline from (0.0, 288.0) to (149.0, 256.0) blue, width 5.0\n"
				+ "dot at (0.0, 192.0) red\nline from (0.0, 192.0) to (0.0, 192.0) red, width 5.0\n"
				+ "dot at (0.0, 288.0) black\nline from (0.0, 288.0) to (0.0, 288.0) black, width 5.0\n"
				+ "dot at (149.0, 240.0) black\nline from (0.0, 288.0) to (149.0, 240.0) black, width 5.0\n"
				+ "dot at (298.0, 233.0) black\nline from (149.0, 240.0) to (298.0, 233.0) black, width 5.0\n"
				+ "graphKeyWindow: open\ngraphWindow: open\nkeyTotal: Total Averages: Black\n"), printed);
		assertTrue(printed.contains("key1: Math: Blue\nkey2: English: Red\n"), printed);

		// A new run without the total check box draws no black and shows no total key.
		printed = Session.run(home, "Ann", "openMoreGradeInformationWindow", "openGraph");
		assertTrue(printed.contains("dot at (224.0, 256.0) blue\n"), printed);
		assertFalse(printed.contains("black") || printed.contains("keyTotal"), printed);
	}

	@Test
	void redrawingLeavesNoFileOpen() throws Exception {
		Session.run(home, "Ann", Session.subjects("2 Semesters", "Math", "English"), Session.grade("Math", "1", "Unit 1", 90), "openMoreGradeInformationWindow", "openGraph");
		// The cast needs a Unix JVM. The count of the process's open descriptors is taken before
		// and after 20 redraws.
		UnixOperatingSystemMXBean system = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = system.getOpenFileDescriptorCount();
		Session.run(home, "Ann", "openMoreGradeInformationWindow", Collections.nCopies(20, "openGraph").toArray(new String[0]));
		assertTrue(system.getOpenFileDescriptorCount() - open < 20, "files left open: " + (system.getOpenFileDescriptorCount() - open));
	}
}
