/*
 * Escapes each value of every input record for use inside a quoted SQL string, and in the like
 * modes also escapes the wildcards. getIOParameter reads the mode, escape character, semicolon
 * permission and already-converted check from the rule condition. execute delegates to the
 * inherited loopInRecord, and loopInRecordSub converts one input record, chaining
 * replaceCharToString calls through sqlInjectionCheck.
 */
package jp.ne.melrodex.wedge.rule.server.sql;

import jp.ne.melrodex.wedge.rule.ParamReader;
import jp.ne.melrodex.wedge.rule.base.AbstractServer;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 入力値をSQLの文字列リテラルとして使えるようにエスケープする。
 */
public class SqlInjectionCheck extends AbstractServer {

	private static final int MODE_LIKE = 1;
	private static final int MODE_EQUAL = 2;
	private static final int MODE_LIKE_P = 3;
	private static final int MODE_EQUAL_P = 4;

	ParamReader reader = null;

	private int mode = MODE_LIKE;
	private char escape = '\\';
	private String strEscape = String.valueOf(escape);
	private boolean semicolonOK = false;
	private boolean alreayConvertCheck = true;

	@Override
	public int getIOParameter() {
		if (getInRecordCount() == 0) {
			return -2;
		}

		reader = new ParamReader(getRuleParameter());
		if (!reader.checkMistakeKey(new String[] {"mode", "escape", "semicolon", "alreadyconvertcheck"})) {
			return -6;
		}

		if (reader.isData("mode")) {
			String tmp = reader.getData("mode");
			// A mode name not listed here leaves the default like mode in place.
			if (tmp.equalsIgnoreCase("like")) {
				mode = MODE_LIKE;
			} else if (tmp.equalsIgnoreCase("equal")) {
				mode = MODE_EQUAL;
			} else if (tmp.equalsIgnoreCase("likep")) {
				mode = MODE_LIKE_P;
			} else if (tmp.equalsIgnoreCase("equalp")) {
				mode = MODE_EQUAL_P;
			}
		}

		if (reader.isData("escape")) {
			String escape = reader.getData("escape");
			this.escape = escape.charAt(0);
			strEscape = String.valueOf(this.escape);
		}

		if (reader.isData("semicolon")) {
			if (reader.getData("semicolon").equalsIgnoreCase("OK")) {
				semicolonOK = true;
			}
		}

		if (reader.isData("alreadyconvertcheck")) {
			if (reader.getData("alreadyconvertcheck").equalsIgnoreCase("false")) {
				alreayConvertCheck = false;
			}
		}

		return 1;
	}

	@Override
	public int execute() throws Throwable {
		return loopInRecord();
	}

	@Override
	public void exit() {
	}

	@Override
	protected int loopInRecordSub(DataInterface in, int idx) {
		DataInterface out = null;
		// If an output exists at this index it is cleared and filled; otherwise the input values
		// are overwritten in place. Null values are passed through unchanged.
		if (getOutRecordCount() > idx) {
			out = getOutRecord(idx);
			out.dataClear();
		}

		int size = in.getSize();
		for (int i = 0; i < size; i++) {
			String target = in.getString(i);
			if (target != null) {
				if (!semicolonOK) {
					// Any semicolon ends the record with 6, and values already processed stay
					// written.
					if (target.indexOf(';') >= 0) {
						return 6;
					}
				}
				target = sqlInjectionCheck(target);
			}
			if (out == null) {
				in.setString(target, i);
			} else {
				out.addString(target);
			}
		}
		return 1;
	}

	private String sqlInjectionCheck(String target) {
		StringBuffer sb = null;
		switch (mode) {
		case MODE_LIKE:
			// Quotes are doubled first, and the escape character is doubled before % and _ are
			// prefixed, so the escape characters those steps insert are not doubled again. With
			// the default backslash, 50%_a'b becomes 50\%\_a''b.
			sb = replaceCharToString(target, null, '\'', "'", "''");
			sb = replaceCharToString(target, sb, escape, strEscape, strEscape + strEscape);
			sb = replaceCharToString(target, sb, '%', "%", strEscape + "%");
			sb = replaceCharToString(target, sb, '_', "_", strEscape + "_");
			break;
		case MODE_EQUAL:
			sb = replaceCharToString(target, null, '\'', "'", "''");
			break;
		case MODE_LIKE_P:
			if (escape == '\\') {
				sb = replaceCharToString(target, null, '\'', "'", "''");
				// Each backslash becomes four, and % or _ gains two backslashes, so a%b becomes
				// a\\%b.
				sb = replaceCharToString(target, sb, '\\', "\\", "\\\\\\\\");
				sb = replaceCharToString(target, sb, '%', "%", "\\\\%");
				sb = replaceCharToString(target, sb, '_', "_", "\\\\_");
			} else {
				sb = replaceCharToString(target, null, '\'', "'", "''");
				sb = replaceCharToString(target, sb, escape, strEscape, strEscape + strEscape);
				sb = replaceCharToString(target, sb, '%', "%", strEscape + "%");
				sb = replaceCharToString(target, sb, '_', "_", strEscape + "_");
				sb = replaceCharToString(target, sb, '\\', "\\", "\\\\");
			}
			break;
		case MODE_EQUAL_P:
			sb = replaceCharToString(target, null, '\'', "'", "''");
			sb = replaceCharToString(target, sb, '\\', "\\", "\\\\");
			break;
		}

		if (sb == null) {
			return target;
		}
		return new String(sb);
	}

	/**
	 * The first call that finds a match copies target into a new buffer. Later calls then search
	 * that buffer by from2 instead of target, so the chain shares one buffer. The method returns
	 * null only when no buffer existed and nothing matched.
	 */
	private StringBuffer replaceCharToString(String target, StringBuffer sb, char from, String from2, String to) {
		int offset = 0;
		int targetLen = target.length();
		StringBuffer ret = sb;
		int toLength = to.length();
		char toFirst = to.charAt(0);
		String toSecond = to.substring(1);
		while (true) {
			// fromを検索する
			int index;
			if (ret == null) {
				index = target.indexOf(from, offset);
			} else {
				index = ret.indexOf(from2, offset);
			}
			if (index == -1) {
				// 見つからなかった場合は終了
				return ret;
			}

			// 変換済みのものかのチェック
			if (alreayConvertCheck) {
				// Text at the match that already equals to is skipped, so it''s stays as it is
				// while it's becomes it''s. Because the comparison starts at the matched
				// character, the % and _ steps skip only when to begins with that character.
				if (ret == null) {
					if (targetLen - index >= toLength) {
						int i;
						for (i = 0; i < toLength; i++) {
							if (target.charAt(index + i) != to.charAt(i)) {
								break;
							}
						}
						if (i == toLength) {
							offset = index + toLength;
							continue;
						}
					}
				} else {
					if (ret.length() - index >= toLength) {
						int i;
						for (i = 0; i < toLength; i++) {
							if (ret.charAt(index + i) != to.charAt(i)) {
								break;
							}
						}
						if (i == toLength) {
							offset = index + toLength;
							continue;
						}
					}
				}
			}

			// fromを置き換える
			if (ret == null) {
				ret = new StringBuffer(target);
			}
			// The offset then moves past the whole of to, so the inserted text is never matched
			// again.
			ret.setCharAt(index, toFirst);
			ret.insert(index + 1, toSecond);

			offset = index + toLength;
		}
	}
}
