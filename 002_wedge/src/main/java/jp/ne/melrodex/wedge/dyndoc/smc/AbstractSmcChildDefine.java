/*
 * Base for SMC child definitions: getInfo sets the server sub parameters from the request id
 * before the base class builds the output, and every subclass reports its type as bsub.
 */
package jp.ne.melrodex.wedge.dyndoc.smc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public abstract class AbstractSmcChildDefine extends AbstractGetData {
	private static final String sqlOfSSubDetail = "SMC_BSUB.SQL";
	/**
	 * Final, so subclasses cannot skip or reorder the parameter step.
	 */
	public final void getInfo(StringBuffer xml, CreateXmlData xmlUtil) throws Throwable {
		// サーバサブ情報を取得する
		this.setServerSubInfo(xmlUtil, xmlUtil.getParameter("id"));
		super.getInfo1In(xml, xmlUtil);
	}
	/**
	 * サーバサブIDから必要な情報を取得し、パラメーターに設定する<br>
	 * 
	 * @param xmlUtil
	 * @param ssubId
	 * @throws Throwable
	 */
	protected void setServerSubInfo(CreateXmlData xmlUtil, String ssubId) throws Throwable {
		// A null or empty ID skips the query and leaves the parameters as they were. Otherwise the
		// first three result values become ssub_id, ssub_lname and ssub_pname in that order.
		if (ssubId != null && ssubId.length() > 0) {
			getData(sqlOfSSubDetail, new int[] {Integer.parseInt(ssubId)}, null, xmlUtil);
			xmlUtil.putParameter("ssub_id",values[0]);
			xmlUtil.putParameter("ssub_lname",values[1]);
			xmlUtil.putParameter("ssub_pname",values[2]);
		}
	}
	public final String getType() {
		return "bsub";
	}
	
}
