/*
 * Binds the generic export to type HREG, sending the name as PROGRAM_NAME in record PROGRAM_NAME.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.task;

/**
 * HREG 一件の実行時リソース (HTMLGATEWAY#SELECT_HTML)。
 */
public class HregExportRte extends AbstractRteTask {

	public HregExportRte(String name) {
		super(name, "HREG", "HTMLGATEWAY", "SELECT_HTML", "PROGRAM_NAME", "PROGRAM_NAME");
	}
}
