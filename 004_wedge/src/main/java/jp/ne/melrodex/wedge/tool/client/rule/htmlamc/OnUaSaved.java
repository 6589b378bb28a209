/*
 * Propagates a changed identifier through the HTML_UA data after a save. The new ID is read from
 * the first TRAN_ID record and the old one from the first frame record. The first tree entry whose
 * ID equals the old value, the selected-item record and the frame record then all receive the new
 * ID. The tree's first record is checked on its own, and the rest are walked with atEnd and
 * nextObject. Exceptions are printed rather than rethrown, so a failure can stop the update
 * partway.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class OnUaSaved extends AbstractClientRule {


	public void execute() throws Exception {

		WedgeRecord recordUATree = null;
		WedgeRecord recordFrameUA = null;
		WedgeRecord recordTranUA = null;
		WedgeRecord recordSelectedUA = null;
		
		try {

			// ----------------------------------------------------------------------
			// 変数定義
			// ----------------------------------------------------------------------
			recordUATree = pm.data.getObject("HTML_UA_TREE", "HTML_UA");
			recordFrameUA = pm.data.getObject("HTML_UA", "HTML_UA");
			recordTranUA = pm.data.getObject("HTML_UA", "TRAN_ID");
			recordSelectedUA = pm.data.getObject("HTML_UA_TREE", "SELECT_ID");
			// ----------------------------------------------------------------------
			// トランザクションＩＤ変更
			// ----------------------------------------------------------------------
			String newId = recordTranUA.firstObject().getObject("ID").getValue();
			// The frame still holds the old ID here. It is overwritten last, after the tree search
			// has used it for matching.
			String oldId = recordFrameUA.firstObject().getObject("ID").getValue();
			
			log("oldId = \"" + oldId + "\" newId = \"" + newId + "\"");
			
			// ツリーでルートにあるなら、とりあえず修正
			WedgeDataRecord rec = recordUATree.firstObject();
			if (rec.getObject("ID").getValue().equals(oldId)) {
				rec.getObject("ID").setValue(newId);
			} else {
				// 違うなら、最後まで検索する。
				for (; ;) {
					if (recordUATree.atEnd()){
						break;
					}
					// The loop exits once atEnd reports true, and it breaks after the first match.
					// Later tree entries that also hold the old ID keep it.
					rec = recordUATree.nextObject();
					if (rec.getObject("ID").getValue().equals(oldId)) {
						rec.getObject("ID").setValue(newId);
						break;
					}
				}
			}
			
			recordSelectedUA.firstObject().getObject("ID").setValue(newId);
			recordFrameUA.firstObject().getObject("ID").setValue(newId);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			recordUATree = null;
			recordFrameUA = null;
			recordTranUA = null;
			recordSelectedUA = null;
		}
	}

	public void setObject(Object[] objects) {
	}

	/**
	 * Returns TRUE only when action status is 0; any other status gives FALSE.
	 */
	public Object[] getObject() {
		Object[] result = new Object[1];
		if (action.getStatus() == 0)
			result[0] = Boolean.TRUE;
		else
			result[0] = Boolean.FALSE;
		return result;
	}

}
