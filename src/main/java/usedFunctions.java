import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads the text of a category. The file rfile is a resource of the MIDlet, UTF-8, one entry per
 * line; within an entry each paragraph after the first starts with '*'.
 */
public class usedFunctions {

	public String rfile = "1.txt";

	/**
	 * Entries of rfile, one per non-empty line. A missing file gives no entries.
	 */
	public String[] read() {
		Vector entries = new Vector();
		StringBuffer line = new StringBuffer();
		InputStream is = getClass().getResourceAsStream("/" + rfile);
		if (is != null) {
			try {
				InputStreamReader reader = new InputStreamReader(is, "UTF-8");
				int c;
				while ((c = reader.read()) != -1) {
					if (c == '\n') {
						addLine(entries, line);
					} else if (c != '\r') {
						line.append((char) c);
					}
				}
				addLine(entries, line);
				reader.close();
			} catch (IOException ex) {
			}
		}
		String[] result = new String[entries.size()];
		entries.copyInto(result);
		return result;
	}

	private void addLine(Vector entries, StringBuffer line) {
		if (line.length() > 0) {
			entries.addElement(line.toString());
		}
		line.setLength(0);
	}

	/**
	 * Paragraphs of one entry: a new one starts at each '*', which stays at its head.
	 */
	public String[] read2(String entry) {
		Vector parts = new Vector();
		int start = 0;
		for (int i = 1; i < entry.length(); i++) {
			if (entry.charAt(i) == '*') {
				parts.addElement(entry.substring(start, i));
				start = i;
			}
		}
		parts.addElement(entry.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
