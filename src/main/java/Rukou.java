import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. The first startApp creates the one canvas, which runs the
 * game from there; every startApp makes it current.
 */
public final class Rukou extends MIDlet
{
	private BubbleCanvas canvas;
	
	protected void startApp()
	{
		if (canvas == null) canvas = new BubbleCanvas(this);
		Display.getDisplay(this).setCurrent(canvas);
	}
	
	protected void pauseApp()
	{
	}
	
	protected void destroyApp(boolean unconditional)
	{
	}
}
