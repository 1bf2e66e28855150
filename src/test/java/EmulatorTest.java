import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Sets the emulator's device up so that Images can be made and read, and empties the draw lists.
 */
public abstract class EmulatorTest {
    @BeforeClass
    public static void device() {
        // No MIDlet is named; this only sets up the device so Images can be created and read.
        Headless.main(new String[0]);
    }

    @Before
    public void emptyLists() {
        // Fresh heads for the three lists, so sprites listed by earlier tests or by the GameCanvas
        // constructor are not painted.
        Sprite.listHeads = new Sprite[3];
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so colours compare as plain RGB.
        return rgb[0] & 0xffffff;
    }

    /** How many pixels of the area have the colour. */
    static int count(Image image, int color, int x, int y, int width, int height) {
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, x, y, width, height);
        int found = 0;
        for (int i = 0; i < rgb.length; i++) {
            found += (rgb[i] & 0xffffff) == color ? 1 : 0;
        }
        return found;
    }

    static Sprite listed(int type, int x, int y, int layer, int list) {
        Sprite s = new Sprite();
        s.setState(type, x, y, 0, 0, -99, layer, list, false);
        s.addToList();
        return s;
    }
}
