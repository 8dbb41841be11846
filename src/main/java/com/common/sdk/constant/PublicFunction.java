package com.common.sdk.constant;

import java.nio.charset.Charset;

public class PublicFunction {

	/**
	 * The Java charset for a TSPL CODEPAGE value: "437" gives Cp437, "1252" windows-1252, "8859-1"
	 * ISO-8859-1 and "UTF-8" UTF-8. Anything else, or a charset Java lacks, gives GBK.
	 */
	public static String getLanguageEncode(String codepage) {
		String charset = "GBK";
		if (codepage.matches("\\d{3}")) {
			charset = "Cp" + codepage;
		} else if (codepage.matches("125[0-8]")) {
			charset = "windows-" + codepage;
		} else if (codepage.matches("8859-\\d{1,2}")) {
			charset = "ISO-" + codepage;
		} else if (codepage.equals("UTF-8")) {
			charset = codepage;
		}
		return Charset.isSupported(charset) ? charset : "GBK";
	}
}
