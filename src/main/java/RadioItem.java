/**
 * A ChoiceItem whose mark stays and shows that it is selected: a press selects it in its group.
 */
final class RadioItem extends ChoiceItem
{
	RadioItem(String text)
	{
		super(text);
	}

	void setSelected(boolean selected)
	{
		setSelectedIndex(0, selected);
	}

	void mark()
	{
		// Selecting this in its group keeps its mark and unmarks the others.
		getGroup().select(getGroup().items.indexOf(this));
	}
}
