// Stand-in for the Decoder library's BASE64Encoder (a copy of sun.misc's, not available here):
// hands on to java.util.Base64's MIME encoder.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getMimeEncoder().encodeToString(bytes);
	}
}
