import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: shows a GameCanvas and runs its thread.
 */
public final class GameMIDlet extends MIDlet {
    protected void startApp() {
        // Every startApp builds a new canvas and starts another thread.
        GameCanvas canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        // run never returns; pauseApp and destroyApp leave the thread running.
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
