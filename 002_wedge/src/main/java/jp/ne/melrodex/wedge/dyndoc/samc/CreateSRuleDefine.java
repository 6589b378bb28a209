/*
 * Describes the SAMC rule screens in the same shape as the DC screens: io adds the in and out
 * record queries and stran adds the single stran query, both inside a literal detail element.
 */
package jp.ne.melrodex.wedge.dyndoc.samc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateSRuleDefine extends AbstractSamcChildDefine {
    protected static String xslOfList = "wedge_srule_list.xsl";
    protected static String xslOfDetail = "wedge_srule.xsl";

    protected static String dmlOfList = "CS_SRULE_LIST.SQL";
    protected static String dmlOfDetail = "CS_SRULE_DETAIL.SQL";
    protected static String dmlOfInRec = "CS_SRULE_INREC.SQL";
    protected static String dmlOfOutRec = "CS_SRULE_OUTREC.SQL";
    protected static String dmlOfStran = "CS_SRULE_STRAN.SQL";


    protected static String blockOfDetail = "CS_SRULE_DETAIL.BLC";

    public CreateSRuleDefine() {
        // The right-hand names resolve to this class's own static fields, which hide the inherited
        // ones. Each line therefore copies the local resource name into the inherited field
        // directly instead of going through setters.
        super.xslOfList = xslOfList;
        super.xslOfDetail = xslOfDetail;
    
        super.dmlOfList = dmlOfList;
        super.dmlOfDetail = dmlOfDetail;

        super.blockOfDetail = blockOfDetail;
    }
	public void getDetailInfo(StringBuffer sb, CreateXmlData xmldata) throws Throwable {
        super.getDetailInfo(sb, xmldata);
        // Runs after the inherited detail step because it reads the id that step left in
        // values[0]; a non-numeric value throws NumberFormatException.
        setServerSubInfo(xmldata,values[0]);
		sb.append("<detail>\n");
        if(xmldata.getSelectHref().equals("io")){
            sb.append(getHrefInfoInOut(xmldata,dmlOfInRec,dmlOfOutRec));
        }else if(xmldata.getSelectHref().equals("stran")){
            sb.append(getHrefInfo(xmldata,dmlOfStran));
        }
		sb.append("</detail>");
	}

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
