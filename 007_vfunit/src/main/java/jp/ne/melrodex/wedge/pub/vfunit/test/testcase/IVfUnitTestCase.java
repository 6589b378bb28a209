package jp.ne.melrodex.wedge.pub.vfunit.test.testcase;

import jp.ne.melrodex.wedge.pub.vfunit.finder.IComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.helper.ITestHelper;
import jp.ne.melrodex.wedge.pub.vfunit.test.IVfUnitTest;

/**
 * 全てのテストケースが実装するインタフェースです。
 */

public interface IVfUnitTestCase extends IVfUnitTest {

    //ITestHelperオブジェクトを渡します。
    ITestHelper getVfHelper();

    //ITestHelperオブジェクトを設定します。
    void setVfHelper(ITestHelper helper);

    //IComponentFinderオブジェクトを渡します。
    IComponentFinder getVfFinder();

    //IComponentFinderオブジェクトを設定します。
    void setVfFinder(IComponentFinder finder);


}
