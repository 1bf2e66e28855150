/*
 * These tests check how Sprite loads, animates, keeps draw lists and reads colour tables, using
 * the small test resources. The last test starts the whole MIDlet in the headless emulator.
 * Loading is checked pixel by pixel: the mirrored, flipped and both-ways variants made in place
 * from the image bytes, the palette colours, and then the CRC of every PNG chunk after those
 * in-place edits. The list test drives addToList, removeFromList and setLayer on list 0 and reads
 * listHeads to see the order.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.zip.CRC32;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Test resources: data 20 (id 47; animation 0 on steps 0 and 1 with delays 2 and 1, animation 1
 * three frames on step 2), image 21 (4 x 2, a colour index a pixel) and its palette 22.
 */
public class SpriteTest extends EmulatorTest {
    @Test
    public void loadsPlainWithPaletteAndMirroredVariants() {
        // The type comes from the data's first byte, its id, and images[0] must be the very image
        // that getImage caches.
        Sprite plain = new Sprite(20, 21);
        assertEquals(47, plain.type);
        assertSame(GameCanvas.getImage(21), plain.images[0]);

        // The red ball: ball data 0, ball image 1, palette 2 + colour index 3.
        Sprite ball = new Sprite(0, 1, 5, 0, true, 0);
        assertEquals(0xD00000, pixel(ball.images[0], 1, 1));

        // The x index goes to 3 - x across a width of 4, and y goes to 1 - y down a height of 2.
        Sprite s = new Sprite(20, 21, 22, 0, true, 3);
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 2; y++) {
                assertEquals(pixel(s.images[0], x, y), pixel(s.images[1], 3 - x, y));
                assertEquals(pixel(s.images[0], x, y), pixel(s.images[2], x, 1 - y));
                assertEquals(pixel(s.images[0], x, y), pixel(s.images[3], 3 - x, 1 - y));
            }
        }
        assertEquals(0xFF0000, pixel(s.images[0], 0, 0));
        assertEquals(0xFFFF00, pixel(s.images[0], 3, 0));
        // The passes and the palette write leave every chunk's CRC right.
        byte[] png = GameCanvas.getBytes(21);
        // This walks the chunks the way findChunk does: each takes 12 bytes beyond its data, and
        // its CRC covers the type and the data, 4 + length bytes from off + 4.
        for (int off = 8; off < png.length; off += 12 + GameCanvas.readInt(png, off)) {
            CRC32 crc = new CRC32();
            crc.update(png, off + 4, 4 + GameCanvas.readInt(png, off));
            assertEquals((int) crc.getValue(), GameCanvas.readInt(png, off + 8 + GameCanvas.readInt(png, off)));
        }
    }

    @Test
    public void advancesByStepDelaysAndQueuedAnimation() {
        Sprite s = new Sprite(20, -1);
        int[] frames = new int[4];
        for (int i = 0; i < 4; i++) {
            s.advance();
            frames[i] = s.frame;
        }
        // Frame 1 waits 1 call, frame 0 waits 2; a visible sprite wraps.
        assertArrayEquals(new int[] {1, 0, 0, 1}, frames);
        assertTrue(s.isLastFrame());

        // A queued animation takes over on the next advance, starting at frame 0, and the queue
        // slot returns to -1.
        s.nextAnimation = 1;
        s.advance();
        assertEquals(1, s.animation);
        assertEquals(0, s.frame);
        assertEquals(-1, s.nextAnimation);
        // Hidden, animation 1's three frames are expected to stop at the last one, 2, instead of
        // wrapping.
        s.visible = false;
        for (int i = 0; i < 4; i++) {
            s.advance();
        }
        assertEquals(2, s.frame);
        assertTrue(s.isLastFrame());
    }

    /**
     * The timeout turns a list walk that never ends into a failure instead of a hang.
     */
    @Test(timeout = 5000)
    public void keepsListsInLayerOrder() {
        // The sprites are added in layer order 1, 5, 3, then 4, and must drain sorted by layer.
        Sprite a = listed(-1, 0, 0, 1, 0);
        Sprite c = listed(-1, 0, 0, 5, 0);
        Sprite b = listed(-1, 0, 0, 3, 0);
        // Into the middle of a list of three.
        Sprite d = listed(-1, 0, 0, 4, 0);
        assertDrains(new Sprite[] {a, b, d, c});

        b.addToList();
        d.addToList();
        a.addToList();
        c.addToList();
        // removeFromList gives 0 for a listed sprite, and -1 once it is no longer listed.
        assertEquals(0, b.removeFromList());
        assertFalse(b.isListed());
        assertEquals(-1, b.removeFromList());
        // A listed sprite moved to layer 6 stays listed and now sits after c at layer 5.
        a.setLayer(6);
        assertTrue(a.isListed());
        assertDrains(new Sprite[] {d, c, a});
    }

    /** The list holds exactly these, in this order: each in turn is the head and is removed. */
    private static void assertDrains(Sprite[] expected) {
        for (int i = 0; i < expected.length; i++) {
            assertSame(expected[i], Sprite.listHeads[0]);
            assertEquals(0, expected[i].removeFromList());
        }
        assertNull(Sprite.listHeads[0]);
    }

    @Test
    public void loadsColoursFromTheTable() {
        // Row 1 of both arrays is filled from table entry 1, and the primary colours come out
        // darker than the secondary ones.
        Sprite.loadColors(1);
        assertArrayEquals(new int[] {1, 0xE0E0E0, 47, 0xF0D8A0, 1, 0xE0E0E0, 25, 0x101010, 1, 0xE0E0E0}, Sprite.secondaryColors[1]);
        assertArrayEquals(new int[] {1, 0xA0A0A0, 47, 0xD0B880, 1, 0xA0A0A0, 25, 0x000000, 1, 0xA0A0A0}, Sprite.primaryColors[1]);
    }

    @Test
    public void midletStartsHeadlessAndPaintsTheTable() throws Exception {
        Headless.main(new String[] {"GameMIDlet"});
        int[] colours = {0x007030, 0x808080, 0xD00000, 0x101010, 0xE8C890};
        // This polls the screen up to 50 times, 100 ms apart, and moves i on past each colour as
        // it shows up, in order; a colour found in one poll stays counted in later ones.
        for (int i = 0, tries = 0; i < colours.length; tries++) {
            assertTrue(tries < 50);
            Thread.sleep(100);
            Image screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
            while (i < colours.length && count(screen, colours[i], 0, 0, screen.getWidth(), screen.getHeight()) > 0) {
                i++;
            }
        }
        // Once every colour has appeared, the current displayable must be the game's canvas.
        assertEquals("GameCanvas", Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent().getClass().getName());
    }
}
