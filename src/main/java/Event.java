import java.util.Vector;

/**
 * What a listener is told: the command, item or picks that the event came from.
 */
final class Event
{
	private final Object source;

	Event(Object source)
	{
		this.source = source;
	}

	Object getSource()
	{
		return source;
	}

	/**
	 * Tells each CommandListener in listeners an Event of source.
	 */
	static void tell(Vector listeners, Object source)
	{
		for (int i = 0; i < listeners.size(); i++)
			((CommandListener) listeners.elementAt(i)).onCommand(new Event(source));
	}
}
