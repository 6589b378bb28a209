/*
 * Sends a license request as Properties text over a socket to the host and port read from the
 * configuration, and reads a Properties reply. ioExecute drives the flow: openSocket connects into
 * the con field, the request is stored to the socket, output is shut down, the reply is loaded,
 * and closeSocket closes and clears con. Failures are logged and written as .Status=false and
 * .Message into the shared answer from WebtribeLicenseInfo.getProAnswer(). Because con is a single
 * field, calls on one instance need to run one at a time.
 */
package jp.ne.melrodex.wedge.license.local;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.IOControlServerInterface;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * プロダクトライセンス管理サーバー(またはローカルファイル)とのＩ／Ｏを実現するクラス。
 *
 * ツール本体
 * メモ
 * ローカルにプロダクトライセンスファイルがある場合呼び出されるクラスになる
 */
public class IOControlServerForLocal implements IOControlServerInterface {

	/**  ロギング */
	private WedgeLogIf wedgeLog = null;

	/** コンフィグ */
	private AbstractWedgeConf conf = null;

	/** プロダクトライセンス管理サーバとのコネクション */
	private Socket con = null;

	/** コンストラクタ
	 * @param conf
	 * @param wedgeLog
	 */
	public IOControlServerForLocal(AbstractWedgeConf conf,WedgeLogIf wedgeLog){
		this.conf = conf;
		this.wedgeLog = wedgeLog;
		// initialize does nothing and returns true, so construction only stores conf and the log;
		// no socket exists until openSocket runs.
		initialize();	// 初期化処理を実行
	}

	/* 初期化処理を実行する。
	 * @see jp.ne.melrodex.wedge.license.IOControlServerInterface#initialize()
	 */
	public boolean initialize(){
		return true;
	}

	/* 通信ソケットを開く。
	 * @see jp.ne.melrodex.wedge.license.IOControlServerInterface#openSocket()
	 */
	public boolean openSocket() throws UnknownHostException,IOException,Throwable{

		boolean bolResult = false;

		try{

			//======================================================================
			// 通信ソケットを取得します。
			//======================================================================
			String strServerName = conf.getControlServerIp();	// プロダクトライセンス管理サーバーＩＰ
			int iServerPort = conf.getControlServerPort();		// プロダクトライセンス管理サーバーの接続ポート
			// Resolves the configured name and connects at once; the socket is kept in con, where
			// ioExecute and closeSocket find it.
			con = new Socket(InetAddress.getByName(strServerName), iServerPort);
			bolResult = true;

		}catch(UnknownHostException e){
			// Each catch builds the same layout: a code set by the failure kind (CSE0011 unknown
			// host, CSE0012 I/O, CSE0013 anything else), then CSI0006 filled with host and port,
			// then the exception text.
			String args[] = {conf.getControlServerIp(),Integer.toString(conf.getControlServerPort())};
			String msg = WedgeMessage.getLicenseMessage("CSE0011") + "\n" +
					     WedgeMessage.getLicenseMessage("CSI0006", args) + "\n" +
					     e.toString();
			wedgeLog.errorLog(msg, e);
			// The failure is reported through the shared answer rather than by throwing, so
			// callers read .Status and .Message from WebtribeLicenseInfo.
			WebtribeLicenseInfo.getProAnswer().setProperty(".Status","false");	// 実行結果「false」
			WebtribeLicenseInfo.getProAnswer().setProperty(".Message",msg);	// 実行結果メッセージ

		}catch(IOException e){
			String args[] = {conf.getControlServerIp(),Integer.toString(conf.getControlServerPort())};
			String msg = WedgeMessage.getLicenseMessage("CSE0012") + "\n" +
						 WedgeMessage.getLicenseMessage("CSI0006", args) + "\n" +
						 e.toString();
			wedgeLog.errorLog(msg, e);
			WebtribeLicenseInfo.getProAnswer().setProperty(".Status","false");	// 実行結果「false」
			WebtribeLicenseInfo.getProAnswer().setProperty(".Message",msg);	// 実行結果メッセージ

		}catch(Throwable e){
			String args[] = {conf.getControlServerIp(),Integer.toString(conf.getControlServerPort())};
			String msg = WedgeMessage.getLicenseMessage("CSE0013") + "\n" +
			             WedgeMessage.getLicenseMessage("CSI0006", args) + "\n" +
			             e.toString();
			wedgeLog.errorLog(msg, e);
			WebtribeLicenseInfo.getProAnswer().setProperty(".Status","false");	// 実行結果「false」
			WebtribeLicenseInfo.getProAnswer().setProperty(".Message",msg);	// 実行結果メッセージ

		}finally{

			// コンソールにエラーを出力
			String msg = WebtribeLicenseInfo.getProAnswer().getProperty(".Message");
			// Prints whatever .Message the shared answer holds; this method does not clear it on
			// success.
			if(msg != null){
				System.out.println(msg);
			}
			// エラー処理中の例外も含め、常に結果を返す
			return bolResult;
		}

	}

	/* 通信ソケットを閉じる。
	 * @see jp.ne.melrodex.wedge.license.IOControlServerInterface#closeSocket()
	 */
	public void closeSocket() throws IOException{
		try{
			con.close();
		}catch(IOException e){
			String args[] = {conf.getControlServerIp(),Integer.toString(conf.getControlServerPort())};
			// This message has no host and port line; after recording it the exception is rethrown
			// to the caller.
			String msg = WedgeMessage.getLicenseMessage("CSE0013")  +
						 e.toString();
			wedgeLog.errorLog(msg, e);
			WebtribeLicenseInfo.getProAnswer().setProperty(".Status","false");	// 実行結果「false」
			WebtribeLicenseInfo.getProAnswer().setProperty(".Message",msg);	// 実行結果メッセージ
			throw e;
		}finally{
			// Cleared whether or not close succeeded.
			con = null;
		}
	}

	/* ツール本体からの通信メッセージを元に、プロダクトライセンス管理サーバ(またはプロダクトライセンスファイル取得)から取得したレスポンスを返却する。
	 * @see jp.ne.melrodex.wedge.license.IOControlServerInterface#ioExecute(java.util.Properties)
	 */
	public Properties ioExecute(Properties proRequest) throws IOException,Throwable{
		PrintStream ps = null; // プロダクトライセンス管理サーバへのＯＵＴストリーム
		InputStream in = null; // プロダクトライセンス管理サーバからのＩＮストリーム
		Properties proAnswer = null;
		String msg = "";
		try{

			//======================================================================
			// 通信ソケットを取得し、プロダクトライセンス管理サーバへのアクセス
			//======================================================================
			if(!openSocket()){
				// 通信ソケットの取得に失敗時の処理
				proAnswer =  new Properties();
				// The caller gets a fresh Properties with Status false, while openSocket has
				// already put its more detailed message into the shared answer.
				String args[] = {conf.getControlServerIp(),Integer.toString(conf.getControlServerPort())};
				msg = WedgeMessage.getLicenseMessage("CSE0013") + "\n" +
				      WedgeMessage.getLicenseMessage("CSI0006", args) + "\n";
				proAnswer.setProperty(".Status","false");	// 実行結果「false」
				proAnswer.setProperty(".Message",msg);	// 実行結果メッセージ

			} else {
				// プロダクトライセンスファイル(またはプロダクトライセンス管理サーバ)へアクセス
				ps = new PrintStream(con.getOutputStream());
				proRequest.store(ps,"");
				// Ends the write side but keeps the socket readable, so a peer reading the request
				// to end of stream can finish and reply; loading before this could leave both
				// sides waiting.
				con.shutdownOutput();
				proAnswer =  new Properties();
				proAnswer.load(con.getInputStream());
				ps.flush();
				ps.close();
				closeSocket();	// 通信ソケットを閉じる。
			}

		}catch(IOException e){
			// An I/O error before the answer object is created leaves proAnswer null; after it, a
			// partly loaded answer is returned.
			String args[] = {conf.getControlServerIp(),Integer.toString(conf.getControlServerPort())};
			msg = WedgeMessage.getLicenseMessage("CSE0013") + "\n" +
			      WedgeMessage.getLicenseMessage("CSI0006", args) + "\n" +
			      e.toString();
			wedgeLog.errorLog(msg, e);
			WebtribeLicenseInfo.getProAnswer().setProperty(".Status","false");	// 実行結果「false」
			WebtribeLicenseInfo.getProAnswer().setProperty(".Message",msg);	// 実行結果メッセージ

		}catch(Throwable e){
			String args[] = {conf.getControlServerIp(),Integer.toString(conf.getControlServerPort())};
			msg = WedgeMessage.getLicenseMessage("CSE0013") + "\n" +
			      WedgeMessage.getLicenseMessage("CSI0006", args) + "\n" +
			      e.toString();
			wedgeLog.errorLog(msg, e);
			WebtribeLicenseInfo.getProAnswer().setProperty(".Status","false");	// 実行結果「false」
			WebtribeLicenseInfo.getProAnswer().setProperty(".Message",msg);	// 実行結果メッセージ
			ps = null;
			in = null;

		}finally{
			// Returning from finally discards any exception still in flight, so callers get a
			// null, failed or loaded answer but never a thrown exception.
			ps = null;
			// エラー処理中の例外も含め、常に結果を返す
			return proAnswer;
		}

	}

}
