package jp.ne.melrodex.wedge.dyndoc;

/**
 * ベース情報（１覧／詳細）のＸＭＬデータを作成するクラスです。
 *
 */
public class CreateBaseDefine extends AbstractGetData {

	/**
	* 一覧取得用のＳＱＬファイルを指定して、ＸＭＬ形式データファイルを作成します。一覧取得
	* 用情報で使用していないメソッドです。ＳＱＬファイルを指定できるようオーバーライドして
	* います。
	* @param sbResult              設定内容を⇒StringBuffer
	* @param data                  DeployFacade⇒CreateXmlData
	* @exception 例外              クラスにより処理内容は多少異なります
	*/
	public void getInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		// The SQL comes from the request data, not a fixed file name, so it must be set before the
		// base list routine reads it.
		super.sqlOfList = data.getOriginalSql();
		super.getInfo(sbResult,data);
	}
	/**
	* 詳細取得用のＳＱＬファイルを指定して、ＸＭＬ形式データファイルを作成します。一覧取得
	* 用情報で使用していないメソッドです。ＳＱＬファイルを指定できるようにオーバーライド
	* しています。
	* @param sbResult              設定内容を⇒StringBuffer
	* @param data                  DeployFacade⇒CreateXmlData
	* @exception 例外              クラスにより処理内容は多少異なります
	*/
	public void getDetailInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		// As with the list, the detail SQL is taken from the request data and must be assigned
		// before the base detail routine runs.
		super.sqlOfDetail = data.getOriginalSql();
		super.getDetailInfo(sbResult,data);
	}
}
