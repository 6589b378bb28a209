/*
 * Returns one IComponentFinder, created on the first call and then cached in a static field for
 * every later call. The class comes from the component-finder property, or DefaultComponentFinder
 * is used when the property is null or empty.
 */
package jp.ne.melrodex.wedge.pub.vfunit.finder;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;

/**
 * コンポーネント検索の為のFactoryClass
 */
public class ComponentFinderFactory {
    /** 生成済みのComponentFinder */
    private static IComponentFinder finder;

    /**
     * <pre>
     * DefaultComponentFinderを返す。
     * property定義で変更可。
     * @return IComponentFinder
     * </pre>
     */
    public static IComponentFinder getInstance() {
        // Once an instance is cached, later changes to the property have no effect.
        if (finder == null) {
            try {
                String className = VfUnitConstants.getInstance().getProperty(
                        VfUnitConstants.COMPONENT_FINDER_CLASS);

                if (className != null && className.length() > 0) {
                    // The named class needs a public no-argument constructor and must implement
                    // IComponentFinder, or a ClassCastException is thrown.
                    finder = (IComponentFinder) Class.forName(className)
                            .newInstance();
                } else {
                    finder = new DefaultComponentFinder();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure is rethrown unchecked and leaves finder null, so the next call tries
                // to create it again.
                throw new RuntimeException("ComponentFinder notCreated."
                        + e);
            }
        }

        return finder;
    }
}
