/**
 * The layout of one item a line, gap pixels apart: the lcdui form's own layout of this app's items.
 */
final class Spacing
{
	Spacing(int gap)
	{
	}
}
