import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An image read from the app's resources.
 */
final class ImageLoader
{
	private Image image;

	static ImageLoader load(String resource) throws IOException
	{
		ImageLoader loader = new ImageLoader();
		// createImage throws IOException when the resource can't be read. No loader is then
		// returned.
		loader.image = Image.createImage(resource);
		return loader;
	}

	/**
	 * The loader's image, or null for no loader.
	 */
	static Image imageOf(ImageLoader loader)
	{
		return loader == null ? null : loader.image;
	}
}
