/*
 * Static helpers shared by the client components: a setting delegate, focus prompt messages,
 * button text placement, icon loading, alignment by format type, look and feel, colour parsing and
 * IME character subsets. A second group decides whether to consume mouse and key events. It does
 * so when the current text component is composing IME text, or when the Manager is executing after
 * logic. The remaining methods collect the innermost components of a given type in a container
 * tree and report physical names for items and components.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.im.InputContext;
import java.awt.im.InputSubset;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;

/**
 * All members are static. The single delegate instance is created when the class loads and is
 * shared by every caller.
 */
public class ComponentConstant {
	/** GUIコンポーネントの設定用クラス */
	private static CompSettingDelegateInterface SETTING = new ComponentSetting();

	/**
	 * クライアントのGUIコンポーネントの設定用のクラスを取得します
	 * @return コンポーネトの設定用のクラス<br>
	 */
	public static CompSettingDelegateInterface getComponentSettingClass() {
		return SETTING;
	}

	/**
	 * FocusTraversalPolicyを再定義する<br>
	 * @param focusTraversalPolicyClass FocusTraversalPolicyへのフルネーム
	 */
	public static void setFocusTraversalPolicy(String focusTraversalPolicyClass) {
		try {
			// A null or empty class name leaves the current default policy in place. Otherwise the
			// named class is created through its no-argument constructor and must be a
			// FocusTraversalPolicy; any failure, including a wrong type, is logged with the class
			// name.
			if (focusTraversalPolicyClass != null && focusTraversalPolicyClass.length() > 0) {
				java.awt.FocusTraversalPolicy focusTraversalPolicy = (java.awt.FocusTraversalPolicy) Class.forName(focusTraversalPolicyClass).newInstance();
				java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().setDefaultFocusTraversalPolicy(focusTraversalPolicy);
			}
		} catch (Throwable e) {
			jp.ne.melrodex.wedge.run.client.control.Managers.getLog().writeThrowableError(e, new Object[] {focusTraversalPolicyClass});
		}
	}
	public static void setCharacterSubsets(InputContext target, Character.Subset[] subsets) {
		SETTING.setCharacterSubsets(target, subsets);
	}


	/**
	 * These values are compared with equals in setTextPosition. They are not final, so reassigning
	 * one changes which setting string matches.
	 */
	public static String TEXT_TOP = "1";
	public static String TEXT_BOTTOM = "2";
	public static String TEXT_RIGHT = "3";
	public static String TEXT_LEFT = "4";

	/**
	 * Message keys passed to WedgeMessage; each message takes the target text as its single
	 * parameter.
	 */
	public static  final String ENTER_BUTTON = "ENTER_BUTTON";
	public static  final String ENTER_SELECT = "ENTER_SELECT";
	public static  final String ENTER_ENTER = "ENTER_ENTER";
	public static  final String IS_SELECTED = "IS_SELECTED";

	/**
	 * 入力方法に応じたフォーカスメッセージを返す。<br>
	 * 1:ENTER_BUTTON、2:ENTER_SELECT、3:ENTER_ENTER、それ以外は空文字。
	 */
	public static String getInputMessage(int inputMethod,Object targetMessage ) {
		// Example: inputMethod 2 looks up the ENTER_SELECT message with the label as its
		// parameter. An input method outside 1 to 3 gives an empty prompt.
		Object[] params = new Object[]{targetMessage};
		switch (inputMethod) {
			case 1 :
				return WedgeMessage.getRunClientMessage(ENTER_BUTTON, params);
			case 2 :
				return WedgeMessage.getRunClientMessage(ENTER_SELECT, params);
			case 3 :
				return WedgeMessage.getRunClientMessage(ENTER_ENTER, params);
			default :
				return "";
		}
	}
	public static String getEnterMessage(Object targetMessage ) {
		return WedgeMessage.getRunClientMessage(ENTER_ENTER, new Object[]{targetMessage});
	}
	public static String getSelectMessage(Object targetMessage ) {
		return WedgeMessage.getRunClientMessage(ENTER_SELECT, new Object[]{targetMessage});
	}
	public static String getButtonMessage(Object targetMessage ) {
		return WedgeMessage.getRunClientMessage(ENTER_BUTTON, new Object[]{targetMessage});
	}
	public static String getSelectedMessage(Object targetMessage ) {
		return WedgeMessage.getRunClientMessage(IS_SELECTED, new Object[]{targetMessage});
	}

	public static void setTextPosition(AbstractButton button, String value) {

		// value must not be null. Top and bottom also center the text horizontally, left and right
		// change only the horizontal placement, and an unrecognised value changes nothing.
		if (value.equals(ComponentConstant.TEXT_TOP)) {
			button.setVerticalTextPosition(SwingConstants.TOP);
			button.setHorizontalTextPosition(SwingConstants.CENTER);
		} else if (value.equals(ComponentConstant.TEXT_BOTTOM)) {
			button.setVerticalTextPosition(SwingConstants.BOTTOM);
			button.setHorizontalTextPosition(SwingConstants.CENTER);
		} else if (value.equals(ComponentConstant.TEXT_LEFT)) {
			button.setHorizontalTextPosition(SwingConstants.LEFT);
		} else if (value.equals(ComponentConstant.TEXT_RIGHT)) {
			button.setHorizontalTextPosition(SwingConstants.RIGHT);
		}

	}


	/**
	 * イメージファイルをロードする。<br/>
	 * 例外発生時はnullを返し、例外はThrowしない。<br/>
	 * @param src イメージファイル名
	 * @param baseUrlStr 相対パス指定の場合のベースイメージURLを指定する
	 * @return imageIcon イメージアイコン
	 */
	public static ImageIcon getImageIcon(String src, String baseUrlStr) {
		ImageIcon icon = null;
		// 空指定の場合、処理しない。
		if (src.length() == 0) {
			return icon;
		}
		icon = null;
		try {
			URL iconUrl;
			// A src with no protocol is relative. It is appended as is to a non-empty base, so the
			// base needs its own trailing separator; with no base, it is looked up as a resource
			// and then appended to the code base. A src with a protocol is used directly as the
			// URL.
			if (WedgeLibrary.getProtocolStrInUrl(src) == null) {
				if (baseUrlStr != null && baseUrlStr.length() > 0) {
					StringBuffer baseBuffer = new StringBuffer();
					baseBuffer.append(baseUrlStr).append(src);
					iconUrl = new URL(baseBuffer.toString());
				} else {
					// リソースから見つからない場合はコードベースからのURLにする
					iconUrl = WedgeLibrary.getResource(src);
					if (iconUrl == null) {
						StringBuffer buff = new StringBuffer();
						buff.append(WedgeMain.getWedgeCodeBase()).append(src);
						iconUrl = new URL(buff.toString());
					}
				}
			} else {
				iconUrl = new URL(src);
			}
			// Malformed URLs are printed and give null. An icon is still returned when its image
			// fails to load, since ImageIcon reports that through its load status rather than an
			// exception.
			icon = new ImageIcon(iconUrl);
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("[getImage]").append(src).append("\n").append(e.getMessage()).toString());
		}
		return icon;
	}

	/**
	 * イメージファイルをコンポーネントに対してセットし、かつセットしたイメージを返す。<br>
	 * ロードできなかった場合、何もせずnullを返す。<br>
	 */
	public static Icon setIcon(AbstractButton button, String src, String baseUrlStr) {

		Icon icon = getImageIcon(src, baseUrlStr);
		// The button keeps its previous icon when loading fails.
		if (icon != null) {
			button.setIcon(icon);
		}
		return icon;
	}
	public static Icon setIcon(JLabel label, String src, String baseUrlStr) {

		Icon icon = getImageIcon(src, baseUrlStr);
		if (icon != null) {
			label.setIcon(icon);
		}
		return icon;
	}

	/**
	 * Itemのフォーマットタイプから寄せ方向を設定する。<br>
	 * 現状では左寄せか右寄せしか存在しない。<br>
	 */
	public static void setHorizontalAlignment(JTextField compo, int formatType) {
		compo.setHorizontalAlignment(getHorizontalAlignment(formatType));
	}
	public static int getHorizontalAlignment(int formatType) {
		// Format types 3, 5, 6 and 7 align right; every other value, including unknown ones,
		// aligns left.
		switch (formatType) {
			case 3 :
				return JTextField.RIGHT;
			case 5 :
				return JTextField.RIGHT;
			case 6 :
				return JTextField.RIGHT;
			case 7 :
				return JTextField.RIGHT;
			default :
				// DEFAULT:LEFTALIGN
				return JTextField.LEFT;
		}
	}

	/**
	 * ルックアンドフィールを設定する。<br>
	 */
	public static void setLoolAndFeel(Component content,String lookAndFeel) {

		//lookAndFeelを設定する
		try {
			// If any of the four checked failures occurs, it is ignored and the component tree is
			// not updated, so the previous look and feel stays in effect.
			UIManager.setLookAndFeel(lookAndFeel);
			SwingUtilities.updateComponentTreeUI(content);
		} catch (UnsupportedLookAndFeelException charLAException) {} catch (ClassNotFoundException cnFException) {} catch (InstantiationException iException) {} catch (IllegalAccessException iaException) {}

	}


	/**
	 * 色を返す。<br>
	 * value = "red":java.awt.Colorに定数として値が設定されている色はその色を返す。ホワイトは"white"です。<br>
	 * value = "CC0000":6文字の値はRGBとみなしてそのRGBの色を返す。RGBの各色はHEX指定にする。<br>
	 */
	public static Color getColor(String value) {
		if (value == null) {
			return null;
		}
		// Names are matched after lowering the input, so case does not matter. The value default
		// gives a fixed gray of 204 in each channel.
		value = value.toLowerCase();
		if (value.equals("white")) {
			return Color.white;
		}
		if (value.equals("lightgray")) {
			return Color.lightGray;
		}
		if (value.equals("gray")) {
			return Color.gray;
		}
		if (value.equals("darkgray")) {
			return Color.darkGray;
		}
		if (value.equals("black")) {
			return Color.black;
		}
		if (value.equals("red")) {
			return Color.red;
		}
		if (value.equals("pink")) {
			return Color.pink;
		}
		if (value.equals("orange")) {
			return Color.orange;
		}
		if (value.equals("yellow")) {
			return Color.yellow;
		}
		if (value.equals("green")) {
			return Color.green;
		}
		if (value.equals("magenta")) {
			return Color.magenta;
		}
		if (value.equals("cyan")) {
			return Color.cyan;
		}
		if (value.equals("blue")) {
			return Color.blue;
		}
		if (value.equals("default")) {
			return new Color(204, 204, 204);
		}
		// RGBで指定の場合
		if (value.length() == 6) {
			try {
				String color1 = value.substring(0, 2);
				String color2 = value.substring(2, 4);
				String color3 = value.substring(4, 6);
				return new Color(Integer.parseInt(color1, 16), Integer.parseInt(color2, 16), Integer.parseInt(color3, 16));

			} catch (Exception e) {
				System.out.println(new StringBuffer().append("[!ERROR]Colorの指定はColor名称以外では16進数で設定する必要があります。value=").append(value).toString());
				return null;
			}
		}

		return null;

	}


	//////////////////////////////////////////////////////////////////////////////////////
	/// IME関連処理
	//////////////////////////////////////////////////////////////////////////////////////
	public static void setIME(int inputMethod, Manager manager) {
		// With no Manager or no frame there is no input context to change, so nothing happens.
		if (manager == null)
			return;
		if (manager.getFrame() == null) {
			return;
		}

		setIME(inputMethod, manager.getFrame().getInputContext());
	}

	public static void setIME(int inputMethod, InputContext inputContext) {
		if (inputContext == null)
			return;
		// Input method 1 limits input to kanji, 12 to half-width katakana and 13 to full-width
		// Latin. Any other value passes null, which lifts the restriction.
		switch (inputMethod) {
			case 1 :
				inputContext.setCharacterSubsets(new Character.Subset[] { InputSubset.KANJI });
				break;
			case 12 :
				inputContext.setCharacterSubsets(new Character.Subset[] { InputSubset.HALFWIDTH_KATAKANA });
				break;
			case 13 :
				inputContext.setCharacterSubsets(new Character.Subset[] { InputSubset.FULLWIDTH_LATIN });
				break;
			default :
				inputContext.setCharacterSubsets(null);
				break;
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////
	//////// Mouseイベントをトラップ処理
	////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * コンポーネントのMouseEventをトラップするか判定する。<br>
	 */
	public static boolean isProcessMouseEventTrap(JComponent compoene, MouseEvent e, Manager manager) {
		// The lock comes from the Managers setting for running after logic before focus gain, so
		// presses are trapped only in that mode.
		boolean lock = manager.managers.isAfterExecuteWhenFocusGainedBefore();
		return isProcessMouseEventTrap(compoene, e, manager, lock);
	}
	public static boolean isProcessMouseEventTrap(JComponent compoene, MouseEvent e, Manager manager, boolean lock) {
		if (!lock) {
			return false;
		}

		if (e.getID() != MouseEvent.MOUSE_PRESSED) {
			return false;
		}

		// フォーカスを持っていないコンポーネントへのマウス押下のみトラップする
		if (compoene.hasFocus()) {
			return false;

		} else {
			return true;
		}

	}

	/**
	 * マウスイベントを無視 (後継の部品の呼び名)。組み込みのボタンと同じく、フォーカスの無い
	 * 部品への押下をカレントのテキストのIME変換中に取り消す。
	 * @return マウスイベントを取り消した場合はtrue
	 */
	public static boolean isMouseEventTrap(Manager manager, Component comp, MouseEvent me) {
		// The event is consumed only when all three conditions hold: a Manager exists, the press
		// qualifies under the lock, and the current text component is composing IME text.
		if (manager != null && comp instanceof JComponent
				&& isProcessMouseEventTrap((JComponent) comp, me, manager)
				&& isIMETrap(manager, (JComponent) comp)) {
			me.consume();
			return true;
		}
		return false;
	}

	/**
	 * キーバインドイベントを無視 (後継の部品の呼び名)。自分以外にフォーカスがあり、
	 * カレントのテキストがIME変換中の場合に取り消す。
	 * @return trapしたらtrue
	 */
	public static boolean isKeyBindEvent(JComponent component, Manager manager, KeyStroke keyStroke, KeyEvent keyEvent, int condition, boolean isSpaceKeyOK) {
		if (manager == null) return false;
		// Only keys bound in the component's UI input map for the given condition are considered;
		// unbound keys pass through.
		InputMap inputMap = SwingUtilities.getUIInputMap(component, condition);
		if (inputMap == null || inputMap.get(keyStroke) == null) return false;
		if (!component.hasFocus() && isIMETrap(manager, component)) {
			keyEvent.consume();
			return true;
		}
		return false;
	}

	/**
	 * キーイベントを無視 (処理中)<br>
	 * @return キーイベントを取り消した場合はtrue
	 */
	public static boolean isKeyTrap(Manager manager, JComponent component, KeyEvent ke) {
		// Every key event is consumed while the Manager is executing, a state that isNextFocus
		// sets for the length of a component's after logic.
		if (manager != null && manager.isExecuting()) {
			ke.consume();
			return true;
		}
		return false;
	}

	/**
	 * タブを取り消し（常に取り消さない）<br>
	 * @return trapしたらtrue
	 */
	public static boolean isTabTrap(Manager manager, JComponent comp) {
		return false;
	}

	/**
	 * ボタンをMOUSE_PRESSED、又は強制解除の時押されていない状態にする<br>
	 * @param button ボタン
	 * @param event イベント
	 * @param forceChange 強制変換かどうか
	 */
	public static void actionAtPressed(AbstractButton button, InputEvent event, boolean forceChange) {
		// A forced call or a mouse press resets the model's pressed and armed states; any other
		// event leaves them as they are.
		if (forceChange || event.getID() == MouseEvent.MOUSE_PRESSED) {
			button.getModel().setPressed(false);
			button.getModel().setArmed(false);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////
	//////// その他処理
	////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * While the current text component is composing IME input, the event is refused with a beep.
	 */
	public static boolean isIMETrap(Manager manager, JComponent component) {
		// Composition is detected by the class name of the current text component's caret, which
		// is the private caret that JTextComponent installs while composed text is shown. A match
		// also beeps through the component's toolkit.
		if (manager.getCurrentComponent() instanceof JTextComponent) {
			JTextComponent text = (JTextComponent) manager.getCurrentComponent();
			if (text.getCaret().getClass().getName().equals(
					"javax.swing.text.JTextComponent$ComposedTextCaret")) {
				component.getToolkit().beep();
				return true;
			}
		}
		return false;
	}

	/**
	 * The components under the container, depth first, that are instances of the given type and
	 * have no children of that type.
	 */
	public static Iterator getLeafIterator(Container container, Class type) {
		List leaves = new ArrayList();
		addLeaves(container, type, leaves);
		return leaves.iterator();
	}

	/**
	 * Returns whether any component of the type lies at or below the given children, so a parent
	 * of the type is added only when none of its descendants match. Example: searching for panels
	 * in a panel that holds a panel with no panels inside yields only the inner one.
	 */
	private static boolean addLeaves(Container container, Class type, List leaves) {
		boolean found = false;
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			// Each child's subtree is searched before the child itself is tested, so the result
			// for its descendants is known when deciding whether to add it.
			boolean below = children[i] instanceof Container
				&& addLeaves((Container) children[i], type, leaves);
			if (type.isInstance(children[i])) {
				if (!below) {
					leaves.add(children[i]);
				}
				found = true;
			}
			found |= below;
		}
		return found;
	}

	/**
	 * Returns null for a null component, for one that is not executable, and for one without an
	 * Item.
	 */
	public static String getItemPhysicalName(JComponent component) {
		if (component == null)
			return null;
		if (component instanceof ExecutableInterface) {
			Item item = ((ExecutableInterface) component).getItem();
			if (item != null)
				return item.getPhysicalName();
		}
		return null;
	}

	public static String getComponentPhysicalName(JComponent component) {
		if (component == null)
			return null;
		// A component that does not implement ComponentInterface falls back to its fully qualified
		// class name.
		if (component instanceof ComponentInterface) {
			return ((ComponentInterface) component).getPhysicalName();
		} else {
			return component.getClass().getName();
		}

	}
}
