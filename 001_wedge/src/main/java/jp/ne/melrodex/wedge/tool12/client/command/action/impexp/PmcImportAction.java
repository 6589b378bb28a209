/*
 * Binds the shared records import to the PMC folder and the PMC_EXPORT name.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

/**
 * PMC の読み込み (PMC/ のエントリのレコードを登録)。
 */
public class PmcImportAction extends AbstractRecordsImportAction {

	public PmcImportAction() {
		super("PMC", "PMC_EXPORT");
	}
}
