/*
 * Turns a list of configuration elements into java.util.logging handlers by reflection, one
 * handler per element in list order. A formatter and a level are then applied to each handler.
 */
package jp.ne.melrodex.wedge.run.library;

import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.run.interfaces.ConfigSetterInterface;

/**
 * 設定 setting/debug/log/handlers の handler 要素からログハンドラを生成する。
 * handler 要素: class(ハンドラのクラス), formatter(省略時は logger@formatter), level(省略時は ALL)。
 * ハンドラが ConfigSetterInterface であれば handler 要素を渡す。
 */
public class HandlerCreater {

	/**
	 * A null list gives an empty array. A missing class property makes Class.forName fail, and an
	 * unparsable level makes Level.parse throw IllegalArgumentException.
	 */
	public Handler[] createHandlers(List elements, String defaultFormatter)
		throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		if (elements == null) {
			return new Handler[0];
		}
		Handler[] handlers = new Handler[elements.size()];
		for (int i = 0; i < handlers.length; i++) {
			Element element = (Element) elements.get(i);
			String formatter = element.getProperty("formatter");
			// A missing or empty formatter property falls back to defaultFormatter, so
			// formatter="" with default F uses F.
			handlers[i] = createHandler(element.getProperty("class"), (formatter != null && formatter.length() != 0) ? formatter : defaultFormatter);
			String level = element.getProperty("level");
			// A missing or empty level means Level.ALL, so the handler passes every record; a
			// value such as WARNING goes through Level.parse.
			handlers[i].setLevel((level != null && level.length() != 0) ? Level.parse(level) : Level.ALL);
			// The element is passed only after the class, formatter and level have been applied.
			if (handlers[i] instanceof ConfigSetterInterface) {
				((ConfigSetterInterface) handlers[i]).setConfigNode(element);
			}
		}
		return handlers;
	}

	/** クラス名からハンドラを生成し、フォーマッタ(null でなければ)を設定する */
	public Handler createHandler(String handlerClass, String formatterClass)
		throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// Class.newInstance needs an accessible no-argument constructor, and a class that is not a
		// Handler fails the cast.
		Handler handler = (Handler) Class.forName(handlerClass).newInstance();
		// A null or empty formatter class leaves the handler's own default formatter in place.
		if (formatterClass != null && formatterClass.length() != 0) {
			handler.setFormatter((Formatter) Class.forName(formatterClass).newInstance());
		}
		return handler;
	}
}
