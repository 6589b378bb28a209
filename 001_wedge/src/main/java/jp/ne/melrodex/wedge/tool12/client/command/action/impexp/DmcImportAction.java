/*
 * Binds the shared records import to the DMC folder and the DMC_EXPORT name.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

/**
 * DMC の読み込み (DMC/ のエントリのレコードを登録)。
 */
public class DmcImportAction extends AbstractRecordsImportAction {

	public DmcImportAction() {
		super("DMC", "DMC_EXPORT");
	}
}
