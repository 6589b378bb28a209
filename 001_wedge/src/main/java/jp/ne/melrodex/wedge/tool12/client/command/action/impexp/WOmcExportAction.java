package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

/**
 * WOMC の書き込み (OMC と同じ表の全レコードを WOMC/WOMC.xml へ)。
 */
public class WOmcExportAction extends AbstractRecordsExportAction {

	public WOmcExportAction() {
		// Entry prefix WOMC, but the OMC_EXPORT key that OmcExportAction also uses.
		super("WOMC", "OMC_EXPORT");
	}
}
