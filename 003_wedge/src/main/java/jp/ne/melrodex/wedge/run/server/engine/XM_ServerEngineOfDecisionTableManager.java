/*
 * Builds the server decision tables for one server transaction from records held by an
 * XM_WedgeDataManager. XM_ExecuteEngine finds the CS_STRAN row whose PHYSICAL_NAME is strExec[11],
 * then turns each CS_DECISION_TABLE row of that transaction into an XM_ServerDecisionTable. Each
 * table is registered with a new decision manager and with the current transaction.
 * createXM_DecisionType routes each CS_DECISION_TYPE row of a table to one of its execution lists,
 * and setTargetExecute fills that list from CS_DECISION_DLCP rows by looking up DC, rule and
 * called-transaction objects built earlier. Each step sets the inherited msg first, so the catch
 * blocks record which step failed before rethrowing.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerDecisionTable;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerTran;

/**
 * Runs against the shared XM_ServerControlData. Its DC, rule and call-transaction managers must
 * already hold their objects before XM_ExecuteEngine runs, because setTargetExecute only looks
 * them up and fails when a lookup returns null.
 */
public class XM_ServerEngineOfDecisionTableManager
		extends
			XM_ServerEngineOfManager {

	public
	XM_ServerEngineOfDecisionTableManager( XM_ServerControlData serverControlData ){
		super( serverControlData );

		return;
	}
	/**
	 * strExec is positional: index 9 names the new manager and appears in error messages, and
	 * index 11 is matched against the transaction's PHYSICAL_NAME. Any failure is recorded and
	 * rethrown, and tables added before the failure are not removed from the manager or the
	 * transaction here.
	 */
	public
	void XM_ExecuteEngine( XM_WedgeDataManager wedgeDataManager , String[] strExec )
		throws Exception , Throwable
	{
		WedgeObjectIterator irDataTemp             = null;
		WedgeObjectIterator irDTableDataTemp       = null;
		WedgeDataRecord     wdrDataTemp            = null;
		WedgeDataRecord     wdrDTableDataTemp      = null;
		XM_ServerDecisionTable  xmsDecisionTableTemp = null;
		XM_ServerManager   xmsManagerTemp       = null;
		XM_ServerTran      xmsTransactionTemp   = null;
		String              strKey []     = null;
		String              strData[]     = null;
		String              strLabel      = "";
		String              strPhysicalName = "";
		String              strDTableClassName = "";
		String              strDTableID   = "";
		
		try{
			msg = "デシジョンテーブル構築";

			// The manager is created and initialized before any table is added to it.
			xmsManagerTemp     = new XM_ServerManager( strExec[9] );
			xmsManagerTemp.XM_Initialize();

			xmsTransactionTemp = ( XM_ServerTran )super.m_ServerControlData.getXM_Transaction();
			
			// The manager is registered with the superclass while still empty. The loop below
			// fills this same object, so anything that reads the decision manager later sees every
			// table added here.
			super.setXM_DecisionManager( xmsManagerTemp );

			strKey     = new String[1];
			strData    = new String[1];
			
			// Single-column key: the CS_STRAN query returns the rows whose PHYSICAL_NAME equals
			// the transaction name.
			strKey[0]  = "PHYSICAL_NAME";
			strData[0] = strExec[11];

			irDataTemp = wedgeDataManager.getObject( "WEDGE_XM_SERVER" , "CS_STRAN" ).getObject( strKey , strData );

			msg     = "サーバトランザクション データレコード作成";

			// Only the first matching row is used. A null first row is treated as the transaction
			// being absent from the repository.
			wdrDataTemp = ( WedgeDataRecord )irDataTemp.getObject( 0 );
			
			if( wdrDataTemp == null ){
				msg = ( msg = new StringBuffer()
						           .append( "server transaction がリポジトリに存在しません。 [ServerSub = " )
						           .append( strExec[9] )
						           .append( "][TranName = " )
						           .append( strExec[11] )
						           .append( "]" ).toString() );
				throw new Exception( msg );
			}

			// The key arrays are reused, now keyed by SERVER_TRAN_ID equal to that row's ID, so
			// only this transaction's decision tables are returned.
			strKey[0]   = "SERVER_TRAN_ID";
			strData[0]  = wdrDataTemp.getObject( "ID" ).getValue();

			irDTableDataTemp   = wedgeDataManager.getObject( "WEDGE_XM_SERVER" , "CS_DECISION_TABLE" ).getObject( strKey , strData );
			
			// With zero matching tables the loop does not run, and the manager stays registered
			// but empty without any error.
			int      iCountDTable = irDTableDataTemp.size();
			for( int iCountTemp = 0 ; iCountTemp < iCountDTable ; iCountTemp++ ){

				wdrDTableDataTemp = ( WedgeDataRecord )irDTableDataTemp.getObject( iCountTemp );

				// A null row inside the counted range aborts the whole build, not just this table.
				if( wdrDTableDataTemp == null ){

					msg = ( msg = new StringBuffer()
							           .append( "DecisionTable が設定されていません。 [ServerSub = " )
							           .append( strExec[9] )
							           .append( "][TranName = " )
							           .append( strExec[11] )
							           .append( "]" ).toString() );
					throw new Exception( msg );
				}
				
				strDTableID        = wdrDTableDataTemp.getObject( "ID"            ).getValue();
				// PHYSICAL_NAME is read twice and used both as the class name and as the physical
				// name.
				strDTableClassName = wdrDTableDataTemp.getObject( "PHYSICAL_NAME" ).getValue();
				strLabel           = wdrDTableDataTemp.getObject( "LOGICAL_NAME"  ).getValue();
				strPhysicalName    = wdrDTableDataTemp.getObject( "PHYSICAL_NAME" ).getValue();

				// msg names this table only until createXM_DecisionType replaces it with its own
				// step text.
				msg = ( msg = new StringBuffer()
						           .append( "サーバDecisinTable作成/n LOGICAL Name  = " )
						           .append( strLabel )
						           .append( "/n PHYSICAL Name = " )
						           .append( strPhysicalName ).toString() );

				// The table takes the repository ID and is initialized before its setters run.
				xmsDecisionTableTemp = new XM_ServerDecisionTable( strDTableID , super.m_ServerControlData );
				xmsDecisionTableTemp.XM_Initialize();

				xmsDecisionTableTemp.setXM_ClassName(              strDTableClassName );
				xmsDecisionTableTemp.setXM_Label(                  strLabel           );
				xmsDecisionTableTemp.setXM_PhysicalName(           strPhysicalName    );
				xmsDecisionTableTemp.setXM_ServerControlData( super.getXM_ServerControlData() );
				
				// Decision types are attached before the table is registered, so a failure there
				// leaves this table out of both the manager and the transaction.
				this.createXM_DecisionType( wedgeDataManager , wdrDTableDataTemp , xmsDecisionTableTemp );

				// The same table object goes to both lists, so both refer to one shared instance.
				xmsManagerTemp.addXM_Object(     xmsDecisionTableTemp );
				xmsTransactionTemp.addXM_Object( xmsDecisionTableTemp );
			}
		}
		catch( Exception e ){
			// Records the failing step's msg in the control data, logs the control record's vector
			// with the exception, and rethrows it unchanged.
			super.setXM_ControlData(  17 , msg );
			WedgeLog.errorLog( super.getXM_ControlRecord().getVector() , e );
			throw e;
		}
		catch( Throwable t ){
			super.setXM_ControlData(  17 , msg );
			WedgeLog.errorLog( super.getXM_ControlRecord().getVector() , t );
			throw t;
		}
		finally{
			strKey          = null;
			strData         = null;
			irDataTemp      = null;
			irDTableDataTemp= null;
			wdrDataTemp     = null;
			wdrDTableDataTemp  = null;
			// Only the local reference is cleared; the manager stays reachable through
			// setXM_DecisionManager.
			xmsManagerTemp     = null;
		}

		return;
	}
	/**
	 * Looks up the types keyed by DECISION_TABLE_ID equal to the table row's ID, so the order of
	 * the query result decides the order in which targets join each list.
	 */
	public 
	void createXM_DecisionType( XM_WedgeDataManager wedgeDataManager , WedgeDataRecord dataRecord , XM_ServerDecisionTable decisionTable )
		throws Exception , Throwable
	{

		WedgeObjectIterator irDTypeDataTemp     = null;
		WedgeDataRecord     wdrDTypeDataTemp    = null;
		
		String              strKey []     = null;
		String              strData[]     = null;
		String              strType       = "";
		
		int                 intType       = 0;

		try{
			msg = "サーバDecisionType作成";

			strKey     = new String[1];
			strData    = new String[1];
			strKey[0]  = "DECISION_TABLE_ID";
			strData[0] = dataRecord.getObject( "ID" ).getValue();

			irDTypeDataTemp = wedgeDataManager.getObject( "WEDGE_XM_SERVER" , "CS_DECISION_TYPE" ).getObject( strKey , strData );

			int iCount = irDTypeDataTemp.size();
			for( int iCountTemp = 0 ; iCountTemp < iCount ; iCountTemp++ ){

				wdrDTypeDataTemp = ( WedgeDataRecord )irDTypeDataTemp.getObject( iCountTemp );

				if( wdrDTypeDataTemp == null ){
					msg = new StringBuffer()
						           .append( "DecisionType がリポジトリに設定されていません。 DecisionTable=[" )
						           .append( strData[0] )
						           .append( "]" ).toString();
					throw new Exception( msg );
				}

				strType = wdrDTypeDataTemp.getObject( "DECISION_EXECUTE_TYPE" ).getValue();

				intType   = 0;
				
				try{
					// Integer.valueOf throws on empty or non-numeric text such as "A". The handler
					// records a message naming the table's PHYSICAL_NAME and the bad text, and the
					// rethrow then passes through the outer catch, which records msg again.
					intType   = Integer.valueOf( strType ).intValue();
				}
				catch( Exception e ){
					msg = new StringBuffer()
						           .append( "DecisionType 設定に誤りがあります。 [" )
						           .append( dataRecord.getObject( "PHYSICAL_NAME" ).getValue() )
						           .append( "] : " )
						           .append( strType )
						           .toString();
					super.setXM_ControlData(  17 , msg );
					WedgeLog.errorLog( super.getXM_ControlRecord().getVector() , e );
					throw e;
				}

				
				// Value 0 feeds the data-get list, 1 the condition-set list, 3 the finally list
				// and 9 the error list. Each call appends to the table's shared iterator and
				// user-error vector.
				if( intType == 0 ){		
					this.setTargetExecute( wedgeDataManager , wdrDTypeDataTemp , decisionTable.getXM_DataGetIterator()  , decisionTable.getDataGetUserErrors() );
				}
				else if( intType == 1 ){		
					this.setTargetExecute( wedgeDataManager , wdrDTypeDataTemp , decisionTable.getXM_CondisionSetIterator()  , decisionTable.getCondisionSetUserErrors() );
				}
				else if( intType == 2 ){		
					{
					// Each type-2 row gets its own fresh list and error vector. Its iterator goes
					// into the execute iterator as one element, and the vector goes into the
					// execute user errors as one element. For example, two type-2 rows give two
					// nested groups, each holding only its own targets and errors.
					XM_ObjectList listTemp  = new XM_ObjectList();
					Vector vTemp = new Vector();
					XM_ObjectIterator irTempIterator = listTemp.getIterator();
					
					this.setTargetExecute( wedgeDataManager , wdrDTypeDataTemp , irTempIterator , vTemp );
					
					decisionTable.getXM_ExecuteIterator().insertAfter( irTempIterator );
					
					decisionTable.getExecuteUserErrors().add(vTemp);
					vTemp = null;
					irTempIterator = null;
					listTemp = null;
					
					}
				}
				else if( intType == 3 ){		
					this.setTargetExecute( wedgeDataManager , wdrDTypeDataTemp , decisionTable.getXM_FinallyIterator()  , decisionTable.getFinallyUserErrors() );
				}
				else if( intType == 9 ){		
					this.setTargetExecute( wedgeDataManager , wdrDTypeDataTemp , decisionTable.getXM_ErrorIterator()  , decisionTable.getErrorUserErrors() );
				}
				else{
					msg    = new StringBuffer()
						           .append( "DecisionType 設定に誤りがあります。 [" )
						           .append( dataRecord.getObject( "PHYSICAL_NAME" ).getValue() )
						           .append( "] : " )
						           .append( strType )
						           .toString();
					throw new Exception( msg );
				}
				wdrDTypeDataTemp    = null;
			}
			irDTypeDataTemp = null;
		}
		catch( Exception e ){
			super.setXM_ControlData(  17 , msg );
			WedgeLog.errorLog( super.getXM_ControlRecord().getVector() , e );
			throw e;
		}
		catch( Throwable t ){
			super.setXM_ControlData(  17 , msg );
			WedgeLog.errorLog( super.getXM_ControlRecord().getVector() , t );
			throw t;
		}
		finally{
			
			irDTypeDataTemp     = null;
			wdrDTypeDataTemp    = null;
			
			strKey  = null;
			strData = null;
		}
		return;
	}
	/**
	 * Adds this type's targets to irObjectIterator in row order and adds one USER_ERROR entry to
	 * vErrors per enabled row. Both collections are owned by the caller.
	 */
	public 
	void setTargetExecute( XM_WedgeDataManager wedgeDataManager , WedgeDataRecord dataRecord , XM_ObjectIterator irObjectIterator ,Vector vErrors )
		throws Exception , Throwable
	{
		WedgeObjectIterator irDTypeDataDlcpTemp     = null;
		WedgeDataRecord     wdrDTypeDataDlcpTemp    = null;
		
		String              strKey []     = null;
		String              strData[]     = null;
		String              strDCID  = "";
		String              strRuleID  = "";
		String              strCallStranID  = "";
		String              strUserError = "";
		
		try{
			msg = "XM_ServerEngineOfDecisionTableManager setTargetExecute start";

			strKey     = new String[1];
			strData    = new String[1];
			strKey[0]  = "DECISION_TYPE_ID";
			strData[0] = dataRecord.getObject( "ID" ).getValue();

			irDTypeDataDlcpTemp = wedgeDataManager.getObject( "WEDGE_XM_SERVER" , "CS_DECISION_DLCP" ).getObject( strKey , strData );

			// The managers come from the shared control data, so the DC, rule and call-transaction
			// objects must already be built there.
			XM_ServerManager xmsManagerTempDlcp     = ( XM_ServerManager )super.m_ServerControlData.getXM_DlcpManager();
			XM_ServerManager xmsManagerTempRule     = ( XM_ServerManager )super.m_ServerControlData.getXM_RuleManager();
			XM_ServerManager xmsManagerTempCallStran= ( XM_ServerManager )super.m_ServerControlData.getXM_CallStranManager();

            strDCID        = "";
            strRuleID      = "";
            strCallStranID = "";
            strUserError   = "";
            wdrDTypeDataDlcpTemp= null;
msg = "XM_ServerEngineOfDecisionTableManager Selected EXECUTE CLASS";

int iCountDlcp = irDTypeDataDlcpTemp.size();
for( int iCountDlcpTemp = 0 ; iCountDlcpTemp < iCountDlcp ; iCountDlcpTemp++ ){
	// A null row inside the counted range is treated as an empty process list and aborts the type.
	wdrDTypeDataDlcpTemp = ( WedgeDataRecord )irDTypeDataDlcpTemp.getObject( iCountDlcpTemp );

	if( wdrDTypeDataDlcpTemp == null ){
		msg    = new StringBuffer()
			           .append( "DecisionType ProcessListに実行対象（DC,Rule,CallStran)が未設定です。DecisionType = [" )
			           .append( dataRecord.getObject( "PHYSICAL_NAME" ).getValue() )
			           .append( "]" ).toString();
		throw new Exception( msg );
	}
	String strDTypeDlcpEnableTemp = "1";
	strDTypeDlcpEnableTemp = wdrDTypeDataDlcpTemp.getObject( "ENABLE" ).getValue();
	
msg ="XM_ServerEngineOfDecisionTableManager Enable Value = " + strDTypeDlcpEnableTemp;

	// Enablement defaults to 1. An empty ENABLE, or text that fails to parse such as "x", leaves
	// it at 1, while "0" or "2" skips the row entirely, including its USER_ERROR.
	int intDTypeDlcpEnable = 1;
	
	if( !strDTypeDlcpEnableTemp.equals( "" ) ){
		try{
			intDTypeDlcpEnable = Integer.valueOf( strDTypeDlcpEnableTemp ).intValue();
		}
		catch( Exception e0 ){}
	}
	
	if( intDTypeDlcpEnable == 1 ){
		

		Object objTempByte = null;
		String strDCIDTemp = wdrDTypeDataDlcpTemp.getObject( "DC_ID" ).getValue();
		String strRuleIDTemp = wdrDTypeDataDlcpTemp.getObject( "SRULE_ID" ).getValue();
		String strCallStranIDTemp = wdrDTypeDataDlcpTemp.getObject( "CALL_STRAN_ID" ).getValue();
		
		// Only the first set ID counts, in the order DC, rule, call transaction, where "" and "0"
		// both mean unset. For example, DC_ID "0" with SRULE_ID "15" looks up rule 15 and ignores
		// CALL_STRAN_ID.
		if( ( !strDCIDTemp.equals( "" ) )
		 && ( !strDCIDTemp.equals( "0" ) ) ){
			// Looks the object up by its ID string. A null result is an error that quotes the
			// row's LINE value.
			objTempByte = xmsManagerTempDlcp.getXM_Object( strDCIDTemp );
			if( objTempByte == null ){
				msg = new StringBuffer()
					           .append( "DecisionType ProcessListに実行対象の DC が未設定です。DecisionType = [" )
					           .append( dataRecord.getObject( "PHYSICAL_NAME" ).getValue() )
					           .append( "]" )
					           .append( " Line = [" )
					           .append( wdrDTypeDataDlcpTemp.getObject( "LINE" ).getValue() )
					           .append( "]" ).toString();
				throw new Exception( msg );
			}
			// The found object is added to the target list through insertAfter.
			irObjectIterator.insertAfter( objTempByte );
		}
		else if( ( !strRuleIDTemp.equals( "" ) )
		 && ( !strRuleIDTemp.equals( "0" ) ) ){
			objTempByte = xmsManagerTempRule.getXM_Object( strRuleIDTemp );
			if( objTempByte == null ){
				msg = new StringBuffer()
					           .append( "DecisionType ProcessListに実行対象の RULE が未設定です。DecisionType = [" )
					           .append( dataRecord.getObject( "PHYSICAL_NAME" ).getValue() )
					           .append( "]" )
					           .append( " Line = [" )
					           .append( wdrDTypeDataDlcpTemp.getObject( "LINE" ).getValue() )
					           .append( " " ).toString();
				throw new Exception( msg );
			}
			irObjectIterator.insertAfter( objTempByte );
		}
		else if( ( !strCallStranIDTemp.equals( "" ) )
		 && ( !strCallStranIDTemp.equals( "0" ) ) ){
			objTempByte = xmsManagerTempCallStran.getXM_Object( strCallStranIDTemp );
			if( objTempByte == null ){
				msg = new StringBuffer()
					           .append( "DecisionType ProcessListに実行対象の ServerTransaction が未設定です。DecisionType = [" )
					           .append( dataRecord.getObject( "PHYSICAL_NAME" ).getValue() )
					           .append( "]" )
					           .append( " Line = [" )
					           .append( wdrDTypeDataDlcpTemp.getObject( "LINE" ).getValue() )
					           .append( "]" ).toString();
				throw new Exception( msg );
			}
			irObjectIterator.insertAfter( objTempByte );
		}
		
		// USER_ERROR is added for every enabled row, even when all three IDs are unset and nothing
		// was inserted, so vErrors can hold more entries than there are targets added.
		vErrors.add( wdrDTypeDataDlcpTemp.getObject( "USER_ERROR" ).getValue() );
		
	}
}

irDTypeDataDlcpTemp = null;
}
		catch( Exception e ){
			// Same recording as the other handlers: msg holds either the last step text or the
			// specific error built above.
			super.setXM_ControlData(  17 , msg );
			WedgeLog.errorLog( super.getXM_ControlRecord().getVector() , e );
			throw e;
		}
		catch( Throwable t ){
			super.setXM_ControlData(  17 , msg );
			WedgeLog.errorLog( super.getXM_ControlRecord().getVector() , t );
			throw t;
		}
		finally{
			irDTypeDataDlcpTemp     = null;
			wdrDTypeDataDlcpTemp    = null;
			
			strKey  = null;
			strData = null;
			strDCID = null;
			strRuleID = null;
			strCallStranID = null;
		}
		return;
	}
}
