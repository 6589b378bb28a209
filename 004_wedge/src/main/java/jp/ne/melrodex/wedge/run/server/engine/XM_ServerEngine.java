/*
 * Loads a server definition from the repository into a data manager, then builds a server
 * transaction from it. executeXM_RepositoryforCach keeps each definition's exported text in the
 * Properties given to XM_Initialize, keyed by the server sub in control slot 9. On a miss it runs
 * the repository transaction, and in "run" mode it caches the result; on a hit it imports the
 * cached text. createXM_ServerTran first runs checkExecute, then drives a chain of sub-engines
 * over one shared XM_ServerControlData. The msg field carries the current step description into
 * each catch block's detail message.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.util.Properties;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerTran;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/**
 * サーバコントロールデータよりXMLLINK ServerTransacitonを
 * 生成するエンジン
 *
 * <p>Title: Wedge</p>
 */
public class XM_ServerEngine {
  //リポジトリデータ
  private Properties m_RepositoryData;

  /**
   * Step label that each method overwrites before a risky call. Catch blocks copy it into the
   * record's detail message, so it names the step that failed. It is an instance field, so every
   * call on the same engine writes to the same slot.
   */
  private String msg;
  private String m_ServerSub;

  /**
   * 初期化関数
   */
  public void XM_Initialize( Properties RepD ) throws Exception, Throwable{
    // The reference is kept as given, so cache entries added later go into the caller's Properties
    // object.
    m_RepositoryData = RepD;
  }

  /**
   * リポジトリよりデータを取得してデータマネージャに格納する
   */
  public String executeXM_RepositoryforData( XM_ControlRecord record , XM_WedgeDataManager manager )throws Exception, Throwable{

    // Result codes used throughout: "1" means success and "2" means failure.
    String res = "1";

    try{

      // リポジトリ読み込み
      res = getXM_Repository( record , manager );

    }catch(Exception e){
      record.XM_setDetailMsg( this , "リポジトリデータ取得に失敗しました。" );
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
      res = "2";
    }catch(Throwable e){
      record.XM_setDetailMsg( this , "リポジトリデータ取得に失敗しました。" );
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
      res = "2";
    }

    return res;

  }

  /**
   * キャッシュよりデータを取得してデータマネージャに格納する
   * キャッシュに無ければリポジトリより取得し、実行モードならキャッシュする
   */
  public String executeXM_RepositoryforCach( XM_ControlRecord record , XM_WedgeDataManager manager ) throws Exception, Throwable{

    String res = "1";
    String key = "";

    try{

      msg = "***  キャッシュよりリポジトリ取得";
      // Slot 9 holds the server sub. It is the cache key here and becomes the PROGRAM_NAME value
      // in getXM_Repository.
      String serverSub = record.getXM_ControlData(9);
      msg = "***  XM_ServerEngine リポジトリ取得  *** SERVER SUB = " + serverSub;
      String rData = m_RepositoryData.getProperty(serverSub);

      // Cache miss: fetch from the repository, and cache only a successful fetch.
      if(rData == null){
        res = getXM_Repository( record , manager );
        if(res.equals("1")){
          msg = "***  リポジトリデータ Cacheing";
          // Only "run" mode stores the export. In any other mode every miss runs the repository
          // transaction again.
          if( ((ServerConf)XM_ServerMain.apServerConf).getExecuteMode().equals("run") ){
            // The exported text is read back by importXM_DataManager under the same
            // "WEDGE_XM_SERVER" name.
            rData = manager.Export("WEDGE_XM_SERVER");
            m_RepositoryData.setProperty(serverSub,rData);
          }
        }
      }else{
        // Cache hit. importXM_DataManager logs its own errors and does not rethrow them, so res
        // stays "1" even if the import fails.
        importXM_DataManager( rData , manager , record );
      }
    }catch(Exception e){
      record.XM_setDetailMsg( this , msg );
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
      res = "2";
    }catch(Throwable e){
      record.XM_setDetailMsg( this , msg );
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
      res = "2";
    }

    return res;

  }

  /**
   * リポジトリよりデータマネージャーを取得する
   */
  private String getXM_Repository( XM_ControlRecord record , XM_WedgeDataManager manager ) throws Exception, Throwable{

    String res = "1";
    XM_WedgeTransactionManager wtm = null;

    try{
      // The transaction manager is bound to the caller's data manager, so the START transaction
      // fills that same manager.
      wtm = CreateWedgeTransactionManager( manager , record );

      String serverSub = record.getXM_ControlData(9);
      msg = "***  ユーザ・パスワード 設定";
      manager.getControlRecord().getObject(0);

      msg = "***  プログラム名称 設定";
      // Appends one WEDGE_XM_PROGRAM row whose PROGRAM_NAME is the server sub; this is the input
      // to the START transaction.
      WedgeRecord rec = manager.getObject("WEDGE_XM_PROGRAM","PROGRAM_NAME");
      WedgeDataRecord drec = rec.append();
      WedgeData dat = drec.getObject("PROGRAM_NAME");
      dat.setValue(serverSub);

      msg = "***  リポジトリ取得 トランザクション 実行 ('START')";
      res = wtm.executeTransaction( "START" );

      // Any result other than "1" is reported as "2" and logged along with the server sub.
      if( !res.equals( "1" ) ){
        res = "2";
        msg = "リポジトリデータ取得に失敗しました。 SERVER SUB = " + dat.toString();
        // The tool server's message is added only when it is non-empty.
        if( !wtm.getControlErrMessage().equals("") )
          msg  = msg + "\n *** ToolApServer Msg = " + wtm.getControlErrMessage() + "***\n";
        XM_ServerMain.wedgeLog.errorLog( record.getVector() , msg );
      }

    }catch(Exception e){
      record.XM_setDetailMsg( this , msg );
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
      res = "2";
    }catch(Throwable e){
      record.XM_setDetailMsg( this , msg );
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
      res = "2";
    }finally{
      wtm.Terminate();
      wtm = null;
    }

    return res;

  }

  /**
   * リポジトリからインポートしたデータをデータマネージャに格納する
   */
  private void importXM_DataManager( String rData , XM_WedgeDataManager manager , XM_ControlRecord record ) throws Exception, Throwable{

    try{
      msg = "Webtribe データマネージャ 格納 ";
      manager.Import("WEDGE_XM_SERVER" , rData);
      System.gc();
    }catch(Exception e){
      record.XM_setDetailMsg( this , msg );
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
    }catch(Throwable e){
      record.XM_setDetailMsg( this , msg );
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
    }

  }

  /**
   * データマネージャからトランザクションオブジェクトを生成して返す
   */
  private XM_WedgeTransactionManager CreateWedgeTransactionManager( XM_WedgeDataManager manager , XM_ControlRecord record ) throws Exception, Throwable{

    XM_WedgeTransactionManager wtm = null;

    try{
      msg = "WedgeTransactionManager 作成";
      // The repository server URL comes from the ServerConf, so this cast assumes apServerConf is
      // a ServerConf.
      wtm = new XM_WedgeTransactionManager( XM_ServerMain.apServerConf , XM_ServerMain.wedgeLog  , ((ServerConf)XM_ServerMain.apServerConf).getRepositoryServerUrl() );

      wtm.setDataManager( manager );
      // Names the definition file that the START transaction runs.
      wtm.setXML("WEDGE_XM_SERVER.WDG");

    }catch(Exception e){
      XM_ServerMain.wedgeLog.errorLog( msg , e );
      throw e;
    }catch(Throwable e){
      XM_ServerMain.wedgeLog.errorLog( msg , e );
      throw e;
    }

    return wtm;

  }

  /**
   * サーバトランザクションを作成して返却する
   */
  public XM_ServerTran createXM_ServerTran( String[] tranKey , XM_WedgeDataManager manager , XM_ControlRecord record ) throws Exception, Throwable{

    XM_ServerControlData scd = null;
    XM_ServerEngineOfManager engine = null;
    XM_ServerTran tran = null;
    boolean b = true;

    try{

      // When this is false, no engine runs and the method returns null. checkExecute has already
      // set the detail message and logged the error.
      b = checkExecute( record , manager );

      if(b){

        msg = "サーバコントロールデータのインスタンス";
        // A single control data object is shared by every sub-engine below. Each one adds its
        // part, and the finished transaction is read from it at the end.
        scd = new XM_ServerControlData( XM_ServerMain.wedgeLog , XM_ServerMain.apServerConf );
        scd.setClassLoadManager( XM_ServerMain.ClassLoadManager );
        scd.setXM_TransactionData( tranKey );

        //コントロールレコード 格納
        msg = "サーバコントロールレコードの作成";
        scd.setXM_ControlRecord( record );

        //データマネージャの作成
        msg = "データマネージャの作成";
        // The sub-engines run in a fixed order: data manager, transaction, business rule, DC,
        // external call, decision table.
        engine = new XM_ServerEngineOfDataManager( scd );
        engine.XM_ExecuteEngine( manager , tranKey );

        //トランザクションの作成
        msg = "トランザクションの作成";
        engine = new XM_ServerEngineOfTransactionManager( scd );
        engine.XM_ExecuteEngine( manager , tranKey );

        //ビジネスルールの作成
        msg = "ビジネスルールの作成";
        XM_ServerEngineOfBusinessRuleManager ruleEngine = new XM_ServerEngineOfBusinessRuleManager( scd );
        engine = ruleEngine;
        engine.XM_ExecuteEngine( manager , tranKey );

        //ＤＣの作成
        msg = "ＤＣの作成";
        // The DC engine receives the business-rule engine built just before it, so the rule step
        // must come first.
        engine = new XM_ServerEngineOfDlcpManager( scd );
        ((XM_ServerEngineOfDlcpManager)engine).setRuleManager( ruleEngine );
        engine.XM_ExecuteEngine( manager , tranKey );

        //外部呼出し（ServerTransaction)の作成
        msg = "外部呼出し（ServerTransaction)の作成";
        engine = new XM_ServerEngineOfCallStranManager( scd );
        engine.XM_ExecuteEngine( manager , tranKey );

        //ＤＥＣＩＳＩＯＮ　ＴＡＢＬＥの作成
        msg = "ＤＥＣＩＳＩＯＮ　ＴＡＢＬＥの作成";
        engine = new XM_ServerEngineOfDecisionTableManager( scd );
        engine.XM_ExecuteEngine( manager , tranKey );

        // Reached only after all six engines succeed; otherwise an exception has already left the
        // try.
        tran = (XM_ServerTran)scd.getXM_Transaction();

      }

    }catch(Exception e){
      // An existing detail message is kept. The current engine's msg is used only when none is set
      // and it is non-empty.
      if( engine != null &&
          !engine.msg.equals("") &&
          record.XM_getDetailMsg() == null ){
        record.XM_setDetailMsg( this , engine.msg );
      }
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
      // Rethrown after logging so the caller sees the failure instead of a null transaction.
      throw e;
    }catch(Throwable e){
      if( engine != null &&
          !engine.msg.equals("") &&
          record.XM_getDetailMsg() == null ){
        record.XM_setDetailMsg( this , engine.msg );
      }
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
      throw e;
    }finally{
      scd = null;
      engine = null;
    }

    return tran;

  }

  /*
   * サーバ実行時チェック
   * ・クライアントよりリクエストされたサーバとリビジョンが一致するか判定
   */
  public boolean checkExecute( XM_ControlRecord record , XM_WedgeDataManager manager )  throws Exception, Throwable{

    // In "test" mode the method returns true before any repository data is read.
    boolean res = true;
    String ServerRivid = "";
    String key = "";

    //サーバテストモード ならば 関係なく true
    if( ((ServerConf)XM_ServerMain.apServerConf).getExecuteMode().equals("test") )
      return res;

    try{

      msg = "サーバ実行時 チェック ";
      // The server definition is the first CS_SERVERSUB record that the repository transaction
      // loaded.
      WedgeRecord rec = manager.getObject("WEDGE_XM_SERVER" , "CS_SERVERSUB" );

      msg = "リポジトリ（データマネージャ）よりサーバサブ取得";
      WedgeDataRecord drec = rec.firstObject();

      // No record means the repository has no definition for this server sub.
      if( drec == null ){
        res = false;
        msg = msg + "  取得したリポジトリに該当サーバサブが存在しません。";
        throw new Exception( msg );
      }

      //サーバ定義の コンパイルステータスチェック
      if( ((ServerConf)XM_ServerMain.apServerConf).getRevisionCheckMode().equals("true") && drec.getObject("COMPILED").getValue().equals("0") ){
        // With revision checking on, a definition whose COMPILED value is "0" is refused.
        res = false;
        msg = "該当サーバ定義は TOOLにおいて 「とりあえず保存」されている為、実行できません。";
        throw new Exception( msg );
      }

      // A null revision in slot 10 from the client skips the comparison, and so does an empty one
      // (the newer line's exchangers, e.g. Ver100Iexchanger, write an unset value as empty).
      if( record.getXM_ControlData(10) != null && record.getXM_ControlData(10).length() > 0 &&
          ((ServerConf)XM_ServerMain.apServerConf).getRevisionCheckMode().equals("true") ){
        // Compared only when the client sent a non-empty revision and checking is "true".
        ServerRivid = drec.getObject("REVISION").getValue();
        if( !ServerRivid.equals( record.getXM_ControlData(10) ) ){
          res = false;
          msg = "クライアントより要求されたサーバとリビジョンが一致しません。 要求リビジョン = " + record.getXM_ControlData(10) +
              " サーバリビジョン = " + ServerRivid;
          throw new Exception( msg );
        }
      }

      // Slot 10 is overwritten on every pass that gets here. If the client sent "3" and the server
      // holds "3", it stays "3". If the comparison was skipped, ServerRivid is still "", so slot
      // 10 becomes empty.
      record.setXM_ControlData(10,ServerRivid);

    }catch(Exception e){
      // Every failure is turned into a false result with a detail message and a log entry; nothing
      // is rethrown.
      res = false;
      record.XM_setDetailMsg( this , msg );
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
    }catch(Throwable e){
      res = false;
      record.XM_setDetailMsg( this , msg );
      XM_ServerMain.wedgeLog.errorLog( record.getVector() , e );
    }

    return res;

  }

}
