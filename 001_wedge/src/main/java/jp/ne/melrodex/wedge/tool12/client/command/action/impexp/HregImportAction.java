/*
 * Binds the shared records import to the HREG folder and the HREG_EXPORT name.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

/**
 * HREG の読み込み (HREG/ のエントリのレコードを登録)。
 */
public class HregImportAction extends AbstractRecordsImportAction {

	public HregImportAction() {
		super("HREG", "HREG_EXPORT");
	}
}
