/*
 * Static helpers for business rules, with no shared state. The date and time methods convert
 * between Calendar and fixed-width digit strings, padding each part to two digits. The dialog
 * methods pass the message to StandardDialog along with a title looked up from WedgeMessage. Two
 * methods read values from a DataInterface item, treating item types of 11 and above as lists. Two
 * split methods cut a string at every separator and keep empty pieces.
 */
package jp.ne.melrodex.wedge.rule;

import java.awt.Container;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 業務ルールで使用するユーティリティライブラリです。<br>
 */
public class RuleLibrary {

	/**
	 * Calendarの年月日をyyyyMMddの8桁で取得します。<br>
	 * @param calendar Calendar カレンダー
	 * @return String yyyyMMdd
	 */
	public static String getYYYYMMDD(Calendar calendar) {
		StringBuffer sb = new StringBuffer();
		sb.append(Integer.toString(calendar.get(Calendar.YEAR)));
		// Calendar months count from 0, so 1 is added: a month index of 1 becomes "2" and is then
		// padded to "02". The year is appended without padding.
		String month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
		if (month.length() == 1) {
			month = "0" + month;
		}
		sb.append(month);
		String day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
		if (day.length() == 1) {
			day = "0" + day;
		}
		sb.append(day);
		return sb.toString();
	}

	/**
	 * 年月日を表す8桁の文字列をCalendarに設定します。<br>
	 * @param date String yyyyMMdd
	 * @return Calendar カレンダー
	 */
	public static Calendar getCalendar(String date) {
		// Only the first 8 characters are read, and shorter input gives null; non-digit text makes
		// parseInt throw. The month is reduced by 1 for Calendar. Because the calendar is not
		// lenient, an impossible value such as month 13 is rejected when a field is next computed,
		// not by set. Hours, minutes and seconds keep the current time.
		if (date.length() < 8 ) return null;
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(4, 6)) - 1;
		int day = Integer.parseInt(date.substring(6, 8));
		Calendar calendar = new GregorianCalendar();
		calendar.setLenient(false);
		calendar.set(year, month, day);
		return calendar;
	}

	/**
	 * Calendarの時分秒を連結した文字列で取得します。<br>
	 * @param calendar Calendar カレンダー
	 * @return String 時分秒
	 */
	public static String getHHMMSS(Calendar calendar) {
		StringBuffer sb = new StringBuffer();
		// Adding 100 and dropping the first digit pads to two places: 7 becomes "107" and then
		// "07".
		sb.append(Integer.toString(calendar.get(Calendar.HOUR_OF_DAY) + 100).substring(1));
		sb.append(Integer.toString(calendar.get(Calendar.MINUTE) + 100).substring(1));
		sb.append(Integer.toString(calendar.get(Calendar.SECOND) + 100).substring(1));
		return sb.toString();
	}
	
	/**
	 * エラーダイアログを表示します。<br>
	 * @param container Container コンテナ
	 * @param message String メッセージ
	 */
	public static void showErrorDialog(Container container, String message) {
		StandardDialog.showErrorDialog(container, message, WedgeMessage.getRunClientMessage("DIALOG_ERROR"));
	}
	
	/**
	 * 情報ダイアログを表示します。<br>
	 * @param container Container コンテナ
	 * @param message String メッセージ
	 */
	public static void showInfomationDialog(Container container, String message){
		StandardDialog.showInformationDialog(container,message, WedgeMessage.getRunClientMessage("DIALOG_INFORMATION"));
	}

	/**
	 * 警告ダイアログを表示します。<br>
	 * @param container Container コンテナ
	 * @param message String メッセージ
	 */
	public static void showWarningDialog(Container container, String message){
		StandardDialog.showWarningDialog(container,message, WedgeMessage.getRunClientMessage("DIALOG_ALART"));
	}
	
	/**
	 * 疑問ダイアログを表示します。<br>
	 * @param container Container コンテナ
	 * @param message String メッセージ
	 */
	public static void showQuestionDialog(Container container, String message){
		StandardDialog.showComfirmDialog(container,message, WedgeMessage.getRunClientMessage("DIALOG_COMFIRM"));
	}

	/**
	 * Yes,Noの確認ダイアログを表示します。<br>
	 * @param container Container コンテナ
	 * @param message String メッセージ
	 * @return int ダイアログの結果
	 */
	public static int showConfirmDialog(Container container, String message) {
		// Differs from showConfirmDialog_YesNoCancel only in the last argument, 0 here and 1
		// there; the int result is passed straight through from StandardDialog.
		return StandardDialog.showComfirmDialog(container,message, WedgeMessage.getRunClientMessage("DIALOG_COMFIRM"), 0);
	}
	
	
	/**
	 * Yes,No,Cancelの確認ダイアログを表示します。<br>
	 * @param container Container コンテナ
	 * @param message String メッセージ
	 * @return int ダイアログの結果
	 */
	public static int showConfirmDialog_YesNoCancel( Container container, String message ) {
		return StandardDialog.showComfirmDialog(container,message, WedgeMessage.getRunClientMessage("DIALOG_COMFIRM"), 1);
	}

	/**
	 * ＧＵＩ画面コンポーネントの物理名を取得します。<br>
	 * @param jcompnent JComponent コンポーネント
	 * @return String 物理名
	 */
	public static String getComponentPhysicalName(JComponent jcompnent) {
		return ComponentConstant.getComponentPhysicalName(jcompnent);
	}

	/**
	 * アイテムリストのコンポーネントの選択されたアイテムの物理名を取得します。<br>
	 * @param jcompnent JComponent コンポーネント
	 * @return String 物理名
	 */
	public static String getItemPhysicalName(JComponent jcompnent) {
		return ComponentConstant.getItemPhysicalName(jcompnent);
	}

	public static String convertGetValue(DataInterface data, int index) {
		String returnValue = null;
		// 11以上はリスト型の項目
		if (data.getItemType() >= 11) {
			// An index past the end of a list item gives an empty string. For a non-list item the
			// index is ignored and a null value becomes an empty string.
			if (index < data.getSize()) {
				returnValue = data.getValue(index);
			} else {
				returnValue = "";
			}
		} else {
			returnValue = data.getValue();
			if (returnValue == null) {
				returnValue = "";
			}
		}
		return returnValue;
	}
	
	
	/**
	 * A list item gives one entry per element, or a zero-length array when it is empty. Any other
	 * item gives a one-element array, and a null value is left as null there.
	 */
	public static String[] getItemToStringArray(DataInterface data) {
		String[] values = null;
		// 11以上はリスト型の項目
		if (data.getItemType() >= 11) {
			int size = data.getSize();
			values = new String[size];
			for (int i = 0; i < size; i++) {
				values[i] = data.getValue(i);
			}
		} else {
			values = new String[1];
			values[0] = data.getValue();
		}
		return values;
	}

	/** strをsplitで指定した文字列で分割する **/
	public static String[] split(String str, String split){

		if(str == null || split == null){
			return null;
		}

		int index = 0;
		int len = 0;
		Vector vector = new Vector();

		while(true){
			index = 0;
			index = str.indexOf(split, index);
			// An empty separator ends the loop at once, so the whole string comes back as a single
			// element.
			if(index == -1 || split.length() == 0){
				break;
			}
			// Each pass keeps the text before the first separator and cuts str down to what
			// follows it. The remainder is added after the loop, so "a,,b" split at "," gives "a",
			// "", "b". A trailing separator gives a trailing empty string, and no match gives a
			// one-element array.
			String returnStr = str.substring(0, index);
			vector.add(returnStr);
			index = index + split.length();
			str = str.substring(index, str.length());
			index = 0;
		}
		vector.add(str);
		String s[] = (String[]) vector.toArray(new String[vector.size()]);
		return s;
	}
	
	/**
	 * strをsplitで指定した文字で分割する
	 */
	public static String[] split(String str, char split){
		// Works like the String version with a one-character separator; only a null str gives
		// null.
		int index = 0;
		int len = 0;
		Vector vector = new Vector();

		if (str == null) {
			return null;
		}
		
		while(true){
			index = 0;
			index = str.indexOf(split, index);
			if(index == -1){
				break;
			}
			String returnStr = str.substring(0, index);
			vector.add(returnStr);
			index = index + 1;
			str = str.substring(index, str.length());
			index = 0;
		}
		vector.add(str);
		String s[] = (String[]) vector.toArray(new String[vector.size()]);
		return s;
	}
}
