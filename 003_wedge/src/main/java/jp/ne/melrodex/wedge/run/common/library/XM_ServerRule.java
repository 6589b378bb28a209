/*
 * Runs a business rule object through the server execution protocol inherited from
 * XM_ServerExecute. executeXM_Server picks a path from the rule's execute type: DC rules go to
 * executeRule_DC and the rest go to executeRule. Both paths write this object's names into the
 * control record and trace the start. They then run the rule, keep its rule parameter and trace
 * the end. The rule's result is returned as a string completion code. setRule must be called
 * before execution, because rule is used without a null check.
 */
package jp.ne.melrodex.wedge.run.common.library;

import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;
import jp.ne.melrodex.wedge.run.interfaces.ServerDcRuleInterface;

/**
 *  Title: Business Rule Executable Object  <br>
 *                                  <br>
 *  ビジネスルール実行可能機能      <br>
 *                                  <br>
 */
public class XM_ServerRule extends XM_ServerExecute {

    // ＤＣ用ルールＳＱＬ
    protected String m_RuleSQL;

    // ＤＣ用接続先ＤＢ
    protected String m_ConnectDB;

    /**
     *  ビジネスルール管理オブジェクト
     *
     */
    protected BusinessRuleInterface rule;



    /**
     *  コンストラクタ  <br>
     *
     *  名前を設定する。    <br>
     */
    public XM_ServerRule(String xmRuleName){
        super( xmRuleName);
        this.m_msg = "ビジネスルール";
    }
    public XM_ServerRule(String xmName, XM_ServerControlData serverControlData){
        super( xmName, serverControlData);
        this.m_msg = "ビジネスルール";
    }

    @Override
	public void XM_Initialize( ){
    	super.XM_Initialize();
        // This m_RuleSQL is the field declared in this class, which hides the parent's field of
        // the same name; super.XM_Initialize sets only the parent's copy to an empty string, while
        // this line sets the DC copy to null.
        m_RuleSQL = null;
        m_ConnectDB = null;
	}

    /**
     *  終了   <br>
     *
     *  内部プロパティを解放する。<br>
     */
    @Override
	public void XM_Terminate(){
        // The parent finalize clears the names, parameter and control data but does not know the
        // DC fields, so they are cleared here as well.
        finalize();
        m_RuleSQL = null;
        m_ConnectDB = null;
    }

    /**
     *  ファイナライズ <br>
     *
     *  ファイナライズ処理<br>
     */
    @Override
    protected void finalize(){
        super.finalize();
    }


    /**
     *  <!-- #jp -->
     *  クラス名 取得    <br>
     *
     *  クラス名を取得する。     <br>
     *
     *  <!-- #--end-->
     */
    @Override
    public String getXM_ClassName(){
        return( "XM_ServerRule");
    }

    @Override
    public String executeXM_Server( )
    throws Exception, Throwable{
        String msgToClient = "";

        // Only execute type 4 selects the DC path; every other value runs the plain rule path.
        if( 4 == rule.getExecuteType()){
            // ＤＣ用ルール実行
            msgToClient = executeRule_DC( );
        }else{
            msgToClient = executeRule( );
        }
        return( msgToClient);
    }


    public String executeRule( )
    throws Throwable{
        String msgToClient = "";
        // The parent call stores the label, physical name and class name in control record indices
        // 27, 26 and 28; its return value of "1" is discarded.
        super.executeXM_Server();
        // The completion code starts at 1, is replaced by the rule's own return value on success,
        // and is set to 2 when anything is thrown.
        int completeCode = 1;

        /** ログ追加 ------------------------------------------------------------ **/
        XM_ServerTraceLog.XM_traceIOLog( this , "ビジネスルール 実行 開始");


        try{
            try{

                //*****************
                //  ルール実行
                //*****************
                rule.setWedgeLog( getWedgeLog());
                completeCode = rule.executeRule();

                msgToClient = "ビジネスルール 実行 正常終了";
            }catch( Exception e){
                msgToClient = "ビジネスルール 実行 異常終了(Exception)";
                completeCode = 2;

                // *** ログ出力と返値を最終ポイントでまとめる ***

                // ログ
                getWedgeLog().errorLog( msgToClient, e);

                // This rethrow is overridden by the return in the finally block, so the caller
                // receives "2" instead of the exception; the error log entry above is the only
                // record of the cause.
                throw( e);



            }catch( Throwable e){
                msgToClient = "ビジネスルール 実行 異常終了(Throwable)";
                completeCode = 2;

                // *** ログ出力と返値を最終ポイントでまとめる ***

                // ログ
                getWedgeLog().errorLog( msgToClient, e);

                throw( e);

            }
        }finally{
            // ルールパラメータ値を保持
            setRuleParam( rule.getRuleParameter());

            // The end trace records the completion code and message, for example "2" with the
            // Throwable message after a failure.
            XM_ServerTraceLog.XM_traceIOLog( this , String.valueOf( completeCode), msgToClient);

            // 例外は送出せず、完了コードを返す
            return( String.valueOf( completeCode));
        }

    }



    public String executeRule_DC( )
    throws Throwable{
        String msgToClient = "";
        super.executeXM_Server();
        int completeCode = 1;
        // The cast runs before the try block, so a type 4 rule that does not implement
        // ServerDcRuleInterface throws ClassCastException straight to the caller.
        ServerDcRuleInterface serverDcRuleInterface = ( ServerDcRuleInterface)rule;

        /** ログ追加 ------------------------------------------------------------ **/
        XM_ServerTraceLog.XM_traceIOLog( this , "ＤＣ用ビジネスルール 実行 開始");
        // ＤＣルールをコントロールデータに覚えておく
        m_ServerControlData.setCurrentServerRule(this);


        try{
            try{

                //********************
                //  ＤＣ用ルール実行
                //********************

                // ＤＣ用ルールに値をセット
                serverDcRuleInterface.setConnectDB( this.m_ConnectDB);
                // This object's connection DB and SQL are pushed into the rule before it runs; set
                // them first with setConnectDB and setRuleSQL.
                serverDcRuleInterface.setRuleSQL( this.m_RuleSQL);

                rule.setWedgeLog( getWedgeLog());
                completeCode = rule.executeRule();

                msgToClient = "ＤＣ用ビジネスルール 実行 正常終了";
            }catch( Exception e){
                msgToClient = "ＤＣ用ビジネスルール 実行 異常終了(Exception)";
                completeCode = 2;

                // *** ログ出力と返値を最終ポイントでまとめる ***

                // ログ
                getWedgeLog().errorLog( msgToClient, e);

                throw( e);



            }catch( Throwable e){
                msgToClient = "ＤＣ用ビジネスルール 実行 異常終了(Throwable)";
                completeCode = 2;

                // *** ログ出力と返値を最終ポイントでまとめる ***

                // ログ
                getWedgeLog().errorLog( msgToClient, e);

                throw( e);

            }
        }finally{
            // ルールパラメータ値と接続先DB・ルールＳＱＬを保持
            setRuleParam( rule.getRuleParameter());
            // The values are read back from the rule, so getConnectDB and getRuleSQL return
            // whatever the rule left after running, even on failure.
            m_ConnectDB = serverDcRuleInterface.getConnectDB();
            m_RuleSQL = serverDcRuleInterface.getRuleSQL();
            // The current rule is cleared on both success and failure, so the control data never
            // keeps pointing at a finished DC rule.
            m_ServerControlData.setCurrentServerRule((XM_ServerRule) null);  // ＤＣルールの実行を解除


            XM_ServerTraceLog.XM_traceIOLogDcRule( this , String.valueOf( completeCode), msgToClient);

            // 例外は送出せず、完了コードを返す
            return( String.valueOf( completeCode));
        }

    }


// ビジネスルール設定用処理
    public void setRule( BusinessRuleInterface xmrule){
        this.rule = xmrule;
    }

    public BusinessRuleInterface getRule( ){
        return( this.rule);
    }

// ビジネスロジック（ＤＣ用ＳＱＬ）

    /**
     *  ＳＱＬセット メソッド  <br>
     *
     *  ＤＣ用ルールＳＱＬを設定するメソッド
     *
     *  @param  <code> xmsql       </code>  <br>
     *
     *  <br>
     */
    public void setRuleSQL( String xmsql){
        this.m_RuleSQL = xmsql;
    }

    /**
     *  ＳＱＬ取得 メソッド  <br>
     *
     *  ＤＣ用ルールＳＱＬを取得するメソッド
     */
    public String getRuleSQL( ){
        return( this.m_RuleSQL);
    }



// DC用接続情報

    /**
     *  接続情報セット メソッド  <br>
     *
     *  ＤＣ用接続先ＤＢを設定するメソッド
     *
     *  @param  <code> xmConnectDB       </code>  <br>
     *
     *  <br>
     */
    public void setConnectDB( String xmConnectDB){
        this.m_ConnectDB = xmConnectDB;
    }

    /**
     *  接続情報取得 メソッド  <br>
     *
     *  ＤＣ用接続先ＤＢを取得するメソッド
     */
    public String getConnectDB( ){
        return( this.m_ConnectDB);
    }




}
