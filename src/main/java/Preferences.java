/*
 * Backs a preferences window where a logged-in student edits up to ten subject names and a choice
 * of how the year is divided, stored in an encrypted text file under the user's home directory.
 * openPreferencesWindow decrypts the file, finds the student's record and fills the ten subject
 * fields and the pop-up from it. applyChanges checks the fields, rebuilds the subjects line and
 * the type-of-year line, and rewrites the whole file through the same encrypter. Both methods find
 * the record by a line containing "STUDENT*|", the student name and "/", and expect the next three
 * lines to be an unread line, the "*Subjects*|" line and the "*TypeOfYear*|" line. The student
 * name is taken from the text of the student field, and every message is shown through
 * preferencesErrorWindow.
 */
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSSystem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.crypto.CipherInputStream;

public class Preferences {

	/**
	 * The selected item's title is written as-is into the type-of-year line; when the window
	 * opens, only three known titles are selected again.
	 */
	public NSPopUpButton markingPeriodOrSemesterOrFullYear;
    public NSWindow preferencesWindow;
    /**
     * The ten subject fields map to the keys "subject1" to "subject10" used in HashData by both
     * methods.
     */
    public NSTextField subject1;
    public NSTextField subject10;
    public NSTextField subject2;
    public NSTextField subject3;
    public NSTextField subject4;
    public NSTextField subject5;
    public NSTextField subject6;
    public NSTextField subject7;
    public NSTextField subject8;
    public NSTextField subject9;
    public NSWindow preferencesErrorWindow;
    public NSTextField preferencesError;
    /**
     * The text is split on both ':' and ' ' and its second token is the student name, so a name
     * containing a space yields only its first word.
     */
    public NSTextField student;
    public NSWindow preferencesMustBeLoggedInWindow;
    /**
     * Decrypts on reading through getDcipher and encrypts on writing through encryptAndWrite, so
     * the file written here can be read back with this same instance.
     */
    public DesEncrypter encrypter;
    
    public Preferences() {
    	// Reading and writing both use this one fixed key string, so changing it makes any
    	// existing data file unreadable.
    	encrypter = new DesEncrypter("273d6bb842634cb057aabf9fa80decf2");
    }
    
    public void applyChanges(Object sender) {
	    
	    HashData hashData = new HashData();
	    
	    // Any rejected field sets errorShown, which stops the save even though the other valid
	    // fields are still added to hashData.
	    boolean errorShown = false;
	    // Stays false when every field is empty, which is reported as its own error only if no
	    // field was rejected.
	    boolean oneSubjectExists = false;
	    
	    // An empty field is skipped: it is neither an error nor counted as a subject.
	    if (!subject1.stringValue().equals("")) {
	    	String subject = subject1.stringValue();
	    	// The check rejects only these seven characters, and any other character passes. "|"
	    	// and ";" split the subjects line when it is read back, so a subject holding either
	    	// would come back broken into pieces.
	    	if (subject.indexOf("*")==-1 && subject.indexOf("|")==-1 && subject.indexOf("!")==-1 && subject.indexOf(":")==-1 && subject.indexOf("/")==-1 && subject.indexOf("\\")==-1 && subject.indexOf(";")==-1) {
	    		hashData.addData("subject1", subject);
	    		oneSubjectExists = true;
	    	} else {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    preferencesError.setStringValue("Sorry, but you entered a character other than a letter, number, or space in the first subject.  Please fix this.");
			    errorShown = true;
	    	}
	    }
	    // Same test as the first field, with its own key and ordinal in the message; each failure
	    // overwrites the message text, so only the last rejected field is named.
	    if (!subject2.stringValue().equals("")) {
	    	String subject = subject2.stringValue();
	    	if (subject.indexOf("*")==-1 && subject.indexOf("|")==-1 && subject.indexOf("!")==-1 && subject.indexOf(":")==-1 && subject.indexOf("/")==-1 && subject.indexOf("\\")==-1 && subject.indexOf(";")==-1) {
	    		hashData.addData("subject2", subject);
	    		oneSubjectExists = true;
	    	} else {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    preferencesError.setStringValue("Sorry, but you entered a character other than a letter, number, or space in the second subject.  Please fix this.");
			    errorShown = true;
	    	}
	    }
	    if (!subject3.stringValue().equals("")) {
	    	String subject = subject3.stringValue();
	    	if (subject.indexOf("*")==-1 && subject.indexOf("|")==-1 && subject.indexOf("!")==-1 && subject.indexOf(":")==-1 && subject.indexOf("/")==-1 && subject.indexOf("\\")==-1 && subject.indexOf(";")==-1) {
	    		hashData.addData("subject3", subject);
	    		oneSubjectExists = true;
	    	} else {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    preferencesError.setStringValue("Sorry, but you entered a character other than a letter, number, or space in the third subject.  Please fix this.");
			    errorShown = true;
	    	}
	    }
	    if (!subject4.stringValue().equals("")) {
	    	String subject = subject4.stringValue();
	    	if (subject.indexOf("*")==-1 && subject.indexOf("|")==-1 && subject.indexOf("!")==-1 && subject.indexOf(":")==-1 && subject.indexOf("/")==-1 && subject.indexOf("\\")==-1 && subject.indexOf(";")==-1) {
	    		hashData.addData("subject4", subject);
	    		oneSubjectExists = true;
	    	} else {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    preferencesError.setStringValue("Sorry, but you entered a character other than a letter, number, or space in the fourth subject.  Please fix this.");
			    errorShown = true;
	    	}
	    }
	    if (!subject5.stringValue().equals("")) {
	    	String subject = subject5.stringValue();
	    	if (subject.indexOf("*")==-1 && subject.indexOf("|")==-1 && subject.indexOf("!")==-1 && subject.indexOf(":")==-1 && subject.indexOf("/")==-1 && subject.indexOf("\\")==-1 && subject.indexOf(";")==-1) {
	    		hashData.addData("subject5", subject);
	    		oneSubjectExists = true;
	    	} else {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    preferencesError.setStringValue("Sorry, but you entered a character other than a letter, number, or space in the fifth subject.  Please fix this.");
			    errorShown = true;
	    	}
	    }
	    if (!subject6.stringValue().equals("")) {
	    	String subject = subject6.stringValue();
	    	if (subject.indexOf("*")==-1 && subject.indexOf("|")==-1 && subject.indexOf("!")==-1 && subject.indexOf(":")==-1 && subject.indexOf("/")==-1 && subject.indexOf("\\")==-1 && subject.indexOf(";")==-1) {
	    		hashData.addData("subject6", subject);
	    		oneSubjectExists = true;
	    	} else {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    preferencesError.setStringValue("Sorry, but you entered a character other than a letter, number, or space in the sixth subject.  Please fix this.");
			    errorShown = true;
	    	}
	    }
	    if (!subject7.stringValue().equals("")) {
	    	String subject = subject7.stringValue();
	    	if (subject.indexOf("*")==-1 && subject.indexOf("|")==-1 && subject.indexOf("!")==-1 && subject.indexOf(":")==-1 && subject.indexOf("/")==-1 && subject.indexOf("\\")==-1 && subject.indexOf(";")==-1) {
	    		hashData.addData("subject7", subject);
	    		oneSubjectExists = true;
	    	} else {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    preferencesError.setStringValue("Sorry, but you entered a character other than a letter, number, or space in the seventh subject.  Please fix this.");
			    errorShown = true;
	    	}
	    }
	    if (!subject8.stringValue().equals("")) {
	    	String subject = subject8.stringValue();
	    	if (subject.indexOf("*")==-1 && subject.indexOf("|")==-1 && subject.indexOf("!")==-1 && subject.indexOf(":")==-1 && subject.indexOf("/")==-1 && subject.indexOf("\\")==-1 && subject.indexOf(";")==-1) {
	    		hashData.addData("subject8", subject);
	    		oneSubjectExists = true;
	    	} else {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    preferencesError.setStringValue("Sorry, but you entered a character other than a letter, number, or space in the eighth subject.  Please fix this.");
			    errorShown = true;
	    	}
	    }
	    if (!subject9.stringValue().equals("")) {
	    	String subject = subject9.stringValue();
	    	if (subject.indexOf("*")==-1 && subject.indexOf("|")==-1 && subject.indexOf("!")==-1 && subject.indexOf(":")==-1 && subject.indexOf("/")==-1 && subject.indexOf("\\")==-1 && subject.indexOf(";")==-1) {
	    		hashData.addData("subject9", subject);
	    		oneSubjectExists = true;
	    	} else {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    preferencesError.setStringValue("Sorry, but you entered a character other than a letter, number, or space in the ninth subject.  Please fix this.");
			    errorShown = true;
	    	}
	    }
	    if (!subject10.stringValue().equals("")) {
	    	String subject = subject10.stringValue();
	    	if (subject.indexOf("*")==-1 && subject.indexOf("|")==-1 && subject.indexOf("!")==-1 && subject.indexOf(":")==-1 && subject.indexOf("/")==-1 && subject.indexOf("\\")==-1 && subject.indexOf(";")==-1) {
	    		hashData.addData("subject10", subject);
	    		oneSubjectExists = true;
	    	} else {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    preferencesError.setStringValue("Sorry, but you entered a character other than a letter, number, or space in the tenth subject.  Please fix this.");
			    errorShown = true;
	    	}
	    }
	    if (!errorShown) {
	    	if (!oneSubjectExists) {
	    		preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
	    		preferencesError.setStringValue("Sorry, but you need to have at least one subject.");
	    		errorShown = true;
	    	} else {
			    // The subjects are joined in key order with ";" after each one, so gaps are closed
			    // up and the next open shows them in consecutive fields.
			    int i = 1;
			    String content = "*Subjects*|";
			    int goneThrough = 0;
			    
			    // keep looking until ten keys in a row have no subject
			    do {
			    	if (hashData.getData("subject" + i) != null) {
			    		content = content + hashData.getData("subject" + i) + ";";
			    		goneThrough = -1;
			    	}
			    	i++;
			    } while (++goneThrough < 10);
			    
			    System.out.println(content);
	    		
	    		// The title of the selected item becomes the value after "*TypeOfYear*|".
	    		String typeOfYear = markingPeriodOrSemesterOrFullYear.itemTitleAtIndex(markingPeriodOrSemesterOrFullYear.indexOfSelectedItem());
				String typeOfYearContent = "*TypeOfYear*|" + typeOfYear;
	    		
	    		// Same name extraction as in openPreferencesWindow, so the record lookup matches
	    		// the one used when the window was filled.
	    		StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(),": ");
			    String studentName = tokenizeStudentName.nextToken();
			    studentName = tokenizeStudentName.nextToken();
			    
			    try {
			    	// The whole decrypted file is copied line by line into data, with the matched
			    	// record's two old lines replaced by the new ones.
			    	CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
			    	
	    			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
	    			String data = "";
	    			String line = "";
	    			while ((line = br.readLine()) != null) {
	    				// For the matching record, the record line and the line after it are kept,
	    				// then the new subjects and type-of-year lines are added in that order,
	    				// which is the layout openPreferencesWindow reads.
	    				if (line.indexOf("STUDENT*|" + studentName + "/") != -1) {
	    					// Each line is added with a leading "\n", so the rebuilt text starts
	    					// with an empty line.
	    					data = data + "\n" + line;
	    					data = data + "\n" + br.readLine();
	    					data = data + "\n" + content;
	    					data = data + "\n" + typeOfYearContent;
	    					// These two reads drop the old subjects and type-of-year lines; the
	    					// record must have both, or other lines would be dropped instead.
	    					br.readLine();
	    					br.readLine();
	    				} else {
	    					data = data + "\n" + line;
	    				}
	    			}
	    			// Reading must finish before the FileOutputStream is opened on the same path,
	    			// because opening it empties the file; this is why the whole file is held in
	    			// data first.
	    			br.close();
	    			encrypter.encryptAndWrite(data, new FileOutputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), false);
	    			preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
	    			preferencesError.setStringValue("Your preferences have been saved.  Some changes may not take effect until you restart iStudent.");
			    	
			    } catch (IOException e) {
			    	preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
			    	preferencesError.setStringValue("Sorry, but your preferences could not be saved.");
			    	return;
			    }
			    preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
	    		preferencesError.setStringValue("Your preferences have been saved.  Some changes may not take effect until you restart iStudent.");
	    		
	    	}
	    }
	    
	}
	
	/**
	 * An empty student field means no one is logged in, so only the centred must-be-logged-in
	 * window is shown and nothing is read.
	 */
	public void openPreferencesWindow(Object sender) {
	
		if (student.stringValue().equals("")) {
			preferencesMustBeLoggedInWindow.makeKeyAndOrderFront(preferencesMustBeLoggedInWindow);
			preferencesMustBeLoggedInWindow.center();
		} else {
			// Collects subjects under "subject1", "subject2" and so on, in the order they appear
			// in the file.
			HashData hashData = new HashData();
			// The window is shown before the fields are loaded; if the read fails, the fields are
			// still cleared below and stay empty.
			preferencesWindow.makeKeyAndOrderFront(preferencesWindow);
			
			try {
				
				StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(),": ");
    			String studentName = tokenizeStudentName.nextToken();
    			studentName = tokenizeStudentName.nextToken();
			
				CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
				
    			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
    			
    			String line = "";
    			while ((line = br.readLine()) != null) {
    				if (line.indexOf("STUDENT*|" + studentName + "/") != -1) {
    					br.readLine(); // skip the line before the subjects
    					String subjects = br.readLine();
    					// A line that is just "*Subjects*|" means no subjects; otherwise the text
    					// after "|" is the ";" list. For example "*Subjects*|first;third;" gives
    					// "first" and "third", since StringTokenizer skips the empty piece after
    					// the last ";".
    					if (!subjects.equals("*Subjects*|")) {
    						// this means that there are real subjects here
    						StringTokenizer tokenizeSubjects = new StringTokenizer(subjects,"|");
    						String tokenSubjects = tokenizeSubjects.nextToken();
    						tokenSubjects = tokenizeSubjects.nextToken();
    						StringTokenizer tokenizeEachSubject = new StringTokenizer(tokenSubjects,";");
    						int i = 1;
    						while (tokenizeEachSubject.hasMoreTokens()) {
    							hashData.addData("subject" + i, tokenizeEachSubject.nextToken());
    							i++;
    						}
    					}
    					// Only the first matching record is used.
    					break;
    				}
    			}
    			br.close();
    			
			} catch (IOException e) {
				preferencesErrorWindow.makeKeyAndOrderFront(preferencesErrorWindow);
				preferencesError.setStringValue("Sorry, but your preferences could not be read.");
			}
			
			// All ten fields are cleared first so that values from an earlier opening do not
			// remain when the new list is shorter.
			int i = 1;
			subject1.setStringValue("");
			subject2.setStringValue("");
		    subject3.setStringValue("");
		    subject4.setStringValue("");
		    subject5.setStringValue("");
		    subject6.setStringValue("");
		    subject7.setStringValue("");
		    subject8.setStringValue("");
		    subject9.setStringValue("");
		    subject10.setStringValue("");
			// Fills fields in order until the first missing key; a key past ten is read but
			// matches no field.
			while (hashData.getData("subject" + i) != null) {
				if (i==1) {
					subject1.setStringValue(hashData.getData("subject" + i));
				}
				if (i==2) {
					subject2.setStringValue(hashData.getData("subject" + i));
				}
				if (i==3) {
					subject3.setStringValue(hashData.getData("subject" + i));
				}
				if (i==4) {
					subject4.setStringValue(hashData.getData("subject" + i));
				}
				if (i==5) {
					subject5.setStringValue(hashData.getData("subject" + i));
				}
				if (i==6) {
					subject6.setStringValue(hashData.getData("subject" + i));
				}
				if (i==7) {
					subject7.setStringValue(hashData.getData("subject" + i));
				}
				if (i==8) {
					subject8.setStringValue(hashData.getData("subject" + i));
				}
				if (i==9) {
					subject9.setStringValue(hashData.getData("subject" + i));
				}
				if (i==10) {
					subject10.setStringValue(hashData.getData("subject" + i));
				}
				i++;
			}
			
			// Stays empty when the record is not found or the read fails, and then the pop-up
			// keeps its current selection.
			String tokenTypeOfYear = "";
			
			// A second pass over the file reads the third line after the record line, which holds
			// the type of year.
			try {
				
				StringTokenizer tokenizeStudentName = new StringTokenizer(student.stringValue(),": ");
    			String studentName = tokenizeStudentName.nextToken();
    			studentName = tokenizeStudentName.nextToken();
			
				CipherInputStream cis = new CipherInputStream(new FileInputStream(NSSystem.currentHomeDirectory() + "/Library/Application Support/iStudent/data.dat"), encrypter.getDcipher());
				
    			BufferedReader br = new BufferedReader(new InputStreamReader(cis));
    			
    			String line = "";
    			while ((line = br.readLine()) != null) {
    				if (line.indexOf("STUDENT*|" + studentName + "/") != -1) {
    					br.readLine(); // skip the line before the subjects
    					br.readLine(); // not bothering with subjects
    					String typeOfYear = br.readLine();
    					// For "*TypeOfYear*|2 Semesters" the second token is "2 Semesters".
    					StringTokenizer tokenizeTypeOfYear = new StringTokenizer(typeOfYear,"|");
    					tokenTypeOfYear = tokenizeTypeOfYear.nextToken();
    					tokenTypeOfYear = tokenizeTypeOfYear.nextToken();
    					break;
    				}
    			}
    			br.close();
    			
			} catch (IOException e) {
			
			}
			
			// Only these three titles are selected, and they must match the pop-up's item titles
			// for selectItemWithTitle to find them.
			if (tokenTypeOfYear.equals("4 Marking Periods") || tokenTypeOfYear.equals("2 Semesters") || tokenTypeOfYear.equals("Don't Divide It - I Just Want One Whole Year")) {
				markingPeriodOrSemesterOrFullYear.selectItemWithTitle(tokenTypeOfYear);
			}
		}
	}

}
