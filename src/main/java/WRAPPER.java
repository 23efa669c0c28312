/**
 * Ends the MIDlet the MIDP way, for the main menu's Exit.
 */
public final class WRAPPER
{
	public static void exit(Rukou midlet)
	{
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
}
