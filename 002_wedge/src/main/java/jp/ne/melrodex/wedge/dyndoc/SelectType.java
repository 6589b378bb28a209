package jp.ne.melrodex.wedge.dyndoc;

/**
 * タグ毎の処理を定義するクラス
 */
public class SelectType {
	/** タグID */
	private String id = null;
	/** タグの表示名 */
	private String tagName = null;
	/** SQLファイル名 */
	private String sqlName = null;
	/** ブロック用XSLファイル名 */
	private String xslName = null;
	/** ブロックタイプのタグ名 */
	private String blockName = null;
	/** 任意で追加で読み込むXSLのパスを格納 */
	private String[] hrefs = null;
	/**
	 * blockNameを取得します。
	 * 
	 * @return String blockNameを戻します。
	 */
	public String getBlockName() {
		return blockName;
	}
	/**
	 * blockNameを設定します。
	 * 
	 * @param blockName
	 *            blockNameを設定します。
	 */
	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}
	/**
	 * sqlNameを取得します。
	 * 
	 * @return String sqlNameを戻します。
	 */
	public String getSqlName() {
		return sqlName;
	}
	/**
	 * sqlNameを設定します。
	 * 
	 * @param sqlName
	 *            sqlNameを設定します。
	 */
	public void setSqlName(String sqlName) {
		this.sqlName = sqlName;
	}
	/**
	 * tagNameを取得します。
	 * 
	 * @return String tagNameを戻します。
	 */
	public String getTagName() {
		return tagName;
	}
	/**
	 * tagNameを設定します。
	 * 
	 * @param tagName
	 *            tagNameを設定します。
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	/**
	 * xslNameを取得します。
	 * 
	 * @return String xslNameを戻します。
	 */
	public String getXslName() {
		return xslName;
	}
	/**
	 * xslNameを設定します。
	 * 
	 * @param xslName
	 *            xslNameを設定します。
	 */
	public void setXslName(String xslName) {
		this.xslName = xslName;
	}
	/**
	 * idを取得します。
	 * 
	 * @return String idを戻します。
	 */
	public String getId() {
		return id;
	}
	/**
	 * idを設定します。
	 * 
	 * @param string
	 *            idを設定します。
	 */
	public void setId(String string) {
		id = string;
	}
	/**
	 * xslのhrefを取得
	 * @return hrefs
	 */
	public String[] getHrefs()	{return hrefs;}
	/**
	 * xslのhrefをセット
	 * @param hrefs 設定する hrefs
	 */
	public void setHrefs(String[] hrefs) {this.hrefs = hrefs;}
}
