/*
 * Selects rows to update from the parent's records: only records whose ID field parses to zero or
 * a positive integer are copied to m_OutputRecord, and empty or negative IDs are skipped. Unlike
 * the insert rule, it returns "1" even when nothing is selected.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * 種別⇒（－１～－の自動採番）の物は単純に除外する
 * 履歴⇒単純に除外する。
 * その他⇒更新データだけを選択する
 */
public class WedgeUpdateDetailTransfer extends WedgeServerRule {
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
			// As in the insert rule, the record held when atEnd turns true is handled after the
			// loop.
			if (m_InputRecord.atEnd() ) break;

			value = record.getObject("ID").getValue();
			if ( value.equals("") ) {
				// 履歴
				record = m_InputRecord.nextObject();
				continue;
			}
			// Example: IDs "-2", "" and "15" leave only the "15" record in the output.
			if ( Integer.valueOf(value).intValue() < 0 ) {
				// 入力
				record = m_InputRecord.nextObject();
				continue;
			} else {
				// 更新
				m_OutputRecord.addObject(record);
			}
			record = m_InputRecord.nextObject();
		}
		
		value = record.getObject("ID").getValue();
		if ( value.equals("") ) {
			// 履歴
			return "1";
		}
		if ( Integer.valueOf(value).intValue() < 0 ) {
			// 入力
			return "1";
		} else {
			// 更新
			m_OutputRecord.addObject(record);
		}

		return "1";
		
	}
}
