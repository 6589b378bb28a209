/*
 * Uses the WOMC folder but the same OMC_EXPORT name as OmcImportAction.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

/**
 * WOMC の読み込み (WOMC/ のエントリのレコードを登録)。
 */
public class WOmcImportAction extends AbstractRecordsImportAction {

	public WOmcImportAction() {
		super("WOMC", "OMC_EXPORT");
	}
}
