/*
 * Runs the lifecycle of one client frame: onLoad, onOpened, onClosing and onDispose each pass a
 * list of executions, a timing code and the frame to ExecutionExecuter, with a busy flag that
 * stops a nested call of the same method. setExecuting and setUnExecuting keep a nesting count and
 * record the start and end event times of the outermost run, so isExecuting can tell whether an
 * input event fell inside that run. The focus helpers restore or move keyboard focus around
 * executions. Error, log and trace calls go to the Managers object, and the hook methods notify
 * each registered ExecutionHookInterface.
 */
package jp.ne.melrodex.wedge.run.client.control;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.component.AbstractComponentController;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.combobox.DefaultComboBox;
import jp.ne.melrodex.wedge.run.client.component.split.DefaultSplitPane;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.editor.AbstractEditor;
import jp.ne.melrodex.wedge.run.client.control.log.TimeLogRecord;
import jp.ne.melrodex.wedge.run.client.control.manager.BaseClientManager;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.client.data.ExecutionList;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.data.Transaction;
import jp.ne.melrodex.wedge.run.client.dialog.ControlInfomation;
import jp.ne.melrodex.wedge.run.client.dialog.ItemInfomation;
import jp.ne.melrodex.wedge.run.client.dialog.UserObjectInfomation;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionHookInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.ItemEventObject;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;
import jp.ne.melrodex.wedge.run.client.library.ComponentLibrary;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;
import jp.ne.melrodex.wedge.run.client.repository.FrameTransaction;

/**
 * Wedge 2 (TM) Process Script Manager Class.
 **/
public final class Manager extends BaseClientManager {

	public static int OMIT_TIMING_FORM_LOADED = 1;
	public static int OMIT_TIMING_FORCUS_IN = 2;
	/**
	 * Set by setManagers. The setError and setFatalError overloads, writeLog and
	 * clearObjectWhenFrameClosed all go through this field, so setManagers must be called before
	 * any of them. getManagers does not read it and returns the Managers singleton.
	 */
	public Managers managers;
	
	/**
	 * Created lazily by getFrameTransaction. terminate drops it when trace is on, and
	 * clearRepositoryWhenFrameCreated drops it under its own rules.
	 */
	protected FrameTransaction frameTransaction = null;
	
	/**
	 * Each of isOpening, isLoading, isClosing and isDisposing is set at the start of its lifecycle
	 * method and reset in that method's finally block, so a nested call made while the method runs
	 * returns at once. isClosing is also read by isCheckExecute, and isDisposing by
	 * setUnExecuting.
	 */
	private boolean isOpening = false;

	private boolean isLoading = false;

	private boolean isClosing = false;	
	
	private boolean isDisposing = false;

	/**
	 * onOpened clears this at its start and sets it again in its finally block, even after a
	 * failure. A close that is not cancelled clears it. ExecutingReseter restores focus only while
	 * it is true.
	 */
	private boolean isOpened = false;

	public boolean isShowDebugInfo = true;


	/**
	 * Start time of the current rule or transaction trace.
	 **/
	private long startCurrentMill = 0;


	private ControlInfomation controlDialog = null;
	
	private ItemInfomation infomationDialog = null;
	
	private UserObjectInfomation userObjDialog = null;
	
	/**
	 * Nesting depth of running executions (0 when idle).
	 **/
	private int executing = 0;
	
	/**
	 * Start and end of the outermost execution, on the event-queue clock plus differenceTime. A
	 * zero in either one makes the time-window check in isExecuting return false. onDispose sets
	 * both back to zero.
	 */
	private long executeStart = 0;

	private long executeEnd = 0;
	
	/**
	 * The one Runnable shared by every setUnExecuting call. It is created in the constructor, and
	 * setUnExecuting does nothing while it is null.
	 */
	private ExecutingReseter executingReseter = null;
	
	private boolean menuItemProcessing = false;
	
	private boolean isPreEntryCheck = true;
	
	/**
	 * eventType starts as EVENT_TYPE_1. Only EVENT_TYPE_4 changes behaviour here: when isExecuting
	 * is asked to check the event type, it turns off the time-window test.
	 */
	public static final int EVENT_TYPE_0 = 0;
	public static final int EVENT_TYPE_1 = 1;
	public static final int EVENT_TYPE_2 = 2;
	public static final int EVENT_TYPE_3 = 3;
	public static final int EVENT_TYPE_4 = 4;
	
	/**
	 * Written by rootPaneFocusListener through its setter and set to null by clear.
	 */
	private Component focusedComponentBeforeMenuPopup = null;
	
	/**
	 * Remembers the component that had focus before the root pane got it.
	 **/
	private FocusListener rootPaneFocusListener = new FocusAdapter() {
		// The opposite component is the one that just lost focus to the root pane. If it is null
		// and the config flag is on, the previous current component is used in its place.
		public void focusGained(FocusEvent event) {
			Component component = event.getOppositeComponent();
			if (component != null) {
				setFocusedComponentBeforeMenuPopup(component);
			} else if (RunClientConf.getInstance()
					.isFocus_ExecuteStartClear()) {
				setFocusedComponentBeforeMenuPopup(getOldCurrentComponent());
			}
		};
	};
	
	private int eventType = EVENT_TYPE_1;
	
	/**
	 * Level used for the rule, transaction and replaced-result trace entries written below.
	 */
	private static Level LOGLEVEL_RULE = Level.FINEST;
	
	/**
	 * Difference between the system time and the event queue time.
	 **/
	private long differenceTime = 0;
	
	/**
	 * Copied from the config in setManagers. When it is true, setExecuting measures differenceTime
	 * again at the start of each outermost execution; when it is false, the last value is kept,
	 * which is 0 unless setDifferenceTime was called.
	 */
	private boolean isCheckDiffTime = false;

	/**
	 * Turned on only in setManagers when WedgeMain.isJDK14() is true, and never turned off here.
	 * Without it, isExecuting looks only at the nesting count.
	 */
	private boolean isTimeCheck = false;
	


	private int importLoadIndex = 0;

	private int importOpenIndex = 0;

	private int importFrameInIndex = 0;

	private int importFrameOutIndex = 0;
	
	public boolean isMenuItemProcessing() {
	
		return menuItemProcessing;
	}

	public void setMenuItemProcessing(boolean menuItemProcessing) {
	
		this.menuItemProcessing = menuItemProcessing;
	}


  
	public Component getFocusedComponentBeforeMenuPopup() {
		return focusedComponentBeforeMenuPopup;
	}

	public void setFocusedComponentBeforeMenuPopup(
			Component focusedComponentBeforeMenuPopup) {
		this.focusedComponentBeforeMenuPopup = focusedComponentBeforeMenuPopup;
	}
	
	/**
	 * Requests focus on each container from the center panel down to the given one.
	 **/
	public void requestFocusByTree(Container container) {
		// Recurses up to the container whose parent is the center panel and then asks for focus on
		// the way back down. For C inside P inside the center panel, the center panel is asked
		// first and then C; P itself is not asked. The container must lie below the center panel,
		// because otherwise the walk reaches a null parent and throws NullPointerException.
		if (container.getParent() == wedgeFrame.getCenterPanel()) {
			wedgeFrame.getCenterPanel().requestFocus();
		} else {
			requestFocusByTree(container.getParent());
			container.requestFocus();
		}
	}

	public Manager() {
		executingReseter = new ExecutingReseter();
	}
	
	/**
	 * Same as the two-argument form with the event-type check on.
	 */
	public boolean isExecuting(long eventTime) {
		return isExecuting(eventTime, true);
	}
	
	/**
	 * Returns whether an execution is running or the event time falls in the last execution period.
	 **/
	public boolean isExecuting(long eventTime, boolean checkEventType) {
		// A nesting count above zero means busy, whatever the time.
		if (this.executing != 0) {
			return true;
		}
		
		
		if (isTimeCheck) {
			long eTime;

			// These two event kinds use the given time as it is. All other kinds get
			// differenceTime added so that they compare on the same base as executeStart and
			// executeEnd, which already include it.
			if ((EventQueue.getCurrentEvent() instanceof WindowEvent)
					|| (EventQueue.getCurrentEvent() instanceof InvocationEvent)) {
				eTime = eventTime;
			} else {
				eTime = eventTime + this.differenceTime;
			}
			if (checkEventType 
				&& getEventType() == EVENT_TYPE_4) {
				return false;
			}

			if (this.executeStart == 0 || this.executeEnd == 0) {
				return false;
			}

			// The start is exclusive and the end inclusive. With start 1000 and end 1500, event
			// times 1001 and 1500 count as busy, while 1000 and 1501 do not.
			if (eTime > this.executeStart && eTime <= this.executeEnd) {
				return true;
			}
		}
		return false;
	}
	
	public Manager getManager() {
		return this;
	}
	

	
	/**
	 * Restores a focus owner when none is set.
	 **/
	private void setFocusOwnerWhenOwnerNull() {
		// Deferred so that it runs after the events already queued. It acts only when no component
		// owns focus, and then tries the current component, then the old current component (each
		// only if it is enabled and showing), then the first component of the container's
		// traversal policy.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (getContainer() != null){
					if(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == null)  {
						if (currentComponent != null && 
								currentComponent.isEnabled() &&
								currentComponent.isShowing()) {
							currentComponent.requestFocusInWindow();
						} else if (oldCurrentComponent != null && 
								oldCurrentComponent.isEnabled() &&
								oldCurrentComponent.isShowing()) {
							oldCurrentComponent.requestFocusInWindow();
						
						} else {
							Component firstComponent 
							= getContainer().getFocusTraversalPolicy().getFirstComponent(getContainer());
				
							if (firstComponent != null) {
								firstComponent.requestFocusInWindow();
							}
						}
					}
				}
			}
		});
	}	
	
    /**
     * Increments the execution count and records the start time on the first one.
     **/
    public void setExecuting() {
    	// Each call must be matched by setUnExecuting, or the count stays above zero and
    	// isExecuting reports busy for every event. IME is turned off on every call when
    	// configured, but only the 0 to 1 step records a start time.
    	executing++;
    	if (isIMEOffWhenExecuting()) {
    		ComponentConstant.setIMEOff(this);
    	}
    	
    	if (executing == 1) {
    		executeStart = EventQueue.getMostRecentEventTime();
    		
    		if (isCheckDiffTime) {
    			// For example, if the most recent event time is 5000 and the system time is 5040,
    			// differenceTime becomes 40 and executeStart becomes 5040.
    			differenceTime = System.currentTimeMillis() - EventQueue.getMostRecentEventTime();
    		}
    		
    		executeStart += differenceTime;
    	}
    }
    
	public int onLoad() {
		try {
			// Returns 1 for a nested call. Any Throwable is logged and gives 2. Otherwise the
			// result of the load executions is returned.
			if (isLoading()) {
				return 1;
			}
			isLoading(true);

			if (Managers.IS_DETAIL_DEBUG) {
				System.out.println("[onLoad]:" + getProgramName() + "/"
						+ getRepositoryName());
			}



			getParentFrameData();


			// 5 is the load timing code. It is stored by execute through setExecuteTiming before
			// the executions run, together with the frame as the execute item.
			int result = execute(getLoadExecutions(), null,
					5, getFrame(),
					getManager());
			

			// Only a JFrame or JDialog root pane gets the listener, so other frame types never
			// record a component before a menu popup.
			if (wedgeFrame instanceof JFrame) {
				((JFrame)wedgeFrame).getRootPane().addFocusListener(rootPaneFocusListener);	
			} else if (wedgeFrame instanceof JDialog) {
				((JDialog)wedgeFrame).getRootPane().addFocusListener(rootPaneFocusListener);
			}
			

			// Runs after the load executions, so each item's data-changed event carries the values
			// those executions left.
			fireAllDataChange();
			return result;
		} catch (Throwable t) {
			Managers.getLog().writeThrowableError(t, new Object[] { getProgramName() });
			return 2;
		} finally {
			// Runs on every exit, including a thrown error and the early return for a nested call.
			isLoading(false);
		}
	}

	public int onOpened() {
		try {
			if (isOpening()) {
				return 1;
			}

			isOpened = false;
			isOpening(true);

			if (Managers.IS_DETAIL_DEBUG) {
				System.out.println("[onOpend]:" + getProgramName());

			}
			// The check-error state on the Managers singleton is cleared before the open
			// executions run.
			getManagers().setCheckError(false);
			
			setSplitPaneLocation();

			if (isResizeForApplet()) {
				setFrameSizeForApplet(wedgeFrame);
			}

			// 7 is the open timing code.
			int result = execute(getOnOpenExecutions(), null,
					7, getFrame(), getManager());

			
			return result;
		} catch (Throwable t) {
			Managers.getLog().writeThrowableError(t, new Object[] { getProgramName() });
			return 2;
		} finally {
			isOpening(false);
			// Runs on every exit, so the frame counts as opened even when the open executions
			// failed.
			isOpened = true;
		}
	}

	/**
	 * Runs the close executions; returns false when closing is to be cancelled.
	 **/
	public boolean onClosing(boolean conditionCheck) {
		// Returning true lets the frame close. Skipping the condition check or a nested call
		// allows it at once, and a thrown error is logged and also allows it, so a failure does
		// not hold the frame open.
		try {
			if (!conditionCheck) {
				return true;
			}

			if (isClosing()) {
				return true;
			}


			isClosing(true);

			if (Managers.IS_DETAIL_DEBUG) {
				System.out.println("[onClosing]:" + getProgramName());
			}

			
			// If focus cannot be moved to the next-after component, the close is cancelled before
			// any close execution runs.
			if (!checkFrameCloseAfter()) {
				return false;
			}
			
			// 6 is the close timing code.
			int result = execute(getOnCloseExecutions(), null,
					6, getFrame(), getManager());

            // 4 cancels the close, and the frame data is not sent to the parent. onDispose reports
            // the same code with the CANCEL_CLOSE_FRAME message.
            if (result == 4) {
                return false;
            }
            
			sendFrameDataToParent(result);

			isOpened = false;

			return true;
		} catch (Throwable t) {
			Managers.getLog().writeThrowableError(t, new Object[] { getProgramName() });
			return true;
		} finally {
			isClosing(false);
		}
	}

    /**
     * 8 is the dispose timing code. While isDisposing is true, setUnExecuting runs the reset at
     * once instead of queuing it, so the count and end time are settled before cleanup.
     */
    public int onDispose() {
    	
        try {
            if (isDisposing()) {
                return 1;
            }
            isDisposing(true);
            if (Managers.IS_DETAIL_DEBUG) {
                System.out.println("[onDispose]:" + getProgramName());
            }


            int result = execute(getDisposeExecutions(), null,
                    8, getFrame(),
                    getManager());
            
            String closeMessage = null;
            // A result of 2 maps to the error message and 4 to the cancel message. Any other
            // result posts no message.
            if (result == 2) {
            	closeMessage = getWedgeMessage("ERROR_CLOSE_FRAME", new Object[]{getProgramName()});
            } else if (result == 4) {
            	closeMessage = getWedgeMessage("CANCEL_CLOSE_FRAME", new Object[]{getProgramName()});
            } 
            
            if (getManagers().getTraceLogDialog() != null) {
	            // Clear-log mode 2 makes the trace log dialog clear its entries when the frame is
	            // disposed; any other mode keeps them.
	            if (RunClientConf.getInstance().getClearLogMode() == 2) {
	                getManagers().getTraceLogDialog().whenFrameDisposed(true);
	                
	            } else {
	                getManagers().getTraceLogDialog().whenFrameDisposed(false);
	            }
            }
            
            clearObjectWhenFrameClosed(this);
            
            // Posted after clearObjectWhenFrameClosed, which blanks the desktop message through
            // the managers field, so this message is set last.
            if (closeMessage != null) {
            	getManagers().setDesktopMessage(closeMessage);
            }
            
            // Zeroing both times makes isExecuting return false for any later event time once the
            // count is zero.
            executeStart	= 0;
            executeEnd		= 0;

            return result;
        } catch (Throwable t) {
            Managers.getLog().writeThrowableError(t, new Object[] { getProgramName() });
            return 2;
        } finally {
            isDisposing(false);
        }
    }
	

	/**
	 * Moves focus to the next-after component before the frame closes.
	 * @return false when the focus request fails
	 */
	public boolean checkFrameCloseAfter() {
		// Applies only when a next-after component exists and isFrameCloseAfter is set. The
		// current component is cleared first, and the result is whether the focus request on that
		// component succeeded.
		if (getNextAfterComponent() != null && this.isFrameCloseAfter) {
			setCurrentComponent(null);

			return AbstractComponentController
					.isRequestFocus(getNextAfterComponent());
		}

		return true;
	}

	public boolean isCheckExecute() {
		// Returns false only while the frame is closing and the config turns off checks at frame
		// close.
		if (isClosing()
				&& !RunClientConf.getInstance().isCheckWhenFrameClose()) {
			return false;
		}

		return true;
	}

	/**
	 * Fires a data-changed event on every item.
	 **/
	private void fireAllDataChange() {
		// Null entries are skipped. The event arguments are passed unchanged to each item.
		for (Iterator iter = getItems().iterator(); iter.hasNext();) {
			Item item = (Item) iter.next();
			if (item != null) {
				item.fireDataChanged(new ItemEventObject(item,
						6, -1, null, true));
			}
		}
	}

	public int execute(Vector executions, JComponent execObject,
			int executeTiming, Object executeItem, Manager manager) {
		// The object, timing and item are stored on the manager before the executer runs, so the
		// executions read them from there. The executer gets the manager argument, not necessarily
		// this instance.
		setExecuteObject(execObject);
		setExecuteTiming(executeTiming);
		setExecuteItem(executeItem);

		return ExecutionExecuter.execute(executions, manager, true);
	}
	
	/**
	 * Decrements the execution count, directly while disposing, otherwise on the event thread.
	 **/
	public void setUnExecuting() {

		// Outside dispose, the reset is queued on the event thread. Input events already in the
		// queue are then dispatched while the count is still above zero, so isExecuting reports
		// busy for them.
		if (executingReseter == null) {
			return;
		}
		
		if (isDisposing()) {
			executingReseter.run();
		} else {
		    javax.swing.SwingUtilities.invokeLater(executingReseter);
		}
	}


	
	public void terminate() {
		// Forced clear first, then the trace-mode transaction, then the close flags are set back
		// to true.
		clear(true);
		
		if(getManagers().isTrace() && this.frameTransaction != null){
			frameTransaction.terminate();
			this.frameTransaction = null;
		}

		this.isFrameCloseAfter = true;
		this.isFrameCloseTransfer = true;
		
		Object[] listeners = executionHookerList.getListenerList();
		
		if (listeners != null) {
			// The listener array holds pairs of class and listener. It is walked from the end, two
			// slots at a time, and every ExecutionHookInterface entry is removed.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == ExecutionHookInterface.class) {
					removeExecutionHooker(((ExecutionHookInterface) listeners[i + 1]));
				}
			}
		}
		
	}

	public void clear(boolean force) {
		super.clear(force);
		// Each information dialog is terminated and its reference dropped, so a later clear call
		// skips it.
		if (controlDialog != null) {
			controlDialog.terminate();
			controlDialog = null;
		}
		if (infomationDialog != null) {
			infomationDialog.terminate();
			infomationDialog = null;
		}
		if (userObjDialog != null) {
			userObjDialog.terminate();
			userObjDialog = null;
		}
		
		if (focusedComponentBeforeMenuPopup != null) {
			focusedComponentBeforeMenuPopup = null;
		}
		
	}
	
	public void setSplitPaneLocation() {
		// Deferred to run after the events already queued. The split-pane count is read inside
		// run, so panes added before then are included.
		javax.swing.SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				int count = getSplitPanes().size();
				for (int i = 0; i < count; i++) {
					((DefaultSplitPane)getSplitPanes().get(i)).setSplitProperty();
				}
			}	
		});
	}
	
	public void setManagers(Managers managers) {
		this.managers = managers;
		
		// The config is read once here, so a later config change does not reach this manager.
		isCheckDiffTime = RunClientConf.getInstance().isDiffCheck();

		if (WedgeMain.isJDK14()) {
			isTimeCheck = true;
		}
	}

	/**
	 * Adds Enter with the same modifiers wherever Tab is a focus traversal key.
	 **/
	public static void addEnterTraversalKeys(Component component) {

		// Example: forward keys {Tab, Ctrl+Tab} become {Tab, Ctrl+Tab, Enter, Ctrl+Enter}, and
		// backward {Shift+Tab} becomes {Shift+Tab, Shift+Enter}. Every original keystroke is kept,
		// and keystrokes whose key code is not Tab gain no Enter copy.
		Set traversalKeys;
		Iterator it;
		AWTKeyStroke keyStroke;
		int size;
		HashSet addSet = new HashSet();

		// forward traversal keys
		traversalKeys = component
				.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
		it = traversalKeys.iterator();

		size = traversalKeys.size();
		for (int i = 0; i < size; i++) {
			keyStroke = (AWTKeyStroke) it.next();
			int keyCode = keyStroke.getKeyCode();
			
			if (keyCode == KeyEvent.VK_TAB){
				addSet.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, keyStroke.getModifiers()));
			}

			addSet.add(keyStroke);
		}
		// A new set is built for each direction, and the backward keys are read only after the
		// forward set is installed.
		component.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, addSet);

		// backward traversal keys
		addSet = new HashSet();
		traversalKeys = component
				.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
		it = traversalKeys.iterator();

		size = traversalKeys.size();
		for (int i = 0; i < size; i++) {
			keyStroke = (AWTKeyStroke) it.next();
			int keyCode = keyStroke.getKeyCode();

			if (keyCode == KeyEvent.VK_TAB){
				addSet.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_ENTER, keyStroke.getModifiers()));
			}
			addSet.add(keyStroke);
		}
		component.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, addSet);
	}
	
	public void setMenuBar(JMenuBar menuBar) {
		wedgeFrame.setMenuBar(menuBar);
	}

	public void setToolBar(JToolBar toolBar) {
		wedgeFrame.setToolBar(toolBar);
	}

	public Container getContainer() {
        
        // A null frame also fails instanceof, so this returns null, and the focus helpers check
        // for that before they use it.
        if (wedgeFrame instanceof Container) {
            return (Container) wedgeFrame;
        } else {
        	return null;
        }
	}
	

	public void setError(String messgeKey) {
		setError(messgeKey, null);
	}

	public void setError(String messageKey, Throwable t) {
		// The key goes in the arg1 slot, with a null message key, error kind 0 and a null config
		// key.
		setError(null, 0, null, null, null, messageKey, t);
	}
	
	public void setError(String messageKey, int errorKind, String arg1, Throwable t) {
		// Goes through the six-argument form with null class and method names.
		setError(messageKey, errorKind, null, null, arg1, t);
	}
	
	public void setError(String messageKey, int errorKind, String className, String methodName, String arg1, Throwable t) {
		setError(messageKey, errorKind, null, className, methodName, arg1, t);
	}
	
	
	public void setError(String messageKey, int errorKind, String configKey, String className, String methodName, String arg1, Throwable t) {
		// All setError overloads end here and forward to the managers field.
		managers.setError(messageKey, errorKind, configKey, className, methodName, arg1, t);
	}
	
	
	public void setFatalError(String messageKey, int errorKind, Throwable t) {
		// The throwable's class name, or an empty string when t is null, is passed in the sixth
		// argument.
		String className = "";
		if (t != null) {
			className = t.getClass().getName();
		}
		managers.setFatalError(messageKey, errorKind, null, null, null, className , t);
	}
	
	
	public void setFatalError(String messageKey, int errorKind, String className, String methodName, String arg1, String configKey, Throwable t) {
		managers.setFatalError(messageKey, errorKind, className, methodName, arg1, configKey, t);
	}
	
	public void setFatalError(String messageKey, Throwable t) {
		// As in the one-key setError, the key goes in the sixth argument with a null message key
		// and kind 0.
		managers.setFatalError(null, 0, null, null, null, messageKey, t);
	}
		

	public void setFatalError(String messageKey, int errorKind, String className, Throwable t) {
		// Same as the three-argument form, but with the caller's class name in the third argument.
		String parameter = "";
		if (t != null) {
			parameter = t.getClass().getName();
		}
		
		managers.setFatalError(messageKey, errorKind, className, null, null, parameter, t);
	}	
	
	public void setTraceMessage(String message) {
        // Written straight to the static log at FINEST, not through the managers field.
        Managers.getLog().write(Level.FINEST, message);
	}
	
	
	public void writeLog(Level level, String message) {
		managers.writeLog(level, message);
	}
	
	
	public void writeTranTraceStart(Transaction tran) {
		try {

			// startCurrentMill is shared with writeRuleTraceStart, so each end method measures
			// from the latest start call of either kind. Exceptions are discarded, so a logging
			// failure does not reach the caller.
			this.startCurrentMill = System.currentTimeMillis();

			Managers.getLog().tranStartlog(LOGLEVEL_RULE, tran, this);

		} catch (Exception ignored) {
		}
	}
	

	public void writeTranTraceEnd(Transaction tran, String result) {
		try {
			// For example, with a start at 10000 and an end at 10250, execTime is 250 ms.
			long execTime = System.currentTimeMillis() - this.startCurrentMill;
			
			// "3" is replaced by getResultString(3). A non-numeric result such as text stays as
			// given.
			try {
				// numeric results are shown by name
				result = getResultString(Integer.parseInt(result));
			} catch (NumberFormatException e) {
				
			}
			
			Managers.getLog().tranEndlog(LOGLEVEL_RULE, tran, 
										result, 
										execTime, 
										getManagers().getControlRecord(),
										this);
			
			// Besides the trace entry, a FINER timing record named "Transaction" carries the
			// transaction's physical name and the elapsed time.
			TimeLogRecord record = new TimeLogRecord(Level.FINER, "Transaction", execTime);
			
			record.setTargetName(tran.getPhysicalName());
			
			Managers.getLog().write(record);
			
		} catch (Exception ignored) {
		}
	}
	
	
	public void writeRuleTraceStart(BusinessRule rule) {
		try {
			// Unlike the other trace methods, a failure here is printed to standard error instead
			// of being discarded.
			this.startCurrentMill = System.currentTimeMillis();

			Managers.getLog().ruleStartlog(LOGLEVEL_RULE, rule, getRuleTypeString(rule.getRuleType()), this);

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void writeRuleTraceEnd(BusinessRule rule, int resultCode) {
		try {
			// Elapsed time counts from the last start call of either kind, and the timing record
			// uses the label "Rule".
			long execTime = System.currentTimeMillis() - this.startCurrentMill;
			
			Managers.getLog().ruleEndlog(LOGLEVEL_RULE, rule, getResultString(resultCode), execTime);
			
			TimeLogRecord record = new TimeLogRecord(Level.FINER, "Rule", execTime);
			
			record.setTargetName(rule.getPhysicalName());
			
			Managers.getLog().write(record);
			
			
		} catch (Exception ignored) {
		}
	}
	

	/**
	 * Logs a replaced execution result.
	 **/
	public void writeExecutionEnd(int fromResCode, int resultCode, int skipCount) {
		// For a change from 1 to 3 with skip count 2, the log shows a FROM/TO line with both
		// result names, a SKIP COUNT line of 2 and a separator. The SKIP COUNT line appears only
		// when the new result is 3.
		try {
			StringBuffer logMessage = new StringBuffer();
			logMessage.append("REPLACE RESULT\n");
			
			logMessage
			.append("RESULT\t\t:")
			.append("FROM [")
			.append(getResultString(fromResCode))
			.append("] TO [")
			.append(getResultString(resultCode))
			.append("]\n");


			if (resultCode == 3) {
				logMessage
				.append("SKIP COUNT\t\t:")
				.append(skipCount)
				.append("\n");
			}

			logMessage.append("---------------------------------------------------------------------\n");
			
			Managers.getLog().write(LOGLEVEL_RULE, logMessage.toString());

			
		} catch (Exception e) {
		}
	}
	
	public void setMessage(String message) {
		// Does nothing when the frame is null, for example after clearObjectWhenFrameClosed.
		if (wedgeFrame != null) {
			wedgeFrame.setStatusMessage(message);
		}
	}

	public void setMessageByThread(String message) {
		if (wedgeFrame != null) {
			wedgeFrame.setStatusMessageByThread(message);
			
			javax.swing.SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					// The frame is checked again inside run because it can be set to null before
					// the queued repaint runs.
					if (wedgeFrame != null) {
						wedgeFrame.repaint();	
					}
				}
			});
		}
	}
	

	
	
	/**
	 * Starts editing the cell of the item in the given row and focuses its editor.
	 **/
	public boolean requestFocusToTable(DefaultTable table, Item fieldItem,
			int rowIndex, boolean isSelectedAll) {
		// The column comes from the item. If editing starts, focus goes to the table and then to
		// the editor component, and only the editor's result is returned. The cell editor must be
		// an AbstractEditor or the cast fails. If editing does not start, only the table is
		// focused.
		boolean isRequestFocus = false;
		int columnIndex = table.getColumnModelIndex(fieldItem);

		table.editCellAt(rowIndex, columnIndex);

		if (table.isEditing()) {
			isRequestFocus = requestFocus(table, isSelectedAll);

			Component ecomp = ((AbstractEditor)table.getCellEditor(rowIndex, columnIndex)).getComponent();

			isRequestFocus = requestFocus(ecomp, isSelectedAll);
		} else {
			isRequestFocus = requestFocus(table, isSelectedAll);
		}

		return isRequestFocus;
	}

	public boolean requestFocus(Component component, boolean isSelectedAll) {
		boolean isRequestFocus = ComponentLibrary.requestFocus(component);
		
		// Text is selected only after the focus request succeeds.
		if (isSelectedAll && isRequestFocus) {

			ComponentLibrary.setSelectAll(component);
		}
		
		return isRequestFocus;
	}

	public boolean requestFocusToNext() {
		boolean isRequestFocus = false;
		// A pending target is used once: clearNextFocusItem runs on every path, so the next call
		// with no new target returns false.
		if (nextFocusComponent != null) {
			
			// When configured, the global focus owner is cleared before the request.
			if (RunClientConf.getInstance().isFocus_SetFocusBeforeClear()) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
			}
			try {
				if (nextFocusComponent instanceof DefaultTable) {
					DefaultTable table = (DefaultTable) nextFocusComponent;
					// A row of -1 means the table's selected row is used, which is itself -1 when
					// no row is selected.
					if (nextFocusRow == -1) {
						// no row given: use the selected row
						nextFocusRow = table.getSelectedRow();
					}
					
					nextFocusComponent = null;
					isRequestFocus = requestFocusToTable(table, nextItem, nextFocusRow,
							isNextFocusSelected);
				} else if (nextFocusComponent instanceof DefaultComboBox) {
					DefaultComboBox combo = (DefaultComboBox)nextFocusComponent;
					
					// An editable combo box is focused through its editor component, not the box.
					if (combo.isEditable()) {
						nextFocusComponent = combo.getEditor().getEditorComponent();
					}
					isRequestFocus = requestFocus(nextFocusComponent,isNextFocusSelected);

				} else{
					isRequestFocus = requestFocus(nextFocusComponent, isNextFocusSelected);
				}
			} catch(Throwable t) {
				// A failure is logged and the method returns false.
				Managers.getLog().writeThrowableError(t, new Object[] { getProgramName() });
			}
		}
		
		clearNextFocusItem();

		return isRequestFocus;
	}

	
	public void setNextFocusForCheckError() {
		// Changes nothing unless a target is pending. The row becomes the Managers check-error
		// index, and select-all follows the config.
		if (nextFocusComponent != null) {
			nextFocusRow = managers.getCheckErrorIndex();
			isNextFocusSelected = RunClientConf.getInstance()
					.isSelectAllWhenCheckError();
		}
	}
	
	/**
	 * Checks the data of each item and stops at the first failure.
	 * 
	 * @return false when an item fails its check
	 */
	public boolean defaultCheckRecord(Vector items, int checkMode) {
		// Checks stop at the first failing item, so later items are not checked. Null entries are
		// skipped, and an empty vector returns true. The failure is logged at FINE with the item's
		// physical name.
		Item checkField = null;
		
		ListIterator iterator = items.listIterator();

		while (iterator.hasNext()) {
			
			checkField = (Item) iterator.next();

			if (checkField == null) {
				continue;
			}

			if (!checkField.checkData(checkMode, true)) {

				Object[] args = new Object[] {
						checkField.getPhysicalName(),
				};

                Managers.getLog().writeError(java.util.logging.Level.FINE,
						"EXI0001", args, 3);
				
				return false;
				
			}
		}
		return true;
	}
	
	public static String getWedgeMessage(String messageKey) {
		return WedgeMessage.getRunClientMessage(messageKey);
	}

	public static String getWedgeMessage(String messageKey, Object[] data) {
		return WedgeMessage.getRunClientMessage(messageKey, data);
	}
	

	public void setWedgeMessage(String messageKey) {
		setMessage(getWedgeMessage(messageKey));
	}

	/**
	 * Shows the focus message of the current component, or clears the message.
	 **/
	public void setCurrentFocusMessage() {
		// Any Throwable from the controller clears the status message instead of propagating.
		try {
			if (currentComponent != null
					&& currentComponent instanceof ExecutableInterface) {

				((ExecutableInterface) currentComponent).getController()
						.setFocusMessage();
			} else {
				setMessage("");
			}
		} catch (Throwable e) {
			setMessage("");
		}
	}
	
	public boolean isEnterLikeTab() {
		return RunClientConf.getInstance().getIsEnterLikeTab();
	}

	public boolean isLoading() {
		return isLoading;
	}

	protected void isLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	
	public boolean isOpening() {
		return isOpening;
	}

	protected void isOpening(boolean isOpening) {
		this.isOpening = isOpening;
	}
	
	public boolean isOpened() {
		return isOpened;
	}

	protected void isOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}

	public boolean isClosing() {
		return isClosing;
	}
	
	protected void isClosing(boolean isClosing) {
		this.isClosing = isClosing;
	}
	
	
	
	public boolean isDisposing() {
		return isDisposing;
	}
	
	protected void isDisposing(boolean isDisposing) {
		this.isDisposing = isDisposing;
	}
	
	
	public void setFrameSizeForApplet(FrameInterface frame) {
		
		// No resizing for an application or for frame type "4".
		if (getManagers().isApplication()) {
			return;
		}
		
		if (this.frameType.equals(String.valueOf(4))) {
			return;
		}
	
		int height = frame.getFrameHeight();
		
		// For an applet or Java Web Start, the height grows by the bottom inset minus the left
		// inset. For example, 600 with insets bottom 30 and left 8 becomes 622; with both at 8 it
		// stays 600.
		if (WedgeMain.isApplet() || WedgeMain.isJWS()) {
			height += frame.getInsets().bottom - frame.getInsets().left ;
		}
		
		
		Rectangle rect = frame.getBounds();
	
		// Position is kept; only the width and height change, and validate then lays the frame out
		// again.
		frame.setBounds((int) rect.getX(), (int) rect.getY(), frame.getFrameWidth(), height);
		
		frame.validate();
	}
	
	 public static void clearRepositoryWhenFrameCreated(Manager manager) {
     
     // Rules in order: a null manager clears nothing; otherwise a null managers field, trace mode,
     // repository memory saving off or close operation 1 each clear the transaction, and anything
     // else keeps it. Setting doClear to false for a null manager stops the later check from
     // dereferencing it.
     boolean doClear;
     
     if (manager == null){ 
         doClear = false;
     } else if(manager.managers == null) {
    	 doClear = true;
     } else if (manager.getManagers().isTrace()){
         doClear = true;
     } else if (!RunClientConf.getInstance().isRepositoryMemorySave()) {
         doClear = true;
     } else if(manager.getFrameCloseOperation() == 1){
         doClear = true;
     } else {
         doClear = false;
     }
     
     if (doClear && manager.frameTransaction != null) {
         manager.frameTransaction.terminate();
         manager.frameTransaction = null;
     }
}

	
	
	public static void clearObjectWhenFrameImported(Manager manager) {
		if (manager == null) {
			return;
		}
		
		// The repository rule runs first, then a non-forced clear, whereas terminate uses a forced
		// clear.
		clearRepositoryWhenFrameCreated(manager);
		
		manager.clear(false);

	}
	
	
	
 	public Managers getManagers() {
		// Returns the singleton, not the managers field.
		return Managers.getInstance();
	}
	
	public static void clearObjectWhenFrameClosed(Manager manager) {
		if (manager == null) {
			return;
		}
		// The frame is terminated and set to null before the manager terminates, and the desktop
		// message is then blanked through the managers field, which must be set.
		if (manager.wedgeFrame != null) {
			manager.wedgeFrame.terminate();	
			manager.wedgeFrame = null;
		}
		manager.terminate();
		
		manager.managers.setDesktopMessage("");
	}
    
    public final FrameTransaction getFrameTransaction() {
    	if (frameTransaction == null) {
			// Built on first use from the client config and the zipped-XML flag, then reused until
			// it is terminated and set to null.
			frameTransaction = new FrameTransaction(RunClientConf.getInstance(), WedgeMain.isZippedXML());
		}
    	
    	return frameTransaction;
    }
    
	public long getExecuteEnd() {
		return executeEnd;
	}

	public long getExecuteStart() {
		return executeStart;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public long getDifferenceTime() {
		return differenceTime;
	}

	public void setDifferenceTime(long differenceTime) {
		this.differenceTime = differenceTime;
	}

	public boolean isCheckDiffTime() {
		return isCheckDiffTime;
	}

	public void setCheckDiffTime(boolean isCheckDiffTime) {
		this.isCheckDiffTime = isCheckDiffTime;
	}
	

	
	public boolean isPreEntryCheck() {
		return isPreEntryCheck;
	}

	public void setPreEntryCheck(boolean isPreEntryCheck) {
		this.isPreEntryCheck = isPreEntryCheck;
	}

	
	
	public void isShowDebugInfo(boolean isHTELogMsg) {
		// A setter that carries the getter's name. It is paired with the no-argument form below.
		this.isShowDebugInfo = isHTELogMsg;
	}

	
	public boolean isShowDebugInfo() {
		return isShowDebugInfo;
	}

	
	
	public void fireExecuteStartUp(ExecutionList executions) {
		
		// The fire methods walk the class/listener pairs from the end of the array and call only
		// ExecutionHookInterface entries. They are startUp, before and after each execution, and
		// tearDown.
		Object[] listeners = executionHookerList.getListenerList();
		
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ExecutionHookInterface.class) {
				((ExecutionHookInterface) listeners[i + 1]).startUp(executions, getCurrentComponent(), this);
			}
		}
		

	}
	
	public void fireExecuteBefore(ExecutionInterface exec, int result, int index) {

		Object[] listeners = executionHookerList.getListenerList();
		
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ExecutionHookInterface.class) {
				((ExecutionHookInterface) listeners[i + 1]).executeBefore(exec, result, index);

			}
		}
	}

	public void fireExecuteAfter(ExecutionInterface exec, int result, int index) {
		Object[] listeners = executionHookerList.getListenerList();
		
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ExecutionHookInterface.class) {
				((ExecutionHookInterface) listeners[i + 1]).executeAfter(exec, result, index);
			}
		}
	}
	
	public void fireExecuteTearDown(ExecutionList executions, int result) {

		Object[] listeners = executionHookerList.getListenerList();
		
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ExecutionHookInterface.class) {
				((ExecutionHookInterface) listeners[i + 1]).tearDown(executions, result, this);

			}
		}
	}

	public int getImportFrameInIndex() {
		return importFrameInIndex;
	}

	public void setImportFrameInIndex(int importFrameInIndex) {
		this.importFrameInIndex = importFrameInIndex;
	}

	public int getImportFrameOutIndex() {
		return importFrameOutIndex;
	}

	public void setImportFrameOutIndex(int importFrameOutIndex) {
		this.importFrameOutIndex = importFrameOutIndex;
	}

	public int getImportLoadIndex() {
		return importLoadIndex;
	}

	public void setImportLoadIndex(int importLoadIndex) {
		this.importLoadIndex = importLoadIndex;
	}

	public int getImportOpenIndex() {
		return importOpenIndex;
	}

	public void setImportOpenIndex(int importOpenIndex) {
		this.importOpenIndex = importOpenIndex;
	}
	
	/**
	 * Ends one execution level and, when none is left, records the end time and restores IME and focus.
	 */
	class ExecutingReseter implements Runnable {
		
		
		public void run() {

			// Each run undoes one setExecuting. The end time is taken from the current event-queue
			// time plus the current differenceTime, without measuring the difference again.
			executing--;

			if (executing < 1) {
				executeEnd = EventQueue.getMostRecentEventTime() + differenceTime;
			}

			// Only the outermost level restores state: the IME is turned back to automatic if it
			// was turned off, focus is restored if the frame is opened and configured, and the
			// current component becomes the expected next component.
			if (executing == 0) {
				if(isIMEOffWhenExecuting() && getCurrentComponent() instanceof ComponentInterface) {
					((ComponentInterface)getCurrentComponent()).setAutoIME();
				}
				
				if (getContainer() != null && 
						isOpened() &&
						RunClientConf.getInstance().isSetFocusWhenExecuteEnd()) {
					setFocusOwnerWhenOwnerNull();
				}
				
				setExpectNextComponent(getCurrentComponent());
			}
		}
	}
	
	
}
