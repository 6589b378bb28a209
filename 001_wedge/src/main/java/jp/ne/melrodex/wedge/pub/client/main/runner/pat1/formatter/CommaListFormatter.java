/*
 * Converts a List to delimited text and back, reading the delimiter only through getDelimiter so
 * that subclasses can swap it. Parsed elements stay Strings, gathered into a list created
 * reflectively from Idata.getListClass.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter;

import java.util.List;
import java.util.Vector;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.AbstractTabPanel;
import jp.ne.melrodex.wedge.run.data.Idata;

public class CommaListFormatter 
  implements IObjectFormatter
{

  private String DELIMITER = ",";


protected String getDelimiter()
{
  return DELIMITER;
}


public String getString(Object o)
{
  StringBuffer sb = new StringBuffer();
  if(o instanceof List)
  {
    List list = (List)o;
    for(int i = 0 ; i < list.size() ; i++)
    {
      // A delimiter follows every element, including the last: [a, b] becomes "a,b,", and split
      // later drops the trailing empty piece, so it reads back as [a, b].
      sb.append(list.get(i)).append(getDelimiter());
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
  String[] arr = text.split(getDelimiter());
  Object obj = null;
  List list = null;
  try
  {
    list = (List)Idata.getListClass().newInstance();
  }
  catch(Exception e)
  {
    e.printStackTrace();
    // Falls back to a Vector when the reflective creation fails.
    list = new Vector();
  }
  // Empty text splits into one empty piece; skipping it gives an empty list rather than a list
  // holding one empty String.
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
  return AbstractTabPanel.getMessage("COMMALIST_FORMATTER", null);
}

}
