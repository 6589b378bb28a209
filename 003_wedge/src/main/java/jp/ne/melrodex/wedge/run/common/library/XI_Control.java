/*
 * Contract for components initialized with a parent object and later terminated.
 */
package jp.ne.melrodex.wedge.run.common.library;

public interface XI_Control {
public void XI_Initialize(Object parent);

public void XI_Terminate();
}
