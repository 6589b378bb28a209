/*
 * Entry point that prints this package's manifest version, including the specification title,
 * under a fixed jar label.
 */
package jp.ne.melrodex.wedge.run.version.sub1;

import jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo;

/**
 * バージョン情報
 */
public class VersionInfo extends AbstractVersionInfo {
	public String getJarName() {
		return "Sub Jar(Jar Type 1)";
	}

	public String getDefaultJarName() {
		return getJarName();
	}

	public static void main(String[] arg) {
		new VersionInfo().showVersion(true);
	}
}
