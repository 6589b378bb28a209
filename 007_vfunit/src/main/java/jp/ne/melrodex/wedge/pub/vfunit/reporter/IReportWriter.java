package jp.ne.melrodex.wedge.pub.vfunit.reporter;

import junit.framework.TestListener;
import junit.framework.TestSuite;

/**
 * JUnitのレポートを出力するインターフェース
 */
public interface IReportWriter extends TestListener {

    /**
     * 停止を行う。(Writerの終了)
     */
    void close();

    /**
     * リアルタイムに出力を行う際には、フラッシュを行う必要がある。
     */
    void flush();

    /**
     * 指定したTest Suiteを書き込む。
     * 
     * @param suite テストスイート
     */
    void startTestSuite(TestSuite suite);

    /**
     * 指定したTest Suiteを書き込む。
     * @param suite テストスイート
     */
    void endTestSuite(TestSuite suite);

}
