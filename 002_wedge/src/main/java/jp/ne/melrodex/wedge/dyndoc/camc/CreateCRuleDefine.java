/*
 * Turns one rule's database rows into XML detail fragments for an XSL screen, and picks the
 * fragment by the tab chosen in getDetailInfo: input/output items, usage timing, execution timing,
 * or the nested structure view. For the structure view, getStructureRuleInfo picks a builder by
 * rule type code. Each builder reads IN and OUT item rows from SQL files and renders each item
 * through getStructureItemInfo. That method calls getRuleAfterExecution, which can call
 * getStructureRuleInfo again for a nested structure rule. The shared resultSet field and the
 * nowDeepCount/deepMaxCount depth counters carry state across this recursion.
 */
package jp.ne.melrodex.wedge.dyndoc.camc;

import java.sql.ResultSet;
import java.util.Vector;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;
import jp.ne.melrodex.wedge.dyndoc.SqlFilesGetter;

/**
 *  CAMC用ルール定義一覧作成ユーティリティクラスです。
 * 
 */
public class CreateCRuleDefine extends AbstractCamcChildDefine {

	/** 一覧表示 XSLファイル名. */
	private final static String xslOfList    = "wedge_crule_list.xsl";
	/** 詳細表示 XSLファイル名. */
	private final static String xslOfDetail = "wedge_crule.xsl";
	/** 一覧 SQLファイル名. */
	private final static String dmlOfList = "CS_CRULE_LIST.SQL";
	/** ルール概要 SQLファイル名. */
	private final static String dmlOfDetail  = "CS_CRULE_DETAIL.SQL";
	/** ルールIN項目 SQLファイル名. */
	private final static String dmlOfInRec    = "CS_CRULE_INREC.SQL";
	/** ルールOUT項目 SQLファイル名. */
	private final static String dmlOfOutRec    = "CS_CRULE_OUTREC.SQL";
	/** 利用タイミング SQLファイル名. */
	private final static String dmlOfTiming = "CS_CRULE_TIMING.SQL";
	/** 実行タイミング SQLファイル名. */
	private final static String dmlOfExecutionTiming = "CS_CRULE_TIMING_EXECUTION.SQL";
	/** ルール概要 表示ブロックファイル名. */
	private final static String blockOfDetail = "CS_CRULE_DETAIL.BLC";
	/** 利用タイミング 表示ブロックファイル名. */
	private final static String blockOfTiming = "CS_CRULE_TIMING.BLC";
	
	/**
	 * Shared by every query method, and each new query overwrites it. Every reader copies all rows
	 * into a Vector and closes the set before any nested call can run another query and replace
	 * it.
	 */
	private ResultSet resultSet  = null;
	
	/**
	 *  Ruleの種別 IF/ELSE文
	 */
	public static final String RULE_IFELSE = "4004";
	/**
	 *  Ruleの種別 TRY/CATCH文
	 */
	public static final String RULE_TRYCATCH = "4003";
	/**
	 *  Ruleの種別 エラーフラグの設定
	 */
	public static final String RULE_SET_ERRORFLG = "4005";
	/**
	 *  Ruleの種別 Switch-Case 文
	 */
	public static final String RULE_SWITCH = "4062";
	
	/**
	 *  Ruleの種別 After指定
	 */
	public static final String RULE_EXE_AFTER = "949";
	/**
	 *  Ruleの種別 引継ぎ後にAfter指定
	 */
	public static final String RULE_EXE_AFTER_TAKEOVER = "4016";
	
	/**
	 *  Ruleの種別 IN項目検索結果がNULLの場合処理 
	 */
	public static final String RULE_EXE_AFTER_UTTIL_EMPTY = "4061";

	/** 現在の構造深さ */
	private int nowDeepCount = 0;
	
	/** 構造深さの上限 */
	private int deepMaxCount = 5;
	
	/**
	 *  CAMC用ルール定義一覧作成ユーティリティクラスコンストラクタです。<br />
	 *  各プロパティへの値を設定します。
	 */
	public CreateCRuleDefine() {
		// The static constants here have the same names as the inherited fields, so super is
		// needed to assign this class's file names to the parent's fields.
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;
		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;
		super.blockOfDetail = blockOfDetail;
	}

	/**
	 *  指定されたSQL DBから選択された詳細情報を取得しBufferに出力します。<br />
	 */
	public void getDetailInfo(StringBuffer buf, CreateXmlData data) throws Throwable {
		super.getDetailInfo(buf, data);
		
		// Slot 5 of the inherited values array holds the rule type code and slot 0 feeds the frame
		// info. Both are read only after the parent getDetailInfo has run.
		String ruleType = values[5];

		setFrameInfo(data, values[0]);

		buf.append(getDetailOpenTag());

		// The tab names compared here are the ones getHrefInfo returns; any other value adds
		// nothing between the open and close tags.
		if (data.getSelectHref().equals("io")) {
			// 指定されたSQLファイルにより入出力一覧を作成
			buf.append(getHrefInfoInOut(data, dmlOfInRec, dmlOfOutRec));
		} else if (data.getSelectHref().equals("timing")) {
			// 指定されたSQLファイルにより利用タイミング一覧を作成
			buf.append(getHrefInfo(data, dmlOfTiming, blockOfTiming));
		} else if (data.getSelectHref().equals("execution_timing")) {
			// 指定されたSQLファイルにより実行タイミング一覧を作成
			buf.append(getHrefInfo(data, dmlOfExecutionTiming));
		} else if (data.getSelectHref().equals("structure_p")
				|| data.getSelectHref().equals("structure_l")) {
			// ROOT PATHにより 構造一覧を作成
			this.deepMaxCount = data.getStructureMaxDeep();
			// Resets the depth counter so each structure view counts from the top rule, with the
			// limit taken from the request.
			this.nowDeepCount = 0;
			buf.append(getStructureRuleInfo(data.getSelectId(), ruleType, data));
		}
		
		buf.append(getDetailCloseTag());
	}

	/**
	 * 画面に表示するaタグ情報(href名の指定)を配列形式にして返却します。
	 *
	 * @return String[] 配列形式のaタグ情報
	 * @param String tSelectDetail WHERE情報
	 * @param String dmlName SQLファイル名
	 */
	public String[] getHrefInfo(String tSelectDetail, String dmlName) {

			// 特定の条件の時にaタグを変更します。
			if (tSelectDetail.equalsIgnoreCase("1")) {
				// Gives the same four tabs as the default return below; only "2" and "3" change
				// the result.
				return new String[] {"io", "timing", "structure_p", "structure_l"};
			} else if (tSelectDetail.equals("3") || tSelectDetail.equals("2")) {
				return null;
			}
			return new String[] {"io", "timing", "structure_p", "structure_l"};
	}

	/**
	 * ルール種別により適用する構造定義取得処理を振り分けます。
	 * @param selectId ルールID
	 * @param ruleTypeId ルール種別ID
	 * @param data CreateXmlDataインスタンス
	 * @return 構造定義XML
	 * @throws Throwable 予期せぬエラー
	 */
	private String getStructureRuleInfo(String selectId, String ruleTypeId, CreateXmlData data) throws Throwable {

		String[] id = new String[1];
		id[0] = selectId;
		String rtnXml = "";

		// A null type and any type code that matches no branch below both yield an empty string,
		// so a non-structure rule adds nothing.
		if (ruleTypeId == null) {
			return "";
		}
		
		// ルール定義の表示を最大階層までに制限
		if (this.nowDeepCount > this.deepMaxCount) {
			// Only when the counter exceeds the limit is this marker returned. With a limit of 5,
			// calls made at counts 0 through 5 build output, so six levels nest and the seventh
			// level gets this marker instead.
			return "\n<structure type=\"orver\" />\n";
		}

		// Each branch raises the counter before the builder and lowers it after. Any nested
		// getStructureRuleInfo call reached through getRuleAfterExecution therefore sees the depth
		// one level deeper.
		if (ruleTypeId.equals(RULE_IFELSE)) {
			// IF/ELSE文
			this.nowDeepCount++;
			rtnXml = getIfRuleInfo(selectId, ruleTypeId, data);
			this.nowDeepCount--;
		} else if (ruleTypeId.equals(RULE_TRYCATCH)) {
			// TRY/CATCH文
			this.nowDeepCount++;
			rtnXml = getTryRuleInfo(selectId, ruleTypeId, data);
			this.nowDeepCount--;
		} else if (ruleTypeId.equals(RULE_EXE_AFTER)
				  || ruleTypeId.equals(RULE_EXE_AFTER_TAKEOVER)) {
			// AFTER無条件
			this.nowDeepCount++;
			rtnXml = getExecuteAfterRuleInfo(selectId, data);
			this.nowDeepCount--;
		} else if (ruleTypeId.equals(RULE_SWITCH)) {
			// SWITCH-CASE文
			this.nowDeepCount++;
			rtnXml = getSwitchCaseInfo(selectId, ruleTypeId, data);
			this.nowDeepCount--;
		} else if (ruleTypeId.equals(RULE_EXE_AFTER_UTTIL_EMPTY)) {
			// IN項目Nullの場合
			this.nowDeepCount++;
			rtnXml = getExecuteAfterUtilEmptyInfo(selectId, ruleTypeId, data);
			this.nowDeepCount--;
		}
		
		return rtnXml;
	}
	
	/**
	 * 無条件AFTER指定ルール構造情報を作成します。
	 * @param selectId ルールID
	 * @param data CreateXmlDataインスタンス
	 * @return 構造定義XML
	 * @throws Throwable 予期せぬエラー
	 */
	private String getExecuteAfterRuleInfo(String selectId, CreateXmlData data) throws Throwable {
		String[] resultSets = null;
		StringBuffer rtnXml = new StringBuffer();
		
		int[] id = new int[1];
		// The rule ID must be numeric; Integer.parseInt throws NumberFormatException otherwise. It
		// is bound as the single query parameter.
		id[0] = Integer.parseInt(selectId);
		
		rtnXml.append("<structure type=\"after\">\n");
		
		// An unconditional after rule has only OUT items, and each one becomes a plain record.
		resultSet = executeQuery(SqlFilesGetter.getSql((data.getSqlPath() + dmlOfOutRec)), id);
		Vector dataOfOut = new Vector();
		while (resultSet.next()) {
			resultSets = new String[3];
			resultSets[0] = exchangeValue(resultSet.getString(1));
			resultSets[1] = exchangeValue(resultSet.getString(2));
			resultSets[2] = exchangeValue(resultSet.getString(3));
			dataOfOut.add(resultSets);
		}
		
		// The statement and result set are closed before the render loop, because
		// getStructureItemInfo runs its own queries through the same shared field.
		closePrepareStatement();
		resultSet.close();
		
		int size = dataOfOut.size();
		for (int i = 0; i < size; i++) {
			rtnXml.append("<record>\n");
			rtnXml.append(getStructureItemInfo((String[]) dataOfOut.get(i), data));
			rtnXml.append("</record>\n");
		}
		
		rtnXml.append("</structure>\n");
		
		dataOfOut.clear();
		
		return rtnXml.toString();
	}
	
	/**
	 * If-Elseルール構造情報を作成します。
	 * @param selectId ルールID
	 * @param data CreateXmlDataインスタンス
	 * @return 構造定義XML
	 * @throws Throwable 予期せぬエラー
	 */
	private String getIfRuleInfo(String selectId, String ruleTypeId, CreateXmlData data) throws Throwable {
		
		String[] resultSets = null;
		StringBuffer rtnXml = new StringBuffer();
		
		int[] id = new int[1];
		id[0] = Integer.parseInt(selectId);
		
		rtnXml.append("<structure type=\"if\">\n");

		// ###### IN項目のデータを取得し、構造定義に付加 ######
			resultSet = executeQuery(SqlFilesGetter.getSql((data.getSqlPath() + dmlOfInRec)), id);
		// IN rows are collected first, and both lists are complete before any rendering starts.
		Vector dataOfIn = new Vector();
		while (resultSet.next()) {
			resultSets = new String[3];
			resultSets[0] = exchangeValue(resultSet.getString(1));
			resultSets[1] = exchangeValue(resultSet.getString(2));
			resultSets[2] = exchangeValue(resultSet.getString(3));
			dataOfIn.add(resultSets);
		}
		closePrepareStatement();
		resultSet.close();
		
		// ###### OUT項目のデータを取得し、構造定義に付加 ######
		resultSet = executeQuery(SqlFilesGetter
				.getSql((data.getSqlPath() + dmlOfOutRec)), id);
		Vector dataOfOut = new Vector();
		while (resultSet.next()) {
			resultSets = new String[3];
			resultSets[0] = exchangeValue(resultSet.getString(1));
			resultSets[1] = exchangeValue(resultSet.getString(2));
			resultSets[2] = exchangeValue(resultSet.getString(3));
			dataOfOut.add(resultSets);
		}
			closePrepareStatement();
		resultSet.close();

		// The OUT rows decide how many branches there are. With one row there is only "if"; two
		// give "if" and "else"; three give "if", "else if" and "else".
		int size = dataOfOut.size();
		for (int i = 0; i < size; i++) {
			
			// The i == 0 test comes first, so a single OUT row is labelled "if" and never "else".
			if (i == 0) {
				// IF文の定義
				rtnXml.append("<record name=\"if\">");
			} else if ((i + 1) == size) {
				// ELSE文の定義
				rtnXml.append("<record name=\"else\">\n");
			} else {
				// ELSE IF文の定義
				rtnXml.append("<record name=\"else if\">\n");
			}
			
			// IN項目の情報を構造に付加
			try {
				// The condition at index i is paired with the branch at the same index. With fewer
				// IN rows than OUT rows, get throws before anything is appended, and that branch
				// has no if element.
				resultSets = (String[]) dataOfIn.get(i);
				rtnXml.append("<if>\n");
				rtnXml.append(getStructureItemInfo(resultSets, data));
				rtnXml.append("</if>\n");
			} catch (Throwable e) {
			}

			// OUT項目の情報を構造から付加
			try {
				// Any failure while rendering the branch body is caught and dropped, so the record
				// still closes.
				resultSets = (String[]) dataOfOut.get(i);
				rtnXml.append("<execute>\n");
				rtnXml.append(getStructureItemInfo(resultSets, data));
				rtnXml.append("</execute>\n");
			} catch (Throwable e) {				
			}

			rtnXml.append("</record>\n");
		}
		
		rtnXml.append("</structure>\n");
		dataOfIn.clear();
		dataOfOut.clear();
		
		return rtnXml.toString();
	}


	/**
	 * 構造定義情報を付加します。
	 * @param struct 構造定義DB情報
	 * @return 構造定義XML
	 * @throws Throwable 予期せぬエラー
	 */
	private String getStructureItemInfo(String[] struct, CreateXmlData data) throws Throwable {
		StringBuffer rtnXml = new StringBuffer();
		rtnXml.append("<id>").append(struct[0]).append("</id>\n");
		rtnXml.append("<logical_name>").append(struct[1]).append("</logical_name>\n");
		rtnXml.append("<physical_name>").append(struct[2]).append("</physical_name>\n");
		
		rtnXml.append(getRuleAfterExecution(struct[0], data));
		
		return rtnXml.toString();
	}
	
	/**
	 * Try-Catchルール構造情報を作成します。
	 * @param selectId ルールID
	 * @param data CreateXmlDataインスタンス
	 * @return 構造定義XML
	 * @throws Throwable 予期せぬエラー
	 */
	private String getTryRuleInfo(String selectId, String ruleTypeId, CreateXmlData data) throws Throwable {
		
		String[] resultSets = null;
		StringBuffer rtnXml = new StringBuffer();
		
		int[] id = new int[1];
		id[0] = Integer.parseInt(selectId);
		
		rtnXml.append("<structure type=\"try\">\n");
		
		// ###### IN項目のデータを取得し、構造定義に付加 ######
			resultSet = executeQuery(SqlFilesGetter.getSql((data.getSqlPath() + dmlOfInRec)), id);
			Vector dataOfIn = new Vector();
			while (resultSet.next()) {
			resultSets = new String[3];
			resultSets[0] = exchangeValue(resultSet.getString(1));
			resultSets[1] = exchangeValue(resultSet.getString(2));
			resultSets[2] = exchangeValue(resultSet.getString(3));
			dataOfIn.add(resultSets);
			}
		closePrepareStatement();
		resultSet.close();
		
		// Each IN row becomes one record of the try block, written before any OUT data.
		int size = dataOfIn.size();
		for (int i = 0; i < size; i++) {
			// Try文の定義
			rtnXml.append("<record>\n");
			rtnXml.append(getStructureItemInfo((String[]) dataOfIn.get(i), data));
			rtnXml.append("</record>\n");
		}

		// ###### OUT項目のデータを取得し、構造定義に付加 ######
		resultSet = executeQuery(SqlFilesGetter
				.getSql((data.getSqlPath() + dmlOfOutRec)), id);
			Vector dataOfOut = new Vector();
			while (resultSet.next()) {
				resultSets = new String[3];
			resultSets[0] = exchangeValue(resultSet.getString(1));
			resultSets[1] = exchangeValue(resultSet.getString(2));
			resultSets[2] = exchangeValue(resultSet.getString(3));
			dataOfOut.add(resultSets);
			}
		closePrepareStatement();
			resultSet.close();

		int sizeOfOut = dataOfOut.size();
		for (int i = 0; i < sizeOfOut; i++) {
			
			// The first OUT row is the error flag setting and each later row is a catch clause.
			// For example, three OUT rows give error_flg, catch, catch.
			if (i == 0) {
				// エラーフラグの定義
				rtnXml.append("<error_flg>\n");
			} else {
				// CATCH文の定義
				rtnXml.append("<catch>\n");
			}
			
			rtnXml.append(getStructureItemInfo((String[]) dataOfOut.get(i), data));
			
			if (i == 0) {
				rtnXml.append("</error_flg>\n");
			} else {
				rtnXml.append("</catch>\n");
			}			

		}
		rtnXml.append("</structure>\n");
		dataOfIn.clear();
		dataOfOut.clear();
		
		return rtnXml.toString();
	}
	
	/**
	 * After実行するすべてのルールを取得します。
	 * @param id 電文項目ID
	 * @param data CreateXmlData
	 * @return XML形式の値
	 */
	private String getRuleAfterExecution(String id, CreateXmlData data) throws Throwable {
		int[] i = new int[1];
		// The item ID is parsed as an integer and bound as the parameter of
		// CS_ITEM_TIMING_AFTER.SQL.
		i[0] = Integer.parseInt(id);
		StringBuffer rtnXml = new StringBuffer();
		rtnXml.append("<after>\n");
		
		resultSet = executeQuery(SqlFilesGetter
				.getSql((data.getSqlPath() + "CS_ITEM_TIMING_AFTER.SQL")), i);
		Vector after = new Vector();
		while (resultSet.next()) {
			// Columns are packed in this order: 0-3 are rule ID, logical name, physical name and
			// memo (columns 2-5); 4-6 are user error, param and enable (columns 14, 18, 19); 7-10
			// are the message ID, names and memo (columns 6-9).
			String[] ruleAfter = new String[11];
			ruleAfter[0] = exchangeValue(resultSet.getString(2));
			ruleAfter[1] = exchangeValue(resultSet.getString(3));
			ruleAfter[2] = exchangeValue(resultSet.getString(4));
			ruleAfter[3] = exchangeValue(resultSet.getString(5));
			ruleAfter[4] = exchangeValue(resultSet.getString(14));
			ruleAfter[5] = exchangeValue(resultSet.getString(18));
			ruleAfter[6] = exchangeValue(resultSet.getString(19));
			ruleAfter[7] = exchangeValue(resultSet.getString(6));
			ruleAfter[8] = exchangeValue(resultSet.getString(7));
			ruleAfter[9] = exchangeValue(resultSet.getString(8));
			ruleAfter[10] = exchangeValue(resultSet.getString(9));
			
			after.add(ruleAfter);
		}
		closePrepareStatement();
		resultSet.close();
		
		int size = after.size();
		for (int j = 0; j < size; j++) {
			rtnXml.append("<record>\n");
			String[] ruleAfter = (String[]) after.get(j);
			String baseClassId = null;
			// A null or empty rule ID marks a row as a message ("tran") entry built from slots
			// 7-10; otherwise the row is a rule entry.
			if (ruleAfter[0] == null || ruleAfter[0].length() == 0) {
				// 電文のデータを付加
				rtnXml.append("<id>").append(ruleAfter[7]).append("</id>\n");
				rtnXml.append("<logical_name>").append(ruleAfter[8]).append("</logical_name>\n");
				rtnXml.append("<physical_name>").append(ruleAfter[9]).append("</physical_name>\n");
				rtnXml.append("<memo>").append(ruleAfter[10]).append("</memo>\n");
				rtnXml.append("<type>").append("tran").append("</type>\n");
			} else {
				// ルールのデータを付加
				rtnXml.append("<id>").append(ruleAfter[0]).append("</id>\n");
				rtnXml.append("<logical_name>").append(ruleAfter[1]).append("</logical_name>\n");
				rtnXml.append("<physical_name>").append(ruleAfter[2]).append("</physical_name>\n");
				rtnXml.append("<memo>").append(ruleAfter[3]).append("</memo>\n");
				rtnXml.append("<type>").append("rule").append("</type>\n");
				
				// The query text has the rule ID appended directly. The outer rows are already
				// copied into the after Vector, so reusing the shared resultSet here is harmless.
				StringBuffer getClasId = new StringBuffer();
				getClasId.append("SELECT BASECLASS_ID ");
				getClasId.append("FROM WEDGE_CS_CRULE ");
				getClasId.append("WHERE ID = ").append(ruleAfter[0]);
				resultSet = executeQuery(getClasId.toString());
				// If several rows come back, the last row's base class ID is kept.
				while (resultSet.next()) {
					baseClassId = exchangeValue(resultSet.getString(1));
				}
				closePrepareStatement();
				resultSet.close();
			}
			rtnXml.append("<user_error>").append(ruleAfter[4]).append("</user_error>\n");
			rtnXml.append("<param>").append(ruleAfter[5]).append("</param>\n");
			rtnXml.append("<enable>").append(ruleAfter[6]).append("</enable>\n");
			
			// The base class ID serves as the rule type code. A structure rule's own structure is
			// nested here, which drives the depth-limited recursion.
			if (baseClassId != null) {
				if (isStructureRule(baseClassId)) {
					// 構造ルールの場合、構造定義を付加
					rtnXml.append(getStructureRuleInfo(ruleAfter[0], baseClassId, data));
				}
				rtnXml.append("<base_id>").append(baseClassId).append("</base_id>\n");
			}
			closePrepareStatement();
			rtnXml.append("</record>\n");
		}
		rtnXml.append("</after>\n");
		
		return rtnXml.toString();
	}
	
	/**
	 * 選択されたルールが構造ルールが否か判定します。
	 * @param ruleType ルールタイプ
	 * @return true: 構造ルール, false：構造ルール以外
	 */
	public static boolean isStructureRule(String ruleType) {
		// Returns true for the same six type codes that getStructureRuleInfo handles, and false
		// for null or any other value.
		boolean rtnVal = false;
		
		if(ruleType == null) {
			return rtnVal;
		} else if (ruleType.equals(CreateCRuleDefine.RULE_IFELSE)
		 	    	|| ruleType.equals(CreateCRuleDefine.RULE_TRYCATCH)
		 	    	|| ruleType.equals(CreateCRuleDefine.RULE_EXE_AFTER)
		 	    	|| ruleType.equals(CreateCRuleDefine.RULE_EXE_AFTER_TAKEOVER)
		 	    	|| ruleType.equals(CreateCRuleDefine.RULE_SWITCH)
		 	    	|| ruleType.equals(CreateCRuleDefine.RULE_EXE_AFTER_UTTIL_EMPTY)) {
			rtnVal = true;
		}		 	    	
		return rtnVal;
	}
	
	/**
	 * SWITCH-CASE文構造情報を作成します。
	 * @param selectId ルールID
	 * @param ruleTypeId ルール種別ID
	 * @param data CreateXmlDataインスタンス
	 * @return 構造定義XML
	 * @throws Throwable 予期せぬエラー
	 */
	private String getSwitchCaseInfo(String selectId, String ruleTypeId, CreateXmlData data) throws Throwable {
		String[] resultSets = null;
		StringBuffer rtnXml = new StringBuffer();
		
		int[] id = new int[1];
		id[0] = Integer.parseInt(selectId);
		
		rtnXml.append("<structure type=\"switch\">\n");

		// ###### IN項目のデータを取得し、構造定義に付加 ######
		resultSet = executeQuery(SqlFilesGetter.getSql((data.getSqlPath() + dmlOfInRec)), id);
		Vector dataOfIn = new Vector();
		while (resultSet.next()) {
			resultSets = new String[3];
			resultSets[0] = exchangeValue(resultSet.getString(1));
			resultSets[1] = exchangeValue(resultSet.getString(2));
			resultSets[2] = exchangeValue(resultSet.getString(3));
			dataOfIn.add(resultSets);
		}
		closePrepareStatement();
		resultSet.close();
		
		// ###### OUT項目のデータを取得し、構造定義に付加 ######
		resultSet = executeQuery(SqlFilesGetter
				.getSql((data.getSqlPath() + dmlOfOutRec)), id);
		Vector dataOfOut = new Vector();
		while (resultSet.next()) {
			resultSets = new String[3];
			resultSets[0] = exchangeValue(resultSet.getString(1));
			resultSets[1] = exchangeValue(resultSet.getString(2));
			resultSets[2] = exchangeValue(resultSet.getString(3));
			dataOfOut.add(resultSets);
		}
			closePrepareStatement();
		resultSet.close();

		// SWITCH文の変数部分
		int size = dataOfIn.size();
		// Each IN row becomes a "switch" record holding the value being tested.
		for (int i = 0; i < size; i++) {
			rtnXml.append("<record name=\"switch\">");
			// IN項目の情報を構造に付加
			try {
				rtnXml.append(getStructureItemInfo((String[]) dataOfIn.get(i), data));
			} catch (Throwable e) {
			}
			rtnXml.append("</record>\n");
		}
		
		// SWITCH文のCase部の定義
		int caseSize = dataOfOut.size();
		for (int i = 0; i < caseSize; i++) {
			// Case labels are numbered from zero by OUT row order, so three OUT rows give "case
			// 0", "case 1" and "case 2".
			rtnXml.append("<record name=\"case " + i + "\">");
			// OUT項目の情報を構造に付加
			try {
				rtnXml.append(getStructureItemInfo((String[]) dataOfOut.get(i), data));
			} catch (Throwable e) {				
			}
			rtnXml.append("</record>\n");
		}
		
		rtnXml.append("</structure>\n");
		dataOfIn.clear();
		dataOfOut.clear();
		
		return rtnXml.toString();
	}
	
	  /**
	   * IN項目がNulluの場合構造定義を取得します。
	   * @param selectId 動作定義ID
	   * @param ruleTypeId ルール名
	   * @param data CreateXmlDataインスタンス
	   * @return 編集後構造定義ＸＭＬ
	   * @throws Throwable 予期せぬエラー
	   */
	private String getExecuteAfterUtilEmptyInfo(String selectId, String ruleTypeId, CreateXmlData data) throws Throwable {

		String[] resultSets = null;
		StringBuffer rtnXml = new StringBuffer();

		int[] id = new int[1];
		id[0] = Integer.parseInt(selectId);
		
		// structureタグの追加
		rtnXml.append("<structure type=\"setData\">\n");

		// ###### IN項目のデータを取得し、構造定義に付加 ######
		resultSet = executeQuery(SqlFilesGetter.getSql((data.getSqlPath() + dmlOfInRec)), id);
		Vector dataOfIn = new Vector();
		while (resultSet.next()) {
			resultSets = new String[3];
			resultSets[0] = exchangeValue(resultSet.getString(1));
			resultSets[1] = exchangeValue(resultSet.getString(2));
			resultSets[2] = exchangeValue(resultSet.getString(3));
			dataOfIn.add(resultSets);
		}
		closePrepareStatement();
		resultSet.close();
		
		// ###### OUT項目のデータを取得し、構造定義に付加 ######
		resultSet = executeQuery(SqlFilesGetter.getSql((data.getSqlPath() + dmlOfOutRec)), id);
		Vector dataOfOut = new Vector();
		while (resultSet.next()) {
			resultSets = new String[3];
			resultSets[0] = exchangeValue(resultSet.getString(1));
			resultSets[1] = exchangeValue(resultSet.getString(2));
			resultSets[2] = exchangeValue(resultSet.getString(3));
			dataOfOut.add(resultSets);
		}
		closePrepareStatement();
		resultSet.close();

		// データ部分の定義
		int size = dataOfIn.size();
		// Same layout as the switch builder, but the IN rows are labelled "data" and the structure
		// type is setData.
		for (int i = 0; i < size; i++) {
			rtnXml.append("<record name=\"data\">");
			// IN項目の情報を構造に付加
			try {
				rtnXml.append(getStructureItemInfo((String[]) dataOfIn.get(i), data));
			} catch (Throwable e) {
			}
			rtnXml.append("</record>\n");
		}

		// Case部の定義
		int caseSize = dataOfOut.size();
		for (int i = 0; i < caseSize; i++) {
			rtnXml.append("<record name=\"case " + i + "\">");
			// OUT項目の情報を構造に付加
			try {
				rtnXml.append(getStructureItemInfo((String[]) dataOfOut.get(i), data));
			} catch (Throwable e) {				
			}
			rtnXml.append("</record>\n");
		}
		
		rtnXml.append("</structure>\n");
		dataOfIn.clear();
		dataOfOut.clear();
		
		return rtnXml.toString();
	}

	/**
	 *  置換が必要な文字の変換を行います。<br />
	 *
	 *  @param value 取得データセットのフィールド値
	 *  @return 変換データ
	 */
	private String exchangeValue(String value) {
		// Every column value is passed through the inherited replaceXml before it is put into the
		// XML text.
		return replaceXml(value);
	}
}
