/*
 * Forwards every focus-lost event to TestFrame.textOutNum_focusLost on the frame given at
 * construction.
 */
package jp.ne.melrodex.wedge.tool.client.test;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TestFrameClosure4 extends FocusAdapter{
	  private final TestFrame adaptee;

	  TestFrameClosure4(TestFrame adaptee) {
	    this.adaptee = adaptee;
	  }
	  public void focusLost(FocusEvent e) {
	    adaptee.textOutNum_focusLost(e);
	  }
	}
