package jp.ne.melrodex.wedge.dyndoc.html;

import jp.ne.melrodex.wedge.dyndoc.camc.CreateCRuleDefine;

/**
 * Rule screen reusing the inherited rule queries with its own XSL.
 */
public class CreateHtmlRuleDefine extends CreateCRuleDefine {

	/**
	 * CreateHtmlRuleDefine コンストラクタ
	 */
	public CreateHtmlRuleDefine() {
		setXslOfList("wedge_hg_rule_list.xsl");
		setXslOfDetail("wedge_hg_rule.xsl");
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getHrefInfo(java.lang.String, java.lang.String)
	 */
	public String[] getHrefInfo(String pRole, String pSql) {
		// only role "3" gets no links
		if(pRole.equalsIgnoreCase("1")){
			// Role "1" gets the same links as other roles here, unlike the sibling classes.
			return new String[]{"io", "execution_timing"};
		}else if(pRole.equals("3")){
			return null;
		}else {
			return new String[]{"io", "execution_timing"};
		}			
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getType()
	 */
	public String getType() {
		return "htmlclient";
	}
}
