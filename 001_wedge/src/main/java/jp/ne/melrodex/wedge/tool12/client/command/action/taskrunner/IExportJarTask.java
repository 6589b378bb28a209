package jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner;

import java.util.jar.JarOutputStream;

/**
 * {@link ExportJarTaskRunner} が JAR に書き出させるエクスポート処理。
 */
public interface IExportJarTask {
	/**
	 * 自身のエントリを JAR に書き出します。
	 * @param jar 出力先の JAR
	 * @throws Exception 書き出しに失敗した場合
	 */
	public void export(JarOutputStream jar) throws Exception;
}
