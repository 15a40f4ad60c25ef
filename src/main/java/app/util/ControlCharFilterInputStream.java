/*
 * Wraps a stream so that each byte from 0 to 31 is checked against a 32-entry table as it passes
 * through either read overload. The table is filled once in the static block.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

// Replaces control characters other than tab, LF and CR with spaces.
public final class ControlCharFilterInputStream extends FilterInputStream {

	private static final boolean[] controlChars = new boolean[32];

	private byte replaceControlChar(byte b) {
		// Bytes 128 to 255 arrive here as negative values, fail the range test and pass through
		// unchanged.
		return b >= 0 && b < 32 && controlChars[b] ? (byte) ' ' : b;
	}

	@Override
	public int read() throws IOException {
		final int value = super.read();
		if ( value == -1 )
			return -1;
		// Masking restores the 0 to 255 range, so a byte such as 0xFF comes back as 255 rather
		// than -1.
		return replaceControlChar((byte) value) & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		final int total = super.read(b, off, len);
		if ( total == -1 )
			return -1;
		// Only the bytes this call actually filled, from off up to off + total - 1, are rewritten.
		for (int i = off; i < off+total; ++i) {
			b[i] = replaceControlChar(b[i]);
		}

		return total;
	}

	public ControlCharFilterInputStream(InputStream in) {
		super(in);
	}

	public static final class Companion {
		private Companion() {
		}
	}

	public static final Companion companion = new Companion();

	static {
		Arrays.fill(controlChars, true);
		controlChars[9] = false;
		controlChars[10] = false;
		controlChars[13] = false;
	}
}
