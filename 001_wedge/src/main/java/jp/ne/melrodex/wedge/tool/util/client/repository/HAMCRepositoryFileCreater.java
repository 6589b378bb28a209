/*
 * Serializes the HTMLGATEWAY definition held by the data manager into newline-separated text: a
 * header line, then ITEM, RULE and TRAN sections, each a count followed by one block of lines per
 * record. Rules and transactions refer to items by their zero-based position in the ITEM section,
 * and execution entries refer to rules and transactions the same way, so the sections must be
 * built in this order. The three sections form a shared prefix. One UTF-8 file is then written per
 * EXECUTION_H record, holding that prefix plus the execution entries that belong to it.
 * setDataManager must be called before createHAMCFile or terminate, because the constructor leaves
 * the manager unset.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
 * HAMC定義ファイルを作成する
 */
public class HAMCRepositoryFileCreater {
	/**
	 * Null until setDataManager runs, and every data lookup and terminate dereference it.
	 */
	private WedgeDataManager dataManager = null;

/**
 * コンストラクタ
 * @param dbC ToolClientConf
 */
public HAMCRepositoryFileCreater(final ToolClientConf dbC) {
	// do nothing
}

/**
 * setDataManager
 * @param manager WedgeDataManager
 */
public void setDataManager(final WedgeDataManager manager) {
	dataManager = manager;
}

/**
 * HAMC定義ファイルを作成する
 * @param fname HAMCファイル名.
 * @param path 保存するパス.
 * @throws Exception 何らかの例外が発生
 * @return return 業務用エラー情報。
 */
public Vector createHAMCFile(final String fname, final String path) throws Exception {
	// Collects one String[4] per file that failed to write, so an empty vector means each file was
	// written.
	Vector result = new Vector();
	try {
		_createHAMCFile(fname, path, result);
	} catch (Exception e) {
		// Validation failures arrive as RuntimeException and pass through unchanged. Callers
		// therefore see either a thrown exception or per-file errors in the returned vector.
		throw e;
	}
	return result;
}

/**
 * 実際のHAMC定義ファイルを作成する
 * @param fname String
 * @param path String
 * @param errVec Vector
 * @throws Exception 何らかのエラーが発生
*/
private void _createHAMCFile(final String fname, final String path, final Vector errVec) throws Exception {
	OutputStreamWriter oWriter = null;
	BufferedWriter writer = null;
	WedgeRecord item = null;
	WedgeRecord crule = null;
	WedgeRecord crule_in = null;
	WedgeRecord crule_out = null;
	WedgeRecord ctran = null;
	WedgeRecord ctran_in = null;
	WedgeRecord ctran_out = null;
	WedgeRecord exec_h = null;
	WedgeRecord exec_d = null;
	StringBuffer bf = new StringBuffer();
	// First line of every generated file. Each later value takes its own line.
	bf.append("HTMLGateway\n");

	// アイテム定義部
	item = dataManager.getObject("HTMLGATEWAY", "ITEM");
	bf.append("record=ITEM\n");
	// The count comes before the records so a reader knows how many item blocks follow. Each block
	// is 17 lines.
	bf.append(item.getSize() + "\n");

	// Item IDs in output order. A rule or transaction names an item by its index here; for
	// example, with IDs [A, B, C], a reference to C is written as 2.
	Vector itemWk = new Vector();
	for (int i = 0; i < item.getSize(); i++) {
		WedgeDataRecord rec = item.getObject(i);

		// アイテムID
		bf.append(rec.getObject("ID").getValue() + "\n");
		// 物理名
		bf.append(rec.getObject("PHYSICAL_NAME").getValue() + "\n");
		// 論理名
		bf.append(rec.getObject("LOGICAL_NAME").getValue() + "\n");
		// データタイプ
		bf.append(rec.getObject("DATA_TYPE").getValue() + "\n");
		// アイテムタイプ
		bf.append(rec.getObject("ITEM_TYPE").getValue() + "\n");
		// ＯＭＩＴ
		bf.append(rec.getObject("OMIT").getValue() + "\n");
		// イニュメレイト
		bf.append(rec.getObject("ENUM").getValue() + "\n");
		// 桁数
		bf.append(rec.getObject("LENGTH").getValue() + "\n");
		// MAXIMUM
		bf.append(rec.getObject("MAXIMUM").getValue() + "\n");
		// MINIMUM
		bf.append(rec.getObject("MINIMUM").getValue() + "\n");
		// 小数点位置
		bf.append(rec.getObject("SCALE").getValue() + "\n");
		// 固定数
		bf.append(rec.getObject("FIX").getValue() + "\n");
		// 初期値
		bf.append(rec.getObject("DEFAULT_VALUE").getValue() + "\n");
		// 初期値チェック
		bf.append(rec.getObject("DAFAULT_CHECK").getValue() + "\n");
		// データ型変換情報
		String key = rec.getObject("DMC_FORMAT_CLASS").getValue();
		// A non-empty DMC format class is used. Otherwise, including when the value is null, the
		// OMC class and parameter are written, so each item yields exactly two format lines.
		if (key != null && key.length() != 0) {
			bf.append(key + "\n");
			bf.append(rec.getObject("DMC_FORMAT_PARAM").getValue() + "\n");
		} else {
			bf.append(rec.getObject("OMC_FORMAT_CLASS").getValue() + "\n");
			bf.append(rec.getObject("OMC_FORMAT_PARAM").getValue() + "\n");
		}
		// フォーマットチェック
		bf.append(rec.getObject("CHECK_CLASS").getValue() + "\n");
		itemWk.add(rec.getObject("ID").getValue());
	}

	// ルール定義部
	crule = dataManager.getObject("HTMLGATEWAY", "CRULE");
	crule_in = dataManager.getObject("HTMLGATEWAY", "CRULE_IN_RECORD");
	crule_out = dataManager.getObject("HTMLGATEWAY", "CRULE_OUT_RECORD");
	bf.append("record=RULE\n");
	bf.append(crule.getSize() + "\n");
	// Rule IDs in output order, used later to turn an execution entry's CRULE_ID into an index.
	Vector ruleWk = new Vector();
	for (int i = 0; i < crule.getSize(); i++) {
		WedgeDataRecord rec = crule.getObject(i);
		ruleWk.add(rec.getObject("ID").getValue());

		// ルールID
		bf.append(rec.getObject("ID").getValue() + "\n");
		// 物理名
		bf.append(rec.getObject("PHYSICAL_NAME").getValue() + "\n");
		// 論理名
		bf.append(rec.getObject("LOGICAL_NAME").getValue() + "\n");
		// ベースクラス
		bf.append(rec.getObject("BASECLASS").getValue() + "\n");
		// パラメータ
		bf.append(rec.getObject("PARAM").getValue() + "\n");

		// 入力項目有り変数
		String ruleId = rec.getObject("ID").getValue();
		String ruleName = rec.getObject("PHYSICAL_NAME").getValue();
		StringBuffer inItems = new StringBuffer();
		int cnt = 0;
		// Scans every input-link record for this rule. cnt counts the matches and inItems gathers
		// their item indexes, which are written after the count.
		for (int j = 0; j < crule_in.getSize(); j++) {
			WedgeDataRecord in = crule_in.getObject(j);
			if (in.getObject("CRULE_ID").getValue().equals(ruleId)) {
				cnt++;
				for (int k = 0; k < itemWk.size(); k++) {
					if (in.getObject("ITEM_ID").getValue().equals((String) itemWk.get(k))) {
						inItems.append(k + "\n");
						break;
					} else if (k == itemWk.size() - 1) {
						throw new RuntimeException("HAMC Frame = "
							+ fname
							+ " RuleName = "
							+ ruleName
							+ " のルール入力レコードが不正です。");
					}
				}
			}
		}
		// 入力項目個数
		bf.append(cnt + "\n");
		// 入力項目群
		bf.append(inItems.toString());

		// 出力項目有り変数
		StringBuffer outItems = new StringBuffer();
		// Reset so the output count covers only the output links of this rule.
		cnt = 0;
		for (int j = 0; j < crule_out.getSize(); j++) {
			WedgeDataRecord out = crule_out.getObject(j);
			if (out.getObject("CRULE_ID").getValue().equals(ruleId)) {
				cnt++;
				for (int k = 0; k < itemWk.size(); k++) {
					if (out.getObject("ITEM_ID").getValue().equals((String) itemWk.get(k))) {
						outItems.append(k + "\n");
						break;
					} else if (k == itemWk.size() - 1) {
						throw new RuntimeException("HAMC Frame = "
							+ fname
							+ " RuleName = "
							+ ruleName
							+ " のルール出力レコードが不正です。");
					}
				}
			}
		}
		// 出力項目個数
		bf.append(cnt + "\n");
		// 出力項目群
		bf.append(outItems.toString());
	}

	// トランザクション定義部
	ctran = dataManager.getObject("HTMLGATEWAY", "CTRAN");
	ctran_in = dataManager.getObject("HTMLGATEWAY", "CTRAN_IN_RECORD");
	ctran_out = dataManager.getObject("HTMLGATEWAY", "CTRAN_OUT_RECORD");
	bf.append("record=TRAN\n");
	bf.append(ctran.getSize() + "\n");
	// Transaction IDs in output order, indexed like ruleWk for execution entries.
	Vector tranWk = new Vector();
	for (int i = 0; i < ctran.getSize(); i++) {
		WedgeDataRecord rec = ctran.getObject(i);
		tranWk.add(rec.getObject("ID").getValue());

		// トランザクションID
		bf.append(rec.getObject("ID").getValue() + "\n");
		// 物理名
		bf.append(rec.getObject("PHYSICAL_NAME").getValue() + "\n");
		// 論理名
		bf.append(rec.getObject("LOGICAL_NAME").getValue() + "\n");
		// サーバ名
		bf.append(rec.getObject("SERVERSUB_PNAME").getValue() + "\n");
		// トランザクション名
		bf.append(rec.getObject("STRAN_PNAME").getValue() + "\n");
		// リビジョン
		bf.append(rec.getObject("SERVERSUB_REVISION").getValue() + "\n");
		// 初期値チェック
		bf.append(rec.getObject("DEFAULT_CHECK").getValue() + "\n");

		// 入力項目有り変数
		String tranId = rec.getObject("ID").getValue();
		String tranName = rec.getObject("PHYSICAL_NAME").getValue();
		StringBuffer inItems = new StringBuffer();
		int cnt = 0;
		// Same item-index lookup as for rules, keyed on CTRAN_ID instead of CRULE_ID.
		for (int j = 0; j < ctran_in.getSize(); j++) {
			WedgeDataRecord in = ctran_in.getObject(j);
			if (in.getObject("CTRAN_ID").getValue().equals(tranId)) {
				cnt++;
				for (int k = 0; k < itemWk.size(); k++) {
					if (in.getObject("ITEM_ID").getValue().equals((String) itemWk.get(k))) {
						inItems.append(k + "\n");
						break;
					} else if (k == itemWk.size() - 1) {
						throw new RuntimeException("HAMC Frame = "
							+ fname
							+ " TranName = "
							+ tranName
							+ " のトランザクション入力レコードが不正です。");
					}
				}
			}
		}
		// 入力項目個数
		bf.append(cnt + "\n");
		// 入力項目群
		bf.append(inItems.toString());

		// 出力項目有り変数
		StringBuffer outItems = new StringBuffer();
		cnt = 0;
		for (int j = 0; j < ctran_out.getSize(); j++) {
			WedgeDataRecord out = ctran_out.getObject(j);
			if (out.getObject("CTRAN_ID").getValue().equals(tranId)) {
				cnt++;
				for (int k = 0; k < itemWk.size(); k++) {
					if (out.getObject("ITEM_ID").getValue().equals((String) itemWk.get(k))) {
						outItems.append(k + "\n");
						break;
					} else if (k == itemWk.size() - 1) {
						throw new RuntimeException("HAMC Frame = "
							+ fname
							+ " TranName = "
							+ tranName
							+ " のトランザクション出力レコードが不正です。");
					}
				}
			}
		}
		// 出力項目個数
		bf.append(cnt + "\n");
		// 出力項目群
		bf.append(outItems.toString());
	}

	// 実行リスト制御定義部
	exec_h = dataManager.getObject("HTMLGATEWAY", "EXECUTION_H");
	exec_d = dataManager.getObject("HTMLGATEWAY", "EXECUTION_D");
	bf.append("record=EXECUTION\n");
	// With no execution header there would be no file to write, so the build is rejected here.
	if (exec_h.getSize() == 0) {
		throw new RteWarning(XmlCreater.getMessage("ERE0010"));
	}
	for (int i = 0; i < exec_h.getSize(); i++) {
		WedgeDataRecord rec = exec_h.getObject(i);
		// 物理名からファイル名を作る
		String fName = rec.getObject("PHYSICAL_NAME").getValue();
		String hid = rec.getObject("ID").getValue();
		// The path is concatenated directly, so it needs a trailing separator. For example, path
		// "/out/", fname "F1" and physical name "E1" give /out/F1@E1.
		String fileName = path + fname + "@" + fName;

		// Both name parts must pass the file-name check before anything is written for this
		// header.
		if (!SAMCCreater.isValidFileName(fname)) {
			throw new RuntimeException(XmlCreater.getMessage("ERE0004") + "[" + fname + "]");
		}

		if (!SAMCCreater.isValidFileName(fName)) {
			throw new RuntimeException(XmlCreater.getMessage("ERE0004") + "[" + fName + "]");
		}

		// HIDから実行リスト制御定義取得
		StringBuffer bfExec = new StringBuffer();
		int cnt = 0;
		for (int j = 0; j < exec_d.getSize(); j++) {
			// Only detail records whose HID matches this header's ID go into its file.
			if (exec_d.getObject(j).getObject("HID").getValue().equals(hid)) {
				WedgeDataRecord recExec = exec_d.getObject(j);
				// ルールID
				String cruleId = recExec.getObject("CRULE_ID").getValue();
				// An empty rule ID writes a blank line in place of an index, which keeps each
				// entry at six lines.
				if (cruleId.length() != 0) {
					for (int k = 0; k < ruleWk.size(); k++) {
						if (cruleId.equals(ruleWk.get(k))) {
							bfExec.append(k + "\n");
							break;
						} else if (k == ruleWk.size() - 1) {
							throw new RuntimeException(
								"HAMC Frame = " + fname + " ExecutionName = " + fName + " の実行リストが不正です。");
						}
					}
				} else {
					bfExec.append("\n");
				}
				// トランザクションID
				String ctranId = recExec.getObject("CTRAN_ID").getValue();
				if (ctranId.length() != 0) {
					for (int k = 0; k < tranWk.size(); k++) {
						if (ctranId.equals(tranWk.get(k))) {
							bfExec.append(k + "\n");
							break;
						} else if (k == tranWk.size() - 1) {
							throw new RuntimeException(
								"HAMC Frame = " + fname + " ExecutionName = " + fName + " の実行リストが不正です。");
						}
					}
				} else {
					bfExec.append("\n");
				}
				// HTML名
				bfExec.append(recExec.getObject("HTML_NAME").getValue() + "\n");
				// USER_ERROR
				bfExec.append(recExec.getObject("USER_ERROR").getValue() + "\n");
				// ERROR_HTML_NAME
				bfExec.append(recExec.getObject("ERROR_HTML_NAME").getValue() + "\n");
				// ENABLE
				bfExec.append(recExec.getObject("ENABLE").getValue() + "\n");
				cnt++;
			}
		}
		// Copies the shared prefix so each header's file gets its own execution section without
		// altering bf for the next header.
		StringBuffer cbf = new StringBuffer(bf.toString());
		// 実行リスト制御定義個数
		cbf.append(cnt + "\n");
		// 実行リスト制御定義群
		cbf.append(bfExec.toString());

		try {
			// 文字列書き込み
			oWriter = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
			writer = new BufferedWriter(oWriter);
			writer.write(cbf.toString());
			// ファイルクローズ
			writer.flush();
			writer.close();
		} catch (Exception e) {
			// A write failure is recorded in errVec and the loop moves on to the next header. The
			// original exception is rethrown only if recording or closing also fails.
			try {
				makeErrInfo(errVec, fname + "@" + fName, "HAMC", e.toString());
				// ファイルクローズ
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				throw e;
			}
		}
	}
	itemWk.clear();
	ruleWk.clear();
	tranWk.clear();
}

/**
 * 終了処理を行う。
 */
public void terminate() {
	// Ends the manager given to setDataManager, so that call must have happened first.
	dataManager.Terminate();
}

/**
 * makeErrInfo
 * @param errVec Vector
 * @param tranname String
 * @param defName String
 * @param msg String
 */
private void makeErrInfo(final Vector errVec, final String tranname, final String defName, final String msg) {
	// Each entry holds the name, a blank slot, the definition type ("HAMC") and the exception
	// text.
	String[] errInfo = { tranname, "", defName, msg };
	errVec.add(errInfo);
}
}
