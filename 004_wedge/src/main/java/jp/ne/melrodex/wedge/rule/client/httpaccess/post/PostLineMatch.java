package jp.ne.melrodex.wedge.rule.client.httpaccess.post;

/**
 * このルールはHTTPでPOSTメソッドを使用してサーバに接続するインターフェース。
 * ＜パラメータ＞
 * 　見た目と同じサーバ側のファイルの絶対パスを入力する。
 *   プロトコルから記述する　例）　http://localhost/test/test.jsp
 *   または　アプリケーション名からの相対パスを記述する　例）　/test/test.jsp
 * このルールの入力では任意のレコードレイアウトの定義が可能で、仮想ルールと違い使い方を
 * 制限しない愚直な実装です。
 * 取得したリストはレコード毎にフィールドの順番を見て実データを設定します。
 * 通常はこのルールを継承して処理を実装することより、サーバの帳票のページデータを取得し、
 * リスト名称（name）などを直接見て入力するように処理を作り変えると良いでしょう。
 * この場合取得すべきフィールド名などをルールのパラメータに設定すれば、驚くほど拡張性の高い
 * 実装が出来ます。（推奨）
 *
 *
 * ＜未サポート＞
 * このルールの制御方法はレコード毎に実行するので、ダイアログの次画面などのような複雑な動作を
 * 行う処理にはどのレコードに対してもループして処理を行うので、逆に使い勝手が悪くなります。
 */


public class PostLineMatch extends AbstractPost
{
	/**
	 * 方式[リネスト]、取得時用のXPath文字列取得
	 * @param itemName String データのName
	 * @param rowNo  int リクエスト順
	 * @return String 取得するXPathの文字列
	 */
	public String getXPath(String itemName, int rowNo) throws Throwable
	{
		// XPath positions start at 1, so rowNo 1 selects the first item. itemName is ignored, so
		// values are matched by order only.
		return "//result/item[" + rowNo + "]/value";
	}
}
