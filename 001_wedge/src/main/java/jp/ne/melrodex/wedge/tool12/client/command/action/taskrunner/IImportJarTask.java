package jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner;

import java.io.InputStream;

/**
 * {@link ImportJarTaskRunner} が JAR のエントリを読み込ませるインポート処理。
 */
public interface IImportJarTask {
	/**
	 * JAR のエントリを一つ読み込みます。
	 * @param entryName エントリ名
	 * @param in エントリの内容 (閉じないこと)
	 * @throws Exception 読み込みに失敗した場合
	 */
	public void importEntry(String entryName, InputStream in) throws Exception;
}
