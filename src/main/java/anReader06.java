/*
 * MIDlet entry point. It builds the GUI, loads its state through start, shows it in startApp, and
 * releases its resources in destroyApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class anReader06 extends MIDlet {


	private Display display;
	private GUI gui = new GUI(this);

	public anReader06() {


		gui.start();

		display = Display.getDisplay(this);
	}

	
	public void startApp() {
		
		if (display == null){
			destroyApp(true);
		}
		display.setCurrent(gui);
	}



	public void pauseApp() {

	}


	public void destroyApp(boolean unconditional) {

		gui.beforeExit();
		notifyDestroyed();
	}
}
