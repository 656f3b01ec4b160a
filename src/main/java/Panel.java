import java.util.Vector;

import javax.microedition.lcdui.Item;

/**
 * A group of items and panels, not an lcdui Item: addToLayout puts its items on a form.
 */
final class Panel
{
	private final Vector items = new Vector();
	/**
	 * -1 leaves lcdui's default width.
	 */
	private int width = -1;

	void append(Object item)
	{
		items.addElement(item);
	}

	/**
	 * Nothing to do: the lcdui form lays out the items and scrolls them.
	 */
	void setLayout(Spacing spacing)
	{
	}

	void setScrollable(boolean scrollable)
	{
	}

	/**
	 * Sets the width of each item, taken when the panel is put on a form.
	 */
	void setPreferredWidth(int width)
	{
		this.width = width;
	}

	void refresh()
	{
		for (int i = 0; i < items.size(); i++)
			if (items.elementAt(i) instanceof FileList)
				((FileList) items.elementAt(i)).refresh();
	}

	/**
	 * Appends the items, those of inner panels included, to form with the given lcdui layout.
	 */
	void appendTo(Form form, int layout)
	{
		for (int i = 0; i < items.size(); i++) {
			Object item = items.elementAt(i);
			if (item instanceof Panel) {
				((Panel) item).appendTo(form, layout);
			} else {
				((Item) item).setLayout(layout);
				((Item) item).setPreferredSize(width, -1);
				form.append((Item) item);
			}
		}
	}
}
