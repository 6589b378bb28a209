/*
 * Supplies the tool, engine and repository versions as fixed constants, and reads build details
 * from a properties resource through WedgeLibrary.getPropertyValueFromResource, passing a fallback
 * value for each key.
 */
package jp.ne.melrodex.wedge.common.library;

/**
 * Webtribe Version Table.<br>
 */
public class WedgeVersion {

	private static final String BUILD_PROP_FILE = "jp/ne/melrodex/wedge/resource/WebtribeBuild.properties";
	private static final String repository = "1.00";
	private static final String tool = "1.1.0.1";
	private static final String engine = "1.1.0.1";
/**
 * Returns the tool version.
 * @return java.lang.String
 */
public static String getToolVersion() {
    return tool;
}
/**
 * Returns the engine version.
 * @return java.lang.String
 */
public static String getEngineVersion() {
    return engine;
}

public static String getRepositoryVersion() {
    return repository;
}
public static String getBuildNumber(){
	return WedgeLibrary.getPropertyValueFromResource(BUILD_PROP_FILE, "build.number", "0");
}

/**
 * Only a build.id of exactly "2" gives true; any other value, including the fallback "0", gives
 * false.
 */
public static boolean isProduct(){
	String prod=WedgeLibrary.getPropertyValueFromResource(BUILD_PROP_FILE, "build.id", "0");
	return prod.equals("2");
}

public static String getBuildTimestamp(){
	return WedgeLibrary.getPropertyValueFromResource(BUILD_PROP_FILE, "build.timestamp","");
}
}
