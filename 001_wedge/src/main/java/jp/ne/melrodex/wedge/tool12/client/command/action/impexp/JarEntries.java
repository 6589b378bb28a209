package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * エクスポート/インポートの各アクションが JAR のエントリを読み書きする手順 (文字コード UTF-8)。
 */
class JarEntries {

	private JarEntries() {
	}

	/** エントリを開き、その書き出し用 Writer を返します (閉じずに {@link #close} すること)。 */
	static OutputStreamWriter open(JarOutputStream jar, String entryName) throws Exception {
		jar.putNextEntry(new JarEntry(entryName));
		// The writer wraps the JAR stream itself, so closing it would close the whole JAR.
		return new OutputStreamWriter(jar, "UTF-8");
	}

	/** エントリを閉じます (JAR は閉じません)。 */
	static void close(JarOutputStream jar, OutputStreamWriter w) throws Exception {
		// Flush first so bytes buffered in the writer land in this entry, not the next.
		w.flush();
		jar.closeEntry();
	}

	/** エントリの内容を読む Reader (閉じないこと)。 */
	static BufferedReader reader(InputStream in) throws Exception {
		return new BufferedReader(new InputStreamReader(in, "UTF-8"));
	}
}
