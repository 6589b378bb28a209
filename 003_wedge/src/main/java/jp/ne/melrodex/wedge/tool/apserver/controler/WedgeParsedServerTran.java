/*
 * Holds one transaction definition: three separate object lists for input, output and working
 * records, plus the dlcp list. All four are created empty in the constructor, and the getters
 * return them live so callers fill them in place.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList;

/**
 * WEDGEサーバートランザクション定義。<br>
 * traninput/tranoutput/working のレコード定義と、実行順のdlcp一覧を持つ。
 */
public class WedgeParsedServerTran implements WedgeIObject {

	protected String m_Name;
	protected WedgeObjectIterator m_InputRecord;
	protected WedgeObjectIterator m_OutputRecord;
	protected WedgeObjectIterator m_WorkingRecord;
	/** dlcp一覧 */
	protected WedgeObjectIterator m_DefDocument;

	public WedgeParsedServerTran() {
		// The default name equals the class name until setName is called.
		m_Name = "WedgeParsedServerTran";
		m_InputRecord = new WedgeObjectList().getIterator();
		m_OutputRecord = new WedgeObjectList().getIterator();
		m_WorkingRecord = new WedgeObjectList().getIterator();
		m_DefDocument = new WedgeObjectList().getIterator();
	}

	public String getWedgeClassName() {
		return "WedgeParsedServerTran";
	}

	public void setName(String name) {
		m_Name = name;
	}

	public String getName() {
		return m_Name;
	}

	public WedgeObjectIterator getInputRecord() {
		return m_InputRecord;
	}

	public WedgeObjectIterator getOutputRecord() {
		return m_OutputRecord;
	}

	public WedgeObjectIterator getWorkingRecord() {
		return m_WorkingRecord;
	}

	/** dlcpを末尾に追加 */
	public void addDefDocument(WedgeParsedDlcp dlcp) {
		// Moving to the end first puts each dlcp after the previous one, so the list keeps the
		// order of the calls.
		m_DefDocument.resetEnd();
		m_DefDocument.insertAfter(dlcp);
	}

	public WedgeObjectIterator getDefDocument() {
		return m_DefDocument;
	}
}
