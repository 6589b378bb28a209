/*
 * Builds the detail XML for a CS group of components. The constructor passes list and detail
 * resource names to the parent. getDetailInfo runs the parent step, stores frame info from
 * values[0], and always appends the group's component rows between the detail tags, whatever link
 * is selected. getHrefInfo offers component as the only link.
 */
package jp.ne.melrodex.wedge.dyndoc.camc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateGroupDefine extends AbstractCamcChildDefine
{
	private static final String xslOfList = "wedge_group_list.xsl";
	private static final String xslOfDetail = "wedge_group.xsl";
	private static final String dmlOfList = "CS_GROUP_LIST.SQL";
	private static final String dmlOfDetail = "CS_GROUP_DETAIL.SQL";
	private static final String dmlOfComponent = "CS_GROUP_COMPONENT.SQL";
	private static final String blockOfComponent = "CS_GROUP_COMPONENT.BLC";
	private static final String blockOfDetail = "CS_GROUP_DETAIL.BLC";
	
    /**
     * コンストラクタ
     */
    public CreateGroupDefine()
    {
    	super();
    	super.xslOfList		= xslOfList;
    	super.xslOfDetail	= xslOfDetail;
    	super.dmlOfList		= dmlOfList;
    	super.dmlOfDetail	= dmlOfDetail;
    	// The component query and block names are used only in getDetailInfo and are not given to
    	// the parent.
    	super.blockOfDetail	= blockOfDetail;
    }
    
	/**
	 * getDetailInfo()の実装要求メソッド
	 * 詳細を作成します。
	 *
	 * 処理の内容
	 * 1.：親クラスで実行。
	 * 2.：グループを構成するコンポーネント情報編集
	 * 3.：表示項目のあるところを表示
	 *
	 * @param   selectId			（戻り値）追加したい検索区分更新先StringBuffer
	 * @param   xmlData			各情報を保持するデータクラス
	 * @throws  Throwable		情報の取得に失敗した場合
	 * 処理はここまで。
	 */
	public void getDetailInfo(StringBuffer selectId,CreateXmlData xmlData) throws Throwable
	{
		// １．親クラスで実行。
		super.getDetailInfo(selectId,xmlData);
		
		// データフレームID、データフレーム論理名、データフレーム物理名を、XMLデータとする
		setFrameInfo(xmlData,values[0]);
		
        //２．タグ生成、コンポーネント情報編集
        selectId.append(this.getDetailOpenTag());
        // No branch on xmlData.getSelectHref() happens here, so every detail request runs the
        // component query.
        selectId.append(this.getHrefInfo(xmlData,dmlOfComponent,blockOfComponent));
        //３．表示項目のあるところを表示
		selectId.append(this.getDetailCloseTag());
	}

	/**
	 * getHrefInfo()の実装要求メソッド
	 * リンク項目のリストを返します。
	 *
	 * 処理の内容
	 * 1.：リンク先のリストを設定。
	 *
	 * @param   seltype             追加したい検索区分
     * @param   xmlId               XMLID
	 * @return  リンク先のリスト
	 * 処理はここまで。
	 */
	public String[] getHrefInfo(String seltype,String xmlId)
	{
		//１．リンク先のリストを設定。
		if ((seltype.equals("3")) || (seltype.equals("2"))) {
			// Kinds "2" and "3" offer no links, and every other kind, "1" included, offers
			// component.
			return null;
		} else {
			//共通のリンク先設定
			String[] retStr = {"component"};
			return retStr;
		}
	}
}
