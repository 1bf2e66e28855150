import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's screen: loads the resources, lays out the table, and advances and paints the sprites.
 * Table coordinates are 14-bit pixels with y pointing up: screen x = baseX + (x >> 14), screen
 * y = baseY + (-y >> 14). Angles take 256 steps a full turn; 16384 is 1.0.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /** Ball colours: 0 the cue ball, 1-7 solids, 8 black, 9-15 stripes. */
    static int[] palette = {0xFFFFFF, 0xF0C000, 0x0030C0, 0xD00000, 0x600090, 0xF07000, 0x008030, 0x800010,
            0x101010, 0xF0C000, 0x0030C0, 0xD00000, 0x600090, 0xF07000, 0x008030, 0x800010};
    static Graphics screenGraphics;
    static int baseX;
    /**
     * Screen y = 1 + (-y >> 14); the cue ball at y -95 shows at row 96.
     */
    static int baseY = 1;
    static int[] clipRect = new int[4];
    static int tickCount;
    static boolean badgeMode;
    static boolean overlayDrawn;
    static int bubbleCounter;
    /** Text by index; the game puts its strings here. */
    static String[] labelTexts = new String[32];
    /** Each player's cue colour entry of the colour table, and whose turn it is. */
    static int[] cueColors = {0, 1};
    /**
     * Index into cueColors.
     */
    static int activePlayer;
    /** Shot power, 14-bit: 1.0 fills the meter. */
    static int shotPower = 1 << 13;
    /** The aim direction (x, y). */
    static int[] aimDirection = {1000, 16384};
    static int backColor = 0x00A040;
    static int clothColor = 0x007030;
    static int dotSize = 4;
    static int gameMode;

    /** The cue: its ball and its sprite. */
    static Cue cue;
    /** The six pockets. */
    static Ball[] pockets = new Ball[6];
    static boolean showGuide;
    static boolean needsRedraw;
    static boolean hasTarget;
    static Ball targetBall;
    static int ghostX;
    static int ghostY;
    static int cueBallEndX;
    static int cueBallEndY;
    static int targetEndX;
    static int targetEndY;
    static int expandCount;

    static byte[] colorTable;
    /**
     * Resource ids must be below 80.
     */
    private static byte[][] resources = new byte[80][];
    private static Image[] images = new Image[80];
    /**
     * Holds at most 16 requests between loads; requestResource does no bounds check.
     */
    private static int[] pending = new int[16];
    private static int pendingCount;

    static {
        // Corner and middle pockets on the cushion lines.
        for (int i = 0; i < 6; i++) {
            pockets[i] = new Ball();
            // Even i on the left line, odd on the right; i >> 1 gives y -9, -64.5 and -120 pixels.
            pockets[i].x = (i & 1) == 0 ? Ball.LEFT : Ball.RIGHT;
            pockets[i].y = Ball.TOP + (Ball.BOTTOM - Ball.TOP) / 2 * (i >> 1);
        }
    }

    /**
     * Loads the resources that paint reads and lays out the table: the cue ball and fifteen racked
     * balls in list 0, the cue, the power meter and the aim guide in list 1.
     */
    public GameCanvas() {
        int[] ids = {35, 55, 56, 57, 62, 75, 76};
        for (int i = 0; i < ids.length; i++) {
            requestResource(ids[i]);
        }
        // -1 never reaches 0, so every queued resource is read.
        loadPending(-1);
        for (int player = 0; player < cueColors.length; player++) {
            Sprite.loadColors(cueColors[player]);
        }
        // List position to colour index: position 0 is the cue ball (0), position 5, the middle of
        // the third row, the black (8).
        int[] rack = {0, 1, 9, 2, 10, 8, 3, 11, 4, 12, 5, 13, 6, 14, 7, 15};
        Ball.queue = new Ball[16];
        for (int i = 0; i < 16; i++) {
            Ball.queue[i] = new Ball();
        }
        Ball.queue[0].x = 36 << 14;
        Ball.queue[0].y = -95 << 14;
        // Five rows, 4 pixels apart across and 3.5 down, the apex towards the cue ball.
        for (int row = 0, i = 1; row < 5; row++) {
            for (int col = 0; col <= row; col++, i++) {
                Ball.queue[i].x = (36 + 4 * col - 2 * row) << 14;
                Ball.queue[i].y = (-40 << 14) + row * (7 << 13);
            }
        }
        for (int i = 0; i < 16; i++) {
            Ball b = Ball.queue[i];
            b.colorIndex = rack[i];
            b.sprite = new Sprite(0, 1, 2 + b.colorIndex, 0, true, 0);
            // -2 puts the 4-pixel ball's top left at its centre; the cue ball is on layer 2, the
            // others on 1.
            b.sprite.setState(-99, baseX + (b.x >> 14) - 2, baseY + (-b.y >> 14) - 2, -99, -99, -99, i == 0 ? 2 : 1, 0, false);
            b.sprite.addToList();
        }
        // The cue shares the ball object with queue[0], so moving that ball moves the cue's
        // anchor.
        cue = new Cue(Ball.queue[0], new Sprite());
        cue.sprite.setState(24, baseX + (Ball.queue[0].x >> 14), baseY + (-Ball.queue[0].y >> 14), 0, 0, -99, 1, 1, false);
        cue.sprite.addToList();
        Sprite meter = new Sprite();
        meter.setState(27, 120, 24, 0, 0, -99, 2, 1, false);
        meter.addToList();
        Sprite guide = new Sprite();
        guide.setState(83, 0, 0, 0, 0, -99, 3, 1, false);
        guide.addToList();
        showGuide = true;
        needsRedraw = true;
    }

    public void run() {
        while (true) {
            Sprite.paintAll(null, false);
            tickCount++;
            repaint();
            serviceRepaints();
            try {
                // About 20 ticks a second.
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        screenGraphics = g;
        // The screen is taken as 130 x 130.
        g.setClip(0, 0, 130, 130);
        g.setColor(clothColor);
        g.fillRect(0, 0, 130, 130);
        overlayDrawn = true;
        Sprite.drawTitleBars();
        Sprite.paintAll(g, false);
        Sprite.paintAll(g, true);
    }

    static void requestResource(int id) {
        pending[pendingCount++] = id;
    }

    /**
     * Reads up to n queued resources (-1: all) from their files, named by id, so getBytes can
     * read them; each read gives fresh bytes.
     */
    static void loadPending(int n) {
        for (; pendingCount > 0 && n != 0; n--) {
            // Taken from the end: the last request is read first.
            int id = pending[--pendingCount];
            try {
                // A missing file yields a null stream and so a NullPointerException at read, not
                // the RuntimeException below.
                InputStream in = GameCanvas.class.getResourceAsStream("/" + id);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int count; (count = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, count);
                }
                in.close();
                // Replaces the bytes for id, but an Image getImage already made from the old bytes
                // stays cached.
                resources[id] = out.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e.toString());
            }
        }
    }

    static byte[] getBytes(int id) {
        return resources[id];
    }

    static Image getImage(int id) {
        if (images[id] == null) {
            // Made once from the bytes, so palette writes and flips must happen before the first
            // call for that id.
            images[id] = Image.createImage(resources[id], 0, resources[id].length);
        }
        return images[id];
    }

    static int readInt(byte[] b, int off) {
        // Big-endian, as PNG and zlib store integers.
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }

    private static void writeInt(byte[] b, int off, int value) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (value >> (24 - 8 * i));
        }
    }

    /**
     * The offset of the data of the first PNG chunk of the given type.
     */
    private static int findChunk(byte[] png, int type) {
        // Skip the 8-byte signature; a chunk is length, type, data and CRC, 12 + length bytes.
        // There is no end test, so the type must be present.
        int off = 8;
        while (readInt(png, off + 4) != type) {
            off += 12 + readInt(png, off);
        }
        return off + 8;
    }

    /**
     * Writes the CRC-32 of the chunk type and data behind the chunk whose data starts at data.
     */
    private static void mendCrc(byte[] png, int data) {
        int length = readInt(png, data - 8);
        int crc = -1;
        // The CRC covers type and data, not the length field.
        for (int i = data - 4; i < data + length; i++) {
            crc ^= png[i] & 0xff;
            for (int k = 0; k < 8; k++) {
                // Reflected CRC-32 step; -(crc & 1) is all ones when the low bit is set.
                crc = (crc >>> 1) ^ (0xEDB88320 & -(crc & 1));
            }
        }
        writeInt(png, data + length, ~crc);
    }

    /**
     * Writes the palette's RGB triples into the PNG's PLTE chunk, in place.
     */
    static void writePalette(byte[] png, byte[] palette) {
        int data = findChunk(png, 0x504C5445);
        // Never writes past the chunk's length; a shorter palette leaves the later entries as they
        // were.
        System.arraycopy(palette, 0, png, data, Math.min(palette.length, readInt(png, data - 8)));
        // The chunk's CRC has to be rewritten after its data changes.
        mendCrc(png, data);
    }

    /**
     * In place on an 8-bit indexed PNG whose zlib stream is in stored blocks: pass 1 mirrors the
     * picture left-right, pass 2 flips it top-bottom. Running a pass again undoes it.
     */
    static void flipImage(byte[] png, int pass) {
        // IHDR data starts at 16: 8 signature bytes, then its length and type.
        int width = readInt(png, 16);
        int height = readInt(png, 20);
        int data = findChunk(png, 0x49444154);
        // One filter byte a row, then one byte a pixel: a 4 x 2 image is 10 bytes.
        byte[] rows = new byte[(width + 1) * height];
        copyStored(png, data, rows, true);
        byte[] result = new byte[rows.length];
        for (int row = 0; row < height; row++) {
            int from = row * (width + 1);
            int to = (pass == 2 ? height - 1 - row : row) * (width + 1);
            // Bytes move unchanged, so they match pixel positions only for rows filtered with type
            // 0.
            result[to] = rows[from];
            for (int i = 1; i <= width; i++) {
                // i = 1 takes the last pixel, i = width the first.
                result[to + i] = rows[from + (pass == 1 ? width + 1 - i : i)];
            }
        }
        int a = 1;
        int b = 0;
        // Adler-32 of the new rows; a mirror changes b, since b depends on byte order.
        for (int i = 0; i < result.length; i++) {
            a = (a + (result[i] & 0xff)) % 65521;
            b = (b + a) % 65521;
        }
        // The Adler-32 sits straight behind the last stored block, big-endian.
        writeInt(png, copyStored(png, data, result, false), b << 16 | a);
        // The chunk CRC comes last, as it covers the new Adler bytes.
        mendCrc(png, data);
    }

    /**
     * Copies the filtered rows out of (read) or into the stored blocks of the zlib stream at data;
     * returns the offset of its Adler-32.
     */
    private static int copyStored(byte[] png, int data, byte[] rows, boolean read) {
        // Skip the 2-byte zlib header.
        int p = data + 2;
        for (int done = 0; done < rows.length; ) {
            // A stored block header is one flag byte, then LEN and NLEN, each 2 bytes
            // little-endian; data follows at p + 5.
            int length = (png[p + 1] & 0xff) | (png[p + 2] & 0xff) << 8;
            if (read) {
                System.arraycopy(png, p + 5, rows, done, length);
            } else {
                System.arraycopy(rows, done, png, p + 5, length);
            }
            done += length;
            p += 5 + length;
        }
        return p;
    }

    static int scaleColor(int rgb, int level) {
        // level 255 keeps the colour and 0 gives black: 0xD00000 at 128 is 0x680000.
        return ((rgb >> 16 & 0xff) * level / 255) << 16 | ((rgb >> 8 & 0xff) * level / 255) << 8 | (rgb & 0xff) * level / 255;
    }

    static void drawCentered(Graphics g, String s, int x, int y, int color) {
        g.setColor(color);
        g.drawString(s, x, y, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * One line of s, in white, in a field width wide at x, y.
     */
    static void drawText(Graphics g, String s, int x, int y, int width) {
        g.setClip(x, y, width, g.getFont().getHeight());
        g.setColor(0xffffff);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    static void drawLines(Graphics g, String s, int x, int y, int width) {
        // Each line takes at least one character, so s.length() lines are always enough.
        drawWrappedText(g, s, x, y, width, 0, s.length());
    }

    /**
     * s broken at spaces into lines that fit width; shows lines first to first + lines - 1, one
     * under another from y.
     */
    static void drawWrappedText(Graphics g, String s, int x, int y, int width, int first, int lines) {
        Font font = g.getFont();
        int start = 0;
        for (int line = 0; start < s.length() && line < first + lines; line++) {
            int end = lineEnd(s, start);
            // Words are added while the line fits; the first word is taken even if it alone is too
            // wide.
            while (end < s.length() && font.substringWidth(s, start, lineEnd(s, end + 1) - start) <= width) {
                end = lineEnd(s, end + 1);
            }
            if (line >= first) {
                drawText(g, s.substring(start, end), x, y + (line - first) * font.getHeight(), width);
            }
            // Skips the space the line broke at.
            start = end + 1;
        }
    }

    private static int lineEnd(String s, int from) {
        int space = s.indexOf(' ', from);
        return space < 0 ? s.length() : space;
    }

    static void drawPopup(Graphics g, int x, int y) {
        drawBox(g, x, y, 100, 40, 0xffffff);
    }

    static void drawBox(Graphics g, int x, int y, int w, int h, int outline) {
        g.setColor(0x23006C);
        g.fillRect(x, y, w, h);
        g.setColor(outline);
        // drawRect covers w + 1 by h + 1 pixels, hence the -1.
        g.drawRect(x, y, w - 1, h - 1);
    }

    static void drawRoundedBox(Graphics g, int x, int y, int w, int h, int fill, int outline) {
        g.setColor(fill);
        g.fillRoundRect(x, y, w, h, 8, 8);
        g.setColor(outline);
        g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
    }

    static void drawColorBall(Graphics g, int colorIndex) {
        Sprite.drawBall(g, colorIndex, 118, 8, 10);
    }

    static int cosFixed(int a) {
        // 64 is a quarter turn; results truncate toward zero, e.g. a = 32 gives 11585.
        return (int) (Math.cos(a * Math.PI / 128) * 16384);
    }

    static int sinFixed(int a) {
        return (int) (Math.sin(a * Math.PI / 128) * 16384);
    }

    /**
     * The 256-step angle nearest to the direction of (x, y).
     */
    static int atan2Fixed(int y, int x) {
        // Largest dot product over all 256 steps; a tie keeps the lower angle, and (0, 0) gives 0.
        int best = 0;
        long bestDot = Long.MIN_VALUE;
        for (int a = 0; a < 256; a++) {
            long dot = (long) x * cosFixed(a) + (long) y * sinFixed(a);
            if (dot > bestDot) {
                bestDot = dot;
                best = a;
            }
        }
        return best;
    }

    /**
     * Points b's velocity along aimDirection with length 1.0; with strike, gives it power.
     */
    static void aimBall(Ball b, boolean strike) {
        // Doubles keep the squares from overflowing int. A zero direction gives NaN, which the
        // casts turn into a velocity of 0.
        double length = Math.sqrt((double) aimDirection[0] * aimDirection[0] + (double) aimDirection[1] * aimDirection[1]);
        // E.g. (1000, 16384) has length about 16414.5 and gives (998, 16353).
        b.velocity[0] = (int) (aimDirection[0] * 16384 / length);
        b.velocity[1] = (int) (aimDirection[1] * 16384 / length);
        if (strike) {
            b.power = 1 << 14;
        }
    }

    static void setVector(int[] v, int x, int y) {
        v[0] = x;
        v[1] = y;
    }
}
