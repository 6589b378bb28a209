/*
 * Gives user programs one static entry point into the running client. Most methods forward
 * straight to the Managers singleton; others forward to WriteLog, WedgeMain, WebtribeLicenseInfo,
 * ComponentConstant or the executer classes. The LICENSE_* fields copy the level codes from
 * IOControlServerForNetAndRegistory when the class is initialized, so they can be compared with
 * the value returned by getLicenseLevel. The create methods all follow one sequence: build a
 * creator, attach the manager, fill numbered property slots, call importComponent, then terminate
 * the creator and return the imported object. The get...String methods turn numeric logic type,
 * timing and result codes into readable names.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.IOControlServerForNetAndRegistory;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.WriteLog;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.engine.BusinessRuleCreater;
import jp.ne.melrodex.wedge.run.client.engine.ComponentCreater;
import jp.ne.melrodex.wedge.run.client.engine.ExecuteCreater;
import jp.ne.melrodex.wedge.run.client.engine.ItemCreater;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.library.UserConstant;

/*******************************************************************************
 * ユーザープログラム中に提供する処理群
 ******************************************************************************/
public class ClientToolKit {

	/** license level : default */
	public static int	LICENSE_EFFECTIVE	= IOControlServerForNetAndRegistory.LICENSE_EFFECTIVE;
	/** license level : デスクトップ&レジストリ余力カウント無し */
	public static int	LICENSE_EFFECTIVE_OFFLINE_INVALID	= IOControlServerForNetAndRegistory.LICENSE_EFFECTIVE_OFFLINE_INVALID;
	/** license level : デスクトップ&レジストリ余力カウント無し */
	public static int	LICENSE_EFFECTIVE_OFFLINE			= IOControlServerForNetAndRegistory.LICENSE_EFFECTIVE_OFFLINE;
	/** license level : デスクトップ&レジストリ余力カウントあり */
	public static int	LICENSE_EFFECTIVE_LIMITED_COUNT		= IOControlServerForNetAndRegistory.LICENSE_EFFECTIVE_LIMITED_COUNT;
	/** license level : カウントオーバー */
	public static int	LICENSE_INVALIDITY					= IOControlServerForNetAndRegistory.LICENSE_INVALIDITY;
	/** license level : カウントオーバー */
	public static int	LICENSE_INVALIDITY_LIMITED_OVER		= IOControlServerForNetAndRegistory.LICENSE_INVALIDITY_LIMITED_OVER;
	/** license level : ライセンス整合性エラー */
	public static int	LICENSE_INVALIDITY_INFO_INVALID		= IOControlServerForNetAndRegistory.LICENSE_INVALIDITY_INFO_INVALID;
	/** license level : ライセンス情報不一致エラー */
	public static int	LICENSE_INVALIDITY_INFO_UNMATCH		= IOControlServerForNetAndRegistory.LICENSE_INVALIDITY_INFO_UNMATCH;
	/** license level : 通信エラー */
	public static int	LICENSE_INVALIDITY_MALFORMED_URL_EXCEPTION		= IOControlServerForNetAndRegistory.LICENSE_INVALIDITY_MALFORMED_URL_EXCEPTION;

	/**
	 * 現在稼動しているマネージャーのロガーを取得
	 * @return マネージャーのロガー
	 */
	public static Logger getLogger() {
		// The logger comes from the WriteLog singleton, not from Managers.
		return WriteLog.getInstance().getLogger();
	}

	/**
	 * メインプログラムクラスを取得
	 * @return メインプログラムクラス
	 */
	public static ClientMainInterface getMainClass() {
		// The object returned is the WedgeMain held by Managers, typed as ClientMainInterface so
		// user code sees only that interface.
		return Managers.getInstance().getWedgeMain();
	}

	/**
	 * プログラム側のユーザーテーブルを取得
	 * @return プログラム側のユーザーテーブル
	 */
	public static Hashtable getUserObjects() {
		return Managers.getInstance().getUserObjects();
	}

	/**
	 * オプションデータマップを取得
	 * @return オプションデータマップ
	 */
	public static OptionalDataMap getOptionalDataMap() {
		return Managers.getInstance().getOptionalDataMap();
	}

	/**
	 * 実行環境定数を取得
	 * @return 実行環境定数
	 */
	public static UserConstant getUserConstant() {
		return Managers.getInstance().getUserConstant();
	}

	/**
	 * 現在稼動しているマネージャーの配列を取得
	 * @return マネージャーの配列
	 */
	public static ClientManagerInterface[] getAllClientManager() {
		// The manager vector is copied into a new array of the same size, so managers added later
		// through addClientManager are not in an array that was already returned. An empty vector
		// gives a zero-length array.
		Vector v = Managers.getInstance().getManager();
		int s = v.size();
		ClientManagerInterface[] cm = new ClientManagerInterface[s];
		for( int i = 0; i < s; i++ ) {
			// Each element is cast, so an element that does not implement ClientManagerInterface
			// throws ClassCastException.
			cm[i] = (ClientManagerInterface) v.get(i);
		}
		return cm;
	}

	/**
	 * フレームランナークラスを取得
	 * @return フレームランナー
	 */
	public static FrameRunnerInterface getFrameRunner() {
		return Managers.getInstance().getFrameRunner();
	}

	/**
	 * 指定IDのマネージャーを取得
	 * @return マネージャー
	 */
	public static ClientManagerInterface getClientManager(String sid) {
		return Managers.getInstance().getManager(sid);
	}

	/**
	 * プログラム側の新しいマネージャーを登録して返す
	 * @return 登録したマネージャー
	 */
	public static ClientManagerInterface addClientManager(String msid) {
		return Managers.getInstance().addManager(msid);
	}

	/**
	 * ウェブトライブ版のエンジンかを調べる
	 * @return ウェブトライブ版であればtrue
	 */
	public static boolean isWebtribe() {
		return WebtribeLicenseInfo.isWebtribe();
	}
	
	/**
	 * VisualFrame版のエンジンかを調べる
	 * @return VisualFrame版であればtrue
	 */
	public static boolean isVisualFrame() {
		return WebtribeLicenseInfo.isVisualFrame();
	}

	/**
	 * XUpper版のエンジンかを調べる
	 * @return XUpper版であればtrue
	 */
	public static boolean isXUpper() {
		return WebtribeLicenseInfo.isXUpper();
	}

	/**
	 * スタックトレースの内容をログに書き出す
	 */
	public static void writeThrowableError( Throwable t ) {
		// The second argument is passed as null, so only the throwable itself is logged.
		Managers.getLog().writeThrowableError( t, null );
	}

	/**
	 * 実行環境がテストモードか調べる
	 * @return テストモードであればtrue
	 */
	public static boolean isTestMode() {
		// Test mode is the same thing as the Managers trace flag.
		return Managers.getInstance().isTrace();
	}

	/**
	 * システムを終了する
	 */
	public static void systemExit() {
		// This overload takes the desktop-exit flag from the current configuration; the overload
		// below lets the caller choose it.
		Managers.getInstance().terminate(Managers.getInstance().getConfig().isDesktopExit());
	}

	/**
	 * システムを終了する
	 * @param dt デスクトップ終了フラグ
	 */
	public static void systemExit(boolean dt) {
		Managers.getInstance().terminate(dt);
	}

	/**
	 * ProductModeを調べる
	 * @return 詳細デバッグモードであればtrue
	 */
	public static boolean isProductDebug() {
		// This reads a static constant of Managers, not instance state, so it does not change
		// while the program runs.
		return Managers.IS_DETAIL_DEBUG;
	}

	/**
	 * イメージパスを取得
	 * @return イメージパス
	 */
	public static String getImagePath() {
		return Managers.getInstance().getConfig().getImagePath();
	}

	/**
	 * コントロールレコードを取得
	 * @return コントロールレコード
	 */
	public static ControlRecordInterface getControlRecord() {
		// 組み込みの Managers は制御レコードを区切り文字(U+001F)で連結した文字列で返す
		ControlRecord cr = new ControlRecord();
		String[] values = Managers.getInstance().getControlRecord().split("\u001f", -1);
		// The position of each field in the split result becomes its control value index, starting
		// from 0.
		for (int i = 0; i < values.length; i++) cr.setControlValue(i, values[i]);
		return cr;
	}
	
	/**
	 * The given manager is cast to Manager, so only the engine's own manager implementation can be
	 * passed here. The judger is handed on unchanged to ExecutionExecuter.
	 */
	public static int runExecutions(Vector exes,ClientManagerInterface cm,NextExecuteJudger judger) {
		return ExecutionExecuter.runExecutions(exes,(Manager)cm,judger);
	}
	
	/**
	 * This is the same as the overload above, but without a judger.
	 */
	public static int runExecutions(Vector exes,ClientManagerInterface cm) {
		return ExecutionExecuter.runExecutions(exes,(Manager)cm);
	}

	/**
	 * フレームを表示する
	 * @param fr フレームランナー
	 * @param fs フレームセット
	 * @param fn フレーム名
	 * @param ims 入力データコレクション
	 * @param oms 出力データコレクション
	 * @param bf フレーム
	 * @return 処理結果コード
	 */
	public static int frameShow(FrameRunnerInterface fr,String fs,String fn,HashVector ims,HashVector oms,FrameInterface bf) {
		return FrameExecuter.execute(fr,fs,fn,ims,oms,bf);
	}

	/**
	 * トレースログダイアログを設定
	 * @param dia トレースログダイアログ
	 */
	public static void setTraceLogDialog(TraceLogDialogInterface dia) {
		Managers.getInstance().setTraceLogDialog(dia);
	}

	/**
	 * トレースログダイアログを取得
	 * @return トレースログダイアログ
	 */
	public static TraceLogDialogInterface getTraceLogDialog() {
		return Managers.getInstance().getTraceLogDialog();
	}

	/**
	 * アイテムを生成して返す
	 * @param cmi マネージャー
	 * @param name アイテムの名称
	 * @param idName アイテムのID
	 * @param comp 関連付けるコンポーネント
	 * @param modelId モデルID
	 * @return 生成したアイテム
	 */
	public static ItemInterface createItem( ClientManagerInterface cmi, String name, String idName, ComponentInterface comp, int modelId ) {
		//マネージャーが登録されている事
		ItemCreater ic = new ItemCreater();
		// The manager is set before importComponent is called. Property slots 1, 2 and 4 are
		// filled, and slot 3 is left unset. modelId is stored as text, so 3 becomes "3".
		ic.setManager((Manager)cmi);
		ic.setProperty(1, name );
		ic.setProperty(2, idName );
		ic.setProperty(4, String.valueOf(modelId) );
		// The imported object is cast to Item; any other type throws ClassCastException.
		Item ival = (Item) ic.importComponent();
		// The creator is terminated once the item has been imported, and only the item is kept.
		ic.terminate();
		ic = null;
		// The item and the component are linked in both directions only when comp is given. With a
		// null comp, the item is returned with no component attached.
		if( comp != null ) {
			comp.setItem(ival);
			ival.setComponent(comp);
		}
		return ival;
	}

	/**
	 * コンポーネントを生成して返す
	 * @param name コンポーネントの名称
	 * @param idName コンポーネントのID
	 * @param type コンポーネントのタイプ
	 * @param grName コンポーネントが属するグループ
	 * @param cnstName コンポーネントのコンストレイン情報
	 * @return 生成したコンポーネント
	 */
	public static Object createComponent( ClientManagerInterface cmi, String name, String idName, String type, String grName, String cnstName ) {
		// マネージャーが登録されている事
		ComponentCreater cc = new ComponentCreater();
		// Unlike createItem, this method sets every slot from 1 to 5, and it returns the imported
		// object without a cast.
		cc.setManager( (Manager)cmi );
		cc.setProperty(1, name );
		cc.setProperty(2, idName );
		cc.setProperty(3, type);
		cc.setProperty(4, grName);
		cc.setProperty(5, cnstName );
		Object obj = cc.importComponent();
		cc.terminate();
		cc = null;
		return obj;
	}

	/**
	 * 業務ルールを生成して返す
	 * @param cmi マネージャー
	 * @param name 名称
	 * @param targetFlowId 対象フローID
	 * @param targetId 対象ID
	 * @param rule ルール
	 * @return 生成した業務ルール
	 */
	public static ClientEngineRuleInterface createBusinessRule( ClientManagerInterface cmi,
																String name,
																String targetFlowId,
																String targetId,
																String rule ) {
		BusinessRuleCreater cc = new BusinessRuleCreater();
		// Slot 4 is not set. Slot 6 always receives the fixed text "1", whatever the arguments
		// are.
		cc.setManager((Manager)cmi);
		cc.setProperty(1,			name );
		cc.setProperty(2,		targetFlowId );
		cc.setProperty(3,			targetId);
		cc.setProperty(5,			rule);
		cc.setProperty(6,	String.valueOf(1) );
		BusinessRule ival = (BusinessRule) cc.importComponent();
		cc.terminate();
		cc = null;
		return ival;
	}

	/**
	 * エグゼキューションを生成して返す
	 * @param cmi マネージャー
	 * @param br 業務ルール
	 * @param userError ユーザーエラー
	 * @param parameter パラメータ
	 * @return 生成したエグゼキューション
	 */
	public static ExecutionInterface createExecution( ClientManagerInterface cmi, ClientEngineRuleInterface br, int userError, String parameter ) {
		ExecuteCreater cc = new ExecuteCreater();
		cc.setManager((Manager)cmi);
		// No properties are set on this creator. The business rule, the user error and the
		// parameter are written onto the imported Execution afterwards, so br must be a
		// BusinessRule or the cast throws.
		Execution ival = (Execution) cc.importComponent();
		ival.setBusinessRule((BusinessRule)br);
		ival.setUserError(userError);
		ival.setParameter(parameter);
		cc.terminate();
		cc = null;
		return ival;
	}

	/**
	 * ロジックタイプの名称を返す
	 * @param type
	 * @return ロジックタイプの名称
	 */
	public static String getLogicTypeString(int type) {
		// Codes 1 to 7 map to fixed names. Any other value is shown with its number, for example 0
		// becomes "???(0)".
		switch(type) {
			case 1:
				return "NORMAL";
			case 2:
				return "FRAME_SHOW";
			case 3:
				return "FRAME_CLOSE";
			case 4:
				return "SYSTEM_EXIT";
			case 5:
				return "SYSTEM_QUIT";
			case 6:
				return "FRAME_QUIT";
			case 7:
				return "FRAME_ACTIVE";
			default :
				return "???("+type+")";
		}
	}

	/**
	 * タイミングの名称を返す
	 * @param t
	 * @return タイミングの名称
	 */
	public static String getTimingString(int t) {
		// Timing codes 1 to 8 are named. An unknown code such as 9 becomes "???(9)".
		switch( t ) {
			case 1:
				return "BEFORE";
			case 2:
				return "AFTER";
			case 3:
				return "ROW_CLICK";
			case 4:
				return "ROW_WCLICK";
			case 5:
				return "LOAD";
			case 6:
				return "CLOSE";
			case 7:
				return "OPEN";
			case 8:
				return "DISPOSE";
			default :
				return "???("+t+")";
		}
	}

	/**
	 * 処理結果の名称を返す
	 * @param r
	 * @return 処理結果の名称
	 */
	public static String getResultString(int r) {
		// Result codes 1 to 12 are named. Code 5 reads "FRAME_CLOSE", the same text that
		// getLogicTypeString gives for 3, so these names alone do not show which kind of code was
		// logged. An unknown code such as 13 becomes "???(13)".
		switch( r ) {
			case 1:
				return "OK";
			case 2:
				return "ERROR";
			case 3:
				return "SKIP";
			case 4:
				return "CANCEL";
			case 5:
				return "FRAME_CLOSE";
			case 6:
				return "USER_ERROR";
			case 7:
				return "SYSTEM_EXIT";
			case 8:
				return "SKIP_ALL";
			case 9:
				return "SYSTEM_QUIT";
			case 10:
				return "FRAME_QUIT";
			case 11:
				return "STOP";
			case 12:
				return "STOP_SELECT_ALL";
			default :
				return "???("+r+")";
		}
	}

	/**
	 * アプレットで起動されているかどうかを調べる
	 * @return アプレットであればtrue
	 */
	public static boolean isApplet() {
		// This flag, isApplication and isJWS are each read separately from Managers, and none of
		// them is derived from another.
		return Managers.getInstance().isApplet();
	}

	/**
	 * アプリケーションで起動されているかどうかを調べる
	 * @return アプリケーションであればtrue
	 */
	public static boolean isApplication() {
		return Managers.getInstance().isApplication();
	}

	/**
	 * JWSで起動されたかを調べる
	 * @return JWSであればtrue
	 */
	public static boolean isJWS() {
		return Managers.getInstance().isJWS();
	}

	/**
	 * コンポーネントセッティングクラスを取得
	 * @return コンポーネントセッティング委譲クラス
	 */
	public static CompSettingDelegateInterface getComponentSettingClass() {
		return ComponentConstant.getComponentSettingClass();
	}

	/**
	 * 最終接続返答時刻を取得
	 * @return 最終接続返答時刻
	 */
	public static long getLastAccessTime() {
		// These four getters read static values held by WedgeMain, not by the Managers instance.
		return WedgeMain.getLastAccessTime();
	}

	/**
	 * 接続可能時間を取得
	 * @return 接続可能時間
	 */
	public static long getAccessLimitTime() {
		return WedgeMain.getAccessLimitTime();
	}

	/**
	 * ライセンスのステータスを取得
	 * @return ライセンスのステータス
	 */
	public static int getLicenseLevel() {
		return WedgeMain.getLicenseLevel();
	}

	/**
	 * ライセンスのユーザカウントを取得
	 * @return ライセンスのユーザカウント
	 */
	public static int getLimitCount() {
		return WedgeMain.getLimitCount();
	}

}
