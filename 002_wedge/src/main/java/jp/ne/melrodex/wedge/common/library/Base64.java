/*
 * Converts between bytes and Base64 text using 'A'-'Z', 'a'-'z', '0'-'9', '+' and '/', with '='
 * padding. The one-shot encode and decode methods handle a whole array or string in one call.
 * encode3/encodeFlush and decode3/decodeFlush work as streaming pairs: they keep an unfinished
 * group in the instance buffers between calls. So one instance serves one stream at a time, and
 * each stream ends with its flush call. Decoding skips CR and LF and stops at the first '='. The
 * String overloads wrap the array methods and use the platform default charset unless a charset
 * name is given.
 */
package jp.ne.melrodex.wedge.common.library;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Base64 
{
	/**
	 * Holds up to two leftover input bytes between encode3 calls; the third slot is filled only
	 * while a full group is being assembled.
	 */
	private final byte[] byteEncBuf = new byte[3];

	/**
	 * Holds up to three leftover 6-bit values between decode3 calls, waiting for a fourth or for
	 * decodeFlush.
	 */
	private final byte[] byteDecBuf = new byte[4];

	/**
	 * Number of valid bytes at the front of byteEncBuf.
	 */
	private int remainEncLen = 0;

	/**
	 * Number of valid values at the front of byteDecBuf.
	 */
	private int remainDecLen = 0;

	public char[] encode(byte[] srcArr)
	{
		return encode(srcArr, 0, srcArr.length);
	}

	public char[] encode(byte[] srcArr, int index, int len)
	{
		if (srcArr == null) return null;

		// The output has four characters per started 3-byte group; for len 5, (5+2)/3 = 2 groups,
		// so 8 characters.
		char[] outBuf = new char[((len + 2) / 3) << 2];
		int outIndex = 0;

		byte[] workBuf = new byte[3];
		int workBufLen = 0;
		int matchCount = index + len;
		for (int i = index; i < matchCount; ) {
			workBuf[workBufLen++] = srcArr[i++];

			if (workBufLen == 3) {
				// Splits the 24 bits into four 6-bit indexes; each mask keeps only the wanted
				// bits, so the sign extension of negative bytes never leaks in.
				outBuf[outIndex++] = getEncodedChar((workBuf[0] & 0xFC) >> 2);
				outBuf[outIndex++] = getEncodedChar((workBuf[0] & 0x03) << 4 | (workBuf[1] & 0xF0) >> 4);
				outBuf[outIndex++] = getEncodedChar((workBuf[1] & 0x0F) << 2 | (workBuf[2] & 0xC0) >> 6);
				outBuf[outIndex++] = getEncodedChar(workBuf[2] & 0x03F);

				workBufLen = 0;
			}
		}

		if (workBufLen != 0) {
			// Zeroes the missing bytes so they add only zero bits to the last index.
			for (int i = workBufLen; i < 3; i++)
				workBuf[i] = 0;

			if (workBufLen >= 1) {
				outBuf[outIndex++] = getEncodedChar((workBuf[0] & 0xFC) >> 2);
				outBuf[outIndex++] = getEncodedChar((workBuf[0] & 0x03) << 4 | (workBuf[1] & 0xF0) >> 4);
			}
			if (workBufLen >= 2)
				outBuf[outIndex++] = getEncodedChar((workBuf[1] & 0x0F) << 2 | (workBuf[2] & 0xC0) >> 6);

			// One leftover byte yields two characters plus "==", two bytes yield three plus "=";
			// for example, byte 'M' (0x4D) gives indexes 19 and 16, so "TQ==".
			if (workBufLen == 1)
				outBuf[outIndex++] = '=';
			if (workBufLen >= 1)
				outBuf[outIndex++] = '=';
		}

		return outBuf;
	}

	public byte[] decode(char[] srcArr) throws IOException
	{
		if (srcArr == null || srcArr.length == 0) return null;

		byte[] workBuf = new byte[4];
		int index = 0;
		int len = srcArr.length;

		// The size assumes every started group of 4 chars decodes to 3 bytes, minus one per
		// trailing '='.
		int outLen = (len + 3) / 4 * 3;
		if (srcArr[len - 1] == '=') outLen--;
		if (len >= 2 && srcArr[len - 2] == '=') outLen--;

		byte[] outBuf = new byte[outLen];
		int outIndex = 0;

		int workBufLen = 0;
		int matchCount = index + len;
		// Input ends at the first '=', so anything after padding is ignored.
		while (index < matchCount && srcArr[index] != '=') {
			if (srcArr[index] == '\r' || srcArr[index] == '\n') {
				index++;
				continue;
			}

			// Characters outside the alphabet decode to 0 rather than raising an error.
			workBuf[workBufLen++] = getDecodedByte(srcArr[index++]);

			if (workBufLen == 4) {
				// Rebuilds three bytes from the four 6-bit values: 6+2, 4+4 and 2+6 bits.
				outBuf[outIndex++] = (byte) ((workBuf[0] << 2) | ((workBuf[1] & 0x30) >> 4));
				outBuf[outIndex++] = (byte) (((workBuf[1] & 0x0F) << 4) | ((workBuf[2] & 0x3C) >> 2));
				outBuf[outIndex++] = (byte) (((workBuf[2] & 0x03) << 6) | workBuf[3]);

				workBufLen = 0;
			}
		}

		// Two leftover values give one byte and three give two; a single leftover value holds too
		// few bits and yields nothing.
		if (workBufLen != 0) {
			for (int i = workBufLen; i < 4; i++)
				workBuf[i] = 0;

			if (workBufLen >= 2)
				outBuf[outIndex++] = (byte) (workBuf[0] << 2 | (workBuf[1] & 0x30) >> 4);
			if (workBufLen >= 3)
				outBuf[outIndex++] = (byte) ((workBuf[1] & 0x0F) << 4 | (workBuf[2] & 0x3C) >> 2);
			if (workBufLen == 4)
				outBuf[outIndex++] = (byte) ((workBuf[2] & 0x03) << 6 | workBuf[3]);
		}

		// Skipped line breaks make outLen too large; "TQ==\r\n" sizes 6 bytes but writes 1, so the
		// array is trimmed to what was written.
		if (outIndex < outLen) {
			byte[] tmpOutBuf = new byte[outIndex];
			System.arraycopy(outBuf, 0, tmpOutBuf, 0, outIndex);
			outBuf = tmpOutBuf;
		}
		return outBuf;
	}

	/**
	 * Same algorithm as decode(char[]), but it reads the String through charAt instead of taking a
	 * char array.
	 */
	public byte[] decode2(String srcStr) throws IOException
	{
		if (srcStr == null || srcStr.length() == 0) return null;

		byte[] workBuf = new byte[4];
		int index = 0;
		int len = srcStr.length();

		int outLen = (len + 3) / 4 * 3;
		if (srcStr.charAt(len - 1) == '=') outLen--;
		if (len >= 2 && srcStr.charAt(len - 2) == '=') outLen--;

		byte[] outBuf = new byte[outLen];
		int outIndex = 0;

		int workBufLen = 0;
		int matchCount = index + len;
		while (index < matchCount && srcStr.charAt(index) != '=') {
			if (srcStr.charAt(index) == '\r' || srcStr.charAt(index) == '\n') {
				index++;
				continue;
			}

			workBuf[workBufLen++] = getDecodedByte(srcStr.charAt(index++));

			if (workBufLen == 4) {
				outBuf[outIndex++] = (byte) ((workBuf[0] << 2) | ((workBuf[1] & 0x30) >> 4));
				outBuf[outIndex++] = (byte) (((workBuf[1] & 0x0F) << 4) | ((workBuf[2] & 0x3C) >> 2));
				outBuf[outIndex++] = (byte) (((workBuf[2] & 0x03) << 6) | workBuf[3]);

				workBufLen = 0;
			}
		}

		if (workBufLen != 0) {
			for (int i = workBufLen; i < 4; i++)
				workBuf[i] = 0;

			if (workBufLen >= 2)
				outBuf[outIndex++] = (byte) (workBuf[0] << 2 | (workBuf[1] & 0x30) >> 4);
			if (workBufLen >= 3)
				outBuf[outIndex++] = (byte) ((workBuf[1] & 0x0F) << 4 | (workBuf[2] & 0x3C) >> 2);
			if (workBufLen == 4)
				outBuf[outIndex++] = (byte) ((workBuf[2] & 0x03) << 6 | workBuf[3]);
		}

		if (outIndex < outLen) {
			byte[] tmpOutBuf = new byte[outIndex];
			System.arraycopy(outBuf, 0, tmpOutBuf, 0, outIndex);
			outBuf = tmpOutBuf;
		}
		return outBuf;
	}

	public String encode(String srcStr)
	{
		if (srcStr == null) return null;

		// getBytes() uses the platform default charset.
		char[] c = encode(srcStr.getBytes());
		return new String(c);
	}

	public String encode(String srcStr, String encoding) throws UnsupportedEncodingException
	{
		if (srcStr == null) return null;

		char[] c = encode(srcStr.getBytes(encoding));
		return new String(c);
	}

	public String decode(String srcStr) throws IOException
	{
		// Returns null or an empty input as it is, unlike decode(char[]), which returns null for
		// empty input.
		if (srcStr == null || srcStr.length() == 0) return srcStr;

		byte[] b = decode(srcStr.toCharArray());
		// The decoded bytes are read back in the platform default charset.
		return new String(b);
	}

	public String decode(String srcStr, String encoding) throws UnsupportedEncodingException, IOException
	{
		if (srcStr == null || srcStr.length() == 0) return srcStr;

		byte[] b = decode(srcStr.toCharArray());
		return new String(b, encoding);
	}

	/**
	 * Maps a 6-bit index to its Base64 character; values outside 0..63 become a space.
	 */
	protected char getEncodedChar(int c)
	{
		if (0 <= c && c <= 25)
			c += 'A';
		else if (26 <= c && c <= 51)
			c += 'a' - 26;
		else if (52 <= c && c <= 61)
			c += '0' - 52;
		else if (c == 62)
			c = '+';
		else if (c == 63)
			c = '/';
		else
			c = ' ';

		return (char) c;
	}

	/**
	 * Inverse of getEncodedChar; any other character, including '=', maps to 0.
	 */
	protected byte getDecodedByte(char c)
	{
		int r = 0;

		if ('A' <= c && c <= 'Z')
			r = c - 'A';
		else if ('a' <= c && c <= 'z')
			r = 26 + (c - 'a');
		else if ('0' <= c && c <= '9')
			r = 52 + (c - '0');
		else if (c == '+')
			r = 62;
		else if (c == '/')
			r = 63;

		return (byte) r;
	}

	// Streaming encode: bytes that do not fill a 3-byte group are kept for the next call or encodeFlush().
	public byte[] encode3(byte[] srcArr, int index, int len)
	{
		if (srcArr == null) return null;

		// Sized for complete groups only; with 2 bytes held and len 5, (5+2)/3 = 2 groups, so 8
		// bytes out and 1 byte held.
		byte[] outBuf = new byte[((len + remainEncLen) / 3) << 2];
		int outIndex = 0;

		int matchCount = index + len;
		// Copies the held bytes out and back so they stay at the front of byteEncBuf with
		// remainEncLen recounted; new input is appended after them.
		int remainEncLenBackup = this.remainEncLen;
		byte[] tmpRemainBuf = new byte[2];
		System.arraycopy(byteEncBuf, 0, tmpRemainBuf, 0, remainEncLen);
		remainEncLen = 0;
		for (int i = 0; i < remainEncLenBackup; i++) {
			byteEncBuf[remainEncLen++] = tmpRemainBuf[i];
		}
		for (int i = index; i < matchCount;) {
			byteEncBuf[remainEncLen++] = srcArr[i++];

			if (remainEncLen == 3) {
				outBuf[outIndex++] = getEncodedChar2((byteEncBuf[0] & 0xFC) >> 2);
				outBuf[outIndex++] = getEncodedChar2((byteEncBuf[0] & 0x03) << 4 | (byteEncBuf[1] & 0xF0) >> 4);
				outBuf[outIndex++] = getEncodedChar2((byteEncBuf[1] & 0x0F) << 2 | (byteEncBuf[2] & 0xC0) >> 6);
				outBuf[outIndex++] = getEncodedChar2((byteEncBuf[2] & 0x03F));
				remainEncLen = 0;
			}
		}
		return outBuf;
	}

	public byte[] encodeFlush()
	{
		int remainFlush = remainEncLen;
		// Produces one padded 4-byte group if any bytes are held, otherwise an empty array.
		byte[] outBuf = new byte[((remainEncLen + 2) / 3) << 2];
		int outIndex = 0;
		if (remainFlush != 0) {
			for (int i = remainFlush; i < 3; i++) {
				byteEncBuf[i] = 0;
			}
			if (remainFlush >= 1) {
				outBuf[outIndex++] = getEncodedChar2((byteEncBuf[0] & 0xFC) >> 2);
				outBuf[outIndex++] = getEncodedChar2((byteEncBuf[0] & 0x03) << 4 | (byteEncBuf[1] & 0xF0) >> 4);
			}
			if (remainFlush >= 2)
				outBuf[outIndex++] = getEncodedChar2((byteEncBuf[1] & 0x0F) << 2 | (byteEncBuf[2] & 0xC0) >> 6);
			if (remainFlush == 1)
				outBuf[outIndex++] = (byte) '=';
			if (remainFlush >= 1)
				outBuf[outIndex++] = (byte) '=';
		}
		// Resets the held count so the instance can start a new stream.
		remainEncLen = 0;
		return outBuf;
	}

	// Streaming decode: characters that do not fill a 4-char group are kept for the next call or decodeFlush().
	public byte[] decode3(char[] srcArr, int index, int len) throws IOException
	{
		if (srcArr == null) return null;

		int outIndex = 0;
		// Counts only complete groups, including held values; for example, 3 held plus 6 new makes
		// 9, which is 2 groups and 6 bytes.
		int outLen = ((len + remainDecLen) / 4) * 3;
		byte[] outBuf = new byte[outLen];

		int matchCount = index + len;
		int remainDecLenBackup = this.remainDecLen;
		byte[] tmpRemainBuf = new byte[3];
		System.arraycopy(byteDecBuf, 0, tmpRemainBuf, 0, remainDecLen);
		remainDecLen = 0;
		for (int i = 0; i < remainDecLenBackup; i++) {
			byteDecBuf[remainDecLen++] = tmpRemainBuf[i];
		}
		// A trailing '=' lowers the estimate; the exact size comes from the trim below.
		if (matchCount >= 1) {
			if (srcArr[matchCount - 1] == '=') outLen--;
		}
		if (matchCount >= 2) {
			if (srcArr[matchCount - 2] == '=') outLen--;
		}
		// Stopping at '=' leaves a padded final group in byteDecBuf, and decodeFlush decodes it.
		for (int i = index; i < matchCount && srcArr[i] != '=';) {
			if (srcArr[i] == '\r' || srcArr[i] == '\n') {
				i++;
				continue;
			}

			byteDecBuf[remainDecLen++] = getDecodedByte(srcArr[i++]);

			if (remainDecLen == 4) {
				outBuf[outIndex++] = (byte) ((byteDecBuf[0] << 2) | ((byteDecBuf[1] & 0x30) >> 4));
				outBuf[outIndex++] = (byte) (((byteDecBuf[1] & 0x0F) << 4) | ((byteDecBuf[2] & 0x3C) >> 2));
				outBuf[outIndex++] = (byte) (((byteDecBuf[2] & 0x03) << 6) | byteDecBuf[3]);
				remainDecLen = 0;
			}
		}
		if (outIndex < outLen) {
			byte[] tmpOutBuf = new byte[outIndex];
			System.arraycopy(outBuf, 0, tmpOutBuf, 0, outIndex);
			outBuf = tmpOutBuf;
		}
		return outBuf;
	}

	public byte[] decodeFlush()
	{
		int outIndex = 0;
		int bufLen = 0;
		// Two held values give one byte and three give two; one held value cannot form a byte, so
		// it throws a RuntimeException.
		switch (remainDecLen) {
			case 0:
				bufLen = 0;
				break;
			case 2:
				bufLen = 1;
				break;
			case 3:
				bufLen = 2;
				break;
			default:
				throw new RuntimeException("デコードエラー:最終処理に残ったデータの桁数が正しくありません。("
						+ remainDecLen + ")");
			}
		byte[] outBuf = new byte[bufLen];

		if (remainDecLen > 0) {

			if (remainDecLen >= 2)
				outBuf[outIndex++] = (byte) (byteDecBuf[0] << 2 | (byteDecBuf[1] & 0x30) >> 4);
			if (remainDecLen >= 3)
				outBuf[outIndex++] = (byte) ((byteDecBuf[1] & 0x0f) << 4 | (byteDecBuf[2] & 0x3c) >> 2);
			remainDecLen = 0;
		}
		return outBuf;
	}

	/**
	 * Same mapping as getEncodedChar, but returns a byte for the streaming encoder's byte output.
	 */
	private byte getEncodedChar2(int c)
	{
		if (0 <= c && c <= 25)
			c += 'A';
		else if (26 <= c && c <= 51)
			c += 'a' - 26;
		else if (52 <= c && c <= 61)
			c += '0' - 52;
		else if (c == 62)
			c = '+';
		else if (c == 63)
			c = '/';
		else
			c = ' ';

		return (byte) c;
	}
}
