/*
 * Runs debug transactions against an AP server created in-process. DEBUG_service reloads
 * configuration through loadConf, then builds an XM_Server with getXM_APServer, which reads the
 * RMI port from the shared static apServerConf, so loadConf must run first. It then passes the
 * transaction string, or the generated test data, to executeXM_ServerMain and returns the reply.
 * DataSetTraceMode rewrites a unit-separated transaction to switch trace mode on, and readFile
 * loads a text file as one string.
 */
package jp.ne.melrodex.wedge.debug.server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.main.RunApServerConf;
import jp.ne.melrodex.wedge.run.server.main.XM_Server;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/** 
 *  The <code>DEBUG_Function</code> class runs debug transactions
 *  directly against a locally created AP server.
 */ 
public class DEBUG_Function {


	public static String  errLogFile = null;

	/**
	 * Replaced on each DEBUG_service call; if the lookup step throws, it keeps its earlier value,
	 * which is null before any successful lookup.
	 */
	public XM_Server tempAPServerMain = null;

    private static final String  DEFAULT_RMI_SERVER_NAME = "XM_APServer"; 	// Primary RMI Name
    private static final String  TEMP_LOG_FILE_NAME = "logs/RunApServer.log";
    private static final String  CONFIG_OPTION = "conf";
	public static RunApServerConf apServerConf = null;
	public static XM_ServerMain xmServerMain =null ;
	/**
	 * Shared logger: loadConf points it at the temporary log file, and CreateTranDataForTestRun
	 * hands it to the control record.
	 */
	public static WedgeLog2 wedgeLog = new WedgeLog2();
	


	public void DEBUG_Initial()  {


		String str1 = "DEBUG";
		String str2 = "DEBUG";


		
	}


	/** 
	 * The <code>DEBUG_service</code> method runs a transaction on the AP server.
	 * @param data a <code>String</code>, is the transaction data; an empty string uses the test data.
	 * @param RedisplayFlag a <code>boolean</code>, switches the trace mode on when true.
	 * @return the result of the transaction.
	 */ 

	/** 2系（001）の呼び名：送信データ（1.0.0 形式の文字列のバイト列）を実行し、応答をかえす */
	public Object DEBUG_service( byte[] data ) {
		// The bytes are decoded with the platform default charset, and trace mode stays off.
		return DEBUG_service( new String( data ), false );
	}

	public String  DEBUG_service( String data , boolean RedisplayFlag )  {


			boolean parseStatus = false;
			String tranData = "";

				// Every call reloads the configuration and creates a new server; failures here are
				// only printed, so execution continues below with whatever tempAPServerMain holds.
				try{
					System.out.println("XM_MainServlet service Remote Object Lookup") ;	
			
					XM_ServerMain xmServerMain ;
	
					xmServerMain = new XM_ServerMain();
		
					// An empty argument array gives ArgList no conf option, so the configuration
					// file name is left at its default.
					loadConf(new String[0]);
					xmServerMain.apServerConf = apServerConf;
					tempAPServerMain = getXM_APServer();
	
		}catch(Exception e){
			System.out.println("XM_MainServlet service Remote Object Lookup Exception");	
			System.out.println(e);
		}
			catch(Throwable e){
			System.out.println("XM_MainServlet service Remote Object Lookup Throwable "+"\n"+e.toString());
		}

			try{
				parseStatus = true;
				// A null data throws here and ends in the catch with an empty result; an empty
				// string yields "TEST", which the next check returns without contacting the
				// server.
				if( data.equals("") ){
					tranData = CreateTranData();
				}
				else{
					tranData = data;
				}
				
				if( tranData.equals("TEST") )
					return tranData;

				String[] userData = new String[]{"Debug","Debug"};

				System.out.println("XM_MainServlet service executeXM_ServerMain data = "+tranData);		

				// With RedisplayFlag true, field 14 of the transaction is rewritten to ON before
				// execution.
				if( RedisplayFlag == true)
					tranData = tempAPServerMain.executeXM_ServerMain( DataSetTraceMode(tranData),userData);		// Executing
				else
					tranData = tempAPServerMain.executeXM_ServerMain(tranData,userData);		// Executing

				String reString = "cc";
				System.out.println( tranData );

	 		}
			catch( Exception e){ 
				// Any failure, including a null server left by the lookup step, ends here and
				// the method returns the empty string.
				parseStatus = false;
				tranData = "";
				System.out.println("XM_MainServlet service IOException");	
				System.out.println(e);
	 		}
	 		finally{
	 			// parseStatus is set true before the work and reset only by the catch, so the
	 			// early "TEST" return also reports a normal end.
	 			if( parseStatus == false ) System.out.println("XM_MainServlet get data parse abnomal end");
				else{
	 				System.out.println("XM_MainServlet get data parse normal end");
	 			}
			}
		return tranData;

	}



	public String DataSetTraceMode(String data){

		StringBuffer sb = new StringBuffer();
		String[] ccc = null;


		System.out.println("Before = "+data);
	

		// field 14 holds the trace mode flag
		ccc = WedgeLibrary.strToken(data,"\u001f");
		// The token array needs at least 15 entries, or an ArrayIndexOutOfBoundsException
		// propagates to the caller; the new value carries a trailing record separator.
		ccc[14] = "ON\u001e";

		for(int kk=0;kk<ccc.length;kk++){
			if( ccc[kk] == null)
				sb.append("\u001f");
			else
				sb.append(ccc[kk]+"\u001f");
		}


	
		System.out.println("After  = "+sb.toString());
		return sb.toString();
	}


    /**
     * Returns false when any step throws; apServerConf is replaced before loading, so a failed
     * load still leaves a new, partly loaded object in place.
     */
    public boolean loadConf( String[] param ) {

        FileInputStream fs = null;
        boolean result = true;
        try {
            wedgeLog.setLogFileName(TEMP_LOG_FILE_NAME);
            apServerConf = new RunApServerConf();
            ArgList al = new ArgList();
            al.getArgs(param);
            if (al.getProperty(CONFIG_OPTION) != null && al.getProperty(CONFIG_OPTION).length() > 0) {
                apServerConf.setConfigFileName(al.getProperty(CONFIG_OPTION));
            }
            apServerConf.load();
        } catch (Exception e) {
            System.out.println("\t" + "XM_ServerMain Config Load Errer");
            System.out.println(e.toString());
            System.out.println("*** XM_ServerMain Abnormal End ***");
            result = false;
        } catch (Throwable e) {
            System.out.println("\t" + "XM_ServerMain Config Load Errer");
            System.out.println(e.toString());
            System.out.println("*** XM_ServerMain Abnormal End ***");
            result = false;
        }
        finally{
            // The return inside finally always delivers result, because every Exception and
            // Throwable is already caught above.
            return result;
        }
    }

	public XM_Server getXM_APServer()throws Exception ,Throwable
	{


		System.out.println("XM_MainServlet getXM_APServer Strat") ;	

        XM_Server xmAPServer;


        String host = null;
        int port=-1;
 
        // A port of -1 selects the XM_Server no-argument constructor; any other value is passed to
        // the port constructor.
        int rmiPort = apServerConf.getRmiPort();
        if( rmiPort == -1 ){
            xmAPServer = new XM_Server();
        }else{
            xmAPServer = new XM_Server( rmiPort );
        }

        return xmAPServer ;

	}


	public String CreateTranData(){
		// The test data is the literal "TEST", which DEBUG_service returns at once.
		return CreateTranDataForTestData();
	}


	/**
	 * Builds a sample record with control fields 9 and 11 set and two detail items, rows 0 and 1,
	 * both keyed GOODS_CODE with value "%%", then exports it as a transaction string.
	 */
	public String CreateTranDataForTestRun(){
		String reString = "";

		String temp = WedgeLibrary.FromSeirekiToWareki("2001/03/30");


		XM_ControlRecord controlRecord = null;
		XM_DataRecord dataRecord = null;

		controlRecord =new XM_ControlRecord(wedgeLog);
		dataRecord = new XM_DataRecord();
		// The data record is linked to its control record before items are added, so the export
		// can include the control data.
		dataRecord.setXM_ControlRecord(controlRecord);

		controlRecord.setXM_ControlData(9,"1046406" );
		controlRecord.setXM_ControlData(11,"COMBO_SELECT" );

		XM_Data data = new XM_Data(dataRecord,"0","GOODS_CODE");
		data.setXM_ItemType(1);		// 明細行
		data.setXM_DataType(4);	
		data.addXM_Value("%%");

		XM_Data data2 = new XM_Data(dataRecord,"1","GOODS_CODE");
		data2.setXM_ItemType(1);		// 明細行
		data2.setXM_DataType(4);	
		data2.addXM_Value("%%");

		return dataRecord.XM_ExportTransaction();

		}



	public String CreateTranDataForTestData(){

		String tempTranData="";
		tempTranData = "TEST";

	return tempTranData;
	}










	/**
	 * <code>readFile</code> メソッドは
	 * text file を読み込んで、all lines を joined without separators で返す。

	 * @param fileName a <code>String</code>, is the path of the file to read
	 * @return a <code>String</code>, is the file content, or an empty string on error.
	*/
	public  String readFile(String fileName)
	{
			FileInputStream fs = null;
			BufferedReader fis = null;
			String record = "";
			StringBuffer buf = new StringBuffer();
			try{
				fs = new FileInputStream( fileName );
				fis = new BufferedReader(new InputStreamReader( fs ));
				while( (record = fis.readLine()) != null){
					// readLine strips line terminators, so a file holding "a\nb" comes back as
					// "ab"; any failure to open or read returns an empty string.
					buf.append( record );
				}
				fis.close();
				fs.close();
				return buf.toString();
			}catch(Exception e){
				return "";
			}
			finally	{
				fis = null;
				fs = null;
			}
	}
}
