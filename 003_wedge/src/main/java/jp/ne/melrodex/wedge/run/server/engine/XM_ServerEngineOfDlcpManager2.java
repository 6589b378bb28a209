/*
 * Builds the data-control manager at server start by reading the DLCP section of the repository
 * file and turning each entry into a live XM_Dlcp. XM_ExecuteEngine registers a fresh
 * XM_ServerManager, then reads each entry as nine lines; the class-name line is loaded by
 * reflection and constructed with the entry's ID. For each entry, createXM_DlcpIORecord reads the
 * input and output sections that follow it, and getParamRule looks up the business rule by name.
 * The line order must match what XM_ServerEngineOfDlcpManager3 writes, and failures are logged
 * with the current msg and rethrown.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.lang.reflect.Constructor;

import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerRule;

/**
 *	クラス概要
 *				ＤＣクラスを解析しＤＣクラスオプジェクトを作成する
 *
 *	動作説明
 *				リポジトリよりＤＣに関する情報
 *				を取得。取得したＤＣ情報からＤＣ作成する。
 */
public class XM_ServerEngineOfDlcpManager2 extends XM_ServerEngineOfManager {
	//------------------------------------------
	// ワーク
	//------------------------------------------
	private int dataCount		=9;		//リポジトリの情報件数
	private int dataCountIn		=1;		//入力データの件数
	private int dataCountOut	=1;		//出力データの件数
	XM_RepositoryIO repIO		=null;	//リポジトリＩＯ
	private XM_ServerEngineOfBusinessRuleManager	ServerEngineOfBusinessRuleManager=null;
	/**
	 * Filled on first use in XM_ExecuteEngine and reused by every later entry; classForName turns
	 * a missing class into NoClassDefFoundError.
	 */
	static Class stringClass;			//java.lang.String のクラスキャッシュ

	/** コンストラクタ*/
	public XM_ServerEngineOfDlcpManager2(XM_RepositoryIO repIO, XM_ServerControlData serverControlData) {
		super(serverControlData);
		this.repIO = repIO;
	}
	
	/**
	 *	サーバ起動時のメイン処理
	 *
	 *	DLCPマネージャの作成
	 *	Repositoryより情報の取得
	 */
	public void XM_ExecuteEngine(String[] param) throws Exception,Throwable {
		String paramInfo=null;
		String label=null;
		String physicalName=null;
		String className=null;
		String dcSql=null;
		String revision=null;
		String where=null;
		String connectDB=null;
		String paramRule=null;
		XM_ServerManager dlcpManager=null;
		XM_Dlcp dlcp=null;
		try {
			msg="データコントロール マネージャの作成";
			// param needs at least ten elements; a shorter array fails here and is logged under
			// this msg.
			dlcpManager = new XM_ServerManager(param[9]);
			dlcpManager.XM_Initialize();
			// Registered before the repository is read, so a repository with no DLCP section still
			// leaves an empty manager set.
			this.setXM_DlcpManager(dlcpManager);
			//-------------------------------------------
			// リポジトリ・マネージャー よりパラメータの取得
			//-------------------------------------------
			if ( repIO.isRepositoryRecord("record=DLCP") == false ) {
				return;
			}
			while( true ){
				paramInfo = repIO.readLineRepository();
				if(paramInfo.equals("recordEnd") == true ) break;
				//-- パラメータの取得 paramInfo=＜DC ID＞
				label = repIO.readLineRepository();			//ラベル
				physicalName = repIO.readLineRepository();	//物理名
				className = repIO.readLineRepository();		//クラス名
				dcSql = repIO.readLineRepository();			//ＤＣ検索ＳＱＬ
				revision = repIO.readLineRepository();		//リビジョン
				where = repIO.readLineRepository();			//データマネージャのＤＣリビジョン
				connectDB = repIO.readLineRepository();		//DB接続オブジェクト
				paramRule = repIO.readLineRepository();		//業務ルール
				// A false result aborts the whole load; entries already added stay in the manager
				// and later ones are never read.
				if( checkRevision(where,revision) == false ) {
					msg = "DCリビジョンが不一致です。";
					throw new Exception(msg);
				}
				// The named class needs a public constructor taking one String and must be an
				// XM_Dlcp, otherwise getConstructor or the cast fails; the DC ID from paramInfo is
				// the constructor argument.
				Class	workClass = Class.forName(className);
				Class[] argument1 = {stringClass==null?(stringClass=classForName("java.lang.String")):stringClass};
				Constructor argument = workClass.getConstructor(argument1);
 				Object[] arg = {paramInfo};
				dlcp = (XM_Dlcp)argument.newInstance(arg);
				dlcp.XM_Initialize();
				dlcp.setXM_ClassName(className);
				dlcp.setXM_Label(label);
				dlcp.setXM_PhysicalName(physicalName);
				dlcp.setXM_ServerControlData(this.getXM_ServerControlData());
				// These calls consume the DLCP_IN_RECORD section and then the DLCP_OUT_RECORD
				// section that follow the entry, so their order must match the writer's.
				dlcp.setInputRecord(createXM_DlcpIORecord("record=DLCP_IN_RECORD"));
				dlcp.setOutputRecord(createXM_DlcpIORecord("record=DLCP_OUT_RECORD"));
				dlcp.setDlcpSql(dcSql);
				dlcp.setConnectDB(connectDB);
				//  業務ルールのセット
				dlcp.setParamRule( this.getParamRule(paramRule));
				//  マネージャーへ登録
				dlcpManager.addXM_Object(dlcp);
			}
		} catch(Exception e) {
			setXM_ControlData(17,msg);
			WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
			throw e;
		} catch(Throwable t) {
			setXM_ControlData(17,msg);
			WedgeLog.errorLog(getXM_ControlRecord().getVector(),t);
			throw t;
		} finally {
		}
	}
	/**
	 * ＤＣで使用するレコードを作成する
	 * （例外はログ出力後に投げ直す）
	 */
	private XM_DataRecord createXM_DlcpIORecord(String dlcpIORecord) throws Exception,Throwable {
		String paramInfo=null;
		XM_DataRecord xmDlcpIO=null;
		XM_DataManager dataManager=null;
		try {
			xmDlcpIO = new XM_DataRecord(getXM_ControlRecord());
			// パラメータ名
			if ( repIO.isRepositoryRecord(dlcpIORecord) == false ) {
				// A missing section yields an empty record, not null.
				return xmDlcpIO;
			}
			
			while( true ){
				paramInfo = repIO.readLineRepository();
				if(paramInfo.equals("recordEnd") == true ) break;
				// Each line names a data-manager object that is added to the record; msg is not
				// changed here, so a failure is logged under the caller's last message.
				xmDlcpIO.addXM_Object(((XM_DataManager)getXM_DataManager()).getXM_Object(paramInfo));
			}
		}catch(Exception e) {
			setXM_ControlData(17,msg);
			WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
			throw e;
		}catch(Throwable t) {
			setXM_ControlData(17,msg);
			WedgeLog.errorLog(getXM_ControlRecord().getVector(),t);
			throw t;
		}finally {
			dataManager=null;
		}
		return xmDlcpIO;
	}
	/**
	 *	業務ルールを取得する
	 *	（例外はログ出力後に投げ直す）
	 *
	 *	@param		param 業務ルール名
	 *	@return		業務ルールオブジェクト
	 */
	public XM_ServerRule getParamRule(String param) throws Exception,Throwable {
		String paramName	= "";
		Object paramRule = null;
	try	{
		msg = "XM_ServerEngineOfDlcpManager Get ParamRule start";
		if ( param != null && !param.equals("") ) {
			paramRule = ((XM_ServerManager)getXM_ServerControlData().getXM_RuleManager()).getXM_Object(param);
		}

	} catch(Exception e) {
			setXM_ControlData(17,msg);
			WedgeLog.errorLog(getXM_ControlRecord().getVector(),e);
			throw e;
	}catch(Throwable t) {
			setXM_ControlData(17,msg);
			WedgeLog.errorLog(getXM_ControlRecord().getVector(),t);
			throw t;
	}
		return (XM_ServerRule)paramRule;
	}

	/**
	 *	業務ルールマネージャーを設定する
	 *
	 *	@param	ruleManager 業務ルールマネージャー
	 */
	public void setRuleManager(XM_ServerEngineOfBusinessRuleManager ruleManager) throws Exception,Throwable {
		ServerEngineOfBusinessRuleManager = ruleManager;
	}
	/**
	 * classForName
	 */
	static Class classForName(String className) {
	    try {
		return Class.forName(className);
	    } catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	    }
	}
}
