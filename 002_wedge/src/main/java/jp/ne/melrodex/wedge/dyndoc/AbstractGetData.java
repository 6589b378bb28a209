/*
 * Turns the rows of SQL queries into XML text for list, detail and lower-detail views. Subclasses
 * fill the protected file-name fields. The public methods read the named SQL file from the
 * CreateXmlData SQL path and run it through executeQuery with the select ids. toXml then writes
 * one element per row, with one child per column. Optional block files, loaded just before a
 * query, name column ranges to wrap in extra tags. The block maps and the values array are shared
 * instance state, so each block load must come directly before its own query on the same instance.
 */
package jp.ne.melrodex.wedge.dyndoc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;

/**
 * This abstract class contains methods to create xml data dynamically.
 */
public abstract class AbstractGetData extends DataBaseUtillity implements DefineInterface,DyndocConstants {	
	protected String sqlOfList = "";
	protected String sqlOfDetail = "";
	protected String xslOfList = "";
	protected String xslOfDetail = "";
	protected String xslOfDetailD = "";
	
	//the first ten column values of the last fetched row, set in executeSql.
	protected String[] values = new String[10];

	protected Vector subStartTag = null;
	protected Vector subEndTag = null;

	/**
	 * Maps a column index, as a decimal string, to the opening tag written before that column. It
	 * is filled by getBlockInfo or the path-based getData and emptied after every toXml, so it
	 * applies to the next query only.
	 */
	protected HashMap startBlockTag = new HashMap();
	/**
	 * Maps a column index string to the closing tag written after that column; it is filled and
	 * cleared together with startBlockTag.
	 */
	protected HashMap endBlockTag = new HashMap();		

	private Parser parser = new Parser();
	private Element sqlElement = null;
	private String sql = null;
	private String sqlFile = "";
	
	/**
	 * SQL file names, relative to the CreateXmlData SQL path, for the list, detail and
	 * lower-detail queries; subclass constructors or the setters below fill them.
	 */
	protected String dmlOfList = "";
	protected String dmlOfDetail = "";
	protected String dmlOfDetailD = "";
	/**
	 * Block file names, relative to the block path; while they keep their initial empty string,
	 * the list or detail query runs without block tags.
	 */
	protected String blockOfList = "";
	protected String blockOfDetail = "";
	
	/**
	 * This method appends string data created using data that is got by reading database.
	*   @param sb StringBuffer object that receives the formatted data.
	*   @param createXmlData CreateXmlData object that contains the paths and the selected id.
	 */ 
	public void getInfo( StringBuffer sb,  CreateXmlData createXmlData) throws Throwable{
		getInfo(sb, null, createXmlData);
	}
	
	/**
	 * Runs the list query with the current select id as its only parameter, for lists filtered by
	 * the selected item.
	 */
	public void getInfo1In( StringBuffer sb,  CreateXmlData createXmlData) throws Throwable{
		String [] selectIds = new String [1];
		selectIds[0] = createXmlData.getSelectId();
		getInfo(sb, selectIds, createXmlData);
	}
	
	/**
	 * Writes each row as a record element inside one detail element. The block-file overload is
	 * used once blockOfList no longer holds its initial empty string.
	 */
	public void getInfo( StringBuffer sb, String [] selectIds,  CreateXmlData csd) throws Throwable{
		String resultType = "record";
		String result = "";
		if (blockOfList == "")
			result = getData(dmlOfList, selectIds, resultType, csd);
		else
			result = getData(dmlOfList, selectIds, resultType, csd, blockOfList);
		
		sb.append("<detail>");
		sb.append(result);
		sb.append("</detail>");
	}
	
	/**
	 * Runs the detail query for the selected id and writes rows as header elements straight into
	 * sb with no wrapper, so subclasses can append their own detail section after them.
	 */
	public void getDetailInfo( StringBuffer sb,  CreateXmlData csd) throws Throwable{
		String [] selectIds = new String [1];
		String resultType = "header";
		selectIds[0] = csd.getSelectId();
		String result = "";
		if (blockOfDetail == "")
			result = getData(dmlOfDetail, selectIds, resultType, csd);
		else
			result = getData(dmlOfDetail, selectIds, resultType, csd, blockOfDetail);
		sb.append(result);
	}
	
	/**
	 * 選択種別3（下位の詳細）の情報を取得する。
	 */
	public void getDetailDInfo( StringBuffer sb,  CreateXmlData csd) throws Throwable{
		// Uses the lower-detail query with header row tags and never loads a block file.
		String [] selectIds = new String [1];
		selectIds[0] = csd.getSelectId();
		sb.append(getData(dmlOfDetailD, selectIds, "header", csd));
	}
	
	/**
	 * 製品種別と選択種別に応じたリンク（href）の一覧。既定はリンク名なしの１ページ。
	 */
	public String[] getHrefInfo(String product, String selectType) {
		return new String[]{""};
	}
	
	/**
	 * 既定では一覧(1)と詳細(2)だけを持つ。
	 */
	public boolean isSelectTypeExists(int selectType) {
		return selectType == 1 || selectType == 2;
	}
	
	/**
	 * リンク先の各行を囲むタグ名。
	 */
	protected String getTagOfHref() {
		return "record";
	}
	
	protected void setParameter(String name, String value, CreateXmlData xmldata) {
		xmldata.putParameter(name, value);
	}
	
	public void setXslOfList(String xsl) { xslOfList = xsl; }
	public void setXslOfDetail(String xsl) { xslOfDetail = xsl; }
	public void setXslOfDetailD(String xsl) { xslOfDetailD = xsl; }
	public void setDmlOfList(String dml) { dmlOfList = dml; }
	public void setDmlOfDetail(String dml) { dmlOfDetail = dml; }
	public void setDmlOfDetailD(String dml) { dmlOfDetailD = dml; }
	public void setBlockOfList(String block) { blockOfList = block; }
	public void setBlockOfDetail(String block) { blockOfDetail = block; }
	
	/**
	 * Runs any SQL file for the selected id with record row tags and returns the XML instead of
	 * appending it.
	 */
	public String getHrefInfo(CreateXmlData csd, String sqlFileName) throws Throwable{
		String resultType = "record";
		String [] selectIds = new String [1];
		selectIds[0] = csd.getSelectId();
		return getData(sqlFileName, selectIds, resultType, csd);
	}
	
	public String getHrefInfo(CreateXmlData csd, String sqlFileName, String blockFileName) throws Throwable{
		String resultType = "record";
		String [] selectIds = new String [1];
		selectIds[0] = csd.getSelectId();
		return getData(sqlFileName, selectIds, resultType, csd, blockFileName);
	}
	
	/**
	 * Runs the in query and then the out query for the same id, wrapping each result in in_record
	 * and out_record in that fixed order.
	 */
	public String getHrefInfoInOut(CreateXmlData csd, String sqlFileIn, String sqlFileOut) throws Throwable{
		String resultType = "record";
		String [] selectIds = new String [1];
		selectIds[0] = csd.getSelectId();
		
		String dataIn = getOpenTag("in_record") + getData(sqlFileIn, selectIds, resultType, csd) + getCloseTag("in_record");
		String dataOut = getOpenTag("out_record") + getData(sqlFileOut, selectIds, resultType, csd) + getCloseTag("out_record");
		return dataIn + dataOut;
	}
	
	public String getHrefInfoInOut(CreateXmlData csd, String sqlFileIn, String blockFileIn, String sqlFileOut, String blockFileOut) throws Throwable{
		String resultType = "record";
		String [] selectIds = new String [1];
		selectIds[0] = csd.getSelectId();
		
		// Each block file is loaded right before its own query, because toXml clears the block
		// maps after every query.
		String dataIn = getOpenTag("in_record") + getData(sqlFileIn, selectIds, resultType, csd, blockFileIn) + getCloseTag("in_record");
		String dataOut = getOpenTag("out_record") + getData(sqlFileOut, selectIds, resultType, csd, blockFileOut) + getCloseTag("out_record");
		return dataIn + dataOut;
	}
	
	/**
	 * The output order is select, update, insert, delete, which differs from the parameter order
	 * S, I, U, D; each query's rows are record elements inside their own wrapper.
	 */
	public String getHrefTableInfo(CreateXmlData csd, String sqlFileS, String sqlFileI, String sqlFileU, String sqlFileD) throws Throwable{
		String resultType = "record";
		String [] selectIds = new String [1];
		selectIds[0] = csd.getSelectId();
		
		String dataS = "<select>" + getData(sqlFileS, selectIds, resultType, csd) + "</select>";
		String dataU = "<update>" + getData(sqlFileU, selectIds, resultType, csd) + "</update>";
		String dataI = "<insert>" + getData(sqlFileI, selectIds, resultType, csd) + "</insert>";
		String dataD = "<delete>" + getData(sqlFileD, selectIds, resultType, csd) + "</delete>";
		return dataS + dataU + dataI + dataD;
	}
	
	protected String getData(String sqlFileName, String [] selectIds,
			String prefix, CreateXmlData csd, String blockFileName)
			throws Throwable {
		// The block file is read before the query so its tags are already in the maps when toXml
		// writes the rows.
		getBlockInfo(csd.getBlockPath() + blockFileName);
		String inSql = Xslt.readFile(csd.getSqlPath() + sqlFileName);
		return executeSql(inSql, selectIds, prefix);
	}
	
	protected String getData(String sqlFileName, String [] selectIds,
			String prefix, CreateXmlData csd)
			throws Throwable {
		String inSql = Xslt.readFile(csd.getSqlPath() + sqlFileName);
		return executeSql( inSql, selectIds, prefix);
	}
	
	/**
	 * Int-id form: loads the block file, then delegates to the int-id getData, which reads and
	 * runs the SQL file.
	 */
	protected String getData(String sqlFileName, int [] selectIds,
			String prefix, CreateXmlData csd, String blockFileName)
			throws Throwable {
		getBlockInfo(csd.getBlockPath() + blockFileName);
		return getData(sqlFileName, selectIds, prefix, csd);
	}
	
	protected String getData(String sqlFileName, int [] selectIds,
			String prefix, CreateXmlData csd)
			throws Throwable {
		String inSql = Xslt.readFile(csd.getSqlPath() + sqlFileName);
		return executeSql(inSql, selectIds, prefix);
	}
	
	/**
	 * SQLファイルとブロックファイルを絶対パスで受け取る形。blockFilePathはnull可。
	 */
	protected String getData(String [] selectIds, String prefix,
			String sqlFilePath, String blockFilePath)
			throws Throwable {
		if (blockFilePath != null) {
			// Index 0 of the returned pair holds the start tags and index 1 the end tags; they are
			// merged into the shared maps, not put in place of them.
			HashMap[] block = SqlFilesGetter.getBlock(blockFilePath);
			startBlockTag.putAll(block[0]);
			endBlockTag.putAll(block[1]);
		}
		return executeSql(SqlFilesGetter.getSql(sqlFilePath), selectIds, prefix);
	}
	
	protected String executeSql(String sql, String [] selectIds, String tagStr) throws Throwable {
		return toXml(executeQuery( sql, selectIds), tagStr);
	}
	
	protected String executeSql(String sql, int [] selectIds, String tagStr) throws Throwable {
		return toXml(executeQuery( sql, selectIds), tagStr);
	}
	
	/**
	 * Writes each row as a tagStr element with one child per column, named by the lower-cased
	 * column label read on the first row. Example: columns ID and NAME with the row (5, null) give
	 * <tagStr><id>5</id><name></name></tagStr>. With a block entry for columns 0 to 1, its open
	 * tag comes before id and its close tag after name. An empty result gives an empty string. In
	 * every case the block maps are cleared and the result set and prepared statement closed.
	 */
	private String toXml(ResultSet rs, String tagStr) throws Throwable {
		int columnCount = rs.getMetaData().getColumnCount();
		String columnNames [] = new String [columnCount];
		StringBuffer sb = new StringBuffer();
		String key = "";
		int counter = 0;
		while (rs.next()) {
			sb.append("\t<" + tagStr + ">\n");			
			for (int i = 0;i < columnCount;i++) {
				if (counter == 0) {
					columnNames[i] = rs.getMetaData().getColumnLabel(i + 1).toLowerCase();
				}

				if(startBlockTag.size() > 0) {
					String tag = (String)startBlockTag.get(String.valueOf(i));
					if (null != tag)
						sb.append(tag);
				}
				sb.append("\t\t<" + columnNames[i] + ">");

				String lineData = rs.getString(i + 1);
				//Only the first ten column values are kept for subclasses.
				if (i < 10)
					values[i] = lineData;
				// A SQL NULL becomes an empty element, while values still receives the null.
				if (lineData == null)
					lineData = "";
				sb.append(replaceXml(lineData, isEncode()));
				sb.append("</" +columnNames[i] + ">\n");			

				
				if(endBlockTag.size() > 0) {
					String tag = (String)endBlockTag.get(String.valueOf(i));
					if (null != tag)
						sb.append(tag);
				}

			}
			sb.append("\t</" + tagStr + ">\n");
			counter++;
		}
		// Clearing here keeps block tags from one query out of the next query on this instance.
		startBlockTag.clear();
		endBlockTag.clear();			
		rs.close();
		closePrepareStatement();
		return sb.toString();
	}
	
	/**
	 * Escapes with this instance's isEncode setting; null gives an empty string.
	 */
	protected String replaceXml(String lineData) {
		if (lineData == null)
			return "";
		return replaceXml(lineData, isEncode());
	}
	
	static String replaceXml(String lineData, boolean isEncode) {
		String text = lineData;
		
		if (isEncode)
			text = decode(text);
		
		// The ampersand must be escaped first; done later, it would turn the &lt; from the next
		// step into &amp;lt;.
		text = replace(text, "&", "&amp;");
		text = replace(text, "<", "&lt;");
		text = replace(text, ">", "&gt;");
		text = replace(text, "'", "&apos;");
		text = replace(text, "\"", "&quot;");
		return text;
	}	
	
	protected static String replace(String lineData, char from, String to) {
		return replace(lineData, String.valueOf(from), to);
	}
	
	/**
	 * Scans once, holding in wk the characters that match the start of fromStr. A full match
	 * writes to; a mismatch flushes the held characters plus the current one; any held tail is
	 * appended at the end. Example: replacing "ab" in "xaby" writes x, holds a, completes on b to
	 * write to, then writes y. fromStr must be non-empty, or the first character throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected static String replace(String lineData, String fromStr, String to) {
		char fromD [] = lineData.toCharArray();
		char fromStrD [] = fromStr.toCharArray();
		int fromSize = fromStrD.length;
		int indexOfComparison = 0;
		StringBuffer wk = new StringBuffer();
		StringBuffer sb = new StringBuffer();		
		for (int i = 0;i < fromD.length; i++) {
			if (fromD[i] == fromStrD[indexOfComparison]) {
				wk.append(fromD[i]);
				indexOfComparison++;
				if (indexOfComparison == fromSize) {
					sb.append(to);
					indexOfComparison = 0;
					wk = null;
					wk = new StringBuffer();
				}
			} else {
				if (indexOfComparison > 0) {
					sb.append(wk.toString());
					sb.append(fromD[i]);
					wk = null;
					wk = new StringBuffer();
					indexOfComparison = 0;
				} else
					sb.append(fromD[i]);
			}
		}
		sb.append(wk.toString());
		return sb.toString();
	}
	
	/**
	 * Maps select type 1, 2 and 3 to the list, detail and lower-detail stylesheets; any other
	 * value falls back to the list stylesheet, and null throws NullPointerException.
	 */
	public String getXsl(String select) {
		if (select.equals("1"))
			return xslOfList;
		else if (select.equals("2"))
			return xslOfDetail;
		else if (select.equals("3"))
			return xslOfDetailD;
		
		return xslOfList;
	}
	
	public static String  getOpenTag(String tag) {
		return "<" + tag + ">\n";
	}

	public static String getCloseTag(String tag) {
		return "</" + tag + ">\n";
	}
	
	public static String  getDetailOpenTag() {
		return "<detail>\n";
	}

	public static String getDetailCloseTag() {
		return "</detail>\n";
	}	
	
	public String getType() {
		return "dmc";
	}
	
	/**
	 * When an override returns true, replaceXml URL-decodes each value before escaping it.
	 */
	public boolean isEncode() {
		return false;
	}
	
	/**
	 * decode data sent to the server
	 * @param s String whose blanks were replaced by "+".
	 * @return The value of input string whose blanks are restored.
	 */
	public static String decode(String s) {
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);

			switch (c) {
				case '+':
					// blanks were replaced by "+".
					sb.append(' ');
					break;
				case '%':
					try {
						// Reads the two characters after '%' as a hex byte, e.g. %41 gives 'A'.
						// Non-hex digits become IllegalArgumentException, and a '%' with fewer
						// than two characters after it makes substring throw
						// StringIndexOutOfBoundsException.
						sb.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
						// convert the hexadecimal number to character
						i += 2;
						break;
					} catch (NumberFormatException e) {
						throw new IllegalArgumentException();
					}
				default:
				// output characters as is.
					sb.append(c);
					break;
			}
		}

		String result = sb.toString();
		try {
			// Characters below 256, as every %XX result is, map back to one byte each under
			// ISO-8859-1. Those bytes are then read as Shift_JIS, so percent-encoded multi-byte
			// characters become single characters.
			byte[] bytes = result.getBytes("8859_1");
			result = new String(bytes, "SJIS");
		} catch (Throwable t) {
			//Only reached if the encodings are not supported.
			System.out.println("The system should always have this font code");
		}
		return result;
	}	

	/**
	 * Reads lines of the form tag,start,end, where start and end are zero-based column indexes.
	 * For example, group,2,4 writes <group> before column 2 and </group> after column 4 of every
	 * row. A missing file, or a line with fewer than three fields, makes it print the exception
	 * and return false, keeping entries from earlier lines.
	 */
	private boolean getBlockInfo(String blockFileName) {
		boolean isSuccessful = true;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(new File(blockFileName)));
			String str = "";
			while((str = in.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(str, ",");
				String blockTag = st.nextToken();
				String start = st.nextToken();
				String end = st.nextToken();
				startBlockTag.put(start, "\t\t<" + blockTag + ">\n");
				endBlockTag.put(end, "\t\t</" + blockTag + ">\n");
			}				
			in.close();
		} catch(Exception e) {
			e.printStackTrace();
			isSuccessful = false;
		}			
		return isSuccessful;
	}	
}
