/*
 * Prints version details read from the manifest attributes of the subclass's package, using the
 * subclass-supplied jar name in the fallback message.
 */
package jp.ne.melrodex.wedge.run.version.common;

/**
 * Wedge用 バージョン情報用基底クラス
 */
public abstract class AbstractVersionInfo {

	/**
	 * バージョン情報を表示します
	 * 
	 * @param isExist 仕様タイトルを表示するかどうか
	 * @return バージョン情報がある場合true / バージョン情報がない場合 false
	 */
	public boolean showVersion(boolean isExist) {
		// Uses the runtime class's package, so a subclass reports its own package's manifest
		// values.
		return showVersion(this.getClass().getPackage(), getJarName(), isExist);
	}

	public abstract String getJarName();

	public boolean showVersion(Package pack, String jarName, boolean isExist) {
		StringBuffer sb = new StringBuffer();

		String specTitle = pack.getSpecificationTitle();
		String implTitle = pack.getImplementationTitle();

		String specVersion = pack.getSpecificationVersion();
		String implVersion = pack.getImplementationVersion();

		// All four manifest values must be present; otherwise a fallback line is printed and false
		// returned.
		if (specTitle == null || implTitle == null || specVersion == null || implVersion == null) {
			System.out.println(jarName + " :  Unknown Detail Version ( ManifestFile not exist in jar file.");
			return false;
		}

		if (isExist) {
			sb.append(specTitle).append("\n");
		}
		sb.append(" ").append(pack.getImplementationTitle()).append(":");
		sb.append(" ").append(pack.getSpecificationVersion());
		sb.append(" (").append(pack.getImplementationVersion()).append(")");

		System.out.println(sb.toString());
		return true;
	}
}
