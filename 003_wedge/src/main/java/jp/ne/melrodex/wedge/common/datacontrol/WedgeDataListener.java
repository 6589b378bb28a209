/*
 * Callback interface reporting a named field's change from old to current.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

/**
 * DATAの変化を通知
 * Wedge共通パターン
 */
public interface WedgeDataListener {

    public void valueChanged(String fieldName, String old, String cur);

}
