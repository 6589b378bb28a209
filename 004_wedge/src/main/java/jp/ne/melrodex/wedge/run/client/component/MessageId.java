package jp.ne.melrodex.wedge.run.client.component;

/**
 * Keys of the run-client messages that the client's error dialogs show as their title.
 */
public final class MessageId {

	/** Title of the dialog shown when an input check rejects a value. */
	public static final String CHECK_ERROR = "DIALOG_CHECK_ERROR";

	/**
	 * Holds constants only; the private constructor prevents instances.
	 */
	private MessageId() {
	}
}
