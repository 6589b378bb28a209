/*
 * Verifies the rows of a named data item against the "value" child elements of the test's XML
 * node. processElement needs a finder that implements IVfComponentFinder and looks the item up by
 * "name". It collects the text of each child element named value, case-insensitively and in
 * document order. It then asserts the row count and each row string in turn. getProcessString
 * walks the same children to describe the expected values.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;
import java.util.ArrayList;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.finder.IVfComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;
import jp.ne.melrodex.wedge.pub.vfunit.util.NodeUtil;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 設定されているItemの内容チェックを行う。
 */
public class AssertItem extends AbstractProcess implements IVfUnitAssert {
	
	public void processElement(Window win)
		throws Exception {
		// ウィンドウ取得
		Window rwin = getProcessWindow(win);
		
		// キー名称取得
		String name = getAttributeNN("name");	

		// VfFinderから、Finder取得
		if (getVfFinder() instanceof IVfComponentFinder){

			//アイテム
			IVfComponentFinder cfinder = (IVfComponentFinder)getVfFinder();
			DataInterface item = cfinder.findNamedData(name, rwin);
			assertNotNull("指定されたItemが発見できませんでした。-" + name, item);

			// 行情報取得
			ArrayList list = new ArrayList();
			NodeList nodes = getXmlNode().getChildNodes();
			for (int i = 0, size = nodes.getLength(); i < size; i++){
				Node node = nodes.item(i);
				if (node.getNodeType() == Node.ELEMENT_NODE 
									&& node.getNodeName().equalsIgnoreCase("value") ){
					String text = NodeUtil.getTextContent(node);
					list.add(text);
				}
			}
			
			// 行数チェック
			int lsize = list.size();
			// The count is checked first, so getString(i) below is only reached for indices the
			// item is expected to hold, e.g. 0 and 1 for [A, B].
			assertEquals("アイテムの行数が違います", lsize, item.getSize());
			
			// 行チェック
			for (int i = 0; i < lsize; i++) {
				String litem = (String)list.get(i);
				// Row i is compared with the i-th value element, so for [A, B] item.getString(0)
				// must equal "A".
				assertEquals(i + " 行目の値が違います", litem, item.getString(i));
			}
			
		} else {
			fail("ComponentFinerはIVfComponentFinerを実装している必要があります。");	
		}
			
	}
	
	public String getProcessString() {
		StringBuffer sb = new StringBuffer();	
		String win = getAttribute("window", null);
		if (win != null) {
			sb.append(win + "画面の ");
		}
	     
		sb.append(VfUnitConstants.getInstance().getProperty(VfUnitConstants.DELIMIT_ITEM_START));
		sb.append(getAttributeNN("name"));
		sb.append(VfUnitConstants.getInstance().getProperty(VfUnitConstants.DELIMIT_ITEM_END));
		sb.append(" の値が ");
		
		int cnt = 0;
		NodeList nodes = getXmlNode().getChildNodes();
		for (int i = 0, size = nodes.getLength(); i < size; i++){
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE 
								&& node.getNodeName().equalsIgnoreCase("value") ){
				// A comma goes before every value after the first, giving START A END,START B END
				// with the configured delimiters.
				if (cnt > 0) {
					sb.append(",");	
				}
				sb.append(VfUnitConstants.getInstance().getProperty(VfUnitConstants.DELIMIT_ITEM_VALUE_START));
				sb.append(NodeUtil.getTextContent(node));
				sb.append(VfUnitConstants.getInstance().getProperty(VfUnitConstants.DELIMIT_ITEM_VALUE_END));
				cnt++;
			}
		}	
		if (nodes.getLength() == 0) sb.append(" 0行");
		
		sb.append(" であるかチェックする。");
		
		return sb.toString();
	}
	
}
