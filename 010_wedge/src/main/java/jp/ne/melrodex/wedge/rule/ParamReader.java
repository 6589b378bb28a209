/*
 * Parses a rule parameter string made of {key=value} groups into an insertion-ordered map, then
 * answers lookups and validity checks against it. The constructor does all the parsing; every
 * other method only reads the map.
 */
package jp.ne.melrodex.wedge.rule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ルールパラメータ「{キー=値}{キー=値}...」を読み取る。<br>
 * 「{キー}」のように値のないものは値を空文字とする。
 */
public class ParamReader {

	private Map params = new LinkedHashMap();

	public ParamReader(String parameter) {
		// A null parameter leaves the map empty, so every lookup returns null and checkMistakeKey
		// returns true.
		if (parameter == null) {
			return;
		}
		int start = parameter.indexOf('{');
		while (start != -1) {
			int end = parameter.indexOf('}', start);
			// An opening brace with no closing brace after it ends parsing; text outside braces is
			// ignored.
			if (end == -1) {
				break;
			}
			String entry = parameter.substring(start + 1, end);
			// Only the first = splits the group, so {a=b=c} gives key a with value b=c; keys are
			// trimmed but values are not, so {k = v } gives key k with value " v ".
			int equal = entry.indexOf('=');
			if (equal == -1) {
				params.put(entry.trim(), "");
			} else {
				// A repeated key overwrites the earlier value.
				params.put(entry.substring(0, equal).trim(), entry.substring(equal + 1));
			}
			start = parameter.indexOf('{', end);
		}
	}

	/**
	 * キーが指定されているか
	 */
	public boolean isData(String key) {
		return params.containsKey(key);
	}

	/**
	 * キーの値。指定されていない場合はnull。
	 */
	public String getData(String key) {
		return (String) params.get(key);
	}

	/**
	 * キーの値をカンマで区切った配列。指定されていない場合はnull。
	 */
	public String[] getArray(String key) {
		String value = getData(key);
		return value == null ? null : RuleLibrary.split(value, ",");
	}

	/**
	 * 指定されたキーがすべて使えるキーのどれかであるか
	 */
	public boolean checkMistakeKey(String[] keys) {
		for (java.util.Iterator it = params.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			boolean found = false;
			for (int i = 0; i < keys.length && !found; i++) {
				// Every parsed key must appear in keys; a single extra key fails the check.
				found = keys[i].equals(key);
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/**
	 * キーの値が使える値のどれか（大文字小文字を区別しない）であるか
	 */
	public boolean checkMistakeData(String key, String[] values) {
		String value = getData(key);
		// A missing key fails at once, because the loop never runs.
		for (int i = 0; value != null && i < values.length; i++) {
			if (values[i].equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}
}
