import java.util.Vector;

/**
 * A group of items, one of them selected at a time.
 */
final class ButtonGroup
{
	final Vector items = new Vector();

	void add(ChoiceItem item)
	{
		items.addElement(item);
		item.group = this;
	}

	/**
	 * Marks the item at index as selected and unmarks the others.
	 */
	void select(int index)
	{
		for (int i = 0; i < items.size(); i++)
			((ChoiceItem) items.elementAt(i)).setSelectedIndex(0, i == index);
	}
}
