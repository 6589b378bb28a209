/*
 * JUnit suite that can stop a run after a failing child test and reports itself to the report
 * writers from VfUnitConstants. run tells each writer the suite has started and optionally
 * registers each as a TestResult listener. It then runs the children, and in a finally block ends
 * the suite on each writer and closes or flushes it. Callers set the flags and the XML file name
 * before run.
 */
package jp.ne.melrodex.wedge.pub.vfunit.testcase;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.reporter.IReportWriter;

import junit.framework.Test;
import junit.framework.TestResult;
import junit.framework.TestSuite;

/**
 * <p>タイトル: VfUnitTestSuite</p>
 * <p>説明: テストクラスを取りまとめる機能を提供します。</p>
 */
public class VfUnitTestSuite extends TestSuite {

  private boolean isFrameRunnerSuite = false;

  private boolean isAddReportWriter = false;

  private String xmlFileName;

  /**
   * コンストラクタ
   */
  public VfUnitTestSuite(String name) {
    super(name);
  }

  /**
   * １つのテストクラスを実行します。
   */
  public void runTest(Test childTest, TestResult result) {
    try {
      // The shared result's counts cover every child run so far. With error stop on, one failure
      // in child 2 stops child 3 onwards, because TestSuite checks shouldStop before each child.
      super.runTest(childTest,result);

      // エラーストップ機能が有効?
      if(VfUnitConstants.getInstance().isErrorStop()) {
        // NG時は処理をとめます。
        if(result.errorCount() > 0 || result.failureCount() > 0) {
          result.stop();
        }
      }
    } catch(Throwable he) {
      throw he;
    }
  }

  /**
   * テストが開始される
   */
  public void run(TestResult result) {
    try {
      // レポートWriterにwriteが必要な情報をセットします。
      for(IReportWriter reporter : VfUnitConstants.getInstance().getReportWriters()) {
        // Writers become listeners only after setAddPrintWriter(true). They are told the suite
        // started either way.
        if(isAddReportWriter) {
          result.addListener(reporter);
        }

        reporter.startTestSuite(this);
      }

      super.run(result);
    } finally {
      // レポートWriterに出力した情報を出力します。
      for(IReportWriter reporter : VfUnitConstants.getInstance().getReportWriters()) {
        reporter.endTestSuite(this);

        // Writerを追加した場合はclose、それ以外はflushします。
        if(isAddReportWriter) {
          // Writers are closed only when this suite registered them; otherwise they are flushed
          // and left open.
          reporter.close();
        } else {
          reporter.flush();
        }
      }

      if(isFrameRunnerSuite) {
      }
    }
  }

  /**
   * Junitリモートラン用かを設定します。
   * @param isFrameRunnerSuite
   */
  public void setFrameRunnerSuite(boolean isFrameRunnerSuite) {
    this.isFrameRunnerSuite = isFrameRunnerSuite;
  }

  /**
   * 自動的にテストレポートWriterを追加します。
   * @param addPrintWriter
   */
  public void setAddPrintWriter(boolean addPrintWriter) {
    this.isAddReportWriter = addPrintWriter;
  }

  /**
   * xmlファイル名を返します。
   * @return xmlファイル名
   */
  public String getXmlFileName() {
    return xmlFileName;
  }

  /**
   * xmlファイル名を設定します。
   * @param xmlFileName
   */
  public void setXmlFileName(String xmlFileName) {
    this.xmlFileName = xmlFileName;
  }

}
