package jp.ne.melrodex.wedge.run.common.library;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 *  Title: Server Execute Object    <br>
 *                                  <br>
 *  Server 実行機能親クラス         <br>
 *                                  <br>
 *  使用方法                        <br>
 *  <pre>
 *      クラス実装用の親クラスで、サーバー実行機能のプロトコルを実装する。  <br>
 *      業務処理は派生クラス先で実装  <br>
 *  </pre>                          <br>
 */
public class XM_ServerExecute implements XI_Object{


    // ////////////////////////////////////////////////////////////////////////
    // メンバ変数
    // ////////////////////////////////////////////////////////////////////////
    protected String m_Name;       // 名前
    /**
     * Stays null until setXM_ClassName() is called. Subclasses such as XM_ServerRule override
     * getXM_ClassName() instead of setting this field.
     */
    protected String m_ClassName;  // クラス名

    protected String m_Label;       // 論理名

    protected String m_PhysicalName;       // 物理名

    protected String m_msg;       // メッセージ



    /**
     *  サーバ制御データオブジェクト
     *
     *  オブジェクト参照渡しで値を共有する。
     */
    protected XM_ServerControlData m_ServerControlData;

    // 送信パラメーター(通番も含める)
    protected String m_ExecuteParameter;

    // 送信パラメーター(通番は含まない)
    protected String m_Parameter;


    // ＳＱＬ格納用フィールド
    protected String m_RuleSQL;


    // 送信するビジネスルール対象のパラメーター
    protected String m_RuleParam;



    /**
     *  コンストラクタ  <br>
     *
     *  名前を設定する。    <br>
     *
     */
    public XM_ServerExecute(String xmName){
        this.m_Name = xmName;
    }
    /**
     * Use this constructor when the log, conf or control record accessors will be called. With the
     * single-argument constructor, those accessors throw until setXM_ServerControlData() is
     * called.
     */
    public XM_ServerExecute(String xmName, XM_ServerControlData serverControlData){
        this.m_Name = xmName;
        this.m_ServerControlData = serverControlData;
    }

    public void XM_Initialize( ){
        // Only the m_RuleSQL field of this class is reset. A subclass that declares its own
        // m_RuleSQL field hides this one.
        this.m_RuleSQL = "";
    }
    /**
     *  終了   <br>
     *
     *  内部プロパティを解放する。<br>
     */
	public void XM_Terminate(){
        finalize();
    }

    /**
     *  ファイナライズ <br>
     *
     *  ファイナライズ処理<br>
     */
    @Override
    protected void finalize(){
        // Not cleared here: m_msg, m_ExecuteParameter, m_RuleParam and m_RuleSQL keep their values
        // after termination.
        this.m_Name = null;
        this.m_ClassName = null;
        this.m_Label = null;
        this.m_PhysicalName = null;
        if(this.m_ServerControlData != null){
            this.m_ServerControlData = null;
        }
        if(this.m_Parameter!=null){
        	this.m_Parameter = null;
        }
    }


    /**
     *  <!-- #jp -->
     *  テーブルクラス名 取得    <br>
     *
     *  テーブルクラス名を取得する。     <br>
     *
     *  <!-- #--end-->
     */
    @Override
    public String getXM_ClassName(){
        return this.m_ClassName;
    }

    /**
     *  <!-- #jp -->
     *  テーブル名 取得  <br>
     *
     *  テーブル名を取得する。 <br>
     *
     *  <!-- #--en-->
     *
     *  <!-- #--end-->
     */
    @Override
    public String getXM_Name(){
        return this.m_Name;
    }
    /**
     *  <!-- #jp -->
     *  テーブル論理名 取得  <br>
     *
     *  テーブルの論理名を取得する。<br>
     *
     *  <!-- #--en-->
     *
     *  <!-- #--end-->
     */
    @Override
    public String getXM_Label(){
        return this.m_Label;
    }

    /**
     *  <!-- #jp -->
     *  テーブル物理名 取得  <br>
     *
     *  テーブル物理名を取得する。<br>
     *
     *  <!-- #--en-->
     *
     *  <!-- #--end-->
     */
    public String getXM_PhysicalName(){
        return this.m_PhysicalName;
    }

    /**
     *  <!-- #jp -->
     *  テーブル論理名 設定    <br>
     *
     *  テーブル論理名を設定する。     <br>
     *
     *  <!-- #--end-->
     */
    public void setXM_Label( String xmName){
        this.m_Label = xmName;
    }

    /**
     *  <!-- #jp -->
     *  テーブルクラス名 設定    <br>
     *
     *  テーブルクラス名を設定する。     <br>
     *
     *  <!-- #--end-->
     */
    public void setXM_ClassName( String xmName){
        this.m_ClassName = xmName;
    }
    /**
     *  <!-- #jp -->
     *  テーブル名 設定  <br>
     *
     *  テーブル名を設定する。<br>
     *
     *  <!-- #--en-->
     *
     *  <!-- #--end-->
     */
    public void setXM_Name( String xmName){
        this.m_Name = xmName;
    }

    /**
     *  <!-- #jp -->
     *  テーブル物理名設定   <br>
     *
     *  物理テーブル名を設定する。　<br>
     *
     *  <!-- #--end-->
     */
    public void setXM_PhysicalName( String xmName){
        this.m_PhysicalName = xmName;
    }

    /**
     * Copies the label, physical name and class name into control record slots 27, 26 and 28
     * before the work runs. It always returns "1", which subclasses treat as the normal completion
     * code.
     */
    public String executeXM_Server( ) throws Exception, Throwable{
        // 27:論理名 26:物理名 28:クラス名 をコントロールレコードへ設定
        getXM_ControlRecord().setXM_ControlData( 27,this.getXM_Label());
        getXM_ControlRecord().setXM_ControlData( 26,this.getXM_PhysicalName());
        getXM_ControlRecord().setXM_ControlData( 28,this.getXM_ClassName());
        return"1";
    }

    public void setMsg( String msg){
    	this.m_msg = msg;
    }
    public String getMsg(){
    	return this.m_msg;
    }


// ログ系

    /**
     *  <!-- #jp -->
     *  ログオブジェクト 設定    <br>
     *
     *  ログオブジェクトを指定した物に設定する。            <br>
     *
     *  <!-- #--end-->
     */
    public void setWedgeLog( WedgeLog2 wedgeLog){
        this.m_ServerControlData.setWedgeLog( wedgeLog);
    }

    /**
     *  ログオブジェクト 取得    <br>
     *
     *  ログオブジェクトを取得する。            <br>
     *
     *  @return     wedgeLog
     *      ログオブジェクト    <br>
     */
    public WedgeLog2 getWedgeLog(){
        return this.m_ServerControlData.getWedgeLog();
    }



// サーバ構成情報系

    /**
     *  <!-- #jp -->
     *  サーバー設定情報 設定    <br>
     *
     *  サーバー設定情報を指定した物に設定する。            <br>
     *
     *  <!-- #--end-->
     */
    public void setServerConf( ServerConf serverConf){
        this.m_ServerControlData.setServerConf( serverConf);
    }

    /**
     *  サーバー設定情報 取得    <br>
     *
     *  サーバー設定情報を取得する。            <br>
     *
     *  @return     serverConf
     *      サーバー設定情報    <br>
     */
    public ServerConf getServerConf(){
        return this.m_ServerControlData.getServerConf();
    }


    /**
     *  <!-- #jp -->
     *  送信パラメータ 設定    <br>
     *
     *   送信パラメータを指定した物に設定する。            <br>
     *
     *  <!-- #--end-->
     */
    public void setParam( String param){
        this.m_Parameter = param;
    }

    /**
     *   送信パラメータ 取得    <br>
     *
     *    送信パラメータを取得する。            <br>
     *
     *  @return     param
     *      送信パラメータ    <br>
     */
    public String getParam(){
        return this.m_Parameter;
    }

    /**
     *  <!-- #jp -->
     *   ルール送信パラメータ 設定    <br>
     *
     *    ルール送信パラメータを指定した物に設定する。            <br>
     *
     *  <!-- #--end-->
     */
    public void setRuleParam( String param){
        this.m_RuleParam = param;
    }

    /**
     *   ルール送信パラメータ 取得    <br>
     *
     *    ルール送信パラメータを取得する。            <br>
     *
     *  @return     ルール送信パラメータ
     *      送信パラメータ    <br>
     */
    public String getRuleParam(){
        return this.m_RuleParam;
    }

    /**
     *  <!-- #jp -->
     *   実行パラメータ 設定    <br>
     *
     *    実行パラメータを指定した物に設定し、サーバー制御データにも設定する。            <br>
     *
     *  <!-- #--end-->
     */
    public void setExecuteParam( String param){
        this.m_ExecuteParameter = param;
        // Keeps the local copy and the shared control data copy equal; a null control data throws
        // after the field is already set.
        this.m_ServerControlData.setExecuteParameter(param);
    }

    /**
     *   実行パラメータ 取得    <br>
     *
     *    実行パラメータを取得する。            <br>
     *
     *  @return     実行パラメータ
     *      実行パラメータ    <br>
     */
    public String getExecuteParam(){
        return this.m_ExecuteParameter;
    }



// サーバ制御データ系

    /**
     *  <!-- #jp -->
     *  サーバー制御データ 設定  <br>
     *
     *  指定したサーバー制御データを設定する。                 <br>
     *
     *  <!-- #--end-->
     */
    public void setXM_ServerControlData( XM_ServerControlData xmserverControlData){
        this.m_ServerControlData = xmserverControlData;
    }

    /**
     *  <!-- #jp -->
     *  サーバー制御データ 取得  <br>
     *
     *  現在持っているサーバー制御データを返す。<br>
     *
     *  @return サーバー制御データ   <br>
     */
    public XM_ServerControlData getXM_ServerControlData(){
        return this.m_ServerControlData;
    }

// コントロールレコード情報系
    /**
     *  <!-- #jp -->
     *  コントロール情報 設定    <br>
     *
     *  指定された値をインデックス位置に設定する。        <br>
     *  <pre>
     *      引数に指定するインデックスは、コントロール情報ごとに
     *      対応する定数をあてる。
     *  </pre>
     *  @param      idmIndex        <br>
     *      設定するインデックス値 <br>
     *  @param      xmparam        <br>
     *      設定する値 <br>
     *  <!-- #--end-->
     */
    public void setXM_ControlData( int idmIndex,
                                    String xmparam){
        this.m_ServerControlData.getXM_ControlRecord()
            .setXM_ControlData( idmIndex, xmparam);
    }

    /**
     *  <!-- #jp -->
     *  コントロール情報 取得    <br>
     *
     *  引数で指定したインデックス位置のコントロール値を返す。   <br>
     *  <pre>
     *      引数に指定するインデックスは、コントロール情報ごとに
     *      対応する定数をあてる。
     *  </pre>
     *  <br>
     *  @param      index        <br>
     *      取得するインデックス値 <br>
     *
     *  @return     controlData
     *      コントロール情報    <br>
     *  <br>
     *  <!-- #--end-->
     */
    public String getXM_ControlData( int index){
        return this.m_ServerControlData.getXM_ControlRecord()
                                .getXM_ControlData( index);
    }






    /**
     *  <!-- #jp -->
     *  コントロールレコード 設定    <br>
     *
     *  コントロールレコードを設定する。     <br>
     *
     *  <!-- #--end-->
     */
    public void setXM_ControlRecord( XM_ControlRecord xmcontrolRecord){
        this.m_ServerControlData.setXM_ControlRecord( xmcontrolRecord);
    }

    /**
     *  <!-- #jp -->
     *  コントロールレコード 取得    <br>
     *
     *  コントロールレコードを取得する。     <br>
     *
     *  @return     controlRecord
     *      コントロールレコード    <br>
     *  <!-- #--end-->
     */
    public XM_ControlRecord getXM_ControlRecord(){
        return this.m_ServerControlData.getXM_ControlRecord();
    }

    public Vector getXM_ControlRecordVector(){
        // Returns the record's Vector directly, so changes made through it change the shared
        // record.
        return this.m_ServerControlData.getXM_ControlRecord().getVector();
    }

}
