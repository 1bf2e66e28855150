/*
 * Tests the aim guide on a two-ball table: layTable rebuilds the shared static state before each
 * test, aim sets a direction and paints every sprite, and the tests then read the hit type, target
 * flags, ghost position and velocities left behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

/**
 * The aim guide (type 83) on a table with the cue ball at (36, -95) and one ball at (36, -40).
 */
public class TableTest extends EmulatorTest {
    private Ball cue;
    private Ball object;

    @Before
    public void layTable() {
        Ball.reset();
        cue = ball(36, -95);
        object = ball(36, -40);
        Ball.queue = new Ball[] {cue, object};
        GameCanvas.cue = new Cue(cue, new Sprite());
        listed(83, 0, 0, 1, 1);
        GameCanvas.showGuide = true;
    }

    private static Ball ball(int x, int y) {
        Ball b = new Ball();
        // Positions are fixed point with 14 fraction bits, so 36 becomes 589824.
        b.x = x << 14;
        b.y = y << 14;
        b.sprite = new Sprite();
        return b;
    }

    private static void aim(int x, int y) {
        GameCanvas.aimDirection[0] = x;
        GameCanvas.aimDirection[1] = y;
        GameCanvas.needsRedraw = true;
        Sprite.paintAll(Image.createImage(130, 130).getGraphics(), false);
    }

    @Test
    public void aimedAtABallShowsWhereTheyTouch() {
        aim(1000, 16384);
        assertTrue(GameCanvas.hasTarget);
        assertSame(object, GameCanvas.targetBall);
        // The ghost ball stands where the cue ball touches the other, within one step.
        long dx = object.x - cue.x;
        long dy = object.y - cue.y;
        double apart = Math.sqrt(dx * dx + dy * dy);
        // The centres must lie under four units (65536) apart but over 61440, a quarter unit short
        // of that.
        assertTrue(apart < 4 << 14 && apart > (4 << 14) - (1 << 12));
        assertEquals(cue.x >> 14, GameCanvas.ghostX);
        // ghostY is compared with the negated y, so a y of -95 units reads as 95.
        assertEquals(-cue.y >> 14, GameCanvas.ghostY);
        // The struck ball leaves along the line of centres; the cue ball keeps the rest.
        long cross = dx * object.velocity[1] - dy * object.velocity[0];
        // A cross product near zero puts the velocity along dx, dy; the allowed error is a
        // hundredth of apart times 16384.
        assertTrue(Math.abs(cross) < apart * 16384 / 100);
        assertTrue(dx * object.velocity[0] + dy * object.velocity[1] > 0);
        // The x velocities sum to the x part of the unit aim: 16384000 / about 16414.5 truncates
        // to 998.
        assertEquals((int) (1000 * 16384 / Math.sqrt(1000 * 1000 + 16384 * 16384)), cue.velocity[0] + object.velocity[0]);

        Ball.reset();
        assertEquals(36 << 14, cue.x);
        assertEquals(-95 << 14, cue.y);
        assertEquals(36 << 14, object.x);
        assertEquals(-40 << 14, object.y);
        assertNull(Ball.found);
    }

    @Test
    public void aimedAtACushionReflects() {
        aim(16384, 0);
        assertEquals(8, Ball.hit.type);
        assertTrue(GameCanvas.hasTarget);
        assertNull(GameCanvas.targetBall);
        // Aiming along +x into a cushion sends the cue ball back at the same speed.
        assertEquals(-16384, cue.velocity[0]);

        aim(0, -16384);
        assertEquals(16, Ball.hit.type);
        assertEquals(16384, cue.velocity[1]);
    }

    @Test
    public void noTargetInAPocketOrOutOfReach() {
        aim(28, -25);
        assertEquals(4, Ball.hit.type);
        assertFalse(GameCanvas.hasTarget);

        // reset restores the laid-out positions, as the first test shows, before the cue ball is
        // moved.
        Ball.reset();
        cue.x = 20 << 14;
        cue.y = -118 << 14;
        aim(0, 16384);
        assertFalse(GameCanvas.hasTarget);
        assertEquals(0, Ball.hit.type);
    }
}
