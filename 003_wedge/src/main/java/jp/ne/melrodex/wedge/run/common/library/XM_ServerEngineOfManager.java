package jp.ne.melrodex.wedge.run.common.library;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 *  Title: ServerEngine<BR>
 *
 *  システムエンジン      <BR>
 */
public class XM_ServerEngineOfManager {
    /**
     *  サーバー制御データ
     *  <pre>
     *      使用する変数等は、サーバー制御データを介して使用する。
     *  </pre>
     */
    protected XM_ServerControlData m_ServerControlData;

    /**
     *  WedgeLog オブジェクト
     */
    public WedgeLog2 WedgeLog;
    /**
     * Never written in this class; finalize() clears it, and subclasses may use it as a message
     * holder.
     */
    public String msg;



    /**
     *  コンストラクタ
     *  @param <code>ServerControlData serverControlData</code>
     *      サーバー制御データへ変数を設定する
     */
    public XM_ServerEngineOfManager( XM_ServerControlData serverControlData){
        // The argument must be non-null: the next line dereferences it, so a null control data
        // fails here with a NullPointerException.
        this.m_ServerControlData = serverControlData;
        // WedgeLog is cached when the object is built. A later setWedgeLog() changes only the
        // control data's log, so this field can go stale until setXM_ServerControlData() is
        // called.
        this.WedgeLog = this.m_ServerControlData.getWedgeLog();
    }


    /**
     *  システムエンジン終了処理    <BR>
     *
     *  システムエンジンの終了処理を行う。  <BR>
     */
    public void XM_Terminate(){
        // Calls finalize() directly so the references are dropped at once. After this, every
        // delegating accessor throws a NullPointerException because m_ServerControlData is null.
        finalize();
    }


    /**
     *  ファイナライズ処理  <BR>
     *
     *  サーバー制御データとメッセージを開放する。      <BR>
     */
    protected void finalize(){
        // Only the reference held here is cleared; the shared control data object itself is left
        // untouched for other holders.
        if( this.m_ServerControlData != null){
            this.m_ServerControlData = null;
        }
        if( this.msg != null){
            this.msg = null;
        }
    }


    /**
     *  業務処理実行    <BR>
     *
     *  業務処理を実行する。            <BR>
     *  派生クラス側で実装するメソッド  <BR>
     */
    public void XM_ExecuteEngine( XM_WedgeDataManager wedgeDataManager, String attachedDatas[])
    throws Exception, Throwable{
    }


    // コントロールデータエンジン

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_MainObject 更新    <br>
     *
     *  サーバー制御データの、XM_MainObjectを更新する。       <br>
     *  <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public void setXM_MainObject( Object xmMainObject){
        // All accessors below delegate to the shared control data, so a value set here is visible
        // to every engine holding the same object.
        this.m_ServerControlData.setXM_MainObject( xmMainObject);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_MainObject 取得    <br>
     *
     *  サーバー制御データの、XM_MainObject取得する。      <br>
     *  <br>
     *  <br>
     *
     *  @return
     *      XM_MainObject フィールド    <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public Object getXM_MainObject(){
        return this.m_ServerControlData.getXM_MainObject();
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_SubObject 更新    <br>
     *
     *  サーバー制御データの、XM_SubObjectを更新する。       <br>
     *  <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public void setXM_SubObject( Object xmSubObject){
        this.m_ServerControlData.setXM_SubObject( xmSubObject);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_SubObject 取得    <br>
     *
     *  サーバー制御データの、XM_SubObject取得する。      <br>
     *  <br>
     *  <br>
     *
     *  @return
     *      XM_SubObject フィールド    <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public Object getXM_SubObject(){
        return this.m_ServerControlData.getXM_SubObject();
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_DataManager 更新    <br>
     *
     *  サーバー制御データの、XM_DataManagerを更新する。       <br>
     *  <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public void setXM_DataManager( Object xmDataManager){
        this.m_ServerControlData.setXM_DataManager( xmDataManager);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_DataManager 取得    <br>
     *
     *  サーバー制御データの、XM_DataManager取得する。      <br>
     *  <br>
     *  <br>
     *
     *  @return
     *      XM_DataManagerフィールド   <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public Object getXM_DataManager(){
        return this.m_ServerControlData.getXM_DataManager();
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_TranManager 更新    <br>
     *
     *  サーバー制御データの、XM_TranManagerを更新する。       <br>
     *  <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public void setXM_TranManager( Object xmTranManager){
        this.m_ServerControlData.setXM_TranManager( xmTranManager);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_TranManager 取得    <br>
     *
     *  サーバー制御データの、XM_TranManager取得する。      <br>
     *  <br>
     *  <br>
     *
     *  @return
     *      XM_TranManagerフィールド   <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public Object getXM_TranManager(){
        return this.m_ServerControlData.getXM_TranManager();
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_Transaction 更新    <br>
     *
     *  サーバー制御データの、XM_Transactionを更新する。       <br>
     *  <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public void setXM_Transaction( Object xmTransaction){
        this.m_ServerControlData.setXM_Transaction( xmTransaction);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_Transaction 取得    <br>
     *
     *  サーバー制御データの、XM_Transaction取得する。      <br>
     *  <br>
     *  <br>
     *
     *  @return
     *      XM_Transactionフィールド   <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public Object getXM_Transaction(){
        return this.m_ServerControlData.getXM_Transaction();
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_DecisionManager 更新    <br>
     *
     *  サーバー制御データの、XM_DecisionManagerを更新する。       <br>
     *  <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public void setXM_DecisionManager( Object xmDecisionManager){
        this.m_ServerControlData.setXM_DecisionManager( xmDecisionManager);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_DecisionManager 取得    <br>
     *
     *  サーバー制御データの、XM_DecisionManager取得する。      <br>
     *  <br>
     *  <br>
     *
     *  @return
     *      XM_DecisionManagerフィールド   <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public Object getXM_DecisionManager(){
        return this.m_ServerControlData.getXM_DecisionManager();
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_DlcpManager 更新    <br>
     *
     *  サーバー制御データの、XM_DlcpManagerを更新する。       <br>
     *  <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public void setXM_DlcpManager( Object xmDecisionManager){
        // The parameter is named xmDecisionManager, but the value goes into the DlcpManager slot,
        // not the DecisionManager slot.
        this.m_ServerControlData.setXM_DlcpManager( xmDecisionManager);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_DlcpManager 取得    <br>
     *
     *  サーバー制御データの、XM_DlcpManager取得する。      <br>
     *  <br>
     *  <br>
     *
     *  @return
     *      XM_DlcpManagerフィールド   <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public Object getXM_DlcpManager(){
        return this.m_ServerControlData.getXM_DlcpManager();
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_RuleManager 更新    <br>
     *
     *  サーバー制御データの、XM_RuleManagerを更新する。       <br>
     *  <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public void setXM_RuleManager( Object ruleManager){
        this.m_ServerControlData.setXM_RuleManager( ruleManager);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_RuleManager 取得    <br>
     *
     *  サーバー制御データの、XM_RuleManager取得する。      <br>
     *  <br>
     *  <br>
     *
     *  @return
     *      XM_RuleManagerフィールド   <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public Object getXM_RuleManager(){
        return this.m_ServerControlData.getXM_RuleManager();
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_CallStranManager 更新    <br>
     *
     *  サーバー制御データの、XM_CallStranManagerを更新する。       <br>
     *  <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public void setXM_CallStranManager( Object callStranManager){
        this.m_ServerControlData.setXM_CallStranManager( callStranManager);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_CallStranManager 取得    <br>
     *
     *  サーバー制御データの、XM_CallStranManager取得する。      <br>
     *  <br>
     *  <br>
     *
     *  @return
     *      XM_CallStranManagerフィールド   <br>
     *  <br>
     *
     *  <!-- #en -->
     *  <!-- #--end-->
     */
    public Object getXM_CallStranManager(){
        return this.m_ServerControlData.getXM_CallStranManager();
    }





    /**
     *  <!-- #jp -->
     *  サーバー制御データ 更新  <br>
     *
     *  指定サーバー制御データオブジェクトで、サーバー制御データを更新し、   <br>
     *  そのWedgeLogを保持する。                                      <br>
     *
     *  <br>
     *  @param      XM_ServerControlData serverControlData      <br>
     *      変更するサーバー制御データオブジェクト <br>
     *
     *  @see    XM_ServerControlData
     *  <!-- #--end-->
     */
    public void setXM_ServerControlData( XM_ServerControlData xmserverControlData){
        // This replaces the shared control data and refreshes the cached WedgeLog in the same
        // step, so the two stay consistent. A null argument throws on the next line.
        this.m_ServerControlData = xmserverControlData;
        this.WedgeLog = this.m_ServerControlData.getWedgeLog();
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ 取得  <br>
     *
     *  サーバーデータエンジンが現在持っている<br>
     *  サーバー制御データオブジェクトを返す。<br>
     *
     *  @return サーバー制御データ   <br>
     *
     *  @see    XM_ServerControlData
     *  <!-- #--end-->
     */
    public XM_ServerControlData getXM_ServerControlData(){
        return this.m_ServerControlData;
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データのコントロールレコード 更新  <br>
     *
     *  指定のコントロールレコード<br>
     *  (XM_ControlRecordオブジェクト) で、現在指定されている<br>
     *  コントロールレコードの情報を更新する。    <br>
     *
     *  <br>
     *  @param      XM_ControlRecord controlDatas      <br>
     *      コントロールレコード      <br>
     *
     *  @see    setXM_ControlData(int, String) 個別に更新 <br>
     *  <!-- #--end-->
     */
    public void setXM_ControlRecord( XM_ControlRecord xmcontrolDatas){
        this.m_ServerControlData.setXM_ControlRecord( xmcontrolDatas);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データの、コントロールレコード 取得  <br>
     *
     *  現在指定され、処理中のコントロールレコード<br>
     *  (XM_ControlRecordオブジェクト)を返す。  <br>
     *
     *  @return コントロールレコード       <br>
     *
     *  @see    getXM_ControlData(int) 個別に取得 <br>
     *  <!-- #--end-->
     */
    public XM_ControlRecord getXM_ControlRecord(){
        return this.m_ServerControlData.getXM_ControlRecord();
    }



    /**
     *  <!-- #jp -->
     *  WedgeLog 更新   <br>
     *
     *  WedgeLog を更新する。           <br>
     *
     *  <!-- #--end-->
     */
    public void setWedgeLog( WedgeLog2 wedgeLog2){
        // This updates only the control data's log; the public WedgeLog field keeps its old value.
        this.m_ServerControlData.setWedgeLog( wedgeLog2);
    }

    /**
     *  WedgeLog 取得   <br>
     *
     *  現在指定されている WedgeLog を返す。        <br>
     *
     *  @return     wedgeLog
     *      WedgeLog    <br>
     */
    public WedgeLog2 getWedgeLog(){
        return this.m_ServerControlData.getWedgeLog();
    }



    /**
     *  <!-- #jp -->
     *  サーバー設定情報 更新    <br>
     *
     *  サーバー設定情報を更新する。            <br>
     *
     *  <!-- #--end-->
     */
    public void setServerConf( ServerConf serverConf ){
        this.m_ServerControlData.setServerConf( serverConf);
    }

    /**
     *  サーバー設定情報 取得    <br>
     *
     *  現在指定されているサーバー設定情報を返す。                 <br>
     *
     *  @return     serverConf
     *      サーバー設定情報    <br>
     */
    public ServerConf getServerConf(){
        return this.m_ServerControlData.getServerConf();
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データ-ManagerLoadエンジン 更新   <br>
     *
     *  Managerクラスロードエンジンを更新する。    <br>
     *
     *  <!-- #--end-->
     */
    public void setClassLoadManager( ClassLoadManager classLoadManager){
        this.m_ServerControlData.setClassLoadManager( classLoadManager);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-ManagerLoadエンジン     <br>
     *
     *  Managerクラスロードエンジンを取得する。 <br>
     *
     *  @return ManagerLoadエンジン     <br>
     *  <!-- #--end-->
     */
    public ClassLoadManager getClassLoadManager(){
        return this.m_ServerControlData.getClassLoadManager();
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_DBServerMain 更新  <br>
     *
     *  指定物理DB名のXI_DBServerMainを名前付きとして、   <br>
     *  サーバー制御データに設定する。                   <br>
     *
     *  @param      string xmName        <br>
     *      設定するXI_DBServerMainのXM_Name　<br>
     *  @param      XI_DBServerMain dBServerMain     <br>
     *      設定するXI_DBServerMain          <br>
     *  <!-- #--end-->
     */
    public void setXM_DBServerMain( String xmName,
                                    XI_DBServerMain xmdBServerMain){
        // The value is stored under xmName, so each name maps to its own XI_DBServerMain.
        this.m_ServerControlData.setXM_DBServerMain( xmName, xmdBServerMain);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_DBServerMain 取得  <br>
     *
     *  指定された物理DB名のXI_DBServerMainを返す。    <br>
     *
     *  @param      string xmName    <br>
     *      取得するXI_DBServerMain XM_Name    <br>
     *
     *  @return     dBServerMain
     *      指定物理DB名のXI_DBServerMain      <br>
     *  <!-- #--end-->
     */
    public XI_DBServerMain getXM_DBServerMain( String xmName){
        return this.m_ServerControlData.getXM_DBServerMain( xmName);
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_TransactionData 更新 <br>
     *
     *  トランザクションデータを更新する。             <br>
     *  <!-- #--end-->
     */
    public void setXM_TransactionData( String transactionDatas[]){
        this.m_ServerControlData.setXM_TransactionData( transactionDatas);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ-XM_TransactionData 取得 <br>
     *
     *  トランザクションデータを取得する。           <br>
     *  <br>
     *  @return     transactionDatas
     *      現在指定された トランザクションデータ <br>
     *  <!-- #--end-->
     */
    public String[] getXM_TransactionData(){
        return this.m_ServerControlData.getXM_TransactionData();
    }








    /**
     *  <!-- #jp -->
     *  サーバー制御データ 更新  <br>
     *
     *  バッチ制御データ　ジョブＮＯを更新する。       <br>
     *
     *  <!-- #--end-->
     */
    public void setXM_BatchControlJobNo( int xmJobNo){
        this.m_ServerControlData.setXM_BatchControlJobNo( xmJobNo);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データのバッチ制御データ　ジョブＮＯ 取得  <br>
     *
     *  バッチ制御データ　ジョブＮＯを取得する。       <br>
     *
     *  @return バッチ制御データのジョブＮＯ       <br>
     *
     *  <!-- #--end-->
     */
    public int getXM_BatchControlJobNo(){
        return this.m_ServerControlData.getXM_BatchControlJobNo();
    }




    /**
     *  <!-- #jp -->
     *  サーバー制御データ 更新  <br>
     *
     *  バッチ制御データ　プログラムＮＯを更新する。       <br>
     *
     *  <!-- #--end-->
     */
    public void setXM_BatchControlProgNo( int xmProgNo){
        // This writes the field directly rather than through a setter, so any logic in the control
        // data class does not run for this value.
        this.m_ServerControlData.m_BatchControlProgNo = xmProgNo;
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データのバッチ制御データ　プログラムＮＯ 取得  <br>
     *
     *  バッチ制御データ　プログラムＮＯを取得する。       <br>
     *
     *  @return バッチ制御データのプログラムＮＯ       <br>
     *
     *  <!-- #--end-->
     */
    public int getXM_BatchControlProgNo(){
        return this.m_ServerControlData.m_BatchControlProgNo;
    }




    /**
     *  <!-- #jp -->
     *  サーバー制御データ 更新  <br>
     *
     *  送信パラメータを更新する。       <br>
     *
     *  <!-- #--end-->
     */
    public void setXM_ArgData( String xmArgData[]){
        // The array reference is stored as-is, so later changes by the caller to its elements show
        // through here.
        this.m_ServerControlData.m_ArgData = xmArgData;
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データの送信パラメータ 取得  <br>
     *
     *  送信パラメータ　を取得する。       <br>
     *
     *  @return 送信パラメータ      <br>
     *
     *  <!-- #--end-->
     */
    public String[] getXM_ArgData(){
        return this.m_ServerControlData.m_ArgData;
    }




    /**
     *  <!-- #jp -->
     *  サーバー制御データ JOBパラメータ 更新    <br>
     *
     *  JOBパラメータを更新する。       <br>
     *
     *  <!-- #--end-->
     */
    public void setXM_JobParam( String xmJobParam){
        this.m_ServerControlData.m_JobParam = xmJobParam;
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データの JOBパラメータ 取得  <br>
     *
     *  JOBパラメーター を取得する。       <br>
     *
     *  @return     jobParam
     *      JOBパラメーター <br>
     *
     *  <!-- #--end-->
     */
    public String getXM_JobParam(){
        return this.m_ServerControlData.m_JobParam;
    }



    /**
     *  <!-- #jp -->
     *  サーバー制御データ STEPパラメータ 更新   <br>
     *
     *  STEPパラメータを更新する。      <br>
     *
     *  <!-- #--end-->
     */
    public void setXM_StepParameter( Hashtable stepParamter){
        // The Hashtable is shared by reference, not copied.
        this.m_ServerControlData.setXM_StepParameter( stepParamter);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データの STEPパラメータ 取得 <br>
     *
     *  STEPパラメーターを取得する。       <br>
     *
     *  @return STEPパラメーター   <br>
     *
     *  <!-- #--end-->
     */
    public Hashtable getXM_StepParameter(){
        return this.m_ServerControlData.getXM_StepParameter();
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御 中断レベル 更新   <br>
     *
     *  中断レベルを更新する。      <br>
     *
     *  @param  xmBreakLebel    中断レベル <br>
     *  <!-- #--end-->
     */
    public void setXM_BreakLebel( int xmBreakLebel){
        this.m_ServerControlData.setXM_BreakLebel( xmBreakLebel);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御 中断レベル　取得  <br>
     *
     *  中断レベルデータ を取得する。
     *
     *  @return 中断レベルデータ
     *  <!-- #--end-->
     */
    public int getXM_BreakLebel(){
        return this.m_ServerControlData.getXM_BreakLebel();
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御 最大明細行数 更新   <br>
     *
     *  最大明細行数を更新する。      <br>
     *
     *  @param  xmMaxDetailLine    最大明細行数 <br>
     *  <!-- #--end-->
     */
    public void setXM_MaxDetailLine( String xmMaxDetailLine){
        this.m_ServerControlData.setXM_MaxDetailLine( xmMaxDetailLine);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御 最大明細行数　取得  <br>
     *
     *  最大明細行数 を取得する。
     *
     *  @return 最大明細行数
     *  <!-- #--end-->
     */
    public String getXM_MaxDetailLine(){
        return this.m_ServerControlData.getXM_MaxDetailLine();
    }




    /**
     *  <!-- #jp -->
     *  サーバーコントロールデータ エクスポートデータ インポート  <br>
     *
     *  指定のエクスポートデータを内部オブジェクトに設定する。  <br>
     *
     *  <!-- #--end-->
     */
    public void XM_ImportControlData( String exportControlData){
        // The input string is expected in the format that XM_ExportControlData() produces.
        this.m_ServerControlData.XM_ImportControlData( exportControlData);
    }

    /**
     *  <!-- #jp -->
     *  サーバーコントロールデータ エクスポートデータ エクスポート  <br>
     *
     *  内部オブジェクトのコントロールデータをエクスポート形式に変換し、    <br>
     *  戻り値として文字列を返す。                       <br>
     *
     *  @return コントロールデータエクスポート形式の文字列  <br>
     *  <!-- #--end-->
     */
    public String XM_ExportControlData(){
        return this.m_ServerControlData.XM_ExportControlData();
    }




    // コントロールデータエンジン (XM_ControlRecord)

    /**
     *  <!-- #jp -->
     *  サーバー制御データのコントロールレコード  <br>
     *
     *  指定のサーバー制御情報  <br>
     *  を指定のインデックス位置に設定する。     <br>
     *  <pre>
     *      引数に指定するインデックスは、コントロール情報ごとに
     *      対応する定数をあてる。
     *  </pre>
     *
     *  <br>
     *  @param  index    <br>
     *      設定するインデックス   <br>
     *
     *  @param      xmcontrolData        <br>
     *      サーバー制御情報       <br>
     *  <!-- #--end-->
     */

    public void setXM_ControlData( int index, String xmcontrolData){
        // The index is one of the per-item constants, for example 26 to 28 as set in
        // XM_ServerExecute.executeXM_Server().
        this.m_ServerControlData.setXM_ControlData( index, xmcontrolData);
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データの、コントロールレコード  <br>
     *
     *  引数に指定したインデックス位置の                    <br>
     *  サーバー制御情報を取得する。               <br>
     *  <pre>
     *      引数に指定するインデックスは、コントロール情報ごとに
     *      対応する定数をあてる。
     *  </pre>
     *
     *  <br>
     *  @param  index    <br>
     *      取得するインデックス   <br>
     *
     *  @return controlData    <br>
     *      サーバー制御情報   <br>
     *  <br>
     *
     *  <!-- #--end-->
     */
    public String getXM_ControlData( int index){
        return this.m_ServerControlData.getXM_ControlData( index);
    }




    // 改定チェック系

    /**
     *  改定チェック <br>
     *
     *  ServerConfの運用モードを元に
     *  指定情報のチェックを行う。  <br>
     *
     *
     *  @param string serverConfField       <br>
     *      チェックする値 <br>
     *
     *  @param string xmsource       <br>
     *      引数に指定した変数にあるべき値 <br>
     *
     *  @return boolean     <br>
     *      true =テストモード、チェック対象外、または値が一致 <br>
     *      false=値が一致しない    <br>
     *
     *  <!-- #--end-->
     */
    public boolean checkRevision(String serverConfField, String xmsource){

        // A null ServerConf, execute mode or revision mode throws a NullPointerException. Test
        // mode skips the check even when revision checking is on.
        if( this.m_ServerControlData.getServerConf().getExecuteMode().equals("test")){
            // 業務テストモード
            return( true);
        }else
        if( this.m_ServerControlData.getServerConf().getRevisionCheckMode().equals("true")){
            // 改定日チェックモードで、チェック対象
            if( serverConfField.equals( xmsource)){
                return( true);
            }else{
                return( false);
            }
        }else{
            // 改定日チェックモード非対象
            return( true);
        }


    }

}
