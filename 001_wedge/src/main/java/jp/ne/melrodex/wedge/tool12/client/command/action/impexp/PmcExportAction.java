package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

/**
 * PMC の書き込み (全レコードを PMC/PMC.xml へ)。
 */
public class PmcExportAction extends AbstractRecordsExportAction {

	public PmcExportAction() {
		// PmcImportAction passes the same entry prefix and key.
		super("PMC", "PMC_EXPORT");
	}
}
