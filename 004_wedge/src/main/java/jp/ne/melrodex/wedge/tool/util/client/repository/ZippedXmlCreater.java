/*
 * Exports repository objects selected by a manager code as zip files into a directory, and
 * collects failures in an error list that lives as long as the object. export first runs the
 * creator's list transaction to collect ids, then re-registers the per-item transaction and
 * dispatches on the manager code to one of several loops. Each loop filters ids against the packed
 * exec string and runs a transaction per id. It then either zips the exported XML as UTF-8 through
 * exportFile or hands the data to a manager-specific file creator. Names that fail
 * WedgeLibrary.isValidFileName are not written; they add an ERE0004 entry to errList, which
 * callers read through getErrList.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.run.client.repository.AbstractTransaction;
import jp.ne.melrodex.wedge.run.client.repository.DesktopTransaction;
import jp.ne.melrodex.wedge.run.client.repository.FrameTransaction;
import jp.ne.melrodex.wedge.run.server.engine.XM_ServerEngine3;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

public class ZippedXmlCreater extends XmlCreater {

	/**
	 * 保存ディレクトリ
	 */
	protected String directory = null;

	/**
	 * エラーリスト :[0]対象名,[1]コメント,[2]マネージャ,[3]エラーメッセージ
	 */
	private Vector errList = null;

	private String[] colList = null;


	/**
	 * コンストラクター
	 */
	public ZippedXmlCreater(ToolClientConf config,Desktop desktop) throws Exception{
		this.config = config;
		super.initialize(desktop);
		directory = directory;
		this.desktop = desktop;
		// errList is never cleared in this class, so errors from successive export calls on one
		// instance accumulate.
		errList = new Vector();
	}


	/**
	 * エクスポート処理
	 */
	public void export(String manager, String[] execList, String dir) throws Exception {
		WedgeRecord parameter = null;

		String[] listname;

		WedgeRecord record = null;
		WedgeRecord list  = null;

		String exec = "";

		String[] row;

		// The creator supplies every transaction, XML, record and field name used below, so all
		// manager-specific naming comes from it.
		XmlCreaterInterface xmlCreater = getCreater(manager);

		if (execList != null && execList.length > 0) {
			// execListが指定されていたら
			for (int i = 0; i < execList.length; i++) {
				// Each id is wrapped as _id_ and concatenated, e.g. {"A1","B2"} becomes
				// "_A1__B2_". A later indexOf("_"+id+"_") then matches an id with its delimiters,
				// so "A1" is not found inside "_A10_".
				exec += "_" + execList[i] + "_";
			}
		} else {
			// A null exec means no filter: every listed id is exported.
			exec = null;
		}

		//listトランザクション実行
		listname = xmlCreater.getListClientWdgNames();
		if (listname != null && listname.length > 0) {
			for (int i = 0; i < listname.length; i++) {
				addClientWdg(listname[i]);
			}
		}

		listname = xmlCreater.getListTransactionWdgNames();
		if (listname != null && listname.length > 0) {
			for (int i = 0; i < listname.length; i++) {
				addTransactionWdg(listname[i]);
			}
		}
		// execute returns a status string; any value other than "1" records ERE0006 and aborts the
		// whole export.
		if(!execute(xmlCreater.getListTransactionName()).equals("1")){
			makeErrInfo("","","ERE0006");
			throw new RuntimeException(WedgeMessage.getEngineRepositoryMessage("ERE0006"));
		}

		list = dataManager.getObject(xmlCreater.getListXmlName(), xmlCreater.getListRecordName());
		// A missing list record aborts with a RuntimeException that names the XML and record.
		if (list == null) {
			throw new RuntimeException("WedgeRecord " + xmlCreater.getListXmlName() + ":" + xmlCreater.getListRecordName() + " is not found.");
		}

		//export文書生成のトランザクション準備
		super.initialize(desktop);

		// After the reset, the per-item transaction is registered in the same
		// client-then-transaction order as the list step.
		listname = xmlCreater.getClientWdgNames();
		if (listname != null && listname.length > 0) {
			for (int i = 0; i < listname.length; i++) {
				addClientWdg(listname[i]);
			}
		}

		listname = xmlCreater.getTransactionWdgNames();
		if (listname != null && listname.length > 0) {
			for (int i = 0; i < listname.length; i++) {
				addTransactionWdg(listname[i]);
			}
		}

		//Program IDの配列
		row = new String[list.getSize()];
		for(int i = 0; i < row.length; i++) {
			// Walks the list cursor, using firstObject for index 0 and nextObject after it, so
			// three records give three ids in record order.
			row[i] = (i == 0 ? list.firstObject() : list.nextObject()).getObject(xmlCreater.getListFieldName()).getValue();
		}

		// An empty list with no filter records ERE0003 but does not stop; the dispatched loop then
		// runs zero times.
		if (exec == null && row != null && row.length==0) {
			// execListが指定されていなくて、かつプログラムの数が0だったら
			makeErrInfo("", manager, "ERE0003");
		}

		// One argument record is shared by every per-item call; each loop clears it and appends a
		// single row holding the current id.
		parameter = dataManager.getObject(xmlCreater.getArgXmlName(), xmlCreater.getArgRecordName());

		//マネージャ別にメソッドをコール
		if (manager.equals("SAMC")) {
			samcExport(exec,dir, row, parameter, record, xmlCreater);
		} else if (manager.equals("HAMC")) {
			hamcExport(exec,dir, row, parameter, record, xmlCreater);
		} else if (manager.equals("HREG")) {
			hregExport(exec,dir, row, parameter, record, xmlCreater);
		} else if (manager.equals("CAMC")) {
			camcExport(exec,dir, row, manager);
		} else if (manager.equals("PMC_USER")) {
			zippedExport4PmcUser(exec,dir, row, parameter, record, xmlCreater);
		} else if (manager.equals("PMC_DESKTOP")) {
			zippedExport4PmcDesktop(exec,dir, row, manager);
		} else {
			// Any other manager code takes the generic path, which names each zip from a field of
			// the transaction result.
			zippedExport(exec,dir, row, parameter, record, xmlCreater);
		}

	}

	/**
	 * zipファイル単位でのエクスポート処理
	 */
	protected void zippedExport(String exec,String dir, String[] row, WedgeRecord parameter, WedgeRecord list, XmlCreaterInterface xmlCreater) throws Exception {

		String name = null;
		for (int i = 0; i < row.length; i++) {
			// When a filter was given, only ids whose delimited form occurs in exec are exported.
			if (exec == null || (exec != null && exec.indexOf("_" + row[i] + "_") != -1)) {
				parameter.clear();
				parameter.append().getObject(xmlCreater.getArgFieldName()).setValue(row[i]);
				execute(xmlCreater.getTransactionName());

				// The zip name comes from the first result row, not from the id, so two ids whose
				// results share a name write the same file.
				name = dataManager.getObject(xmlCreater.getXmlName(), xmlCreater.getRecordName()).firstObject().getObject(xmlCreater.getFieldName()).getValue();
				if(WedgeLibrary.isValidFileName(name)){
					// dir is concatenated as is, so it must end with a separator; dir "out/" and
					// name "P1" give "out/P1.zip".
					exportFile(dataManager.Export(xmlCreater.getXmlName()), dir + name + ".zip");
				}else{
					makeErrInfo(name,"","ERE0004");
				}

			}
		}

	}

	/**
	 * zipファイル単位でのエクスポート処理 キャンバスオブジェクトの単体出力処理
	 */
	protected void camcExport(String exec,String dir, String[] row, String manager) throws Exception {

		String name = null;
		// One transaction object is reused for every id; only the frame name and login id change
		// per iteration.
		FrameTransaction camcTran =
			new FrameTransaction(manager, config.getRepositoryServletPath(), "net",false);


		for (int i = 0; i < row.length; i++) {
			if (exec == null || (exec != null && exec.indexOf("_" + row[i] + "_") != -1)) {
				// Here the id itself names the zip, so it is validated before any transaction
				// runs.
				if(WedgeLibrary.isValidFileName(row[i])){
					camcTran.setFrameName(row[i]);
					//loginデータのセット
					camcTran.setLoginId(getLoginId());;
					camcTran.executeTransaction();

					Element element = camcTran.getElement();
					exportFile(XmlCreater.getString(element), dir + row[i] + ".zip");
					// The element is terminated only after its string form has been written.
					element.terminate();
					element = null;
				}else{
					makeErrInfo(row[i],"CAMC","ERE0004");
				}
			}
		}
		camcTran = null;
	}

	/**
	 * zipファイル単位でのエクスポート処理 デスクトップの単体出力処理
	 */
	protected void zippedExport4PmcDesktop(String exec,String dir, String[] row, String manager) throws Exception {

		String name = null;
		// Works like camcExport, except that no login id is set on the transaction.
		DesktopTransaction tran =
			new DesktopTransaction(manager, config.getRepositoryServletPath(), "net", false);

		for (int i = 0; i < row.length; i++) {
			if (exec == null || (exec != null && exec.indexOf("_" + row[i] + "_") != -1)) {
				if (WedgeLibrary.isValidFileName(row[i])) {
					tran.setDesktopName(row[i]);
					tran.executeTransaction();

					Element element = tran.getElement();
					exportFile(XmlCreater.getString(element), dir + row[i] + ".zip");
					element.terminate();
					element = null;
				} else {
					makeErrInfo(row[i], "PMC_DESKTOP", "ERE0004");
				}
			}
		}
		tran = null;
	}

	/**
	 * zipファイル単位でのエクスポート処理
	 */
	protected void zippedExport4PmcUser(String exec,String dir, String[] row, WedgeRecord parameter, WedgeRecord list, XmlCreaterInterface xmlCreater) throws Exception {

		String name = null;
		WedgeRecord result = null;
		WedgeDataRecord record = null;

		for (int i = 0; i < row.length; i++) {
			if (exec == null || (exec != null && exec.indexOf("_" + row[i] + "_") != -1)) {
				parameter.clear();
				parameter.append().getObject(xmlCreater.getArgFieldName()).setValue(row[i]);
				execute(xmlCreater.getTransactionName());
				result = dataManager.getObject(xmlCreater.getXmlName(), xmlCreater.getRecordName());
				//loginIDのパスワードデータを変換する
				record = dataManager.getObject("WEDGE_XM_LOGIN2","CS_LOGIN_ID").firstObject();
				record.getObject("PASSWORD").setValue(WedgeLibrary.getPassword(record.getObject("PASSWORD").getValue()));
				record = null;

				name = result.firstObject().getObject(xmlCreater.getFieldName()).getValue();

				// The id and the result field that names the file are both checked here.
				if(WedgeLibrary.isValidFileName(row[i]) && WedgeLibrary.isValidFileName(name)){
					exportFile(dataManager.Export(xmlCreater.getXmlName()), dir + name + ".zip");
				}else{
					makeErrInfo(row[i], "PMC_USER", "ERE0004");
				}

			}
		}

	}

	/**
	 * zipファイル単位でのエクスポート処理
	 */
	protected void samcExport(String exec,String dir, String[] row, WedgeRecord parameter, WedgeRecord list, XmlCreaterInterface xmlCreater) throws Exception {

		StringBuffer buffer = new StringBuffer();

		String name = null;

		for (int i = 0; i < row.length; i++) {
			if (exec == null || (exec != null && exec.indexOf("_" + row[i] + "_") != -1)) {
				parameter.clear();
				parameter.append().getObject(xmlCreater.getArgFieldName()).setValue(row[i]);
				execute(xmlCreater.getTransactionName());

				dataManager.getObject(xmlCreater.getXmlName(), xmlCreater.getRecordName()).firstObject().getObject(xmlCreater.getFieldName()).getValue();
				// The id, not a result field, names the output; exportFileSamc validates it and
				// writes under dir.
				exportFileSamc(row[i], dataManager.Export(xmlCreater.getXmlName()), dir);
			}
		}

	}

	/**
	 * zipファイル単位でのエクスポート処理
	 */
	protected void hamcExport(String exec,String dir, String[] row, WedgeRecord parameter, WedgeRecord list, XmlCreaterInterface xmlCreater) throws Exception {

		StringBuffer buffer = new StringBuffer();

		String name = null;

		for (int i = 0; i < row.length; i++) {
			if (exec == null || (exec != null && exec.indexOf("_" + row[i] + "_") != -1)) {
				parameter.clear();
				parameter.append().getObject(xmlCreater.getArgFieldName()).setValue(row[i]);
				execute(xmlCreater.getTransactionName());

				dataManager.getObject(xmlCreater.getXmlName(), xmlCreater.getRecordName()).firstObject().getObject(xmlCreater.getFieldName()).getValue();
				// As with SAMC, the id names the output, and exportFileHamc decides validity.
				exportFileHamc(row[i], dataManager.Export(xmlCreater.getXmlName()), dir);
			}
		}

	}

	/**
	 * zipファイル単位でのエクスポート処理
	 */
	protected void hregExport(String exec,String dir, String[] row, WedgeRecord parameter, WedgeRecord list, XmlCreaterInterface xmlCreater) throws Exception {

		StringBuffer buffer = new StringBuffer();

		String name = null;

		for (int i = 0; i < row.length; i++) {
			if (exec == null || (exec != null && exec.indexOf("_" + row[i] + "_") != -1)) {
				parameter.clear();
				parameter.append().getObject(xmlCreater.getArgFieldName()).setValue(row[i]);
				execute(xmlCreater.getTransactionName());

				dataManager.getObject(xmlCreater.getXmlName(), xmlCreater.getRecordName()).firstObject().getObject(xmlCreater.getFieldName()).getValue();
				// As with SAMC, the id names the output, and exportFileHreg decides validity.
				exportFileHreg(row[i], dataManager.Export(xmlCreater.getXmlName()), dir);
			}
		}

	}


	/**
	 * zipファイルの生成
	 */
	protected void exportFile(String data, String file) throws Exception {

		byte [] buffer = null;
		FileOutputStream out = null;

		try {
			//zip化(UTF-8に変換後)して出力
			buffer = ZipLibrary.zip(toUTF8(data));

			// An existing file at this path is overwritten.
			out = new FileOutputStream(file);
			out.write(buffer,0,buffer.length);
			out.flush();
			out.close();

			out = null;
			buffer = null;
		} catch (Throwable t) {
			out = null;
			buffer = null;
			// The failure is rethrown unchanged, so one failed file ends the current export loop
			// and the files not yet reached are skipped.
			throw t;
		}
	}
	/**
	 * Encodes to UTF-8 regardless of the platform default charset. close flushes the writer's
	 * encoder into the byte stream before toByteArray reads it.
	 */
	private byte[] toUTF8(String xml) throws Exception{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
		writer.write(xml);
		writer.flush();
		writer.close();
		return stream.toByteArray();
	}


	/**
	 * zipファイルの生成(samc)
	 */
	protected void exportFileSamc(String name, String data, String dirName) throws Exception {

		//サーバエンジンクラスの指定
		XM_ServerEngine3 engine = new XM_ServerEngine3(config);

		try {
			if(WedgeLibrary.isValidFileName(name)){
				// The engine parses the exported data first. createXM_ServerTran then writes
				// output for name under dirName and returns error entries, which are appended to
				// errList.
				engine.importXM_DataManager(data);

				errList.addAll(engine.createXM_ServerTran(name, dirName));
			}else{
				makeErrInfo(name,"SAMC","ERE0004");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			engine = null;
		}

	}

	/**
	 * zipファイルの生成(HAMC)
	 */
	protected void exportFileHamc(String name, String data, String dirName) throws Exception {

		//ファイル生成クラスの指定
		HAMCRepositoryFileCreater creater = new HAMCRepositoryFileCreater(config);

		try {
			if(WedgeLibrary.isValidFileName(name)){
				creater.importDataManager(data);

				errList.addAll(creater.createHAMCFile(name, dirName));
			}else{
				makeErrInfo(name,"HAMC","ERE0004");
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// terminate runs in finally, so the creator is released whether file creation
			// succeeded or threw.
			creater.terminate();
			creater = null;
		}

	}

	/**
	 * zipファイルの生成(HREG)
	 */
	protected void exportFileHreg(String name, String data, String dirName) throws Exception {

		//ファイル生成クラスの指定
		HREGRepositoryFileCreater creater = new HREGRepositoryFileCreater(config);

		try {

			if(WedgeLibrary.isValidFileName(name)){
				creater.importDataManager(data);

				// The creator's returned error entries are appended, as in the SAMC and HAMC
				// paths.
				errList.addAll(creater.createHREGFile(name, dirName));
			}else{
				makeErrInfo(name,"HREG","ERE0004");
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			creater.terminate();
			creater = null;
		}

	}

	/**
	 * エラー情報生成
	 */
	protected void makeErrInfo(String execut,String manager,String id){
		//エラー情報セット
		String[] tmp = new String[4];
		// Entries made here always leave index 1 empty; index 3 holds the resolved message text
		// rather than the id.
		tmp[0] = execut;
		tmp[1] = "";
		tmp[2] = manager;
		tmp[3] = WedgeMessage.getEngineRepositoryMessage(id);
		errList.add(tmp);
	}


	/**
	 * エラーリスト取得
	 */
	public Vector getErrList(){
		// Returns the live list, so callers see later additions, and any changes they make affect
		// this object.
		return errList;
	}

}
