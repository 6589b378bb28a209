/*
 * Describes the SAMC data screens. The constructor registers the list and detail resources, and
 * getDetailInfo appends the inherited detail and reloads the server sub parameters from the first
 * detail value. It then adds one detail block chosen by the selected href, and getHrefInfo lists
 * which hrefs a category offers.
 */
package jp.ne.melrodex.wedge.dyndoc.samc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateSDataDefine extends AbstractSamcChildDefine  {
    private static final String xslOfList = "wedge_sdata_list.xsl";
    private static final String xslOfDetail = "wedge_sdata.xsl";

    private static final String dmlOfList = "CS_SDATA_LIST.SQL";
    private static final String dmlOfDetail = "CS_SDATA_DETAIL.SQL";
    private static final String dmlOfInRule = "CS_SDATA_IN_RULE.SQL";
    private static final String dmlOfOutRule = "CS_SDATA_OUT_RULE.SQL";
    private static final String dmlOfInTran = "CS_SDATA_IN_TRAN.SQL";
    private static final String dmlOfOutTran = "CS_SDATA_OUT_TRAN.SQL";
    private static final String dmlOfInCallTran = "CS_SDATA_IN_CALLTRAN.SQL";
    private static final String dmlOfOutCallTran = "CS_SDATA_OUT_CALLTRAN.SQL";
	private static final String dmlOfInDc = "CS_SDATA_IN_DC.SQL";
    private static final String dmlOfOutDc = "CS_SDATA_OUT_DC.SQL";

    private static final String blockOfDetail = "CS_SDATA_DETAIL.BLC";
    private static final String blockOfInRule = "CS_SDATA_IN_RULE.BLC";
    private static final String blockOfOutRule = "CS_SDATA_OUT_RULE.BLC";

    public CreateSDataDefine() {
        setDmlOfList(dmlOfList);
        setDmlOfDetail(dmlOfDetail);
        setXslOfList(xslOfList);
        setXslOfDetail(xslOfDetail);
        setBlockOfDetail(blockOfDetail);
    }

    public void getDetailInfo(StringBuffer sb, CreateXmlData xmldata) throws Throwable {
        super.getDetailInfo(sb, xmldata);

        // values[0] is read after the inherited detail step, so the server sub lookup uses the id
        // that step left in the shared values array.
        setServerSubInfo(xmldata,values[0]);
        sb.append(getDetailOpenTag());
        // Only srule passes block files alongside its in and out queries. stran, sotran and sdc
        // pass the query pair alone, and an unknown href leaves the block empty.
        if(xmldata.getSelectHref().equals("srule")){
            sb.append(getHrefInfoInOut(xmldata,
                    dmlOfInRule,blockOfInRule,
                    dmlOfOutRule,blockOfOutRule));
         }else if(xmldata.getSelectHref().equals("stran")){
            sb.append(getHrefInfoInOut(xmldata,dmlOfInTran,dmlOfOutTran));
         }else if(xmldata.getSelectHref().equals("sotran")){
            sb.append(getHrefInfoInOut(xmldata,dmlOfInCallTran,dmlOfOutCallTran));
			//発行電文
         }else if(xmldata.getSelectHref().equals("sdc")){
            sb.append(getHrefInfoInOut(xmldata,dmlOfInDc,dmlOfOutDc));
         }
        sb.append(getDetailCloseTag());
    }

    /**
     * Categories "1" and "3" get null rather than an empty array, so callers must handle null.
     * Every other category, including unexpected values, gets all four SAMC hrefs.
     */
    public String[] getHrefInfo(String category,String select){
        if(category.equalsIgnoreCase("1")){
            //クライアント
            return null;
        }else if(category.equals("3")){
            //SMC
            return null;
        }else{
            //SAMC
            return new String[]{"srule","stran","sotran","sdc"};
        }

    }

}
