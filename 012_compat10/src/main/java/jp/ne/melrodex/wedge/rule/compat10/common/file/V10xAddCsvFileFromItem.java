/*
 * Appends rows to a CSV file, where input item 0 gives the file name and every later input item is
 * one column. getIOParameter must run first, because it sets inCount and fills inData. execute
 * then builds one line per value of the first column, joins the columns' values at that position
 * with commas, and appends the text to the file. The status is 6 when there are no column items, 2
 * for a missing name or any error, and 1 otherwise.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * オブジェクト名：ルール < V10xAddCsvFileFromItem >
 * <BR><BR>ユースケース名:<一般処理>データ項目をファイルに追加します。
 * <BR>説明    ：
 * 対象のデータ項目が持つデーターをＣＳＶファイルに追加します。
 * （セパレーターはカンマです。）
 * この際、指定したファイルを追記モードで開き、内容を追記します。
 * ＣＳＶファイルの存在しないディレクトリーを指定したり、ファイルを開く
 * ことができない場合エラーとなります。
 * <BR><BR><B>入力データ：</B>（ここでのその順番）
 * ０．(必須)　ファイル名
 * １．（必須）次ののフィールドものデータを追加します。
 * n.（必須）次ののフィールドものデータを追加します。
 * <BR><BR><B>ルール引数：</B>
 * 無し
 * <BR><BR><B>出力/編集データ：</B>
 * 無し
 * <BR><BR><B>ステータス：</B>
 * <table>
 * <tr><td>6  </td><td>データなし      </td><td>入力データなしで、処理なし </td></tr>
 * <tr><td>1  </td><td>変更あり        </td><td>ファイルへ出力処理正常終了 </td></tr>
 * <tr><td>2  </td><td>異常            </td><td>処理エラー </td></tr>
 * </table>
 *
 */
public class V10xAddCsvFileFromItem extends AbstractBusinessRule {

	private final String SEPARATOR = ",";
	private final String NEWLINE = "\n";

	int inCount = 0;
	DataInterface outFileName = null;
	Object[] inData = null;
	StringBuffer outData = null;

	public int execute() {
		BufferedWriter outFile = null;
		try {
			//入力データの先頭をファイル名とみなす。
			String strSaveFilename = null;
			if (inCount == 0) {
				//対象データが無い。
				setServerParameter("対象データは存在しません。");
				return 6;
			} else {
				strSaveFilename = outFileName.getValue();
			}

			if ((strSaveFilename == null) || strSaveFilename.length() == 0) {
				setServerParameter("ファイル名が指定されていません。");
				return 2;
			}

			//ファイルオブジェクトを作成する
			File filTemp = new File(strSaveFilename);

			//データを編集する
			outData = new StringBuffer();
			// The row count comes from the first column only. For columns {a, b} and {x, y} the
			// text is the lines "a,x" and "b,y", each ending in a newline.
			int datacount = ((DataInterface) inData[0]).getSize();

			for (int j = 0; j < datacount; j++) {
				int i;
				for (i = 0; i < inCount - 1; i++) {
					outData.append(
						((DataInterface) inData[i]).getValueNullToSpace(j));
					outData.append(SEPARATOR);
				}
					// After the inner loop, i equals inCount - 1, so the last column is written
					// without a trailing comma.
					outData.append(
						((DataInterface) inData[i]).getValueNullToSpace(j));
				outData.append(NEWLINE);
			}
			
			//ファイルに書く。既存ファイル対象。
			outFile = new BufferedWriter(new FileWriter(strSaveFilename, true));
			// The writer was opened in append mode, so earlier contents are kept; a missing file
			// is created, but a missing directory makes the open throw.
			outFile.write(outData.toString()); 
			
		} catch (Exception e) {
			this.writeLog("", e);
			setServerParameter("エラーが発生しました\n" + e.getMessage());
			return 2;
		} finally {
			if (outFile != null) {
				try {
					// Closing flushes the buffered text, so a write failure can surface here, and
					// the return 2 in this block replaces the earlier result.
					outFile.close();
					outFile = null;
				} catch (Exception e) {
					this.writeLog("", e);
					setServerParameter("エラーが発生しました\n" + e.getMessage());
					return 2;
				}
			}
		}

		return 1;

	}

	public int getIOParameter() {
		inCount = getInRecordCount() - 1;
		inData = new Object[inCount];

		outFileName = getInRecord(0);

		for (int j = 0; j < inCount; j++) {
			inData[j] = getInRecord(j + 1);
		}

		return 1;
	}

	public void exit() {
		outFileName = null;
		outData = null;

		for (int i = 0; i < inCount; i++) {
			inData[i] = null;
		}
	}

}
