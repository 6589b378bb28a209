/*
 * Builds the license request used by the tool client and decides how license details are shown to
 * the user. initialize either runs the base initialization or, inside the visual frame, shows
 * information and installs a resource-and-network IO wrapper as reqIo. showEvaluationDialog walks
 * a fixed decision path: it stops the process for open-developer evaluation, asks for first-time
 * confirmation, then shows maintenance or evaluation details. The isGui flag, set beforehand
 * through isGui(boolean), picks Swing dialogs or console text at every step. Forced logout is sent
 * under the "ToolClient" client name, and its outcome is read afterwards from WebtribeLicenseInfo
 * under the "FourceLogout" key.
 */
package jp.ne.melrodex.wedge.license.net.toolclient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.DevelopLicenseInfo;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.EvaluationDialog;
import jp.ne.melrodex.wedge.license.net.IOControlServerForResourceAndNet;
import jp.ne.melrodex.wedge.license.net.LicenseDialog;
import jp.ne.melrodex.wedge.license.net.LicenseInfo;
import jp.ne.melrodex.wedge.license.product.ProductEntry;

/**
 * ツールクライアント用のライセンス要求クラスです。<br>
 * 評価版・保守版の情報をGUIダイアログまたはコンソールに表示します。
 *
 */
public class RequestLicenseForToolClient extends RequestLicense {
    /**
     * Defaults to true, so output goes to Swing dialogs unless isGui(false) is called before
     * showEvaluationDialog.
     */
    boolean isGui = true;
    /**
     * コンストラクター
     * @param conf　システム共通設定ファイルラッパー
     * @param wli　ロガー
     * @throws Throwable
     */
    public RequestLicenseForToolClient(AbstractWedgeConf conf,WedgeLogIf wli) throws Throwable {
        super(conf,wli);
    }
    /**
     * 開発版ライセンス情報を要求するコマンド名
     */
    protected String getCommandLisence() {
        return "DevelopLicenseInfo";
    }
    /*--------------------------------------------------------*/
    /* 初期化のコントロール                                   */
    /*--------------------------------------------------------*/
    /**
     * 初期化処理
     * @return 常に true
     * @throws Throwable
     * @see jp.ne.melrodex.wedge.license.RequestLicense#initialize()
     */
    public boolean initialize() throws Throwable{
        try{
            //----開発ツール内でない場合は通常の初期化を行う
            if(!WebtribeLicenseInfo.isVisualFrame()){
                super.initialize();
            }else{
                showInformation();
                //----リソースファイルへアクセスするためにラップしたクラス
                reqIo = new IOControlServerForResourceAndNet(conf,wedgeLog);
            }
            return  true;
        }
        catch(Throwable t){
            throw t;
        }
    }
    /*--------------------------------------------------------*/
    /* 開始の処理															 */
    /*--------------------------------------------------------*/
    public boolean startUp() throws IOException, Throwable {
        return super.startUp();
    }
    /**
     * GUIダイアログかコンソールか
     * @param isGui
     */
    public void isGui(boolean isGui){
        this.isGui = isGui;
    }
    /**
     * 評価版・保守版の情報をGUIダイアログまたはコンソールに表示する
     */
    public void showEvaluationDialog(){
        try{
            //----オープン系の評価版ではメッセージを表示して終了する
            if(WebtribeLicenseInfo.isOpenDeveloper() && WebtribeLicenseInfo.isEvaluationEditionInfo()){
                if(this.isGui){
                    JOptionPane.showMessageDialog(null,
                                                  WedgeMessage.getLicenseMessage("CSE0050"),
                                                  WedgeMessage.getLicenseMessage("CSW0003"),
                                                  JOptionPane.ERROR_MESSAGE);                        }
                else{
                    System.out.println(WedgeMessage.getLicenseMessage("CSW0003"));
                    System.out.println(WedgeMessage.getLicenseMessage("CSE0050"));
                }
                // showMessageDialog is modal, so in GUI mode the process exits only after the user
                // closes the dialog.
                System.exit(0);

            }
            // checkConfirm returns false only while the stored preference is unset, so the
            // agreement is shown once per preference store.
            if(!this.checkConfirm()){
                if(this.isGui){
                    licenseDialog = new LicenseDialog();
                    licenseDialog.setProductMode("evaluation");
                    licenseDialog.setVisible(true);
                }
                else{
                    //----システム情報の表示
                    System.out.println(LicenseInfo.getLicenseInfo());
                    System.out.println(LicenseInfo.getLicenseOutlineInfo());
                    System.out.println();
                    System.out.println(WedgeMessage.getLicenseMessage("LSI0018"));
                    try {
                        // readLine returns null at end of input, and "yes".equalsIgnoreCase(null)
                        // is false, so closed input counts as a refusal.
                        BufferedReader sIn = new BufferedReader(
                                                                new InputStreamReader(System.in)
                                                                ,1);
                        // Only the whole word is accepted, in any case: "YES" or "Yes" pass, while
                        // "y" or " yes" lead to exit.
                        if(!"yes".equalsIgnoreCase(sIn.readLine())){
                            // checkConfirm has already stored true, so the preference is reset
                            // here so that the next start asks again.
                            ProductEntry.putPreferences(false);
                            System.out.println(WedgeMessage.getLicenseMessage("CSW0003"));
                            System.out.println(WedgeMessage.getLicenseMessage("CSW0002"));
                            System.exit(0);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        System.exit(0);
                    }
                }
            }
            // The maintenance edition is checked first; in console mode it prints only the license
            // info.
            if(DevelopLicenseInfo.isMaintenanceEditionInfo()){
                if(this.isGui){
                    EvaluationDialog evaDialog = new EvaluationDialog();
                    evaDialog.setProductMode("maintenance");
                    evaDialog.setVisible(true);
                }
                else{
                    //----システム情報の表示
                    System.out.println(LicenseInfo.getLicenseInfo());
                }
            }
            else{
                // In console mode, nothing is printed unless the evaluation edition is active.
                if(this.isGui){
                    super.showEvaluationDialog();
                }
                else{
                    if(WebtribeLicenseInfo.isEvaluationEditionInfo()){
                        //----システム情報の表示
                        System.out.println(LicenseInfo.getLicenseInfo());
                    }
                }
            }
        }
        catch(Throwable t){
            throw t;
        }

    }
    /*--------------------------------------------------------*/
    /* 強制ログアウトの処理												 */
    /*--------------------------------------------------------*/
    /**
     * 画面からの強制ログアウトの要求を行います。
     * @param userId　ユーザＩＤ
     * @return　結果
     * @throws Throwable
     */
    public boolean fourceLogout(String userId) throws IOException,Throwable{
        // The base request receives "ToolClient" as the client name; the result and message are
        // read afterwards through the two getters below.
        return super.fourceLogout(userId, "ToolClient");
    }
    /**
      * (リクエスト後の)結果の文字列を返す
      */
    public String getFourceLogoutResult(){
        // Holds a meaningful value only after fourceLogout has run, because it reads what the
        // request stored under "FourceLogout".
        return WebtribeLicenseInfo.getResult("FourceLogout");
    }
    /**
     * (リクエスト後の)エラーメッセージ文字列をかえす。
     */
    public String getFourceLogoutMessage(){
        return WebtribeLicenseInfo.getMessage("FourceLogout");
    }
    /**
     * 確認済みかどうかをプリファレンス情報から取得し、
     * 未確認の場合は確認済みとして保存する。
     * @return 確認済みであれば true
     */
    private boolean checkConfirm(){
        boolean isConfirm = false;
        isConfirm = ProductEntry.getPreferences();
        // True is written before the user has answered, so any refusal path must write false
        // again.
        if(!isConfirm){
            ProductEntry.putPreferences(true);
        }
        return isConfirm;
    }
}
