/*
 * Runs one business rule through a fixed sequence and gives the rule shared helpers. executeRule
 * first checks the I/O setup through getIOParameter, then checks that both records are non-null
 * and that the rule type may run under the execute type. It then calls the subclass's execute()
 * and always calls exit() afterwards. Each failure is logged through createErrorMessage, which
 * fills a nine-slot WedgeMessage template, and executeRule returns 2. The control-data accessors
 * read from controlRecord when one is set and otherwise from the superclass. The loop helpers walk
 * the input and output records and call overridable per-item hooks.
 */
package jp.ne.melrodex.wedge.rule.base;

import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.interfaces.CommonInterface;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.RuleEngineInterface;
import jp.ne.melrodex.wedge.run.library.UserConstant;

/**
 * ビジネスルールの基底クラス。
 */
public abstract class AbstractBase extends AbstractBusinessRule
    implements CommonInterface, RuleEngineInterface {

  // 実行する側のタイプ、RULEのタイプ、名前、入出力レコード、パラメータ、
  // エラーメッセージはAbstractBusinessRuleのものを使う。
  protected ControlRecord controlRecord;
  /**
   * Only getConstantValue reads this; while it is null, every constant lookup returns null instead
   * of throwing.
   */
  protected UserConstant userConstant = null;

  // メイン処理。エラー時は2を返し、それ以外はexecute()の戻り値
  // （キャンセル時は1）を返す。
  public int executeRule() throws Throwable {

    // リターンコード
    int returnCode = 1;

    // The outer try/finally makes exit() run on every path out of the method: each early "return
    // 2", the cancel return, a normal return, and a rethrown Throwable.
    try {
      try {

        // 初期化
        errorMessage = "";

        // 入出力レコードチェック＆セット
        returnCode = getIOParameter();
        // Each recognised failure code logs under the same key that getReturnString gives that
        // code and returns 2. Code 4 is a cancel and returns 1. Any other value, such as 1, falls
        // through to the next checks.
        if (returnCode == -1) {
          writeErrorLog(createErrorMessage("IO_ERROR", returnCode));
          return 2;
        } else if (returnCode == -3) {
          writeErrorLog(createErrorMessage("IO_ERROR_OUT", returnCode));
          return 2;
        } else if (returnCode == -2) {
          writeErrorLog(createErrorMessage("IO_ERROR_IN", returnCode));
          return 2;
        } else if (returnCode == -5) {
          writeErrorLog(createErrorMessage("IO_ERROR_ITEM_TYPE", returnCode));
          return 2;
        } else if (returnCode == -6) {
          writeErrorLog(createErrorMessage("IO_ERROR_PARAMETER", returnCode));
          return 2;
        } else if (returnCode == -7) {
          writeErrorLog(createErrorMessage("IO_ERROR_EXECUTE_PARAMETER", returnCode));
          return 2;
        } else if (returnCode == -4) {
          writeErrorLog(createErrorMessage("IO_ERROR_IO_MUST_SAME_COUNT", returnCode));
          return 2;
        } else if (returnCode == 2) {
          writeErrorLog(createErrorMessage("AB_IN_OUT_MISS", returnCode));
          return 2;
        } else if (returnCode == 4) {
          // キャンセル
          writeLog( createErrorMessage("AB_CANCEL", returnCode) );
          // Cancel goes to writeLog, not writeErrorLog, so it is logged as ordinary output rather
          // than as an error.
          return 1;
        }

        // 入出力レコードがnullでないか。
        if (inputRecord == null || outputRecord == null) {
          // This runs after the I/O check, so returnCode here is getIOParameter's result; if that
          // was 1, slot 7 of the message reads "OK".
          writeErrorLog(createErrorMessage("AB_RECORD_NULL", returnCode));
          return 2;
        }

        //************************************
        // ＲＵＬＥ種別、PorSのフィルター  Start
        //************************************
        if (isExecutable() == false) {
          String[] logMsg = { physicalName, getRuleTypeName(this.ruleType) };
          // createErrorMessage puts getRuleTypeName(ruleType) in the last slot, so the logged text
          // can name the rejected type, for example "Server" when ruleType is 2.
          writeErrorLog(createErrorMessage("AB_MISS_RULE_TYPE", returnCode));
          return 2;
        }
        //*****************************************
        // ＲＵＬＥ種別、PorSのフィルター   End
        //*****************************************

        // 各子クラスのロジック実行。
        int executeCode = this.execute();
        // Any negative code from execute() becomes 2. The message is built from returnCode, the
        // getIOParameter value, not from executeCode. Zero and positive codes are returned
        // unchanged.
        if (executeCode < 0) {
          writeErrorLog(createErrorMessage("EXECUTE_ERROR_FATAL_RETURN", returnCode));
          return 2;
        }

        // 戻り値はexecute()メソッドで決定される。
        return executeCode;

      } catch (Throwable fatalError) {
        // The Throwable is logged and left in errorMessage before it is rethrown, so the caller
        // sees both the exception and the message text.
        setFatalError(fatalError);
        throw fatalError;
      }

    } finally {
      try {

        // サブクラスの終了処理を行う。
        this.exit();

      } catch (Throwable fatalError) {
        // A Throwable thrown from this finally block replaces any pending return value or
        // exception from the try block, as Java defines for finally.
        setFatalError(fatalError);
        throw fatalError;
      }
    }

  }


  /**
   * 各ルールで発生した未知の例外をログにだす。
   */
  private void setFatalError(Throwable fatalError) {
    // With no Throwable there is no class name to look up, so the generic FATAL_ERROR message is
    // used.
    if (fatalError == null) {
      errorMessage = createErrorMessage("FATAL_ERROR",
                                        -1);
    } else {
      // The message key is the exception's class name. If no text is defined, the lookup comes
      // back null or equal to the key itself, and the check below falls back to FATAL_ERROR.
      errorMessage = createErrorMessage(fatalError.getClass().getName(),
                                        -1);

      // 例外クラス名に対するメッセージが未定義の場合は、
      // 例外の文字列を埋め込んだFATAL_ERRORメッセージにする。
      if (errorMessage == null ||
          errorMessage.
          equalsIgnoreCase(fatalError.getClass().getName())) {
        // This order is required. createErrorMessage puts the current errorMessage in slot 0, so
        // setting it to fatalError.toString() first puts the exception text inside the FATAL_ERROR
        // message.
        errorMessage = fatalError.toString();
        errorMessage = createErrorMessage("FATAL_ERROR",
                                          -1);
      }
    }
    // The Throwable is passed with the message so the log can carry both.
    writeLog(errorMessage, fatalError);
  }

  //--------------------------------------------------------------------------
  // ビジネスルール変数の解放。
  // 変数を追加したら必ずterminate()にも追加すること。
  //--------------------------------------------------------------------------
  public void terminate() {
    // Only object references are cleared; executeType and ruleType keep their values. Once
    // inputRecord and outputRecord are null, getInRecordCount, getOutRecordCount and the loop
    // helpers throw NullPointerException.
    id = null;
    physicalName = null;
    logicalName = null;
    controlRecord = null;
    inputRecord = null;
    outputRecord = null;
    ruleParameter = null;
    serverParameter = null;
    errorMessage = null;
    userConstant = null;
  }

  //--------------------------------------------------------------------------
  // 各xxxRule側の dispose()の呼び出しtry catch
  //--------------------------------------------------------------------------
  protected void callDispose() {
    // Unlike executeRule, this logs any Throwable from dispose() through setFatalError and
    // swallows it, so the caller carries on.
    try {
      // 独自に定義した引渡し変数など全Rule共通の解放が必要な変数はこの関数内で開放すること。
      this.dispose();
    } catch (Throwable fatalError) {
      setFatalError(fatalError);
    }
  }

  //--------------------------------------------------------------------------
  // 実行可能な対象かチェックする。
  //--------------------------------------------------------------------------
  public boolean isExecutable() {
    // 同じ場合は無条件でtrue
    if (this.executeType != this.ruleType) {
      // 共通の時はOKとする。
      if (this.ruleType == 3) {
        // Rule type 3, named "Common" by getRuleTypeName, is accepted under any execute type.
        return true;
      } else if (this.executeType == 6 &&
                  (this.ruleType == 2 ||
                  this.ruleType == 4)) { 
        // サーバーＤＣ実行時はServerとServer DCのルールを実行可能
        return true;
      } else {
        // For example, executeType 1 with ruleType 2 ends here as false. Execute type 6 accepts
        // only rule types 2 and 4, and type 3 was already accepted above.
        return false;
      }
    } else {
      // Equal types are always accepted, for example executeType 4 with ruleType 4.
      return true;
    }
  }

  //--------------------------------------------------------------------------
  //ルールＩＤから名前をとってくる。
  //--------------------------------------------------------------------------
  public String getRuleTypeName(int ruleId) {
    // Unknown ids are shown with their number, for example 7 gives "??(7)".
    switch (ruleId) {
      case 1:
        return "Javaクライアント";
      case 2:
        return "Server";
      case 3:
        return "Common";
      case 4:
        return "Server DC";
      case 5:
        return "HTMLGateway";
      default:
        return "??(" + ruleId + ")";
    }
  }

  //--------------------------------------------------------------------------
  // 入力パラメーターの件数を取得する。
  //--------------------------------------------------------------------------
  public HashVector getInRecord() {
    return this.inputRecord;
  }

  public int getInRecordCount() {
    // This throws NullPointerException when inputRecord is null; createErrorMessage checks for
    // null before calling it.
    return this.inputRecord.size();
  }

  public HashVector getOutRecord() {
    return this.outputRecord;
  }

  public int getOutRecordCount() {
    return this.outputRecord.size();
  }

  public DataInterface getInRecord(int colNo) {
    // 範囲外の場合はnullを返す。
    try {
      // Any exception from the lookup becomes null, whether it is an index out of range or a
      // failed cast to DataInterface. A null result therefore does not say which of these
      // happened.
      return (DataInterface) this.inputRecord.get(colNo);
    } catch (Exception e) {
      return null;
    }
  }

  public DataInterface getInRecord(String physicalName) {

    try {
      // As with the index form, any exception thrown by the name lookup or the cast becomes a null
      // return.
      return (DataInterface) this.inputRecord.get(physicalName);
    } catch (Exception e) {
      return null;
    }
  }

  public DataInterface getOutRecord(int colNo) {
    // 範囲外の場合はnullを返す。
    try {
      return (DataInterface) this.outputRecord.get(colNo);
    } catch (Exception e) {
      return null;
    }
  }

  public DataInterface getOutRecord(String physicalName) {

    try {
      return (DataInterface) this.outputRecord.get(physicalName);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * エラーダイアログにBusinessRuleの名前をつけて出力する。
   * <pre>
   *  Rule内でエラーダイアログ表示する場合はこのメソッドを使用する。
   * </pre>
   * @param errorMessage String
   */
  public void showErrorDialogAddRuleName(String errorMessage) {
    // The text shown reads "BusinessRule:" plus physicalName, a newline, then the given message.
    showErrorDialog(
        "BusinessRule:" + physicalName + "\n" + errorMessage);

  }

  /**
   * トレースログに出力する。
   * @param errorMessage String
   */
  public void writeTraceLog(String errorMessage) {
    writeLog(errorMessage);
  }

  /**
   * エラーメッセージを生成します。<br>
   * @param errorKey
   * @param returnCode
   * @return メッセージにパラメータを埋め込んだエラーメッセージ。
   */
  public String createErrorMessage(String errorKey, int returnCode) {
    // The template parameters sit in this fixed order, slots 0 to 8. Slot 0 is the current
    // errorMessage, so setting that field first embeds its text. The record counts become "0" when
    // a record is null, so this is safe to call before the records are set.
    Object[] message = {
        errorMessage
        , getClass().getName()
        , getLogicalName()
        , getPhysicalName()
        , String.valueOf(inputRecord == null ? 0 : getInRecordCount())
        , String.valueOf(outputRecord == null ? 0 : getOutRecordCount())
        , getRuleParameter()
        , getReturnString(returnCode)
        , getRuleTypeName(this.ruleType)
    };
    return WedgeMessage.
        getRuleMessage(errorKey, message);
  }

  //--------------------------------------------------------------------------
  // リターンコードの文字列をとってくる。
  //--------------------------------------------------------------------------
  public String getReturnString(int returnCode) {
    // Codes with no case show their value, for example 3 gives "???(3)".
    switch (returnCode) {
      case 1:
        return "OK";
      case 2:
        return "ERROR";
      case -1:
        return "IO_ERROR";
      case -3:
        return "IO_ERROR_OUT";
      case -2:
        return "IO_ERROR_IN";
      case -5:
        return "IO_ERROR_ITEM_TYPE";
      case -6:
        return "IO_ERROR_PARAMETER";
      case -7:
        return "IO_ERROR_EXECUTE_PARAMETER";
      case -4:
        return "IO_ERROR_IO_MUST_SAME_COUNT";
      case 6:
        return "USER_ERROR";
      case 4:
        return "CANCEL";

      default:
        return "???(" + returnCode + ")";
    }
  }

  /**
   * ビジネスルールの実行パラメータ文字列を取得します。<br>
   *
   * @return ビジネスルールの実行パラメータ文字列
   */
  public String getRuleParameter() {
    return this.ruleParameter;
  }

  /**
   * ビジネスルールの実行パラメータを取得します。<br>
   * 実行パラメータは、セミコロン「;」で区切られて渡される可能性があります。<br>
   * @return ビジネスルールの実行パラメータ配列
   */
  public String[] getRuleParameters() {
    // The default delimiter is a semicolon, so a parameter such as "a;b" is split by
    // RuleLibrary.split with ";".
    return getRuleParameters(
        ";");
  }

  /**
   * ビジネスルールの実行パラメータを取得します。<br>
   * 実行パラメータは、引数で指定された文字で区切られて渡されます。<br>
   * @return ビジネスルールの実行パラメータ配列
   */
  public String[] getRuleParameters(char delimiter) {
    return RuleLibrary.split(this.ruleParameter, delimiter);
  }

  /**
   * ビジネスルールの実行パラメータを取得します。<br>
   * 実行パラメータは、引数で指定された文字で区切られて渡されます。<br>
   * @return ビジネスルールの実行パラメータ配列
   */
  public String[] getRuleParameters(String delimiter) {
    return RuleLibrary.split(this.ruleParameter, delimiter);
  }

  public String getId() {
    return this.id;
  }

  public String getPhysicalName() {
    return this.physicalName;
  }

  public String getLogicalName() {
    return this.logicalName;
  }

  public int getExecuteType() {
    return this.executeType;
  }

  public String getConstantValue(String key) {
    if (userConstant == null) {
      return null;
    } else {
      return userConstant.getConstantValue(key);
    }
  }

  public void setRuleType(int ruleType) {
    this.ruleType = ruleType;
  }

  public int getRuleType() {
    return this.ruleType;
  }

  public String getClientId() {
    // Without a ControlRecord (the older engines pass the control data by setControlRecord(Object)
    // or setControlRecordVector) the getters and setters read AbstractBusinessRule's slots.
    return this.controlRecord == null ? super.getClientId() : this.controlRecord.getClientId();
  }

  public String getIpAddress_P_Index() {
    return this.controlRecord == null ? super.getIpAddress_P_Index() : this.controlRecord.getIpAddress_P();
  }

  public String getIpAddress_G_Index() {
    return this.controlRecord == null ? super.getIpAddress_G_Index() : this.controlRecord.getIpAddress_G();
  }

  public String getWebServerIpAddress() {
    return this.controlRecord == null ? super.getWebServerIpAddress() : this.controlRecord.getWebServerIpAddress();
  }

  public String getProjectId() {
    return this.controlRecord == null ? super.getProjectId() : this.controlRecord.getProjectId();
  }

  public String getConnectionPoolId() {
    return this.controlRecord == null ? super.getConnectionPoolId() : this.controlRecord.getConnectionPoolId();
  }

  public String getConnectionId() {
    return this.controlRecord == null ? super.getConnectionId() : this.controlRecord.getConnectionId();
  }

  public String getServerSubName() {
    return this.controlRecord == null ? super.getServerSubName() : this.controlRecord.getServerSubName();
  }

  public String getServerSubRevision() {
    return this.controlRecord == null ? super.getServerSubRevision() : this.controlRecord.getServerSubRevision();
  }

  public String getServerTran() {
    return this.controlRecord == null ? super.getServerTran() : this.controlRecord.getServerTran();
  }

  public String getServerStatus() {
    return this.controlRecord == null ? super.getServerStatus() : this.controlRecord.getServerStatus();
  }

  public String getServerMessage() {
    return this.controlRecord == null ? super.getServerMessage() : this.controlRecord.getServerMessage();
  }

  public String getExceptionMessage() {
    return this.controlRecord == null ? super.getExceptionMessage() : this.controlRecord.getExceptionMessage();
  }

  public String getDbErrorCode() {
    return this.controlRecord == null ? super.getDbErrorCode() : this.controlRecord.getDbErrorCode();
  }

  public String getDbStatus() {
    return this.controlRecord == null ? super.getDbStatus() : this.controlRecord.getDbStatus();
  }

  public String getDbErrorMessage() {
    return this.controlRecord == null ? super.getDbErrorMessage() : this.controlRecord.getDbErrorMessage();
  }

  public String getUpdateTargetCount() {
    return this.controlRecord == null ? super.getUpdateTargetCount() : this.controlRecord.getUpdateTargetCount();
  }

  /**
   * The controlRecord accessor here is getDBUpdatedCount; its name differs from this method's,
   * unlike the other getters.
   */
  public String getDbUpdatedRecordCount() {
    return this.controlRecord == null ? super.getDbUpdatedRecordCount() : this.controlRecord.getDBUpdatedCount();
  }

  public String getDbAccessCount() {
    return this.controlRecord == null ? super.getDbAccessCount() : this.controlRecord.getDbAccessCount();
  }

  public String getUpdateErrorLine() {
    return this.controlRecord == null ? super.getUpdateErrorLine() : this.controlRecord.getUpdateErrorLine();
  }

  public String getPhysicalErrorName() {
    return this.controlRecord == null ? super.getPhysicalErrorName() : this.controlRecord.getPhysicalErrorName();
  }

  public String getLogicalErrorName() {
    return this.controlRecord == null ? super.getLogicalErrorName() : this.controlRecord.getLogicalErrorName();
  }

  public String getClassErrorName() {
    return this.controlRecord == null ? super.getClassErrorName() : this.controlRecord.getClassErrorName();
  }

  public String getAppAccount() {
    return this.controlRecord == null ? super.getAppAccount() : this.controlRecord.getAppAccount();
  }

  public String getAppPassword() {
    return this.controlRecord == null ? super.getAppPassword() : this.controlRecord.getAppPassword();
  }

  public String getAppMenu() {
    return this.controlRecord == null ? super.getAppMenu() : this.controlRecord.getAppMenu();
  }

  public String getAppAuthority() {
    return this.controlRecord == null ? super.getAppAuthority() : this.controlRecord.getAppAuthority();
  }

  public String getQueryStartLine() {
    return this.controlRecord == null ? super.getQueryStartLine() : this.controlRecord.getQueryStartLine();
  }

  public String getQueryEndLine() {
    return this.controlRecord == null ? super.getQueryEndLine() : this.controlRecord.getQueryEndLine();
  }

  public String getQueryPageCount() {
    return this.controlRecord == null ? super.getQueryPageCount() : this.controlRecord.getQueryPageCount();
  }

  public String getQueryMaxCount() {
    return this.controlRecord == null ? super.getQueryMaxCount() : this.controlRecord.getQueryMaxCount();
  }

  /**
   * This reads serverParameter from controlRecord (or the control slot), not from the field of
   * the same name, so that field is never read in this class.
   */
  public String getServerParameter() {
    return this.controlRecord == null ? super.getServerParameter() : this.controlRecord.getServerParameter();
  }

  public void setServerParameter(String prameter) {
    // Writes to the same place getServerParameter reads from, so a value set here is the one read
    // back.
    if (this.controlRecord == null) super.setServerParameter(prameter); else this.controlRecord.setServerParameter(prameter);
  }

  public String getOutputHtml() {
    // There is no superclass fallback here, so this and setOutputHtml throw NullPointerException
    // when controlRecord is null.
    return this.controlRecord.getOutputHtml();
  }

  public void setOutputHtml(String html) {
    this.controlRecord.setOutputHtml(html);
  }

  /**
   *  loopOutRecordSub()を繰り返す。
   *  <pre>
   *  OutRecordCountの数だけ繰り返し
   *  サブクラスは子クラスのloopOutRecordSubをオーバーライドすること。
   *  @return loopOutRecordSubの戻り値をそのままかえす
   * </pre>
   */
  protected int loopOutRecord() {

    // 戻り値の保持。
    // ・１(OK)以外だった場合ループを抜ける
    int returnCode = 1;
    int cnt = 0;

    // The size is taken once, before iteration. Reaching it returns the last hook's code
    // unchanged, even when that code is not 1.
    int outRecordCnt = this.outputRecord.size();

    ListIterator outListIt = this.outputRecord.listIterator();

    while (outListIt.hasNext()) {

      // 全項目に対してループ処理を行う。
      returnCode = this.loopOutRecordSub(
          (DataInterface) outListIt.next(), cnt);

      cnt++;

      // 出力レコード数分ループ
      if (cnt >= outRecordCnt) {
        // On the final item the hook's code is returned as is. Earlier, a code other than 1 stops
        // the loop; for example, with three items and codes 1 then 6, the loop returns 6 after the
        // second item.
        return returnCode;
      } else {
        // OK以外の場合はループを抜ける
        if (!(returnCode == 1)) {
          return returnCode;
        }
      }
    }

    // Only reached when the record is empty, so an empty output record counts as success.
    return 1;

  }

  /**
   *  loopOutRecord()を繰り返す場合に呼ばれる。
   *  <pre>
   *  ＯＵＴＲＥＣＯＲＤ分だけ呼ばれる
   *  ＯＵＴの項目１つ１つに対してループを回すためのメソッド
   *  カウンタはloopOutRecordが担当。
   *  @param outRecord 出力レコード
   *  @param cnt ループのカウンタ
   *  @return 以下の通り
   *     1：正常終了
   *   1以外：ErrorReturn
   *  </pre>
   */
  protected int loopOutRecordSub(DataInterface outRecord, int cnt) {

    /*
     *  ループ処理は子クラスに任す。
     */
    return 1;

  }

  /**
   *  loopInRecordSub()を繰り返す。
   *  <pre>
   *  InRecordCountの数だけ繰り返し
   *  サブクラスは子クラスのloopInRecordSubをオーバーライドすること。
   *  @return loopInRecordSubの戻り値をそのままかえす
   *  </pre>
   */
  protected int loopInRecord() {

    // 戻り値の保持。
    // ・１(OK)以外だった場合ループを抜ける
    int returnCode = 1;
    int cnt = 0;

    // Same control flow as loopOutRecord: an empty input record returns 1, and the first code
    // other than 1 ends the loop.
    int inRecordCnt = this.inputRecord.size();

    ListIterator inListIt = this.inputRecord.listIterator();

    while (inListIt.hasNext()) {

      // 全項目に対してループ処理を行う。
      returnCode = this.loopInRecordSub(
          (DataInterface) inListIt.next(), cnt);

      cnt++;

      // 入力レコード数分ループ
      if (cnt >= inRecordCnt) {
        // For example, with two items and codes 1 then 6, this returns 6 after the second call.
        return returnCode;
      } else {
        // OK以外の場合はループを抜ける
        if (!(returnCode == 1)) {
          return returnCode;
        }
      }
    }

    // Only reached when the input record is empty.
    return 1;

  }

  /**
   *  loopInRecord()を繰り返す場合に呼ばれる。
   *  <pre>
   *  ＩＮＲＥＣＯＲＤ分だけ呼ばれる
   *  ＩＮの項目１つ１つに対してループを回すためのメソッド
   *  カウンタはloopInRecordが担当。
   *  @param inRecord 入力レコード
   *  @param cnt ループのカウンタ
   *  @return 以下の通り
   *     1：正常終了
   *   1以外：ErrorReturn
   *  </pre>
   */
  protected int loopInRecordSub(DataInterface inRecord, int cnt) {

    /*
     *  ループ処理は子クラスに任す。
     */
    return 1;

  }

  /**
   *  loopInOutRecordSub()を繰り返す。
   *  <pre>
   *  MaxCount(InRecordCount or OutRecordCount)の数だけ繰り返し
   *  サブクラスは子クラスのloopInOutRecordSubをオーバーライドすること。
   *  @return loopInOutRecordSubの戻り値をそのままかえす
   *  </pre>
   */
  protected int loopInOutRecord() {

    // 戻り値の保持。
    // ・１(OK)以外だった場合ループを抜ける
    int returnCode = 1;
    // The pass count starts at 0 and takes the larger of the two record sizes. With both records
    // empty it stays 0, the loop is skipped, and the method returns 1.
    int cnt = 0;

    // 入力・出力レコード数の大きい方
    int inRecordCnt = 0;

    if (inRecordCnt < this.getInRecordCount()) {
      inRecordCnt = this.getInRecordCount();
    }

    if (inRecordCnt < this.getOutRecordCount()) {
      inRecordCnt = this.getOutRecordCount();
    }

    ListIterator outListIt = outputRecord.listIterator();
    // Example: with 2 input items and 3 output items, the loop makes 3 passes, and the third pass
    // gets a null inRecord.
    ListIterator inListIt = inputRecord.listIterator();

    // Both iterators advance on every pass. If one record is shorter, null is passed in its place
    // once it runs out, because the loop runs to the larger count.
    while (inRecordCnt > cnt) {

      // 全項目に対してループ処理を行う。
      returnCode = this.loopInOutRecordSub(
          inListIt.hasNext() ? (DataInterface) inListIt.next() : null,
          outListIt.hasNext() ? (DataInterface) outListIt.next() : null, cnt);

      cnt++;

      // レコード数分ループ
      if (cnt >= inRecordCnt) {
        // The code from the last pass is returned unchanged; any earlier code other than 1 returns
        // at once.
        return returnCode;
      } else {
        // ・１(OK)のときのみ次に進む。
        if (!(returnCode == 1)) {
          return returnCode;
        }
      }
    }

    return 1;

  }

  /**
   *  loopInOutRecord()を繰り返す場合に呼ばれる。
   *  <pre>
   *  MaxCount(InRecordCount or OutRecordCount)の数だけ繰り返し
   *  ＩＮＯＵＴの項目１つ１つに対してループを回すためのメソッド
   *  カウンタはloopInOutRecordが担当。
   *
   *  @param inRecord 入力レコード
   *  @param outRecord 出力レコード
   *  @param cnt ループのカウンタ
   *  @return 以下の通り
   *     1：正常終了
   *   1以外：ErrorReturn
   *  </pre>
   */
  protected int loopInOutRecordSub(DataInterface inRecord,
                                   DataInterface outRecord,
                                   int cnt) {

    /*
     *  ループ処理は子クラスに任す。
     */
    return 1;

  }

  /*
   * 汎用メソッド
   */

  //--------------------------------------------------------------------------
  // エラーメッセージを生成します。
  //--------------------------------------------------------------------------
  public String getErrorMessage(String errorKey, Object[] o) {
    return WedgeMessage.getRuleMessage(errorKey, o);
  }

  public String getErrorMessage(String errorKey, Object o) {
    // The single argument is wrapped in a one-element array to match the template form.
    Object[] args = {
        o};
    return this.getErrorMessage(errorKey, args);
  }

  public void setErrorMessageMustInRecord(int maxSize) {
    // maxSize goes in as a string, the only parameter, for example "3" for a limit of 3.
    this.errorMessage = getErrorMessage("AB_IN", String.valueOf(maxSize));
  }

  public void setErrorMessageMustOutRecord(int maxSize) {
    this.errorMessage = getErrorMessage("AB_OUT", String.valueOf(maxSize));
  }

  public void setErrorMessageMustParamIsNumber() {
    // A bare null argument binds to the Object[] overload, because Java picks it as more specific,
    // so getRuleMessage receives a null array, not a one-element array holding null.
    this.errorMessage = getErrorMessage("AB_PARAM_MUST_INT", null);
  }

  /**
   * 入力パラメータレコードを設定します。
   */
  public void setInRecord(HashVector inRecord) {
    // Only the reference is stored, so later changes to the caller's HashVector are seen by this
    // rule.
    this.inputRecord = inRecord;
  }

  /**
   * 出力パラメータレコードを設定します。
   */
  public void setOutRecord(HashVector outRecord) {
    this.outputRecord = outRecord;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setPhysicalName(String physicalName) {
    this.physicalName = physicalName;
  }

  public void setLogicalName(String logicalName) {
    this.logicalName = logicalName;
  }

  public void setRuleParameter(String ruleParameter) {
    this.ruleParameter = ruleParameter;
  }

  public void setExecuteType(int executeType) {
    this.executeType = executeType;
  }

  public void setUserConstant(UserConstant userConstant) {
    this.userConstant = userConstant;
  }

  public void setControlRecord(ControlRecord controlRecord) {
    // Setting this switches every control-data getter from the superclass slots to this record; it
    // also makes getOutputHtml and setOutputHtml usable.
    this.controlRecord = controlRecord;
  }

  /**
   * This does nothing in this class.
   */
  public void setServerControlData(Object servcontdata) {}

  /**
   * This does nothing in this class as well.
   */
  public void setPropertyFromEngine(String name,Object value){}

  public String getErrorMessage() {
    // executeRule resets this to an empty string at the start of each run, so what it holds
    // reflects the latest run.
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  /**
   * The default release step does nothing; callDispose calls it and catches anything it throws.
   */
  public void dispose() throws Throwable {

  }
}
