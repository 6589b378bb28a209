/*
 * Stateless shared singleton whose four public methods differ only in the root type they accept
 * and all run the same two-pass read in create, sharing one MapList between both passes.
 */
package jp.ne.melrodex.wedge.tool12.common.nlibrary;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;

/**
 * 1.1形式の交換ファイル(レコードの並び)を文書のルート要素に読み込む。
 * ルートのレコードはルート要素へ、それ以外のレコードは新しい要素へ読み込み、
 * 全部を読んだ後に参照を解決する。
 */
public class ImportOld {

	private static ImportOld instance = new ImportOld();

	private ImportOld() {
	}

	public static ImportOld getInstance() {
		return instance;
	}

	public void createCamc(Frame frame, BufferedReader in)
			throws IOException, IllegalAccessException, InstantiationException {
		create(frame, in);
	}

	public void createSamc(ServerSub server, BufferedReader in)
			throws IOException, IllegalAccessException, InstantiationException {
		create(server, in);
	}

	public void createHamc(Hamc hamc, BufferedReader in)
			throws IOException, IllegalAccessException, InstantiationException {
		create(hamc, in);
	}

	public void createSmc(Smc smc, BufferedReader in)
			throws IOException, IllegalAccessException, InstantiationException {
		create(smc, in);
	}

	private void create(IRootElement root, BufferedReader in) throws IOException {
		// The record name for this root's class decides which record is loaded into the root
		// itself rather than into a new element.
		String rootRecord = ElementBuilder.getInstance().getRecordName(root.getClass());
		MapList ml = new MapList();
		String line;
		while ((line = in.readLine()) != null) {
			// <record name="...">: the record name starts at column 14
			if (!line.startsWith("<record name=\""))
				continue;
			// The tag <record name=" is 14 characters long, so for <record name="OMC_DATA"> the
			// name runs from index 14 to the next quote, giving OMC_DATA; a line with no closing
			// quote makes substring throw.
			String name = line.substring(14, line.indexOf('"', 14));
			IElement e = name.equals(rootRecord) ? root
					: ElementBuilder.getInstance().createElement(name);
			// The element reads its body from this same reader, so the loop goes on from wherever
			// that read stopped; ml is passed along and is what the second pass walks.
			e.import2(in, ml);
		}
		// Resolving only after every record is read lets a record refer to one that appears later
		// in the input.
		ListIterator i = ml.listIterator();
		while (i.hasNext())
			((IElement) i.next()).importRef2(root, ml);
	}
}
