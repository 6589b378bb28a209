/*
 * Encodes Lists with semicolons and Object arrays with commas, each element followed by its
 * separator. On parse, it picks the result's shape from whichever separator appears in the text.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter;

import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.AbstractTabPanel;

public class CommaSemicolonFormatter 
    implements IObjectFormatter
{


public String getString(Object o)
{
  StringBuffer sb = new StringBuffer();
  if(o instanceof List)
  {
    List list = (List)o;
    for(int i = 0 ; i < list.size() ; i++)
    {
      sb.append(list.get(i)).append(";");
    }
  }
  else if(o instanceof Object[])
  {
    Object[] arr = (Object[])o;
    for(int i = 0 ; i < arr.length ; i++)
    {
      sb.append(arr[i]).append(",");
    }
  }
  else
  {
    sb.append(o);
  }
  return sb.toString();
}


public Object getObject(String text, Object oldObj)
{
  // Commas win when both separators appear, so "a,b;c" becomes the array {a, b;c}. A one-element
  // list written as "a;" reads back as a list, an array {x} written as "x," reads back as a
  // String[], and empty text comes back as the empty String.
  if(text.indexOf(",") >= 0)
  {
    return text.split(",");
  }
  else if(text.indexOf(";") >= 0)
  {
    String[] arr = text.split(";");
    List list = new ArrayList();
    for(int i = 0 ; i < arr.length;i++)
    {
      list.add(arr[i]);
    }
    return list;
  }
  else
  {
    return text;
  }
}


public String toString()
{
  return AbstractTabPanel.getMessage("COMMASEMICOLON_FORMATTER", null);
}


}
