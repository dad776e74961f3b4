/*
 * Reads an input stream to its end into memory once, at construction, so the bytes can then be
 * replayed as many fresh streams as needed. The source stream is left open.
 */
package com.km.drawonphotolib.brushstyles;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.util.Log;

class StreamCopier {
	final private static String logTag = LogConfig.TAG;
	private ByteArrayOutputStream buffer;
	final private InputStream input;

	/**
	 * constructor - copies stream to a buffer
	 */
	public StreamCopier(InputStream svgStream) {
		input = svgStream;
		try {
			copyStream();
		} catch (IOException e) {
			String logMessage = "IOException in CopyInputStream "
					+ e.toString();
			Log.e(logTag, logMessage, e);
		}
	}

	/**
	 * copy stream to buffer
	 * 
	 * @throws IOException
	 */
	private void copyStream() throws IOException {
		buffer = new ByteArrayOutputStream();
		// Reads in 256-byte chunks and writes only the count each read returns, so a short final
		// read adds no stale bytes.
		byte[] buff = new byte[256];
		for (int number = input.read(buff); number != -1; number = input
				.read(buff)) {
			buffer.write(buff, 0, number);
		}
		buffer.flush();
	}

	/**
	 * create a new input stream from the buffer
	 */
	public ByteArrayInputStream toInputStream() {
		// Each call wraps a new copy of the buffered bytes, so streams returned earlier keep their
		// own position.
		ByteArrayInputStream svgInput = new ByteArrayInputStream(
				buffer.toByteArray());
		return svgInput;
	}

}
