/*
 * Restores screen state from XML elements. The shared singleton hands out a new reader, which is
 * given its target with setObject and then fills it from an element with readObject. An item's
 * values are replaced with the text of each value child in order, and a component gets its enabled
 * and visible flags from the element's attributes.
 */
package jp.ne.melrodex.wedge.pub.client.hook.debug;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.event.ItemInterface;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ItemImpExp の読み込み: ObjectWriterDelegateFactory が書いた item 要素の値をアイテムに、
 * component 要素の enabled/visible をコンポーネントに戻す。
 */
public class ObjectReaderDelegateFactory {

	private static final ObjectReaderDelegateFactory instance = new ObjectReaderDelegateFactory();

	public static ObjectReaderDelegateFactory getInstance() {
		return instance;
	}

	/** 読み込み処理: setObject で対象を受け、readObject で要素の内容を設定する */
	public interface IObjectReaderDelegate {
		public void setObject(Object obj);

		public void readObject(Node node);
	}

	/**
	 * Each call returns a new delegate with its own target, so setObject must come before
	 * readObject; with no target, or a target of any other type, readObject changes nothing.
	 */
	public IObjectReaderDelegate getObjectReaderDelegate(Node node) {
		return new IObjectReaderDelegate() {
			private Object target;

			public void setObject(Object obj) {
				target = obj;
			}

			public void readObject(Node node) {
				if (target instanceof ItemInterface) {
					ItemInterface item = (ItemInterface) target;
					NodeList values = ((Element) node).getElementsByTagName("value");
					// Values are cleared first so the item ends with exactly the values read; an
					// element with no value children leaves it empty, and fireDataChanged tells
					// the component once after all are added.
					item.dataClear();
					for (int i = 0; i < values.getLength(); i++) {
						item.addString(values.item(i).getTextContent());
					}
					item.fireDataChanged();
				} else if (target instanceof JComponent) {
					// A missing attribute gives an empty string, which Boolean.valueOf reads as
					// false, so the component ends disabled or hidden.
					Element e = (Element) node;
					((JComponent) target).setEnabled(Boolean.valueOf(e.getAttribute("enabled")).booleanValue());
					((JComponent) target).setVisible(Boolean.valueOf(e.getAttribute("visible")).booleanValue());
				}
			}
		};
	}
}
