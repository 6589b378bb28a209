/*
 * Sends a client request to a repository server and imports the reply into the data manager.
 * executeTransaction uses RMI when the configured repository protocol is "rmi", and an HTTP URL
 * connection otherwise. Both paths build the same request through exportPutData, which writes the
 * parsed transaction's server and server transaction into the control record. It then wraps that
 * record and the program record in client_data tags. The reply goes to the data manager's Import
 * together with the parsed transaction. setDataManager and setParsedTransaction are needed before
 * executing, since every path reads both.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedTransaction;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.tool.apserver.main.ToolApRmi4EngineIf;

/**
 * WEDGEトランザクションクラス
 * 
 * <br>クラス概要：
 *   サーバ側とクライアント側のアクセス仲介を行う
 * 
 * @see XM_WedgeDataManager
 */
public class XM_WedgeTransaction implements WedgeIObject
{
	/**
	 * データマネージャーオブジェクト
	 */
	protected XM_WedgeDataManager m_DataManager;

	/**
	 * このトランザクションクラスの名称
	 */
	protected String m_Name;

	/**
	 * Parseされたトランザクション
	 */
	protected WedgeParsedTransaction m_ParsedTransaction;

	/**
	 * メッセージバッファ
	 */
	protected String msg;
	
	/**
	 * 共通設定クラス
	 */
	protected AbstractWedgeConf conf;

	/**
	 * デフォルトコンストラクター
	 */
	public XM_WedgeTransaction(AbstractWedgeConf conf)
	{
		// The configuration supplies the protocol choice and the RMI retry count and interval read
		// by the execute methods.
		this.conf = conf;
		Initialize("XM_WedgeTransaction");
	}

	/**
	 * コンストラクタ
	 * @param[in] name
	 */
	public XM_WedgeTransaction(String name, AbstractWedgeConf conf)
	{
		this.conf = conf;
		Initialize(name);
	}

	/**
	 * 
	 * 初期化を行う
	 * 
	 * @param[in] name トランザクションインスタンスの名称
	 */
	public void Initialize(String name)
	{
		m_Name = name;
	}

	/**
	 * 
	 * 終了処理を行う
	 */
	public void Terminate()
	{
		m_Name = null;
	}

	/**
	 * 
	 * 送信クラス物理名を取得する
	 * 
	 * @return 送信クラス物理名
	 */
	public String getWedgeClassName()
	{
		// Returns a fixed name whatever m_Name holds.
		return "XM_WedgeTransaction";
	}

	/**
	 * 
	 * 名称をセットする
	 * 
	 * @param[in] name トランザクションインスタンスの名称
	 */
	public void setName(String name)
	{
		m_Name = name;
	}

	/**
	 * 
	 * 名称を返す
	 * 
	 * @return トランザクションインスタンスの名称
	 */
	public String getName()
	{
		return m_Name;
	}

	/**
	 * 
	 * データマネージャーをセットする
	 * 
	 * @param[in] DataManager データマネージャー
	 */
	public void setDataManager(XM_WedgeDataManager DataManager)
	{
		m_DataManager = DataManager;
	}

	/**
	 * データマネージャーを返す
	 * 
	 * @return データマネージャー
	 */
	public XM_WedgeDataManager getDataManager()
	{
		return m_DataManager;
	}

	/**
	 * 
	 * トランザクション情報クラスをセットする
	 * @param[in] ParsedTransaction トランザクション情報クラス
	 */
	public void setParsedTransaction(WedgeParsedTransaction ParsedTransaction)
	{
		m_ParsedTransaction = ParsedTransaction;
	}

	/**
	 * 
	 * トランザクション情報クラスを返す
	 * @return トランザクション情報クラス
	 */
	public WedgeParsedTransaction getParsedTransaction()
	{
		return m_ParsedTransaction;
	}

	/**
	 * URL接続によるトランザクションの実行を行う<br>
     *  ・プロトコルの選択によってサーブレットを使うかRMIを使うかを選択する
	 * 
	 * @param[in] URL 接続するサーバのURL
	 * @return ServerResult サーバが返したResult
	 * @throw Exception エクセプション
	 */
	public String executeTransaction(String URL) throws Throwable
	{
		// A null protocol, or any value other than exactly "rmi" (case-sensitive), falls through
		// to the servlet path.
		if (conf.getRepositoryServerProtocol() != null && conf.getRepositoryServerProtocol().equals("rmi"))
		{
			return executeTransaction_Rmi(URL);
		}
		else
		{
			return executeTransaction_Servlet(URL);
		}
	}


	/**
	 * Httpサーブレットによる供給を行う
	 * 
	 * @param[in] URL 接続するサーバのURL
	 * @return ServerResult サーバが返したResult
	 * @throw Exception エクセプション
	 */
	public String executeTransaction_Servlet(String URL) throws Throwable
	{
		URLConnection conn	= null;
		String result = "1";
		try
		{
			msg = WedgeMessage.getRunServerMessage("WT_EXECUTE_TRANSACTION_SERVLET", URL);

			URL url = new URL(URL);
			conn	= url.openConnection();

			// Caching is turned off and both directions are enabled, because the same connection
			// first carries the request body and then the reply.
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// executePutToServer either returns "1" or throws, so put failures reach the caller as
			// exceptions.
			result = executePutToServer(conn);
			
			if (!result.equals("1"))
			{
				return result;
			}
			// executeGetFromServer does not throw. It returns "1", the server's status value, or
			// "2" on failure, and that value is what this method returns.
			result = executeGetFromServer(conn, URL);
			if (result.equals("1"))
			{
				return result;
			}
		}
		catch (Exception e)
		{
			result = "2";
			throw e;
		}
		catch (Throwable t)
		{
			result = "2";
			throw t;
		}
		finally
		{
			conn	= null;
		}
		
		return result;
		}

	/**
	 * RMIによる供給を行う
	 * 
     *  ・rmi接続異常時リトライ
     *    →再接続回数を超えた場合はエラーとする。
	 * 
	 * @param[in] rmiName 接続するサーバのRMI名
	 * @return ServerResult サーバが返したResult
	 * @throw NotBoundException 
	 * @throw RemoteException 
	 * @throw MalformedURLException 
	 * @throw Throwable 
	 */
	public String executeTransaction_Rmi(String rmiName) throws NotBoundException, RemoteException, MalformedURLException, Throwable
	{
		String result	= "1";
		ToolApRmi4EngineIf handler 	= null;
		String repository	= null;
		String putData		= null;
		String detailMsg	= "";
		try
		{
			// The request text is built before the lookup and is reused unchanged for every retry.
			putData = exportPutData();
			
			// RMIでアクセス
			handler = (ToolApRmi4EngineIf) Naming.lookup(rmiName);
			if (handler == null)
			{
				detailMsg = WedgeMessage.getRunServerMessage("WT_NOT_FOUND_4_ENGINE", rmiName);
				throw new Exception(detailMsg);
			}
			
			// リトライ回数
			int loopCnt = 0;
			// limitLoopCnt counts the first attempt plus the configured retries. With a max retry
			// of 2 there are up to 3 calls, with a sleep of interval milliseconds between them.
			int limitLoopCnt = this.conf.getRmiConnectionMaxRetry() + 1;
			// リトライ間隔
			int interval = this.conf.getRmiConnectionRetryInterval();

			// Only ConnectException is retried. Any other exception from getRepository leaves the
			// loop at once through the outer handlers.
			for (loopCnt = 0; loopCnt < limitLoopCnt;)
			{
				try
				{
					repository = handler.getRepository(putData, m_DataManager.getXM_ControlRecord().getIpAddress_G(), m_DataManager.getXM_ControlRecord().getWebServerIpAddress());
					
					break;
				}
				catch (ConnectException e)
				{
					loopCnt++;
					
					if (loopCnt >= limitLoopCnt)
					{
						// After the last failed attempt the detail message is stored and a plain
						// Exception is thrown. The Throwable handler below then replaces that
						// detail with the generic RMI message.
						m_DataManager.getXM_ControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("WT_MISS_CONNECT_RMI"));
						throw new Exception(m_DataManager.getXM_ControlRecord().getDetailMessage());
					}
					else
					{
						Thread.sleep(interval);
					}
				}
			}
			
			// An empty reply is treated as a missing repository. It is thrown as a Throwable so
			// the last handler prefixes this text to its own message.
			if (repository.equals(""))
			{
				detailMsg = WedgeMessage.getRunServerMessage("WT_NOT_EXIST_FOR_REPOSITORY");
				throw new Throwable(detailMsg);
			}

			// 同期化し、クライアント側のWedgeにあわせる
			m_DataManager.Import(m_ParsedTransaction, repository);
		}
		catch (NotBoundException e)
		{
			// Each RMI failure kind records its own detail message on the control record before
			// rethrowing. Only the last handler prefixes detailMsg, which holds text from the
			// null-handler or empty-repository checks.
			m_DataManager.getXM_ControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("WT_RMI_MISS_NOTHING", rmiName));
			result = "2";
			throw e;
		}
		catch (RemoteException e)
		{
			m_DataManager.getXM_ControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("WT_RMI_MISS_ENTRY", rmiName));
			result = "2";
			throw e;
		}
		catch (MalformedURLException e)
		{
			m_DataManager.getXM_ControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("WT_RMI_MISS_URL", rmiName));
			result = "2";
			throw e;
		}
		catch (Throwable t)
		{
			m_DataManager.getXM_ControlRecord().XM_setDetailMsg(this, detailMsg + WedgeMessage.getRunServerMessage("WT_RMI_MISS_OTHER", rmiName));
			result = "2";
			throw t;
		}
		finally
		{
			handler	= null;
			detailMsg= null;
		}

		return result;
	}

	/**
	 * サーバへの情報供給を行う
	 * 
	 * @param[in] conn URL接続
	 */
	public String executePutToServer(URLConnection conn) throws Exception, Throwable
	{
		msg = WedgeMessage.getRunServerMessage("WT_EXECUTE_PUT");
		String result = "1";
		String exportData = exportPutData();
		DataOutputStream out = null;

		try
		{
			// データ供給
			byte b[] = exportData.getBytes("UTF8");
			
			conn.setRequestProperty("Content-type", "application/octet-stream");
			conn.setRequestProperty("Content-length", "" + b.length);
			
			b = ZipLibrary.zip(b);

			// 圧縮されたデータを送信する
			out = new DataOutputStream(conn.getOutputStream());

			out.write(b);
			
			out.flush();
			out.close();
		}
		catch (Exception e)
		{
			result = "2";
			throw e;
		}
		catch (Throwable t)
		{
			result = "2";
			throw t;
		}
		finally
		{
			exportData = null;
			out	= null;
		}
		
		return result;
	}

	/**
	 * 
	 * サーバへの供給データを作成する
	 * 
	 * @return String 作成された供給用文字列
	 */
	public String exportPutData() throws Exception, Throwable
	{
		msg = WedgeMessage.getRunServerMessage("WT_EXPORT_DATA");
		
		String Server		= m_ParsedTransaction.getServer();
		String ServerTran	= m_ParsedTransaction.getServerTran();
		
		WedgeRecord controlRecord = null;
		WedgeDataRecord controlData = null;
		
		try
		{
			controlRecord = m_DataManager.getControlRecord();
			// The first data record of the control record carries the server and servertran
			// fields, so each request names its target from the parsed transaction.
			controlData = controlRecord.getObject(0);
			controlData.getObject("server").setValue(Server);
			controlData.getObject("servertran").setValue(ServerTran);

		}
		catch (Exception e)
		{
			throw e;
		}
		catch (Throwable t)
		{
			throw t;
		}
		
		// The body is the control record export followed by the WEDGE_XM_PROGRAM record found by
		// PROGRAM_NAME, wrapped in a client_data element.
		StringBuffer data = new StringBuffer(512);

		data.append("<client_data>\n");
		data.append(controlRecord.Export());

		data.append(m_DataManager.getObject("WEDGE_XM_PROGRAM", "PROGRAM_NAME").Export());

		data.append("</client_data>\n");
		
		return data.toString();
	}
	
	/**
	 * 実行結果を取得する
	 * 
     *  ・エラーが発生した場合、やり取りしたデータを出力する。
	 * 
	 * @param[in] conn URL接続
	 * @param[in] URL 接続するサーバのURL
	 * @return String 実行リザルト
	 */
	public String executeGetFromServer(URLConnection conn, String URL)
	{
		msg = WedgeMessage.getRunServerMessage("WT_EXECUTE_GET");

		String result = "1"; 
		String getData = "";
		DataInputStream br2 = null; 

		try
		{
			msg = WedgeMessage.getRunServerMessage("WT_GET_LENGTH", new String[]{Integer.toString(conn.getContentLength()), URL});
			
			// The buffer is sized from the Content-Length header. When the length is unknown,
			// getContentLength returns -1, the array allocation throws, and the catch below
			// returns "2".
			byte [] b = new byte[conn.getContentLength()];

			br2 = new DataInputStream (conn.getInputStream());

			int s = 0;
			int b2= 0;
			msg = WedgeMessage.getRunServerMessage("WT_READ_INPUTSTREAM");
			// read may return fewer bytes than requested, so s advances until the buffer is full.
			// An early end of stream breaks out and leaves the tail as zero bytes.
			while (s < b.length)
			{
				b2 = br2.read(b, s, b.length - s);
				if (b2 == -1)
				{
					break;
				}
				s = s + b2;
			}
			
			msg = WedgeMessage.getRunServerMessage("WT_UNZIP");
			getData = ZipLibrary.unzip(b);

			br2.close();
			// An empty or null unzip result is thrown as a Throwable and ends up as result "2".
			if (getData == null || getData.length() == 0)
			{
				throw new Throwable(WedgeMessage.getRunServerMessage("WT_CAN_NOT_READ_REPOSITORY"));
			}

			// リポジトリを読み込む
			m_DataManager.Import(m_ParsedTransaction, getData);

			// サーバからの完了ステータスを取得
			if (m_DataManager.getControlRecord().firstObject() == null)
			{
				result = "1";
			}
			else
			{
				result = m_DataManager.getControlRecord().firstObject().getObject("status").getValue();
			}
		}
		catch (Exception e)
		{
			// Failures are not rethrown. The received text is appended to msg and printed with the
			// stack trace, and "2" is returned.
			msg += "\n" + getData;
			result = "2";
			System.out.println(WedgeMessage.getRunServerMessage("WT_VIEW_DATA_BECAUSE_EXCEPTION"));
			System.out.println("----- Transaction getdata -----");
			System.out.println(getData);
			System.out.println("-------------------------------");
			e.printStackTrace();
		}
		catch (Throwable t)
		{
			msg += "\n" + getData;
			result = "2";
			System.out.println(WedgeMessage.getRunServerMessage("WT_VIEW_DATA_BECAUSE_EXCEPTION"));
			System.out.println("----- Transaction getdata -----");
			System.out.println(getData);
			System.out.println("-------------------------------");
			t.printStackTrace();
		}
		finally
		{
			getData		= null;
			br2 = null;
		}

		return result;
	}
}
