/*
 * Binds the generic export to type PMC_DESKTOP, sending the name as DESKTOP_PNAME in record
 * CS_DESKTOP_PNAME.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.task;

/**
 * PMC_DESKTOP 一件の実行時リソース (WEDGE_XM_DESKTOP#SELECT)。
 */
public class PmcDesktopExportRte extends AbstractRteTask {

	public PmcDesktopExportRte(String name) {
		super(name, "PMC_DESKTOP", "WEDGE_XM_DESKTOP", "SELECT", "CS_DESKTOP_PNAME", "DESKTOP_PNAME");
	}
}
