/*
 * Holds the implementation class name and the name and value parameters of an extension interface;
 * the parameter set starts empty, and a repeated name replaces the earlier value.
 */
package jp.ne.melrodex.wedge.run.common.extension;

import java.util.Properties;

/**
 * 拡張インタフェースの設定（実装クラス名とパラメータ）を保持し、提供する
 */
public class InterfaceConfig {

    protected String className = null;

    protected Properties param = new Properties();

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void addParam(String name, String value) {
        param.setProperty(name, value);
    }

    public Properties getParam() {
        // The live Properties object is returned, so a caller's changes affect this configuration.
        return param;
    }
}
