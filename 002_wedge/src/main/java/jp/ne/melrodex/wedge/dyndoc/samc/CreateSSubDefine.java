/*
 * Describes the server sub screens directly on the common base rather than on the SAMC child base.
 * getDetailInfo appends the inherited detail, copies the first three detail values into the ssub
 * parameters, and then appends a detail block for the selected href. Each block is built by a
 * private helper that runs record queries keyed by the selected id, and an unknown href leaves the
 * block empty. getHrefInfo lists the offered hrefs, and getSsubInfo looks a sub up by id.
 */
package jp.ne.melrodex.wedge.dyndoc.samc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateSSubDefine extends AbstractGetData {
    private static final String xslOfList = "wedge_ssub_list.xsl";
    private static final String xslOfDetail = "wedge_ssub.xsl";
    
    private static final String dmlOfList = "CS_SSUB_LIST.SQL";
    private static final String dmlOfDetail = "CS_SSUB_DETAIL.SQL";

    private static final String dmlOfFrame = "CS_SSUB_FRAME.SQL";
    private static final String dmlOfId = "CS_SSUB_SSUBID.SQL";
    private static final String dmlOfServer = "CS_SSUB_SERVER.SQL";
    private static final String dmlOfSequence = "CS_SSUB_SEQUENCE.SQL";
    private static final String dmlOfTableSelect = "CS_SSUB_TABLE_SELECT.SQL";
    private static final String dmlOfTableInsert = "CS_SSUB_TABLE_INSERT.SQL";
    private static final String dmlOfTableUpdate = "CS_SSUB_TABLE_UPDATE.SQL";
    private static final String dmlOfTableDelete = "CS_SSUB_TABLE_DELETE.SQL";

    public CreateSSubDefine() {
        super.xslOfList = xslOfList;
        super.xslOfDetail = xslOfDetail;
    
        super.dmlOfList = dmlOfList;
        super.dmlOfDetail = dmlOfDetail;

    }

    public void getDetailInfo(StringBuffer sb, CreateXmlData xmldata) throws Throwable {
        // Copies values[0] to values[2] from the row left by the inherited detail step; this must
        // happen before the href helpers issue further queries.
        super.getDetailInfo(sb,xmldata);

        //ssubIDでの検索のため
        setParameter("ssub_id",values[0],xmldata);
        setParameter("ssub_lname",values[1],xmldata);
        setParameter("ssub_pname",values[2],xmldata);
		sb.append("<detail>\n");
        if ( xmldata.getSelectHref().equals("client") ){
            sb.append(getHrefClientInfo(xmldata));
        }else if(xmldata.getSelectHref().equals("samc") ){
            sb.append(getHrefServerInfo(xmldata));
        }else if(xmldata.getSelectHref().equals("smc") ){
            sb.append(getHrefSmcInfo(xmldata));
        }else if(xmldata.getSelectHref().equals("table") ){
            sb.append(getHrefTableInfo(xmldata));
        }
		sb.append("</detail>\n");
    }
 

    /**
     * Returns null for categories "1" and "3"; every other category gets table, samc, client and
     * smc, in that order.
     */
    public String[] getHrefInfo(String category,String selectType){
        if(category.equalsIgnoreCase("1")){
            //クライアント
            return null;
        }else if(category.equals("3")){
            //SMC
            return null;
        }else{
            //SAMC
            return new String[]{"table","samc","client","smc"};
        }

    }

    /**
     * Unlike the helpers below, this passes the id as a string with the full path built from the
     * SQL path and the id query. It returns the shared values array as read right after that
     * query.
     */
    public String[] getSsubInfo(String id, CreateXmlData xmldata ) throws Throwable{
        String dataType = "record";
        String[] args = new String[1];
        args[0] = id;

        getData(args,dataType,xmldata.getSqlPath()+dmlOfId,null);
        return values;
    }

    private String getHrefClientInfo(CreateXmlData xmldata) throws Throwable{
        String dmlType = "record";
        int[] args = new int[1];
        // getSelectId must hold a decimal integer. Otherwise parseInt throws
        // NumberFormatException, which propagates out of getDetailInfo before the closing detail
        // tag is appended.
        args[0] = Integer.parseInt(xmldata.getSelectId());
        return getData(dmlOfFrame,args,dmlType,xmldata);
    }

    private String getHrefServerInfo(CreateXmlData xmldata) throws Throwable{
        String dmlType = "record";
        int[] args = new int[1];
        args[0] = Integer.parseInt(xmldata.getSelectId());
               
        return getData(dmlOfServer,args,dmlType,xmldata);
    }

    private String getHrefSmcInfo(CreateXmlData xmldata) throws Throwable{
        String dmlType = "record";
        int[] args = new int[1];
        args[0] = Integer.parseInt(xmldata.getSelectId());
        return getData(dmlOfSequence,args,dmlType,xmldata);
    }

    /**
     * Runs four queries with the same selected id and wraps each result in its own element in the
     * order select, update, insert, delete, which differs from the order in which the resource
     * names are declared.
     */
    private String getHrefTableInfo(CreateXmlData xmldata) throws Throwable {
        String dmlType = "record";
        int[] args = new int[1];
        args[0] = Integer.parseInt(xmldata.getSelectId());
        StringBuffer ret = new StringBuffer();
        
        ret.append("<select>").append(getData(dmlOfTableSelect, args, dmlType, xmldata)).append("</select>");
        ret.append("<update>").append(getData(dmlOfTableUpdate, args, dmlType, xmldata)).append("</update>");
        ret.append("<insert>").append(getData(dmlOfTableInsert, args, dmlType, xmldata)).append("</insert>");
        ret.append("<delete>").append(getData(dmlOfTableDelete, args, dmlType, xmldata)).append("</delete>");
        
        return ret.toString();
    }
	public String getType(){
		return "ssub";
	}

}
