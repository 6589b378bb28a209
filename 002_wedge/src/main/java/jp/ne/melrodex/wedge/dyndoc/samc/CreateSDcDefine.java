/*
 * Describes the SAMC DC screens and registers their list and detail resources. The detail output
 * appends the inherited detail and refreshes the server sub parameters from the first detail
 * value. It then wraps either the in and out record queries or the stran query in a literal detail
 * element.
 */
package jp.ne.melrodex.wedge.dyndoc.samc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateSDcDefine extends AbstractSamcChildDefine {
    protected static String dmlOfInRec = "CS_SDC_INREC.SQL";
    protected static String dmlOfOutRec = "CS_SDC_OUTREC.SQL";
    protected static String dmlOfStran = "CS_SDC_STRAN.SQL";

    public CreateSDcDefine() {
        setXslOfList("wedge_sdc_list.xsl");
        setXslOfDetail("wedge_sdc.xsl");
        setDmlOfList("CS_SDC_LIST.SQL");
        setDmlOfDetail("CS_SDC_DETAIL.SQL");
        setBlockOfDetail("CS_SDC_DETAIL.BLC");
    }
	
    public void getDetailInfo(StringBuffer sb, CreateXmlData xmldata) throws Throwable {
        super.getDetailInfo(sb, xmldata);
        setServerSubInfo(xmldata,values[0]);
		sb.append("<detail>\n");
		if(xmldata.getSelectHref().equals("io")){
            sb.append(getHrefInfoInOut(xmldata,dmlOfInRec,dmlOfOutRec));
        }else if(xmldata.getSelectHref().equals("stran")){
            sb.append(getHrefInfo(xmldata,dmlOfStran));
        }
		sb.append("</detail>");
	}


    /**
     * Returns null for categories "1" and "3"; any other value yields io and stran.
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
            return new String[]{"io","stran"};
        }

    }
}
