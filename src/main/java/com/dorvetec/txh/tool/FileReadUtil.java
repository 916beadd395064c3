/*
 * Reads the registration text from the app's assets into memory in 1 KB chunks. It decodes the
 * text as UTF-8 only after every byte is read, so a multi-byte character split across two chunks
 * still decodes correctly.
 */
package com.dorvetec.txh.tool;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileReadUtil {

	public static final String REGISTER_PROTOCOL_FILE = "register_protocol.txt";

	/**
	 * Reads the registration protocol shipped in the assets; "" when it cannot be read.
	 */
	public static String getRegisterProtocolText(Context context) {
		try {
			InputStream in = context.getAssets().open(REGISTER_PROTOCOL_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at the end of the stream; any smaller count writes only the bytes
			// filled.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
