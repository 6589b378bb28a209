/*
 * Walks a doubly linked XM_ObjectList of XM_ObjectLink nodes with a cursor (m_Current) and the
 * node before it (m_Previous), and applies bulk operations to the data object held in each node.
 * Most bulk methods call reset and loop while atEnd is false. That test stops on the last node
 * rather than past it, so the last node is handled once more after the loop. The cursor is
 * therefore left on the last node. Imports split a delimited string and give one token to each
 * node in order, and exports join each node's text with separators.
 */
package jp.ne.melrodex.wedge.run.common.library;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * レコードイテレータクラスです。<br>
 */
public class XM_RecordIterator {

	// カレントレコードオブジェクト
	private XM_ObjectLink m_Current = null;

	// 前カレントレコードオブジェクト
	private XM_ObjectLink m_Previous = null;

	// リンク
	private XM_ObjectList m_LinkList = null;
	

    /**
	 * コンストラクタです。
	 */
	public XM_RecordIterator(XM_ObjectList	aLinkList) {

		// リンク
		m_LinkList = aLinkList;

		// 初期化
		reset();
	}

	/**
	 * 終了処理です。<br>
	 */
	public void XM_Terminate() {

		// Releases both cursor nodes and the list itself through finalize; afterwards m_LinkList
		// is null, so isEmpty and every method that calls it must not be used.
		finalize();
	}

	/**
	 * 開放処理を行います。<br>
	 */
	protected void finalize() {

        // カレントレコードの解放処理
		if(m_Current != null) {
			m_Current.XM_Terminate();
			m_Current = null;
		}

        // 前カレントレコードの解放処理
		if(m_Previous != null) {
			m_Previous.XM_Terminate();
			m_Previous = null;
		}

        // リンクリストの解放処理
		if(m_LinkList != null) {
			m_LinkList.XM_Terminate();
			m_LinkList = null;
		}
	}

	/**
	 * 現イテレータ位置を先頭に戻します。
	 */
	public void reset() {

		// 空かどうか
		if(isEmpty()) return;

		// カレントレコードを先頭レコードに設定
		m_Current = m_LinkList.getFirst();

		// 前カレントレコードは先頭
		m_Previous = null;
	}

	/**
	 * イテレータ位置を末尾に変更します。
	 */
	public void resetEnd() {

		// 空かどうか
		if(isEmpty()) return;

		// カレントレコードを最終レコードに設定
		m_Current = m_LinkList.getLast();

		// Setting m_Previous to the node before the last lets previousLink step backwards from the
		// end.
		m_Previous = m_Current.previous;
	}

	/**
	 * このオブジェクトは空っぽですか？
	 */
	public boolean isEmpty() {

		// オブジェクトリストが空の場合
		if(m_LinkList.isEmpty()) return true;

		return false;
	}

	/**
	 * リストの終わりに来ていますか?
	 */
	public boolean atEnd() {

		// True for an empty list and also when the cursor sits on the last node, so loops written
		// as while(!atEnd()) stop with the last node still unprocessed.
		if(isEmpty())
			// 空の場合
			return true;

		// 次のレコードがない場合
		if(m_Current.next == null)
			return true;

		return false;
	}

	/**
	 * リストの最初に来ていますか?
	 */
	public boolean atBegin() {

		// 先頭位置の場合
		if(m_Previous == null)
			return true;

		return false;
	}

	/**
	 * リンクリストの次へ移動します。
	 */
	public void nextLink() {

		// A step past the last node makes m_Current null while m_Previous keeps the last node, so
		// previousLink can return to it; a further nextLink does nothing.
		if(m_Current == null) return;

		m_Previous = m_Current;
		m_Current = m_Current.next;
	}

	/**
	 * リンクリストの戻ります。
	 */
	public void previousLink() {

		if(m_Previous == null) return;

		m_Current = m_Previous;
		m_Previous = m_Previous.previous;
	}

	/**
	 * 現在のレコードオブジェクトを返します。
	 */
	public XM_ObjectLink getCurrent() {

        return m_Current;
	}

	/**
	 * リストの項目数を取得します。
	 */
	public int size() {

		int size = 0;

		if(isEmpty())
			// 空の場合
			return size;

		// 先頭ページに移動
		reset();

        // 最終ページまでループ
		while(!atEnd()) {

 			// 次のページへ
			nextLink();

			// ページ数加算
			++size;
		}
		// Counts the last node, which the loop stops on without counting; with three nodes the
		// loop advances twice, and this step makes the size 3.
		++size;

		return size;
	}

	/**
	 * レコードの表示領域のサイズを取得します。
	 */
	public int getXM_RowSize() {

		// Returns the largest row count among the nodes: nodes reporting 2, 5 and 3 give 5, and an
		// empty list gives 0.
		int num = 0;
		int size = 0;

		if(isEmpty())
			// 空の場合
			return size;

		// 先頭ページに移動
		reset();

        // 最終ページまでループ
		while(!atEnd()) {

 			// 行数取得
			num = ((XI_DataObject)m_Current.data).getXM_RowSize();

			// 行数が大きい方を表示領域とする
			if(num > size)
				size = num;

			// 次のページへ
			nextLink();
		}

		// 行数取得
		num = ((XI_DataObject)m_Current.data).getXM_RowSize();

		// 行数が大きい方を表示領域とする
		if(num > size)
			size = num;

		return size;
	}

	/**
	 * データの初期値を設定します。
	 */
	public void setXM_InitValue() {

		if(isEmpty())
			// 空の場合
			return;

		// 先頭ページに移動
		reset();

        // 最終ページまでループ
		while(!atEnd()) {

			// データの初期値を設定
			((XI_DataObject)m_Current.data).setXM_InitValue();

			// 次のページへ
			nextLink();
		}

		// データの初期値を設定
		((XI_DataObject)m_Current.data).setXM_InitValue();
	}

	/**
	 * データをクリアします。
	 */
	public void clearXM_AllValue() {

		if(isEmpty())
			// 空の場合
			return;

		// 先頭ページに移動
		reset();

        // 最終ページまでループ
		while(!atEnd()) {

			((XI_DataObject)m_Current.data).setValue(null);

			// 次のページへ
			nextLink();
		}

		((XI_DataObject)m_Current.data).setValue(null);
	}

	/**
	 * データの値を削除します。
	 */
	public void deleteXM_Value(int aIndex) {

		if(isEmpty())
			// 空の場合
			return;

		// Each node deletes its own value at aIndex, so the same position is removed from every
		// node; negative positions are ignored.
		if(aIndex < 0) return;

		// 先頭ページに移動
		reset();

        // 最終ページまでループ
		while(!atEnd()) {

			((XI_DataObject)m_Current.data).deleteXM_Value(aIndex);

			// 次のページへ
			nextLink();
		}

		((XI_DataObject)m_Current.data).deleteXM_Value(aIndex);
	}

	/**
	 * ラベルからオブジェクト表現へ文字列を取り込みます。<br>
	 * 区切り文字がセパレータの場合
	 */
	public void XM_Import(String aValue) {

		if(aValue == null) return;

		XM_Import(WedgeLibrary.strToken(aValue, "\u001f"));
	}

	/**
	 * ラベルからオブジェクト表現へ文字列を取り込みます。<br>
	 */
	public void XM_Import(String[] aValue) {

		if(isEmpty()) return;

		int 	index	= 0;
		int 	count	= 0;

		// 値の個数
		count = aValue.length;

		// 先頭ページに移動
		reset();

        // 最終ページまでループ
		while(!atEnd()) {

			((XI_DataObject)m_Current.data).XM_Import(aValue[index]);

			// Stops when the tokens run out and leaves later nodes untouched, while tokens beyond
			// the last node are ignored. With three nodes and two tokens, nodes one and two get
			// tokens 0 and 1, and node three keeps its value.
			if(++index >= count) return;

			// 次のページへ
			nextLink();
		}

		((XI_DataObject)m_Current.data).XM_Import(aValue[index]);
	}

	/**
	 * ラベルからオブジェクト表現へ文字列を取り込みます。<br>
	 * 値が追加されるためオブジェクト表現が足りないと想定される場合。
	 */
	public void addXM_Import(String aValue) {

		if(aValue == null) return;

		addXM_RecordData(WedgeLibrary.strToken(aValue, "\u001f"));
	}

	/**
	 * ラベルからオブジェクト表現へ文字列を取り込みます。<br>
	 * テキストをインポートする。<br>
	 */
	public void addXM_ImportToText(String aValue) {

		if(aValue == null) return;

		addXM_RecordData(WedgeLibrary.strToken(aValue, "\t"));
	}

	/**
	 * ラベルからオブジェクト表現へ文字列を取り込みます。<br>
	 * CSVテキストをインポートする。<br>
	 */
	public void addXM_ImportToCSVText(String aValue) {

		if(aValue == null) return;

		// All double quotes are removed before splitting on commas, so a quoted field that
		// contains a comma becomes two tokens.
		addXM_RecordData(WedgeLibrary.strToken(WedgeLibrary.replace(aValue, "\"", ""), ","));
	}

	/**
	 * オブジェクトをラベルに追加します。
	 */
	private void addXM_RecordData(String[] aValue) {

		if(isEmpty()) return;

		int 	index 	= 0;
		int     count 	= 0;

		// 出力項目数
		count = aValue.length;

		// 先頭ページに移動
		reset();

        // 最終ページまでループ
		while(!atEnd()) {

			((XI_DataObject)m_Current.data).addXM_Value(aValue[index]);

			// Works like XM_Import, except that each node appends its token with addXM_Value
			// instead of replacing its value.
			if(++index >= count) return;

			// 次のページへ
			nextLink();
		}
		((XI_DataObject)m_Current.data).addXM_Value(aValue[index]);
	}

	/**
	 * ラベルからオブジェクト表現へ文字列を取り込みます。<br>
	 * 値が追加されるためオブジェクト表現が足りないと想定される場合。
	 */
	public void insertXM_Import(String aValue, int aIndex) {

		if(aValue == null) return;

		insertXM_RecordData(WedgeLibrary.strToken(aValue, "\u001f"), aIndex);
	}

	/**
	 * ラベルからオブジェクト表現へ文字列を取り込みます。<br>
	 * 値が追加されるためオブジェクト表現が足りないと想定される場合。
	 */
	public void insertXM_ImportToText(String aValue, int aIndex) {

		if(aValue == null) return;

		insertXM_RecordData(WedgeLibrary.strToken(aValue, "\t"), aIndex);
	}

	/**
	 * オブジェクトをラベルに追加します。
	 */
	private void insertXM_RecordData(String[] aValue, int aIndex) {

		int 	j     	= 0;
		int     count 	= 0;

		if(isEmpty()) return;

		if(aIndex < 0) return;

		// 出力項目数
		count = aValue.length;

		// 先頭ページに移動
		reset();

        // 最終ページまでループ
		while(!atEnd()) {

			((XI_DataObject)m_Current.data).insertXM_Value(aValue[j], aIndex);

			if(++j >= count) return;

			// 次のページへ
			nextLink();
		}
		((XI_DataObject)m_Current.data).insertXM_Value(aValue[j], aIndex);
	}

	/**
	 * レコードデータの文字列部分を取得します。
	 */
	public String XM_Export() {

		if(isEmpty())
			// 空の場合
			return "";

		String			data	= null;
		StringBuffer 	buffer;

	
		buffer = new StringBuffer();
	
		// レコード
		// 先頭ページに移動
		reset();

		// 最終ページまでループ
		while(!atEnd()) {

			data = ((XI_DataObject)(m_Current.data)).XM_Export();
			if (data != null) {
				buffer.append(data);
			}
			// The separator follows every node's value, including the last, and a null value
			// leaves its slot empty; nodes holding a and null give a, separator, separator.
			buffer.append("\u001f");

            // 次のページへ
			nextLink();
		}

		data = ((XI_DataObject)(m_Current.data)).XM_Export();
		if (data != null) {
			buffer.append(data);
		}
		buffer.append("\u001f");

		// セパレータを含む文字列を返す
		return buffer.toString();
	}

	/**
	 * レコードデータの文字列部分を取得します。
	 */
	public String XM_ExportToDB(XM_ControlRecord aControlRecord) {

		if(isEmpty())
			// 空の場合
			return "";

		XM_Data			recordObject = null;
		XM_Data			rowObject = null;
		String			data	= null;
		StringBuffer 	buffer;

	
		buffer = new StringBuffer();
	
		// データ種別
		rowObject = (XM_Data)aControlRecord.getXM_RowObject(30);
		// Clearing first stops the row object from keeping transfer classes from an earlier
		// export; it then holds one entry per node, in the same order as the data joined into the
		// buffer.
		rowObject.clear();

		// レコード
		// 先頭ページに移動
		reset();

		// 最終ページまでループ
		while(!atEnd()) {

			// データの設定
			recordObject = (XM_Data)(m_Current.data);

			// 行ごとのデータ種別を設定
			rowObject.addValue(recordObject.getXM_DbTransferClass());

			// それぞれのDB転送データ
			data = recordObject.XM_ExportToDB();
			if (data != null) {
				buffer.append(data);
			}
			buffer.append("\u001f");

            // 次のページへ
			nextLink();
		}

		// データの設定
		recordObject = (XM_Data)(m_Current.data);

		// 行ごとのデータ種別を設定
		rowObject.addValue(recordObject.getXM_DbTransferClass());

		// それぞれのDB転送データ
		data = recordObject.XM_ExportToDB();
		if (data != null) {
			buffer.append(data);
		}
		buffer.append("\u001f");

		// セパレータを含む文字列を返す
		return buffer.toString();
	}

	/**
	 * 指定された位置のレコードデータの文字列部分を取得します。
	 */
	public String XM_Export(int aIndex) {

		if(isEmpty())
			// 空の場合
			return "";

		if(aIndex < 0) return "";

		String		data	= null;
		StringBuffer 	buffer;

		buffer = new StringBuffer();

        // レコード
		// 先頭ページに移動
		reset();

 		// 最終ページまでループ
		while(!atEnd()) {
			// Only the value at aIndex is taken from each node, giving one row across all nodes in
			// the XM_Export separator format.
			data = ((XI_DataObject)(m_Current.data)).getXM_Value(aIndex);
			if (data != null) {
                buffer.append(data);
                }

			buffer.append("\u001f");

			// 次のページへ
			nextLink();
 		}

		// セパレータを含む文字列を返す
		data = ((XI_DataObject)(m_Current.data)).getXM_Value(aIndex);
		if (data != null) {
	       buffer.append(data);
        }
		buffer.append("\u001f");

		return buffer.toString();
	}

	/**
	 * レコードデータのラベルを取得します。
	 */
	public String XM_ExportLabel() {

		if(isEmpty())
			// 空の場合
			return "";

		int				index	= 0;
		StringBuffer 	buffer;

		buffer = new StringBuffer();

		// 先頭ページに移動
		reset();

		// 最終ページまでループ
		while(!atEnd()) {
			buffer.append(((XI_DataObject)(m_Current.data)).getXM_Label());
			buffer.append("\u001f");

			++index;

			// 次のページへ
			nextLink();
		}
		buffer.append(((XI_DataObject)(m_Current.data)).getXM_Label());
		buffer.append("\u001f");

		return buffer.toString();
	}

	/**
	 * レコードデータのテキスト出力用文字列を取得します。
	 */
	public String XM_ExportToText(int aIndex) {

		if(isEmpty())
			// 空の場合
			return "";

		if(aIndex < 0) return "";

		StringBuffer 	buffer;

		buffer = new StringBuffer();

        // レコード
		// 先頭ページに移動
		reset();

 		// 最終ページまでループ
		while(!atEnd()) {

			String text = ((XI_DataObject)(m_Current.data)).getXM_Value(aIndex);

            // Tabs and line breaks inside a value become spaces, so each value stays in its own
            // column on one line. \r\n is replaced before \n, so a CRLF becomes one space instead
            // of leaving a carriage return.
            text = WedgeLibrary.replace(text, "\t", " ");
            text = WedgeLibrary.replace(text, "\r\n", " ");
            text = WedgeLibrary.replace(text, "\n", " ");

			buffer.append(text);
			buffer.append("\t");

			// 次のページへ
			nextLink();
		}

		// セパレータを除く文字列を返す
		String text = ((XI_DataObject)(m_Current.data)).getXM_Value(aIndex);

        text = WedgeLibrary.replace(text, "\t", " ");
        text = WedgeLibrary.replace(text, "\r\n", " ");
        text = WedgeLibrary.replace(text, "\n", " ");

        buffer.append(text);

		return buffer.toString();
	}

	/**
	 * レコードデータのCSVテキスト出力用文字列を取得します。
	 */
	public String XM_ExportToCSVText(int aIndex) {

		if(isEmpty())
			// 空の場合
			return "";

		if(aIndex < 0) return "";

		StringBuffer 	buffer;

		buffer = new StringBuffer();

        // レコード
		// 先頭ページに移動
		reset();

 		// 最終ページまでループ
		while(!atEnd()) {

			String text = ((XI_DataObject)(m_Current.data)).getXM_Value(aIndex);

            // Values are written without quoting, so commas and line breaks become spaces; a value
            // of 1,000 is written as 1 000.
            text = WedgeLibrary.replace(text, ",", " ");
            text = WedgeLibrary.replace(text, "\r\n", " ");
            text = WedgeLibrary.replace(text, "\n", " ");

			buffer.append(text);
			buffer.append(",");

			// 次のページへ
			nextLink();
		}

		// セパレータを除く文字列を返す
		String text = ((XI_DataObject)(m_Current.data)).getXM_Value(aIndex);

        text = WedgeLibrary.replace(text, ",", " ");
        text = WedgeLibrary.replace(text, "\r\n", " ");
        text = WedgeLibrary.replace(text, "\n", " ");

        buffer.append(text);

		return buffer.toString();
	}

	/**
	 * レコードデータの文字列部分を取得します。<br>
	 * ダンプ出力用の文字列
	 */
	public String XM_DumpExport() {

		if(isEmpty())
			// 空の場合
			return "";

		String			value	= null;
		StringBuffer 	buffer	= null;
		String[]		split	= null;

		buffer = new StringBuffer();

		// レコード
		// 先頭ページに移動
		reset();

		// 最終ページまでループ
		while(true) {
			// ダンプオブジェクト
			XI_DataObject dumpObject = (XI_DataObject)m_Current.data;

			// ラベルをダンプへ
			buffer.append(dumpObject.getXM_Label());
			buffer.append(":");

			// データをダンプに出力
			value = dumpObject.getXM_Value();
			if (value != null) {
				split = WedgeLibrary.strToken(value, "\u001e");

				if (split.length != 1) {
					// １以上場合
                    buffer.append("\r\n");
					for (int i = 0; i < split.length; i++) {

						buffer.append("  [" + i + "]");

						// リピータ
						buffer.append(split[i]);

					}
				} else {
					// データ
					buffer.append(value);
				}
			}
			// Unlike the other loops, the end test comes after the node is written, so the last
			// node is dumped inside the loop.
			buffer.append("\r\n");

			// 次のページへ
			if(atEnd()) break;

			nextLink();
		}

		return buffer.toString();
	}

	/**
	 * レコードデータを転送単位ごとに取り込みます。<br>
	 * PG処理の際に使用
	 */
	public void XM_ImportTransaction(String[] aValue, int aCount, int aIndex, int aLast) {

		int		counter = 0;
		int 	index 	= aIndex;

		if(isEmpty()) return;

		if(index >= aValue.length) return;

		// 先頭ページに移動
		reset();

		// 移動したい先を調整
		while(counter < aCount) {

			// Skips aCount nodes from the first, and returns without importing if that walks past
			// the last node; with three nodes, aCount 2 starts at the third node and aCount 3
			// returns.
			nextLink();
			++counter;

			// 空の場合に戻す
			if(m_Current == null) return;
		}

		while(true) {

			if(m_Current == null) break;

			((XI_DataObject)m_Current.data).XM_Import(aValue[index]);

			// Importing stops after aValue[aLast], at the end of aValue or at the last node,
			// whichever comes first. With aCount 1, aIndex 4, aLast 5, three nodes and at least
			// six values, nodes two and three get aValue[4] and aValue[5].
			if(++index > aLast) break;
			if(index >= aValue.length) break;

			if(atEnd()) break;
			nextLink();
		}
	}

	/**
	 * レコードデータを転送単位ごとに取り込みます。<br>
	 * ＤＢ登録用のデータ
	 */
	public void XM_ImportFromDBTransaction(String[] aValue, int aCount, int aIndex, int aLast) {

		int		counter = 0;
		int 	index 	= aIndex;

		if(isEmpty()) return;

		if(index >= aValue.length) return;

		// 先頭ページに移動
		reset();

		// 移動したい先を調整
		while(counter < aCount) {

			nextLink();
			++counter;

			// 空の場合に戻す
			if(m_Current == null) return;
		}

		while(true) {

			if(m_Current == null) break;

			((XM_Data)m_Current.data).XM_ImportFromDB(aValue[index]);

			// Follows the same window rules as XM_ImportTransaction, but each node is cast to
			// XM_Data and reads its token with XM_ImportFromDB.
			if(++index > aLast) break;
			if(index >= aValue.length) break;

			if(atEnd()) break;
			nextLink();
		}
	}

	/**
	 * XM_Object を表す文字列を返します。
	 */
	public String XM_toString() {

		return XM_Export();
	}
}
