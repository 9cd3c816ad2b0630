package atg.taglib.json.util;

import java.io.StringWriter;

/**
 * A JSONStringer is a helper for the JSONWriter.
 * 
 */
public class JSONStringer extends JSONWriter {

	/**
	 * Make a fresh JSONStringer. It can be used to build one JSON text.
	 */
	public JSONStringer() {
		super(new StringWriter());
	}

	/**
	 * Return the JSON text.
	 * 
	 * @return The JSON text.
	 */
	public String toString() {
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}
