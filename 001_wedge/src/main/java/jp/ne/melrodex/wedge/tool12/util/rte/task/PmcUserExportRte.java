/*
 * Binds the generic export to type PMC_USER, sending the name as LOGIN_USER in record
 * CS_LOGIN_USER.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.task;

/**
 * PMC_USER 一件の実行時リソース (WEDGE_XM_LOGIN2#SELECT)。
 */
public class PmcUserExportRte extends AbstractRteTask {

	public PmcUserExportRte(String name) {
		super(name, "PMC_USER", "WEDGE_XM_LOGIN2", "SELECT", "CS_LOGIN_USER", "LOGIN_USER");
	}
}
