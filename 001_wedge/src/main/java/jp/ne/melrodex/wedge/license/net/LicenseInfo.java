/*
 * Builds the license display text from static queries on WebtribeLicenseInfo, DevelopLicenseInfo
 * and RuntimeLicenseInfo, with wording from WedgeMessage. The edition is classed as maintenance,
 * evaluation or standard, always testing maintenance first; that choice picks the title suffix,
 * the runtime product label and the comment line. Every method is static and recomputes from those
 * sources on each call, keeping no state. getLicenseInfo joins the pieces into one multi-line
 * text, and LicenseDialog calls the single getters to fill its labels.
 */
package jp.ne.melrodex.wedge.license.net;

import java.text.MessageFormat;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.DevelopLicenseInfo;
import jp.ne.melrodex.wedge.license.RuntimeLicenseInfo;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/*******************************************************************************
 * 【クラス説明】
 *  <pre> ライセンス情報クラス </pre>
 *
 ******************************************************************************/
public class LicenseInfo {

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> メンテナンス版の判定 </pre>
     ***************************************************************************/
    public static boolean isMaintenanceEdition(){
        // True only when the open-developer flag is off and the develop license reports the
        // maintenance edition; otherwise false.
        boolean result = false;

        if (!WebtribeLicenseInfo.isOpenDeveloper()) {
            if (DevelopLicenseInfo.isMaintenanceEditionInfo()) {
                result = true;
            }
        }

        return result;
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> 評価版の判定 </pre>
     ***************************************************************************/
    public static boolean isEvaluationEdition(){
        // Evaluation means neither a develop nor a runtime license is present.
        boolean result = false;

        if (!WebtribeLicenseInfo.isDevelop()
            && !WebtribeLicenseInfo.isRuntime()) {
            result = true;
        }

        return result;
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> ライセンス表示タイトル取得 </pre>
     ***************************************************************************/
    public static String getLicenseTitle(){
        // The base title plus an optional suffix in full-width parentheses; when both tests hold,
        // maintenance wins because it is checked first.
        StringBuffer buffer = new StringBuffer();

        // 製品情報
        buffer.append(WedgeMessage.getLicenseMessage("LSI0001"));

        // コメント
        if (isMaintenanceEdition()) {
            buffer.append("（")
                  .append(WedgeMessage.getLicenseMessage("LSI0012"))
                  .append("）");
        } else if (isEvaluationEdition()) {
            buffer.append("（")
                  .append(WedgeMessage.getLicenseMessage("LSI0003"))
                  .append("）");
        }
        return buffer.toString();
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> 開発ライセンス使用権保持者情報取得 </pre>
     ***************************************************************************/
    public static String getDevelopProprietor() {
        // Three ideographic spaces (U+3000) indent the proprietor; MessageFormat prints a null
        // name as "null".
        String dString = DevelopLicenseInfo.getProprietor();
        Object dObject[] = {dString};
        return MessageFormat.format("\u3000\u3000\u3000{0}",dObject);
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> 開発ライセンス使用期限情報取得 </pre>
     ***************************************************************************/
    public static String getDevelopLicenseInfo(){

        //IP制限対応
        String dString = MessageFormat.format("\u3000\u3000\u3000IP: {0}   {1}:{2}",
                new Object[]{DevelopLicenseInfo.getLicenseIP(), DevelopLicenseInfo.getMaxUser(),
                        WedgeMessage.getLicenseMessage("LSI0008")});

        // A null or empty use term leaves only the IP and user-count part.
        if (DevelopLicenseInfo.getUseTerm() == null || DevelopLicenseInfo.getUseTerm().length() <= 0) {
            return dString;
        } else {
            // Appends the term after three ASCII spaces, formatted through message LSI0017 with
            // the term as its argument.
            dString +=  "   " +
                    WedgeMessage.getLicenseMessage("LSI0017",
                    new String[]{DevelopLicenseInfo.getUseTerm()});
            return dString;
        }
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> 開発ライセンス製品情報取得 </pre>
     ***************************************************************************/
    public static String getDevelopProductInfo(){
        // The develop product line uses a fixed mode label, LSI0004, unlike the runtime line,
        // which computes its label.
        String dString = WedgeMessage.getLicenseMessage("LSI0006"); // 開発ツール
        String dString2 = WedgeMessage.getLicenseMessage("LSI0007");
        String productMode = WedgeMessage.getLicenseMessage("LSI0004");

        // Passed as an Object; if it is a Number, MessageFormat applies locale digit grouping.
        Object dVersion = DevelopLicenseInfo.getToolVersion();

        Object dArgs[] = {dString,dString2,productMode,dVersion};
        // The pattern produces "<tool> :  <product>  <mode>  Ver.<version>", with two-space gaps.
        return MessageFormat.format("{0} :  {1}  {2}  Ver.{3}",
                                          dArgs);
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> 実行ライセンス使用権保持者情報取得 </pre>
     ***************************************************************************/
    public static String getRuntimeProprietor() {
        // Same indent and null handling as getDevelopProprietor, but reading the runtime license.
        String dString = RuntimeLicenseInfo.getProprietor();
        Object dObject[] = {dString};
        return MessageFormat.format("\u3000\u3000\u3000{0}",dObject);
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> 実行ライセンス使用期限情報取得 </pre>
     ***************************************************************************/
    public static String getRuntimeLicenseInfo(){

        //IP制限対応
        String dString = MessageFormat.format("\u3000\u3000\u3000IP: {0}",
                new Object[]{RuntimeLicenseInfo.getLicenseIP()});

        // Unlike the develop form, the runtime line holds only the IP; a non-empty term is added
        // the same way.
        if (RuntimeLicenseInfo.getUseTerm() == null || RuntimeLicenseInfo.getUseTerm().length() <= 0) {
            return dString;
        } else {
            dString +=  "   " +
                WedgeMessage.getLicenseMessage("LSI0017",
                new String[]{RuntimeLicenseInfo.getUseTerm()});
            return dString;
        }
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> 実行ライセンス製品情報取得 </pre>
     ***************************************************************************/
    public static String getRuntimeProductInfo(){
        String dString = WedgeMessage.getLicenseMessage("LSI0006");

        // 実行環境-製品名称
        String dString2 = WedgeMessage.getLicenseMessage("LSI0007");

        // The edition label here follows the maintenance, evaluation, standard order of
        // getRuntimeProductMode.
        String productMode = getRuntimeProductMode();
        Object dVersion = RuntimeLicenseInfo.getRunVersion();

        // 使用権保持者とIPは書式で参照されない余分な引数
        Object dArgs[] = {dString,dString2,productMode,dVersion,
                          RuntimeLicenseInfo.getProprietor(),RuntimeLicenseInfo.getLicenseIP()};
        return MessageFormat.format("{0} :  {1}  {2}  Ver.{3}",
                                          dArgs);
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> 実行ライセンス表示文字列情報取得 </pre>
     ***************************************************************************/
    public static String getRuntimeProductMode() {
        // Maintenance is tested first, then evaluation; anything else gets the standard label
        // LSI0005.
        String productMode = "";
        if (isMaintenanceEdition()) {
            productMode = WedgeMessage.getLicenseMessage("LSI0012");
        } else if (isEvaluationEdition()) {
            productMode = WedgeMessage.getLicenseMessage("LSI0003");
        } else {
            productMode = WedgeMessage.getLicenseMessage("LSI0005");
        }
        return productMode;
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> コメント情報取得 </pre>
     ***************************************************************************/
    public static String getCommentInfo() {
        // Uses the same condition as isMaintenanceEdition. The text carries its own trailing
        // newline, so getLicenseInfo can append it directly, and the empty result adds nothing.
        if (!WebtribeLicenseInfo.isOpenDeveloper()) {
            if (DevelopLicenseInfo.isMaintenanceEditionInfo()) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(WedgeMessage.getLicenseMessage("LSI0013")).append("\n");
                return buffer.toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> ライセンス概要情報取得 </pre>
     ***************************************************************************/
    public static String getLicenseOutlineInfo() {
        // Two messages, both given the product name LSI0007 as their argument, are joined with no
        // separator between them.
        StringBuffer buffer = new StringBuffer();
        String productInfo = WedgeMessage.getLicenseMessage("LSI0007");
        String product[] = {productInfo};

        buffer.append(WedgeMessage.getLicenseMessage("LSI0000", product));
        buffer.append(WedgeMessage.getLicenseMessage("LSI0000A", product));

        return buffer.toString();
    }

    /***************************************************************************
     * 【メソッド説明】
     *  <pre> ライセンス情報取得 </pre>
     ***************************************************************************/
    public static String getLicenseInfo() {
        // Title line first, then each licensed section ending in a blank line; the runtime section
        // puts the maintenance comment between its product line and its heading.
        StringBuffer buffer = new StringBuffer();

        buffer.append(LicenseInfo.getLicenseTitle()).append("\n");
        if (WebtribeLicenseInfo.isDevelop()) {
            buffer.append(getDevelopProductInfo()).append("\n");
            buffer.append(WedgeMessage.getLicenseMessage("LSI0002")).append("\n");
            buffer.append(getDevelopProprietor()).append("\n");
            buffer.append(getDevelopLicenseInfo()).append("\n\n");
        }
        if (WebtribeLicenseInfo.isRuntime()) {
            buffer.append(getRuntimeProductInfo()).append("\n");
            buffer.append(getCommentInfo());
            buffer.append(WedgeMessage.getLicenseMessage("LSI0002")).append("\n");
            buffer.append(getRuntimeProprietor()).append("\n");
            buffer.append(getRuntimeLicenseInfo()).append("\n\n");
        }

        return buffer.toString();
    }
}
