/*
 * Writes one-line debug messages to standard output behind a single enabled flag. printErr and
 * printInfo build the same line: indent pairs of spaces, then "Class::method " when className is
 * non-empty, then info. printErr prints nothing about the exception it receives.
 */
package jp.ne.melrodex.wedge.tool.client;

/**
 * デバッグクラス
 * 
 * エラー処理やデバッグ処理時の状況表示。
 */
public class DebugOut
{
//---------------------------------------------------------------------------
//	 設定用変数
//---------------------------------------------------------------------------
	//全体のデバッグ出力可否
	public static boolean enabled = true;


	
//---------------------------------------------------------------------------
//	出力
//---------------------------------------------------------------------------
	//エラー
	public static void printErr(Exception ex, String className, String methodName, String info, int indent){

		if (!enabled){
			return;
		}
		// For indent 1, className "A", methodName "b" and info "x", the result is "  A::b x".
		// className must not be null.
		String str = "";

		for (int i = 0; i < indent; i++){
			str += "  ";
		}
		if (!className.equals("")){
			str += className + "::" + methodName + " ";
		}
		str += info;

		System.out.println(str);
		str = null;
	}


	//情報
	public static void printInfo(String className, String methodName, String info, int indent){

		if (!enabled){
			return;
		}
		String str = "";

		for (int i = 0; i < indent; i++){
			str += "  ";
		}
		if (!className.equals("")){
			str += className + "::" + methodName + " ";
		}
		str += info;

		System.out.println(str);
		str = null;
	}


}
