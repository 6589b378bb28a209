/*
 * Builds the item-definition XML for the generated documents. The constructor gives the parent
 * class the item list and detail SQL, XSL and block file names. getDetailInfo adds a detail
 * section whose body depends on the selected link: timing, input/output rules, ctran, or data
 * flow. The data-flow view gathers the rule IDs linked to the item, resolves each rule's execution
 * timings through getTiming (recursing through structure rules), and sorts each rule's detail XML
 * into one bucket per timing. Every query closes its ResultSet and calls closePrepareStatement
 * before the next query runs.
 */
package jp.ne.melrodex.wedge.dyndoc.camc;

import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;
import jp.ne.melrodex.wedge.dyndoc.SqlFilesGetter;

/**
 * 項目定義XMLを生成するクラス
 */
public class CreateItemDefine extends AbstractCamcChildDefine {

    /**
     * XSL names used only by the constructor, which copies them into the inherited fields.
     */
    private static final String xslOfList = "wedge_item_list.xsl";
    private static final String xslOfDetail = "wedge_item.xsl";

    /**
     * List and detail SQL go to the parent; the timing, rule and ctran files below are read only
     * by this class.
     */
    private static final String dmlOfList = "CS_ITEM_LIST.SQL";
    private static final String dmlOfDetail = "CS_ITEM_DETAIL.SQL";
	private static final String dmlOfTimingBefore = "CS_ITEM_TIMING_BEFORE.SQL";
	private static final String dmlOfTimingAfter = "CS_ITEM_TIMING_AFTER.SQL";
	/**
	 * The in/out rule SQL files also drive getUsedRuleId and getTiming, where column 1 is the rule
	 * ID and column 6 the rule kind.
	 */
	private static final String dmlOfInCrule = "CS_ITEM_IN_CRULE.SQL";
	private static final String dmlOfOutCrule = "CS_ITEM_OUT_CRULE.SQL";
	private static final String dmlOfInCtran = "CS_ITEM_IN_CTRAN.SQL";
	private static final String dmlOfOutCtran = "CS_ITEM_OUT_CTRAN.SQL";

    /**
     * Block files pair with the SQL of the same name; the ctran queries have none and use the
     * two-file getHrefInfoInOut overload.
     */
    private static final String blockOfList = "CS_ITEM_LIST.BLC";
    private static final String blockOfDetail = "CS_ITEM_DETAIL.BLC";
	private static final String blockOfInCrule = "CS_ITEM_IN_CRULE.BLC";
	private static final String blockOfOutCrule = "CS_ITEM_OUT_CRULE.BLC";
	private static final String blockOfTimingAfter = "CS_ITEM_TIMING_AFTER.BLC";
	private static final String blockOfTimingBefore = "CS_ITEM_TIMING_BEFORE.BLC";

    /**
     * getTiming returns once deepCount exceeds this, so structure-rule recursion runs queries at
     * depths 0 through 5, six levels in all.
     */
    private int deepMaxCount = 5;


    /**
     * コンストラクタ
     */
    public CreateItemDefine() {
        // Overwrites the parent's fields so that its list and detail handling uses the item files.
        super.xslOfList = xslOfList;
        super.xslOfDetail = xslOfDetail;
        super.dmlOfList = dmlOfList;
        super.dmlOfDetail = dmlOfDetail;
        super.blockOfDetail = blockOfDetail;
        super.blockOfList = blockOfList;
    }


    /**
     * 画面の各リンク先情報を取得する。<BR>
     * @param stbXmlData XML文字列
     * @param createXmlData XML作成用情報
     * @throws Throwable 共通例外
     */
    public void getDetailInfo(StringBuffer stbXmlData, CreateXmlData createXmlData) throws Throwable {
		// The parent call runs first; setFrameInfo then uses the first element of the inherited
		// values array.
		super.getDetailInfo(stbXmlData, createXmlData);

		setFrameInfo(createXmlData, values[0]);

		stbXmlData.append(getDetailOpenTag());

		// getSelectHref must be non-null, since equals is called on it; a value matching none of
		// the four branches yields an empty detail element.
		if (createXmlData.getSelectHref().equals("timing")) {
			stbXmlData.append(getExecution(createXmlData));
		}
		else if (createXmlData.getSelectHref().equals("crule")) {
			stbXmlData.append(getHrefInfoInOut(createXmlData, dmlOfInCrule, blockOfInCrule, dmlOfOutCrule, blockOfOutCrule));
		}
		else if (createXmlData.getSelectHref().equals("ctran")) {
			stbXmlData.append(getHrefInfoInOut(createXmlData, dmlOfInCtran, dmlOfOutCtran));
		}
		else if (createXmlData.getSelectHref().equals("flow")) {
		    // getSelectId must be a decimal integer here; anything else makes parseInt throw
		    // NumberFormatException.
		    stbXmlData.append(getDataFlow(createXmlData, Integer.parseInt(createXmlData.getSelectId())));
		}
		stbXmlData.append(getDetailCloseTag());
	}


    /**
     * リンク情報を取得する<br>
     * @param operationPageId 操作画面ＩＤ(詳細画面が単一の場合はnullでも可）
     * @param detailPageId 詳細画面ＩＤ(操作画面が単一の場合はnullでも可）
     * @return リンク情報
     */
    public String[] getHrefInfo(String operationPageId, String detailPageId) {
		// "1" gets three links without ctran, "2" and "3" get null, and any other ID, including
		// null, gets all four links.
		if ("1".equalsIgnoreCase(operationPageId)) {
			return new String[]{"timing", "crule", "flow"};
		}
		else if ("3".equals(operationPageId) || "2".equals(operationPageId)) {
		    return null;
		}
		else {
			return new String[]{"timing", "crule", "ctran", "flow"};
		}
	}


	/**
	 * 実行情報を取得する。
	 * @param createXmlData XML作成情報
	 * @return 実行情報
	 */
	private String getExecution(CreateXmlData createXmlData) throws Throwable {
		// Both timing queries take the selected ID as their only parameter and use the "record"
		// output form; the results are wrapped in before and after elements.
		String strOutputType = "record";		// 出力形式
		int[] iSelectId = new int[1];

		iSelectId[0] = Integer.parseInt(createXmlData.getSelectId());

		String strExecutionBefore = getData(
				dmlOfTimingBefore, iSelectId, strOutputType, createXmlData, blockOfTimingBefore	/* 実行時ＳＱＬ内容 */
		);
		String strExecutionAfter = getData(
				dmlOfTimingAfter, iSelectId, strOutputType, createXmlData, blockOfTimingAfter		/* 実行時ＳＱＬ内容 */
		);

		return 
			"<before>\n" + strExecutionBefore + "</before>\n" +
			"<after>\n" + strExecutionAfter + "</after>\n";
	}


     /**
      * Returns flags for whether the item appears in frame input/output records, then rule details
      * grouped under load, open, close, dispose, gui and unnone by their timing codes.
      */
     public String getDataFlow(CreateXmlData createXmlData, int item_id) throws Throwable
    {
        boolean isInRecord = false;
        boolean isOutRecord = false;

        // Only existence matters: one row is enough to set the flag.
        String strSql = "SELECT ID FROM WEDGE_CS_FRAME_IN_RECORD WHERE ITEM_ID = ?";
        ResultSet resSet = executeQuery(strSql, new int[]{item_id} );
        if ( resSet.next() )
        {
            isInRecord = true;
        }
        resSet.close();
        closePrepareStatement();
        
        strSql = "SELECT ID FROM WEDGE_CS_FRAME_OUT_RECORD WHERE ITEM_ID = ?";
        resSet = executeQuery(strSql, new int[]{item_id} );
        if ( resSet.next() )
        {
            isOutRecord = true;
        }
        resSet.close();
        closePrepareStatement();


        // Union of the rule IDs from the item's input-rule and output-rule queries, with each ID
        // as both key and value.
        Hashtable<String, String> ruleHash = getUsedRuleId( createXmlData, item_id );
        
        StringBuffer stbLoad = new StringBuffer();
        StringBuffer stbOpen = new StringBuffer();
        StringBuffer stbClose = new StringBuffer();
        StringBuffer stbDispose = new StringBuffer();
        StringBuffer stbGui = new StringBuffer();
        StringBuffer stbUnnone = new StringBuffer();

        // Tracks rules already written to gui, so a rule with several GUI timings (1–4) appears
        // there once; the other buckets get one copy per matching timing.
        Hashtable<String, String> ruleIdHash = new Hashtable<String, String>();

        // 取得したルールでループ
        Enumeration<String> ruleRnum = ruleHash.elements();
        // Hashtable enumeration order is unspecified, so the order of rules inside each bucket is
        // not fixed.
        for ( ; ruleRnum.hasMoreElements() ; )
        {
            Vector<String> timingVec = new Vector<String>();

            String ruleId = ruleRnum.nextElement();
            
            // Starts at depth 0; getTiming appends timing codes to timingVec, following structure
            // rules.
            getTiming( createXmlData, Integer.parseInt(ruleId), timingVec, 0 );

            int maxCount = timingVec.size();
            for ( int i = 0; i < maxCount; i ++ )
            {
                String timingStr = timingVec.get( i );
                
                if ( timingStr.equals( "5") )
                {// 前処理
                    stbLoad.append( getRuleInfo( createXmlData, ruleId ) );
                }
                else if ( timingStr.equals( "7") )
                {// 初回処理
                    stbOpen.append( getRuleInfo( createXmlData, ruleId ) );
                }
                else if ( timingStr.equals( "6") )
                {// 後処理
                    stbClose.append( getRuleInfo( createXmlData, ruleId ) );
                }
                else if ( timingStr.equals( "8") )
                {// 終了処理
                    stbDispose.append( getRuleInfo( createXmlData, ruleId ) );
                }
                else if ( timingStr.equals( "1") || timingStr.equals( "2") || timingStr.equals( "3") || timingStr.equals( "4") )
                {// ＧＵＩ
                    if ( ruleIdHash.get( ruleId ) == null )
                    {
                        stbGui.append( getRuleInfo( createXmlData, ruleId ) );
                        ruleIdHash.put( ruleId, ruleId );
                    }
                }
                else
                {// その他は、実行されない
                    stbUnnone.append( getRuleInfo( createXmlData, ruleId ) );
                }
            }

            // A rule with no timing rows at all is also listed as never executed.
            if ( maxCount == 0 )
            {
                stbUnnone.append( getRuleInfo( createXmlData, ruleId ) );
            }
        }
        
        return 
            "<isGet>"+getIsUsedString( isInRecord )+"</isGet>\n" +
            "<isSend>"+getIsUsedString( isOutRecord )+"</isSend>\n" +
            "<load>\n" + stbLoad.toString() +"</load>\n" + 
            "<open>\n" + stbOpen.toString() +"</open>\n" +
            "<close>\n" + stbClose.toString() +"</close>\n" +
            "<dispose>\n" + stbDispose.toString() +"</dispose>\n" + 
            "<gui>\n" + stbGui.toString() +"</gui>\n" +
            "<unnone>\n" + stbUnnone.toString() +"</unnone>\n";
    }
    
    
    /**
     * Maps the flag to ○ when true and × when false for the isGet/isSend elements.
     */
    private String getIsUsedString( boolean isUsed )
    {
        if ( isUsed )
        {
            return "○";
        }
        else
        {
            return "×";
        }
    }
    
    
    /**
     * Both rule SQL files take item_id as their single parameter and only column 1 (the rule ID)
     * is kept, so an ID found by both queries is stored once.
     */
    private Hashtable<String, String> getUsedRuleId(CreateXmlData createXmlData, int item_id) throws Throwable
    {
        Hashtable<String, String> resHash = new Hashtable<String, String>();

        String strBuff = SqlFilesGetter.getSql(createXmlData.getSqlPath()+dmlOfInCrule);        
        ResultSet resSet = executeQuery(strBuff, new int[]{item_id} );
        
        while(resSet.next())
        {
            String tmpId = resSet.getString( 1 );
            resHash.put( tmpId, tmpId );
        }
        resSet.close();
        closePrepareStatement();

        strBuff = SqlFilesGetter.getSql(createXmlData.getSqlPath()+dmlOfOutCrule);        
        resSet = executeQuery(strBuff, new int[]{item_id} );
        
        while(resSet.next())
        {
            String tmpId = resSet.getString( 1 );
            if ( resHash.get( tmpId ) == null )
            {// 見つからなかったので追加する
                resHash.put( tmpId, tmpId );
            }
        }
        resSet.close();
        closePrepareStatement();
        
        return resHash;
    }
    
    /*
     *  指定されたルールＩＤのタイミングを取得する
     * */
    private void getTiming( CreateXmlData createXmlData, int intRuleId, Vector<String> timingVec, int deepCount ) throws Throwable
    {
        // Depth guard against deep or cyclic structure-rule chains; past the limit nothing is
        // appended.
        if ( deepCount > deepMaxCount )
        {
            return;
        }
        // Rows come in LINE order, so timingVec keeps that order for each rule.
        String strSql = "SELECT EXECUTE_TIMING,ITEM_ID FROM WEDGE_CS_EXECUTE_TIMING WHERE CRULE_ID = ? ORDER BY LINE";
        ResultSet resSet = executeQuery(strSql, new int[]{intRuleId} );
        
        // All rows are buffered and the statement is closed before the loop, because the loop
        // issues further queries and recursive calls.
        Vector<String> timingTypeVec = new Vector<String>();
        Vector<String> itemIdVec = new Vector<String>();

        while ( resSet.next() )
        {
            timingTypeVec.add( resSet.getString( 1 ) );
            itemIdVec.add( resSet.getString( 2 ) );
        }
        resSet.close();
        closePrepareStatement();
        
        int maxCount = timingTypeVec.size();
        for ( int i = 0; i < maxCount; i ++ )
        {
            String timingTypeStr = timingTypeVec.get( i );
            String itemIdStr = itemIdVec.get( i );

            boolean isGUI = false;
            
            // Only timing "1" or "2" rows with a non-null ITEM_ID are checked; any matching
            // WEDGE_CS_ITEM row sets isGUI, whatever its COMPONENT_ID value.
            if ( itemIdStr != null
                    && ( timingTypeStr.equals( "1") || timingTypeStr.equals( "2") ) )
            {
                String tmpSql = "SELECT COMPONENT_ID FROM WEDGE_CS_ITEM WHERE ID = ?";
                ResultSet tmpResSet = executeQuery(tmpSql, new int[]{Integer.parseInt( itemIdStr)} );
                if ( tmpResSet.next() )
                {
                    isGUI = true;
                }
                tmpResSet.close();
                closePrepareStatement();
            }


            if ( isGUI )
            {
                boolean isLink = false;
        
                /*
                 * 入力ルール
                 * */
                String strBuff = SqlFilesGetter.getSql(createXmlData.getSqlPath()+dmlOfInCrule);        
                // Reads the item's input rules as pairs of rule ID and rule kind.
                ResultSet tmpResSet = executeQuery(strBuff, new int[]{Integer.parseInt( itemIdStr)} );
                Vector<String[]> rankVec = new Vector<String[]>();
                
                while(tmpResSet.next())
                {
                    String[] strBase = new String[2];
                    strBase[0] = tmpResSet.getString( 1 ); // ルールＩＤ
                    strBase[1] = tmpResSet.getString( 6 ); // ルール種別
                    
                    rankVec.add(strBase);
                }
                tmpResSet.close();
                closePrepareStatement();

                int tmpMaxCount = rankVec.size();
                
                // Structure rules are resolved recursively into the same vector; each other rule
                // adds this row's timing once. Example: two plain input rules on a timing "1" row
                // add "1" twice.
                for ( int j = 0; j < tmpMaxCount; j ++ )
                {
                    if ( CreateCRuleDefine.isStructureRule( (rankVec.get( j )[1] ) )  )
                    {
                        getTiming( createXmlData, Integer.parseInt(rankVec.get(j)[0]), timingVec, deepCount + 1);
                    }
                    else
                    {
                        timingVec.add( timingTypeStr );                    
                    }
                    isLink = true;
                }
        
                /*
                 * 出力ルール
                 * */
                if ( isLink == false )
                {// リンクされていない場合は、出力ルールを検索する
                    strBuff = SqlFilesGetter.getSql(createXmlData.getSqlPath()+dmlOfOutCrule);        
                    tmpResSet = executeQuery(strBuff, new int[]{Integer.parseInt( itemIdStr)} );
                    
                    rankVec.clear();
                    while(tmpResSet.next())
                    {
                        String[] strBase = new String[2];
                        strBase[0] = tmpResSet.getString( 1 ); // ルールＩＤ
                        strBase[1] = tmpResSet.getString( 6 ); // ルール種別
                        
                        rankVec.add(strBase);
                    }
                    tmpResSet.close();
                    closePrepareStatement();
    
                    tmpMaxCount = rankVec.size();
                    
                    for ( int j = 0; j < tmpMaxCount; j ++ )
                    {
                        if ( CreateCRuleDefine.isStructureRule( (rankVec.get( j )[1] ) ) )
                        {
                            getTiming( createXmlData, Integer.parseInt(rankVec.get(j)[0]), timingVec, deepCount + 1);
                        }
                        else
                        {
                            timingVec.add( timingTypeStr );                    
                        }
                        isLink = true;
                    }
                    
                }

                // A GUI item with no linked rules still contributes its own timing.
                if ( isLink == false )
                {
                    timingVec.add( timingTypeStr );                    
                }
            }
            else
            {
                // Rows not judged GUI add their timing code as is.
                timingVec.add( timingTypeStr );
            }
        }
    }
    
    
    /*
     * 指定されたルールＩＤの詳細情報を取得する。
     * */
    private String getRuleInfo( CreateXmlData createXmlData, String ruleId ) throws Throwable
    {
        // Runs CS_CRULE_DETAIL.SQL from the SQL path with the rule ID in "record" form; ruleId
        // must parse as an int.
        String ruleInfo = null;

        String tmpSql = "CS_CRULE_DETAIL.SQL";
        String strBuff = SqlFilesGetter.getSql(createXmlData.getSqlPath()+tmpSql);        
        ruleInfo = executeSql( strBuff, new int[]{ Integer.parseInt( ruleId) }, "record" );
        
        return ruleInfo;     
    }
}
