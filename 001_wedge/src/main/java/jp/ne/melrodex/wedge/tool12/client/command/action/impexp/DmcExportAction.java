package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

/**
 * DMC の書き込み (全レコードを DMC/DMC.xml へ)。
 */
public class DmcExportAction extends AbstractRecordsExportAction {

	public DmcExportAction() {
		// DmcImportAction passes the same entry prefix and key.
		super("DMC", "DMC_EXPORT");
	}
}
