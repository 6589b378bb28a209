/*
 * Command-line entry that calls the inherited showVersion(true), with getJarName supplying the
 * fixed label for this jar.
 */
package jp.ne.melrodex.wedge.run.version.rule;

import jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo;

public class VersionInfo extends AbstractVersionInfo {
    public static void main(String[] args) {
        VersionInfo vi = new VersionInfo();
        vi.showVersion(true);
    }
    public String getJarName(){
        return "Product BusinessRule Jar";
    }
}
