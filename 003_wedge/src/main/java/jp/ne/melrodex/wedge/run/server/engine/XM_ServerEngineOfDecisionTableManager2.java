/*
 * Builds server decision tables from lines read in sequence through an XM_RepositoryIO.
 * XM_ExecuteEngine locates the DECISION_TABLE record and reads three lines per table until a line
 * equal to recordEnd. For each table, createXM_DecisionType locates DECISION_TYPE and reads two
 * lines per type, and setTargetExecute locates DECISION_DLCP and reads five lines per target. All
 * three share one repIO, and the nested calls run between one table's lines and the next, so the
 * reading order follows the call order. Tables go to a new decision manager and to the current
 * transaction.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerDecisionTable;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerTran;

/**
 * The DC, rule and call-transaction managers in the control data must be filled before this runs,
 * since setTargetExecute only looks objects up in them.
 */
public class XM_ServerEngineOfDecisionTableManager2
		extends
			XM_ServerEngineOfManager {
	/**
	 * Slots per table: ID, label and class name.
	 */
	private int                 dataCount           = 3;
	/**
	 * Slots per decision type: ID and execution timing.
	 */
	private int                 dataCountType       = 2;
	/**
	 * Slots per target row: DC ID, rule ID, called-transaction ID, enable flag and user-error
	 * name.
	 */
	private int                 dataCountDlcp       = 5;

    /**
     * Source of every line read. It is set only by the constructor and read in sequence by all
     * three methods.
     */
    XM_RepositoryIO repIO = null;


	public
	XM_ServerEngineOfDecisionTableManager2(XM_RepositoryIO repIO, XM_ServerControlData serverControlData ){
		super( serverControlData );
        this.repIO = repIO;

		return;
	}
	/**
	 * strExec index 9 names the new manager and appears in error messages, and index 11 appears in
	 * the missing-table message.
	 */
	public
	void XM_ExecuteEngine( String[] strExec )
		throws Exception , Throwable
	{
		String              strDTableDataTemp []   = new String[this.dataCount];
		XM_ServerDecisionTable  xmsDecisionTableTemp = null;
		XM_ServerManager   xmsManagerTemp       = null;
		XM_ServerTran      xmsTransactionTemp   = null;

		try{
			msg = "デシジョンテーブル構築";

			xmsManagerTemp     = new XM_ServerManager( strExec[9] );
			xmsManagerTemp.XM_Initialize();

			xmsTransactionTemp = ( XM_ServerTran )super.m_ServerControlData.getXM_Transaction();

			// The manager is registered while empty and filled by the loop below, so later readers
			// of the decision manager see every table added here.
			super.setXM_DecisionManager( xmsManagerTemp );

            //マスターの情報を取得するためのキー生成
            String       strTblKey2v = "record=DECISION_TABLE";
            //リポジトリにレコードがあるか調べる
            boolean bFind = this.repIO.isRepositoryRecord( strTblKey2v );

            //一致するデータがなければ
            if( !bFind ){
                // A missing DECISION_TABLE record is an error. A record whose first line is
                // recordEnd instead completes with an empty manager.
                msg = ( msg = new StringBuffer()
                           .append( "DecisionTable が設定されていません。 [ServerSub = " )
                           .append( strExec[9] )
                           .append( "][TranName = " )
                           .append( strExec[11] )
                           .append( "]" ).toString() );
                throw new Exception( msg );
            }
            String       strTranName = strExec[11];

            /////////////////////////////////////////////////////////////////
            //デシジョンテーブルクラスの作成
            for(;;){
                //IDの読み込み
                strDTableDataTemp[0]  = this.repIO.readLineRepository();

                
                //終了マークなら抜ける
                if( strDTableDataTemp[0].equals( "recordEnd" ) ) break;

                //デシジョンテーブルに情報をセット
                //ID            strDTableDataTemp[0];
                //ラベル        strDTableDataTemp[1];
                strDTableDataTemp[1] = this.repIO.readLineRepository();
                //クラス名        strDTableDataTemp[2];
                strDTableDataTemp[2] = this.repIO.readLineRepository();

                // msg names this table until createXM_DecisionType replaces it with its own step
                // text.
                msg = ( msg = new StringBuffer()
                           .append( "サーバDecisinTable作成/n LOGICAL Name  = " )
                           .append( strDTableDataTemp[1] )
                           .append( "/n PHYSICAL Name = " )
                           .append( strDTableDataTemp[2] ).toString() );

                //デシジョンテーブルクラス作成
                xmsDecisionTableTemp = new XM_ServerDecisionTable( strDTableDataTemp[0] , super.m_ServerControlData );
                // Before the next ID line is read, createXM_DecisionType and setTargetExecute run
                // their own lookups and reads on the same repIO.
                xmsDecisionTableTemp.XM_Initialize();

                // The class-name line is used both as the class name and as the physical name.
                xmsDecisionTableTemp.setXM_ClassName(              strDTableDataTemp[2] );
                xmsDecisionTableTemp.setXM_Label(                  strDTableDataTemp[1] );
                xmsDecisionTableTemp.setXM_PhysicalName(           strDTableDataTemp[2] );
                xmsDecisionTableTemp.setXM_ServerControlData( super.getXM_ServerControlData() );
     		
		        //デシジョンタイプ設定
		        this.createXM_DecisionType( xmsDecisionTableTemp );

                //マネッジャのリストにオブジェクトを登録
				xmsManagerTemp.addXM_Object(     xmsDecisionTableTemp );
                //トランザクションの管理リストにマネージャの登録
				xmsTransactionTemp.addXM_Object( xmsDecisionTableTemp );
            }
            //////////////////////////////////////////////////////////////
        }
		catch( Exception e ){
			// If readLineRepository returns null, the equals check throws NullPointerException,
			// which is recorded here with the current msg.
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
			// Only local references are cleared; the manager stays reachable through
			// setXM_DecisionManager.
			strDTableDataTemp= null;
			xmsManagerTemp     = null;
		}

		return;
	}
	/**
	 * Stops with an error naming the table's physical name when no DECISION_TYPE record is found,
	 * then reads types until recordEnd.
	 */
	private
	void createXM_DecisionType( XM_ServerDecisionTable decisionTable )
		throws Exception , Throwable
	{
		String              strDTypeDataTemp [] = new String[this.dataCountType];

		int                 intType       = 0;

		try{
            //マスターの情報を取得するためのキー生成
            String       strTblKey3v = "record=DECISION_TYPE";
            //リポジトリにレコードがあるか調べる
            boolean bFind = this.repIO.isRepositoryRecord( strTblKey3v );


            //一致するデータがなければ
            if( !bFind ){
                msg = new StringBuffer()
				           .append( "DecisionType がリポジトリに設定されていません。 DecisionTable=[" )
				           .append( decisionTable.getXM_PhysicalName() )
				           .append( "]" ).toString();
				throw new Exception( msg );
            }

            //////////////////////////////////////////////////////////////////////////
            //デシジョンタイプクラス作成
            for(;;){
                //IDの読み込み
                strDTypeDataTemp[0]  = this.repIO.readLineRepository();

                
                //終了マークなら抜ける
                if( strDTypeDataTemp[0].equals( "recordEnd" ) ) break;

                //デシジョンタイプに情報をセット
                //ID            strDTypeDataTemp[0];
                //実行タイミング
                strDTypeDataTemp[1] = this.repIO.readLineRepository();

                intType = 0;
                try{
                    // Empty or non-numeric timing text throws. The handler records the type ID and
                    // the text, and the rethrow passes through the outer catch, which records msg
                    // again.
                    intType   = Integer.valueOf( strDTypeDataTemp[1] ).intValue();
                }
                catch( Exception e ){
                    msg = new StringBuffer()
                               .append( "DecisionType 設定に誤りがあります。 [" )
                               .append( strDTypeDataTemp[0] )
                               .append( "] : " )
                               .append( strDTypeDataTemp[1] )
                               .toString();
                    super.setXM_ControlData(  17 , msg );
                    WedgeLog.errorLog( super.getXM_ControlRecord().getVector() , e );
                    throw e;
                }

                // Value 0 feeds the data-get list, 1 the condition-set list, 3 the finally list
                // and 9 the error list. Each call appends to the table's shared iterator and
                // user-error vector.
                if( intType == 0 ){		
                    this.setTargetExecute( strDTypeDataTemp[0] , decisionTable.getXM_DataGetIterator()  , decisionTable.getDataGetUserErrors() );
                }
                else if( intType == 1 ){		
                    this.setTargetExecute( strDTypeDataTemp[0] , decisionTable.getXM_CondisionSetIterator()  , decisionTable.getCondisionSetUserErrors() );
                }
                else if( intType == 2 ){
                    {	
                    // Each type-2 entry gets its own list and vector, added as single nested
                    // elements to the execute iterator and the execute user errors. Two type-2
                    // entries therefore give two separate groups, in reading order.
                    XM_ObjectList listTemp  = new XM_ObjectList();
                    Vector vTemp = new Vector();
                    XM_ObjectIterator irTempIterator = listTemp.getIterator();

                    this.setTargetExecute( strDTypeDataTemp[0] , irTempIterator , vTemp );

                    decisionTable.getXM_ExecuteIterator().insertAfter( irTempIterator );

                    decisionTable.getExecuteUserErrors().add( vTemp );
                    vTemp = null;
                    irTempIterator = null;
                    listTemp = null;
                    }
                }
                else if( intType == 3 ){		
                    this.setTargetExecute( strDTypeDataTemp[0] , decisionTable.getXM_FinallyIterator()  , decisionTable.getFinallyUserErrors() );
                }
                else if( intType == 9 ){		
                    this.setTargetExecute( strDTypeDataTemp[0] , decisionTable.getXM_ErrorIterator()  , decisionTable.getErrorUserErrors() );
                }
                else{
                    // Any other number, such as 5, stops the build with the type ID and the value.
                    msg = new StringBuffer()
                               .append( "DecisionType 設定に誤りがあります。 [" )
                               .append( strDTypeDataTemp[0] )
                               .append( "] : " )
                               .append( strDTypeDataTemp[1] )
                               .toString();
                    throw new Exception( msg );
                }
            }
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
			

			strDTypeDataTemp = null;

		}
		return;
	}
	/**
	 * strDTypeDataTemp0 is the type ID and is used only in error messages. Targets are added to
	 * the caller's iterator and vector in line order.
	 */
	private
	void setTargetExecute( String strDTypeDataTemp0 , XM_ObjectIterator irObjectIterator ,Vector vErrors )
		throws Exception , Throwable
	{
		// One array is reused for every row, and each row's five reads overwrite the previous
		// values.
		String [] strDTypeDataDlcpTemp = new String[dataCountDlcp];

		try{
			msg = "XM_ServerEngineOfDecisionTableManager setTargetExecute start";

            //マスターの情報を取得するためのキー生成
            String       strTblKey3v = "record=DECISION_DLCP";
            //リポジトリにレコードがあるか調べる
            boolean bFind = this.repIO.isRepositoryRecord( strTblKey3v );

            // A missing DECISION_DLCP record stops the build for this type.
            if( !bFind ){
                msg = new StringBuffer()
                           .append( "DecisionType ProcessListに実行対象（DC,Rule,CallStran)が未設定です。DecisionType = [" )
                           .append( strDTypeDataTemp0 )
                           .append( "]" ).toString();
                throw new Exception( msg );
            }

            // The managers are taken from the shared control data, so referenced objects must
            // already be built there.
            XM_ServerManager xmsManagerTempDlcp     = ( XM_ServerManager )super.m_ServerControlData.getXM_DlcpManager();
            XM_ServerManager xmsManagerTempRule     = ( XM_ServerManager )super.m_ServerControlData.getXM_RuleManager();
            XM_ServerManager xmsManagerTempCallStran= ( XM_ServerManager )super.m_ServerControlData.getXM_CallStranManager();

            msg = "XM_ServerEngineOfDecisionTableManager Selected EXECUTE CLASS";
            //////////////////////////////////////////////////////////////////////////
            //実行クラスの格納
            for(;;){



                //ＤＣＩＤ（終了マークの判定も兼ねる）
                strDTypeDataDlcpTemp[0]  = this.repIO.readLineRepository();

                //終了マークなら抜ける
                if( strDTypeDataDlcpTemp[0].equals( "recordEnd" ) ) break;

                //ルールＩＤ
                strDTypeDataDlcpTemp[1] = this.repIO.readLineRepository();
                //コールトランID
                strDTypeDataDlcpTemp[2] = this.repIO.readLineRepository();
                //実行可否
                strDTypeDataDlcpTemp[3] = this.repIO.readLineRepository();
                //ユーザーエラー名
                strDTypeDataDlcpTemp[4] = this.repIO.readLineRepository();
                
                msg ="XM_ServerEngineOfDecisionTableManager Enable Value = " + strDTypeDataDlcpTemp[3];

                int intDTypeDlcpEnable = 1;

                // Enablement defaults to 1. An empty flag, or text that fails to parse such as
                // "y", leaves it at 1, while "0" skips the row and its user error.
                if( !strDTypeDataDlcpTemp[3].equals( "" ) ){
                    try{
                        intDTypeDlcpEnable = Integer.valueOf( strDTypeDataDlcpTemp[3] ).intValue();
                    }
                    catch( Exception e0 ){
                    }
                }

                if( intDTypeDlcpEnable == 1 ){

                    Object objTempByte = null;
                    String strDCIDTemp        = strDTypeDataDlcpTemp[0];
                    String strRuleIDTemp      = strDTypeDataDlcpTemp[1];
                    String strCallStranIDTemp = strDTypeDataDlcpTemp[2];

                    // Only the first set ID counts, in the order DC, rule, call transaction, where
                    // "" and "0" both mean unset. For example, DC "0" with rule "7" looks up rule
                    // 7 only.
                    if( ( !strDCIDTemp.equals( "" ) )
                     && ( !strDCIDTemp.equals( "0" ) ) ){
                        // A null lookup result is an error naming the decision type.
                        objTempByte = xmsManagerTempDlcp.getXM_Object( strDCIDTemp );
                        if( objTempByte == null ){
                            msg = new StringBuffer()
                                       .append( "DecisionType ProcessListに実行対象の DC が未設定です。DecisionType = [" )
                                       .append( strDTypeDataTemp0 )
                                       .append( "]" ).toString();
                            throw new Exception( msg );
                        }
                        irObjectIterator.insertAfter( objTempByte );
                    }
                    else if( ( !strRuleIDTemp.equals( "" ) )
                     && ( !strRuleIDTemp.equals( "0" ) ) ){
                        objTempByte = xmsManagerTempRule.getXM_Object( strRuleIDTemp );
                        if( objTempByte == null ){
                            msg = new StringBuffer()
                                       .append( "DecisionType ProcessListに実行対象の RULE が未設定です。DecisionType = [" )
                                       .append( strDTypeDataTemp0 )
                                       .append( "]" ).toString();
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
                                       .append( strDTypeDataTemp0 )
                                       .append( "]" ).toString();
                            throw new Exception( msg );
                        }
                        irObjectIterator.insertAfter( objTempByte );
                        objTempByte = null;
                    }

                    // The user-error name is added for every enabled row, even when no ID selected
                    // a target.
                    vErrors.add( strDTypeDataDlcpTemp[4] );

                }
            }
		}
		catch( Exception e ){
			// Records msg in the control data, logs the control record's vector with the
			// exception, and rethrows it.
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
		}
		return;
	}
}
