package jp.ne.melrodex.wedge.common.element;

import java.util.Vector;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;

/**
 * Builds client mapping data from a Frame; createElement must run before the getters return
 * populated collections.
 */
public interface ClientElementCreatorInterface {

	/**
	 * 終了
	 */
	public void terminate();
	/**
	 * ロガーを設定します。
	 */
	public void setLogger(Logger logger);
	/**
	 * Frameからクライアントマッピング情報を生成する。
	 */
	public void createElement(Frame frame, WedgeDataManager dataManager) throws Exception;
	
	/**
	 * エレメントを返す。
	 * @return jp.ne.melrodex.wedge.common.element.Frame
	 */
	public Frame getFrame();
	/**
	 * 業務ルールを返す。
	 * @return java.util.Vector
	 */
	public Vector getBusinessRules();
	/**
	 * コンポーネントを返す。
	 * @return java.util.Vector
	 */
	public Vector getComponents();
	/**
	 * 業務ルールの起動を返す。
	 * @return java.util.Vector
	 */
	public Vector getExecutes();
	/**
	 * グループを返す。
	 * @return java.util.Vector
	 */
	public Vector getGroups();
	/**
	 * IF-ELSEを返す。
	 * @return java.util.Vector
	 */
	public Vector getIfElses();
	/**
	 * アイテム
	 * @return java.util.Vector
	 */
	public Vector getItems();
	/**
	 * 配置情報を返す。
	 * @return java.util.Vector
	 */
	public Vector getLayouts();
	/**
	 * 並び順を返す。
	 * @return java.util.Vector
	 */
	public Vector getOrders();
	/**
	 * クライアントに処理ブロックを返す。
	 * @return java.util.Vector
	 */
	public Vector getProcessBlocks();
	/**
	 * テーブルを返す。
	 * @return java.util.Vector
	 */
	public Vector getTables();
	/**
	 * トランザクション
	 * @return java.util.Vector
	 */
	public Vector getTransactions();
	/**
	 * Try-Catchを返す。
	 * @return java.util.Vector
	 */
	public Vector getTryCatches();
	
}
