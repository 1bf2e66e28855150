/**
 * A ball on the table: 14-bit position and velocity with y pointing up, its colour index and its
 * sprite. scan moves the balls for the aim guide; reset puts them back where they rested.
 */
public final class Ball {
    /** Ball radius, the cushion lines of the playing area and the pocket radius, 14-bit pixels. */
    static final int RADIUS = 2 << 14;
    /**
     * With y pointing up, TOP (-9) is the greatest y and BOTTOM (-120) the least.
     */
    static final int LEFT = 8 << 14;
    static final int RIGHT = 64 << 14;
    static final int TOP = -9 << 14;
    static final int BOTTOM = -120 << 14;
    static final int POCKET_RADIUS = 5 << 14;

    public static Ball[] queue;
    public static int running;
    /** What scan struck, in type: 1 a ball (found), 8 a side cushion, 16 an end cushion, 4 a pocket. */
    public static Ball hit = new Ball();
    public static Ball found;
    /**
     * Set by the first scan after a reset, so rest positions are saved once however many scans
     * follow.
     */
    private static boolean scanned;

    public int x;
    public int y;
    public int[] velocity = new int[2];
    public int colorIndex;
    public Sprite sprite;
    public int power;
    public int countA;
    public int countB;
    public int mode;
    public int[] vector = new int[2];
    public int type;
    private int restX;
    private int restY;

    /**
     * After a scan, every ball of the queue goes back to where it rested before it, with no power.
     */
    public static void reset() {
        // Positions are restored only after a scan; hit and found are cleared every time.
        if (scanned) {
            for (int i = 0; i < queue.length; i++) {
                queue[i].x = queue[i].restX;
                queue[i].y = queue[i].restY;
                queue[i].power = 0;
            }
            scanned = false;
        }
        hit.type = 0;
        found = null;
    }

    /**
     * Moves every ball with power a quarter of its velocity a step, at most maxSteps steps; with
     * first set, stops at the first contact. Returns the steps left, or -1 when they ran out.
     */
    public static int scan(Ball[] balls, int maxSteps, boolean first) {
        if (!scanned) {
            for (int i = 0; i < balls.length; i++) {
                balls[i].restX = balls[i].x;
                balls[i].restY = balls[i].y;
            }
            scanned = true;
        }
        // The count is decremented before the step runs, so a contact on the first of 10 steps
        // returns 9.
        while (maxSteps-- > 0) {
            running = 0;
            for (int i = 0; i < balls.length; i++) {
                Ball b = balls[i];
                if (b.power <= 0) {
                    continue;
                }
                running = 1;
                // A quarter of the velocity a step: 1.0 (16384) moves 4096, a quarter pixel.
                b.x += b.velocity[0] >> 2;
                b.y += b.velocity[1] >> 2;
                // Power falls by the quarter pixel that a full-speed step covers.
                b.power -= 1 << 12;
                hit.type = b.contact(balls);
                if (first && hit.type != 0) {
                    return maxSteps;
                }
            }
            // No ball had power in this step, so the scan ends before maxSteps runs out.
            if (running == 0) {
                return maxSteps;
            }
        }
        return -1;
    }

    /**
     * A pocket takes the ball; a cushion reflects it; a ball it runs into takes the part of its
     * velocity along the line of centres and its power, and it keeps the rest.
     */
    private int contact(Ball[] balls) {
        // Pockets are tested first, so a ball over a pocket on the cushion line is taken, not
        // reflected.
        for (int j = 0; j < 6; j++) {
            long dx = GameCanvas.pockets[j].x - x;
            long dy = GameCanvas.pockets[j].y - y;
            // Products are in long: (5 << 14) squared is above the int range.
            if (dx * dx + dy * dy < (long) POCKET_RADIUS * POCKET_RADIUS) {
                power = 0;
                return 4;
            }
        }
        // Only one cushion a call: a side contact returns before the ends are tested.
        if (x < LEFT + RADIUS || x > RIGHT - RADIUS) {
            velocity[0] = -velocity[0];
            return 8;
        }
        if (y > TOP - RADIUS || y < BOTTOM + RADIUS) {
            velocity[1] = -velocity[1];
            return 16;
        }
        for (int j = 0; j < balls.length; j++) {
            Ball other = balls[j];
            long dx = other.x - x;
            long dy = other.y - y;
            // Only balls ahead in the direction of motion count; one it moves away from is passed
            // by.
            long along = dx * velocity[0] + dy * velocity[1];
            // Contact when the centres are closer than two radii.
            if (other != this && along > 0 && dx * dx + dy * dy < 4L * RADIUS * RADIUS) {
                // Projection onto the line of centres, d(v·d)/|d|²: moving along d, the other ball
                // takes all of the velocity and this one keeps none.
                other.velocity[0] = (int) (dx * along / (dx * dx + dy * dy));
                other.velocity[1] = (int) (dy * along / (dx * dx + dy * dy));
                velocity[0] -= other.velocity[0];
                velocity[1] -= other.velocity[1];
                // The struck ball gets this ball's power; this ball's own power is unchanged.
                other.power = power;
                found = other;
                return 1;
            }
        }
        return 0;
    }
}
