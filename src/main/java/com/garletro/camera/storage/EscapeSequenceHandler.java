package com.garletro.camera.storage;

/**
 *  @class 		EscapeSequenceHandler
 *  @brief 		This class handles escape sequences in stored text
 *  
 */
public class EscapeSequenceHandler {	

	// =============================================================================
	// Method
	// =============================================================================
	/**
	 *  Adds the escape sequence
	 */	
	public static String addEscapeChar(String data) {							
		// Backslashes must be escaped before ';'. Otherwise the backslash put in front of each ';'
		// would be doubled too. Example: "a;b\c" becomes "a\;b\\c".
		String strToEscape[] = { "\\", ";", "\"" };
		int loc = -1;
		// A line break (CRLF or a bare LF) becomes a backslash-r backslash-n text, so one record
		// stays on one line for readLine().
		data = data.replaceAll("\r?\n", "\\\\r\\\\n");
		try {
			for (int i = 0; i < strToEscape.length; i++) {
				loc = -1;
				while (true) {
					loc = data.indexOf(strToEscape[i], loc + 1);
					if (loc == -1) {
						break;
					}

					String head = data.substring(0, loc);
					String tail = data.substring(loc);
					data = head + "\\" + tail;
					// Moves past the character that was just shifted right, so it is not escaped
					// twice.
					loc++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}
	
	// =============================================================================
	// Method
	// =============================================================================
	/**
	 *  Removes the expected escape sequence
	 */
	public static String removeEscapeChar(String data) {		
			// Drops the leading backslash of each escaped pair: "\\", "\;" and "\"".
			String strToEscape[] = { "\\\\", "\\;", "\\\"" };
			try {
				int loc = -1;
				for (int i = 0; i < strToEscape.length; i++) {
					while (true) {
						loc = data.indexOf(strToEscape[i], loc + 1);
						if (loc == -1)
							break;
						String head = data.substring(0, loc);
						String tail = data.substring(loc + 1);
						data = head + tail;

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each line break comes back as CRLF, only after the escapes are removed.
			data = data.replaceAll("\\\\r\\\\n","\r\n");
			return data;
		}
}
