/*
 * Static helpers shared by business components: conversions between Calendar objects and
 * fixed-width digit strings, wrappers that open the standard dialogs with a title taken from the
 * run-client messages, lookups of component and item physical names, reads of DataInterface values
 * as strings or string arrays, and two literal-delimiter splitters. The methods hold no state, so
 * they can be called in any order. For valid dates with four-digit years, getCalendar and
 * getYYYYMMDD round-trip each other.
 */
package jp.ne.melrodex.wedge.rule;

import java.awt.Container;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 業務コンポーネントで利用する共通ライブラリー<br>
 * <br>
 * スクリーンコンポーネントのViewやDataにアクセスするためのメソッド群<br>
 * その他のユーティリティ群<br>
 */
public class RuleLibrary
{
	/**
	 * Calendarクラスの「yyyymmdd」を編集後の文字列として返します
	 * 
	 * @param cl		 Calendarクラス
	 * @return 編集後の文字列
	 */
	//Calendarクラスの「yyyymmdd」を編集後の文字列として返します
	public static String getYYYYMMDD(Calendar cl)
	{
		// Appends the year, the zero-padded month and the zero-padded day in that order. The year
		// is not padded, so a year below 1000 gives fewer than eight characters.
		StringBuffer sb;
		String	year;
		String	month;
		String	day;
		
		sb	= new StringBuffer();
		
		year	= Integer.toString(cl.get(Calendar.YEAR));
		sb.append(year);
		
		// Calendar.MONTH is zero-based, so 1 is added: a MONTH of 0 becomes "1" and then "01".
		month	= Integer.toString(cl.get(Calendar.MONTH) + 1);
		if(month.length() == 1){
			month = "0"	+ month;
		}
		sb.append(month);
		
		day	= Integer.toString(cl.get(Calendar.DATE));
		if(day.length() == 1){
			day = "0"	+ day;
		}
		sb.append(day);
		
		return sb.toString();
	}
	
	/**
	 * 8文字の日付文字列よりCalendarクラスを返します
	 * 　引数の文字列長が８文字未満の場合はnullを返します
	 * 
	 * @param 	date		8文字の日付文字列
	 * @return 	Calendar	Calendarクラス
	 */
	public static Calendar getCalendar(String date)
	{
		// Only the first eight characters are read, so a longer string is accepted and its tail
		// ignored. Non-digit characters make parseInt throw NumberFormatException.
		int year;
		int month;
		int day;
		int len;
		
		len	= date.length();
		if(len < 8){
			return null;
		}
		
		year	= Integer.parseInt(date.substring(0,4));
		// Subtracting 1 converts the text month to Calendar's zero-based month: "03" in characters
		// 4 to 5 becomes 2.
		month	= Integer.parseInt(date.substring(4,6)) - 1;
		day		= Integer.parseInt(date.substring(6,8));
		
		GregorianCalendar	cl;
		// A new GregorianCalendar starts at the current time, so hour, minute and second keep the
		// moment of the call. Only year, month and day are replaced.
		cl	= new  GregorianCalendar();
		// With leniency off, an impossible day or month is not rolled over. Instead, the Calendar
		// throws IllegalArgumentException when its fields are next computed, such as on a later
		// get call, not here in set.
		cl.setLenient(false);
		
		cl.set(year,month,day);
		
		return cl;
	}
	
	/**
	 * Calendarクラスの「hhmmss」を編集後の文字列として返します
	 * 
	 * @param cl		 Calendarクラス
	 * @return 編集後の文字列
	 */
	public static String getHHMMSS(Calendar cl)
	{
		// Uses HOUR_OF_DAY, so the result is 24-hour time from 000000 to 235959, with each field
		// padded to two digits.
		StringBuffer sb;
		String	hh;
		String	mm;
		String	ss;
		
		sb	= new StringBuffer();
		
		hh	= Integer.toString(cl.get(Calendar.HOUR_OF_DAY));
		if(hh.length() == 1){
			hh = "0"	+ hh;
		}
		sb.append(hh);
		
		mm	= Integer.toString(cl.get(Calendar.MINUTE));
		if(mm.length() == 1){
			mm = "0"	+ mm;
		}
		sb.append(mm);
		
		ss	= Integer.toString(cl.get(Calendar.SECOND));
		if(ss.length() == 1){
			ss = "0"	+ ss;
		}
		sb.append(ss);
		
		return sb.toString();
	}

	/**
	 * エラーダイアログの表示<br>
	 *
	 * @param	container			containerオブジェクト
	 * @param	message				ダイアログに表示する文字列
	 */
	public static void showErrorDialog(Container container, String	message)
	{
		// The title is looked up from the run-client messages under the DIALOG_ERROR key. The
		// information, warning and confirm wrappers below follow the same pattern with their own
		// keys.
		DefaultStandardDialog.getDialog().showErrorDialog(container, message, WedgeMessage.getRunClientMessage("DIALOG_ERROR"));
	}

	/**
	 * インフォメーションダイアログの表示<br>
	 *
	 * @param	container			containerオブジェクト
	 * @param	message				ダイアログに表示する文字列
	 */
	public static void showInfomationDialog(Container container, String	message)
	{
		DefaultStandardDialog.getDialog().showInformationDialog(container, message, WedgeMessage.getRunClientMessage("DIALOG_INFORMATION"));
	}

	/**
	 * ワーニングダイアログの表示<br>
	 *
	 * @param	container			containerオブジェクト
	 * @param	message				ダイアログに表示する文字列
	 */
	public static void showWarningDialog(Container container, String	message)
	{
		DefaultStandardDialog.getDialog().showWarningDialog(container, message, WedgeMessage.getRunClientMessage("DIALOG_ALART"));
	}

	/**
	 * OK,CANCELの確認ダイアログ<br>
	 *
	 * @param	container			containerオブジェクト
	 * @param	message				ダイアログに表示する文字列
	 *
	 */
	public static void showQuestionDialog(Container container, String message)
	{
		// Calls the overload without option arguments and discards its result, so callers of this
		// method cannot learn which button was pressed.
		DefaultStandardDialog.getDialog().showConfirmDialog(container, message, WedgeMessage.getRunClientMessage("DIALOG_COMFIRM"));
	}

	/**
	 * 確認ダイアログ<br>
	 *
	 * @param	container			containerオブジェクト
	 * @param	message				ダイアログに表示する文字列
	 * @return	選択結果
	 *
	 */
	public static int showConfirmDialog(Container container, String message)
	{
		// Returns whatever DefaultStandardDialog reports for the button pressed.
		// showConfirmDialog_YesNoCancel differs only in passing 1 instead of 0 as the first
		// trailing argument.
		return DefaultStandardDialog.getDialog().showConfirmDialog(container, message, WedgeMessage.getRunClientMessage("DIALOG_COMFIRM"), 0, 3);
	}

	/**
	 * Yes,No,Cancelの確認ダイアログ<br>
	 *
	 * @param	container			containerオブジェクト
	 * @param	message				ダイアログに表示する文字列
	 * @return	選択結果
	 *
	 */
	public static int showConfirmDialog_YesNoCancel(Container container, String message)
	{
		return DefaultStandardDialog.getDialog().showConfirmDialog(container, message, WedgeMessage.getRunClientMessage("DIALOG_COMFIRM"), 1, 3);
	}

	/**
	 * コンポーネントの物理名を取得します
	 *
	 * @param	comp	コンポーネントオブジェクト
	 * @return			コンポーネントの物理名
	 */
	public static String getComponentPhysicalName(JComponent comp)
	{
		return ComponentConstant.getComponentPhysicalName(comp);
	}

	/**
	 * アイテムの物理名を取得します
	 *
	 * @param	comp	コンポーネントオブジェクト
	 * @return			アイテムの物理名
	 */
	public static String getItemPhysicalName(JComponent comp)
	{
		return ComponentConstant.getItemPhysicalName(comp);
	}

	/**
	 * アイテムから文字列を取り出すメソッド<br>
	 *
	 * @param	record	DataInterfaceオブジェクト
	 * @param	index	取り出す位置
	 * @return			取り出した文字列
	 */
	public static String convertGetValue(DataInterface record, int index)
	{
		String		value;
		
		// アイテム種別11以上は配列として扱う
		if(record.getItemType() >= 11){
			// Item types of 11 and above hold several values. An index at or past getSize() yields
			// an empty string, so callers may read past the end without a failed read.
			if(index < record.getSize()){
				value = record.getString(index);
			}else{
				value	= "";
			}
		}else{
			// Scalar items ignore the index, and a null value is mapped to the empty string.
			value = record.getString();
			if(value == null){
				value	= "";
			}
		}
		
		return value;
	}
	
	/**
	 * アイテムから値を文字列の配列で取り出すメソッド<br>
	 * 文字列配列以外は数量１の配列として取り出します
	 *
	 * @param	record		DataInterfaceオブジェクト
	 * @return				取り出した文字列の配列
	 */
	public static String[] getItemToStringArray(DataInterface record)
	{
		String[]	strings;
		
		// Array items copy all getSize() elements in order. Elements are passed through as
		// returned, without the null-to-empty mapping used in convertGetValue.
		if(record.getItemType() >= 11){
			strings	= new String[record.getSize()];
			for(int i = 0;i < strings.length;i++){
				strings[i] = record.getString(i);
			}
		}else{
				// Any other item type yields a one-element array holding getString(), kept as
				// returned even when null.
				strings	= new String[1];
				strings[0] = record.getString();
		}
		
		return strings;
	}
	
	/**
	 * 文字列を指定された文字列で区切り、文字列の配列を返します<br>
	 *
	 * @param	target		対象の文字列
	 * @param	regex		区切り文字列
	 * @return				文字列の配列
	 */
	public static String[] split(String	target, String regex)
	{
		char[]		chars;
		Vector		vector;
		String[]	rt;
		int			index;
		int			startLen;
		
		// Splits on the delimiter as a literal substring, not as a regular expression, so "|" or
		// "." need no escaping.
		if(target == null || regex == null){
			return null;
		}
		
		// An empty delimiter splits into single characters: "abc" gives ["a","b","c"], and an
		// empty target gives an empty array.
		if(regex.length() == 0){
			chars = target.toCharArray();
			rt = new String[chars.length];
			for(int i = 0;i < rt.length;i++){
				rt[i] = new String(chars,i,1);
			}
			return rt;
		}
		
		startLen	= 0;
		index		= 0;
		
		vector		= new Vector();
		
		// Unlike String.split, empty pieces are kept, trailing ones included: "a||b|" split on "|"
		// gives ["a","","b",""], and an empty target gives [""].
		while(true){
			index = target.indexOf(regex, startLen);
			if(index == -1){
				vector.add(target.substring(startLen,target.length()));
				break;
			}
			vector.add(target.substring(startLen,index));
			// Searching resumes after the whole delimiter, so matches never overlap: "aaa" split
			// on "aa" gives ["","a"].
			startLen	= index + regex.length();
		}
		
		return	(String[])vector.toArray(new String[vector.size()]);
	}
	
	/**
	 * 文字列を指定された文字で区切り、文字列の配列を返します<br>
	 *
	 * @param	target		対象の文字列
	 * @param	delim		区切り文字
	 * @return				文字列の配列
	 */
	public static String[] split(String	target, char delim)
	{
		Vector	vector;
		int index;
		int	startLen;
		
		// Uses the same loop as the String overload, stepping past one character per match. "a,,b"
		// split on ',' gives ["a","","b"].
		if(target == null){
			return	null;
		}
		
		startLen	= 0;
		index		= 0;
		
		vector		= new Vector();
		
		while(true){
			index = target.indexOf(delim, startLen);
			if(index == -1){
				vector.add(target.substring(startLen,target.length()));
				break;
			}
			vector.add(target.substring(startLen,index));
			startLen	= index + 1;
		}
		
		return	(String[])vector.toArray(new String[vector.size()]);
	}
	
}
