/*
 * Turns message keys into display text: each get...Message method loads its own bundle from the
 * resource package on first use, looks the key up, and on any failure returns the key itself
 * (getNaming wraps it in question marks). The overloads that take arguments call the matching
 * plain lookup to get the pattern and hand it to mapping, which fills the placeholders through
 * MessageFormat. getThrowableMessage is the exception: when its lookup fails, it falls back to the
 * first lines of a throwable's stack trace instead of the key.
 */
package jp.ne.melrodex.wedge.common.library;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Resolves message keys against resource bundles under jp.ne.melrodex.wedge.resource. Each bundle is
 * loaded on first use and then cached in its public static field. If a load fails, the field stays
 * null and the load is retried on the next call.
 */
public class WedgeMessage {
  
  /**
   * Cached bundles, one per lookup family; each stays null until its getter's first successful
   * getBundle call, and because they are public any class can read them or set one back to null to
   * force a reload.
   */
  static public ResourceBundle error = null;
  static public ResourceBundle runClient = null;
  static public ResourceBundle runServer = null;
  static public ResourceBundle toolClient = null;
  static public ResourceBundle toolServer = null;
  static public ResourceBundle naming = null;
  static public ResourceBundle license = null;
  static public ResourceBundle engineRepository = null;
  static public ResourceBundle htmlGateway = null;
  static public ResourceBundle toolDBServer = null;
  static public ResourceBundle runDBServer = null;
  static public ResourceBundle rule = null;
  static public ResourceBundle debugTool = null;
  static public ResourceBundle common = null;
  static public ResourceBundle throwable = null;
  static public ResourceBundle rteCompiler = null;
  
  /**
   * Package prefix ending in a dot, so the prefix plus a base name such as errorFile gives the
   * fully qualified bundle name that ResourceBundle.getBundle resolves for the default locale; the
   * file names below are those base names.
   */
  static private String propertiesPath = "jp.ne.melrodex.wedge.resource.";
  static private String errorFile = "WedgeError";
  static private String runClientFile = "RunClient";
  static private String runServerFile = "RunServer";
  static private String toolClientFile = "ToolClient";
  static private String toolServerFile = "ToolServer";
  static private String namingFile = "Naming";
  static private String licenseFile = "License";
  static private String engineRepositoryFile = "EngineRepositoryCreate";
  static private String htmlGatewayFile = "HtmlGateway";
  static private String toolDBServerFile = "ToolDBServer";
  static private String runDBServerFile = "RunDBServer";
  static private String ruleFile = "Rule";
  static private String debugToolFile = "DebugTool";
  static private String commonFile = "Common";
  static private String throwableFile = "ThrowableMessage";
  static private String rteCompilerFile = "RteCompiler";
  
  /**
   * 名称マッピングファイルより情報を取得する
   */
  public static String getNaming(String key) {
    
    // Both the load and the lookup sit in one try, so a missing bundle and a missing key end in
    // the same fallback.
    try {
      if (naming == null)
          naming = ResourceBundle.getBundle(
          propertiesPath + namingFile);
      
      return naming.getString(key);
      
    } catch (Throwable t) {
      // Unlike the other getters, a failed naming lookup wraps the key in question marks, so a
      // missing key foo shows as ?foo? and stands out rather than passing as plain text.
      return "?" + key + "?";
    }
  }
  
  public static String getErrorMessage(String key) {
    
    try {
      if (error == null)
          error = ResourceBundle.getBundle(
          propertiesPath + errorFile);
      
      return error.getString(key);
    }catch(Throwable t) {
      
      // Falls back to the key, so a missing message shows its key text; the args overload then
      // uses that key as the pattern.
      return key;
    }
    
  }
  
  public static String getErrorMessage(String key, Object[] args) {
    
    // Formatting runs outside the lookup's try, so an IllegalArgumentException from a malformed
    // pattern such as an unclosed { reaches the caller.
    return mapping(getErrorMessage(key), args);
    
  }
  
  public static String getRunClientMessage(String key) {
    
    try {
      if (runClient == null)
          runClient = ResourceBundle.getBundle(
          propertiesPath + runClientFile);
      
      return runClient.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  public static String getRunClientMessage(String key, Object[] args) {
    
    return mapping(getRunClientMessage(key), args);
  }
  
  public static String getRunServerMessage(String key) {
    
    try {
      if (runServer == null)
          runServer = ResourceBundle.getBundle(
          propertiesPath + runServerFile);
      
      return runServer.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  /**
   * No null branch here: a null arg1 is wrapped as {null}, which MessageFormat prints as null. A
   * non-array value is passed as is, so an Integer 1234 is number-formatted by MessageFormat (for
   * example 1,234 in an English locale), whereas the String-converting overloads below keep it as
   * 1234.
   */
  public static String getRunServerMessage(String key, Object arg1) {
    
    if(arg1 instanceof Object[]) {
      return mapping(getRunServerMessage(key), (Object[])arg1);
    } else {
      Object[] args = {arg1};
      return mapping(getRunServerMessage(key), args);
    }
  }
  
  public static String getToolClientMessage(String key) {
    
    try {
      if (toolClient == null)
          toolClient = ResourceBundle.getBundle(
          propertiesPath + toolClientFile);
      
      return toolClient.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getToolClientMessage(String key, Object[] args) {
    
    return mapping(getToolClientMessage(key), args);
    
  }
  
  public static String getToolServerMessage(String key) {
    
    try {
      if (toolServer == null)
          toolServer = ResourceBundle.getBundle(
          propertiesPath + toolServerFile);
      
      return toolServer.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getToolServerMessage(String key, Object[] args) {
    
    return mapping(getToolServerMessage(key), args);
    
  }
  
  public static String getLicenseMessage(String key) {
    
    try {
      if (license == null)
          license = ResourceBundle.getBundle(
          propertiesPath + licenseFile);
      
      return license.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getLicenseMessage(String key, Object[] args) {
    
    return mapping(getLicenseMessage(key), args);
    
  }
  
  public static String getEngineRepositoryMessage(String key) {
    
    try {
      if (engineRepository == null)
          engineRepository = ResourceBundle.getBundle(
          propertiesPath + engineRepositoryFile);
      
      return engineRepository.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getEngineRepositoryMessage(String key, Object[] args) {
    
    return mapping(getEngineRepositoryMessage(key), args);
    
  }
  
  public static String getHtmlGatewayMessage(String key) {
    
    try {
      if (htmlGateway == null)
          htmlGateway = ResourceBundle.getBundle(
          propertiesPath + htmlGatewayFile);
      
      return htmlGateway.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getHtmlGatewayMessage(String key, Object arg1) {
    
    // An Object[] (including a String[]) supplies one argument per placeholder; anything else
    // fills only {0}. Null becomes the literal text null, and other values go through toString
    // first, so {0} receives 1234 for an Integer 1234 with no locale grouping.
    if(arg1 == null) {
      Object[] args = {"null"};
      return mapping(getHtmlGatewayMessage(key), args);
    } else if(arg1 instanceof Object[]) {
      return mapping(getHtmlGatewayMessage(key), (Object[])arg1);
    } else {
      Object[] args = {arg1.toString()};
      return mapping(getHtmlGatewayMessage(key), args);
    }
  }
  
  public static String getToolDBMessage(String key) {
    
    try {
      if (toolDBServer == null)
          toolDBServer = ResourceBundle.getBundle(
          propertiesPath + toolDBServerFile);
      
      return toolDBServer.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getToolDBMessage(String key, Object arg1) {
    
    // Same conversion rules as getHtmlGatewayMessage(key, arg1).
    if(arg1 == null) {
      Object[] args = {"null"};
      return mapping(getToolDBMessage(key), args);
    } else if(arg1 instanceof Object[]) {
      return mapping(getToolDBMessage(key), (Object[])arg1);
    } else {
      Object[] args = {arg1.toString()};
      return mapping(getToolDBMessage(key), args);
    }
  }
  
  public static String getRunDBMessage(String key) {
    
    try {
      if (runDBServer == null)
          runDBServer = ResourceBundle.getBundle(
          propertiesPath + runDBServerFile);
      
      return runDBServer.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getRunDBMessage(String key, Object arg1) {
    
    if(arg1 == null) {
      Object[] args = {"null"};
      return mapping(getRunDBMessage(key), args);
    } else if(arg1 instanceof Object[]) {
      return mapping(getRunDBMessage(key), (Object[])arg1);
    } else {
      Object[] args = {arg1.toString()};
      return mapping(getRunDBMessage(key), args);
    }
  }
  
  public static String getRuleMessage(String key) {
    
    try {
      if (rule == null)
          rule = ResourceBundle.getBundle(
          propertiesPath + ruleFile);
      
      return rule.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getRuleMessage(String key, Object arg1) {
    
    if(arg1 == null) {
      Object[] args = {"null"};
      return mapping(getRuleMessage(key), args);
    } else if(arg1 instanceof Object[]) {
      return mapping(getRuleMessage(key), (Object[])arg1);
    } else {
      Object[] args = {arg1.toString()};
      return mapping(getRuleMessage(key), args);
    }
  }
  
  public static String getRteCompilerMessage(String key) {
    
    try {
      if (rteCompiler == null)
          rteCompiler = ResourceBundle.getBundle(
          propertiesPath + rteCompilerFile);
      
      return rteCompiler.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getRteCompilerMessage(String key, Object arg1) {
    
    if(arg1 == null) {
      Object[] args = {"null"};
      return mapping(getRteCompilerMessage(key), args);
    } else if(arg1 instanceof Object[]) {
      return mapping(getRteCompilerMessage(key), (Object[])arg1);
    } else {
      Object[] args = {arg1.toString()};
      return mapping(getRteCompilerMessage(key), args);
    }
  }
  
  public static String getDebugToolMessage(String key) {
    
    try {
      if (debugTool == null)
          debugTool = ResourceBundle.getBundle(
          propertiesPath + debugToolFile);
      
      return debugTool.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getDebugToolMessage(String key, Object arg1) {
    
    if(arg1 == null) {
      Object[] args = {"null"};
      return mapping(getDebugToolMessage(key), args);
    } else if(arg1 instanceof Object[]) {
      return mapping(getDebugToolMessage(key), (Object[])arg1);
    } else {
      Object[] args = {arg1.toString()};
      return mapping(getDebugToolMessage(key), args);
    }
  }
  
  public static String getCommonMessage(String key) {
    
    try {
      if (common == null)
          common = ResourceBundle.getBundle(
          propertiesPath + commonFile);
      
      return common.getString(key);
    }catch(Throwable t) {
      
      return key;
    }
  }
  
  public static String getCommonMessage(String key, Object arg1) {
    
    if(arg1 == null) {
      Object[] args = {"null"};
      return mapping(getCommonMessage(key), args);
    } else if(arg1 instanceof Object[]) {
      return mapping(getCommonMessage(key), (Object[])arg1);
    } else {
      Object[] args = {arg1.toString()};
      return mapping(getCommonMessage(key), args);
    }
  }
  
  /**
   * Resolves key in the ThrowableMessage bundle; only when that lookup fails does the throwable's
   * stack trace stand in as the text.
   */
  public static String getThrowableMessage(String key, Throwable throwableException) {
    try {
      if (throwable == null)
          throwable = ResourceBundle.getBundle(
          propertiesPath + throwableFile);
      
      return throwable.getString(key);
      
    }catch(Throwable t) {
      
      // Without a throwable there is nothing else to show, so the key is the fallback, as in the
      // other getters.
      if (throwableException == null)
          return key;
      
      try {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw  = new PrintWriter(sw);
        
        // Closing the PrintWriter flushes it so sw holds the full trace; printStackTrace writes
        // the throwable's own line first, then one line per frame.
        throwableException.printStackTrace(pw);
        pw.close();
        
        // 先頭5行だけ返す
        String msg = sw.toString();
        // Each indexOf step advances pos to the next newline, ending at the fifth. For a 12-line
        // trace, pos lands on the fifth newline and substring(0, pos) keeps lines one to five
        // without that newline; for a 3-line trace, indexOf returns -1, so pos <= 0 and the whole
        // text is returned. A trace that starts with a newline also stops at pos 0 and is returned
        // whole.
        int pos = msg.indexOf("\n");
        
        if(pos > 0)
            pos =  msg.indexOf("\n",pos+1);
        if(pos > 0)
            pos =  msg.indexOf("\n",pos+1);
        if(pos > 0)
            pos =  msg.indexOf("\n",pos+1);
        if(pos > 0)
            pos =  msg.indexOf("\n",pos+1);
        
        if(pos <= 0)
          return msg;
        else
          return msg.substring(0, pos);
        
      } catch(Exception p){
        // If building the trace text fails, the throwable's own message is returned instead, which
        // is null when it has none.
        return throwableException.getMessage();
      }
      
    }
  }
  
  public static String getThrowableMessage(String key, Object arg1, Throwable throwableException) {
    
    // Null becomes an empty {0} here, not the text null used by the other single-argument
    // overloads.
    if(arg1 == null) {
      Object[] args = {""};
      // When the fallback is stack trace text, that text becomes the MessageFormat pattern, so
      // braces or apostrophes in it are read as format syntax.
      return mapping(getThrowableMessage(key, throwableException), args);
    } else if(arg1 instanceof Object[]) {
      return mapping(getThrowableMessage(key, throwableException), (Object[])arg1);
    } else {
      Object[] args = {arg1.toString()};
      return mapping(getThrowableMessage(key, throwableException), args);
    }
  }
  
  /**
   * Shared by every args overload: data is a MessageFormat pattern in which {0}, {1} and so on
   * take args in order, and a single apostrophe quotes text, so a literal apostrophe in a bundle
   * must be written twice. For the pattern File {0} not found with the single argument a.txt, the
   * result is File a.txt not found.
   */
  private static String mapping(String data, Object[] args) {
    
    return MessageFormat.format(data, args);
    
  }
  
}
