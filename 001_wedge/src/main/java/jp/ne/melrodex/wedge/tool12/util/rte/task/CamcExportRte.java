/*
 * Binds the generic export to type CAMC, sending the name as PHYSICAL_NAME in record CS_FRAME.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.task;

/**
 * CAMC 一件の実行時リソース (WEDGE_XM_CLIENT#SELECT)。
 */
public class CamcExportRte extends AbstractRteTask {

	public CamcExportRte(String name) {
		super(name, "CAMC", "WEDGE_XM_CLIENT", "SELECT", "CS_FRAME", "PHYSICAL_NAME");
	}
}
