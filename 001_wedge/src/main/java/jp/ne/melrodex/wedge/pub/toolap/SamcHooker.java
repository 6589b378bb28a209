/*
 * Logs program save and delete requests and, when the process reports success, writes the
 * request's exported records to a file in a configured directory. executeBefore sorts each request
 * into create, update or delete, stores its details in instance fields and appends a request line.
 * executeAfter reads those fields back, so both calls for one request must run on the same
 * instance with no other executeBefore in between. setup must run after the configuration element
 * is set and before either call. It supplies the directory, the log path and one timestamp that
 * every file name from this instance shares.
 */
package jp.ne.melrodex.wedge.pub.toolap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;

/**
 * ＜＜概要＞＞<br>
 * WEDGEプログラム保存Hooker<br>
 * 
 * ＜＜詳細＞＞<br>
 * 以下のサーバサイドプロセス（プロセス名／トランザクション名）の実行に割り込みます。<br>
 * ①AMC_SERVER_SAVE_PROGRAM／TRAN_SAVE_PROGRAM（IDが負なら新規作成、それ以外は修正） <br>
 * ②AMC_SERVER_DELETE_PROGRAM／TRAN_DELETE_PROGRAM（削除） <br>
 * 
 * 実行前に、要求内容（ユーザ名・IP・ID・論理名称・物理名称・リビジョン）をログファイルに追記します。<br>
 * 実行後、成功応答の場合は要求レコードの内容を保存ディレクトリにファイルとして書き出し、<br>
 * その記録ファイル名をログファイルに追記します。失敗応答の場合はメッセージをログファイルに追記します。<br>
 * <P>
 * ＜ファイル名形式＞「ID」-「物理名称」-「タイムスタンプ」-「ユーザ名」@「IP」.samc<br>
 * 新規作成時のIDはトランザクション結果のTRAN_IDから取得します。<br>
 * 削除時は「ID」-deleted-「タイムスタンプ」-「ユーザ名」@「IP」.samc となります。<br>
 * タイムスタンプはsetup時の時刻です。
 * <P>
 * ＜設定＞<br>
 * dir要素のname属性に保存ディレクトリ、log要素のname属性にログファイルパスを指定します。
 */
public class SamcHooker extends AbstractToolApHooker {
	
	// ===================================================================================
	//                                                                         Definition
	//                                                                         ==========
   private String dirName;
   private String logName;
   /**
    * Formatted once in setup, so it records when this hooker was set up, not when a file was
    * written; it is the same in every file name this instance produces.
    */
   private String timeStamp;
   /**
    * Written by executeBefore and read by executeAfter; UNKNOWN means the latest request is not
    * one this hooker handles.
    */
   private int operationType = OPERATION_UNKNOWN;

   // 操作種類判定用定数
   private static final int OPERATION_UNKNOWN = -1;
   private static final int OPERATION_CREATE  = 1;
   private static final int OPERATION_UPDATE  = 2;
   private static final int OPERATION_DELETE  = 3;
   
   /**
    * Japanese label for the operation, used in both the request line and the response line.
    */
   private String operationString;
   
   /**
    * Request values kept for executeAfter. A delete overwrites only id, so the other four may
    * still hold an earlier save's values, but the delete branches never print them.
    */
   private String id = null;
   private String logicalName = null;
   private String physicalName = null;
   private String revision = null;
   private String compiled = null;
   
   /**
    * Request origin and routing values, overwritten on every executeBefore whether or not the
    * request matches.
    */
   private String clientIp;
   private String user;
   private String server;
   private String transaction;
   
   // ===================================================================================
	//                                                                      implementation
	//                                                                      ==============
	/**
	 * プロセス実行後の処理
	 * 
	 * <P>
	 * ＜処理＞<br>
	 * 成功応答の場合は要求レコードの内容をファイルに保存してログを記録し、
	 * 失敗応答の場合はログのみ記録します。
	 * </P>
	 ***********************************************************************************/
	public void executeAfter(WedgeServerDataRecord response, WedgeObjectIterator objecter, WedgeObjectIterator tranObjecter) {
		
		// operationType is reset to UNKNOWN in executeBefore, so an unrelated request is not
		// handled with an earlier request's operation and fields.
		if (operationType == OPERATION_UNKNOWN) {
			// 処理種類が特定されていない場合はなにもしません
			return;
		}
		
		// Only the exact string "1" counts as success; any other status, including a missing one,
		// takes the failure branch.
		String status = response.getObjectValue("status");
		
		// Every file name is built beneath dirName, joined with a forward slash.
		String filePath = dirName + "/";

		if ("1".equals(status)) {
			
			// 成功しているので保存
			
			switch (operationType) {
				case OPERATION_CREATE:
					{
						// 新規作成の場合はトランザクション結果からIDを取得する
						String transId = ((WedgeServerRecord)tranObjecter.getObject("TRAN_ID")).firstObject().getObjectValue("ID");
						// A create carries a negative request ID, so the ID reported in the
						// transaction result is used instead. A request ID of -1 with a TRAN_ID of
						// 42 gives <dir>/42-<physical name>-<timestamp>-<user>@<host>.samc.
						filePath = filePath + transId + "-" + physicalName + "-" + timeStamp + "-" + user + "@" + clientIp + ".samc";
						
						String logLine = user + "@" + clientIp
								+ "へ成功応答: " + operationString
								+ "(新規ID=" + transId
								+ " 論理名称=" + logicalName
								+ " 物理名称=" + physicalName + ") 記録ファイル=" + filePath;
						// The success line is appended before the file is written below, so it
						// appears even if that write then fails.
						appendLog(logName, logLine);
					}
					break;
					
				case OPERATION_UPDATE:
					{
						filePath = filePath + id + "-" + physicalName + "-" + timeStamp + "-" + user + "@" + clientIp + ".samc";
						
						String logLine = user + "@" + clientIp
								+ "へ成功応答: " + operationString
								+ "(ID=" + id
								+ " 論理名称=" + logicalName
								+ " 物理名称=" + physicalName + ") 記録ファイル=" + filePath;
						appendLog(logName, logLine);
					}
					break;
					
				case OPERATION_DELETE:
					{
						// Delete puts the literal word deleted where the physical name would go.
						filePath = filePath + id + "-deleted-" + timeStamp + "-" + user + "@" + clientIp + ".samc";
						String logLine = user + "@" + clientIp
								+ "へ成功応答: " + operationString
								+ "(ID=" + id + ") 記録ファイル=" + filePath;
						appendLog(logName, logLine);
					}
					break;
					
				default:
					break;
			}
			
			// 呼び出しが成功なら、オブジェクトを保存する
			PrintStream out = null;
			try {
				// resolveInDirectory refuses a path that leaves dirName, such as one whose
				// physical name holds separators and .. segments. The IOException lands in the
				// catch below, so no file is written and only errorLog records it.
				out = new PrintStream( new FileOutputStream(resolveInDirectory(dirName + "/", filePath)));
				
				// 全レコードをエクスポートして書き出す
				int recCount = objecter.size();
				for (int j = 0; j < recCount; j ++) {
					WedgeServerRecord rec = (WedgeServerRecord)objecter.getObject(j);
					out.print(rec.Export());
					
				}
				out.flush();
				
			} catch (Exception e) {
				errorLog("保存に失敗。", e);
			} finally {
				if (out != null) {
					out.close();
					out = null;
				}
			}
		} else {
			
			// 失敗しているのでログだけを記録する
			String logLine;
			
			String message = response.getObjectValue("message");
			switch (operationType) {
				
				// Create and update failures log the request ID, which for a create is still the
				// negative request value, because the transaction ID is read only on success.
				case OPERATION_CREATE:
				case OPERATION_UPDATE:
					logLine = user + "@" + clientIp
							+ "へ失敗応答: " + operationString
							+ "(ID=" + id
							+ " 論理名称=" + logicalName
							+ " 物理名称=" + physicalName + ") " + message;
					appendLog(logName, logLine);
					break;
					
				case OPERATION_DELETE:
					logLine = user + "@" + clientIp
							+ "へ失敗応答: " + operationString
							+ "(ID=" + id
							+ ") " + message;
					appendLog(logName, logLine);
					break;
					
				default:
					break;
					
			}
		}
	}

   /***********************************************************************************
    * プロセス実行前の処理
    * 
    * <P>
    * ＜処理＞<br>
    * 要求内容から操作種類を判定し、要求をログに記録します。
    * </P>
    * 
    ***********************************************************************************/
   public void executeBefore(WedgeServerDataRecord request, WedgeObjectIterator objecter) {
      
      // 要求元のクライアントIP・ユーザ名と、サーバ・トランザクション名を取得する
      clientIp = request.getObjectValue("clientpip");
      user     = request.getObjectValue("appuser");
      
      server      = request.getObjectValue("server");
      transaction = request.getObjectValue("servertran");
      
      operationType = OPERATION_UNKNOWN;
      
      if ("AMC_SERVER_SAVE_PROGRAM".equals(server) && "TRAN_SAVE_PROGRAM".equals(transaction)) {
    	 
    	 // All five values come from the first record of CS_SERVERSUB.
    	 id          = ((WedgeServerRecord)objecter.getObject("CS_SERVERSUB")).firstObject().getObjectValue("ID");
    	 logicalName = ((WedgeServerRecord)objecter.getObject("CS_SERVERSUB")).firstObject().getObjectValue("LOGICAL_NAME");
    	 physicalName = ((WedgeServerRecord)objecter.getObject("CS_SERVERSUB")).firstObject().getObjectValue("PHYSICAL_NAME");
    	 revision     = ((WedgeServerRecord)objecter.getObject("CS_SERVERSUB")).firstObject().getObjectValue("REVISION");
    	 compiled     = ((WedgeServerRecord)objecter.getObject("CS_SERVERSUB")).firstObject().getObjectValue("COMPILED");
    	 
      	 // A negative ID marks a new program: -1 gives create, while 0 and any positive ID give
      	 // update. A non-numeric or missing ID makes parseLong throw NumberFormatException before
      	 // any line is logged, and operationType is then still UNKNOWN.
      	 if (Long.parseLong(id) < 0) {
      		 operationType = OPERATION_CREATE;
      		 operationString = "新規作成";
      	 } else {
      		 operationType = OPERATION_UPDATE;
      		 operationString = "修正";
      	 }
    	 
      } else 
         if ("AMC_SERVER_DELETE_PROGRAM".equals(server) && "TRAN_DELETE_PROGRAM".equals(transaction)) {
            // A delete identifies the program by the first record of SELECT_ID and reads no names.
            id = ((WedgeServerRecord)objecter.getObject("SELECT_ID")).firstObject().getObjectValue("ID");
            operationType = OPERATION_DELETE;
            operationString = "削除";
         }
      
      switch (operationType) {
      	case OPERATION_CREATE:
      	case OPERATION_UPDATE:
      		// The request line for a save also carries the revision taken from the request.
      		String logLine = user + "@" + clientIp
      			+ "から要求: " + operationString
      			+ "(ID=" + id
                + " 論理名称=" + logicalName
                + " 物理名称=" + physicalName
                + " revision=" + revision;
      		appendLog(logName, logLine);
      		break;
      	case OPERATION_DELETE:
      		logLine = user + "@" + clientIp
				+ "から要求: " + operationString
				+ "(ID=" + id + ")";
      		appendLog(logName, logLine);
      		break;
      		
      	default:
      		break;
      
      }
   }

   /***********************************************************************************
    * プログラム保存HOOKERの後処理
    * 
    * <P>
    * ＜処理＞<br>
    * 何もしません。
    * </P>
    * 
    ***********************************************************************************/
   public void tearDown() {
      
   }
   
   /***********************************************************************************
    * プログラム保存HOOKERで利用する、リソース初期化処理
    * 
    * <P>
    * ＜読み込む情報＞<br>
    * ・dir要素のname属性：プログラム保存時にプログラム内容を記録するディレクトリ（無ければ作成します）<br>
    * ・log要素のname属性：プログラム操作結果を記録するログファイル名<br>
    * また、保存ファイル名に用いるタイムスタンプを作成します。
    * </P>
    * 
    ***********************************************************************************/
   public void setup() {
      
      // 保存ディレクトリ名を取得し、無ければ作成する
	  dirName = hookerConfig.getElement("dir").getProperty("name");
	  // mkdirs also creates any missing parent directories; an existing directory is left alone.
	  File dir = new File(dirName);
	  
	  if (!dir.exists()) {
		  dir.mkdirs();
	  }
    
	  // ログファイル名を取得する
      logName = hookerConfig.getElement("log").getProperty("name");
      
      // ファイル名用のタイムスタンプを作成する
      SimpleDateFormat fdf = new SimpleDateFormat();
      // The pattern uses hyphens and an underscore in place of colons and spaces, so the stamp can
      // sit inside a file name.
      fdf.applyPattern("yyyy-MM-dd_HH-mm-ss-SSS");
      timeStamp = fdf.format(new Date());
   }

   /**
    * 保存ファイルが保存ディレクトリ配下にあることを確認して返す
    * @param baseDir 保存ディレクトリ
    * @param path 保存ファイルパス
    * @return 保存ファイル
    * @throws IOException 保存ディレクトリ外を指す場合
    */
   private static File resolveInDirectory(String baseDir, String path) throws IOException {
      // The trailing separator makes the prefix test match whole directory names. Without it, with
      // a base of /data/save, a target under /data/save2 would also pass.
      String basePath = new File(baseDir).getCanonicalPath();
      if (!basePath.endsWith(File.separator)) {
         basePath = basePath + File.separator;
      }
      // Canonicalizing collapses . and .. segments, so the prefix test sees where the path really
      // points.
      File target = new File(path).getCanonicalFile();
      if (!target.getPath().startsWith(basePath)) {
         throw new IOException("保存ディレクトリ外のファイルです: " + path);
      }
      return target;
   }
   

}
