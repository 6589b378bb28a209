/*
 * Lets the user pick a master record in a list dialog and adds that record's detail rows to a
 * table panel. executeBefore reads the rule definition: the dialog name from "add", the target
 * record from "add-record", and paired from/to field names from its "href" children. execute opens
 * the dialog. On OK it stores the chosen ID as the only row of WORK_RECORD_H and runs
 * TRN_RULE_RECORD_D_SELECT. It then copies each WORK_RECORD_D row into a new panel row through the
 * field mapping and registers it with stdAddDataFormat. addAfter is called between rows but not
 * after the last, so three detail rows give two addAfter calls. terminate nulls every field,
 * including the default names, so execute is usable only before it.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;

/**
 * マスターから明細のデータを追加する
 * 
 *
 */
public class SetIORecordFromRecord extends AbstractTablePanelRule {

	/** ダイアログ名を持つ変数 */
	private String dialogName = null;

	// 詳細を取得するXML名と明細名
	private String recordHXml = "HTMLAMC_WORK";
	private String recordHName = "WORK_RECORD_H";
	private String recordDXml = "HTMLAMC_WORK";
	private String recordDName = "WORK_RECORD_D";
	// 詳細を取得するトランザクション
	private String getRecordDTran = "TRN_RULE_RECORD_D_SELECT";

	
	// 追加するレコード
	WedgeRecord ioRecord = null;
	// xml 中のfrom to の値のコレクション
	private String[] fromFieldNames = null;
	/**
	 * The two arrays are parallel: toFieldNames[i] receives the value of fromFieldNames[i]. Both
	 * are sized from the same href list, so their lengths match.
	 */
	private String[] toFieldNames = null;	

	
	public void terminate() {
		dialogName = null;
		recordHXml = null;
		recordHName = null;
		recordDXml = null;
		recordDName = null;
		getRecordDTran = null;
		
		ioRecord = null;
		fromFieldNames = null;
		toFieldNames = null;
	}

	public void executeBefore() {
		Element[] hrefs = null;
		String xmlName = null;
		String name = null;
		try {

			// ------------------------------------------------------------------------
			// ダイアログ名の取得
			// ------------------------------------------------------------------------
			dialogName = definition.getElement("add").getProperty("dialog_name");
			
			// ------------------------------------------------------------------------
			// 追加するレコードを取得
			// ------------------------------------------------------------------------
			Element elements = definition.getElement("add-record");
			xmlName = elements.getProperty("xml");
			name = elements.getProperty("name");
			ioRecord = pm.data.getObject(xmlName,name);
			
			// ------------------------------------------------------------------------
			// from to の属性を取得
			// ------------------------------------------------------------------------
			hrefs = elements.getChilds("href");
			// With no href children both arrays are empty, and rows are still added but nothing is
			// copied into them.
			fromFieldNames = new String[hrefs.length];
			toFieldNames = new String[hrefs.length];
			// 読み込む項目を取得
			for (int i = 0; i < hrefs.length; i++) {
				fromFieldNames[i] = hrefs[i].getProperty("from");
				toFieldNames[i] = hrefs[i].getProperty("to");
				// 解放
				hrefs[i] = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			hrefs = null;
			xmlName = null;
			name = null;
		}		
	}	
	
	public void execute() throws Exception {

		WedgeRecord recordH = null;
		WedgeRecord recordD = null;
		WedgeObjectIterator it = null;
		WedgeDataRecord ndr = null;
		
		try {
			// DataManager のセット
			pm.desktop.getControlDialog().setDataManager(pm.data);
			// --------------------------------------------------------------
			// ヘッダの取得
			// --------------------------------------------------------------
			recordH = pm.data.getObject(recordHXml,recordHName);
			// 詳細の取得
			recordD = pm.data.getObject(recordDXml,recordDName);
			// --------------------------------------------------------------
			// リストダイアログを開く
			// --------------------------------------------------------------
			it = pm.desktop.getControlDialog().ExecuteDialog(dialogName);
			
			// --------------------------------------------------------------
			// OK ボタンが押されていれば、読み込み
			// --------------------------------------------------------------
			if(it != null) {
				// 選ばれた時( ﾀﾞｲｱﾛｸﾞでOKが押された時)のみ
				recordH.clear();
				// The header is cleared first, so it ends with exactly one row, holding the chosen
				// ID. Only the first record the dialog returns is used, and the header is set
				// before the detail transaction runs.
				ndr = recordH.append();
				// 選ばれた値を取得
				String id = ((WedgeDataRecord)it.firstObject()).getObject("ID").getValue();
				// セット
				ndr.getObject("ID").setValue(id);
				// --------------------------------------------------------------
				// 詳細の取得
				// --------------------------------------------------------------
				if (!pm.executeTransaction(getRecordDTran).equals("1")){
					// Any result other than "1" stops the rule before any panel row is added. The
					// catch below passes this exception on to the caller.
					throw new Exception(getRecordDTran + "の失敗");
				}
				// --------------------------------------------------------------
				// 下位のエレメントの追加
				// --------------------------------------------------------------
				for (int i = 0; i < recordD.getSize(); i++) {
					// データのコピー
					WedgeDataRecord addRecord = copyWedgeDataRecord(tablePanel.addRow(), recordD.getObject(i),toFieldNames,fromFieldNames);
					// 続くiO tble　に追加
					tablePanel.pl.stdAddDataFormat(
						addRecord,
						tablePanel.parentRecord);
					// 最後以外は、追加
					if (i != recordD.getSize() - 1){
						// 続くテーブルに追加
						tablePanel.pl.addAfter();
					}
				}
			}	
		} catch (Exception ex) {
			// Rethrowing lets the caller see dialog and transaction failures, whereas
			// executeBefore only prints its own.
			throw ex;
		} finally {
			recordH = null;
			recordD = null;
			it = null;
			ndr = null;
		}
	}
	
	
	/**
	 * from の項目からto の項目へコピーする<br>
	 * 該当属性が無い場合は、なにもしない<br>
	 * @param target コピー先
	 * @param source コピー元
	 * @param targets コピー先属性の配列
	 * @param froms コピー元属性の配列
	 * @return target 項目値を変更したWedgeRecord
	 */
	private WedgeDataRecord copyWedgeDataRecord(WedgeDataRecord target,
			WedgeDataRecord source, String[] targets, String[] froms) {
		WedgeData from = null;
		// Returns null when either record or either name array is missing. Otherwise it copies
		// pair by pair and returns target.
		if (target == null || source == null) {
			return null;
		}
		if (targets == null || froms == null) {
			return null;
		}

		String v = "";
		
		if (targets != null) {
			for (int i = 0; i < targets.length; i++) {
				// A source field missing from the row is skipped. A named target field missing
				// from the new row throws a RuntimeException carrying message TCD0001 and the
				// field name. For example, with from A and to B, the value of source field A is
				// copied into target field B when both exist.
				from = source.getObject(froms[i]);
				if (from != null){
					if (target.getObject(targets[i]) == null) {
						throw new RuntimeException(WedgeMessage.getToolClientMessage("TCD0001") + " - " + targets[i]);
					}
					target.getObject(targets[i]).setValue(from.getValue());
				}
			}
			return target;
		}
		// ないとき　何もしない
		return target;
	}


}
