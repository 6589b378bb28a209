/*
 * Writes an item or component as one XML element to a PrintWriter, in the form the reader factory
 * reads back. The shared singleton returns a delegate bound to the given object. Items become an
 * item element with one value child per entry; components become an empty component element with
 * enabled and visible attributes; other objects write nothing.
 */
package jp.ne.melrodex.wedge.pub.client.hook.debug;

import java.io.PrintWriter;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;

/**
 * ItemImpExp の書き出し: アイテムは &lt;item name="物理名"&gt;&lt;value&gt;値&lt;/value&gt;...&lt;/item&gt;、
 * コンポーネントは &lt;component name="物理名" enabled="" visible=""/&gt; の１要素にする。
 */
public class ObjectWriterDelegateFactory {

	private static final ObjectWriterDelegateFactory instance = new ObjectWriterDelegateFactory();

	public static ObjectWriterDelegateFactory getInstance() {
		return instance;
	}

	/** 書き出し処理 */
	public interface IObjectWriterDelegate {
		public void writeObject(PrintWriter out);
	}

	public IObjectWriterDelegate getObjectWriterDelegate(final Object obj) {
		return new IObjectWriterDelegate() {
			public void writeObject(PrintWriter out) {
				if (obj instanceof ItemInterface) {
					ItemInterface item = (ItemInterface) obj;
					out.print("<item name=\"" + escape(item.getPhysicalName()) + "\">");
					// Each index from 0 to getSize() - 1 is written, using getStringNN for its
					// text.
					for (int i = 0; i < item.getSize(); i++) {
						out.print("<value>" + escape(item.getStringNN(i)) + "</value>");
					}
					out.println("</item>");
				} else if (obj instanceof ComponentInterface) {
					// A ComponentInterface that is not also a JComponent throws ClassCastException
					// here.
					JComponent c = (JComponent) obj;
					out.println("<component name=\"" + escape(((ComponentInterface) obj).getPhysicalName())
							+ "\" enabled=\"" + c.isEnabled() + "\" visible=\"" + c.isVisible() + "\"/>");
				}
			}
		};
	}

	static String escape(String s) {
		// Null becomes an empty string. The & is replaced first so the entities added for < and
		// quotes are not escaped again; a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
