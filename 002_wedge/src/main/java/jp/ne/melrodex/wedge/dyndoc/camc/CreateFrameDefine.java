/*
 * Builds the list and detail XML for a CS frame. It extends the base data class directly rather
 * than the child-definition parent, registering its resource names through setters. getDetailInfo
 * runs the parent step, then reads the frame id, logical name and physical name from values[0] to
 * values[2] and stores them as named parameters. It appends one link section chosen by
 * xmlData.getSelectHref(), wrapped in the detail tags. The timing and transition sections are
 * built by private helpers that run several id-keyed queries, while the menu section is queried by
 * physical name. getHrefInfo decides which of these links a selection kind offers.
 */
package jp.ne.melrodex.wedge.dyndoc.camc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateFrameDefine extends AbstractGetData
{
	private static final String xslOfList = "wedge_frame_list.xsl";
	private static final String xslOfDetail = "wedge_frame.xsl";
	private static final String dmlOfList = "CS_FRAME_LIST.SQL";	
	private static final String dmlOfDetail = "CS_FRAME_DETAIL.SQL";
	private static final String dmlOfInRecord = "CS_FRAME_INREC.SQL";
	private static final String dmlOfOutRecord = "CS_FRAME_OUTREC.SQL";
	private static final String dmlOfLoadTiming = "CS_FRAME_LOAD_TIMING.SQL";
	private static final String dmlOfCloseTiming = "CS_FRAME_CLOSE_TIMING.SQL";
	private static final String dmlOfOpenTiming = "CS_FRAME_OPEN_TIMING.SQL";
	private static final String dmlOfDisposeTiming = "CS_FRAME_DISPOSE_TIMING.SQL";
	private static final String dmlOfFromFrame = "CS_FRAME_FROMFRAME.SQL";
	private static final String dmlOfToFrame = "CS_FRAME_TOFRAME.SQL";
	private static final String dmlOfTableSelect = "CS_FRAME_TABLE_SELECT.SQL";
	private static final String dmlOfTableUpdate = "CS_FRAME_TABLE_UPDATE.SQL";
	private static final String dmlOfTableInsert = "CS_FRAME_TABLE_INSERT.SQL";
	private static final String dmlOfTableDelete = "CS_FRAME_TABLE_DELETE.SQL";
	private static final String dmlOfDc = "CS_FRAME_DC.SQL";
	private static final String dmlOfMenu = "CS_FRAME_MENU.SQL";
    private static final String dmlOfProperty = "CS_FRAME_PROPERTY.SQL";
	private static final String blockOfDc = "CS_FRAME_DC.BLC";
	private static final String blockOfDetail = "CS_FRAME_DETAIL.BLC";
	private static final String blockOfFromFrame = "CS_FRAME_FROMFRAME.BLC";
	private static final String blockOfLoadTiming = "CS_FRAME_LOAD_TIMING.BLC";
	private static final String blockOfToFrame = "CS_FRAME_TOFRAME.BLC";
	private static final String blockOfCloseTiming = "CS_FRAME_CLOSE_TIMING.BLC";
	private static final String blockOfOpenTiming = "CS_FRAME_OPEN_TIMING.BLC";
	private static final String blockOfDisposeTiming = "CS_FRAME_DISPOSE_TIMING.BLC";
	
    /**
     * コンストラクタ
     */
    public CreateFrameDefine()
    {
    	super();
    	setDmlOfList(dmlOfList);
    	setDmlOfDetail(dmlOfDetail);
    	setXslOfList(xslOfList);
    	setXslOfDetail(xslOfDetail);
    	// The list block is left unset here; only the detail block is registered.
    	setBlockOfDetail(blockOfDetail);
    }
    
	/**
	 * getDetailInfo()の実装要求メソッド
	 * 詳細を作成します。
	 *
	 * 処理の内容
	 * 1.：親クラスで実行。
	 * 2.：フレーム名を取得します。（パラメータとして渡します）
	 * 3.：フレームパラメータをXMLに設定
	 * 4.：タグ生成。
	 * 5.：リンク先が指定された場合、その情報を編集
	 * 6.：表示項目のあるところを表示
	 *
	 * @param   selectId			（戻り値）追加したい検索区分更新先StringBuffer
	 * @param   xmlData			各情報を保持するデータクラス
	 * @throws  Throwable		情報の取得に失敗した場合
	 * 処理はここまで。
	 */
	public void getDetailInfo(StringBuffer selectId,CreateXmlData xmlData) throws Throwable
	{
		//１．親クラスで実行。
		super.getDetailInfo(selectId,xmlData);
		
		//２．フレーム名を取得します。（パラメータとして渡します）
		String frm_Pname = values[2];
		
		//３．フレームパラメータをXMLに設定
		this.setParameter("frame_id",values[0],xmlData);
		// Each value is stored under a fixed parameter name in xmlData; values must already hold
		// at least three entries from the parent step, or an index error is thrown.
		this.setParameter("frame_lname",values[1],xmlData);
		// The physical name is also kept in a local so that the menu branch can use it as its
		// query key.
		this.setParameter("frame_pname",frm_Pname,xmlData);
		
		//４．タグ生成。
		selectId.append(this.getDetailOpenTag());
		
		//５．リンク先が指定された場合、その情報を編集
		if (xmlData.getSelectHref().equals("io")){
			//I/O情報を取得します。
			selectId.append(this.getHrefInfoInOut(xmlData,dmlOfInRecord,dmlOfOutRecord));
		} else if (xmlData.getSelectHref().equals("timing")){
			//コンポーネント実行情報編集
			selectId.append(this.getExecutionInfo(xmlData.getSelectId(),xmlData));
		} else if (xmlData.getSelectHref().equals("frame")){
			//フレーム間遷移情報編集
			selectId.append(this.getFrameInfo(xmlData.getSelectId(),xmlData));
		} else if (xmlData.getSelectHref().equals("table")){
			 //ＣＳ−テーブル間関連編集
			selectId.append(this.getHrefTableInfo(xmlData,dmlOfTableSelect,dmlOfTableInsert,dmlOfTableUpdate,dmlOfTableDelete));
		} else if (xmlData.getSelectHref().equals("dc")){
            //項目定義体情報編集
			 selectId.append(this.getHrefInfo(xmlData,dmlOfDc,blockOfDc));
        } else if (xmlData.getSelectHref().equals("menu")){
            //プルーダウンメニュー情報編集
			selectId.append(this.getMenuInfo(xmlData,frm_Pname));
		} else if (xmlData.getSelectHref().equals("property")){
            //汎用パラメータ情報編集
        	selectId.append(this.getHrefInfo(xmlData,dmlOfProperty));
		}
		//６．表示項目のあるところを表示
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
		if (seltype.equalsIgnoreCase("1")){
			// Kind "1" gets five links, leaving out table and dc.
			String[] retStr = {"io","timing","frame","menu","property"};
			return retStr;
		} else if ((seltype.equals("3")) || (seltype.equals("2"))) {
			// Kinds "2" and "3" offer no links.
			return null;
		} else {
			// 共通のリンク先設定
			String[] retStr = {"io","timing","frame","table","dc","menu","property"};
			// Any other kind gets all seven links, matching every branch in getDetailInfo.
			return retStr;
		}
	}

	/**
	 * getExecutionInfo()
	 * リンク先のXMLデータを返します。
	 *
	 * 処理の内容
	 * 1.：共通のエレメント名を取得。
	 * 2.：ロードタイミングを出力。
	 * 3.：クローズタイミングを出力。
	 * 4.：オープンタイミングを出力。
	 * 5.：破棄タイミングを出力。
	 *
	 * @param   sslctId             				 表示する項目のID
	 * @param   xmlData							XML出力データ
	 * @return	取得したXMLデータ	
	 * 処理はここまで。
	 */
	private String getExecutionInfo(String sslctId,CreateXmlData xmlData) throws Throwable
	{
		//１．共通のエレメント名を取得。
		String strElemName = "record";
		// Rows in every timing section are emitted as record elements, unlike the component class,
		// which asks the parent for the element name.
		int[] argIds = new int[1];
		// The id comes from xmlData rather than the sslctId argument; both carry the same value at
		// the one call site. A non-numeric id throws NumberFormatException before any query runs.
		argIds[0] = Integer.parseInt(xmlData.getSelectId());
		
		//２．ロードタイミングを出力。
		String strRet1 = "<load>\n" + getData(dmlOfLoadTiming,argIds,strElemName,xmlData,blockOfLoadTiming) + "</load>\n";
		//３．クローズタイミングを出力。
		String strRet2 = "<close>\n" + getData(dmlOfCloseTiming,argIds,strElemName,xmlData,blockOfCloseTiming) + "</close>\n";
		//４．オープンタイミングを出力。
		String strRet3 = "<open>\n" + getData(dmlOfOpenTiming,argIds,strElemName,xmlData,blockOfOpenTiming) + "</open>\n";
		//５．破棄タイミングを出力。
		String strRet4 = "<dispose>\n" + getData(dmlOfDisposeTiming,argIds,strElemName,xmlData,blockOfDisposeTiming) + "</dispose>\n";

		// The sections are always in the order load, close, open, dispose, and each is present
		// even when empty.
		return strRet1 + strRet2 + strRet3 + strRet4;
	}
	
    /**
     * getFrameInfo()
     * リンク先のXMLデータを返します。
     *
     * 処理の内容
     * 1.：共通のエレメント名を取得。
     * 2.：遷移元フレームを出力。
     * 3.：遷移先フレームを出力。
     *
     * @param   sslctId             				 表示する項目のID
     * @param   xmlData				XML出力データ
     * @return	取得したXMLデータ	
     * 処理はここまで。
     */
	private String getFrameInfo(String sslctId,CreateXmlData xmlData) throws Throwable
	{
		//１．共通のエレメント名を取得。
		String strElemName = "record";
		int[] argIds = new int[1];
		// Both transition queries use the same id: from lists frames that lead here, to lists
		// frames reached from here.
		argIds[0] = Integer.parseInt(sslctId);
		String strRet1 = "<from>\n" + getData(dmlOfFromFrame,argIds,strElemName,xmlData,blockOfFromFrame) + "</from>\n";
		// The array is refilled with the same value before the second query, so the to-query gets
		// the selected id even if the first call altered the shared array.
		argIds[0] = Integer.parseInt(sslctId);
		String strRet2 = "<to>\n" + getData(dmlOfToFrame,argIds,strElemName,xmlData,blockOfToFrame) + "</to>\n";

		// For example, a frame with one incoming and no outgoing transition yields a from element
		// with one record and an empty to element.
		return strRet1 + strRet2;
	}
	
    /**
     * getMenuInfo()
     * リンク先のXMLデータを返します。
     *
     * 処理の内容
     * 1.：エレメント名を取得。
     * 2.：フレーム物理名を条件にメニュー情報を出力。
     *
     * @param   xmlData				XML出力データ
     * @param   frame_Pname			フレーム物理名
     * @return	取得したXMLデータ	
     * 処理はここまで。
     */
	private String getMenuInfo(CreateXmlData xmlData,String frame_Pname) throws Throwable
	{
		//１．エレメント名を取得。
		String strElemName = "record";
        // This local array hides the inherited values field inside this method, so the query gets
        // only the physical name.
        String[] values = new String[1];
        values[0] = frame_Pname;

		// This overload takes string arguments and the full path, formed as the SQL directory plus
		// the file name, and passes no block file, unlike the id-keyed queries above.
		return this.getData(values,strElemName,xmlData.getSqlPath() + dmlOfMenu,null);
	}
	
	// 種別を返します。
	public String getType()
	{
		// Marks frame output as the Java client kind.
		return "javaclient";
	}
}
