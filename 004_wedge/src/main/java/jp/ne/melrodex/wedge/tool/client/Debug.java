/*
 * Provides static console logging for the client, switched by public static flags that any code
 * may change at run time. enabled gates printErr, the card, table, tree and rule printers and all
 * three printInfo overloads. printManagerInfo and printActionInfo check only their own flag. Each
 * printer builds one line starting with indentStr repeated indent times and writes it to standard
 * output. printErr may also print a stack trace.
 */
package jp.ne.melrodex.wedge.tool.client;

/**
 * デバッグクラス
 * 
 * エラー処理やデバッグ処理時の状況表示。
 */
public class Debug
{
//---------------------------------------------------------------------------
//	 設定用変数
//---------------------------------------------------------------------------
	//全体のデバッグ出力可否
	public static boolean enabled = true;

	//エラー発生時のスタックトレース実行
	public static boolean stackTrace = true;

	//Card
	public static boolean cardEnabled = true;
	//Tree
	public static boolean treeEnabled = true;
	//Table
	public static boolean tableEnabled = true;
	//Rule
	public static boolean ruleEnabled = true;
	//Manager
	public static boolean managerEnabled = true;
	//Action
	public static boolean actionEnabled = true;


	//インデント文字列
	public static String indentStr = "  ";

	
//---------------------------------------------------------------------------
//	出力
//---------------------------------------------------------------------------
	
	//エラー
	public static void printErr(Exception ex, String className, String methodName, String info, int indent){

		// For indent 2, an IOException, className "CM", methodName "m" and info "x", the line is "
		// !!!ERROR!!! class java.io.IOException on CM::m x", because appending a Class gives
		// "class " plus its name. className must not be null, and an empty one drops the "CM::m "
		// part.
		if (!enabled){
			return;
		}
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < indent; i++){
			buffer.append(indentStr);
		}

		buffer.append("!!!ERROR!!! ");
		if (ex != null){
			buffer.append(ex.getClass()).append(" on ");
		}else{
			buffer.append(" on ");
		}
		if (!className.equals("")){
			buffer.append(className).append("::").append(methodName).append(" ");
		}
		buffer.append(info);

		System.out.println(buffer.toString());
		buffer = null;

		// The trace goes through printStackTrace, which writes to standard error, while the
		// summary line goes to standard output.
		if (stackTrace){
			if (ex != null){
				ex.printStackTrace();
			}
		}

	}


	//Card
	public static void printCardInfo(String info){

		// The indent is fixed per category: 0 for card, tree, manager and action lines, 1 for
		// table and rule lines.
		int indent = 0;
		if (!enabled){
			return;
		}
		if (cardEnabled){
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < indent; i++){
				buffer.append(indentStr);
			}

			buffer.append("[Card]").append(info);

			System.out.println(buffer.toString());
			buffer = null;
		}
	}


	//Table情報
	public static void printTableInfo(String info){
		int indent = 1;
		if (!enabled){
			return;
		}
		if (tableEnabled){
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < indent; i++){
				buffer.append(indentStr);
			}

			buffer.append("[Table]").append(info);

			System.out.println(buffer.toString());
			buffer = null;
		}
	}


	//Tree情報
	public static void printTreeInfo(String info){
		int indent = 0;
		if (!enabled){
			return;
		}
		if (treeEnabled){
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < indent; i++){
				buffer.append(indentStr);
			}

			buffer.append("[Tree]").append(info);

			System.out.println(buffer.toString());
			buffer = null;
		}
	}


	//Rule情報
	public static void printRuleInfo(String info){
		int indent = 1;
		if (!enabled){
			return;
		}
		if (ruleEnabled){
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < indent; i++){
				buffer.append(indentStr);
			}

			buffer.append("[Rule]").append(info);

			System.out.println(buffer.toString());
			buffer = null;
		}
	}


	//Manager 情報
	public static void printManagerInfo(String info){
		int indent = 0;
		// Unlike the card, table, tree and rule printers, this one ignores enabled and depends
		// only on managerEnabled.
		if (!managerEnabled){
			return;
		}
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < indent; i++){
			buffer.append(indentStr);
		}

		buffer.append("[Manager]").append(info);

		System.out.println(buffer.toString());
		buffer = null;
	}


	//Action 情報
	public static void printActionInfo(String info){
		int indent = 0;
		// Like printManagerInfo, this depends only on actionEnabled and not on enabled.
		if (!actionEnabled){
			return;
		}
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < indent; i++){
			buffer.append(indentStr);
		}

		buffer.append("[Action]").append(info);

		System.out.println(buffer.toString());
		buffer = null;
	}


	//情報
	public static void printInfo(String className, String methodName, String info, int indent){

		// Puts the info text first, then "  on Class::method" when className is non-empty. For
		// "Foo", "bar" and "done" the line reads "done  on Foo::bar".
		if (!enabled){
			return;
		}
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < indent; i++){
			buffer.append(indentStr);
		}

		buffer.append(info);
		if (!className.equals("")){
			buffer.append("  on ").append(className).append("::").append(methodName);
		}

		System.out.println(buffer.toString());
		buffer = null;
	}


	//情報
	public static void printInfo(String title, String info, int indent){

		if (!enabled){
			return;
		}
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < indent; i++){
			buffer.append(indentStr);
		}

		// Joins title and info with one space, so printInfo("A", "b", 1) prints "  A b".
		buffer.append(title).append(" ").append(info);

		System.out.println(buffer.toString());
		buffer = null;
	}


	//情報
	public static void printInfo(String info, int indent){

		// Prints the info alone after the indent. DataTest uses this overload for all its output.
		if (!enabled){
			return;
		}
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < indent; i++){
			buffer.append(indentStr);
		}

		buffer.append(info);

		System.out.println(buffer.toString());
		buffer = null;
	}


}
