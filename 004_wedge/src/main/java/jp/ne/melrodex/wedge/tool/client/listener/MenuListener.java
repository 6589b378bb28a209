package jp.ne.melrodex.wedge.tool.client.listener;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool.client.base.BaseTableMenu;

/**
 * MenuListener<br>
 * テーブルパネルに使用されるリストボタンのリスナー。
 * BaseTableMenuを継承したクラスに対して有効
 * BaseCardにセットしたリストボタンがクリックされた際のイベント処理
 */
public interface MenuListener {

    /**
     * リストボタンが選択された場合に呼ばれます。<br>
     * WedgeListButton#addTableListenerの第２引数のリストが初期化の際に取り込まれます。
     * この中に含まれる場合、それに対する処理を実行します。<br>
     * （コンボボックスなどからの処理を想定しています。）
     * @param selectedIndex 0, 1, 2 ...
     *  <OL>
     *     <LI> -1 ... コンボボックスよりリストボタンを選択した場合
     *               コンボボックスから取得した値を渡すようにしています。
     *     <LI>  0,1,2 ...
     *     </OL>
     * @param baseTableMenu BaseTableMenu
     * @param actionEvent ActionEvent
     */
	void menuClicked(int selectedIndex, BaseTableMenu baseTableMenu,ActionEvent actionEvent);

}
