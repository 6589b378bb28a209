package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

/**
 * HREG の書き込み (全レコードを HREG/HREG.xml へ)。
 */
public class HregExportAction extends AbstractRecordsExportAction {

	public HregExportAction() {
		// HregImportAction passes the same entry prefix and key.
		super("HREG", "HREG_EXPORT");
	}
}
