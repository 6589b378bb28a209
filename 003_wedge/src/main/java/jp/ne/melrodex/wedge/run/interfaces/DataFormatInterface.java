package jp.ne.melrodex.wedge.run.interfaces;

/**
 * Describes one item's format and metadata; format and unFormat convert between display form and
 * stored form.
 */
public interface DataFormatInterface {

	/**
	  * @功   能: フォーマットパターンの設定<br>
	 * @引		数: フォーマットパターン<br>
	 * @戻り値: なし<br>
	 */
	public void applyPattern(String pattern);

	/**
	 * @功   能: フォーマットパターンの取得<br>
	 * @引		数: なし<br>
	 * @戻り値: フォーマットパターン<br>
	 */
	public String toPattern();

	/**
	 * @功   能: フォーマット変換<br>
	 * @引		数: 変換対象<br>
	 * @戻り値: 結果<br>
	 * @exception Throwable サイズエラー
	 */
	public String format(String s) throws Throwable;

	/**
	 * @功   能: アンフォーマット変換<br>
	 * @引		数: 変換対象<br>
	 * @戻り値: 結果<br>
	 * @exception Throwable サイズエラー
	 */
	public String unFormat(String s) throws Throwable;

	/**
	 * @功   能: 項目情報登録<br>
	 * @引	   数: id<br>
	 * @戻り値: なし<br>
	 */
	public void setId(String id);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引		 数: physicalName<br>
	 * @戻り値: なし<br>
	 */
	public void setPhysicalName(String physicalName);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引	   数: logicalName<br>
	 * @戻り値: なし<br>
	 */
	public void setLogicalName(String logicalName);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引			数: itemType<br>
	 * @戻り値: なし<br>
	 */
	public void setItemType(int itemType);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引		   数: dataType<br>
	 * @戻り値: なし<br>
	 */
	public void setDataType(int dataType);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引	  	 数: itemDefault<br>
	 * @戻り値: なし<br>
	 */
	public void setDefault(String Default);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引	   数: itemSelect<br>
	 * @戻り値: なし<br>
	 */
	public void setEnum(String[] Enum);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引	 数: itemLength<br>
	 * @戻り値: なし<br>
	 */
	public void setLength(int Length);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引		数: itemScale<br>
	 * @戻り値: なし<br>
	 */
	public void setScale(int Scale);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引	   数: itemMax<br>
	 * @戻り値: なし<br>
	 */
	public void setMaximum(String maximum);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引	    	 数: itemMin<br>
	 * @戻り値: なし<br>
	 */
	public void setMinimum(String minimum);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引	   数: itemOmit<br>
	 * @戻り値: なし<br>
	 */
	public void setOmit(boolean TimesRequired);

	/**
	 * @功   能: 項目情報登録<br>
	 * @引	   数: itemFix<br>
	 * @戻り値: なし<br>
	 */
	public void setFix(boolean fix);

	/**
	 * @功   能: 項目情報取得<br>
	 * @引	   数: なし<br>
	 * @戻り値: 識別子<br>
	 */
	public String getId();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引		数: なし<br>
	 * @戻り値: 論理名<br>
	 */
	public String getLogicalName();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引		 数: なし<br>
	 * @戻り値: 物理名<br>
	 */
	public String getPhysicalName();


	/**
	 * @功   能: 項目情報取得<br>
	 * @引			数: なし<br>
	 * @戻り値: 項目タイプ<br>
	 */
	public int getItemType();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引		   数: なし<br>
	 * @戻り値: データタイプ<br>
	 */
	public int getDataType();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引	  	 数: なし<br>
	 * @戻り値: デフォールト値<br>
	 */
	public String getDefault();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引	   数: なし<br>
	 * @戻り値: 項目選択肢<br>
	 */
	public String[] getEnum();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引	 数: なし<br>
	 * @戻り値: 項目長<br>
	 */
	public int getLength();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引		数: なし<br>
	 * @戻り値: 項目小数点<br>
	 */
	public int getScale();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引	   数: なし<br>
	 * @戻り値: 最大値<br>
	 */
	public String getMaximum();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引	    	 数: なし<br>
	 * @戻り値: 最小値<br>
	 */
	public String getMinimum();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引	   数: なし<br>
	 * @戻り値: 桁数制限<br>
	 */
	public boolean isOmit();

	/**
	 * @功   能: 項目情報取得<br>
	 * @引	   数: なし<br>
	 * @戻り値: 固定項目<br>
	 */
	public boolean isFix();

}
