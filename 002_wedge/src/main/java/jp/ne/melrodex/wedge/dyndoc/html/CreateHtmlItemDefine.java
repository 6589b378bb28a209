/*
 * Item definition that belongs to a frame: the constructor sets the list and detail stylesheets,
 * queries and block files. The detail page adds the frame parameters, then input and output data
 * for either the hrule or the htran link.
 */
package jp.ne.melrodex.wedge.dyndoc.html;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateHtmlItemDefine extends AbstractHamcChildDefine {

	/** List及びDetail画面向けデータ取得SQL文 */
	private static final String dmlOfInCrule = "CS_ITEM_IN_CRULE.SQL";
	private static final String dmlOfOutCrule = "CS_ITEM_OUT_CRULE.SQL";
	private static final String dmlOfInCtran = "CS_ITEM_IN_CTRAN.SQL";
	private static final String dmlOfOutCtran = "CS_ITEM_OUT_CTRAN.SQL";		
	private static final String blockOfInCrule = "CS_ITEM_IN_CRULE.BLC";
	private static final String blockOfOutCrule = "CS_ITEM_OUT_CRULE.BLC";		

	public CreateHtmlItemDefine() {
		setXslOfList("wedge_hg_item_list.xsl");
		setXslOfDetail("wedge_hg_item.xsl");
	
		setDmlOfList("CS_ITEM_LIST.SQL");
		setDmlOfDetail("CS_ITEM_DETAIL.SQL");
		setBlockOfList("CS_ITEM_LIST.BLC");
		setBlockOfDetail("CS_ITEM_DETAIL.BLC");
	}

	/**
	 * Detail情報を取得する
	 * @param pXml XMLドキュメント
	 * @param pData
	 */
	public void getDetailInfo(StringBuffer pXml, CreateXmlData pData) throws Throwable {
		super.getDetailInfo(pXml, pData);
		
		// values[0] from the item detail is taken as the frame id; setFrameInfo then overwrites
		// values with the frame row.
		setFrameInfo(pData, values[0]);
       
		pXml.append(getDetailOpenTag());
        
		// hrule passes block files for both directions, while htran passes only the two queries;
		// other selections leave the detail empty.
		if (pData.getSelectHref().equals("hrule"))
			pXml.append(getHrefInfoInOut(pData, dmlOfInCrule, blockOfInCrule,
										dmlOfOutCrule, blockOfOutCrule));		
		else if (pData.getSelectHref().equals("htran"))
			pXml.append(getHrefInfoInOut(pData, dmlOfInCtran, dmlOfOutCtran));
        
		pXml.append(getDetailCloseTag());
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getHrefInfo(java.lang.String, java.lang.String)
	 */
	public String[] getHrefInfo(String pRole, String pSql) {
		// roles "1" and "3" get no links
		if(pRole.equalsIgnoreCase("1")){
			return null;
		} else if(pRole.equals("3")){
			return null;
		} else {
			return new String[]{"hrule", "htran"};
		}
		
	}
}
