/*
 * ContainerCard that differs only in naming ManagerCardControler as its controller class.
 */
package jp.ne.melrodex.wedge.tool.client.component.card;

/**
 * マネージャーカード<br>
 * 子カードを切り替えて表示し、活性化・再表示を表示中の子カードへ回す
 * (ManagerCardControler)。
 */
public class ManagerCard extends ContainerCard {

	public ManagerCard() {
		super();
		controlerClassName = "jp.ne.melrodex.wedge.tool.client.controler.ManagerCardControler";
	}
}
