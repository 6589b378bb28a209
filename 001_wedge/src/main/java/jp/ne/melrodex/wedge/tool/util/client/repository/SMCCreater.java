/*
 * Exports the batch definition for one prefix to a directory. The prefix is validated first.
 * Records are then loaded through a temporary instance in the order initialize,
 * getWedgeRecordData, terminate, and a missing or empty BATCH_SUB record aborts with ERE0009.
 * Otherwise the loaded data manager is set on ExportBatchEngine before createXM_ServerTran writes
 * the output. Jar output is refused, and the getters return fixed WDG, transaction, XML, record
 * and field names.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.tool.util.client.repository.smc.ExportBatchEngine;
import jp.ne.melrodex.wedge.util.enginerepository.EngineRepositoryConf;

public class SMCCreater extends AbstractGetAllList {

	protected static void exportJar(
			String filePrefix,
			String dir,
			String jarName,
			String outputLocation,
			JarOutputStream jos)
			throws Exception {

		throw new UnsupportedOperationException("SMCはJar出力ができません");

	}

	protected static void exportZip(
		String filePrefix,
		String zipName,
		String dir,
		String outputLocation,
		EngineRepositoryConf engineRepositoryConf)
		throws Exception {

		// This check runs before the engine or the record loader is created, so a bad prefix fails
		// with nothing to terminate.
		if (!WedgeLibrary.isValidFileName(filePrefix)) {
			throw new RuntimeException(XmlCreater.getMessage("ERE0004"));
		}

		ExportBatchEngine engine = new ExportBatchEngine(engineRepositoryConf);
		SMCCreater creater = new SMCCreater();
		creater.initialize(engineRepositoryConf);
		WedgeDataManager dm = null;
		dm = creater.getWedgeRecordData(filePrefix);
		creater.terminate();
		creater = null;
		WedgeRecord xm_batch = dm.getObject("WEDGE_XM_BATCH", "BATCH_SUB");
		// The engine is terminated before throwing so that this early exit does not leave it open.
		if (xm_batch == null || xm_batch.getSize() == 0) {
			engine.terminate();
			engine = null;
			throw new RuntimeException(
				XmlCreater.getMessage("ERE0009", new Object[] { filePrefix }));
		}

		// createXM_ServerTran is given only the prefix and directory, so the loaded records reach
		// it only through this earlier setDataManager call.
		engine.setDataManager(dm);
		engine.createXM_ServerTran(filePrefix, dir);
		engine.terminate();
		engine = null;
	}

	public String[] getClientWdgNames() {
		return new String[] { "WEDGE_XM_BATCH.WDG", "WEDGE_XM_PROGRAM.WDG" };
	}
	public String[] getTransactionWdgNames() {
		return new String[] { "WEDGE_XM_BATCH.WDG" };
	}
	public String getTransactionName() {
		return "START";
	}
	public String getXmlName() {
		return "WEDGE_XM_BATCH";
	}
	public String getRecordName() {
		return "BATCH_SUB";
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
		return new String[] { "BAT.WDG", "BAT_TREE.WDG", "BAT_WORK.WDG" };
	}
	public String[] getListTransactionWdgNames() {
		return new String[] { "BAT.WDG" };
	}
	public String getListTransactionName() {
		return "FILTER_NOFILTER";
	}
	public String getListXmlName() {
		return "BAT_TREE";
	}
	public String getListRecordName() {
		return "BAT_SUB_TREE";
	}
	public String getListFieldName() {
		return "PHYSICAL_NAME";
	}

}
