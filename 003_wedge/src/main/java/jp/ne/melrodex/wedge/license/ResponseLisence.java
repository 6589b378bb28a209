/*
 * Answers license queries and loads license files into shared license state. respnseExecute reads
 * numbered commands from a request (Command.0, Command.1, …) and hands each to an ans* handler.
 * Handlers with a body merge their key/value pairs into the one ansPro answer object, which is
 * then returned. getLicense must run first for the license answers to mean anything: it clears the
 * static license table in WebtribeLicenseInfo and refills it from the develop and then the runtime
 * license file, writing Enable and Status flags for each type. File names, signature names and the
 * IP check come from protected hooks that subclasses may override.
 */
package jp.ne.melrodex.wedge.license;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * ライセンスレスポンスルールオブジェクト。
 * 要求(リクエスト)を受け取り回答(アンサー)のプロパティオブジェクトを返す。
 *
 */
public class ResponseLisence {

    /**
     * 回答(アンサー)プロパティファイル
     */
    protected Properties ansPro = null;
    /**
     * ロガーインターフェース
     */
    protected WedgeLogIf wedgeLog = null;

    /**
     * ライセンスファイルクラス
     */
    protected LicenseFile licenseFile = null;

    /**
     * 生成
     * 初期化
     * @param logIf ロガーインターフェース
     */
    public ResponseLisence(WedgeLogIf logIf) throws Throwable{
        wedgeLog = logIf;
        ansPro = new Properties();
        // Sets the static logger shared by every WebtribeLicenseInfo user, so a second instance
        // replaces the logger of the first.
        WebtribeLicenseInfo.initialize(logIf);
    }

    /**
     * 終了処理
     */
    public void Terminate(){
        // After this, respnseExecute must not be called, because clear() on the null field throws
        // NullPointerException.
        ansPro = null;
    }

    /**
     * 要求にたいする回答を求める
     * @param プロパティファイルオブジェクト(リクエスト)
     * @return プロパティファイルオブジェクト(アンサー)
     */
    public Properties respnseExecute(Properties proRequest)throws Throwable{
      String cmd = null;
      int i = 0;

      // Clearing first keeps keys answered for the previous request out of this answer.
      ansPro.clear();
      // Commands are numbered from zero, so the first key read is "Command." plus "0", that is
      // "Command.0".
      cmd = proRequest.getProperty(WebtribeLicenseInfo.REQ_COMMAND + Integer.toString(i));

      // A request without Command.0 throws instead of returning an empty answer.
      if(cmd == null){
        //回答オブジェクト取得エラー
        throw new Throwable(WedgeMessage.getLicenseMessage("CSE0014") + cmd);
      }
      // The loop stops at the first gap in the numbering: with Command.0 and Command.2 but no
      // Command.1, only Command.0 is answered.
      while(cmd != null){
         // The version key is the command plus ".Version", e.g. "Login.Version"; the handlers in
         // this class receive it but do not read it.
         String ver = proRequest.getProperty(cmd + WebtribeLicenseInfo.REQ_VERSION);

         if(cmd.equals(WebtribeLicenseInfo.REQ_COMMAND_DEVELOPLICENSEINFO)){
            ansDevelopLicense(ver);
         }else if(cmd.equals(WebtribeLicenseInfo.REQ_COMMAND_RUNTIMELICENSEINFO)){
            ansRuntimeLicense(ver);
         }else if(cmd.equals(WebtribeLicenseInfo.REQ_COMMAND_EVALUATIONEDITIONINFO)){
            ansEvaluationEditionInfo(ver,proRequest);
         }else if(cmd.equals(WebtribeLicenseInfo.REQ_COMMAND_LOGINSTATUS)){
            ansToolLoginStatus(ver,proRequest);
         }else if(cmd.equals(WebtribeLicenseInfo.REQ_COMMAND_USERLOGINSTATUS)){
            ansToolUserLoginStatus(ver,proRequest);
         }else if(cmd.equals(WebtribeLicenseInfo.REQ_COMMAND_LOGIN)){
            ansToolLogin(ver,proRequest);
         }else if(cmd.equals(WebtribeLicenseInfo.REQ_COMMAND_LOGOUT)){
            ansToolLogout(ver,proRequest);
         }else if(cmd.equals(WebtribeLicenseInfo.REQ_COMMAND_FOURCELOGOUT)) {
             ansToolForceLogout(ver,proRequest);
         }else if(cmd.equals(WebtribeLicenseInfo.REQ_COMMAND_ZIPPEDXML)) {
             ansZippedXML(ver,proRequest);
         }else{
            // An unrecognised command name ends the loop: setting cmd to null makes continue fail
            // the loop test, so later commands are skipped and the answers gathered so far are
            // returned.
            cmd=null;
            continue;
         }
         i++;
         cmd = proRequest.getProperty(WebtribeLicenseInfo.REQ_COMMAND + Integer.toString(i));
      }
      return(ansPro);
    }

    protected void ansRuntimeLicense(String ver){
      // Copies the whole static license table into the answer, develop and runtime keys alike, so
      // this answer and ansDevelopLicense's are identical.
      addtAnserProperties(WebtribeLicenseInfo.getProLicense());
    }
    protected void ansDevelopLicense(String ver){
      addtAnserProperties(WebtribeLicenseInfo.getProLicense());
    }
    /**
     * This and the next four handlers have empty bodies here: their commands are accepted and
     * advance the loop but add nothing to the answer unless a subclass overrides them.
     */
    protected void ansToolLogin(String ver,Properties proRequest)throws Throwable{
    }
    protected void ansToolLogout(String ver,Properties proRequest)throws Throwable{
    }
    protected void ansToolForceLogout(String ver,Properties proRequest) throws Throwable {
    }
    protected void ansToolLoginStatus(String ver,Properties proRequest)throws Throwable{
    }
    protected void ansToolUserLoginStatus(String ver,Properties proRequest)throws Throwable{
    }

    /**
     * 評価版メッセージ情報を取得する。
     * @param ver バージョン
     * @param proRequest リクエストプロパティファイル
     */
    private void ansEvaluationEditionInfo(String ver,Properties proRequest)throws Throwable{
        Properties pro = null;
        // The finally block merges pro into the answer even when the license lookup throws, so the
        // EvaluationEditionInfo.Status key is still answered as true.
        try{
            pro = new Properties();
            pro.setProperty(WebtribeLicenseInfo.REQ_COMMAND_EVALUATIONEDITIONINFO + WebtribeLicenseInfo.ANS_STATUS,
            WebtribeLicenseInfo.CONST_TRUE);
            // Message is "true" only when neither license is enabled; e.g. runtime Enable "false"
            // and develop Enable "false" give Message "true", while either one "true" gives
            // "false". If isEnable throws because its flag is absent, the catch runs and Message
            // is left unset.
            if(!RuntimeLicenseInfo.isEnable() && !DevelopLicenseInfo.isEnable()){
               pro.setProperty(WebtribeLicenseInfo.REQ_COMMAND_EVALUATIONEDITIONINFO + WebtribeLicenseInfo.ANS_MESSAGE,
               WebtribeLicenseInfo.CONST_TRUE);
            }else{
               pro.setProperty(WebtribeLicenseInfo.REQ_COMMAND_EVALUATIONEDITIONINFO + WebtribeLicenseInfo.ANS_MESSAGE,
               WebtribeLicenseInfo.CONST_FALSE);
            }

        }catch(Throwable te){
            pro.setProperty(
                    WebtribeLicenseInfo.REQ_COMMAND_EVALUATIONEDITIONINFO + WebtribeLicenseInfo.ANS_STATUS,
                    WebtribeLicenseInfo.CONST_TRUE);

        }finally{
            //ライセンスプロパティをアンサーにセット
            addtAnserProperties(pro);
            pro = null;
        }
    }
    /**
     * ZippedXMLの有効化を問い合わせる
     * @param ver バージョン
     * @param proRequest リクエストプロパティファイル
     */
    private void ansZippedXML(String ver,Properties proRequest) throws Throwable {
        Properties pro = null;
        try {
            pro = new Properties();
            pro.setProperty(WebtribeLicenseInfo.REQ_COMMAND_ZIPPEDXML + WebtribeLicenseInfo.ANS_STATUS,
            WebtribeLicenseInfo.CONST_TRUE);
            // Only the runtime license decides this; an enabled develop license alone still
            // answers zippedXML.Enable as "false".
            if (RuntimeLicenseInfo.isEnable()) {
                pro.setProperty(WebtribeLicenseInfo.REQ_COMMAND_ZIPPEDXML + WebtribeLicenseInfo.ANS_ENABLE,WebtribeLicenseInfo.CONST_TRUE);
            }else{
                pro.setProperty(WebtribeLicenseInfo.REQ_COMMAND_ZIPPEDXML + WebtribeLicenseInfo.ANS_ENABLE,
                                WebtribeLicenseInfo.CONST_FALSE);
            }

        } catch (Throwable te) {
            pro.setProperty(
                    WebtribeLicenseInfo.REQ_COMMAND_ZIPPEDXML + WebtribeLicenseInfo.ANS_STATUS,
                    WebtribeLicenseInfo.CONST_TRUE);

        } finally {
            //ライセンスプロパティをアンサーにセット
            addtAnserProperties(pro);
            pro = null;
        }
    }

    /**
     * ライセンスオブジェクトを生成する。
     */
    public void getLicense()throws IOException,Throwable{
        // Clearing first stops flags from an earlier load surviving; develop is loaded before
        // runtime, and if the develop load throws, the runtime file is never read.
        WebtribeLicenseInfo.getProLicense().clear();
        getDevelopLicense();
        getRuntimeLicense();
    }
    /**
     * ランタイムライセンスファイルを読み込む。
     * @exception IOException 入出力例外
     * @exception Throwable 実行時例外
     */
     protected void getRuntimeLicense()throws FileNotFoundException,IOException,Throwable{
        Properties proLicense = null;

        try{
            // The visualframe product skips the file and uses a placeholder License=none, which
            // _getRuntimeLicense turns into Enable "false" with Status "true".
            if(WebtribeLicenseInfo.isVisualFrame()){
               proLicense = new Properties();
               proLicense.setProperty("License","none");
            }else{
               proLicense = licenseFile.getLicenseFile(getRuntimeLicenseFileName(),getRuntimeLicenseSignName(),"RUNTIME");
            }
            _getRuntimeLicense(proLicense);

        }catch(FileNotFoundException fnfe){
            // An IOException, including the IP and product-ID failures raised in
            // _getRuntimeLicense, passes straight through without writing Status, so Status stays
            // absent after getLicense's clear.
            throw fnfe;
        }catch(IOException ie){
            throw ie;
        }catch(Throwable te){
            // Any other failure, such as a null license, an expired term or an unparsable term,
            // marks runtime Status "false" before rethrowing.
            WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_RUNTIMELICENSEINFO + WebtribeLicenseInfo.ANS_STATUS ,WebtribeLicenseInfo.CONST_FALSE);
            throw te;
        }finally{
        }
     }


     protected void _getRuntimeLicense(Properties proLicense)throws Throwable{
        try{
            if(proLicense != null){
                //ライセンスファイルプロダクトＩＤ取得
                if(proLicense.getProperty("License") != null && proLicense.getProperty("License").equals("none")){
                    WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_RUNTIMELICENSEINFO + WebtribeLicenseInfo.ANS_ENABLE,WebtribeLicenseInfo.CONST_FALSE);
                }else{
                    //ファイルから取得したプロパティーをライセンス情報にセットする。
                    RuntimeLicenseInfo.setProperties(proLicense);

                    if(!checkIPAddress(RuntimeLicenseInfo.getLicenseIP())){
                        // Enable is forced to "false" before the IOException so readers do not see
                        // a stale "true".
                        WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_RUNTIMELICENSEINFO + WebtribeLicenseInfo.ANS_ENABLE,WebtribeLicenseInfo.CONST_FALSE);
                        throw new IOException(WedgeMessage.getLicenseMessage("CSE0020"));
                    }

                    // Enable is written as "true" before the product-ID and term checks, so a
                    // later failure in either leaves Enable "true" while the thrown exception
                    // decides Status.
                    WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_RUNTIMELICENSEINFO + WebtribeLicenseInfo.ANS_ENABLE,WebtribeLicenseInfo.CONST_TRUE);

                    if(!checkProductID(RuntimeLicenseInfo.getLicenseVersion(),RuntimeLicenseInfo.getLicenseProductID())){
                      throw new IOException(WedgeMessage.getLicenseMessage("CSE0038"));
                    }

                    if(!checkUseTerm(proLicense.getProperty(WebtribeLicenseInfo.LICENSEFILE_KEY_USETERM))){
                            String key = "CSE0039";
                            String value[] = {proLicense.getProperty(WebtribeLicenseInfo.LICENSEFILE_KEY_USETERM)};
                            // The message key differs by product, and the term string is passed as
                            // the message argument.
                            if(WebtribeLicenseInfo.getProductID().equals(WebtribeLicenseInfo.PRODUCT_VISUALFRAME)){
                                key = "CSE0040";
                            }

                      throw new Throwable(WedgeMessage.getLicenseMessage(key,value));
                    }
                }

                //バージョンをプロパティファイルにセット
                WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_RUNTIMELICENSEINFO + WebtribeLicenseInfo.ANS_VERSION_RUN,"1.0.4-beta");
                //ステータスＯＫをセット
                WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_RUNTIMELICENSEINFO + WebtribeLicenseInfo.ANS_STATUS,WebtribeLicenseInfo.CONST_TRUE);
                // The information message is printed only for a real license, not for the
                // License=none placeholder.
                if(proLicense.getProperty("License") == null || !proLicense.getProperty("License").equals("none")){
                    System.out.println(WedgeMessage.getLicenseMessage("CSI0008"));
                }
            }else{
                // A null license becomes a Throwable, which getRuntimeLicense turns into runtime
                // Status "false".
                throw new Throwable(WedgeMessage.getLicenseMessage("CSE0016"));
            }
        }catch(IOException ie){
            throw ie;
        }catch(Throwable te){
            throw te;
        }finally{
        }
     }

     /**
      * ランタイムライセンスファイル名を返す
      * このクラスでは空を返すのでサブクラスでオーバーライドのこと。
      * @return String
      */
     protected String getRuntimeLicenseFileName(){
        return "";
     }
     /**
      * ランタイムライセンス署名ファイル名を返す
      * このクラスでは空を返すのでサブクラスでオーバーライドのこと。
      * @return String
      */
     protected String getRuntimeLicenseSignName(){
         return "";
     }


     /**
      * 開発ライセンスファイルを読み込む。
      * @exception FileNotFoundException ファイルなし
      * @exception IOException 入出力例外
      * @exception Throwable 実行時例外
      */
     protected void getDevelopLicense()throws FileNotFoundException,IOException,Throwable{
        Properties proLicense = null;

        try{
            // Same sequence as the runtime load, but with no visualframe shortcut and no term
            // check; the version goes under the toolVersion key instead of runVersion.
            proLicense = licenseFile.getLicenseFile(getDevelopLicenseFileName(),getDevelopLicenseSignName(),"DEVELOP");
            //ライセンスファイルプロダクトＩＤ取得
            if(proLicense != null){
                if(proLicense.getProperty("License") != null && proLicense.getProperty("License").equals("none")){
                    WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_DEVELOPLICENSEINFO + WebtribeLicenseInfo.ANS_ENABLE,WebtribeLicenseInfo.CONST_FALSE);
                }else{
                    //ファイルから取得したプロパティーをライセンス情報にセットする。
                    DevelopLicenseInfo.setProperties(proLicense);

                    if(!checkIPAddress(DevelopLicenseInfo.getLicenseIP())){
                        WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_DEVELOPLICENSEINFO + WebtribeLicenseInfo.ANS_ENABLE,WebtribeLicenseInfo.CONST_FALSE);
                        throw new IOException(WedgeMessage.getLicenseMessage("CSE0020"));
                    }

                    WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_DEVELOPLICENSEINFO + WebtribeLicenseInfo.ANS_ENABLE,WebtribeLicenseInfo.CONST_TRUE);

                    if(!checkProductID(DevelopLicenseInfo.getLicenseVersion(),DevelopLicenseInfo.getLicenseProductID())){
                      throw new IOException(WedgeMessage.getLicenseMessage("CSE0038"));
                    }
                }

                //バージョンをプロパティファイルにセット
                WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_DEVELOPLICENSEINFO + WebtribeLicenseInfo.ANS_VERSION_TOOL,"1.0.4-beta");
                //ステータスＯＫをセット
                WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_DEVELOPLICENSEINFO + WebtribeLicenseInfo.ANS_STATUS,WebtribeLicenseInfo.CONST_TRUE);
                if(proLicense.getProperty("License") == null || !proLicense.getProperty("License").equals("none")){
                    System.out.println(WedgeMessage.getLicenseMessage("CSI0007"));
                }
            }else{
                throw new Throwable(WedgeMessage.getLicenseMessage("CSE0017"));
            }
        }catch(IOException ie){
            throw ie;
        }catch(Throwable te){
            WebtribeLicenseInfo.getProLicense().put(WebtribeLicenseInfo.REQ_COMMAND_DEVELOPLICENSEINFO + WebtribeLicenseInfo.ANS_STATUS ,WebtribeLicenseInfo.CONST_FALSE);
            throw te;
        }
     }
     /**
      * 開発ライセンスファイル名を返す
      * このクラスでは空を返すのでサブクラスでオーバーライドのこと。
      * @return String
      */
     protected String getDevelopLicenseFileName(){
        return "";
     }
     /**
      * 開発ライセンス署名ファイル名を返す
      * このクラスでは空を返すのでサブクラスでオーバーライドのこと。
      * @return String
      */
     protected String getDevelopLicenseSignName(){
         return "";
     }

    /**
     * IPアドレスをチェックする。
     * このクラスではtrueを返すのでサブクラスでオーバーライドのこと。
     * @param ip IPアドレス
     * @return boolean IPアドレスチェック結果
     */
     protected boolean checkIPAddress(String ip)throws IOException, Throwable{
        return true;
     }


    /**
     * ＰｒｏｄｕｃＩｄをチェックする。
     * @param ver ライセンスファイルバージョン
     * @param productID プロダクトＩＤ
     * @return boolean プロダクトID
     */
     private boolean checkProductID(String ver,String productID){
        // A license read with no Version entry is treated as a webtribe license; e.g. no Version
        // while the product ID is "visualframe" gives false. With a Version, the file's Product
        // must equal getProductID() exactly.
        String wk = null;
        if(ver == null){
            wk = WebtribeLicenseInfo.PRODUCT_WEBTRIBE;
        }else{
            wk = productID;
        }
        if(WebtribeLicenseInfo.getProductID().equals(wk)){
            return true;
        }else{
            return false;
        }
     }

     /**
      * 利用期限をチェックする。
      * @param useTerm ライセンスファイルの利用期限文字列
      * @return boolean 利用期限チェック結果→true：利用可　false：期限切れ
      * @exception Throwable
      */
      private boolean checkUseTerm(String useTerm)throws Throwable{
           // A missing or empty term means unlimited use.
           if(useTerm == null || useTerm.length() == 0){
                 //利用期限未定義は利用可
                 return true;
           }
           boolean rc = false;
           SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
           // Appending hour 24 relies on SimpleDateFormat being lenient by default, which rolls it
           // to midnight at the start of the next day, so a term of day D expires only when day D
           // ends. A term not in yyyy/MM/dd form throws ParseException, which getRuntimeLicense
           // records as Status "false".
           Date useDate = df.parse(useTerm + " 24:00:00");
           Date nowDate = new Date();
           // Strictly before: at exactly the rollover instant the license is already expired.
           if(nowDate.before(useDate)){
              rc = true;
           }

           return rc;
      }

    /**
     * 回答コマンドプロパティ情報に構造体のプロパティ(プロダクトID・バージョン等)を加える。
     * @param proLicense 構造体のプロパティ(プロダクトID・バージョン等)
     */
    protected void addtAnserProperties(Properties proLicense){
        // Keys and values are walked by two parallel enumerations, relying on keys() and
        // elements() visiting the table in matching order; the table must not change during the
        // loop. Keys already in the answer are overwritten.
        Enumeration enu = proLicense.elements();
        Enumeration enkey = proLicense.keys();

        while(enkey.hasMoreElements()){
            ansPro.put(enkey.nextElement(),enu.nextElement());
        }
    }


}
