/*
 * Lazily builds one shared ITestHelper: if the TEST_HELPER_CLASS property names a class, it is
 * created reflectively through its no-argument constructor; otherwise a DefaultRobotTestHelper is
 * used.
 */
package jp.ne.melrodex.wedge.pub.vfunit.helper;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;

public class TestHelperFactory {

	private static ITestHelper helper = null;

	public static ITestHelper getInstance() {
		if (helper == null) {
			try {
				if (VfUnitConstants.getInstance().getProperty(
						VfUnitConstants.TEST_HELPER_CLASS) != null) {
					helper = (ITestHelper) Class.forName(
							VfUnitConstants.getInstance().getProperty(
									VfUnitConstants.TEST_HELPER_CLASS))
							.newInstance();
				} else {
					helper = new DefaultRobotTestHelper();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return helper;
	}
}
