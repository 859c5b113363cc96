/*
 * A form screen (screens 24-26, 29 and 30): its content widget and its state. Its label is the
 * text of main-menu item 0, which stays hidden while the form holds none.
 */
public class FormScreen {

	/** Content ready to show. */
	boolean b_3;
	/** Busy: neither drawn nor given keys. */
	boolean c_2;
	/** The widget showing the content. */
	Menu a;
	/** The form's label. */
	String d;

	String a_4() {
		return d;
	}
}
