/**
 * The gap between a panel's items: lcdui lays a form out one item a line by itself, so it sets nothing.
 */
final class Spacing
{
	/**
	 * The gap is not kept.
	 */
	Spacing(int gap)
	{
	}
}
