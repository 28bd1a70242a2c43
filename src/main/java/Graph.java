import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSystem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.crypto.CipherInputStream;

/**
 * Graphs the student's grades.
 */
public class Graph extends NSView {
	// IBOutlets
	public NSWindow graphWindow;
	public NSTextField student;

	// other variables
	public DesEncrypter encrypter;

	public Graph(NSRect frame) {
		super(frame);

		encrypter = new DesEncrypter("273d6bb842634cb057aabf9fa80decf2");
	} // end method Graph

	public void drawRect(NSRect frame) {
		int b = 0;
		int o = 0;
		int j = 0;
		int m = 0;
		int k = 0;
		boolean[] gradeForSubject = new boolean[10];
		String[] subjects = new String[10];
		for (k = 0; k < 10; k++) {
			subjects[k] = "56f031dd03707d695f76c63ddbf40bd7";
		}
		String[] numGradesForSubject = new String[10];
		for (b = 0; b < 10; b++) {
			numGradesForSubject[b] = "56f031dd03707d695f76c63ddbf40bd7/0";
		}
		String studentName = "";
		String partOfYear = "";
		String showTotalAverage = ""; // yes or no
		try {
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String line = "";
			String settings = "";
			while ((line = br.readLine()) != null) {
				if (line.startsWith("*CURRENT_SETTINGS_FOR_GRAPH*|")) {
					StringTokenizer tokenizeSettings = new StringTokenizer(line, "|");
					settings = tokenizeSettings.nextToken();
					settings = tokenizeSettings.nextToken();
					StringTokenizer tokenizeEachSetting = new StringTokenizer(settings, "/");
					studentName = tokenizeEachSetting.nextToken();
					partOfYear = tokenizeEachSetting.nextToken();
					showTotalAverage = tokenizeEachSetting.nextToken();
				} // end if loop
				else {
					// do nothing
				} // end else loop
			} // end while loop
			br.close();
		} // end try loop
		catch (IOException ioe) {
		} // ignore exception
		try {
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String line = "";
			while ((line = br.readLine()) != null) {
				if (line.indexOf("STUDENT*|" + studentName + "/") != -1) {
					br.readLine(); // skip over grades line
					String subjectsLine = br.readLine(); // get subjects line
					if (subjectsLine.indexOf(";") != -1) // if there are any
					// subjects for this
					// student
					{
						StringTokenizer tokenizeSubjects = new StringTokenizer(subjectsLine, "|");
						String tokenSubjects = tokenizeSubjects.nextToken();
						tokenSubjects = tokenizeSubjects.nextToken();

						StringTokenizer tokenizeEachSubject = new StringTokenizer(tokenSubjects, ";");
						String subject = "";
						int i = 0;
						while (tokenizeEachSubject.hasMoreTokens()) {
							subject = tokenizeEachSubject.nextToken();
							subjects[i] = subject;
							numGradesForSubject[i] = subject + "/" + "0";
							i++;
						} // end while loop
						break; // subjects have been read; break out of loop
					} // end if loop
				} // end if loop
			} // end while loop
			br.close();
		} // end try loop
		catch (IOException ioe) {
		} // ignore exception
		try {
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String line = "";
			while ((line = br.readLine()) != null) {
				if (line.indexOf("STUDENT*|" + studentName + "/") != -1) {
					String grades = br.readLine();
					if (!grades.equals("*Grades*|none")) {
						StringTokenizer tokenizeGrades = new StringTokenizer(grades, "|");
						String tokenGrades = tokenizeGrades.nextToken(); // *Grades*
						// tag
						tokenGrades = tokenizeGrades.nextToken(); // grades
						StringTokenizer tokenizeEachGrade = new StringTokenizer(tokenGrades, ";");

						String token = "";
						String subject = "";
						String currentPartOfYear = "";
						if (grades.indexOf(";") != -1) // if there are any grades
						// for this student
						{
							while (tokenizeEachGrade.hasMoreTokens()) {
								token = tokenizeEachGrade.nextToken();

								// used to separate the attributes of a grade
								StringTokenizer tokenizeAreasOfGrade = new StringTokenizer(token, "\\");
								subject = tokenizeAreasOfGrade.nextToken();
								currentPartOfYear = tokenizeAreasOfGrade.nextToken();
								// count only the grades from the selected part of the year
								if (partOfYear.equals(currentPartOfYear))
								{
									for (o = 0; o < 10; o++) {
										if (numGradesForSubject[o].startsWith(subject + "/")) {
											if (numGradesForSubject[o].equals(subject + "/" + "0")) {
												numGradesForSubject[o] = subject + "/" + "1";
											} // end if loop
											else {
												StringTokenizer tokenizeNumGradesForSubject = new StringTokenizer(numGradesForSubject[o], "/");
												String gradesForSubjectCount = tokenizeNumGradesForSubject.nextToken();
												gradesForSubjectCount = tokenizeNumGradesForSubject.nextToken();
												int intGradesForSubjectCount = Integer.parseInt(gradesForSubjectCount);
												intGradesForSubjectCount++;
												numGradesForSubject[o] = subject + "/" + intGradesForSubjectCount;
											} // end else loop
										} // end if loop
									} // end for loop
								} // end if loop
								else {
									// do nothing
								} // end else loop
							} // end while loop
						} // end if loop
						else {
							// there are no grades; do nothing
						} // end else loop
					} // if grades are present
				} // end if loop
				else {
					// do nothing
				} // end else loop
			} // end while loop
			br.close();
		} // end try loop
		catch (IOException ioe) {
		} // ignore exception
		// find the highest number of grades of any one subject
		int maxNumGradesForSubject = 0;
		for (int p = 0; p < 10; p++) {
			StringTokenizer tokenizeNumGradesForSubject = new StringTokenizer(numGradesForSubject[p], "/");
			String gradesForSubjectCount = tokenizeNumGradesForSubject.nextToken();
			gradesForSubjectCount = tokenizeNumGradesForSubject.nextToken();
			int numGradesForThisSubject = Integer.parseInt(gradesForSubjectCount);
			if (numGradesForThisSubject > maxNumGradesForSubject) {
				maxNumGradesForSubject = numGradesForThisSubject;
			} // end if loop
		} // end for loop
		// mark which subjects appear in the student's grades
		for (m = 0; m < 10; m++) {
			try {
				CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
				BufferedReader br = new BufferedReader(new InputStreamReader(cis));
				String line = "";
				while ((line = br.readLine()) != null) {
					if (line.indexOf("STUDENT*|" + studentName + "/") != -1) {
						String gradeLine = br.readLine();
						if ((gradeLine.indexOf(";") != -1) && (gradeLine.indexOf(subjects[m]) != -1)) {
							gradeForSubject[m] = true;
						} // end if loop
						break;
					} // end if loop
				} // end while loop
				br.close();
			} // end try loop
			catch (IOException ioe) {
			} // ignore exception
		} // end for loop
		int numGrades = 0;
		// plot the running average of each subject
		for (j = 0; j < 10 && !subjects[j].equals("56f031dd03707d695f76c63ddbf40bd7"); j++) {
			try {
				int totalNumerators = 0;
				int totalDenominators = 0;
				int average = 0;
				int x = 0;
				boolean previousPoint = false;
				NSPoint pointBefore = new NSPoint();
				CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
				BufferedReader br = new BufferedReader(new InputStreamReader(cis));
				String line = "";
				while ((line = br.readLine()) != null) {
					if (line.indexOf("STUDENT*|" + studentName + "/") != -1) {
						String grades = br.readLine();
						if (!grades.equals("*Grades*|none")) {
							StringTokenizer tokenizeGrades = new StringTokenizer(grades, "|");
							String tokenGrades = tokenizeGrades.nextToken(); // *Grades*
							// tag
							tokenGrades = tokenizeGrades.nextToken(); // grades
							StringTokenizer tokenizeEachGrade = new StringTokenizer(tokenGrades, ";");
							numGrades = tokenizeEachGrade.countTokens();
							if (grades.indexOf(";") != -1) // if there are any grades
							// for this student
							{
								while (tokenizeEachGrade.hasMoreTokens()) {
									String token = tokenizeEachGrade.nextToken();

									// used to separate the attributes of a grade
									StringTokenizer tokenizeAreasOfGrade = new StringTokenizer(token, "\\");
									String subject = tokenizeAreasOfGrade.nextToken();
									String currentPartOfYear = tokenizeAreasOfGrade.nextToken();
									// skip the two attributes not used here
									tokenizeAreasOfGrade.nextToken();
									tokenizeAreasOfGrade.nextToken();
									String grade = tokenizeAreasOfGrade.nextToken();
									StringTokenizer tokenizeGradeNumeratorAndDenominatorWithParenthesis = new StringTokenizer(grade, "(");
									String gradeNumeratorAndDenominatorWithParenthesis = tokenizeGradeNumeratorAndDenominatorWithParenthesis.nextToken();
									gradeNumeratorAndDenominatorWithParenthesis = tokenizeGradeNumeratorAndDenominatorWithParenthesis.nextToken();
									StringTokenizer tokenizeGradeNumeratorAndDenominator = new StringTokenizer(gradeNumeratorAndDenominatorWithParenthesis, ")");
									String gradeFraction = tokenizeGradeNumeratorAndDenominator.nextToken();
									StringTokenizer tokenizeGradeSeparate = new StringTokenizer(gradeFraction, "/");
									String gradeNumerator = tokenizeGradeSeparate.nextToken();
									StringTokenizer tokenizeGradeNumerator = new StringTokenizer(gradeNumerator, " ");
									gradeNumerator = tokenizeGradeNumerator.nextToken();
									gradeNumerator = tokenizeGradeNumerator.nextToken();
									gradeNumerator = tokenizeGradeNumerator.nextToken();
									String gradeDenominator = tokenizeGradeSeparate.nextToken();
									if ((subjects[j].equals(subject)) && (partOfYear.equals(currentPartOfYear))) {
										totalNumerators = totalNumerators + Integer.parseInt(gradeNumerator);
										totalDenominators = totalDenominators + Integer.parseInt(gradeDenominator);
										double totalDoubleGradeAverage = ((double) totalNumerators / totalDenominators) * 100;
										average = (int) totalDoubleGradeAverage;
										average = (int) (average * 3.2);
										NSPoint point1;
										if (previousPoint == false) {
											point1 = new NSPoint(x, average);
											previousPoint = true;
										} // end if loop
										else {
											point1 = pointBefore;
										} // end else loop
										NSPoint point2 = new NSPoint(x, average);
										pointBefore = point2;
										NSRect circle = new NSRect(x - 5, average - 5, 10.0F, 10.0F);
										NSBezierPath circlePath = NSBezierPath.bezierPathWithOvalInRect(circle);
										NSColor color = NSColor.whiteColor();
										if (j == 0) {
											color = NSColor.blueColor();
										} else if (j == 1) {
											color = NSColor.redColor();
										} else if (j == 2) {
											color = NSColor.greenColor();
										} else if (j == 3) {
											color = NSColor.yellowColor();
										} else if (j == 4) {
											color = NSColor.purpleColor();
										} else if (j == 5) {
											color = NSColor.orangeColor();
										} else if (j == 6) {
											color = NSColor.cyanColor();
										} else if (j == 7) {
											color = NSColor.magentaColor();
										} else if (j == 8) {
											color = NSColor.brownColor();
										} else if (j == 9) {
											color = NSColor.lightGrayColor();
										} // end else if loop
										color.set();
										circlePath.fill();
										NSBezierPath.setDefaultLineWidth(5.0F);
										NSBezierPath.strokeLineFromPoint(point1, point2);
										if (showTotalAverage.equals("yes")) {
											x = x + (448 / numGrades);
										} // end if loop
										else {
											x = x + (448 / maxNumGradesForSubject);
										} // end else loop
									} // end if loop
								} // end while loop
							} // end if loop
						} // if grades are present
						break;
					} // end if loop
				} // end while loop
				br.close();
			} // end try loop
			catch (IOException ioe) {
			} // ignore exception
		} // end for loop
		// plot the running average of all grades
		try {
			int totalNumerators = 0;
			int totalDenominators = 0;
			int average = 0;
			int x = 0;
			boolean previousPoint = false;
			NSPoint pointBefore = new NSPoint();
			CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
			String line = "";
			while ((line = br.readLine()) != null) {
				if (line.indexOf("STUDENT*|" + studentName + "/") != -1) {
					String grades = br.readLine();
					if (!grades.equals("*Grades*|none")) {
						StringTokenizer tokenizeGrades = new StringTokenizer(grades, "|");
						String tokenGrades = tokenizeGrades.nextToken(); // *Grades*
						// tag
						tokenGrades = tokenizeGrades.nextToken(); // grades
						StringTokenizer tokenizeEachGrade = new StringTokenizer(tokenGrades, ";");

						String token = "";
						String subject = "";
						String currentPartOfYear = "";
						StringTokenizer tokenizeGradeNumeratorAndDenominatorWithParenthesis;
						String gradeNumeratorAndDenominatorWithParenthesis = "";
						StringTokenizer tokenizeGradeNumeratorAndDenominator;
						String gradeFraction = "";
						StringTokenizer tokenizeGradeSeparate;
						String gradeNumerator = "";
						String gradeDenominator = "";
						StringTokenizer tokenizeGradeNumerator;
						if (grades.indexOf(";") != -1) // if there are any grades
						// for this student
						{
							while (tokenizeEachGrade.hasMoreTokens()) {
								token = tokenizeEachGrade.nextToken();

								// used to separate the attributes of a grade
								StringTokenizer tokenizeAreasOfGrade = new StringTokenizer(token, "\\");
								subject = tokenizeAreasOfGrade.nextToken();
								for (o = 0; o < 10; o++) {
									if (subjects[o].equals(subject) == true)
										break;
									else {
										// do nothing
									} // end else loop
								} // end for loop
								if (gradeForSubject[o] == true) {
									currentPartOfYear = tokenizeAreasOfGrade.nextToken();
									// skip the two attributes not used here
									tokenizeAreasOfGrade.nextToken();
									tokenizeAreasOfGrade.nextToken();
									String grade = tokenizeAreasOfGrade.nextToken();
									tokenizeGradeNumeratorAndDenominatorWithParenthesis = new StringTokenizer(grade, "(");
									gradeNumeratorAndDenominatorWithParenthesis = tokenizeGradeNumeratorAndDenominatorWithParenthesis.nextToken();
									gradeNumeratorAndDenominatorWithParenthesis = tokenizeGradeNumeratorAndDenominatorWithParenthesis.nextToken();
									tokenizeGradeNumeratorAndDenominator = new StringTokenizer(gradeNumeratorAndDenominatorWithParenthesis, ")");
									gradeFraction = tokenizeGradeNumeratorAndDenominator.nextToken();
									tokenizeGradeSeparate = new StringTokenizer(gradeFraction, "/");
									gradeNumerator = tokenizeGradeSeparate.nextToken();
									tokenizeGradeNumerator = new StringTokenizer(gradeNumerator, " ");
									gradeNumerator = tokenizeGradeNumerator.nextToken();
									gradeNumerator = tokenizeGradeNumerator.nextToken();
									gradeNumerator = tokenizeGradeNumerator.nextToken();
									gradeDenominator = tokenizeGradeSeparate.nextToken();
									// plot only grades from the selected part of the year, and only when the total average is shown
									if ((partOfYear.equals(currentPartOfYear)) && (showTotalAverage.equals("yes")))
									{
										totalNumerators = totalNumerators + Integer.parseInt(gradeNumerator);
										totalDenominators = totalDenominators + Integer.parseInt(gradeDenominator);
										double totalDoubleGradeAverage = ((double) totalNumerators / totalDenominators) * 100;
										average = (int) totalDoubleGradeAverage;
										average = (int) (average * 3.2);
										NSPoint point1;
										if (previousPoint == false) {
											point1 = new NSPoint(x, average);
											previousPoint = true;
										} // end if loop
										else {
											point1 = pointBefore;
										} // end else loop
										NSPoint point2 = new NSPoint(x, average);
										pointBefore = point2;
										NSRect circle = new NSRect(x - 5, average - 5, 10.0F, 10.0F);
										NSBezierPath path = NSBezierPath.bezierPathWithOvalInRect(circle);
										NSColor color = NSColor.blackColor();
										color.set();
										path.fill();
										NSBezierPath.setDefaultLineWidth(5.0F);
										NSBezierPath.strokeLineFromPoint(point1, point2);
										x = x + (448 / numGrades);
									} // end if loop
									else {
										// do nothing
									} // end else loop
								} // end if loop
								else {
									// do nothing
								} // end else loop

							} // end while loop
						} // end if loop
						else {
							// there are no grades; do nothing
						} // end else loop
					} // if grades are present
				} // end if loop
				else {
					// do nothing
				} // end else loop
			} // end while loop
			br.close();
		} // end try loop
		catch (IOException ioe) {
		} // ignore exception
	} // end method drawRect
} // end class Graph
