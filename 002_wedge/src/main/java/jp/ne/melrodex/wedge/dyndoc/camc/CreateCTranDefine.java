/*
 * Builds the detail XML for one CS transaction and lists which link sections it offers. The
 * constructor hands the list and detail resource names to the parent. getDetailInfo runs the
 * parent's detail step first, stores frame info taken from values[0], then appends the detail open
 * tag, at most one link section chosen by xmlData.getSelectHref(), and the close tag. The "stran"
 * section opens its own database session through a CreateSTranDefine and appends the decision
 * table of the related server transaction. getHrefInfo gives the link names offered for a
 * selection kind.
 */
package jp.ne.melrodex.wedge.dyndoc.camc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;
import jp.ne.melrodex.wedge.dyndoc.samc.CreateSTranDefine;

public class CreateCTranDefine extends AbstractCamcChildDefine
{
	private static final String xslOfList = "wedge_ctran_list.xsl";
	private static final String xslOfDetail = "wedge_ctran.xsl";
	private static final String dmlOfList = "CS_CTRAN_LIST.SQL";
	private static final String dmlOfDetail = "CS_CTRAN_DETAIL.SQL";
	private static final String dmlOfInRec = "CS_CTRAN_INREC.SQL";
	private static final String dmlOfOutRec = "CS_CTRAN_OUTREC.SQL";
	private static final String dmlOfTiming = "CS_CTRAN_TIMING.SQL";
	private static final String dmlOfExecutionTiming = "CS_CTRAN_TIMING_EXECUTION.SQL";
	private static final String blockOfDetail = "CS_CTRAN_DETAIL.BLC";
	private static final String blockOfTiming = "CS_CTRAN_TIMING.BLC";
	
    /**
     * コンストラクタ
     */
    public CreateCTranDefine()
    {
    	super();
    	super.xslOfList		= xslOfList;
    	super.xslOfDetail	= xslOfDetail;
    	super.dmlOfList		= dmlOfList;
    	super.dmlOfDetail	= dmlOfDetail;
    	// Only list and detail names go to the parent; the in/out, timing and execution-timing
    	// names are passed straight to the helper calls in getDetailInfo.
    	super.blockOfDetail	= blockOfDetail;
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
	 * 5.：ＣＳプログラム、データフレーム、通信テーブルが指定された場合、ＣＳプログラム
      *      のI/O情報
	 *
	 * @param   selectId		（戻り値）追加したい検索区分更新先StringBuffer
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
		
		// ５．ＣＳプログラム、画面、データフレーム、通信テーブルが指定された場合、
        //     ＣＳプログラムのI/O情報
        if (xmlData.getSelectHref().equals("io")){
        	// I/O情報を取得します。
        	selectId.append(this.getHrefInfoInOut(xmlData,dmlOfInRec,dmlOfOutRec));
		} else if (xmlData.getSelectHref().equals("execution_timing")){
			// A link value matching none of these branches appends nothing, so the output is just
			// the open tag followed by the close tag.
			selectId.append(this.getHrefInfo(xmlData,dmlOfExecutionTiming));
		} else if (xmlData.getSelectHref().equals("stran")){
			// A fresh instance is made per request, and it holds the connection opened here until
			// the finally block.
			CreateSTranDefine createSTranDefine = new CreateSTranDefine();
			try
			{
				createSTranDefine.loadDriver(xmlData.getDBDriver());
				createSTranDefine.connect(xmlData.getDBConnectInfo(),xmlData.getDBUserName(),xmlData.getDBUserPassword());
				// values[6] and values[7], read after the parent step above, are the lookup keys;
				// when no transaction matches, null is returned and nothing is appended.
				String stranId = createSTranDefine.getStranId(values[6],values[7],xmlData);
				if (stranId != null)
				{
					selectId.append(createSTranDefine.getDecitionTableInfo(stranId,xmlData));
					selectId.append("<stranid>").append(stranId).append("</stranid>");
				}
			} catch (Exception e){
				// The message is appended to the caller's buffer before rethrowing, so that buffer
				// keeps the open tag plus the message. Only Exception is caught; an Error skips
				// this and goes straight to finally.
				selectId.append(e.getMessage());
        		throw e;
			} finally{
				// Runs on success and on failure, so the session is closed whether the method
				// returns or throws.
				createSTranDefine.disconnect();
				createSTranDefine = null;
			}
		} else if (xmlData.getSelectHref().equals("used")){
			selectId.append(this.getHrefInfo(xmlData,dmlOfTiming,blockOfTiming));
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
	 * @param   seltype     追加したい検索区分
     * @param   xmlId       XMLID
	 * @return  リンク先のリスト
	 * 処理はここまで。
	 */
	public String[] getHrefInfo(String seltype,String xmlId)
	{
		// １．リンク先のリストを設定。
		if (seltype.equalsIgnoreCase("1")){
			// Kinds "1", "2" and "3" offer no links; every other kind, for example "4", gets io,
			// stran and used.
			return null;
		} else if ((seltype.equals("3")) || (seltype.equals("2"))) {
			return null;
		} else {
			// 共通のリンク先設定
			String[] retStr = {"io","stran","used"};
			return retStr;
		}
	}
}
