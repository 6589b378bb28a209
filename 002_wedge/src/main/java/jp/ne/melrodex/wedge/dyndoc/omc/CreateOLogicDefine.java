/*
 * Builds the XML detail fragments for the logic screens. The constructor registers the stylesheet
 * and SQL resource names that the inherited list and detail steps use. Each detail method appends
 * the parent's output and then one detail block. For the second detail level, the selected href
 * decides which query and block pair is used, and getHrefInfo decides which hrefs a category and
 * select type offer.
 */
package jp.ne.melrodex.wedge.dyndoc.omc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateOLogicDefine extends AbstractGetData  {
    private static final String sqlOfDList = "OMC_LOGIC_D_LIST.SQL";
    private static final String dmlOfSsub = "OMC_LOGIC_D_SSUB";
    private static final String dmlOfClient = "OMC_LOGIC_D_CLIENT";
    private static final String dmlOfBsub = "OMC_LOGIC_D_BSUB";

    public CreateOLogicDefine() {
        setXslOfList("wedge_omc_logic_h_list.xsl");
        setXslOfDetail("wedge_omc_logic_list.xsl");
        setXslOfDetailD("wedge_omc_logic.xsl");
        setDmlOfList("OMC_LOGIC_H_LIST.SQL");
        setDmlOfDetail("OMC_LOGIC_H_DETAIL.SQL");
        setDmlOfDetailD("OMC_LOGIC_D_DETAIL.SQL");
    }

    public void getDetailInfo(StringBuffer sb, CreateXmlData xmldata) throws Throwable {
        super.getDetailInfo(sb, xmldata);
        sb.append(getDetailOpenTag());
        sb.append(getHrefInfo(xmldata,sqlOfDList));
        sb.append(getDetailCloseTag());
    }

    /**
     * Only select types 1, 2 and 3 are accepted; for example, 0 or 4 returns false.
     */
    public boolean isSelectTypeExists(int selectType) {
        if (selectType==1 
                || selectType==2
                || selectType==3)
            return true;
        return false;
    }

    public void getDetailDInfo(StringBuffer sb, CreateXmlData xmldata) throws Throwable {
        super.getDetailDInfo(sb,xmldata);
        sb.append(getDetailOpenTag());
        // An href other than samc, client or smc adds nothing, which leaves an empty detail block
        // between the open and close tags.
        if(xmldata.getSelectHref().equals("samc")){
            sb.append(getHrefInfo(xmldata,"OMC_LOGIC_D_SSUB.SQL","OMC_LOGIC_D_SSUB.BLC"));
        }else if(xmldata.getSelectHref().equals("client")){
            sb.append(getHrefInfo(xmldata,"OMC_LOGIC_D_CLIENT.SQL", "OMC_LOGIC_D_CLIENT.BLC"));
        }else if(xmldata.getSelectHref().equals("smc")){
            sb.append(getHrefInfo(xmldata,"OMC_LOGIC_D_BSUB.SQL", "OMC_LOGIC_D_BSUB.BLC"));
        }
        sb.append(getDetailCloseTag());
    }

    /**
     * Select type "2" always yields just "record". Select type "3" depends on the category: for
     * example, category "2" gives samc and smc, and any category other than 1, 2 or 3 gives all
     * three. Every other select type yields an empty array. selectType must be non-null, since
     * equals is called on it.
     */
    public String[] getHrefInfo(String categoryType,String selectType) {
        if(selectType.equals("2")){
            return new String[]{"record"};
        }
        if(selectType.equals("3")){
            if(categoryType.equals("1")){
                return new String[]{"client"};
            }else if(categoryType.equals("2")){
                return new String[]{"samc","smc"};
            }else if(categoryType.equals("3")){
                return new String[]{"smc"};
            }else{
				return new String[]{"samc","client","smc"};
            }
        }
        return new String[]{};
    }

	public String getType(){
		return "logic";
	}
}
