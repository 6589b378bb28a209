package jp.ne.melrodex.wedge.rule.compat10.client.component.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;

/**
 * タイマーで指定された間隔ごとに処理を実行する。<br>
 * パラメータ[実行時間]<br>
 * 
 * 例、タイマーで処理を実行する<br>
 * ルール番号[1] ルールパラメータ[5000] <br>
 */
public class V10xSetTimer extends AbstractClient implements ActionListener {

  Timer timer = null;

  int executeTime = -1;

  public int getIOParameter() {

    try {
      // The parameter is the interval in milliseconds, e.g. 5000 runs the items every five
      // seconds; a non-number fails with -6.
      executeTime = Integer.parseInt(getRuleParameter());

    } catch (NumberFormatException ignore) {
      setErrorMessageMustParamIsNumber();
      return -6;
    }

    return 1;
  }
  
  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#execute()
   */
  public int execute() {
    
		// Each execute starts a new repeating timer; an earlier one is stopped first, so dispose
		// reaches the only running timer.
		if (timer != null) {
			timer.stop();
		}
		timer = new Timer( executeTime, this ); //インスタンスを生成します。
    timer.start(); //スタート！

    return 1;
  }

  protected int loopInItemSub(Item item, int index) {

    int state = 1;
    state = ExecutionExecuter.execute(item.getBeforeExecutions(), getManager(), false);
    
    if(state == 1) {
    	// The after executions run only when the before executions succeed, but only the before
    	// state is returned.
    	ExecutionExecuter.execute(item.getAfterExecutions(), getManager(), false);
    }

    return state;
  }

  public void exit() {
  }

  public void dispose() throws Throwable {

    if (timer != null) {
      timer.stop();
    }
    timer = null;

    super.dispose();
  }

  /* (非 Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    
    // Once the frame is gone, the timer stops itself on the next tick rather than running the
    // items.
    if( null == getFrame() ){
      
      timer.stop();
      timer = null;
      return;
    }

    loopInItem();
  }
}
