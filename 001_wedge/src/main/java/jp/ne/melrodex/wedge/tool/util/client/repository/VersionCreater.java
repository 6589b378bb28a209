/*
 * Exports the version list as a zip. A temporary instance runs the SELECT_VERSION transaction and
 * checks its result, then the prefix is validated and the VERSION XML is written to
 * dir\prefix.zip. Jar output is refused, and the key list holds only VERSION.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.util.Vector;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.util.enginerepository.EngineRepositoryConf;

public class VersionCreater extends AbstractGetAllList {
	protected static void exportJar(
			String filePrefix,
			String dir,
			String jarName,
			String outputLocation,
			JarOutputStream jos)
			throws Exception {
		throw new UnsupportedOperationException("VERSIONはJar出力ができません");
	}

	protected static void exportZip(
		String filePrefix,
		String zipName,
		String dir,
		String outputLocation,
		EngineRepositoryConf engineRepositoryConf)
		throws Exception {

		VersionCreater creater = new VersionCreater();
		creater.initialize(engineRepositoryConf);
		creater.setListTranWdg();
		String result = creater.execute(creater.getListTransactionName());
		// Only the result "1" counts as success, and any other result aborts before a file is
		// written.
		if (!result.equals("1")) {
			throw new RuntimeException(WedgeMessage.getEngineRepositoryMessage("ERE0006"));
		}

		if (!WedgeLibrary.isValidFileName(filePrefix)) {
			throw new RuntimeException(XmlCreater.getMessage("ERE0004"));
		}

		// The path is joined with a backslash, so dir C:\out and prefix v2 give C:\out\v2.zip.
		String fileName = dir + "\\" + filePrefix + ".zip";
		ZippedXmlCreater.exportFile(creater.dataManager.Export(creater.getListXmlName()), fileName);
		creater.terminate();
		creater = null;

	}

	/**
	 * A new Vector is built on each call, so a caller can change the returned list without
	 * affecting later calls.
	 */
	public Vector getKeyList() throws Exception {
		Vector keyList = new Vector();
		keyList.add("VERSION");
		return keyList;
	}

	public String[] getListClientWdgNames() {
		return new String[] { "VERSION.WDG" };
	}

	public String[] getListTransactionWdgNames() {
		return new String[] { "VERSION.WDG" };
	}
	public String getListTransactionName() {
		return "SELECT_VERSION";
	}
	public String getListXmlName() {
		return "VERSION";
	}
	public String getListRecordName() {
		return "";
	}
	public String getListFieldName() {
		return "";
	}
}
