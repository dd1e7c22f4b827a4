import java.io.IOException;
import java.io.InputStream;

/**
 * Reads text resources line by line.
 */
public class TextResource {

	/**
	 * Returns the resource's stream, or null when there is none.
	 */
	public static InputStream open(String name) {
		return TextResource.class.getResourceAsStream(name);
	}

	/**
	 * Returns the next line without its line end, or "" at the end of the stream.
	 */
	public static String readLine(InputStream stream) {
		StringBuffer line = new StringBuffer();
		try {
			int c = stream.read();
			while (c != -1 && c != '\n') {
				if (c != '\r') {
					line.append((char) c);
				}
				c = stream.read();
			}
		} catch (IOException e) {
			// The line read so far is returned; an empty one ends the caller's loop.
		}
		return line.toString();
	}

	public static void close(InputStream stream) {
		try {
			stream.close();
		} catch (IOException e) {
			// Nothing more is read from it.
		}
	}

	/**
	 * Returns the character at the index, or 0 when the index is outside the string.
	 */
	public static char charAt(String text, int index) {
		if (index < 0 || index >= text.length()) {
			return 0;
		}
		return text.charAt(index);
	}
}
