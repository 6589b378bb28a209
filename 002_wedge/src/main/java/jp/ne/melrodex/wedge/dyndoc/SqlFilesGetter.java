/*
 * Reads SQL text and block definition files once and caches them in static Hashtables keyed by
 * path. getSql goes through readFile and getBlock goes through getBlockInfo; later calls return
 * the cached object without touching the file.
 */
package jp.ne.melrodex.wedge.dyndoc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Sql文のあるファイルを読み込みキャッシュに格納する 
 */
public class SqlFilesGetter {
	// SQLをファイル名をKeyに
	static Hashtable sqls = new Hashtable();
	// Blockタイプのタグ情報をファイル名をKeyに
	// 配列の0番目がstartタグ名、1番目がendタグ名
	static Hashtable blocks = new Hashtable();

	/**
	 * ファイルからSQLを取得してstringにして返す、以後キャッシュから取得
	 * 
	 * @param sqlFile
	 *            SQLのファイル名
	 * @return SQL
	 */
	public static String getSql(String sqlFile) {
		String sql = (String)sqls.get(sqlFile);
		if (sql != null) {return sql;}
		// A read failure yields "" and that empty string is cached too, so the file is not
		// retried.
		sql = readFile(sqlFile);
		sqls.put(sqlFile, sql);
		return sql;
	}
	/**
	 * ファイルからBlockタイプのタグ名リストを取得、以後キャッシュから取得
	 * @param blockDefFile
	 * @return 0番目がstartタグ、1番目がendタグ
	 */
	public static HashMap[] getBlock(String blockDefFile) {
		HashMap[] hash = (HashMap[])blocks.get(blockDefFile);
		if (hash != null) {return hash;}
		// A failed parse is cached as well, and the array may then hold nulls.
		hash = getBlockInfo(blockDefFile);
		blocks.put(blockDefFile, hash);
		return hash;		
	}
	/**
	 * ファイルを読み込んで返す
	 * 
	 * @param xslPath
	 * @return ファイルの内容、読み込めない場合は空文字
	 */
	public static String readFile(String xslPath) {
		try {
			File xslFile = new File(xslPath);
			BufferedReader reader = new BufferedReader(new FileReader(xslFile));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
				buffer.append("\n");
			}
			reader.close();
			return buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	/**
	 * ブロック情報を設定ファイルから取得する
	 * 
	 * @return HashMap[] 0番目がstartタグ、1番目がendタグ
	 */
	private static HashMap[] getBlockInfo(String blockDefFile) {
		// Element 0 maps start ids to opening tags and element 1 maps end ids to closing tags.
		HashMap[] hash = new HashMap[2];
		try {
			HashMap sType = new HashMap();
			HashMap eType = new HashMap();

			File xslFile = new File(blockDefFile);
			BufferedReader reader = new BufferedReader(new FileReader(xslFile));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Each line reads blockName,startId,endId; rows,10,20 maps 10 to "\t\t<rows>\n"
				// and 20 to "\t\t</rows>\n". A line with fewer tokens throws, and the catch leaves
				// both array slots null. For repeated ids, the later line wins.
				StringTokenizer st = new StringTokenizer(line, ",");
				String blockName = st.nextToken();
				String id = st.nextToken();
				String id2 = st.nextToken();
				sType.put(id, "\t\t<" + blockName + ">\n");
				eType.put(id2, "\t\t</" + blockName + ">\n");
			}
			reader.close();
			hash[0] = sType;
			hash[1] = eType;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hash;
	}
}
