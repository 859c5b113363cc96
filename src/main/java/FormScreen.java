/*
 * A form screen (screens 24-26, 29 and 30): its content widget and its state. Its label is the
 * text of main-menu item 0, which stays hidden while the form holds none.
 */
public class FormScreen {

	/** Content ready to show. */
	boolean ready;
	/** Busy: neither drawn nor given keys. */
	boolean busy;
	/** The widget showing the content. */
	Menu widget;
	/** The form's label. */
	String label;

	String getLabel() {
		return label;
	}
}
