package jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter;

/**
 * Converts a value to editable text and back. toString supplies the formatter's display name.
 */
public interface IObjectFormatter
{


public String getString(Object o);
public Object getObject(String text, Object oldObj);
public String toString();


}
