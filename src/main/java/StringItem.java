import javax.microedition.lcdui.ImageItem;

/**
 * A label, with an image once one is set.
 */
final class StringItem extends ImageItem
{
	StringItem(String text)
	{
		// The text becomes the ImageItem's label, with no image and no alt text.
		super(text, null, LAYOUT_DEFAULT, null);
	}

	void setImage(ImageLoader image)
	{
		setImage(ImageLoader.imageOf(image));
	}
}
