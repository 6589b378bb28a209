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
 * ＨＲＥＧ定義ファイルを作成する
 */
public class HREGRepositoryFileCreater {
	/**
	 * Null until setDataManager is called; createHREGFile and terminate depend on it being set.
	 */
	private WedgeDataManager dataManager = null;

/**
 * コンストラクタ
 * @param dbC ToolClientConf
 */
public HREGRepositoryFileCreater(final ToolClientConf dbC) {
	// do nothing
}

/**
 * setDataManager
 * @param manager 実行時のWedgeDataManager.
 * @throws Exception 何らかの例外が発生
 */
public void setDataManager(final WedgeDataManager manager) throws Exception {
	dataManager = manager;
}

/**
* ＨＲＥＧ定義ファイルを作成する
 * @param fname HTMLファイル名.
 * @param path 保存するパス.
 * @throws Exception 何らかの例外が発生
 * @return return 業務用エラー情報。
 */
public Vector createHREGFile(final String fname, final String path) throws Exception {
	// Collects {path+fname, "", "HREG", exception text} when the write fails. It is empty on
	// success.
	Vector result = new Vector();
	try {
		_createHREGFile(fname, path, result);
	} catch (Exception e) {
		throw e;
	}
	return result;
}
/**
 * 実際のHREG定義ファイルを作成する
 * @param fname String
 * @param path String
 * @param errVec Vector
 * @throws Exception 何らかのエラーが発生
*/
private void _createHREGFile(final String fname, final String path, final Vector errVec) throws Exception {
	OutputStreamWriter oWriter = null;
	BufferedWriter writer = null;
	WedgeRecord html = null;
	StringBuffer bf = new StringBuffer();
	bf.append("HTMLRegister\n");

	// HTML定義部
	html = dataManager.getObject("HTMLGATEWAY", "HTML");
	bf.append("record=HTML\n");
	// The HTML count comes first, followed by six lines per HTML record.
	bf.append(html.getSize() + "\n");
	for (int i = 0; i < html.getSize(); i++) {
		WedgeDataRecord rec = html.getObject(i);
		// 物理名
		bf.append(rec.getObject("HTML_PNAME").getValue() + "\n");
		// ソースファイル名
		bf.append(rec.getObject("SOURCE").getValue() + "\n");
		// 検索パス
		bf.append(rec.getObject("SEARCH_STRING").getValue() + "\n");
		// 条件
		bf.append(rec.getObject("CONDITION").getValue() + "\n");
		// mime_type
		bf.append(rec.getObject("MIME_TYPE").getValue() + "\n");
		// character_set
		bf.append(rec.getObject("CHARSET").getValue() + "\n");
	}

	try {
		// 文字列書き込み
		oWriter = new OutputStreamWriter(new FileOutputStream(path + fname), "UTF-8");
		writer = new BufferedWriter(oWriter);
		writer.write(bf.toString());
		// ファイルクローズ
		writer.flush();
		writer.close();

	} catch (Exception e) {
		// The failure is only recorded; the original exception is rethrown only if cleanup itself
		// throws.
		try {
			makeErrInfo(errVec, path + fname, "HREG", e.toString());
			// ファイルクローズ
			if (writer != null)
				writer.close();
		} catch (Exception e2) {
			e2.printStackTrace();
			throw e;
		}
	}

}

/**
 * 終了処理を行う。
 */
public void terminate() {
	dataManager.Terminate();
}

	/**
	 * @param errVec Vector
	 * @param tranname String
	 * @param defName String
	 * @param msg String
	 */
	private void makeErrInfo(final Vector errVec, final String tranname, final String defName, final String msg) {
		String[] errInfo = { tranname, "", defName, msg };
		errVec.add(errInfo);
}
}
