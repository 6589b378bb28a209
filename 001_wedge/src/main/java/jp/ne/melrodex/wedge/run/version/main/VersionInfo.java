/*
 * Command-line entry point that prints version information through the inherited showVersion, with
 * "Engine Jar" as the default jar label.
 */
package jp.ne.melrodex.wedge.run.version.main;

import jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo;

public class VersionInfo extends AbstractVersionInfo
{
    public static void main( String[] p_args )
    {
        VersionInfo l_wei = new VersionInfo();
        l_wei.showVersion(true);
    }

    public String getDefaultJarName()
    {
        return "Engine Jar";
    }
}
