/*
 * Binds the generic export to type HAMC, sending the name as PHYSICAL_NAME in record FRAME.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.task;

/**
 * HAMC 一件の実行時リソース (HTMLGATEWAY#SELECT_FRAME)。
 */
public class HamcExportRte extends AbstractRteTask {

	public HamcExportRte(String name) {
		super(name, "HAMC", "HTMLGATEWAY", "SELECT_FRAME", "FRAME", "PHYSICAL_NAME");
	}
}
