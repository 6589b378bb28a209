package jp.ne.melrodex.wedge.run.common.library;

import java.io.File;

/**
 * ファイルを管理するクラスです。
 *
 */
public class FileMan {

	/**
	 * ファイルをコピーします。ワイルドカード使用可
	 * @param sourcePath ファイルパス
	 * @param destPath コピー先ファイル名
	 * @param level
	 *
	 */
	public static void copyFiles(String sourcePath, String destPath, boolean level) {
	}

	/**
	 * コピー元のファイルを１つコピーします。ワイルドカードは使用できません。
	 * @param sourcePath コピー元ファイル名
	 * @param destPath コピー先ファイル名
	 * @param level
	 *
	 */
	public static void dupFile(String sourcePath, String destPath, boolean level) {
	}

	/**
	 * ディレクトリをコピーします。
	 * @param sourcePath コピー元ディレクトリ名
	 * @param destPath コピー先ディレクトリ名
	 * @param level
	 *
	 */
	public static void copyDir(String sourcePath, String destPath, boolean level) {
	}

	/**
	 * ファイルを移動します。ワイルドカード使用可
	 * @param sourcePath 移動元ファイルパス
	 * @param destDir 移動先ディレクトリ名
	 * @param level 移動先に同名ファイルがある場合に上書きするか
	 *
	 */
	public static void moveFile(String sourcePath, String destDir, boolean level) {
		// The last path element may hold a wildcard, which WildCardFileFilter reduces to a prefix
		// match. For example, "logs/a*.txt" moves every file in logs whose name starts with "a".
		File sfile = new File(sourcePath);
		File parent = sfile.getParentFile();
		String fname = sfile.getName(); //--------- ワイルドカード可
		if(parent == null) { //----------------------PathCheck
			// A bare file name with no directory is looked up in the current working directory.
			parent = new File(".");
		}

		//-------------------------------SourceDirFileFilter
		File[] flist02 = parent.listFiles(new WildCardFileFilter(fname));
		// 移動元ディレクトリが存在しない場合は何もしない
		if (flist02 == null) {
			// listFiles returns null when the parent is not a directory or cannot be read.
			return;
		}

		for(int i = 0; i < flist02.length ; i++) {
			// Directories that match the pattern are never moved.
			if(!(flist02[i].isDirectory())) {
				File dfile = new File(destDir + "/" + flist02[i].getName());
				// When the target exists and level is false, the source file is left where it is.
				if (dfile.exists()) {
					if(level) {
						dfile.delete();
						// The return values of delete and renameTo are ignored, so a failed move
						// is silent.
						flist02[i].renameTo(dfile);
					}
				} else {
					flist02[i].renameTo(dfile);
				}
			}
		}
	}

	/**
	 * 指定したファイルをリネームします。ワイルドカード使用不可
	 * @param oldPath 変換元のパス名及びファイル名
	 * @param newPath 変換先のファイル名
	 * @param level
	 *
	 */
	public static void rename(String oldPath, String newPath, boolean level) {
	}

	/**
	 * ファイルを削除します。ワイルドカード使用可
	 * @param path 削除するファイルパスを指定します。
	 *
	 */
	public static void deleteFile(String path) {
	}

	/**
	 * ディレクトリを削除します。
	 * @param path 削除するディレクトリを指定します。
	 *
	 */
	public static void deleteDir(String path) {
	}

}
