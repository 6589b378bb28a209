/*
 * Suite with no behaviour of its own; all work is inherited from VfUnitTestSuite.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.testcase;

import jp.ne.melrodex.wedge.pub.vfunit.test.testsuite.VfUnitTestSuite;

/**
 * XMLを処理するテストスイートクラスです。
 */

public class VfUnitXmlTestCase
    extends VfUnitTestSuite {

    /**
     * 名前を指定して生成します。
     *
     * @param s 名前
     */
    public VfUnitXmlTestCase(String s) {
        super(s);
    }
}
