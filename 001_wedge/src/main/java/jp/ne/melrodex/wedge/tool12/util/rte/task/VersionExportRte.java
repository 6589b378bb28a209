/*
 * Task of type VERSION that writes one text line, the product name and the package's
 * implementation version, to key.txt without any server request.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.task;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * 出力したリソースの製品名と版を書き出すタスク。
 */
public class VersionExportRte extends AbstractRteTask {

	public VersionExportRte(String name) {
		super(name, "VERSION", null, null, null, null);
	}

	public String getFileName() {
		return getKey() + ".txt";
	}

	public void export(OutputStream out) throws Exception {
		// Always UTF-8, not the policy charset; when the version is unknown,
		// getImplementationVersion returns null, which prints as null.
		Writer w = new OutputStreamWriter(out, "UTF-8");
		w.write(WebtribeLicenseInfo.getProductName() + " " + VersionExportRte.class.getPackage().getImplementationVersion());
		w.write("\n");
		w.flush();
	}
}
