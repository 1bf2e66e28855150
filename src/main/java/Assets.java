import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite data parsed from a data resource; one instance per data id, kept in entries. The layout,
 * byte by byte: id; animation count, then per animation its frame count and a step index per
 * frame; step count, then per step its delay, its part count and 4 bytes a part (x, y, part id,
 * flip bits); part count, then per part its x in the image strip, its width and its height.
 */
public final class Assets {
    /**
     * Indexed by the id byte, 0 to 255, so every id has a slot; parsing another resource with the
     * same id replaces the earlier entry.
     */
    public static Assets[] entries = new Assets[256];
    public int id;
    public byte[][] frameTable;
    public byte[] steps;
    public byte[][] stepParts;
    public byte[] partRects;

    public static Assets fromBytes(byte[] b) {
        Assets a = new Assets();
        a.id = b[0] & 0xff;
        int p = 1;
        a.frameTable = new byte[b[p++] & 0xff][];
        for (int i = 0; i < a.frameTable.length; i++) {
            // The frame count byte is copied as well, so frameTable[i][0] is the count and the
            // step indices start at index 1.
            a.frameTable[i] = new byte[1 + (b[p] & 0xff)];
            System.arraycopy(b, p, a.frameTable[i], 0, a.frameTable[i].length);
            p += a.frameTable[i].length;
        }
        int stepCount = b[p++] & 0xff;
        a.steps = new byte[stepCount * 2];
        a.stepParts = new byte[stepCount][];
        for (int i = 0; i < stepCount; i++) {
            a.steps[i * 2] = b[p++];
            a.steps[i * 2 + 1] = b[p++];
            // Four bytes a part: x, y, part id and flip bits.
            a.stepParts[i] = new byte[(a.steps[i * 2 + 1] & 0xff) * 4];
            System.arraycopy(b, p, a.stepParts[i], 0, a.stepParts[i].length);
            p += a.stepParts[i].length;
        }
        a.partRects = new byte[(b[p++] & 0xff) * 3];
        System.arraycopy(b, p, a.partRects, 0, a.partRects.length);
        // Registered only after everything is read, so a short array throws before entries
        // changes.
        entries[a.id] = a;
        return a;
    }

    /**
     * flip picks the image variant: 0 plain, 1 mirrored, 2 flipped, 3 both; in a mirrored or
     * flipped variant the part sits at the mirrored place of the strip.
     */
    public void drawPart(Sprite s, int part, int x, int y, int flip, Graphics g) {
        Image image = s.images[flip];
        int partX = partRects[part * 3] & 0xff;
        int width = partRects[part * 3 + 1] & 0xff;
        int height = partRects[part * 3 + 2] & 0xff;
        int partY = 0;
        if ((flip & 1) != 0) {
            // Mirrored place, e.g. a strip 16 wide with a part at 1 and width 3 gives partX 12.
            partX = image.getWidth() - partX - width;
        }
        if ((flip & 2) != 0) {
            partY = image.getHeight() - height;
        }
        // Only the part shows through the clip; the clip is left set afterwards.
        g.setClip(x, y, width, height);
        g.drawImage(image, x - partX, y - partY, Graphics.TOP | Graphics.LEFT);
    }
}
