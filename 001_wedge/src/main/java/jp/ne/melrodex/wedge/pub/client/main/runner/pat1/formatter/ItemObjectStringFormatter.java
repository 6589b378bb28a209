/*
 * Shows an ItemInterface by its getDataInformation text. On parse, it writes the bracketed values
 * from the edited text back into that same item in place, and it returns the text unchanged when
 * the old value is anything else. parseData splits the text into values, and setData resizes and
 * updates the item to match them.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter;

import java.util.ArrayList;

import jp.ne.melrodex.wedge.run.client.event.ItemInterface;

/**
 *	SystemData、Idataに設定可能なデータをString型として出力するテスト実装（その2）
 */
public class ItemObjectStringFormatter
  implements IObjectFormatter
{

  public String getString(Object o)
  {
    if(o instanceof ItemInterface)
    {
      return ((ItemInterface)o).getDataInformation();
    }
    // o must be non-null, since toString is called on it directly.
    return o.toString();
  }

  public Object getObject(String text, Object obj)
  {
    if(obj instanceof ItemInterface)
    {
      setData(text, (ItemInterface)obj);
      return obj;
    }
    return text;
  }

  private void setData(String text, ItemInterface baseData)
  {
    ArrayList list = parseData(text);
    // Column items are shortened from the end to the parsed count; other items keep surplus
    // entries and are cleared only when nothing was parsed.
    if(baseData.isColumn())
    {
      while(baseData.getSize() > list.size())
      {
        baseData.remove(baseData.getSize() -1);
      }
    }
    else
    {
      if(list.size() == 0)
      {
        baseData.dataClear();
      }
    }
    int size = list.size();
    for(int i = 0; i < size ; i++)
    {
      String base = (String)list.get(i);
      if(baseData.getSize() < i + 1)
      {
        baseData.addString(base);
      }
      else
      {
        String curr = baseData.getString(i);
        // An entry is rewritten only when its text differs or its stored object is not a String,
        // so equal String entries are left untouched.
        if(curr == null || !curr.equals(base) ||
           !baseData.getObject(i).getClass().getName().equals("java.lang.String"))
        {
          baseData.setString(base, i);
        }
      }
    }
  }

  /**
   * Values are written as [v] joined by commas, so "[a],[b]" gives [a, b]. Text without brackets,
   * such as "a,b", stays the single value "a,b", and empty text gives no values.
   */
  private ArrayList parseData(String base)
  {
    ArrayList ret = new ArrayList();
    char[] baseCharArray = base.toCharArray();
    boolean start = false;
    boolean end = false;
    StringBuffer buf = new StringBuffer();
    for(int i = 0 ; i < baseCharArray.length; i++)
    {
      if(baseCharArray[i] == ',' && end && start)
      {
        ret.add(buf.toString());
        buf = new StringBuffer();
        start = false;
        end = false;
      }
      else if(baseCharArray[i] == '[' && !start && !end)
      {
        start = true;
      }
      else if(baseCharArray[i] == ']' && start && !end)
      {
        end = true;
      }
      else if(end)
      {
        if(baseCharArray[i] == ']')
        {
          buf.append(']');
          end = true;
        }
        else
        {
          buf.append(']').append(baseCharArray[i]);
          start = true;
          end = false;
        }
      }
      else
      {
        buf.append(baseCharArray[i]);
        start = true;
      }
    }
    // Adds the last value, which has no comma after it.
    if(buf != null && buf.toString().length() > 0)
    {
      ret.add(buf.toString());
    }
    return ret;
  }


}
