import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.microedition.lcdui.Font;

/**
 * The lines that a text wraps into within width pixels of the given font. A line breaks at its
 * last space that fits; a word wider than the line is broken where the width runs out.
 */
public class LineEnumeration implements Enumeration {

	private Font font;
	private String text;
	private int width;
	private int position = 0;

	public LineEnumeration(Font font, String text, int width) {
		this.font = font;
		this.text = text;
		this.width = width;
	}

	public boolean hasMoreElements() {
		return position < text.length();
	}

	public Object nextElement() {
		if (!hasMoreElements()) {
			throw new NoSuchElementException();
		}
		int length = text.length();
		int end = position;
		int lineWidth = 0;
		int lastSpace = -1;
		while (end < length) {
			char c = text.charAt(end);
			if (c == ' ') {
				lastSpace = end;
			}
			lineWidth += font.charWidth(c);
			if (lineWidth > width) {
				break;
			}
			end++;
		}
		int next = end;
		if (end < length) {
			if (lastSpace > position) {
				// break at the last space; it is dropped
				end = lastSpace;
				next = lastSpace + 1;
			} else if (end == position) {
				// not even one character fits: it goes on a line of its own
				end++;
				next = end;
			}
		}
		String line = text.substring(position, end);
		position = next;
		return line;
	}
}
