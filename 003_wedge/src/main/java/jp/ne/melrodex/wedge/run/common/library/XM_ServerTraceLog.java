/*
 * Formats trace text for transaction string arrays, data records and runtime objects (data
 * controllers, server rules, server transactions, decision tables and rule executers) and passes
 * it to a WedgeLog2 sink. Each logging method first checks a trace switch, in most cases element
 * 14 of the relevant control data, and returns silently unless it equals exactly "ON". Most
 * methods build one string and send it to the static WedgeLog through serverSubTraceLog. The
 * ServerRuleExecuter methods instead stream their text through a PipedWriter to the separate
 * static wedgeLog via severSubTraceLogAsync. Whichever sink a method uses must be assigned before
 * that method is called with tracing on.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.io.PipedReader;
import java.io.PipedWriter;
import java.util.Enumeration;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.library.XM_Constant;
import jp.ne.melrodex.wedge.run.server.executer.ServerRuleExecuter;

/**
 * <P>タイトル: Object Manager Plus サーバーメインクラス (Sever side main Entrance).
 * <BR>説明 :Object Manager Plus で使用されるサーバトレースログ、外部スクリプトクラスです。</P>
 * Object Manager Plus で使用されるサーバトレースログ、外部スクリプトクラスです。<BR>
 * 現在、Wedge では WedgeLog を持っているが、Object Manager Plus の独自処理も必要なので、
 * 追加トレースログを作る。
 */
public class XM_ServerTraceLog{

		/**
		 * Single sink shared by all instances and by every static method above the executer
		 * section; the constructor and setWedgeLog both overwrite it, so the last assignment wins
		 * process-wide.
		 */
		public static WedgeLog2 WedgeLog;

	   /**
	    * コンストラクタ(ラッチ) .
		* @param wedgelog Wedgelog オブジェクト.
		*/
	   public XM_ServerTraceLog( WedgeLog2 wedgelog ){

			// Assigns the static field, not instance state, so constructing an instance only
			// redirects the shared sink.
			WedgeLog = wedgelog;

	   }



		/**
		 * Same effect as the constructor without creating an instance. It must run before any
		 * trace call with the switch on, because a null sink makes the serverSubTraceLog call
		 * throw NullPointerException.
		 */
		public static void setWedgeLog(WedgeLog2 wedgelog) {
			WedgeLog = wedgelog;
		}




				/**
				 *XM_traceIOLog .<BR>
				 * トランデータの内容をトレースログに出力する
				 */
				 public static void XM_traceIOLog( String[] trandata ,String errs) {

					String usersid = "";
					String msg = "";

					// Element 14 of the transaction array is the trace switch, so trandata must
					// hold at least 15 elements. A null element, or any value other than exactly
					// "ON" (case-sensitive), skips logging.
					if (   trandata[  14 ] == null ){
							return;
					}
					if ( ! trandata[  14 ].equals( "ON" )){
		   					return ;
					}

					usersid = "";
					msg = errs;
						// The message is errs on the first line followed by the indented
						// per-element dump from XM_traceToStr; getVector turns the same array into
						// the control-record Vector that the sink receives.
						msg = msg + "\n" + "    " + XM_traceToStr(trandata);
					WedgeLog.serverSubTraceLog( getVector(trandata)  , msg );


				 }



				/**
				 *XM_traceIOLog .<BR>
				 * ステータスとトランデータの内容をトレースログに出力する
				 */
				 public static void XM_traceIOLog( String[] trandata ,String errs ,String rule) {

					String usersid = "";
					String msg = "";

					// Same element-14 switch as the two-argument overload, with the same length
					// precondition on trandata.
					if (   trandata[  14 ] == null ){
							return;
					}
					if ( ! trandata[  14 ].equals( "ON" )){
		   					return ;
					}

					usersid = "";
					msg = rule;
						// Here rule heads the message, and errs appears as an indented "status = "
						// line before the array dump.
						msg = msg + "\n" + "    " + "status = " + errs + "\n" + "    " + XM_traceToStr(trandata);
					WedgeLog.serverSubTraceLog( getVector(trandata)  , msg );


				 }





				/**
				 *XM_traceToStr .<BR>
				 * <PRE>
				 * トランデータの各要素を 1 行ずつ文字列にする
				 * </PRE>
				 */
				public static String XM_traceToStr( String[] trandata ) {

					// Produces one line per element in index order, with nulls printed as the word
					// null rather than skipped, and each 0x1E character in a non-null value
					// replaced by a comma. Example: {"A", null} yields "trandata[0] =
					// A\ntrandata[1] = null\n".
					int st_length = trandata.length;
					StringBuffer tranLog = new StringBuffer();
					String usersid = "";
					String msg = "";
					for (int lp1 = 0; lp1 < st_length; lp1 ++ ) {
						usersid = "";
						if ( trandata[ lp1 ] != null ) {
							usersid = WedgeLibrary.replace(trandata[ lp1 ] ,(char) 0x1E + "",",");
						}else{
							usersid = "null";
						}
						tranLog.append("trandata[" + lp1 + "] = " + usersid + "\n");
					}

					return tranLog.toString();

				}


				/**
				 *XM_traceIOLogTran .<BR>
				 * トラン文字列をトレースログに出力する
				 */
				 public static void XM_traceIOLogTran( String[] trandata ,String tran ,String method) {

					String usersid = "";
					String msg = "";

					// Element-14 switch as in the other array overloads.
					if (   trandata[  14 ] == null ){
							return;
					}
					if ( ! trandata[  14 ].equals( "ON" )){
		   					return ;
					}

					usersid = "";
					// The message is method followed by tran on the next line; tran is written
					// raw, not split into elements.
					msg = method;
						msg = msg + "\n" +	tran ;
					WedgeLog.serverSubTraceLog( getVector(trandata)  , msg );


				 }

				/**
				 *XM_EndtraceIOLogTranToAray .<BR>
				 * トレースログ出力
				 */
				 public static void XM_EndtraceIOLogTranToAray(String control ,String tran ,String method) {

					String usersid = "";
					String msg = "";
					String[] trandata = null;

					// Unlike the array-based overloads, the switch comes in as the control
					// argument, so the check does not depend on the parsed transaction.
					if (   control == null ){
							return;
					}
					if ( ! control.equals( "ON" )){
		   					return ;
					}

					usersid = "";
					msg = method;
					// The raw transaction string is split by WedgeLibrary.TranStrToken; the
					// resulting array feeds both the dump and the control-record Vector.
					trandata = WedgeLibrary.TranStrToken( tran) ;

						// The dump is followed by the unparsed original string, so the log shows
						// both the split form and the raw form.
						msg = msg + "\n" +	XM_traceToStr(trandata) + "\n " + "オリジナル データ :\n"  +  tran  ;
					WedgeLog.serverSubTraceLog( getVector(trandata)  , msg );
					// A second entry marks the end of the transaction, so each call with the
					// switch on writes two log records in this order.
					WedgeLog.serverSubTraceLog( getVector(trandata)  , "********************<   トランザクション 終了    >*******************\n" );


				 }

				/**
				 *getVector .<BR>
				 * <PRE>
				 * String の配列を Vector で変える
				 * </PRE>
				 */
				public static Vector getVector( String[] rc1 ) {
						
						// A null array yields null rather than an empty Vector. Otherwise the
						// elements are copied in order, nulls included, into a Vector whose
						// initial capacity is the array length.
						if ( rc1 == null ){
							return null;
						}
						Vector tmprc1 = new Vector( rc1.length );
						for ( int i = 0; i < rc1.length; i++ ) {
							tmprc1.add( rc1[ i ] );
						}
						return tmprc1;
					}



		/**
		 *XM_DataRecordToTraceStr .<BR>
		 * <PRE>
		 * レコードの各データを「名前 = [値],[値]」の形式で文字列にする
		 * </PRE>
		 */
		public static String XM_DataRecordToTraceStr( XM_DataRecord object ) {
				StringBuffer tranLog = new StringBuffer();
				String usersid  = "";
				String msg  = "";
				XM_Data XMData = null;
			// A null record yields an empty string, so callers can append the result without a
			// check.
			if ( object == null ) {
				return "";
			}
			 // Walks the record with firstXM_Object and nextXM_Object until null comes back. Each
			 // field becomes one line: eight spaces, the physical name, " = ", then each of its
			 // getXM_RowSize values in brackets joined by commas. Example: field CD with rows "A"
			 // and "B" gives "        CD = [A],[B]".
			 for ( XMData = ( XM_Data )object.firstXM_Object() ; XMData != null ; XMData  = ( XM_Data )object.nextXM_Object() ) {
					usersid = "";
					tranLog.append( "        " + XMData.getPhysicalName() + " = ");
						 for(int idx = 0; idx < XMData.getXM_RowSize(); idx++){
							 tranLog.append( usersid + "["+ XMData.getXM_Value( idx ) + "]" );
							usersid = ",";
						 }

					tranLog.append(  "\n" );
			 }

			 return tranLog.toString();
		}

		/**
		 *XM_DataRecordToTraceStr .<BR>
		 * <PRE>
		 * 各データの名前と値を文字列にする
		 * </PRE>
		 */
		public static String XM_DataRecordToTraceStr( HashVector object ) {
				StringBuffer tranLog = new StringBuffer();
				String usersid  = "";
				String msg  = "";
				DataInterface XMData = null;
			if ( object == null ) {
				return "";
			}
			 // Each element is cast to DataInterface, so any other element type throws
			 // ClassCastException. Each line holds the physical name and each of the getSize()
			 // values in brackets.
			 for(int idx = 0; idx < object.size(); idx++){
				tranLog.append( "        " +((DataInterface) object.get( idx )).getPhysicalName() + " = ");
				usersid = "";
				int columnSize = ((DataInterface)object.get( idx )).getSize();
				for( int j = 0; j < columnSize; j++ ) {
					tranLog.append( usersid + "["+ ((DataInterface)object.get( idx )).getValue( j ) + "]" );
				}
				tranLog.append(  "\n" );
				XMData = (DataInterface) object.get( idx );	

			 }

			 return tranLog.toString();
		}


		/**
		 * XM_traceIOLog .<BR>
		 * <PRE>
		 * データコントローラの入力レコードと SQL を出力する
		 * </PRE>
		 */
		public static void XM_traceIOLog( XM_Dlcp XMDlcp ,String method) {

			String usersid = "";
			String msg = "";

				// The switch is read from element 14 of the controller's server control data; only
				// the exact string "ON" lets logging proceed.
				if ( XMDlcp.getXM_ServerControlData().getXM_ControlData( 14 )  == null ){
						//   トレースON OFF レコードがインポートされてないです。
						return;
				}
				if ( ! XMDlcp.getXM_ServerControlData().getXM_ControlData( 14 )  .equals( "ON" )){
								return ;
				}

			usersid = "";
				// The block lists the physical name and method, the input record dump and the SQL
				// between dashed rules. The sink receives the controller's own control-record
				// Vector rather than one built from an array.
				msg =     "----------------------------< " + "データ コントローラ >----------------------------"  + "\n"
						+ XMDlcp.m_PhysicalName  + " : " + method
						+ "\n"+ "    " + "Input Record : "  + "\n"+ XM_DataRecordToTraceStr(XMDlcp.getInputRecord())
						+ "\n"+ "    " + "Sql = "  + XMDlcp.getDlcpSql()
						+ "\n----------------------------------------------------------------------------\n" ;
			WedgeLog.serverSubTraceLog( XMDlcp.getXM_ControlRecordVector()  , msg );

		}

		/**
		 *XM_traceIOLog .<BR>
		 * <PRE>
		 * データコントローラのステータス、入出力レコードと SQL を出力する
		 * </PRE>
		 */
		public static void XM_traceIOLog( XM_Dlcp XMDlcp ,String errs,String method) {

			String usersid = "";
			String msg = "";

				if ( XMDlcp.getXM_ServerControlData().getXM_ControlData( 14 )  == null ){
						//   トレースON OFF レコードがインポートされてないです。
						return;
				}
				if ( ! XMDlcp.getXM_ServerControlData().getXM_ControlData( 14 )  .equals( "ON" )){
								return ;
				}

			usersid = "";
				// Same layout as the two-argument overload, plus a status line and an output
				// record dump placed between the input record and the SQL.
				msg =     "-----------------------------< " + " データ コントローラ "  + ">---------------------------"+ "\n"
						+ XMDlcp.m_PhysicalName  +" : " + method
						+ "\n"+ "    " + "status = " + errs
						+ "\n"+ "    " + "Input Record : "  + "\n"+ XM_DataRecordToTraceStr(XMDlcp.getInputRecord())
						+ "\n"+ "    " + "Output Record : "  + "\n"+ XM_DataRecordToTraceStr(XMDlcp.getOutputRecord())
						+ "\n"+ "    " + "Sql = "  + XMDlcp.getDlcpSql()
						+ "\n--------------------------------------------------------------------------\n" ;
			WedgeLog.serverSubTraceLog( XMDlcp.getXM_ControlRecordVector()  , msg );

		}

		/**
		 * XM_traceIOLog .<BR>
		 * <PRE>
		 * サーバルールの入出力レコードとパラメータを出力する
		 * </PRE>
		 */
		public static void XM_traceIOLog( XM_ServerRule XMRule ,String method) {

			String usersid = "";
			String msg = "";
			// A StringBuffer is used because the SQL lines are appended only conditionally.
			StringBuffer log = new StringBuffer( 64 );

				if ( XMRule.getXM_ServerControlData().getXM_ControlData( 14 )  == null ){
						//   トレースON OFF レコードがインポートされてないです。
						return;
				}
				if ( ! XMRule.getXM_ServerControlData().getXM_ControlData( 14 )  .equals( "ON" )){
								return ;
				}

				log.append( "-------------------------------< " + "サーバ ルール "  + ">------------------------------"+ "\n"
						+ XMRule.getRule().getPhysicalName()  +" : " + method
						+ "\n"+ "    " + "Input Record : "  + "\n"+ XM_DataRecordToTraceStr(XMRule.getRule().getInRecord())
						+ "\n"+ "    " + "Output Record : "  + "\n"+ XM_DataRecordToTraceStr(XMRule.getRule().getOutRecord())
						+ "\n    Parameter = "  + XMRule.getRule().getRuleParameter() );

				// SQL and ConnectionDB lines appear only when the rule SQL is non-null and
				// non-empty, so rules without SQL log just their records and parameter.
				if ( XMRule.getRuleSQL() != null && ! XMRule.getRuleSQL().equals("") ){
					log.append( "\n    SQL = "+ XMRule.getRuleSQL() + "\n    ConnectionDB = " + XMRule.getConnectDB() );
				}

						log.append( "\n---------------------------------------------------------------------------\n" );

			WedgeLog.serverSubTraceLog( XMRule.getXM_ControlRecordVector()  , log.toString() );

		}
		/**
		 * XM_traceIOLog .<BR>
		 * <PRE>
		 * サーバルールのステータス、入出力レコードとパラメータを出力する
		 * </PRE>
		 */
		public static void XM_traceIOLog( XM_ServerRule XMRule ,String errs,String method) {

			String usersid = "";
			String msg = "";

				if ( XMRule.getXM_ServerControlData().getXM_ControlData( 14 )  == null ){
						//   トレースON OFF レコードがインポートされてないです。
						return;
				}
				if ( ! XMRule.getXM_ServerControlData().getXM_ControlData( 14 )  .equals( "ON" )){
								return ;
				}

			usersid = "";
				// The header shows name and method with no spaces around the colon, then status,
				// then name and method again indented. Records, rule parameter, the execute
				// parameter from the control data and the rule's server parameter follow.
				msg =     "------------------------------< " + "サーバ ルール "  + ">------------------------------"+ "\n"
						+ XMRule.getRule().getPhysicalName() + ":" +method
						+ "\n    " + "status = " + errs
						+ "\n" + "    " + XMRule.getRule().getPhysicalName()+" : " + method
						+ "\n    " + "Input Record : "  + "\n"+ XM_DataRecordToTraceStr(XMRule.getRule().getInRecord())
						+ "\n    " + "Output Record : "  + "\n"+ XM_DataRecordToTraceStr(XMRule.getRule().getOutRecord())
						+ "\n    Parameter = "  + XMRule.getRule().getRuleParameter()
						+ "\n    ExecuteParam = "  + XMRule.getXM_ServerControlData().getExecuteParameter()
						+ "\n    ServerParam = "  + XMRule.getRule().getServerParameter()
						+ "\n---------------------------------------------------------------------------\n" ;
			WedgeLog.serverSubTraceLog( XMRule.getXM_ControlRecordVector()  , msg );

		}

		/**
		 * XM_traceIOLogDcRule .<BR>
		 * <PRE>
		 * サーバルールの内容を SQL と接続先 DB を含めて出力する
		 * </PRE>
		 */
		public static void XM_traceIOLogDcRule( XM_ServerRule XMRule ,String errs,String method) {

			String usersid = "";
			String msg = "";

				if ( XMRule.getXM_ServerControlData().getXM_ControlData( 14 )  == null ){
						//   トレースON OFF レコードがインポートされてないです。
						return;
				}
				if ( ! XMRule.getXM_ServerControlData().getXM_ControlData( 14 )  .equals( "ON" )){
								return ;
				}

			usersid = "";
				// Differs from the three-argument XM_traceIOLog by taking the header name from
				// XMRule.m_PhysicalName. It always writes SQL and ConnectionDB, so a null SQL
				// prints as "null".
				msg =     "------------------------------< " + "サーバ ルール "  + ">------------------------------"+ "\n"
						+ XMRule.m_PhysicalName + ":" +method
						+ "\n    " + "status = " + errs
						+ "\n" + "    " + XMRule.getRule().getPhysicalName()+" : " + method
						+ "\n    " + "Input Record : "  + "\n"+ XM_DataRecordToTraceStr(XMRule.getRule().getInRecord())
						+ "\n    " + "Output Record : "  + "\n"+ XM_DataRecordToTraceStr(XMRule.getRule().getOutRecord())
						+ "\n    Parameter = "  + XMRule.getRule().getRuleParameter()
						+ "\n    ExecuteParam = "  + XMRule.getXM_ServerControlData().getExecuteParameter()
						+ "\n    ServerParam = "  + XMRule.getRule().getServerParameter()
						+ "\n    SQL = "+ XMRule.getRuleSQL()
						+ "\n    ConnectionDB = " + XMRule.getConnectDB()
						+ "\n---------------------------------------------------------------------------\n" ;
			WedgeLog.serverSubTraceLog( XMRule.getXM_ControlRecordVector()  , msg );

		}

		/**
		 * XM_traceIOLog .<BR>
		 * <PRE>
		 * サーバトランザクションの入力レコードを出力する
		 * </PRE>
		 */
		public static void XM_traceIOLog( XM_CallStran XMStran ,String method) {

			String usersid = "";
			String msg = "";

				if ( XMStran.getXM_ServerControlData().getXM_ControlData( 14 )  == null ){
						//   トレースON OFF レコードがインポートされてないです。
						return;
				}
				if ( ! XMStran.getXM_ServerControlData().getXM_ControlData( 14 )  .equals( "ON" )){
								return ;
				}

			usersid = "";
				// Only the input record is dumped here; the status overload below adds the output
				// record.
				msg =     "------------------------------< " + "サーバトランザクション "  + ">------------------------"+ "\n"
						+ XMStran.m_PhysicalName  +" : "  + method
						+ "\n"+ "    " + "Input Record : "  + "\n"+ XM_DataRecordToTraceStr(XMStran.getInputRecord())
						+ "\n---------------------------------------------------------------------------\n"  ;
			WedgeLog.serverSubTraceLog( XMStran.getXM_ControlRecordVector()  , msg );

		}

		/**
		 * XM_traceIOLog .<BR>
		 * <PRE>
		 * サーバトランザクションのステータスと入出力レコードを出力する
		 * </PRE>
		 */
		public static void XM_traceIOLog( XM_CallStran XMStran ,String errs,String method) {

			String usersid = "";
			String msg = "";

				if ( XMStran.getXM_ServerControlData().getXM_ControlData( 14 )  == null ){
						//   トレースON OFF レコードがインポートされてないです。
						return;
				}
				if ( ! XMStran.getXM_ServerControlData().getXM_ControlData( 14 )  .equals( "ON" )){
								return ;
				}

			usersid = "";
				// Adds a status line and an output record dump to the input-only form above.
				msg =     "------------------------------< " + "サーバトランザクション "  + ">------------------------"+ "\n"
						+ XMStran.m_PhysicalName  +":"  +  method
						+ "\n    " + "status = " + errs
						+ "\n"+ "    " + "Input Record : "  + "\n"+ XM_DataRecordToTraceStr(XMStran.getInputRecord())
						+ "\n"+ "    " + "Output Record : "  + "\n"+ XM_DataRecordToTraceStr(XMStran.getOutputRecord())
						+ "\n---------------------------------------------------------------------------\n"  ;
			WedgeLog.serverSubTraceLog( XMStran.getXM_ControlRecordVector()  , msg );

		}

		/**
		 * XM_traceIOLog .<BR>
		 * <PRE>
		 * デシジョンテーブル名を出力する
		 * </PRE>
		 */
		public static void XM_traceIOLog( XM_ServerDecisionTable XMServerDecisionTable ,String method) {

			String usersid = "";
			String msg = "";

				if ( XMServerDecisionTable.getXM_ServerControlData().getXM_ControlData( 14 )  == null ){
						//   トレースON OFF レコードがインポートされてないです。
						return;
				}
				if ( ! XMServerDecisionTable.getXM_ServerControlData().getXM_ControlData( 14 )  .equals( "ON" )){
								return ;
				}

			usersid = "";
				// Only the table's physical name and the method are written; no record data is
				// logged for decision tables.
				msg =     "------------------------------< " + "デシジョンテーブル "  + ">----------------------------"+ "\n"
						+ XMServerDecisionTable.getXM_PhysicalName()  +" : " + method
						+ "\n---------------------------------------------------------------------------\n" ;
			WedgeLog.serverSubTraceLog( XMServerDecisionTable.getXM_ControlRecordVector()  , msg );

		}

		/**
		 * XM_traceIOLog .<BR>
		 * <PRE>
		 * デシジョンテーブル用 (出力なし)
		 * </PRE>
		 */
		public static void XM_traceIOLog( XM_ServerDecisionTable XMServerDecisionTable ,String errs,String method) {

			String usersid = "";
			String msg = "";

				if ( XMServerDecisionTable.getXM_ServerControlData().getXM_ControlData( 14 )  == null ){
						//   トレースON OFF レコードがインポートされてないです。
						return;
				}
				if ( ! XMServerDecisionTable.getXM_ServerControlData().getXM_ControlData( 14 )  .equals( "ON" )){
								return ;
				}

		}

		/**
		 * XM_traceIOLog .<BR>
		 * <PRE>
		 * コントロールレコードの Vector を指定して文字列を出力する
		 * </PRE>
		 */
		public static void XM_traceIOLog( Vector XM_ControlRecordVector ,String method) {

			// The Vector is both the switch source and the control record passed to the sink, so
			// it must have more than 14 elements or get throws ArrayIndexOutOfBoundsException. The
			// method text is logged as given, with no framing.
			if ( XM_ControlRecordVector.get( 14 )  == null ){
					//   トレースON OFF レコードがインポートされてないです。
					return;
			}
			if ( ! XM_ControlRecordVector.get( 14 )  .equals( "ON" )){
					return ;
			}

			WedgeLog.serverSubTraceLog( XM_ControlRecordVector  , method );

		}



    //==============================================================================
    //  2系（001）のルール実行（run.server.executer.ServerRuleExecuter）のトレース。
    //  トレースレベルの設定（ServerConf）はこの系にないので、項目はすべて書く。
    //==============================================================================
    /** 2系のトレースの出力先 */
    public static WedgeLog2 wedgeLog;

    /**
     * Line separator used by the executer methods. It is taken from the platform property and
     * falls back to "\r\n" when that property is not set.
     */
    protected static String newLine = System.getProperty("line.separator","\r\n");

    /**
     * Builds a message from a key and arguments: str[0] is the key passed to
     * WedgeMessage.getRunServerMessage, and the remaining elements become its arguments. Example:
     * {"K","a","b"} calls getRunServerMessage("K", {"a","b"}), while {"K"} uses the one-argument
     * form. str must hold at least one element.
     */
    protected static String getMsg(String[] str){
        String out = "";
        if (str.length > 1){
            String[] value = new String[str.length - 1];
            for (int i = 0; i < value.length; i++){
                value[i] = str[i + 1];
            }
            out = WedgeMessage.getRunServerMessage(str[0], value);
            value = null;
        }else{
            out = WedgeMessage.getRunServerMessage(str[0]);             
        }
        return out;
    }

    public static void XM_traceIOLog(ServerRuleExecuter executer,String[] msg) throws Exception{
        // The switch is read through getControlData(14) on the executer's server control data;
        // only the exact "ON" logs.
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            // The reader is handed to severSubTraceLogAsync before any write, so the log side is
            // connected to the pipe while this method produces text.
            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            // The header comes from the STL_SERVER_RULE message key, followed by the executer
            // label, the rule physical name in parentheses and the text from getMsg.
            out.write(WedgeMessage.getRunServerMessage("STL_SERVER_RULE"));
            out.write(executer.getXM_Label()+"("+executer.getRule().getPhysicalName()+") : "+getMsg(msg));

            out.write(newLine+"Class = "+executer.getXM_ClassName());
            XM_DataRecordToTraceStr(executer.getRule().getInRecord(),out,"Input");
            XM_DataRecordToTraceStr(executer.getRule().getOutRecord(),out,"Output");

            out.write(newLine+"    Parameter = "+executer.getRule().getRuleParameter());
            // As in the XM_ServerRule overload, SQL and ConnectionDB are written only for
            // non-empty SQL.
            if(executer.getRuleSQL() != null && !executer.getRuleSQL().equals("")){
                out.write(newLine+"    SQL = "+executer.getRuleSQL());
                out.write(newLine+"    ConnectionDB = "+executer.getConnectDB());
            }
            out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);
        }finally{
            // Closing in finally ends the stream for the reader even when a write throws. Write
            // errors still propagate to the caller, since the method declares Exception.
            if (out != null)out.close();
        }
    }

    public static void XM_traceIOLog(ServerRuleExecuter executer,String status,String[] msg) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            // The message is resolved once and reused for both the header and the indented name
            // line.
            String methodName = getMsg(msg);

            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            out.write(WedgeMessage.getRunServerMessage("STL_SERVER_RULE_END"));
            out.write(executer.getXM_Label()+"("+executer.getRule().getPhysicalName()+") : "+methodName);

            // Status prints as the name from XM_Constant.getServerStatusName followed by the raw
            // status code in brackets.
            out.write(newLine+"    status = "+XM_Constant.getServerStatusName(status)+"["+status+"]");
            out.write(newLine+"    "+executer.getRule().getPhysicalName()+" : " + methodName);
            XM_DataRecordToTraceStr(executer.getRule().getInRecord(),out,"Input");
            XM_DataRecordToTraceStr(executer.getRule().getOutRecord(),out,"Output");

            out.write(newLine+"    Parameter = "+executer.getRule().getRuleParameter());
            out.write(newLine+"    ExecuteParam = "+executer.getXM_ServerControlData().getExecuteParameter());
            // ServerParam is read here from the control record of the server control data, not
            // from the rule as in the XM_ServerRule overload.
            out.write(newLine+"    ServerParam = "+executer.getXM_ServerControlData().getControlRecord().getServerParameter());
            out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);

        }finally{
            if (out != null)out.close();
        }


    }

    public static void XM_traceIOLogDcRule(ServerRuleExecuter executer,String status,String[] msg) throws Exception{
        if(executer.getXM_ServerControlData().getControlData(14) == null)return;
        if(!executer.getXM_ServerControlData().getControlData(14).equals("ON"))return;

        PipedWriter out = null;
        try{
            out = new PipedWriter();
            PipedReader in = new PipedReader(out);
            String methodName = getMsg(msg);
            wedgeLog.severSubTraceLogAsync(executer.getControlRecord(),in);

            out.write(WedgeMessage.getRunServerMessage("STL_SERVER_RULE_END"));
            // The header uses executer.getXM_PhysicalName() rather than the rule's physical name.
            // SQL and ConnectionDB below are always written, printing "null" when absent.
            out.write(executer.getXM_Label()+"("+executer.getXM_PhysicalName()+") : "+methodName);

            out.write(newLine+"    status = "+XM_Constant.getServerStatusName(status)+"["+status+"]");
            out.write(newLine+"    "+executer.getRule().getPhysicalName()+" : "+methodName);
            XM_DataRecordToTraceStr(executer.getRule().getInRecord(),out,"Input");
            XM_DataRecordToTraceStr(executer.getRule().getOutRecord(),out,"Output");

            out.write(newLine+"    Parameter = "+executer.getRule().getRuleParameter());
            out.write(newLine+"    ExecuteParam = "+executer.getXM_ServerControlData().getExecuteParameter());
            out.write(newLine+"    ServerParam = "+executer.getXM_ServerControlData().getControlRecord().getServerParameter());
            out.write(newLine+"    SQL = "+executer.getRuleSQL());
            out.write(newLine+"    ConnectionDB = "+executer.getConnectDB());

            out.write(newLine+"---------------------------------------"+
                           "----------------------------------------"+newLine);
        }finally{
            if (out != null)out.close();
        }

    }

    public static void XM_DataRecordToTraceStr(HashVector hash,PipedWriter out,String tittle) throws Exception{

        String at = "";
        Enumeration e;
        // A null record writes nothing, not even its heading.
        if (hash == null)return;

        XM_Data data = null;
        out.write(newLine
            +"    "
            +tittle+" Record : "+newLine);
        // Writes a "<tittle> Record :" heading, then one line per element: logical name, physical
        // name in parentheses and each getXM_RowSize value via getString, in comma-joined
        // brackets. Example: logical Code, physical CD, rows "A" and "B" give "        Code(CD) =
        // [A],[B]". Elements must be XM_Data or the cast fails.
        for(e = hash.elements(); e.hasMoreElements();) {
            data = (XM_Data)e.nextElement();
            at = "";
            out.write( "        "+data.getLogicalName()+"("+data.getPhysicalName()+") = ");
            for (int i = 0; i < data.getXM_RowSize();i++){
                out.write( at + "[" + data.getString(i) +"]");
                at = ",";
            }
            out.write( newLine);
        }
    }
}
