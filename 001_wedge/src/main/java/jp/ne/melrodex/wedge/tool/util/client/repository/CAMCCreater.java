/*
 * Exports a CAMC frame, fetched for a user by a FrameTransaction, either as an entry in an open
 * jar stream or as its own zip file. The overridden getters give AbstractGetAllList the WDG files,
 * transaction names and record and field names for frame and list lookups.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.io.BufferedReader;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.client.repository.FrameTransaction;

/**
 * <p>CAMCの個別書き出しクラス。</p>
 */
public class CAMCCreater extends AbstractGetAllList {

	/**
	 * Adds the frame's data to the open jar under the entry path user/frameName, so user "u1" and
	 * frame "F1" give "u1/F1"; a missing reader throws before anything is written.
	 */
	protected static void exportJar(String frameName, String user, String hostname, String loginId, JarOutputStream os) throws Exception {

		FrameTransaction frameTran = new FrameTransaction(user, hostname, "net", false);
		frameTran.setFrameName(frameName);
		frameTran.setLoginId(loginId);
		frameTran.executeTransaction();

		BufferedReader reader = frameTran.getReader();

		if (reader == null) {
			throw new RuntimeException("画面情報が存在しませんでした");
		}
		JarCreater.exportFile(reader, user + "/" + frameName, os);

		frameTran.terminate();
		frameTran = null;
	}

	protected static void exportZip(String frameName, String user, String path, String hostname, String loginId) throws Exception {

		// Frame names that WedgeLibrary.isValidFileName rejects stop here with ERE0004, before any
		// transaction runs, because the name becomes part of the file path.
		if (!WedgeLibrary.isValidFileName(frameName)) {
			throw new RuntimeException(XmlCreater.getMessage("ERE0004"));
		}

		// The file goes under path with a backslash separator, so path "C:\out" and frame "F1"
		// give "C:\out\F1.zip".
		String exportFile = path + "\\" + frameName + ".zip";

		FrameTransaction frameTran = new FrameTransaction(user, hostname, "net", false);
		frameTran.setFrameName(frameName);
		frameTran.setLoginId(loginId);
		frameTran.executeTransaction();

		BufferedReader reader = frameTran.getReader();

		// The transaction is terminated before the ERE0009 exception naming the frame is thrown.
		if (reader == null) {
			frameTran.terminate();
			frameTran = null;
			throw new RuntimeException(XmlCreater.getMessage("ERE0009", new Object[] {frameName}));
		}
		ZippedXmlCreater.exportFile(reader, exportFile);

		frameTran.terminate();
		frameTran = null;
	}


	/** FrameNodeの共通WDG */
	@Override
	public String[] getClientWdgNames() {
		return new String[] {"CS_TREE.WDG", "WEDGE_XM_CLIENT.WDG", "WEDGE_XM_PROGRAM.WDG"};
	}
	@Override
	public String[] getTransactionWdgNames() {
		return new String[]{"WEDGE_XM_CLIENT.WDG"};
	}
	@Override
	public String getTransactionName() {
		return "SELECT";
	}
	@Override
	public String getXmlName() {
		return "WEDGE_XM_CLIENT";
	}
	@Override
	public String getRecordName() {
		return "CS_FRAME";
	}
	@Override
	public String getFieldName() {
		return "PHYSICAL_NAME";
	}
	@Override
	public String getArgXmlName() {
		return "WEDGE_XM_PROGRAM";
	}
	@Override
	public String getArgRecordName() {
		return "PROGRAM_NAME";
	}
	@Override
	public String getArgFieldName() {
		return "PROGRAM_NAME";
	}
	/** ListNodeの実行クラス */
	@Override
	public String[] getListClientWdgNames() {
		return new String[]{"CS.WDG", "CS_TREE.WDG", "CS_WORK.WDG"};
	}
	@Override
	public String[] getListTransactionWdgNames() {
		return new String[]{"AMC_CLIENT_TRAN.WDG"};
	}
	@Override
	public String getListTransactionName() {
		return "FILTER_NOFILTER";
	}
	@Override
	public String getListXmlName() {
		return "CS_TREE";
	}
	@Override
	public String getListRecordName() {
		return "CS_FRAME_TREE";
	}
	@Override
	public String getListFieldName() {
		return "PHYSICAL_NAME";
	}

}
