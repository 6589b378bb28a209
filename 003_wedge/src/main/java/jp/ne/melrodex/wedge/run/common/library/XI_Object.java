/*
 * Contract exposing an object's class name, name and label as strings.
 */
package jp.ne.melrodex.wedge.run.common.library;

public interface XI_Object {
public String getXM_ClassName();
public String getXM_Name();
public String getXM_Label();
}
