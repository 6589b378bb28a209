/*
 * Parses a DB-server reply exactly as WedgeParserOfDBData does, then gives the output record the
 * reply's record name so it can replace the transaction record of that name.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;
import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeParserOfDBData;

/**
 * DBサーバーからの応答(db_data)の解析。<br>
 * DBサーバー側のWedgeParserOfDBDataと同じ解析をし、出力レコードには応答のレコード名を付ける
 * (トランザクションの同名レコードと置き換えるため)。
 */
public class WedgeParserFromDBData extends WedgeParserOfDBData {

	public WedgeParserFromDBData(WedgeApServerLogFile logFile) {
		super();
	}

	public void RecordAttribute(String attrName, String attrValue) {
		super.RecordAttribute(attrName, attrValue);
		// Only the output record takes the name attribute; other records keep what the parent
		// parser set.
		if (attrName.equals("name") && m_currentRecord == m_OutputRecord) {
			m_currentRecord.setName(attrValue);
		}
	}
}
