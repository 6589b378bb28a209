/*
 * Tree report that shows only error and failure tests and processes: the constructor turns off
 * success output. Its main prints no exit code.
 */
package jp.ne.melrodex.wedge.pub.vfunit.reporter;

import java.io.File;

public class HtmlConverter_TreeError extends HtmlConverter_Tree {

		public static void main(String arg[]) {

		try {
			if (arg != null && arg.length > 1) {
				(new HtmlConverter_TreeError()).convert(arg[0], new File(arg[1]));
			} else {
				System.err.println("1\u3064\u3081\u306e\u5f15\u6570\u306b\u306f \u5909\u63db\u5143\u30d5\u30a1\u30a4\u30eb\u540d\u30012\u3064\u3081\u306e\u5f15\u6570\u306b\u306f \u5909\u63db\u5f8c\u306e\u30d5\u30a1\u30a4\u30eb\u540d\u3092\u6307\u5b9a\u3057\u3066\u4e0b\u3055\u3044\u3002");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} 
	}

	public HtmlConverter_TreeError() {
		super();
		// Passing items are hidden from then on, because the flag is read while the body is
		// written.
		setIsSuccessWrite(false);
	}

}
