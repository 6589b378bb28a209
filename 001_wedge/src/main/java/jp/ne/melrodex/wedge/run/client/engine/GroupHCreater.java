/*
 * Builds a button group for one item from a four-field record. The item named by ITEM_ID receives
 * the default value as its group default, its default value and its current value. A new
 * DefaultButtonGroup is then linked to that item in both directions and registered with the
 * manager.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.run.client.component.button.DefaultButtonGroup;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * グループ定義ヘッダーCreaterクラス
 */
public final class GroupHCreater extends AbstractCreater
{    
    String id           = null;
    String itemId       = null;
    String defaultValue = null;
    String text         = null;

    /**
     * グループ情報を生成する。
     */
    public Object createComponent() {
        //-----------------------------------------------------------------
        //[仕様]
        //１．グループに属しているアイテムのデフォルト値をセットする
        //２．グループ情報を生成する
        //３．アイテムより本グループの情報を持たせる（インターフェース）
        //-----------------------------------------------------------------
        Item item = (Item)manager.items.get(itemId);
        // ITEM_ID must name an existing item; an unknown id leaves item null here.
        item.setGroupDefaultValue(defaultValue);
        item.setDefaultValue(defaultValue);
        // An empty item gets the default appended; otherwise its existing value is overwritten.
        if (item.getSize() == 0)
            item.addString(defaultValue);
        else
            item.setString(defaultValue);
        DefaultButtonGroup group = new DefaultButtonGroup();
        group.setManager(manager);
        // The item and the group refer to each other, so either can reach the other.
        item.setComponent(group);
        group.setItem(item);
        group.setId(id);
        group.setLabel(text);
        manager.addGroup(group);
        return group;
    }
    /**
     * リポジトリ項目をクラス変数にセットする
     * @param i    項目番号
     * @param prop セット文字列
     */
    public void setProperty(int i, String prop) {
        switch (i) {
            //"0","ID"
            case 0	:	id = prop;
			break;

			//"1","ITEM_ID"
            case 1	:	itemId = prop;
			break;
			//"2","DEFAULT_VALUE"
            case 2	:	defaultValue = prop;
			break;

			//"3","TEXT"
            case 3	:	text = prop;
			break;

			default:break;
		}
	}

    /**
     * グループ定義ヘッダー 定義数
     */
    public int getPropertyCount() {
        // Four property lines (indexes 0 to 3) follow each CS_GROUP_H tag.
        return 4;
    }

    /**
     * コンポーネントタイプ取得
     */
	public int getComponentType() {
		return 6;
	}    

    /**
     * terminate
     */
    public void terminate() {
        id = null;
        itemId = null;
        defaultValue = null;
        text = null;
        super.terminate();
    }

}
