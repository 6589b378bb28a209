package jp.ne.melrodex.wedge.license;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
* WebtribeLicenseInfo.java
*
*/
public class WebtribeLicenseInfo{

    //バージョン
    private static String licenseMessage = null;
    private static String toolVersion = null;
    private static String runVersion = null;
    private static String repositoryVersion = null;

    public static final String LISENCE_VERSION10 = "1.0";

     //プロダクトモード
     public static final String PRODUCTMODE_EVALUATION = "evaluation";
     public static final String PRODUCTMODE_DEVELOPMENT = "development";
     public static final String PRODUCTMODE_RUNTIME = "runtime";
     public static final String PRODUCTMODE_MAINTENANCE = "maintenance";

     //プロダクトＩＤ
     public static final String PRODUCT_WEBTRIBE = "webtribe";
     public static final String PRODUCT_VISUALFRAME = "visualframe";
     public static final String PRODUCT_XUPPER = "xupper";

    //サーバーデフォルトポート
    public static final int DEFAULT_SOCKET_PORT = 54321;
    //接続ソケットオープンキュー
    public static final int DEFAULT_SOCKET_BACKLOG = 50;
     
     //////////////////////////////////////////////////////////////////////
     //リクエストオブジェクト
     //ログイン管理ソースコード

     //クライアントアプリケーション
     public static final String SOURCE_TOOLCLIENT = "ToolClient";
     //ログイン管理ユーティリティー
     public static final String SOURCE_LOGINCONTROLUTILITY = "LoginControlUtility";

    ///////////////////////////////////////////////////////////////////////

     //ライセンス情報プロパティ
     protected static Properties proLicense = new Properties();
     //要求情報プロパティ
     protected static Properties proRequest = new Properties();
     //解答情報プロパティ
     protected static Properties proAnswer = new Properties();



 /////////////////////////////////////////////////////////////////////////////////////
 // サーバー要求、回答情報文字列定義
 /////////////////////////////////////////////////////////////////////////////////////

    public static final String CONST_VERSION = "1.0";
    /**
     * Flags are stored as these strings and tested with equals, so any other value, "TRUE"
     * included, reads as false.
     */
    public static final String CONST_TRUE = "true";
    public static final String CONST_FALSE = "false";
    public static final String RESULT_SUCCESSFUL = "Successful";
    public static final String RESULT_OVERLIMMITUSERS = "OverLimitUsers";
    public static final String RESULT_DUPLICATEUSERS = "DuplicateUsers";
    public static final String RESULT_INVALIDPARAMETER = "InvalidParameter";
    public static final String RESULT_UNSUCCESSFUL = "UnSuccessful";
    public static final String RESULT_NOTLOGIN = "NotLogin";

    ////////////////////////////////////////////
    //共通フォーマット
    ///////////////////////////////////////////
    //バージョン
    public static final String REQ_VERSION = ".Version";
    //コマンド
     public static final String REQ_COMMAND = "Command.";


  //要求情報リクエスト文字列
    //構造体要素部
     //ユーザ−ＩＤ
     public static final String REQ_CONNECT_USERID = ".UserID";
     //クライアントＩＰ
     public static final String REQ_CONNECT_IP = ".IP";
     //プロジェクト名
     public static final String REQ_CONNECT_PROJECT = ".Project";
     //ログインＩＤ
     public static final String REQ_CONNECT_LOGINID = ".LoginID";
     //ログイン管理リクエスト発信元ソースコード
     public static final String REQ_CONNECT_SOURCE = ".Source";
  //コマンド定義部
   //開発ライセンス情報に対する要求文字列
   public static final String REQ_COMMAND_DEVELOPLICENSEINFO = "DevelopLicenseInfo";
   //ランタイムライセンス情報に対する要求文字列
   public static final String REQ_COMMAND_RUNTIMELICENSEINFO = "RuntimeLicenseInfo";
   //ログイン状況に対する要求文字列
   public static final String REQ_COMMAND_LOGINSTATUS = "LoginStatus";
   //ユーザーログイン状況に対する要求文字列
   public static final String REQ_COMMAND_USERLOGINSTATUS = "UserLoginStatus";
   //評価版メッセージ要求文字列
   public static final String REQ_COMMAND_EVALUATIONEDITIONINFO = "EvaluationEditionInfo";
    //ZippedXML有効化要求文字列
    public static final String REQ_COMMAND_ZIPPEDXML = "zippedXML";

   //ログイン要求文字列
   public static final String REQ_COMMAND_LOGIN = "Login";
   //ログアウト要求文字列
   public static final String REQ_COMMAND_LOGOUT = "Logout";
   //強制ログアウト要求文字列
   public static final String REQ_COMMAND_FOURCELOGOUT = "FourceLogout";

  //解答コマンド情報
     //成功、失敗ステータス
     public static final String ANS_STATUS = ".Status";
     //成功、失敗結果情報
     public static final String ANS_RESULT = ".Result";
     //メッセージ情報
     public static final String ANS_MESSAGE = ".Message";
     //コマンド有効化（評価版ビットが立っていない）
     public static final String ANS_ENABLE = ".Enable";
    //解答プロパティ
    //ライセンスプロダクトＩＤ
    public static final String ANS_LICENSE_PRODUCTID = ".ProductID";
    //ライセンスバージョン
    public static final String ANS_LICENSE_VERSION = ".Version";
    //ライセンスＩＰアドレス
    public static final String ANS_LICENSE_IPADDRESS = ".IPAddress";
    //ライセンス最大ユーザー数
    public static final String ANS_LICENSE_MAXUSER = ".Maxusers";
    //ライセンス使用権者
    public static final String ANS_LICENSE_LICENSE = ".Licensee";
   //ツールバージョン
   public static final String ANS_VERSION_TOOL = "toolVersion";
   //ランバージョン
   public static final String ANS_VERSION_RUN = "runVersion";
   //レポジトリバージョン
   public static final String ANS_VERSION_REPOSITORY = "repositoryVersion";
    //ZippedXML有効情報
    public static final String ANS_ZIPPED_XML = ".zippedXml";
   //接続ユーザーカウント
   public static final String ANS_CONNECT_COUNT = ".Count";
   //構造体要素部
   //ログインＩＤ
   public static final String ANS_CONNECT_LOGINID = ".LoginID";
   //ユーザーＩＤ
   public static final String ANS_CONNECT_USERID = ".UserID";
   //ログイン時点
   public static final String ANS_CONNECT_TIMESTAMP = ".Timestamp";
   //ログイン最終アクセス時点
   public static final String ANS_CONNECT_LASTACCESS = ".LastAccess";
   //クライアントＩＰ
   public static final String ANS_CONNECT_IP = ".IP";
   //プロジェクト名
   public static final String ANS_CONNECT_PROJECT = ".ProjectID";

  //////////////////////////////////////////////////////////////////////////////////////////
  //  ライセンスファイル
  //////////////////////////////////////////////////////////////////////////////////////////

      //ライセンスファイルキー
      //プロダクトＩＤ
      public static final String LICENSEFILE_KEY_PRODUCT = "Product";
  	  //バーション
  	  public static final String LICENSEFILE_KEY_VERSION = "Version";
      //ライセンスファイルタイプ情報ｷｰ
      public static final String LICENSEFILE_KEY_TYPE = "Type";
      //ライセンス使用権者情報ｷｰ
      public static final String LICENSEFILE_KEY_LICENSE = "Licensee";
      //ＩＰアドレス情報ｷｰ
      public static final String LICENSEFILE_KEY_IP = "IP";
      //ＳｏｃｋｅｔＰｏｒｔ情報ｷｰ
      public static final String LICENSEFILE_KEY_PORT = "Port";
      //有効日付情報へのｷｰ
      public static final String LICENSEFILE_KEY_EFFECTIVEDATE = "EffectiveDate";
      //最大ログインユーザー数ｷｰ
      public static final String LICENSEFILE_KEY_MAXUSER = "TooClientMaxLoginUsers";
      //ライセンスＣＰＵ数ｷｰ
      public static final String LICENSEFILE_KEY_NUMBEROFCPU = "NumberOfCPU";
      //ライセンス有効期間ｷｰ
      public static final String LICENSEFILE_KEY_USETERM = "UseTerm";



      //ライセンスタイプ開発用
      public static final String LICENSE_TYPE_DEVELOP = "DEVELOP";
      //ライセンスタイプランタイム用
      public static final String LICENSE_TYPE_RUNTIME = "RUNTIME";
     //ロガーオブジェクト
      protected static WedgeLogIf wedgeLog = null;

  private static boolean evalutionInfo = true;
  private static boolean zippedXml = false;
  //ソケットサーバーポート
     protected static int serverPort = DEFAULT_SOCKET_PORT;
     //ライセンス有効期限メッセージ
     protected static String resultMessage ="";
     protected static String licenseArticles ="";

    //////////////////////////////////////////////////////////////////////////////////////////
    // 生成・初期化
    //////////////////////////////////////////////////////////////////////////////////////////
    public static void initialize(WedgeLogIf logIf){
        // Must run before isEvaluationEditionInfo or isZippedXML reach their error path, since
        // both log through wedgeLog; the ResponseLisence constructor calls it.
        wedgeLog = logIf;
    }

    //////////////////////////////////////////////////////////////////////
    //要求情報オブジェクト入力メソッド
    //////////////////////////////////////////////////////////////////////

    /**
    * リクエストバージョンプロパティをセットする。
    * @param cmd コマンド
    */
    public static void setReqVersion(String cmd){
      // E.g. cmd "Login" sets "Login.Version" to "1.0", the same key respnseExecute reads as cmd +
      // REQ_VERSION.
      proRequest.setProperty(cmd + REQ_VERSION,CONST_VERSION);
    }

    /**
    * リクエストプロパティオブジェクトをセットする。
    * @param key キー
    * @param Va 値
    */
    public static void setReqProperties(String key,String Va){
      proRequest.setProperty(key,Va);
    }

    //////////////////////////////////////////////////////////////////////
    //ライセンス情報オブジェクト
    //////////////////////////////////////////////////////////////////////
    public static Properties getProLicense(){
             // Returns the live table rather than a copy; ResponseLisence clears and writes
             // through this reference.
             return proLicense;
    }

    //////////////////////////////////////////////////////////////////////
    //解答情報オブジェクト入力メソッド
    //////////////////////////////////////////////////////////////////////
    //クリアー
    public static void crearProAnswer(){
      // Clears in place, so every holder of the getProAnswer reference sees the empty table.
      proAnswer.clear();
    }
    //ゲット
    public static Properties getProAnswer(){
            return proAnswer;
    }
    //////////////////////////////////////////////////////////////////////
    //要求情報オブジェクトメソッド
    //////////////////////////////////////////////////////////////////////
    //クリアー
    public static void crearProRequest(){
      proRequest.clear();
    }
    //ゲット
    public static Properties getProRequest(){
            return proRequest;
    }



    public static boolean getStatus(){
       // Reads the unprefixed ".Status" key that loadProAnswer sets to "true"; before any load the
       // key is absent and equals on null throws NullPointerException.
       if(proAnswer.getProperty(ANS_STATUS).equals(CONST_TRUE)){
         return true;
       }else{
         return false;
       }
    }

    public static String getResult(String cmd){
       // E.g. cmd "Login" reads "Login.Result", one of the RESULT_* strings or null when the
       // answer lacks it.
       return proAnswer.getProperty(cmd + ANS_RESULT);
    }

    public static String getMessage(String cmd){
      return proAnswer.getProperty(cmd + ANS_MESSAGE);
    }

    public static String getMessage(){
       return proAnswer.getProperty(ANS_MESSAGE);
    }

    public static boolean isRuntime(){
       // Null-checked first, so an absent flag gives false here, unlike
       // RuntimeLicenseInfo.isEnable, which throws.
       if(proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_ENABLE) != null && proLicense.getProperty(REQ_COMMAND_RUNTIMELICENSEINFO + ANS_ENABLE).equals(CONST_TRUE)){
          return true;
       }else{
          return false;
       }
    }

    public static boolean isDevelop(){
       if(proLicense.getProperty(REQ_COMMAND_DEVELOPLICENSEINFO + ANS_ENABLE) != null && proLicense.getProperty(REQ_COMMAND_DEVELOPLICENSEINFO + ANS_ENABLE).equals(CONST_TRUE)){
          return true;
       }else{
          return false;
       }
    }
    /**
     * 評価版メッセージフラグを取得する。
     * @return boolean true；メッセージ表示、　false：非表示
     */
    public static boolean isEvaluationEditionInfo(){
        // rc starts true, so when the key is absent the NullPointerException is caught and the
        // message is reported as shown. This reads proLicense, so the flag is found only if answer
        // entries were merged into it, e.g. by addProLicense.
        boolean rc = true;
        try{
             if(proLicense.getProperty(REQ_COMMAND_EVALUATIONEDITIONINFO + ANS_MESSAGE).equals(CONST_TRUE)){
                 rc = true;
             }else{
                 rc = false;
             }
        }catch(Throwable te){
          wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0010"),te);
        }finally{
          // A return in finally discards any exception from the try or catch, including one from
          // the logging call, so callers always get a boolean.
          return rc;
        }
    }

    /**
     * ZippedXMLの有効化情報を取得する。
     * @return boolean true：有効、　false：無効
     */
    public static boolean isZippedXML() {
        boolean rc = false;

        try {
            // The key is "zippedXML.Enable"; absent or anything but "true" gives false.
            if (proLicense.getProperty(REQ_COMMAND_ZIPPEDXML + ANS_ENABLE) != null && proLicense.getProperty(REQ_COMMAND_ZIPPEDXML + ANS_ENABLE).equals(CONST_TRUE)) {
                rc = true;
            }
        } catch (Throwable te) {
            wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0036"), te);
        } finally {
            return rc;
        }
    }

    public static int getServerPort(){
       return serverPort;
    }

    public static void setServerPort(int port){
       // RuntimeLicenseInfo.setProperties also writes serverPort directly, so whichever runs last
       // wins.
       serverPort = port;
    }


    public static void addProLicense()throws IOException{
         // Merges answer entries into the license table without clearing it first, overwriting
         // matching keys; it uses the same parallel key/value enumeration as addtAnserProperties.
         Enumeration enu = proAnswer.elements();
         Enumeration enkey = proAnswer.keys();
         while(enkey.hasMoreElements()){
            proLicense.put(enkey.nextElement(),enu.nextElement());
         }
    }
    /**
    * プロパティーファイルの内容をコピーする。
    */
    public static void copyProperties(Properties srcProperties,Properties desProperties)throws IOException{
       // The destination is cleared first so it ends up equal to the source; passing the same
       // object as both leaves it empty.
       desProperties.clear();
       Enumeration enu = srcProperties.elements();
       Enumeration enkey = srcProperties.keys();
       while(enkey.hasMoreElements()){
           desProperties.put(enkey.nextElement(),enu.nextElement());
       }
    }

    /**
    * 解答コマンドを解釈し解答コマンドプロパティファイルにキーと値を格納する。
    * 相手ライブラリへ返すコマンドSTATUSを格納する。
    * @param commandProperties コマンドボディ
    */
     public static void loadProAnswer(Properties commandProperties)throws IOException{
            // The received body replaces the whole answer table, then ".Status" and ".Message" are
            // forced to "true" and "", overriding any such keys in the body.
            copyProperties(commandProperties,proAnswer);
            proAnswer.setProperty(ANS_STATUS,CONST_TRUE);
            proAnswer.setProperty(ANS_MESSAGE,"");
    }


    /**
     * バージョンをセットする。
     */
     private static void setVersion(){
        try{
            toolVersion= "1.0.4-beta";
            runVersion= "1.0.4-beta";
            repositoryVersion= "1.00";
        }catch(Throwable te){
            wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0035"),te);
        }finally{
        }
     }


   /**
   * プロダクト名称を返す。
   */
    public static String getProductName(){
      return(WedgeMessage.getLicenseMessage("LSI0007"));
    }

   /**
   * プロダクトＩＤを返す。
   */
    public static String getProductID(){
      // checkProductID and the is* product tests compare against this resource value, so changing
      // the resource changes which license files pass.
      return(WedgeMessage.getLicenseMessage("LSI0011"));
    }

    /**
     * Webtribeか判断する。
     * @return boolean true:Webtribe false:その他のプロダクト
     */
    public static boolean isWebtribe(){
     // The constant comes first in equals, so a null product ID yields false instead of throwing.
     return PRODUCT_WEBTRIBE.equals(getProductID());
    }

    /**
     * VisualFrameか判断する。
     * @return boolean true:VisualFrame false:その他のプロダクト
     */
    public static boolean isVisualFrame(){
     return PRODUCT_VISUALFRAME.equals(getProductID());
    }
    /**
     * XUpperか判断する。
     * @return boolean true:XUpper false:その他のプロダクト
     */
    public static boolean isXUpper(){
     return PRODUCT_XUPPER.equals(getProductID());
    }
  /*
      * 起動時のバージョン表示を行う。
      */

     public static void showInformation(){
         // The array fills the VERSION message's placeholders in order: product name, then the
         // three version strings.
         String[] param = {getProductName(),"1.0.4-beta","1.0.4-beta","1.00"};
         System.out.println("--------------------------------------------------");
         System.out.println(WedgeMessage.getLicenseMessage("VERSION",param));
         System.out.println("--------------------------------------------------");
   }
}
