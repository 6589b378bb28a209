/*
 * Sends a parsed client transaction to a repository server and imports the reply into the shared
 * data manager. Callers must set the data manager and parsed transaction first, because
 * exportPutData reads both. executeTransaction picks RMI when the configured protocol is exactly
 * "rmi" and uses the servlet path otherwise, including when no protocol is set. The servlet path
 * zips the payload, posts it, and reads back a zipped reply whose control record supplies the
 * status. The RMI path sends the same payload through getRepository, retrying on connection
 * failure. Both return "1" on success and "2" on error.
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
import jp.ne.melrodex.wedge.common.library.Sleep;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.tool.apserver.main.ToolApRmi4EngineIf;

/**
 *  トランザクションクラス
 *
 */
public class XM_WedgeTransaction implements WedgeIObject{

	protected String   m_Name ;
	protected XM_WedgeDataManager	m_DataManager          ;
	protected WedgeParsedTransaction   m_ParsedTransaction    ;
	
	/**
	 * Updated before each step so catch blocks log which step failed.
	 */
	protected     String   msg   ;
	protected WedgeLog2 WedgeLog;                // ログオブジェクト
	/**
	 * configuration
	 */
	protected AbstractWedgeConf conf;
	
	/*
	 * Methods:
	 */

	/**
	 * Create instance.
	 */
	public XM_WedgeTransaction(WedgeLog2 l,AbstractWedgeConf c) {
		this.WedgeLog=l;
		this.conf=c;
		Initialize("XM_WedgeTransaction");
	}
	
	/**
	 * Create an instance with object name.
	 * @param name the object name.
	 */
	public XM_WedgeTransaction(String name,WedgeLog2 l,AbstractWedgeConf c) {
		this.WedgeLog=l;
		this.conf=c;
		Initialize(name);
	}
	
	
	/**
	 * Initialize.
	 */
	public void Initialize(String name){
		m_Name  = name ;
	}
	
	/**
	 * Terminate.
	 */
	public void Terminate(){
		m_Name   = null;
	}
	
	/**
	 * Get the class name
	 */
	public String getWedgeClassName(){
		return "XM_WedgeTransaction";
	}
	
	/**
	 * Set the object name
	 * @param name the object name.
	 */
	public void setName(String name){
		m_Name = name ;
	}

	/**
	 * Get the object name
	 * @return the object name.
	 */
	public String getName(){
		return m_Name ;
	}

	/**
	 * Set the XM_WedgeDataManager type
	 * @param dataManager XM_WedgeDataManager object.
	 */
	public void setDataManager(XM_WedgeDataManager dataManager){
		m_DataManager = dataManager ;
	}
	
	/**
	 * Get the XM_WedgeDataManager object
	 * @return XM_WedgeDataManager object.
	 */
	public XM_WedgeDataManager getDataManager(){
		return m_DataManager ;
	}
	
	/**
	 * Set the WedgeParsedTransaction type
	 * @param parsedTransaction WedgeParsedTransaction object.
	 */
	public void setParsedTransaction(WedgeParsedTransaction parsedTransaction){
		m_ParsedTransaction = parsedTransaction ;
	}
	
	/**
	 * Get the WedgeParsedTransaction object
	 * @return WedgeParsedTransaction object.
	 */
	public WedgeParsedTransaction getParsedTransaction(){
		return m_ParsedTransaction ;
	}
	
	/**
	 * トランザクション実行
     * @ return リザルトコード
	 * @param p_URL URL
	 */
	public String executeTransaction( String p_URL ){
		
		// 通信プロトコルをチェックする
		// rmi / servlet
		String result = null;
		// 通信プロトコル指示があれば、それに従う
		if(conf.getRepositoryServerProtocol() != null){
			// Case-sensitive match; values such as "RMI" or "servlet" fall through to the servlet
			// path.
			if(conf.getRepositoryServerProtocol().equals("rmi")){
				result = executeTransaction_Rmi(p_URL);
			} else {
				result = executeTransaction_Servlet(p_URL);
			}
		} else {
			result = executeTransaction_Servlet(p_URL);
		}
		return result;
	}
	/**
	 * servlet通信でImportを行う
     * @ return リザルトコード
	 * @param p_URL URL
	 */
	public String executeTransaction_Servlet( String p_URL ){
		
		String ret = null;

		try {
			
			msg = "\tXM_WedgeTransaction executeTransaction servlet = "+p_URL;
			
			URL               url        = new URL(p_URL);
			URLConnection urlConnection = url.openConnection();
			// Output must be enabled before executePutToServer opens the output stream, and input
			// before the reply is read.
			urlConnection.setUseCaches(false);
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			
			//サーバに送る。
			ret = executePutToServer( urlConnection );
			
			// The reply is read only when the send reported "1"; a "2" from the send is returned
			// as is.
			if ( ret.equals("1") ){
				//呼び出しを行って戻り値を受け取る。
				ret = executeGetFromServer(urlConnection,p_URL);
			}
		} catch ( Exception e ){
			// Any failure, including an invalid URL, yields status "2" after logging.
			ret = "2";
			WedgeLog.errorLog(msg,e);
		} catch ( Throwable e ){
			ret = "2";
			WedgeLog.errorLog(msg,e);
		}
		return ret;
	}
	/**
	 * Rmi通信でImportを行う
     * @ return 1 正常終了、2 例外発生
	 * @param p_URL URL
	 */
	public String executeTransaction_Rmi( String p_URL ){

		String exportdata = null;
		String repositoryData = null;
		// Starts as success and is switched to "2" by whichever catch block fires.
		String requestResult="1";  // = 1 正常  = 2 例外

		String tmsg = "";
		ToolApRmi4EngineIf rmi;
		
		Sleep rmiConnectionRetrySleep=null;
		try{
			
			// 送り出しデータを作成する
			exportdata = exportPutData();

			// ToolApRmi4Engineを参照する
			rmi = (ToolApRmi4EngineIf)Naming.lookup(p_URL);
			if(rmi==null){
				tmsg=("ToolApRmi4Engine がみつかりません。"
						+" URL = "+p_URL);
				new Throwable(tmsg);}
			
			// リポジトリからデータを取得する。接続失敗時は設定回数までリトライする
			int maxRmiConnectionRetry=conf.getRmiConnectionMaxRetry()+1;
			int rmiConnectionRetryInterval=conf.getRmiConnectionRetryInterval();
			for(int retry=0;retry<maxRmiConnectionRetry;retry++) {
				try {
					repositoryData = rmi.getRepository(exportdata
											,m_DataManager.getXM_ControlRecord().getXM_ControlData(2)
											,m_DataManager.getXM_ControlRecord().getXM_ControlData(3) 
											);
				} catch (ConnectException e1 ) {
					// Logs the 1-based attempt number that just failed.
					WedgeLog.informationLog("ToolApRmi4Engineの接続　リトライ　="+Integer.toString(retry+1));
					if((retry+1)>=maxRmiConnectionRetry){
						m_DataManager.getXM_ControlRecord().XM_setDetailMsg(this,(" ToolApRmi4Engineの接続 に 失敗しました。"));
						WedgeLog.errorLog(m_DataManager.getXM_ControlRecord().getVector(),e1);
						new Throwable(m_DataManager.getXM_ControlRecord().XM_getDetailMsg());
					}
					// The Sleep object is created on the first failure and reused for later waits.
					if(rmiConnectionRetrySleep==null)
						rmiConnectionRetrySleep=new Sleep(rmiConnectionRetryInterval);
					rmiConnectionRetrySleep.sleep();
					// Waits the configured interval, then tries the call again.
					continue;
				}
				// Leaves the loop after the first call that does not throw ConnectException.
				break;
			}
			
			// An empty reply is raised as a Throwable, so the generic catch records it with tmsg
			// prefixed.
			if(repositoryData.equals("")){
				tmsg=("ToolApRmi4Engine 読み込んだリポジトリにデータが存在しません。");
				throw new Throwable(tmsg);
			}
			
			// リポジトリのデータを構文解析用レコードにimportする。
			m_DataManager.Import( m_ParsedTransaction, repositoryData );
			
			exportdata = null;

		}catch(NotBoundException e ){
			// Each catch writes a detail message naming the URL into the control record, logs the
			// control record's vector, and sets status "2".
			m_DataManager.getXM_ControlRecord().XM_setDetailMsg(this,("ToolApRmi4Engineのオブジェクトの取得に失敗しました。（RMIレジストリに存在しません）"+" ["+p_URL+"]"));
			WedgeLog.errorLog(m_DataManager.getXM_ControlRecord().getVector(),e);
			requestResult = "2";
		}catch(RemoteException e1 ){
			m_DataManager.getXM_ControlRecord().XM_setDetailMsg(this,("ToolApRmi4Engineのオブジェクトの取得に失敗しました。（RMIレジストリ登録に失敗しました。）"+"["+p_URL+"]"));
			WedgeLog.errorLog(m_DataManager.getXM_ControlRecord().getVector(),e1);
			requestResult = "2";
		}catch(MalformedURLException e2 ){
			m_DataManager.getXM_ControlRecord().XM_setDetailMsg(this,("ToolApRmi4Engineのオブジェクトの取得に失敗しました。（取得 URLが間違っています）  ["+p_URL+"]"));
			WedgeLog.errorLog(m_DataManager.getXM_ControlRecord().getVector(),e2);
			requestResult = "2";
		}catch(Throwable t){
			m_DataManager.getXM_ControlRecord().XM_setDetailMsg(this,(tmsg+"ToolApRmi4Engineのオブジェクトの取得に失敗しました。"+"["+p_URL+"]"));
			WedgeLog.errorLog(m_DataManager.getXM_ControlRecord().getVector(),t);
			requestResult = "2";	}
		return requestResult;
	}
	
	/**
	 * Execute "Do" transaction.
	 */
	public String executePutToServer( URLConnection urlConnection ){

		msg = "\tXM_WedgeTransaction executePutToServer start";

		// ステータスは1で初期化する
		String ret = "1";
		
		// 送り出しデータを作成する
		String exportdata = exportPutData();

		DataOutputStream out = null;
		
		try{
			// Payload is encoded as UTF-8 before compression.
			byte[] b = exportdata.getBytes("UTF8");
			urlConnection.setRequestProperty("Content-type", "application/octet-stream");
			// The header value is the byte count before zipping.
			urlConnection.setRequestProperty("Content-length",b.length+"");
			b = ZipLibrary.zip( b );

			out = new DataOutputStream( urlConnection.getOutputStream() );
			// The compressed bytes are the request body.
			out.write( b );

			out.flush();
			out.close();
 		} catch ( Exception e ){
			ret = "2";
			WedgeLog.errorLog(msg,e);
 		} catch ( Throwable e ){
			ret = "2";
			WedgeLog.errorLog(msg,e);
		} finally {
			// Clears local references whether or not the send succeeded.
			exportdata = null;
			out = null;
		}
		return ret;
	}
	
	/**
	 * リポジトリ / ClientData 送信 data 作成
	 */
	public String exportPutData() {
		
		msg = "\tXM_WedgeTransaction exportPutData start";
		
		// サーバ名
		String serverName = m_ParsedTransaction.getServer();
		// サーバトランザクション名
		String transactionName = m_ParsedTransaction.getServerTran();
		
		WedgeRecord record = null;
		try {
			record = m_DataManager.getControlRecord();
			
			// Writes the target server and server transaction into the first control data record,
			// so the exported control record names them.
			WedgeDataRecord tmp_record = record.getObject(0);
			tmp_record.getObject("server").setValue(serverName);
			tmp_record.getObject("servertran").setValue(transactionName);
		} catch (Exception e) {
			// Failures here are only logged; the export below still runs.
			WedgeLog.errorLog(msg + "Error",e);
		} catch (Throwable e) {
			WedgeLog.errorLog(msg + "Error",e);
		}
		
		StringBuffer rtn_Data = new StringBuffer(512);

		// Payload shape: a client_data element holding the control record export followed by the
		// PROGRAM_NAME table export.
		rtn_Data.append("<client_data>\n");
		rtn_Data.append(record.Export());
		rtn_Data.append(m_DataManager.getObject("WEDGE_XM_PROGRAM", "PROGRAM_NAME").Export());
		rtn_Data.append("</client_data>\n");
		
		return rtn_Data.toString();
	}
	
	/**
	 * Execute "Get" transaction. サーバから取得したデータをImportする。
     * @ return 1=Success,2=Error
	 */
	public String executeGetFromServer( URLConnection urlConnection , String p_URL) {

		msg = "\tXM_WedgeTransaction executeGetFromServer start";
		
		String ret = "1";

		byte[] b = null;
		DataInputStream in = null;
		String exportdata = "";
		
		try{
			
			 msg = "\tXM_WedgeTransaction executeGetFromServer Receive Length = "+urlConnection.getContentLength()
				+"\n\tXM_WedgeTransaction executeTransaction servlet = "+p_URL;
			
			 // The buffer is sized from the response's Content-Length header.
			 b = new byte[ urlConnection.getContentLength() ];
			
			in = new DataInputStream( urlConnection.getInputStream() );
			
			int offset = 0, readCount = 0;
			
			msg = "XM_WedgeTransaction executeGetFromServer inputStream Read";
			// read may return fewer bytes than asked. With a length of 100, reads of 60 then 40
			// fill the buffer in two passes.
			while ( offset < b.length ) {
				readCount = in.read( b , offset , b.length - offset );
				// If the stream ends early, the unread tail of the buffer stays zero-filled.
				if ( readCount == -1 ) break;
				offset += readCount;
			}
			
			msg = "XM_WedgeTransaction executeGetFromServer iZipLibrary unzip";

			exportdata = ZipLibrary.unzip( b );

			in.close();
			
			// An empty unzip result is treated as an unreadable repository and reported as status
			// "2".
			if(exportdata==null||exportdata.length()==0){
				throw new Throwable(("リポジトリが読み込めません。"));
			}
			
			// リポジトリのデータを構文解析用レコードにimportする。
			m_DataManager.Import( m_ParsedTransaction, exportdata );
			// With no control data record in the reply, the call counts as success.
			if (m_DataManager.getControlRecord().firstObject() == null) {
				ret = "1";
			}
			else {
				// Otherwise the server's own status value becomes the return code.
				ret=m_DataManager.getControlRecord().firstObject().getObject("status").getValue();
			}
		} catch ( Exception e ){
			// The received text is appended to the log message and echoed to stdout to help
			// diagnose the failed import.
			msg += "\n" + exportdata;
			WedgeLog.errorLog(msg,e);
			ret = "2";
			System.out.println("!!!XM_WedgeTransaction executeGetFromServer Exception サーバからのデータを出力します");
			System.out.println("----- Transaction getdata -----");
			System.out.println(exportdata);
			System.out.println("-------------------------------");
			e.printStackTrace();
		} catch ( Throwable e ){
			msg += "\n" + exportdata;
			WedgeLog.errorLog(msg,e);
			ret = "2";
			System.out.println("!!!XM_WedgeTransaction executeGetFromServer Exception サーバからのデータを出力します");
			System.out.println("----- Transaction getdata -----");
			System.out.println(exportdata);
			System.out.println("-------------------------------");
			e.printStackTrace();
		} finally {
			// Drops references to the buffer, stream and text on every path.
			b            = null;
			in           = null;
			exportdata   = null;
 		}
		return ret;
	}

}
