/*
 * Produces list and detail XML for an execution-unit entry. For the "stran" link it also collects
 * data through two other definition classes. getDetailInfo writes the parent's detail output, then
 * one link section inside the detail tags. The "stran" branch opens separate connections through
 * CreateSTranDefine and CreateSSubDefine, appends what they return and stores three values in
 * instance fields. Those fields are the state the getSsub getters read back, so a caller must run
 * getDetailInfo with the "stran" link before reading them.
 */
package jp.ne.melrodex.wedge.dyndoc;

import jp.ne.melrodex.wedge.dyndoc.samc.CreateSTranDefine;

/**
 * 実行単位情報（１覧／詳細）のＸＭＬデータを作成するクラスです。
 *
 */
public class CreateCTranDefine extends AbstractGetData {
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
	 * These start empty and change only in the "stran" branch. If the lookup throws before the
	 * assignments, the values from an earlier call stay in place.
	 */
	private String ssubId = "";
	private String ssubPname = "";
	private String ssubLname = "";

	public CreateCTranDefine(){
		super.xslOfList = CreateCTranDefine.xslOfList;
		super.xslOfDetail = CreateCTranDefine.xslOfDetail;
		super.dmlOfList = CreateCTranDefine.dmlOfList;
		super.dmlOfDetail = CreateCTranDefine.dmlOfDetail;
		super.blockOfDetail = blockOfDetail;
	}

	public void getInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getInfo1In(sbResult,data);
	}
	public void getDetailInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getDetailInfo(sbResult,data);
		sbResult.append(getDetailOpenTag());
		if( data.getSelectHref().equals("record") ) {
			sbResult.append(getHrefInfoInOut(data,dmlOfInRec,dmlOfOutRec));
		}else if( data.getSelectHref().equals("stran") ) {
			//stranUID 取得
			CreateSTranDefine stran = new CreateSTranDefine();
			try {
				 stran.loadDriver(data.getDBDriver());
				 stran.connect(data.getDBConnectInfo(),data.getDBUserName(),data.getDBUserPassword());
				 // The id returned here feeds the decision-table query, and the same id is then
				 // written out in a stranid element after that result.
				 String strStranId = stran.getStranId(data.ssub,data.stran,data);
				 //DecisionTableInfo 取得
				sbResult.append(stran.getDecitionTableInfo(strStranId,data));
				sbResult.append("<stranid>").append(strStranId).append("</stranid>");
			}catch (Exception e) {
				sbResult.append(e.getMessage());
			}finally{
				stran.disconnect();
				stran = null;
			}
			//ssubUID 取得
			CreateSSubDefine ssub = new CreateSSubDefine();
			try {
				ssub.loadDriver(data.getDBDriver());
				ssub.connect(data.getDBConnectInfo(),data.getDBUserName(),data.getDBUserPassword());
				// Index 0 becomes the id, index 1 the Lname and index 2 the Pname, so the returned
				// array needs at least three entries.
				String[] ssubInfo = ssub.getSsubInfo(data.ssub,data);
				ssubId = ssubInfo[0];
				ssubLname = ssubInfo[1];
				ssubPname = ssubInfo[2];
			}catch (Exception e) {
				sbResult.append(e.getMessage());
			}finally{
				ssub.disconnect();
				ssub = null;
			}
		}else if( data.getSelectHref().equals("timing") ){
			sbResult.append(getHrefInfo(data,dmlOfTiming,blockOfTiming));
		}else if( data.getSelectHref().equals("execution_timing") ){
			sbResult.append(getHrefInfo(data,dmlOfExecutionTiming));
		}
		sbResult.append(getDetailCloseTag());
	}

	public String getSsubId() {
		return this.ssubId;
	}
	public String getSsubPname() {
		return this.ssubPname;
	}
	public String getSsubLname() {
		return this.ssubLname;
	}

	/**
	 * 　作成するファイルの識別子を返します。
	 *    @return              作成するファイルについての識別子⇒String
	 */
	public String getType(){
		return "";
	}
}
