package jp.ne.melrodex.wedge.tool.interfaces;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;

/**
 * <P>このクラスはアプリケーションサーバのモジュールにおける、
 * 処理の前後にツール側で処理を割り込むためのインターフェースです。
 * 主に業務系ログやロギング、各種集計処理への対応などのためのフックを可能にします。
 * </P>
 *
 */
public interface IToolApServerHooker {

    /** 
	 * 正常終了。
	 */
    public final static String XOK = "1";
 
    /** 
	 * 異常終了。
	 */
    public final static String XERROR = "2";

    /** 
	 * 警告ダイアログ。
	 */
    public final static String XDIALOG = "7";

    /** 
	 * リパジトリ：クライアントID。
	 */
    public final static String CR_CLIENTID  = "clientid";

    /** 
	 * リパジトリ：クライアントのIPアドレス。
	 */
    public final static String CR_CLIENTPIP = "clientpip";

    /** 
	 * リパジトリ：ゲートウェイのIPアドレス。
	 */
    public final static String CR_CLIENTGIP = "clientgip";

    /** 
	 * リパジトリ：ウェブサーバーのIPアドレス。
	 */
    public final static String CR_WEBSERVERIP = "webserverip";

    /** 
	 * リパジトリ：server。
	 */
    public final static String CR_SERVER = "server";

    /** 
	 * リパジトリ：トランザクションID。
	 */
    public final static String CR_SERVERTRAN = "servertran";

    /** 
	 * リパジトリ：ステータス。例：XOK、XERROR、XDIALOG 
	 */
    public final static String CR_STATUS  = "status";

    /** 
	 * リパジトリ：エラーメッセージのキー。 
	 */
    public final static String CR_MESSAGE = "message";

    /** 
	 * リパジトリ：エラーメッセージ。 
	 */
    public final static String CR_DETAILMESSAGE = "detailmessage";

    /** 
	 * リパジトリ：例外クラスのメッセージ。 
	 */
    public final static String CR_EXCEPTIONMESSAGE = "exceptionmessage";

    /** 
	 * リパジトリ：データベースエラーコード。 
	 */
    public final static String CR_DBCODE = "dbcode";

    /** 
	 * リパジトリ：データベースステータス。 
	 */
    public final static String CR_DBSTATUS = "dbstatus";

    /** 
	 * リパジトリ：データベースエラーメッセージ。 
	 */
    public final static String CR_DBMESSAGE = "dbmessage";

    /** 
	 * リパジトリ：例外クラスで発生したプログラム。 
	 */
    public final static String CR_ERRORPROGRAM = "errorprogram";

    /** 
	 * リパジトリ：例外クラスで発生したクラス。 
	 */
    public final static String CR_ERRORCLASS = "errorclass";

    /** 
	 * リパジトリ：アプリケーションのユーザーID。 
	 */
    public final static String CR_APPUSER = "appuser";
 
    /**
     * フック設定
     * @param element パラメータエレメント
     */
    public void setHookerSetting(Element element);

    /** 
     * セットアップ。
	 */
    public void setup();

    /** 
     * 終了処理。
	 */
    public void tearDown();

    /** 
     * プレ実行。
	 * @param repository リパジトリ
	 * @param inputs 入力
	 */
    public void executeBefore(WedgeServerDataRecord repository, WedgeObjectIterator inputs);

    /** 
     * ポスト実行。
	 * @param repository リパジトリ
	 * @param outputs 出力
	 * @param exceptions 例外
	 */
    public void executeAfter(WedgeServerDataRecord repository, WedgeObjectIterator outputs, WedgeObjectIterator exceptions);
}
