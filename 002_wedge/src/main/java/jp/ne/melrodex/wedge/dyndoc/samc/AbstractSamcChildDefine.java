/*
 * Shared base for the detail types under a SAMC server sub. Before the inherited list step runs,
 * getInfo loads the server sub row for the request's id and stores its fields as parameters.
 * Subclasses reuse the same loader after their own detail query.
 */
package jp.ne.melrodex.wedge.dyndoc.samc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

/**
 *SAMC配下サブ共通
 */
public abstract class AbstractSamcChildDefine extends AbstractGetData {
    private static final String sqlOfSSubDetail = "CS_SSUB_DETAIL.SQL";

    public final void getInfo(StringBuffer sb, CreateXmlData xmldata) throws Throwable {
        String id = xmldata.getParameter("id");
        setServerSubInfo(xmldata,id);
        super.getInfo1In(sb,xmldata);
    }


    protected void setServerSubInfo(CreateXmlData xmldata, String id) throws Throwable {
		if (id == null || id.length() <= 0) {
			return;
		}
        int[] args = new int[1];
        // A non-numeric id throws NumberFormatException here, while a null or empty id skips the
        // lookup and leaves the ssub parameters unset.
        args[0] = Integer.parseInt(id);
        getData(sqlOfSSubDetail, args, null, xmldata);

        //setParameters
        xmldata.putParameter("ssub_id",values[0]);
        xmldata.putParameter("ssub_lname",values[1]);
        xmldata.putParameter("ssub_pname",values[2]);
    }

	public final String getType(){
		return "ssub";
	}

}
