/*
 * Turns numeric text into display form with a DecimalFormat pattern, and strips display text back
 * to a plain signed decimal.
 */
package jp.ne.melrodex.wedge.data.format;

import java.text.DecimalFormat;

public class WedgeDecimalFormat extends AbstractFormat {

	private String pattern = "#,##0.###";

	public void applyPattern(String pattern) {
		if (pattern != null) {
			this.pattern = pattern;
		}
	}

	public String toPattern() {
		return pattern;
	}

	public String format(String s) throws Throwable {
		if (s == null) {
			return "";
		}
		if (s.length() == 0) {
			return "";
		}
		DecimalFormat df = new DecimalFormat();
		df.applyPattern(pattern);
		// Non-numeric input throws NumberFormatException to the caller. With the default pattern,
		// "1234567.5" formats as "1,234,567.5".
		double x = Double.parseDouble(s);
		return df.format(x);
	}

	/**
	 * Keeps digits, the first decimal point, and a minus sign only in the first position;
	 * everything else is dropped. Example: "-1,234.5.6" becomes "-1234.56".
	 */
	public String unFormat(String s) throws Throwable {
		if (s == null) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		boolean isPoint = false;
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			try {
				// 数値に変換
				result.append(Integer.parseInt(String.valueOf(chars[i])));
			} catch (Exception e) {
				if (String.valueOf(chars[i]).equals(".")) {
					if (!isPoint) {
						result.append(".");
						// 1度追加したら無視
						isPoint = true;
					}
				} else if (String.valueOf(chars[i]).equals("-") && i == 0) {
					result.append("-");
				}
			}
		}
		return result.toString();
	}
}
