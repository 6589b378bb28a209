/*
 * Binds the generic export to type SAMC, sending the name as PHYSICAL_NAME in record CS_SERVERSUB.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.task;

/**
 * SAMC 一件の実行時リソース (WEDGE_XM_SERVER#START)。
 */
public class SamcExportRte extends AbstractRteTask {

	public SamcExportRte(String name) {
		super(name, "SAMC", "WEDGE_XM_SERVER", "START", "CS_SERVERSUB", "PHYSICAL_NAME");
	}
}
