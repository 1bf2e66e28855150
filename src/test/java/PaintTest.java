/*
 * Each test paints listed sprites into a 130 x 130 off-screen image with paintAll and checks pixel
 * colours at chosen spots, one sprite type or group of types at a time. The class setup builds a
 * GameCanvas first, which loads the resources these types read. The inherited per-test setup then
 * empties the lists, so only the sprites a test lists get painted. Tests set static GameCanvas
 * fields such as aimDirection, shotPower, tickCount and badgeMode, and these values stay in place
 * for the tests that run after them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class PaintTest extends EmulatorTest {
    @BeforeClass
    public static void loadResources() {
        // This runs once, after the emulator device is up; the bytes it loads are what getBytes
        // and getImage read later.
        new GameCanvas();
    }

    /** The listed sprites painted by paintAll on a 130 x 130 screen of one colour. */
    private static Image paintListed(int background) {
        // Filling the whole image first means any pixel still at the background colour had nothing
        // drawn on it.
        Image image = Image.createImage(130, 130);
        Graphics g = image.getGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 130, 130);
        // Only the false pass runs here, while GameCanvas.paint also runs a second pass with true.
        Sprite.paintAll(g, false);
        return image;
    }

    @Test
    public void drawsPartsPlainMirroredAndFlipped() {
        // Step 0: part 0, pixels 1 to 3 of the strip's top row, at the sprite's place.
        Sprite s = new Sprite(20, 21, 22, 0, true, 3);
        s.setState(-99, 5, 5, 0, 0, -99, 0, 1, false);
        s.addToList();
        Image image = paintListed(0);
        assertEquals(0x00FF00, pixel(image, 5, 5));
        assertEquals(0xFFFF00, pixel(image, 7, 5));
        // Part 0 is three pixels wide, so x 5 to 7 are inked and x 8 keeps the black background.
        assertEquals(0, pixel(image, 8, 5));

        // With flags 1 the part is expected at x 2 to 4, just left of the sprite's x, with its
        // colours reversed; drawPart takes it from x 4 - 1 - 3 = 0 of the mirrored image.
        s.flags = 1;
        image = paintListed(0);
        assertEquals(0xFFFF00, pixel(image, 2, 5));
        assertEquals(0x00FF00, pixel(image, 4, 5));
        assertEquals(0, pixel(image, 5, 5));

        // With flags 2 the part is expected one row up, at y 4; drawPart takes it from row 2 - 1 =
        // 1 of the flipped image, where the top row has moved.
        s.flags = 2;
        image = paintListed(0);
        assertEquals(0x00FF00, pixel(image, 5, 4));
        assertEquals(0xFFFF00, pixel(image, 7, 4));
        assertEquals(0, pixel(image, 5, 5));
    }

    @Test
    public void drawsTheCueAwayFromTheAim() {
        // This aims straight along +y, which is up the screen, so the cue is expected below its
        // anchor at 60, 40, in a colour that shows nowhere above y 40.
        GameCanvas.aimDirection[0] = 0;
        GameCanvas.aimDirection[1] = 16384;
        listed(24, 60, 40, 0, 1);
        Image image = paintListed(0);
        assertEquals(Sprite.secondaryColors[GameCanvas.cueColors[GameCanvas.activePlayer]][3], pixel(image, 60, 100));
        assertEquals(0, count(image, pixel(image, 60, 100), 0, 0, 130, 40));
    }

    @Test
    public void powerMeterShowsTheBottomOfTheBar() {
        // 8192 is half of 1.0 on the 14-bit scale; the test expects the bar lit from y 48 down to
        // at least 95, with row 47 left black.
        GameCanvas.shotPower = 8192;
        listed(27, 10, 0, 0, 1);
        Image image = paintListed(0);
        assertEquals(0, pixel(image, 12, 47));
        assertEquals(0xE0E0E0, pixel(image, 12, 48));
        assertEquals(0xE0E0E0, pixel(image, 12, 95));
    }

    @Test
    public void badgeShowsTheBallOrTheNumberInAFadingRing() {
        Sprite badge = listed(61, 20, 20, 0, 1);
        badge.frame = 3;
        // While hidden, frame 3 is expected to show in 0xD00000, which is entry 3 of
        // GameCanvas.palette.
        badge.visible = false;
        assertEquals(0xD00000, pixel(paintListed(0), 28, 25));

        badge.visible = true;
        // With badgeMode on at tick 8, the test expects the drawn flag to be set, 0x7F0000 ring
        // pixels around the sprite, and black pixels inside it on the white background.
        GameCanvas.badgeMode = true;
        GameCanvas.tickCount = 8;
        Image image = paintListed(0xFFFFFF);
        assertTrue(badge.drawn);
        assertTrue(count(image, 0x7F0000, 18, 18, 14, 14) > 0);
        assertTrue(count(image, 0, 20, 20, 10, 11) > 0);
    }

    @Test
    public void drawsSolidAndStripedBalls() {
        Image image = paintListed(0);
        // Ball colour 3 is 0xD00000, and the pixel at 5, 9 lies inside a size-10 ball drawn at the
        // origin.
        Sprite.drawBall(image.getGraphics(), 3, 0, 0, 10);
        assertEquals(0xD00000, pixel(image, 5, 9));

        // Type 89 with frame 11 is expected to paint white and palette entry 11, also 0xD00000,
        // near the top right.
        listed(89, 0, 0, 0, 1).frame = 11;
        image = paintListed(0);
        assertEquals(0xFFFFFF, pixel(image, 123, 17));
        assertEquals(0xD00000, pixel(image, 126, 12));
    }

    @Test
    public void panelStripsAroundTheClipArea() {
        listed(16, 4, 20, 0, 1);
        listed(82, 0, 0, 1, 1);
        Sprite part = new Sprite(20, 21, 22, 0, true, 3);
        part.setState(-99, 90, 60, 0, 0, -99, 2, 1, false);
        part.flags = 0x20;
        part.addToList();
        // This copy is compared after painting, to show that the bytes of image 75 come out of the
        // paint unchanged.
        byte[] strip = new byte[GameCanvas.getBytes(75).length];
        System.arraycopy(GameCanvas.getBytes(75), 0, strip, 0, strip.length);
        Image image = paintListed(0);
        // The listed sprites are expected to leave exactly these four values in clipRect.
        assertArrayEquals(new int[] {89, 27, 24, 32}, GameCanvas.clipRect);
        assertEquals(0x808080, pixel(image, 95, 15));
        assertEquals(0, pixel(image, 95, 11));
        // The clip area, white on the panel, is covered by the strips of image 75.
        assertEquals(0x808080, pixel(image, 95, 40));
        assertEquals(0x808080, pixel(image, 95, 55));
        assertArrayEquals(strip, GameCanvas.getBytes(75));
    }

    @Test
    public void drawsTextOnOneOrSeveralLines() {
        int height = Font.getDefaultFont().getHeight();
        GameCanvas.labelTexts[1] = "ww ww ww ww ww";
        GameCanvas.labelTexts[2] = "";
        int word = Font.getDefaultFont().stringWidth("ww");
        Sprite text = listed(39, 10, 10, 0, 1);
        // Animation 1 selects labelTexts[1], and frame, 120, serves as the field width, so the
        // whole string is expected on the first line only.
        text.animation = 1;
        text.frame = 120;
        Image image = paintListed(0);
        assertTrue(inked(image, 10, height));
        assertFalse(inked(image, 10 + height, 120 - height));

        // With nextAnimation 1 and the width cut to one word, the five words are expected on five
        // lines, the last at 10 + 4 * height.
        text.nextAnimation = 1;
        text.frame = (short) word;
        image = paintListed(0);
        assertTrue(inked(image, 10 + 4 * height, height));

        // 79: three lines at most, from line nextAnimation on.
        text.type = 79;
        assertTrue(inked(paintListed(0), 10 + 2 * height, height));
        text.nextAnimation = 3;
        image = paintListed(0);
        assertTrue(inked(image, 10 + height, height));
        assertFalse(inked(image, 10 + 2 * height, height));

        // 90: the arrows either side blink red.
        text.type = 90;
        // At tick 0 the red arrows are expected at x 30 and 51 on row 12, one on each side of the
        // text.
        text.posX = 40;
        GameCanvas.tickCount = 0;
        image = paintListed(0);
        assertEquals(0xFF0000, pixel(image, 30, 12));
        assertEquals(0xFF0000, pixel(image, 51, 12));

        // This starts fresh lists: animation 2 points at the empty labelTexts[2] and animation 3
        // at labelTexts[3], which nothing here sets, and nothing is expected to show.
        Sprite.listHeads = new Sprite[3];
        listed(39, 10, 10, 0, 1).animation = 2;
        listed(79, 10, 10, 0, 1).animation = 3;
        assertFalse(inked(paintListed(0), 0, 130));
    }

    /** Whether text (anti-aliased) or anything else shows on the black rows y to y + height - 1. */
    private static boolean inked(Image image, int y, int height) {
        // Fewer black pixels than the rows hold means something else is there, so grey
        // anti-aliased edges count as ink too.
        return count(image, 0, 0, y, 130, height) < 130 * height;
    }

    @Test
    public void drawsBoxesAndBars() {
        listed(78, 0, 0, 0, 1);
        listed(43, 0, 30, 1, 1);
        listed(41, 0, 80, 1, 1);
        Sprite frame = listed(60, 110, 30, 1, 1);
        frame.frame = 15;
        frame.animation = 20;
        // The visible and hidden type 55 boxes differ only in visible, and the test expects box
        // fill at 45, 95 against white at 80, 95.
        Sprite open = listed(55, 40, 90, 1, 1);
        open.frame = 20;
        open.animation = 10;
        Sprite closed = listed(55, 70, 90, 1, 1);
        closed.frame = 20;
        closed.animation = 10;
        closed.visible = false;
        // Type 81 is expected to be filled with its nextAnimation value, used here as an RGB
        // colour.
        listed(81, 110, 60, 1, 1).nextAnimation = 0x00FF00;
        Image image = paintListed(0x0000FF);
        assertEquals(0, pixel(image, 5, 5));
        assertEquals(0, pixel(image, 5, 120));
        // 0x23006C is the fill drawBox uses, and white is the outline drawPopup gives it.
        assertEquals(0x23006C, pixel(image, 50, 50));
        assertEquals(0xFFFFFF, pixel(image, 0, 50));
        assertEquals(0x444466, pixel(image, 5, 80));
        assertEquals(0x9999CC, pixel(image, 5, 77));
        assertEquals(0x23006C, pixel(image, 120, 40));
        assertEquals(0x23006C, pixel(image, 45, 95));
        assertEquals(0x0000FF, pixel(image, 35, 95));
        assertEquals(0xFFFFFF, pixel(image, 80, 95));
        assertEquals(0x00FF00, pixel(image, 111, 60));

        // 77: the larger bubbles show once the counter reaches 2.
        Sprite.listHeads = new Sprite[3];
        listed(77, 60, 60, 0, 1);
        GameCanvas.bubbleCounter = 0;
        image = paintListed(0);
        assertEquals(0xFFFFFF, pixel(image, 50, 49));
        assertEquals(0, pixel(image, 42, 42));
        assertEquals(0, pixel(image, 35, 27));
        // With the counter at 2, the points that stayed black at counter 0 are expected to turn
        // white.
        GameCanvas.bubbleCounter = 2;
        image = paintListed(0);
        assertEquals(0xFFFFFF, pixel(image, 42, 42));
        assertEquals(0xFFFFFF, pixel(image, 35, 27));
    }

    @Test
    public void drawsTheTitleBars() {
        Image image = paintListed(0x0000FF);
        // drawTitleBars draws through screenGraphics, so that is pointed at the test image; grey
        // bars are expected at both sides, with the blue middle showing through.
        GameCanvas.screenGraphics = image.getGraphics();
        Sprite.drawTitleBars();
        assertEquals(1, GameCanvas.baseY);
        assertEquals(0x808080, pixel(image, 3, 50));
        assertEquals(0x0000FF, pixel(image, 40, 50));
        assertEquals(0x808080, pixel(image, 100, 50));
    }
}
