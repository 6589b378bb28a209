package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

/**
 * OMC の書き込み (全レコードを OMC/OMC.xml へ)。
 */
public class OmcExportAction extends AbstractRecordsExportAction {

	public OmcExportAction() {
		// OmcImportAction passes the same entry prefix and key.
		super("OMC", "OMC_EXPORT");
	}
}
