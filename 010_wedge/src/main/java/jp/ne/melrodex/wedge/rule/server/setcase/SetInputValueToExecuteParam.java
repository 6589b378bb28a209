/*
 * Sets the execute parameter, either from the first input record or from a value in the rule
 * condition, then returns a result code chosen by the condition's return key. getIOParameter
 * parses the condition and must run before execute; exit drops the input reference.
 */
package jp.ne.melrodex.wedge.rule.server.setcase;

import jp.ne.melrodex.wedge.rule.ParamReader;
import jp.ne.melrodex.wedge.rule.base.AbstractServer;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 入力項目が指定された場合は、その入力値を
 * 実行パラメータにセットする。
 * 指定されない場合は、ルール条件の値（数値）をセットする。
 */
public class SetInputValueToExecuteParam extends AbstractServer {

	DataInterface data = null;
	String value = null;
	String returnValue = null;
        
	public int execute() {

		// A value taken from an input record is set without the number check that the condition
		// value gets.
		if( data != null ){
			setExecuteParameter( data.getString() );
		}
		else{
			// 数値変換エラーがないかのチェック
			if (value.length() != 0) {
				// A non-empty value such as "abc" logs the condition and returns 2 before the
				// return key is consulted; an empty value skips the check.
				try {
					Integer.parseInt( value );
				} catch (Exception e) {
					// 数値変換エラー時のエラーログ処理
					writeLog( "ERROR : ExecuteParameter = [" + getRuleParameter() + "]" );
					return 2;
				}
			}

			setExecuteParameter( value );
		}

		// 戻り値が指定された場合条件に従った戻り値を返す
		if (returnValue.equalsIgnoreCase("DTTYPEBREAK")) {
			// DTTYPEBREAKの処理へ
			return DTTYPEBREAK;
		} else if (returnValue.equalsIgnoreCase("DTBREAK")) {
			// DTBREAKの処理へ
			return DTBREAK;
		} else if (returnValue.equalsIgnoreCase("OK")) {
			// 正常へ
			return 1;
		} else if (returnValue.equalsIgnoreCase("USER_ERROR")) {
			// ユーザーエラーへ
			return 6;
		} else if (returnValue.equalsIgnoreCase("ERROR")) {
			// ERROR処理へ
			return 2;
		} else if (returnValue.equalsIgnoreCase("CANCEL")) {
			// キャンセルへ
			return 4;
		} else if (returnValue.equalsIgnoreCase("EXECUTESKIP")) {
			// EXECUTESKIP処理へ
			return EXECUTESKIP;
		} else if (returnValue.equalsIgnoreCase("EXIT")) {
			// EXIT処理へ
			return EXIT;
		} else if (returnValue.equalsIgnoreCase("SKIP")) {
			// SKIP処理へ
			return 3;
		}
		//それ以外はOKとする。
		return 1;	
	}

	public int getIOParameter() {
		data = getInRecord(0);

		ParamReader reader = new ParamReader(getRuleParameter());
		if (reader.isData("value")) {
			value = reader.getData("value");
		} else {
			// Without a value key the whole condition is the value, so the condition "5" sets "5"
			// and, with the default return, yields 1.
			value = getRuleParameter();
		}

		if (reader.isData("return")) {
			if (!reader.checkMistakeData(
				"return",
				new String[] {
					"DTTYPEBREAK",
					"DTBREAK",
					"OK",
					"USER_ERROR",
					"ERROR",
					"CANCEL",
					"EXECUTESKIP",
					"EXIT",
					"SKIP" })) {
				// A return value outside the nine listed names rejects the rule at setup.
				return -6;
			}
			returnValue = reader.getData("return");
		} else {
			returnValue = "OK";
		}

		return 1;
	}

	public void exit() {
		data = null;
	}
}
