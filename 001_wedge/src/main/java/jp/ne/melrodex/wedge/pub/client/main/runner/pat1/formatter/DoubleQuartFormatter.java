/*
 * Writes each List element in quotes, with inner quotes doubled and a comma after each, and reads
 * such text back into a list of unquoted Strings. getObject first splits on every comma; convert
 * then rejoins the pieces that belong to one quoted value and undoes the quote doubling.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.AbstractTabPanel;
import jp.ne.melrodex.wedge.run.data.Idata;

public class DoubleQuartFormatter 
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
      String buf = list.get(i).toString();
      buf = buf.replaceAll("\"", "\"\"");
      // Example: elements a"b and c give "a""b","c", and split drops the trailing comma again on
      // the way back.
      sb.append("\"").append(buf);
      sb.append("\"").append(",");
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
  String[] arr = text.split(",");
  arr = convert(arr);
  Object obj = null;
  List list = null;
  try
  {
    list = (List)Idata.getListClass().newInstance();
  }
  catch(Exception e)
  {
    e.printStackTrace();
    list = new Vector();
  }
  // Empty text leaves one empty, unquoted piece, which is turned into an empty list.
  if(arr.length == 1 && arr[0].length() == 0)
  {
    // Do Nothing
  }
  else
  {
    for(int i = 0 ; i < arr.length;i++)
    {
      list.add(arr[i]);
    }
  }
  return list;
}


public String toString()
{
  return AbstractTabPanel.getMessage("DOUBLEQUAT_FORMATTER", null);
}


/**
 * Unquoted pieces pass through as they are. For a quoted piece, characters after the opening quote
 * are copied up to a lone quote; anything after that closing quote is dropped.
 */
private static String[] convert(String[] list)
{
  List ret = new ArrayList();
  for(Iterator itr = Arrays.asList(list).iterator() ; itr.hasNext(); )
  {
    String buf = (String)itr.next();
    if(buf.startsWith("\""))
    {
      StringBuffer newBuf = new StringBuffer("");
      int i = 1;
      while(true)
      {
        if(i >= buf.length())
        {
          // Example: "x,y" was split into "x and y"; reaching the end of "x without a closing
          // quote appends a comma and resumes at index 0 of y", giving x,y.
          if(itr.hasNext())
          {
            // quoted value continues into the next comma-separated part
            newBuf.append(",");
            buf = (String)itr.next();
            i = 0;
            continue;
          }
          ret.add(newBuf.toString());
          break;
        }
        char cur = buf.charAt(i);
        if(cur != '"')
        {
          newBuf.append(cur);
          i++;
          continue;
        }
        // A doubled quote adds one quote and skips two characters; a quote that is last in the
        // piece or is followed by another character closes the value.
        if(i + 1 != buf.length() && buf.charAt(i + 1) == '"')
        {
          // ダブルクォーテーション
          newBuf.append('"');
          i += 2;
          continue;
        }
        break;
      }
      ret.add(newBuf.toString());
    }
    else
    {
      ret.add(buf);
    }
  }
  return (String[])ret.toArray(new String[ret.size()]);
}


}
