/*
 * Exports the HTML register definition. exportZip loads the HTMLGATEWAY data for one name through
 * the inherited initialize, getWedgeRecordData and terminate calls, then hands it to
 * HREGRepositoryFileCreater, which writes it under the given path. JAR export is not offered and
 * always throws. The other methods return fixed names of WDG files, transactions, XML documents,
 * records and fields, in a plain set and a getList-prefixed set.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.util.enginerepository.EngineRepositoryConf;

/**
 * ＨＲＥＧ定義を作成する。
 */
public class HREGCreater extends AbstractGetAllList {
/**
 * JARファイルにＨＲＥＧ定義を作成する。
 * @param fname ファイル名.
 * @param path 保存するパス.
 * @param program プログラムＩＤ.
 * @param library ライブラリＩＤ.
 * @param jarO JARファイルアウトプットストリーム
 * @throws Exception 何らかの例外が発生
 */
protected static void exportJar(
	final String fname,
	final String path,
	final String program,
	final String library,
	final JarOutputStream jarO)
	throws Exception {
	// Always throws, whatever the arguments.
	throw new UnsupportedOperationException("HREGはJar出力ができません");
}

/**
 * ＨＴＭＬ定義を作成する。
 * @param fname ＨＴＭＬファイル名.
 * @param program プログラムＩＤ.
 * @param path 保存するパス.
 * @param library ライブラリＩＤ.
 * @param rConf EngineRepositoryConf
 * @throws Exception 何らかの例外が発生
 */
protected static void exportZip(
	final String fname,
	final String program,
	final String path,
	final String library,
	final EngineRepositoryConf rConf)
	throws Exception {

	// The name becomes the output file name, so it is checked before any data is loaded.
	if (!WedgeLibrary.isValidFileName(fname)) {
		throw new RuntimeException(XmlCreater.getMessage("ERE0004"));
	}

	// ファイルクリエイター
	HREGRepositoryFileCreater fileW = new HREGRepositoryFileCreater(rConf);
	HREGCreater f = new HREGCreater();
	f.initialize(rConf);
	// The load happens between initialize and terminate. The returned manager is then used below
	// and is ended through fileW.terminate.
	WedgeDataManager data = f.getWedgeRecordData(fname);
	f.terminate();
	WedgeRecord htmlRec = null;
	// HTMLGATEWAYトランザクションのHTMLレコード
	htmlRec = data.getObject("HTMLGATEWAY", "HTML");
	// A missing or empty HTML record raises ERE0009 with the name, so no empty register file is
	// written.
	if (htmlRec == null || htmlRec.getSize() == 0) {
		htmlRec = null;
		throw new RuntimeException(XmlCreater.getMessage("ERE0009", new Object[] { fname }));
	} else {
		fileW.setDataManager(data);
		// HREG定義ファイル作成
		java.util.Vector<?> errors = fileW.createHREGFile(fname, path);
		fileW.terminate();
		fileW = null;
		// Write failures come back as String[] entries rather than exceptions. Any such entry is
		// turned into a RuntimeException here so the export still fails.
		if (errors != null && !errors.isEmpty()) {
			throw new RuntimeException(errors.toString());
		}
	}
}

/**
 *
 * @return String[]
 */
public String[] getClientWdgNames() {
	// With the next methods, names the single-definition lookup: these WDG files, transaction
	// SELECT_HTML, and the HTML_PNAME field of the HTML record in HTMLGATEWAY.
	return new String[] { "HTMLGATEWAY.WDG", "WEDGE_XM_PROGRAM.WDG" };
}

/**
 *
 * @return String[]
 */
public String[] getTransactionWdgNames() {
	return new String[] { "HTMLGATEWAY.WDG" };
}

public String getTransactionName() {
	return "SELECT_HTML";
}

public String getXmlName() {
	return "HTMLGATEWAY";
}

public String getRecordName() {
	return "HTML";
}

public String getFieldName() {
	return "HTML_PNAME";
}

/**
 * getArgXmlName
 * @return String
 */
public String getArgXmlName() {
	// Argument-side names: the PROGRAM_NAME record and field of WEDGE_XM_PROGRAM.
	return "WEDGE_XM_PROGRAM";
}

/**
 * getArgRecordName
 * @return String
 */
public String getArgRecordName() {
	return "PROGRAM_NAME";
}

/**
 * getArgFieldName
 * @return String
 */
public String getArgFieldName() {
	return "PROGRAM_NAME";
}

/**
 *
 * @return String[]
 */
public String[] getListClientWdgNames() {
	// The getList methods name the listing source: HTML_TREE's CS_HTML_H records, keyed by
	// PHYSICAL_NAME, through transaction START.
	return new String[] { "HTML.WDG", "HTML_TREE.WDG" };
}

/**
 *
 * @return String[]
 */
public String[] getListTransactionWdgNames() {
	return new String[] { "HTML_TRAN.WDG" };
}

/**
 *
 * @return String
 */
public String getListTransactionName() {
	return "START";
}

public String getListXmlName() {
	return "HTML_TREE";
}

public String getListRecordName() {
	return "CS_HTML_H";
}

public String getListFieldName() {
	return "PHYSICAL_NAME";
}
}
