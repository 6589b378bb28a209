/*
 * Prints a jar's version from the manifest attributes of a class's package. Each subclass supplies
 * a default jar name, which is used only in the messages for missing package or manifest data. The
 * instance showVersion passes its own class's package and jar name to the static printer.
 * showOtherClassVersion loads a class by name and, if it is a subclass, delegates to its own
 * showVersion.
 */
package jp.ne.melrodex.wedge.run.version.common;

//-------------------------------------------------------------------------------------
/**
 * wedge jar(作成中含む)のバージョン出力抽象クラス
*/
public abstract class AbstractVersionInfo {

  private String jarName = null;
  
  // コンストラクタ
  public AbstractVersionInfo(){
    super();
    // Calls the abstract method during construction, before subclass fields are initialized, so
    // implementations should return a constant rather than depend on subclass state.
    jarName = getDefaultJarName();
  }
  
  public abstract String getDefaultJarName();
  //-------------
  public String getJarName(){
    return jarName;
  }
  public void setJarName(String newJarName){
    this.jarName = newJarName;
  }
  //-------------
  
  // 自クラス情報を表示する
  public  boolean showVersion(boolean titleHeader){
    
    Package pakage= this.getClass().getPackage();
    return showVersion(pakage,getJarName(),titleHeader);
  }
  
  // static方式 
  public static boolean showVersion(Package p, String jarName,boolean titleHeader){
    StringBuffer line = new StringBuffer();
    if(p == null) {
      System.out.println(jarName+" :  "+"Unknown Detail Version ( Package is null. )");
      return false;
    }
  
    String containTitle   = p.getSpecificationTitle();
    String busnessRuleVer = p.getImplementationTitle();
    String majorVersion   = p.getSpecificationVersion();
    String minorRevision  = p.getImplementationVersion();
    
    // If any of the four attributes is missing, a single message is printed instead and false is
    // returned. For example, with titleHeader true and values T, R, 1.0 and 5, the output is "T",
    // then " R: 1.0 (5)".
    if(containTitle == null || busnessRuleVer == null || majorVersion == null || minorRevision == null){
      System.out.println(jarName+" :  "+"Unknown Detail Version ( ManifestFile not exist in jar file. )");
      return false;
    }
    
    //　ＭＡＮＩＦＥＳＴファイル情報　は存在する
    if (titleHeader) line.append(containTitle).append("\n");
     
    line.append(" "+busnessRuleVer).append(":");
    line.append(" "+majorVersion);
    line.append(" ("+minorRevision+")");
    System.out.println(line.toString()); 
    return true;
  }
  
  public static void showOtherClassVersion(String otherClassName){
    Class otherClass = null;
    Object obj    = null;
    
    try {
      otherClass = Class.forName(otherClassName);
    }catch(ClassNotFoundException cnfe){ 
      // An unknown class name prints nothing.
      return;
    }
    
    try {
      // This needs an accessible no-argument constructor. If construction fails, the package data
      // is still printed, using a placeholder jar name.
      obj = otherClass.newInstance();
    }catch(Exception e){
      showVersion(otherClass.getPackage(), "Unknow Jar",false);
      return;     
    }
    
    if(obj  instanceof AbstractVersionInfo){
      ((AbstractVersionInfo)obj).showVersion(false);
    }
    else{
      showVersion(otherClass.getPackage(), "Unknow Jar",false);
    }
  }
}
