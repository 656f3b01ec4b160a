/**
 * The layout of a form whose places addToLayout names; the lcdui form lays them out and scrolls.
 */
final class ScrollLayout
{
}
