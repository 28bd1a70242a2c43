/*
 * Wires the three controllers to shared Cocoa outlet objects by reflection, fills the outlets as
 * the nib would, loads the student's grades from the encrypted data file, then lets standard input
 * drive outlets and actions. Fields of the same name in different controllers get one shared
 * object, so a value one controller sets is seen by the others. The loop's first pass reads no
 * line, so it prints everything startup changed. After that, each pass prints only the outlets
 * whose toString differs from the pass before, in name order.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTableColumn;
import com.apple.cocoa.application.NSTableView;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.CipherInputStream;

/**
 * Starts the grade book for the student named by the first argument. It does the nib's part,
 * creating the controllers and connecting their outlets, and the event loop's: each line typed is
 * "OUTLET VALUE", typed into that outlet, or "ACTION", clicked; then the outlets whose shown state
 * changed are printed as "name: value".
 */
public class Main {
	/**
	 * Built afresh on each call from the current home directory, so startup and the tests always
	 * point at the same file.
	 */
	static String dataFile() {
		return NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat";
	}

	public static void main(String[] args) throws Exception {
		Grades grades = new Grades();
		Graph graph = new Graph(new NSRect(0, 0, 448, 320));
		Object[] controllers = { grades, new Preferences(), graph };
		TreeMap<String, Object> outlets = new TreeMap<String, Object>();
		for (Object controller : controllers) {
			// getDeclaredFields sees only fields declared in the controller's own class, not
			// inherited ones. The first controller in array order to declare a name creates the
			// object through its public no-argument constructor, and later controllers get that
			// same object, so a later field of an unrelated type makes set throw.
			for (Field field : controller.getClass().getDeclaredFields()) {
				if (Modifier.isPublic(field.getModifiers()) && field.getType().getName().startsWith("com.apple.cocoa.")) {
					if (!outlets.containsKey(field.getName())) {
						outlets.put(field.getName(), field.getType().getConstructor().newInstance());
					}
					field.set(controller, outlets.get(field.getName()));
				}
			}
		}
		// The snapshot is taken before the nib items, the student name and the table rows are
		// filled in, so the loop's first pass prints all of them.
		HashMap<String, String> shown = new HashMap<String, String>();
		for (Map.Entry<String, Object> outlet : outlets.entrySet()) {
			shown.put(outlet.getKey(), outlet.getValue().toString());
		}

		// what the nib holds
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Eleven years, for a current year Y the titles Y-5 through Y+5.
		for (int i = year - 5; i <= year + 5; i++) {
			((NSPopUpButton) outlets.get("addGradeDateYear")).addItem(Integer.toString(i));
		}
		// Months below 10 get a leading zero, so the titles run "01" to "12" and a typed
		// "addGradeDateMonth 02" matches by exact title.
		for (int i = 1; i <= 12; i++) {
			((NSPopUpButton) outlets.get("addGradeDateMonth")).addItem(i < 10 ? "0" + i : Integer.toString(i));
		}
		addItems((NSPopUpButton) outlets.get("addGradeAssignmentType"), "Test", "Quiz", "Homework", "Project", "Classwork");
		addItems((NSPopUpButton) outlets.get("addGradeLetterGrade"), "A+", "A", "A-", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "D-", "F");
		addItems((NSPopUpButton) outlets.get("markingPeriodOrSemesterOrFullYear"), "4 Marking Periods", "2 Semesters", "Don't Divide It - I Just Want One Whole Year");
		// One column per field of a saved grade, in the order each saved grade splits into.
		String[] columns = { "subject", "markingPeriod", "date", "assignment", "grade" };
		for (String column : columns) {
			((NSTableView) outlets.get("gradeTable")).addTableColumn(new NSTableColumn(column));
		}
		((NSTextField) outlets.get("addGradeNumberOtherDenominator")).setEditable(false);
		((NSWindow) outlets.get("graphWindow")).setContentView(graph);

		// the student, with a record in the data file, and the student's grades in the table
		((NSTextField) outlets.get("student")).setStringValue("Student: " + args[0]);
		File file = new File(dataFile());
		// A first run creates the folder and writes an encrypted empty text, so the decrypting
		// reader below always finds a file to open.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			grades.encrypter.encryptAndWrite("", new FileOutputStream(file), false);
		}
		boolean known = false;
		// Decrypts with the cipher of the same encrypter that writes the file, and reads the whole
		// file line by line.
		BufferedReader data = new BufferedReader(new InputStreamReader(new CipherInputStream(new FileInputStream(file), grades.encrypter.getDcipher())));
		for (String line = data.readLine(); line != null; line = data.readLine()) {
			// The trailing slash keeps a name from matching a longer one: "STUDENT*|Ann/" is not
			// found in "*STUDENT*|Anna/". Only the first match is loaded.
			if (!known && line.indexOf("STUDENT*|" + args[0] + "/") != -1) {
				known = true;
				// The line after the student line holds the grades after its bar. Without any
				// semicolon, as in "*Grades*|none", no row is added. Each grade is split on a
				// single backslash and must give five fields, in column order.
				String saved = data.readLine();
				for (String grade : saved.indexOf(";") != -1 ? saved.substring(saved.indexOf("|") + 1).split(";") : new String[0]) {
					String[] parts = grade.split("\\\\");
					grades.table.addRow(parts[0], parts[1], parts[2], parts[3], parts[4]);
				}
			}
		}
		data.close();
		// The data source is set only after all rows are added, and reloadData makes the table
		// show them.
		grades.gradeTable.setDataSource(grades.table);
		grades.gradeTable.reloadData();
		// A student who is not found gets a record appended with no grades, no subjects and four
		// marking periods as the type of year.
		if (!known) {
			grades.encrypter.encryptAndWriteWithAppending("\n*STUDENT*|" + args[0] + "/\n*Grades*|none\n*Subjects*|\n*TypeOfYear*|4 Marking Periods");
		}

		// the event loop
		BufferedReader typed = new BufferedReader(new InputStreamReader(System.in));
		// Starting from an empty line, the first pass handles no input but still prints what
		// startup changed. The loop ends when standard input ends.
		for (String line = ""; line != null; line = typed.readLine()) {
			// Splitting on the first space only keeps later spaces in the value, so
			// "addGradeAssignmentName Unit 1" sets "Unit 1".
			String[] words = line.split(" ", 2);
			String value = words.length > 1 ? words[1] : "";
			Object outlet = outlets.get(words[0]);
			// NSPopUpButton is a subclass of NSButton, so it must be tested first, or pop-up
			// titles would go to setState. A button's value must be an integer, or parseInt throws
			// and ends main.
			if (outlet instanceof NSPopUpButton) {
				((NSPopUpButton) outlet).selectItemWithTitle(value);
			} else if (outlet instanceof NSButton) {
				((NSButton) outlet).setState(Integer.parseInt(value));
			} else if (outlet instanceof NSTextField && !((NSTextField) outlet).isEditable()) {
				// Text fields that are set not editable refuse typed values and print this notice
				// instead.
				System.out.println(words[0] + " is read-only");
			} else if (outlet instanceof NSTextField) {
				((NSTextField) outlet).setStringValue(value);
			} else if (outlet instanceof NSTableView) {
				((NSTableView) outlet).selectRow(value.equals("") ? -1 : Integer.parseInt(value));
			} else if (outlet == null && !line.equals("") && !click(controllers, words[0])) {
				System.out.println("no outlet or action is named " + words[0]);
			}
			// put returns the previous string, so one step both compares with and records the new
			// state.
			for (Map.Entry<String, Object> each : outlets.entrySet()) {
				String now = each.getValue().toString();
				if (!now.equals(shown.put(each.getKey(), now))) {
					System.out.println(each.getKey() + ": " + now);
				}
			}
		}
		System.out.flush();
	}

	static void addItems(NSPopUpButton popUp, String... titles) {
		for (String title : titles) {
			popUp.addItem(title);
		}
	}

	// calls the action of that name, with a null sender, as a click on its button does
	static boolean click(Object[] controllers, String action) throws IllegalAccessException {
		for (Object controller : controllers) {
			for (Method method : controller.getClass().getDeclaredMethods()) {
				// The first public one-parameter method with that name is called, searching the
				// controllers in array order; methods of the same name with other parameter counts
				// are passed over.
				if (method.getName().equals(action) && Modifier.isPublic(method.getModifiers()) && method.getParameterCount() == 1) {
					try {
						// The Object cast passes one null argument rather than a null argument
						// array.
						method.invoke(controller, (Object) null);
					} catch (InvocationTargetException e) {
						// An exception thrown by the action is printed, and the line still counts
						// as handled.
						System.out.println(action + " failed: " + e.getCause());
					}
					return true;
				}
			}
		}
		return false;
	}
}
