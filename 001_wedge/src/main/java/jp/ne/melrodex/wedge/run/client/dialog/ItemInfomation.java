/*
 * Shows every item of a Manager as a five-column table (ID, physical name, logical name, value,
 * object type) and writes edited values back. getData rebuilds the shared data rows from
 * manager.getItems(). update later reads column 3 of the same rows by index, so both must see the
 * items in the same order and count. A value travels as one string: parseData splits it into a
 * list, and setData applies that list to an Item by trimming, appending or replacing its stored
 * values.
 */
package jp.ne.melrodex.wedge.run.client.dialog;

import java.util.ArrayList;
import java.util.Vector;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * アイテムリスト画面クラス
 */
public class ItemInfomation extends AbstractInfomationDialog
{
    /**
     * Row cache shared by getData and update; each element is a Vector with one cell per column
     * name.
     */
    Vector data = new Vector();

    /**
     * STATIC 関数
     * 
     * 画面を生成して表示し、閉じた後に開放する
     * @param manager 画面をコールするManagerを渡す
     */
    public static void showDialog(Manager manager) {
        
        // The dialog is built, given its manager and initialized before it is shown, because
        // getData reads manager.getItems(); terminate runs as soon as setVisible returns.
        ItemInfomation dialog = new ItemInfomation();    
        dialog.setManager(manager);
        dialog.initialize();
        
        dialog.setVisible(true);
        dialog.terminate();
        dialog = null;
    }
    

    /**
     * タイトル名を返す
     * @return "ITEM LIST"
     */
    public String getTitleName() {
        return "ITEM LIST";
    }     
    
    /**
     * 列名の設定を行う
     */
    public Vector getColumnNames() {
        
        Vector vector = new Vector();
        vector.add("ID");
        vector.add("PHYSICAL_NAME");
        vector.add("LOGICAL_NAME");
        vector.add("VALUE");
        vector.add("OBJECT_TYPE");
        return vector;
    }

    /**
     * データの設定を行う
     */
    public Vector getData() {

        // Cleared first so that repeated calls rebuild the rows instead of appending duplicates.
        data.clear();
        Item item;
        int j = manager.getItems().size();
        for (int i = 0; i < j; i++) {
            
            item = (Item)manager.getItems().get(i);
            
            Vector vector = new Vector();
            vector.add(item.getId());
            vector.add(item.getPhysicalName());
            vector.add(item.getLogicalName());
            vector.add(item.getDataInformation());
            vector.add(item.getDataClassInformation());

            data.add(vector);    
        }
        return data;
    }
    
    /**
     * 列の幅を設定する
     * @return 配列
     */
    public int[] getPreferredWidth()
    {
        // One width per column, in the order getColumnNames lists them.
        return new int[]{60, 100, 100, 300, 300};
    }

    protected  boolean isUpdate() {
        return true;
    }
    
    protected void update() {
        tableEditStopped();
        int j = manager.getItems().size();
        for (int i = 0; i < j; i++) {
            // Row i is taken to belong to item i, so update assumes the item list has not changed
            // since getData filled the rows; only the VALUE cell (index 3) is written back.
            Vector vector = (Vector)data.get(i);
            Item item = (Item)manager.getItems().get(i);
            ItemInfomation.setData((String)vector.get(3), item);
        }
        repaint();
    }
    
    /**
     * Itemにデータをセットする
     * @param data データ文字列
     * @param item セット先のItem
     */
    public static void setData(String data, Item item) {
        ArrayList arlist = parseData(data);

        // For a column item, trailing values are removed until it holds no more than the parsed
        // list: 3 stored values and "[a],[b]" leave 2. Other items are cleared only when the list
        // is empty.
        if (item.isColumn()) {
            while (item.getDatas().size() > arlist.size()) {
                item.remove(item.getSize() - 1);    
            }
        }
        else {
            if (arlist.size() == 0)
                item.dataClear();    
        }
        
        int j = arlist.size();
        for (int i = 0; i < j; i++) {
            String value = (String)arlist.get(i);
            
            // Positions beyond the current size are appended. An existing position is rewritten
            // when the old string is null, differs, or the stored object is not a String, so a
            // non-String value is replaced by its string form even when the text matches.
            if (item.getSize() < i + 1)
                item.addString(value);
            else {
                String old = item.getString(i);
                if (old == null || old.equals(value) == false || 
                        item.getObject(i).getClass().getName().equals("java.lang.String") == false)
                    item.setString(value, i);
            }    
        }
    }

    /**
     * データ文字列をそれぞれ分けarraylistに設定する
     * @param data データ文字列
     * @return 分割した文字列のリスト
     */
    public static ArrayList parseData(String data) {
        
        ArrayList arlist = new ArrayList();
        // data must not be null. Values are bracketed and comma-separated: sflg means a value has
        // begun, and flg means a ']' has been seen that may close it. A '[' inside a value, or a
        // ',' without a closing ']' before it, is kept as text.
        char[] ca = data.toCharArray();
        StringBuffer sb = null;
        boolean sflg = false;
        boolean flg = false;
        sb = new StringBuffer();
        
        for (int i = 0; i < ca.length; i++) {
            if (ca[i] == ',' && sflg == true && flg == true) {
                arlist.add(sb.toString());
                sb = null;
                sb = new StringBuffer();
                sflg = false;
                flg = false;
            }
            else if (ca[i] == '[' && sflg ==false && flg == false) {
                sflg = true;    
            }
            else if (ca[i] == ']' && sflg ==true && flg == false)
                flg = true;
            else if(flg == true) {
                if (ca[i] == ']') {
                    sb.append(']');
                    flg = true;
                }
                else {
                    sb.append(']').append(ca[i]);
                    sflg = true;
                    flg = false;
                }
            }
            else { 
                sb.append(ca[i]);
                sflg = true;
            }
        }
        // The last value needs no trailing comma and is added only if non-empty. "[a],[]" gives
        // [a], "[],[b]" gives ["", b], and an empty string gives an empty list.
        if (sb != null && sb.toString().length() > 0)
            arlist.add(sb.toString());
        return arlist;
    }
}
