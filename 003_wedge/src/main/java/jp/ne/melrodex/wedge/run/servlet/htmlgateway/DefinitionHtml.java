/*
 * Plain holder for a physical name, source, MIME type and character set, each null until set.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

public class DefinitionHtml {
  private String physicalName = null;
  private String source = null;
  private String mimeType = null;
  private String charset = null;
  
  public void setPhysicalName(String val) { physicalName = val ; }  
  public void setSource(String val) { source = val ; }  
  public void setMimeType(String val) { mimeType = val ; }  
  public void setCharset(String val) { charset = val ; }  

  public String getPhysicalName() { return physicalName; }
  public String getSource() { return source; }  
  public String getMimeType() { return mimeType; }  
  public String getCharset() { return charset; }  
}
