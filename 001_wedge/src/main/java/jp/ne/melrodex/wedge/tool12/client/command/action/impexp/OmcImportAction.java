/*
 * Binds the shared records import to the OMC folder and the OMC_EXPORT name.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

/**
 * OMC の読み込み (OMC/ のエントリのレコードを登録)。
 */
public class OmcImportAction extends AbstractRecordsImportAction {

	public OmcImportAction() {
		super("OMC", "OMC_EXPORT");
	}
}
