/*
 * Selects rows to insert from the parent's records: a record whose ID field is empty or a negative
 * integer is copied to m_OutputRecord, and other IDs are dropped. setInputRecord and
 * setOutputRecord from the base class must be called first. executeRule clears the output before
 * filling it and returns "5" when nothing was selected.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * 種別⇒（－１～－の自動採番）の物を挿入行にセットする
 * 履歴⇒挿入行にセットする。
 * その他⇒無視する。
 */
public class WedgeInsertDetailTransfer extends WedgeServerRule {
	/**
	 * 初期化
	 */
	public void Initialize(WedgeApServerLogFile log, String name) {
		//　基本初期化
		super.Initialize(log,name);
	}
	
	/**
	 * ファイナライズ
	 */
	public void Terminate() {
		super.Terminate();
	}
	
	/**
	 * ルール実行
	 * @return	2 入力／出力レコード無し
	 *          1 処理継続
	 *          5 挿入データ無し
	 */
    public String executeRule()
	   {
		String value;
		
		// ルールが正しく呼ばれたか？
		if ( m_InputRecord == null ) {
			return "2";
		}
		// 前件あるか
		if ( m_InputRecord.getSize() == 0 ) {
			// This returns before the clear below, so an empty input leaves the output as it was.
			return "1";
		}
		// 親の出力データはあるか
		if ( m_OutputRecord == null ) {
            return "2";
        }
		if(m_OutputRecord.getSize() == 0 ) {
			;  // 入力が行われることもある
		}
		// 出力をクリア
		m_OutputRecord.clear();
		
		WedgeServerDataRecord record = m_InputRecord.firstObject();
		for(;;){
			// The record in hand when atEnd turns true is classified by the code after the loop.
			if (m_InputRecord.atEnd() ) break;

			value = record.getObject("ID").getValue();
			if ( value.equals("") ) {
				// 履歴
				m_OutputRecord.addObject(record);
				record = m_InputRecord.nextObject();
				continue;
			}
			// A non-numeric ID makes Integer.valueOf throw NumberFormatException out of
			// executeRule.
			if ( Integer.valueOf(value).intValue() < 0 ) {
				// 入力
				m_OutputRecord.addObject(record);
			} else {
				// その他は無視
			}
			record = m_InputRecord.nextObject();
		}
		
		value = record.getObject("ID").getValue();
		if ( value.equals("") ) {
			// 履歴
			m_OutputRecord.addObject(record);
			return "1";
		}
		if ( Integer.valueOf(value).intValue() < 0 ) {
			// 入力
			m_OutputRecord.addObject(record);
		} else {
			// その他は無視
		}

		//　挿入データが無いときは、終了
		if ( m_OutputRecord.getSize() > 0 )	{
			return "1";
		}else {
			// IDs "3" and "7" select nothing and give "5"; IDs "", "-1" and "12" keep the first
			// two records and give "1".
			return "5";
		}
		
	}
}
