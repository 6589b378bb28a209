/*
 * Reads each file named in the input item, Base64-encodes its whole content and appends that text
 * as one value of the output item, in the same order. getIOParameter must bind both items, of
 * equal item type, before execute runs. execute clears the output first and returns 6 at the first
 * empty name, missing file or directory, leaving values already added in place.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * バイナリファイルの内容をBase64でエンコードしてアイテムに設定する。
 */
public class ReadBinaryToItem extends AbstractBusinessRule {
	// モジュール定数
	private final String COLTEXT = "ct";
	private final int READ_BUF_SIZE = 509;

	public int execute() throws Throwable {
		base64 = new Base64();
		File file = null;
		String filename = null;
		DataInputStream input = null;
		int readsize = 0;
		byte [] readbuf = null;

		int itemCount = inFileName.getSize();
		outItemData.clear();
		for (int i = 0; i < itemCount; i++) {
			try {
				filename = inFileName.getValue(i);
				if (filename == null || filename.length() == 0) {
					_showErrorDialog("ファイル名が指定されていません。");
					return 6;
				}
				file = new File(filename);
				if (file.exists() == false) {
					_showErrorDialog("ファイルが存在しません。(" + filename + ")");
					return 6;
				}
				if (file.isDirectory()) {
					_showErrorDialog("ディレクトリが指定されました。(" + filename + ")");
					return 6;
				}
				readsize = 0;
				int inBufCount = 0; // 入力バッファ上の読み残しサイズ
				int endOfParam = 0;
				int encodeSize = 0;
				readbuf = new byte[READ_BUF_SIZE];
				input = new DataInputStream(new FileInputStream(file));
				StringBuffer outBuf = new StringBuffer();
				readsize = input.read(readbuf, 0, READ_BUF_SIZE-1);
				while (readsize >= 0) { // -1でeof
					inBufCount = inBufCount + readsize; // 今回の読込みサイズ加算
					// Only whole 3-byte groups are encoded per pass, so the chunks join into one
					// continuous Base64 text; e.g. 508 bytes read gives 507 encoded and 1 byte
					// carried to the buffer front.
					encodeSize = (inBufCount / 3) * 3;
					endOfParam = encodeSize;
					outBuf.append(base64.encode(readbuf, 0, endOfParam));
					// 次回の読み込みの為に読み残しをバッファ先頭に移動
					int inBufIndex = 0;
					while (true) {
						if (inBufCount - endOfParam <= inBufIndex) {
							break;
						}
						readbuf[inBufIndex] = readbuf[endOfParam + inBufIndex];
						inBufIndex++;
					}
					// The next read starts after the 0 to 2 carried bytes and is shortened by
					// their count, so the buffer again holds at most 508 bytes; inBufCount then
					// falls back to just the carried bytes.
					readsize = input.read(readbuf, inBufCount-encodeSize, READ_BUF_SIZE-(inBufCount-encodeSize)-1);
					inBufCount -= encodeSize;
				} // end of while
				// At end of file the last 1 or 2 leftover bytes are encoded on their own, the only
				// chunk that is not a whole 3-byte group.
				if (inBufCount > 0) {
					endOfParam = inBufCount;
					outBuf.append(base64.encode(readbuf, 0, endOfParam));
				}
				input.close();
				input = null;
				// 出力アイテムに書き出し
				outItemData.addValue(new String(outBuf));
			} catch (Exception e) {
				throw e;
			} finally {
				if (input != null) {
					try {
						input.close();
						input = null;
					} catch (Exception e1) {
						throw e1;
					}
				}
			}
		}
		return 1;
	}

	public void exit() {
		this.inFileName = null;
		this.outItemData = null;
		this.base64 = null;
	}

	public int getIOParameter() {
		this.inFileName = getInRecord(0);
		this.outItemData = getOutRecord(0);
		if (this.inFileName == null || this.outItemData == null) {
			return 2;
		}
		if (inFileName.getItemType() != outItemData.getItemType()) {
			_showErrorDialog("入力と出力設定されているアイテムのタイムが一致していません。");
			return 2;
		}
		return 1;
	}
	// 入力アイテム
	DataInterface inFileName = null;
	// 出力アイテム
	DataInterface outItemData = null;
	// ベース64エンコーダ
	Base64 base64 = null;

	private void _showErrorDialog(String msg) {
		// Execute index 1 shows a dialog; any other index only writes the message to the log.
		if (getExecuteIndex() == 1) {
			showErrorDialog(msg);
		} else {
			writeLog(msg);
		}
	}
}
