/*
 * Turns a location string into something readable: an InputStream, a SAX InputSource or an
 * existing File, depending on which helper is called. Each helper returns null for a null or empty
 * name. The first two choose their source by prefix: "resource:" goes to the classpath,
 * "http:"/"https:" to a URL, and "file:" or a bare path to the file system. getFileObject handles
 * only file paths. No state is shared, so call order does not matter.
 */
package jp.ne.melrodex.wedge.pub.vfunit.util;

/**
 * 設定ファイル類のものとして利用するinputStreamを取得する共通処理
 * ファイルパスが以下の場合を想定。
 * <ul>
 * <li>resource:ファイルパス ; ResourceNameとして捉えて読み込み</li>
 * <li>file:ファイルパス ; FileObjectとして捉えて読み込み</li>
 * <li>フルパス; 同上</li>
 * <li>URL ; http:/https: で始まる場合はURLから読み込み</li>
 * </ul>
 **/
public class FileUtil {

	/**
	 * Returns null rather than throwing when the name is null or empty, a classpath resource is
	 * absent, or a local file does not exist. URL failures propagate as exceptions, and the caller
	 * must close the stream it gets back.
	 */
	public static java.io.InputStream getInputStream(String fileName) throws Exception {
		java.io.InputStream i = null;
		if (fileName == null) {
			return i;
		}
		if (fileName.length() == 0) {
			return i;
		}

		if (fileName.startsWith("resource:") == true) {
			fileName = fileName.substring("resource:".length());
			// The lookup goes through String's class, so a name without a leading slash is
			// resolved relative to the java/lang package.
			i =fileName.getClass().getResourceAsStream(fileName);
		}
		else if (fileName.startsWith("http:") == true || fileName.startsWith("https:") == true) {
			i = ((new java.net.URL(fileName)).openStream());
		}
		else { // FileObject
			if (fileName.startsWith("file:") == true) {
				// For example, "file:/etc/app.xml" becomes "/etc/app.xml"; only the prefix is
				// removed, with no URL decoding.
				fileName = fileName.substring("file:".length());
			}
			java.io.File f = new java.io.File(fileName);
			if (f.exists() == false) {
				return null;
			}
			i = new java.io.FileInputStream(fileName);
		}
		return i;
	}
	public static org.xml.sax.InputSource getInputSource(String fileName) {
		org.xml.sax.InputSource s = null;
		if (fileName == null) {
			return null;
		}
		if (fileName.length() == 0) {
			return null;
		}
		if (fileName.startsWith("resource:") == true) {
			fileName = fileName.substring("resource:".length());
			java.io.InputStream stream = fileName.getClass().getResourceAsStream(fileName);
			if (stream == null) {
				// Unlike getInputStream, a missing resource here is an error, not a null result.
				throw new IllegalArgumentException("resource not found. "+fileName);
			}
			s = new org.xml.sax.InputSource(stream);
		}
		else {
			// Any name without the "resource:" prefix becomes a system ID, so the file or URL is
			// opened only when the parser reads it.
			if (fileName.startsWith("file:") == true || fileName.startsWith("http:") == true || fileName.startsWith("https:") == true) {
				s = new org.xml.sax.InputSource(fileName);
			}
			else {
				// A bare path such as "conf/a.xml" becomes the system ID "file:conf/a.xml".
				s = new org.xml.sax.InputSource("file:"+fileName);
			}
		}
		return s;
	}

	/**
	 * Only the "file:" prefix is stripped; "resource:" or URL names are taken as literal paths and
	 * normally yield null.
	 */
	public static java.io.File getFileObject(String fileName) {
		if (fileName == null) {
			return null;
		}
		if (fileName.length() == 0) {
			return null;
		}
		if (fileName.startsWith("file:") == true) {
			fileName = fileName.substring("file:".length());
		}
		java.io.File f = new java.io.File(fileName);
		if (f.exists() == false) return null;
		return f;
	}

}
