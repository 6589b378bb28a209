/*
 * Builds the detail XML for one CS component, extending the same parent as the other child
 * definitions. The constructor passes list and detail resource names, including both blocks, to
 * the parent. getDetailInfo runs the parent step, stores frame info from values[0], then appends
 * the detail open tag, at most one section chosen by the selected link, and the close tag. The
 * item section and the property section come from single queries. The timing section comes from
 * getHrefTiming, which runs four queries keyed by the selected id. getHrefInfo gives the link
 * names offered for a selection kind.
 */
package jp.ne.melrodex.wedge.dyndoc.camc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateComponentDefine extends AbstractCamcChildDefine
{
	private static final String xslOfList = "wedge_component_list.xsl";
	private static final String xslOfDetail = "wedge_component.xsl";
	private static final String dmlOfList = "CS_COMPONENT_LIST.SQL";
	private static final String dmlOfDetail = "CS_COMPONENT_DETAIL.SQL";
	private static final String dmlOfItem = "CS_COMPONENT_ITEM.SQL";
	private static final String dmlOfBeforeTiming = "CS_COMPONENT_BEFORE_TIMING.SQL";
	private static final String dmlOfAfterTiming = "CS_COMPONENT_AFTER_TIMING.SQL";
    private static final String dmlOfClickTiming = "CS_COMPONENT_CLICK_TIMING.SQL";
	private static final String dmlOfWClickTiming = "CS_COMPONENT_WCLICK_TIMING.SQL";
    private static final String dmlOfProperty = "CS_COMPONENT_PROPERTY.SQL";
    private static final String blockOfAfterTiming = "CS_COMPONENT_AFTER_TIMING.BLC";
    private static final String blockOfBeforeTiming = "CS_COMPONENT_BEFORE_TIMING.BLC";
	private static final String blockOfClickTiming = "CS_COMPONENT_CLICK_TIMING.BLC";
    private static final String blockOfItem = "CS_COMPONENT_ITEM.BLC";
	private static final String blockOfWClickTiming = "CS_COMPONENT_WCLICK_TIMING.BLC";
	private static final String blockOfList = "CS_COMPONENT_LIST.BLC";
	private static final String blockOfDetail = "CS_COMPONENT_DETAIL.BLC";
	
    /**
     * コンストラクタ
     */
    public CreateComponentDefine()
    {
    	super();
    	super.xslOfList 	= xslOfList;
    	super.xslOfDetail 	= xslOfDetail;
    	super.dmlOfList 	= dmlOfList;
    	super.dmlOfDetail 	= dmlOfDetail;
    	super.blockOfList 	= blockOfList;
    	// Unlike the transaction and group classes, this one also gives the parent a list block
    	// name.
    	super.blockOfDetail = blockOfDetail;
    }
    
	/**
	 * getDetailInfo()の実装要求メソッド
	 * 詳細を作成します。
	 *
	 * 処理の内容
	 * 1.：親クラスで実行。
	 * 2.：タグ生成。
	 * 3.：表示項目のあるところを表示
	 * 4.：データフレームID、データフレーム論理名、データフレーム物理名を、XMLデータとする
	 * 5.：画面アイテム、実行タイミング、汎用パラメータのいずれかが指定された場合、その情報
	 *
	 * @param   selectId			（戻り値）追加したい検索区分更新先StringBuffer
	 * @param   xmlData			各情報を保持するデータクラス
	 * @throws  Throwable		情報の取得に失敗した場合
	 * 処理はここまで。
	 */
	public void getDetailInfo(StringBuffer selectId,CreateXmlData xmlData) throws Throwable
	{
		// １．親クラスで実行。
		super.getDetailInfo(selectId,xmlData);
		
		// ４．データフレームID、データフレーム論理名、データフレーム物理名を、XMLデータとする
		setFrameInfo(xmlData,values[0]);
		
		// ２．タグ生成。
		selectId.append(this.getDetailOpenTag());
		// ５．画面アイテム、実行タイミング、汎用パラメータが指定された場合
        if (xmlData.getSelectHref().equals("item")){
            // 画面アイテム情報編集
        	selectId.append(getOpenTag("items"));
        	// The item rows are placed inside an items element. The property rows are not wrapped,
        	// so the stylesheet sees them directly under the detail tag.
        	selectId.append(getHrefInfo(xmlData,dmlOfItem,blockOfItem));
        	selectId.append(getCloseTag("items"));
      	} else if (xmlData.getSelectHref().equals("timing")){
			selectId.append(getOpenTag("executions"));
        	// コンポーネント実行情報編集
			selectId.append(getHrefTiming(xmlData.getSelectId(),xmlData));
			selectId.append(getCloseTag("executions"));
		} else if (xmlData.getSelectHref().equals("property")){
			 // 汎用パラメータ情報編集
	       	selectId.append(getHrefInfo(xmlData,dmlOfProperty));
        }

		// ３．表示項目のあるところを表示
		selectId.append(this.getDetailCloseTag());
	}

	/**
	 * getHrefInfo()の実装要求メソッド
	 * リンク項目のリストを返します。
	 *
	 * 処理の内容
	 * 1.：リンク先のリストを設定。
	 *
	 * @param   seltype		追加したい検索区分
     * @param   xmlId		XMLID
	 * @return  リンク先のリスト
	 * 処理はここまで。
	 */
	public String[] getHrefInfo(String seltype,String xmlId)
	{
		// １．リンク先のリストを設定。
		if ((seltype.equals("3")) || (seltype.equals("2"))) {
			// Kinds "2" and "3" offer no links. Unlike the transaction class, kind "1" falls into
			// the common case and gets item, timing and property.
			return null;
		} else {
			// 共通のリンク先設定
			String[] retStr = {"item","timing","property"};
			return retStr;
		}
	}
	
	/**
	 * getHrefTiming()
	 * リンク先のXMLデータを返します。
	 *
	 * 処理の内容
	 * 1.：共通のエレメント名を取得。
	 * 2.：前タイミングを出力。
	 * 3.：後タイミングを出力。
	 * 4.：クリックタイミングを出力。
	 * 5.：ダブルクリックタイミングを出力。
	 *
	 * @param   strSlctId             				 表示する項目のID
	 * @param   xmlData				XML出力データ
	 * @return	取得したXMLデータ	
	 * 処理はここまで。
	 */
	private String getHrefTiming(String strSlctId,CreateXmlData xmlData) throws Throwable
	{
        // Each timing kind has its own query and block file, and all four are run with the same
        // single id.
        String strRet1,strRet2,strRet3,strRet4;
		// １．共通のエレメント名を取得。
        String strElemName = getTagOfHref();
		int[] argIds = new int[1];
		// The id must be a decimal integer; a value such as "12a" throws NumberFormatException
		// before any query runs.
		argIds[0] = Integer.parseInt(xmlData.getSelectId());
		
    	// ２．前タイミングを出力。
        strRet1 = "<before>\n" + getData(dmlOfBeforeTiming,argIds,strElemName,xmlData,blockOfBeforeTiming) + "</before>\n";
    	// ３．後タイミングを出力。
        strRet2 = "<after>\n" + getData(dmlOfAfterTiming,argIds,strElemName,xmlData,blockOfAfterTiming) + "</after>\n";
    	// ４．クリックタイミングを出力。
        strRet3 = "<click>\n" + getData(dmlOfClickTiming,argIds,strElemName,xmlData,blockOfClickTiming) + "</click>\n";
    	// ５．ダブルクリックタイミングを出力。
        strRet4 = "<wclick>\n" + getData(dmlOfWClickTiming,argIds,strElemName,xmlData,blockOfWClickTiming) + "</wclick>\n";
        // The four sections always come in the order before, after, click, wclick, each wrapped
        // even when its query returns no rows, so an id with no timings yields four empty
        // elements.
        return strRet1 + strRet2 + strRet3 + strRet4;
	}
}
