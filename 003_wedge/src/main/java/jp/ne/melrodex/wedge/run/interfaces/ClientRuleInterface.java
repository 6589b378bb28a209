package jp.ne.melrodex.wedge.run.interfaces;

/**
 * Rule return codes for the GUI client. The values sit alongside BusinessRuleInterface's codes 1
 * to 6 and must not collide with them.
 */
public interface ClientRuleInterface {
	/**
	 * @GUIClientRule
	 */
    public static final int SKIP_ALL = 8;//skip_All
    public static final int CLOSE_FRAME = 5;//remove current frame 

    public static final int SYSTEM_EXIT = 7;
    public static final int FRAME_QUIT = 10;//remove current frame   
    public static final int SYSTEM_QUIT = 9;//system exit  
    public static final int STOP = 11;//stop  
    public static final int STOP_SELECT_ALL = 12;//stop and unti frame to close 
 
}
