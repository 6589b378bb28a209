/*
 * Exports one server's transactions to a directory. Records for the prefix are loaded through a
 * temporary instance, calling initialize, getWedgeRecordData and terminate in that order. Each
 * CS_STRAN row's physical name is then checked and passed to ExportServerEngine together with a
 * file name built as prefix '@' name. A missing or empty CS_SERVERSUB record aborts with ERE0009,
 * and an empty CS_STRAN aborts with RteWarning. Jar output is refused, and the remaining methods
 * return fixed WDG, transaction, XML, record and field names, with the List-prefixed set used for
 * listing.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.util.client.repository.samc.ExportServerEngine;
import jp.ne.melrodex.wedge.util.enginerepository.EngineRepositoryConf;

public class SAMCCreater extends AbstractGetAllList {
	protected static void exportJar(
			String filePrefix,
			String dir,
			String jarName,
			String outputLocation,
			JarOutputStream jos)
			throws Exception {

		// Always throws, so type SAMC can never produce a jar.
		throw new UnsupportedOperationException("SAMCはJar出力ができません");

	}

	protected static void exportZip(
			String filePrefix,
			String zipName,
			String dir,
			String outputLocation,
			EngineRepositoryConf engineRepositoryConf)
			throws Exception {

		ExportServerEngine engine = new ExportServerEngine(engineRepositoryConf);
		SAMCCreater creater = new SAMCCreater();
		creater.initialize(engineRepositoryConf);
		WedgeDataManager dm = null;
		dm = creater.getWedgeRecordData(filePrefix);
		creater.terminate();
		creater = null;
		WedgeRecord serverSub = dm.getObject("WEDGE_XM_SERVER", "CS_SERVERSUB");
		// The engine is terminated before throwing so that this early exit does not leave it open.
		if (serverSub == null || serverSub.getSize() == 0) {
			engine.terminate();
			engine = null;
			throw new RuntimeException(
					XmlCreater.getMessage("ERE0009", new Object[] {filePrefix }));
		}

		WedgeRecord serverTran = dm.getObject("WEDGE_XM_SERVER", "CS_STRAN");
		int size = serverTran.getSize();
		if (size == 0) {
			throw new RteWarning(XmlCreater.getMessage("ERE0010"));
		}

		for (int i = 0; i < size; i++) {
			String physicalName = serverTran.getObject(i).getObject("PHYSICAL_NAME").getValue();
			// '@' joins prefix and physical name, so SV01 and TRN1 give SV01@TRN1; isValidFileName
			// rejects '@' in either part, so the joined name holds exactly one '@'.
			String fileName = filePrefix + '@' + physicalName;
			// ファイル名チェック
			if (!isValidFileName(filePrefix)) {
				throw new RuntimeException(XmlCreater.getMessage("ERE0004") + '[' + filePrefix + ']');
			} else if (!isValidFileName(physicalName)) {
				throw new RuntimeException(XmlCreater.getMessage("ERE0004") + '[' + physicalName + ']');
			}
			engine.createXM_ServerTran(filePrefix, physicalName, fileName, dir, dm);
		}

		engine.terminate();
		engine = null;
	}

	/**
	 * Returns false at the first of twelve forbidden characters, which include '@', both path
	 * separators and the wildcards '*' and '?'. An empty name returns true, and a null name throws
	 * NullPointerException. Example: "A:B" fails at index 1.
	 */
	public static boolean isValidFileName(String fileName) {
		for (int i = 0, maxi = fileName.length(); i < maxi; i++) {
			switch (fileName.charAt(i)) {
				case '@' :
				case '/' :
				case '\\' :
				case ':' :
				case ';' :
				case '*' :
				case '?' :
				case '<' :
				case '>' :
				case '"' :
				case '|' :
				case ',' :
					return false;
			}
		}
		return true;
	}

	public String[] getClientWdgNames() {
		return new String[] {
			"WEDGE_XM_SERVER.WDG",
			"WEDGE_XM_PROGRAM.WDG" };
	}
	public String[] getTransactionWdgNames() {
		return new String[] { "WEDGE_XM_SERVER.WDG" };
	}
	public String getTransactionName() {
		return "START";
	}
	public String getXmlName() {
		return "WEDGE_XM_SERVER";
	}
	public String getRecordName() {
		return "CS_SERVERSUB";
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

	public String[] getListClientWdgNames() {
		return new String[] { "CS.WDG", "CS_TREE.WDG", "CS_WORK.WDG" };
	}
	public String[] getListTransactionWdgNames() {
		return new String[] { "AMC_SERVER_TRAN.WDG" };
	}
	public String getListTransactionName() {
		return "FILTER_NOFILTER";
	}
	public String getListXmlName() {
		return "CS_TREE";
	}
	public String getListRecordName() {
		return "CS_SERVERSUB_TREE";
	}
	public String getListFieldName() {
		return "PHYSICAL_NAME";
	}
}
