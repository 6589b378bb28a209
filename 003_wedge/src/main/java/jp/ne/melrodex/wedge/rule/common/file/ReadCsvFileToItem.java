/*
 * Splits each line of a comma-separated file into columns and appends column i of every line to
 * output record i, so each output item receives one value per line. Output records are taken at
 * execute time rather than in getIOParameter, and every one is cleared before reading starts.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * CSVファイルの内容をアイテムに読み込む。<br>
 * 各列を出力アイテムに順に設定する。
 */
public class ReadCsvFileToItem extends AbstractBusinessRule {

	public int execute() {
		BufferedReader input = null;
		File file = null;
		String lineBuf = null; // 改行までの内容
		String filename = null;
		String[] srcTextItem = null;
		try {
			// ファイルを読み込む
			filename = inFileName.getValue();
			if (filename == null || filename.length() == 0) {
				// ファイル指定が無い
				this.showErrorDialog("ファイル名が指定されていません。");
				return 6;
			}
			file = new File(filename);
			if (file.exists() == false) {
				// ファイルが存在しない
				this.showErrorDialog("ファイルが存在しません。(" + filename + ")");
				return 6;
			}
			if (file.isDirectory()) {
				this.showErrorDialog("ディレクトリが指定されました。(" + filename + ")");
				return 6;
			}
			input = new BufferedReader(new FileReader(file));
			for (int i = 0; i < ((Vector) getOutRecord()).size(); i++) {
				getOutRecord(i).clear();
			}
			lineBuf = null;
			while ((lineBuf = input.readLine()) != null) {
				if (lineBuf.endsWith(",")) {
					lineBuf += ",";
				}
				srcTextItem = WedgeLibrary.strToken(lineBuf, ",");
				for (int i = 0; i < ((Vector) getOutRecord()).size(); i++) {
					// Missing or null columns add "" so every output keeps the same length, e.g.
					// with three outputs the line "a,b" adds "a", "b" and "".
					if (i < srcTextItem.length && srcTextItem[i] != null) {
						getOutRecord(i).addValue(srcTextItem[i]);
					} else {
						getOutRecord(i).addValue("");
					}
				}
			}
		} catch (Exception e) {
			this.writeLog("ReadCsvFileToItem実行時、エラーが発生しました。", e);
			// Read failures are logged and return 2; values already appended stay in the outputs.
			return 2;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					this.writeLog("ReadCsvFileToItem実行時、エラーが発生しました。", e);
				}
				input = null;
			}
		}
		return 1;
	}

	public int getIOParameter() {
		this.inFileName = getInRecord(0);
		// 出力アイテムは実行時に取得する
		if (this.inFileName == null) {
			return 2;
		}
		return 1;
	}

	public void exit() {
		this.inFileName = null;
	}
	// 入力アイテム
	DataInterface inFileName = null;
}
