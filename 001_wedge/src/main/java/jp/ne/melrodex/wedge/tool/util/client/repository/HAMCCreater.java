/*
 * Exports an HAMC frame as a file through HAMCRepositoryFileCreater; jar output is not supported.
 * exportZip uses a temporary HAMCCreater to load the frame's data, checks that an HTMLGATEWAY
 * FRAME row exists, then hands the data to the file creator. The getters supply AbstractGetAllList
 * with the HTMLGATEWAY and HTMLAMC WDG files, transaction names and record and field names.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.util.enginerepository.EngineRepositoryConf;

/**
 * <p>HAMC書き出しクラス。</p>
 * @see HAMCRepositoryFileCreater
 */
public class HAMCCreater extends AbstractGetAllList {

	/**
	 * Every call throws UnsupportedOperationException, so HAMC frames can be exported only through
	 * exportZip.
	 */
	protected static void exportJar(String frameName, String user, String destinationDir, String hostname, JarOutputStream os) throws Exception {
		throw new UnsupportedOperationException("HAMCはJar出力ができません");
	}

	/**
	 * <p>Zipの形式で書き出しを行います。</p>
	 * @param frameName 書き出し対象のフレーム名
	 * @param user ユーザ
	 * @param path 書き出し先パス
	 * @param hostname ホスト名
	 * @param config 設定情報
	 * @throws Exception
	 */
	protected static void exportZip(String frameName, String user, String path, String hostname, EngineRepositoryConf config) throws Exception {

		HAMCRepositoryFileCreater stream = new HAMCRepositoryFileCreater(config);

		// フレーム情報の取得
		HAMCCreater creater = new HAMCCreater();
		// A separate instance is initialized with config only to load the frame's data, and it is
		// terminated before the file is written.
		creater.initialize(config);
		WedgeDataManager dataManager = creater.getWedgeRecordData(frameName);
		creater.terminate();
		creater = null;

		WedgeRecord frame = dataManager.getObject("HTMLGATEWAY", "FRAME");
		// A null or empty FRAME record means the frame was not found, and this is reported as
		// ERE0009 with the frame name.
		if (frame == null || frame.getSize() == 0) {
			throw new RuntimeException(XmlCreater.getMessage("ERE0009", new Object[] {frameName}));
		}
		// The loaded data is handed to the file creator only after the frame check passes, so
		// createHAMCFile always works on a data set with at least one FRAME row.
		stream.setDataManager(dataManager);

		stream.createHAMCFile(frameName, path);
		stream.terminate();
		stream = null;
	}

	/** FrameNodeの共通WDG */
	public String[] getClientWdgNames() {
		return new String[] {"HTMLGATEWAY.WDG", "WEDGE_XM_PROGRAM.WDG"};
	}
	public String[] getTransactionWdgNames() {
		return new String[]{"HTMLGATEWAY.WDG"};
	}
	public String getTransactionName() {
		return "SELECT_FRAME";
	}
	public String getXmlName() {
		return "HTMLGATEWAY";
	}
	public String getRecordName() {
		return "FRAME";
	}
	public String getFieldName() {
		return "PHYSICAL_NAME";
	}
	public String getArgXmlName() {
		return "WEDGE_XM_PROGRAM";
	}
	public String getArgRecordName() {
		return "PROGRAM_NAME";
	}
	public String getArgFieldName() {
		return "PROGRAM_NAME";
	}
	/** ListNodeの実行クラス */
	public String[] getListClientWdgNames() {
		return new String[]{"HTMLAMC.WDG", "HTMLAMC_TREE.WDG", "HTMLAMC_WORK.WDG"};
	}
	public String[] getListTransactionWdgNames() {
		return new String[]{"HTMLAMC_TRAN.WDG"};
	}
	public String getListTransactionName() {
		return "FILTER_NOFILTER";
	}
	public String getListXmlName() {
		return "HTMLAMC_TREE";
	}
	public String getListRecordName() {
		return "CS_FRAME_TREE";
	}
	public String getListFieldName() {
		return "PHYSICAL_NAME";
	}
}
