/**
 * A field holding a text; setEditable(false) makes it read-only.
 */
final class TextField extends javax.microedition.lcdui.TextField
{
	TextField(String text)
	{
		// The maximum size equals the text's length, so the field can't grow. An empty text makes
		// lcdui throw IllegalArgumentException.
		super(null, text, text.length(), ANY);
	}

	void setEditable(boolean editable)
	{
		setConstraints(editable ? ANY : ANY | UNEDITABLE);
	}
}
