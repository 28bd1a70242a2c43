import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Runs the start as a user does: on a home folder, for a student, with typed lines; gives what it prints.
 */
class Session {
	// a Runnable among the lines runs once the lines before it have been handled
	static String run(Path home, String student, Object... typed) throws Exception {
		ArrayList<Object> lines = new ArrayList<Object>();
		for (Object each : typed) {
			lines.addAll(each instanceof String[] ? Arrays.asList((String[]) each) : Arrays.asList(each));
		}
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setProperty("user.home", home.toString());
		Iterator<Object> each = lines.iterator();
		System.setIn(new SequenceInputStream(new Enumeration<InputStream>() {
			public boolean hasMoreElements() {
				return each.hasNext();
			}

			public InputStream nextElement() {
				Object line = each.next();
				if (line instanceof Runnable) {
					((Runnable) line).run();
					return new ByteArrayInputStream(new byte[0]);
				}
				return new ByteArrayInputStream((line + "\n").getBytes());
			}
		}));
		System.setOut(new PrintStream(printed, true));
		try {
			Main.main(new String[] { student });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	// the last line printed for that outlet
	static String last(String printed, String outlet) {
		return printed.substring(printed.lastIndexOf("\n" + outlet + ": ") + 1).split("\n")[0];
	}

	// the lines that save these subjects and this type of year in Preferences
	static String[] subjects(String typeOfYear, String... names) {
		ArrayList<String> lines = new ArrayList<String>(Arrays.asList("openPreferencesWindow"));
		for (int i = 0; i < names.length; i++) {
			lines.add("subject" + (i + 1) + " " + names[i]);
		}
		lines.addAll(Arrays.asList("markingPeriodOrSemesterOrFullYear " + typeOfYear, "applyChanges"));
		return lines.toArray(new String[0]);
	}

	// the lines that add a grade out of 100
	static String[] grade(String subject, String partOfYear, String name, int grade) {
		return new String[] { "openAddGradeWindow", "addGradeSubject " + subject, "addGradePartOfYear " + partOfYear,
				"addGradeAssignmentName " + name, "addGradeNumberGradeNumerator " + grade, "addGrade" };
	}
}
