/*
 * Binds the generic export to type SMC, sending the name as PHYSICAL_NAME in record BATCH_SUB.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.task;

/**
 * SMC 一件の実行時リソース (WEDGE_XM_BATCH#START)。
 */
public class SmcExportRte extends AbstractRteTask {

	public SmcExportRte(String name) {
		super(name, "SMC", "WEDGE_XM_BATCH", "START", "BATCH_SUB", "PHYSICAL_NAME");
	}
}
