// Stand-in for the Alipay SDK's result parser (payment SDK, not available here): reads the
// "resultStatus={..};memo={..};result={..}" string PayUtils answers with.
package com.lordenia.alipay;

public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
	}

	/** The text between "key={" and the next "}", or "" when the key is missing. */
	private static String valueOf(String raw, String key) {
		if (raw == null) {
			return "";
		}
		for (String part : raw.split(";")) {
			if (part.startsWith(key + "={")) {
				int start = key.length() + 2;
				int end = part.lastIndexOf('}');
				return end >= start ? part.substring(start, end) : "";
			}
		}
		return "";
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
