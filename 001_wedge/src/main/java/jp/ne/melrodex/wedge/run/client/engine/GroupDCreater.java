/*
 * Joins a component that was already created to a button group that was already created, as one
 * selectable choice. It looks up the component by component-id and the group by hid in the
 * manager's maps. It registers the component and its value with the group's Item and with the
 * group, then gives the component its value, item and group. The component is selected only if its
 * value equals the item's default. Properties 0 to 3 must be set before createComponent runs.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.component.button.DefaultButtonGroup;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.GroupInterface;

/**
 * グループD用の作成を行う。<br>
 * アイテムとコンポーネント
 */
final public class GroupDCreater extends AbstractCreater {

	String id = null;

	String hid = null;

	String componentId = null;

	String value = null;

	public GroupDCreater() {
	}

	/**
	 * コンポーネントの作成を行う。
	 * @return コンポーネント
	 */
	public Object createComponent(
		) {
		//コンポーネントを取得
		JComponent component =
		(JComponent) getManager().getComponents().get(this.componentId);
		// The component must implement GroupInterface, or the cast throws; a missing component
		// passes through as null.
		GroupInterface gi = (GroupInterface) component;

		//グループを取得する。
		DefaultButtonGroup buttonGroup =
			(DefaultButtonGroup) getManager().getGroups().get(this.hid);
		// The hid must name a DefaultButtonGroup that is already registered; its Item is shared by
		// every component added to that group.
		Item item = buttonGroup.getItem();
		//アイテムにアイテムコンポーネントを追加
		item.addGroupComponent(component);
		//アイテムに対する値を追加
		item.addGroupComponentValue(this.value);
		//グループのコンポーネントとして登録する。
		buttonGroup.addComponent(component);
		//アイテムをセットする。
		if (gi != null) {
			//値を再設定する。
			gi.setValue(this.value);
			// The item and group are given to the component so that it can refer back to them
			// later.
			gi.setGroupItem(item);
			gi.setGroupObject(buttonGroup);
		} else {
			// A missing component is only logged, as REW0024 with its id, at INFO level; it is not
			// treated as a failure.
			Managers.getLog().writeError(
					Level.INFO, "REW0024", new Object[] { this.componentId }, 6);
		}

		//デフォルト値に応じて選択状態を設定する
		setDefaultValue(item.getGroupDefaultValue(), this.value, component);

		// Returns the component as a GroupInterface, so this is null when the lookup found
		// nothing.
		return gi;
	}

	/**
	 * プロバティをセットする
	 * @param index インデックス
	 * @param value プロバティ値
	 */
	public void setProperty(int index, String value) {
		// Indexes 0 to 3 match getPropertyCount; any other index is ignored.
		switch (index) {
			case 0 : //id
				this.id = value;
				break;
			case 1 : //hid
				this.hid = value;
				break;
			case 2 : //component-id
				this.componentId = value;
				break;
			case 3 : //value
				this.value = value;
				break;
			default :
				break;
		}
	}

	/**
	 *プロバティ数を返す 
	 * @return int 
	 */
	public int getPropertyCount() {
		return 4;
	}

	/**
	 * コンポーネントタイプを返す。
	 * @return int
	 */
	public int getComponentType() {
		return 6;
	}
	
	/**
	 * デフォルトボタン値を設定する
	 * @param dvalue デフォルト値
	 * @param thisvalue デフォルトボタン値
	 * @param thiscomp コンポーネント
	 */
	public static final void setDefaultValue(
			String dvalue,
			String thisvalue,
			JComponent thiscomp) {

		// Only buttons change their selection, and a null value never selects. With default "A",
		// value "A" is selected and value "B" is deselected.
		if (thiscomp instanceof AbstractButton) {
			//デフォルト値の設定
			if ((thisvalue != null) && (thisvalue.equals(dvalue))) {
				((AbstractButton) thiscomp).setSelected(true);
			} else {
				((AbstractButton) thiscomp).setSelected(false);
			}
		}
	}

	/**
	 *この creater の破棄
	 * 
	 */
	public void terminate() {
		this.id = null;
		this.hid = null;
		this.componentId = null;
		this.value = null;
		// Fields are cleared first; the base class then releases the manager and owner and writes
		// the debug end entry.
		super.terminate();
	}
}
