/*
 * Holds one server's transactions in a single object list, added through setDefDocument and looked
 * up by name through getDefDocument.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList;

/**
 * WEDGEサーバー定義(サーバートラン定義ファイル1つ分)。<br>
 * 名前は定義ファイル名(wedgedef/xml/servertran の name)で、トランザクションを名前で持つ。
 */
public class WedgeParsedServer implements WedgeIObject {

	/** サーバー名 */
	protected String m_Name;
	/** トランザクション一覧 */
	protected WedgeObjectIterator m_DefDocument;

	public WedgeParsedServer(String name) {
		m_Name = name;
		m_DefDocument = new WedgeObjectList().getIterator();
	}

	public String getWedgeClassName() {
		return "WedgeParsedServer";
	}

	public void setName(String name) {
		m_Name = name;
	}

	public String getName() {
		return m_Name;
	}

	/** トランザクションの追加 */
	public void setDefDocument(WedgeParsedServerTran tran) {
		// Inserts at the iterator's current position; unlike WedgeParsedServerTran.addDefDocument
		// it does not call resetEnd first.
		m_DefDocument.insertAfter(tran);
	}

	/** 名前でトランザクションを取得 */
	public WedgeParsedServerTran getDefDocument(String tranName) {
		// Casts the object found under tranName; setDefDocument accepts only
		// WedgeParsedServerTran.
		return (WedgeParsedServerTran)m_DefDocument.getObject(tranName);
	}
}
