package jp.ne.melrodex.wedge.dyndoc.html;

import jp.ne.melrodex.wedge.dyndoc.camc.CreateCTranDefine;

/**
 * Transaction screen reusing the inherited transaction queries with its own XSL.
 */
public class CreateHtmlTranDefine extends CreateCTranDefine {

	/**
	 * CreateHtmlTranDefine コンストラクタ
	 */
	public CreateHtmlTranDefine() {
		setXslOfList("wedge_htran_list.xsl");
		setXslOfDetail("wedge_htran.xsl");
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getHrefInfo(java.lang.String, java.lang.String)
	 */
	public String[] getHrefInfo(String pRole, String pSql) {
		// roles "1" and "3" get no links
		if(pRole.equalsIgnoreCase("1")){
			return null;
		}else if(pRole.equals("3")){
			return null;
		}else {
			// Roles "1" and "3" get no links; all others get three.
			return new String[]{"io", "stran","execution_timing"};
		}			
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getType()
	 */
	public String getType() {
		return "htmlclient";
	}
	
}
