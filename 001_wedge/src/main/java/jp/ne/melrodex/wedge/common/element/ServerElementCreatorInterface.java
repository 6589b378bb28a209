package jp.ne.melrodex.wedge.common.element;

import java.util.Vector;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;

/** 
 *  処理構造定義ツリー（サーバ）からコード生成に適した形に変換するための
 *  ServerSubCreatorならびにServerTransactionCreatorが共通のインタフェースとする
 */
public interface ServerElementCreatorInterface {
	/**
	 * Called by ServerSub in a finally block after creation, so it must tolerate being called even
	 * when createElement failed partway.
	 */
	public void terminate();

	/**
	 * Set before createElement so the creator can log during creation.
	 */
	public void setLogger(Logger lg);

	/** 
	 *  ParseElementからWedgeElementを一度に生成する
	 *  @param serversub 生成先のServerSubのインスタンス
	 *  @param generateParam コード生成に渡されたパラメータのマップ
	 */
	public void createElement(ServerSub serversub, WedgeDataManager generateParam)
			throws Exception;

	/** 
	 *  createElementで生成したServerSubを取得する
	 *  @return 最終的なServerSubのインスタンス
	 */
	public ServerSub getServerSub();

	/** 
	 *  createElementで編集された中間コード生成用のDataのVectorを取得する
	 *  @return 編集されたDataのVector
	 */
	public Vector getDatas();

	/** 
	 *  createElementで編集されたTransactionのVectorを取得する
	 *  @return 編集されたTransactionのVector
	 */
	public Vector getTransactions();

	/** 
	 *  createElementで編集されたBusinessRuleのVectorを取得する
	 *  @return 編集されたBusinessRuleのVector
	 */
	public Vector getBusinessRules();

	/** 
	 *  createElementで編集されたDataControllerのVectorを取得する
	 *  @return 編集されたDataControllerのVector
	 */
	public Vector getDataControllers();

	/** 
	 *  createElementで編集されたCallTransactionのVectorを取得する
	 *  @return 編集されたCallTransactionのVector
	 */
	public Vector getCallTransactions();

}
