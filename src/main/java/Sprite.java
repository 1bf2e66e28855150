/*
 * Sprite objects hold animation state (animation, frame, frame timer), a position, a layer and
 * images built from resource bytes, and live in three static singly linked draw lists kept sorted
 * by layer. paintAll first calls drawPockets, then walks lists 0 to 2. A pass with a Graphics
 * works out a per-type argument and calls paint, which either sends the sprite to one of the
 * custom drawing routines by type or draws its parts with drawParts. A pass with null Graphics
 * only advances animation or updates the meter frame. Resources must be queued and loaded through
 * GameCanvas before their bytes are read, and the static color tables are filled on demand by
 * loadColors.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Owns one drawable object and the static per-slot draw lists; each slot in listHeads is a singly
 * linked list through next, kept sorted by ascending layer.
 */
public final class Sprite {
    /**
     * Ten color-set rows, filled as a pair with secondaryColors by loadColors; this array takes
     * the odd-indexed values read from the color table.
     */
    public static int[][] primaryColors = new int[10][];

    /**
     * drawCue reads entry 3 of the row picked by the active player's cue color, so that row must
     * have been filled by loadColors first.
     */
    public static int[][] secondaryColors = new int[10][];
    /**
     * For animated types this indexes a frameTable row; drawText and drawLabel use it to index
     * labelTexts, and drawFrame and drawSlider use it as a height.
     */
    public int animation;
    public Image[] images;
    /**
     * Names which of the three listHeads lists addToList and isListed use; removeFromList ignores
     * it and searches all three.
     */
    public int listIndex;
    /**
     * -1 means no change is pending; advance switches to any other value on its next call.
     * drawColorOption uses it as the fill RGB, drawText uses it to choose drawLines when it is 1,
     * and drawLabel passes it on.
     */
    public int nextAnimation = -1;
    public int posX;
    public int posY;
    public int type;
    public short frame;
    /**
     * Number of advance calls per frame, reloaded from the step data after every advance.
     */
    public byte frameDelay = 1;
    /**
     * Sort key for insertSorted; lower layers sit nearer the head and are painted first, so higher
     * layers draw on top.
     */
    public int layer;
    /**
     * In advance, true makes the animation loop and false holds the last frame; several draw
     * routines also use it to pick a branch.
     */
    public boolean visible = true;
    public byte frameTimer;
    /**
     * Parsed from the data resource in loadResources; its id picks the Assets.entries record that
     * holds frame, step and part tables.
     */
    public Assets template;
    /**
     * Bit 1 mirrors parts horizontally, bit 2 vertically, and bit 0x20 adds the stripe tiling for
     * types 46 to 54.
     */
    public byte flags;
    public static int maxAlpha = 255;
    public static Sprite[] listHeads = new Sprite[3];
    /**
     * Persistent sprites are only painted in drawOnly passes, and then only when
     * GameCanvas.overlayDrawn or drawn is set.
     */
    public boolean persistent;
    /**
     * Set when a persistent sprite is inserted into a list or a visible badge is drawn; paintAll
     * clears it after a drawOnly paint, so such a sprite is drawn again only after something sets
     * it.
     */
    public boolean drawn;
    /**
     * Link to the next sprite in the same list; null at the tail and after unlinking.
     */
    private Sprite next;

    public Sprite() {
    }

    /**
     * Loads with no palette and no flipped variants, and flushes pending loads at the end.
     */
    public Sprite(int dataId, int imageId) {
        loadResources(dataId, imageId, -1, true, 0);
    }

    /**
     * Same as loadResources with the given palette, flush choice and variant bits.
     */
    public Sprite(int dataId, int imageId, int paletteId, int extra, boolean flush, int variantBits) {
        loadResources(dataId, imageId, paletteId, flush, variantBits);
    }

    /**
     * -99 is a "keep current value" sentinel for type, frame, anim, nextAnim, layer and listIdx;
     * x, y and persistent are always written. Changing layer here does not re-sort a listed
     * sprite, whereas setLayer unlinks and reinserts it.
     */
    public final void setState(int type, int x, int y, int frame, int anim, int nextAnim, int layer, int listIdx, boolean persistent) {
        if (type != -99) {
            this.type = (short) type;
        }
        this.posX = x;
        this.posY = y;
        if (frame != -99) {
            this.frame = (short) frame;
        }
        if (anim != -99) {
            this.animation = anim;
        }
        if (nextAnim != -99) {
            this.nextAnimation = nextAnim;
        }
        if (layer != -99) {
            this.layer = layer;
        }
        if (listIdx != -99) {
            this.listIndex = listIdx;
        }
        this.persistent = persistent;
    }

    /**
     * All requested resources are queued first and then loaded in one batch, so getBytes below
     * can read them; an id of -1 is skipped.
     */
    private void loadResources(int dataId, int imageId, int paletteId, boolean flush, int variantBits) {
        if (dataId != -1) {
            GameCanvas.requestResource(dataId);
        }
        if (imageId != -1) {
            GameCanvas.requestResource(imageId);
        }
        if (paletteId != -1) {
            GameCanvas.requestResource(paletteId);
        }
        GameCanvas.loadPending(-1);
        // The data bytes become the template, and type starts as the template id, so paint's
        // dispatch depends on the data resource unless setState overrides it.
        template = Assets.fromBytes(GameCanvas.getBytes(dataId));
        type = template.id;
        // With imageId -1, images stays as it was, so a new sprite keeps a null array.
        if (imageId != -1) {
            // variantBits is a bit set: bit 1 builds images[1], bit 2 builds images[2], and both bits
            // together or bit 8 build images[3].
            if (variantBits != 0) {
                // Every variant is built from this one byte array; images[0] is created before any
                // flip, so it is the unflipped image.
                byte imageBytes[] = GameCanvas.getBytes(imageId);
                if (paletteId != -1) {
                    byte paletteBytes[] = GameCanvas.getBytes(paletteId);
                    // The palette is applied to the image bytes before any Image is created from
                    // them.
                    GameCanvas.writePalette(imageBytes, paletteBytes);
                }
                // Four slots are made whatever the bits say; a slot whose bit is not set stays
                // null, and getImage returns null for it.
                images = new Image[4];
                images[0] = Image.createImage(imageBytes, 0, imageBytes.length);
                if ((variantBits & 1) != 0) {
                    // flipImage changes imageBytes in place, so each later variant starts from
                    // whatever the earlier steps left behind.
                    GameCanvas.flipImage(imageBytes, 1);
                    images[1] = Image.createImage(imageBytes, 0, imageBytes.length);
                }
                // Trace for variantBits 3: mode 1 gives images[1]; mode 1 again, then mode 2,
                // gives images[2]; one more mode 1 gives images[3].
                if ((variantBits & 2) != 0) {
                    if ((variantBits & 1) != 0) {
                        GameCanvas.flipImage(imageBytes, 1);
                    }
                    GameCanvas.flipImage(imageBytes, 2);
                    images[2] = Image.createImage(imageBytes, 0, imageBytes.length);
                }
                // For bit 8 alone, mode 1 then mode 2 run on the untouched bytes; for 8 with bit
                // 1, only mode 2 is added; for 8 with bit 2, only mode 1 is added.
                if ((variantBits & 3) == 3 || (variantBits & 0x8) != 0) {
                    if ((variantBits & 2) != 0) {
                        GameCanvas.flipImage(imageBytes, 1);
                    } else {
                        if ((variantBits & 1) == 0) {
                            GameCanvas.flipImage(imageBytes, 1);
                        }
                        GameCanvas.flipImage(imageBytes, 2);
                    }
                    images[3] = Image.createImage(imageBytes, 0, imageBytes.length);
                }
            } else if (paletteId != -1) {
                byte imageBytes[] = GameCanvas.getBytes(imageId);
                byte paletteBytes[] = GameCanvas.getBytes(paletteId);
                GameCanvas.writePalette(imageBytes, paletteBytes);
                images = new Image[1];
                images[0] = Image.createImage(imageBytes, 0, imageBytes.length);
            } else {
                images = new Image[1];
                // Without a palette or variants, the image comes straight from GameCanvas.getImage
                // instead of being created from bytes.
                images[0] = GameCanvas.getImage(imageId);
            }
        }
        // A second flush handles any loads still pending once this sprite is built.
        if (flush) {
            GameCanvas.loadPending(-1);
        }
    }

    /**
     * The timer counts up on every call, but a pending nextAnimation wins over normal stepping and
     * restarts at frame 0 with the timer cleared.
     */
    public final void advance() {
        frameTimer++;
        if (nextAnimation != -1) {
            animation = nextAnimation;
            frame = 0;
            frameTimer = 0;
            nextAnimation = -1;
        } else if (frameTimer >= frameDelay) {
            frameTimer = 0;
            frame++;
            if (frame >= (Assets.entries[template.id].frameTable[animation][0] & 0xff)) {
                // Example with 4 frames: frame reaches 4, then wraps to 0 when visible, or is
                // decremented back to 3 and held when not visible.
                frame = visible ? 0 : --frame;
            }
        }
        // The frame delay comes from the step entry for the current frame, keeping its low 7 bits,
        // so it is 0..127; a frameDelay of 0 or 1 advances a frame on every call.
        frameDelay = (byte) (Assets.entries[template.id].steps[(Assets.entries[template.id].frameTable[animation][1 + frame] & 0xff) * 2] & 0x7f);
    }

    /**
     * Cancels any pending nextAnimation and sets visible again, so the new animation loops.
     */
    public final void setAnimation(int anim) {
        animation = (short) anim;
        frame = 0;
        frameTimer = 0;
        nextAnimation = -1;
        visible = true;
    }

    /**
     * Both values are cut to 16 bits before being stored.
     */
    public final void setPosition(int x, int y) {
        posX = (short) x;
        posY = (short) y;
    }

    /**
     * Index 0 is the base image; 1 to 3 exist only for the variant bits given at load time.
     */
    public final Image getImage(int imgIndex) {
        return images[imgIndex];
    }

    /**
     * Only slot 0 is replaced; any flipped variants already built are kept.
     */
    public final void setImage(Image newImage) {
        if (images == null) {
            images = new Image[1];
        }
        images[0] = newImage;
    }

    /**
     * Looks only in the list named by listIndex, so a sprite linked into another list reports
     * false.
     */
    public final boolean isListed() {
        return isInList(this, listIndex);
    }

    /**
     * Does nothing if the sprite is already in that list.
     */
    public final void addToList() {
        insertSorted(this, listIndex);
    }

    /**
     * Returns the list index the sprite was found in, or -1 if it was in none.
     */
    public final int removeFromList() {
        return unlinkFromList(this);
    }

    /**
     * Example: flags 1, then setFlag(true, 2) gives 3, and setFlag(false, 1) then gives 2.
     */
    public final void setFlag(boolean set, byte flag) {
        flags = (byte) (set ? flags | flag : flags & ~flag);
    }

    /**
     * Unlink before changing the layer, then reinsert, so the list stays sorted by the new value.
     */
    public final void setLayer(int newLayer) {
        removeFromList();
        layer = newLayer;
        addToList();
    }

    /**
     * True when frame is the last index of the animation, count minus 1.
     */
    public final boolean isLastFrame() {
        return frame == (Assets.entries[template.id].frameTable[animation][0] & 0xff) - 1;
    }

    /**
     * Draws a shaded ball of a palette color inside a size-by-size clip: a base disc, then two
     * smaller, lighter discs offset toward the top left.
     */
    public static void drawBall(Graphics g, int colorIndex, int x, int y, int size) {
        g.setClip(x, y, size, size);
        // highlightColor is a quarter of each channel of the inverted color. Example: for palette
        // color 0x000000 the inverse is 0xffffff and the highlight is 0x3f3f3f.
        int lightness = (0xffffff - GameCanvas.palette[colorIndex]);
        int highlightColor = ((lightness & 0xff0000) >> 2 & 0xff0000) | ((lightness & 0xff00) >> 2 & 0xff00) | ((lightness & 0xff) >> 2 & 0xff);
        // Indexes above 8 get a palette[0] base with a 4-pixel band of their own color across the
        // middle.
        g.setColor(colorIndex > 8 ? GameCanvas.palette[0] : GameCanvas.palette[colorIndex]);
        g.fillArc(x, y, size, size, 0, 360);
        // For these indexes the clip stays on the 4-pixel band, so the two highlight discs that
        // follow show only inside it.
        if (colorIndex > 8) {
            g.setClip(x, y + (size >> 1) - 2, size, 4);
            g.setColor(GameCanvas.palette[colorIndex]);
            g.fillArc(x, y, size, size, 0, 360);
        }
        // Adding the highlight once and then twice cannot carry between channels, because each
        // channel gains at most half of its distance to 255.
        g.setColor(GameCanvas.palette[colorIndex] + highlightColor);
        g.fillArc(x + 1, y + 1, size - 4, size - 4, 0, 360);
        g.setColor(GameCanvas.palette[colorIndex] + (highlightColor << 1));
        g.fillArc(x + 2, y + 2, size - 7, size - 7, 0, 360);
    }

    /**
     * When visible and badgeMode is on, draws a pulsing outline and the frame number; when visible
     * and badgeMode is off, draws nothing; when not visible, draws a size-10 ball whose color
     * index is frame.
     */
    private void drawBadge(int x, int y, Graphics g) {
        g.setClip(x, y, 10, 11);
        if (visible) {
            if (GameCanvas.badgeMode) {
                drawn = true;
                // The red outline fades in 16 steps as the low 4 bits of tickCount advance: 255,
                // 239, and so on down to 15.
                int outlineColor = GameCanvas.scaleColor(0xff0000, 255 - ((GameCanvas.tickCount & 0xf) * 16));
                g.setClip(0, 0, 130, 130);
                g.setColor(outlineColor);
                g.drawArc(x - 1, y - 1, 11, 11, 0, 360);
                GameCanvas.drawCentered(g, Integer.toString(frame), x + 5, y + 2, 0);
            }
        } else {
            // frame is passed as the palette index here, so values above 8 get the striped look
            // from drawBall.
            drawBall(g, frame, x, y, 10);
        }
    }

    /**
     * Fills rows 0 to 27 and 101 to 129 with black, leaving rows 28 to 100 open.
     */
    private static void drawLetterbox(Graphics g) {
        g.setColor(0);
        g.setClip(0, 0, 130, 130);
        g.fillRect(0, 0, 130, 28);
        g.fillRect(0, 101, 130, 29);
    }

    /**
     * animation chooses the mode: 0 grows the bubble chain by expression, 1 shows the full bubble
     * with dots, 2 shows the full bubble with image 76; other values draw nothing.
     */
    private void drawThoughtBubble(int expression, int x, int y, Graphics g) {
        g.setColor(0xffffff);
        g.setClip(0, 0, 130, 130);
        if (animation == 0) {
            // Larger expressions also draw the smaller bubbles below them
            switch (expression) {
                // Expressions 2 and 3 draw the large bubble and fall through to the two smaller
                // ones; expression 1 falls through to the smallest; values above 3 draw nothing.
                case 2: 
                case 3: 
                    g.fillArc(x - 40, y - 46, 30, 26, 0, 360);

                case 1: 
                    g.fillArc(x - 21, y - 20, 7, 6, 0, 360);

                case 0: 
                    g.fillArc(x - 12, y - 12, 5, 3, 0, 360);
                    break;

                default: 
                    break;
            }
        } else if (animation == 1) {
            g.setColor(0xffffff);
            g.fillArc(x - 40, y - 46, 30, 26, 0, 360);
            g.fillArc(x - 21, y - 20, 7, 6, 0, 360);
            g.fillArc(x - 12, y - 12, 5, 3, 0, 360);
            g.setColor(0);
            // Draws expression % 3 + 1 dots, 5 pixels apart. Because paintAll passes an increasing
            // counter, the dot count cycles 1, 2, 3; for example, expression 4 gives two dots at
            // x-32 and x-27.
            for (int j = 0; j <= expression % 3; j++) {
                g.fillArc(x - 32 + (j * 5), y - 31, 4, 4, 0, 360);
            }

        } else if (animation == 2) {
            g.setColor(0xffffff);
            g.fillArc(x - 40, y - 46, 30, 26, 0, 360);
            g.fillArc(x - 21, y - 20, 7, 6, 0, 360);
            g.fillArc(x - 12, y - 12, 5, 3, 0, 360);
            g.setColor(0xffffff);
            g.drawImage(GameCanvas.getImage(76), x - 30, y - 41, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws a 122x81 rounded panel with image 57, a bordered white 24x32 window and a ticked bar
     * along the bottom.
     */
    private static void drawPanel(int x, int y, Graphics g) {
        g.setClip(x, y, 122, 81);
        g.setColor(0x23006C);
        g.fillRoundRect(x, y, 122, 81, 12, 12);
        g.drawImage(GameCanvas.getImage(57), x, y, Graphics.TOP | Graphics.LEFT);
        // clipRect is shared state: the type 82 branch and the flag 0x20 stripe code in paint read
        // the window set here.
        GameCanvas.clipRect[0] = x + 85;
        GameCanvas.clipRect[1] = y + 7;
        GameCanvas.clipRect[2] = 24;
        GameCanvas.clipRect[3] = 32;
        g.setColor(0x000000);
        g.fillRect(GameCanvas.clipRect[0] - 2, GameCanvas.clipRect[1] - 2, GameCanvas.clipRect[2] + 4, GameCanvas.clipRect[3] + 4);
        g.setColor(0xFFFFFF);
        g.fillRect(GameCanvas.clipRect[0], GameCanvas.clipRect[1], GameCanvas.clipRect[2], GameCanvas.clipRect[3]);
        g.setColor(0xffffff);
        // A 40x10 white bar with 1-pixel black ticks at offsets 2 to 36 in steps of 2, giving 18
        // ticks.
        g.fillRect(x + 75, y + 65, 40, 10);
        g.setColor(0x000000);
        for (int offset = 2; offset < 38; offset += 2) {
            g.fillRect((x + 75) + offset, (y + 65) + 1, 1, 8);
        }
    }

    /**
     * Shows only the bottom clipHeight rows of image 62, a 96-pixel-tall image.
     */
    private static void drawPowerMeter(int clipHeight, int x, int y, Graphics g) {
        // Example: clipHeight 24 leaves 72 rows hidden, so the clip covers rows y+72 to y+95.
        // paintAll gives (shotPower * 96) >> 14, so 8192 shows 48 rows.
        int hidden = 96 - clipHeight;
        g.setClip(x, y + hidden, 6, 96 - hidden);
        g.drawImage(GameCanvas.getImage(62), x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the cue as a 75-pixel line from (x, y), plus one or two lines shifted by a pixel so it
     * looks thicker.
     */
    private static void drawCue(int angle, int x, int y, Graphics g) {
        int deltaX = 0;
        int deltaY = 0;
        int deltaX2 = 0;
        int deltaY2 = 0;
        boolean doubleLine = false;
        // Offsets thicken the cue depending on its direction
        if (angle >= 10 && angle <= 245) {
            // Each angle band picks its pixel shifts; bands with doubleLine draw both shifted
            // lines. Example: angle 100 draws lines shifted by (1,-1) and (0,-1) as well as the
            // main line.
            if (angle < 52) {
                doubleLine = true;
                deltaX = 1;
                deltaY = 1;
                deltaX2 = 1;
            } else if (angle < 74) {
                deltaX = 1;
            } else if (angle < 117) {
                doubleLine = true;
                deltaX = 1;
                deltaY = -1;
                deltaY2 = -1;
            } else if (angle < 138) {
                deltaY = -1;
            } else if (angle < 181) {
                doubleLine = true;
                deltaX = -1;
                deltaY = -1;
                deltaX2 = -1;
            } else if (angle < 202) {
                deltaX = -1;
            } else {
                doubleLine = true;
                deltaX = -1;
                deltaY = 1;
                deltaY2 = 1;
            }
        } else {
            // Angles below 10 or above 245 get a single extra line one pixel lower.
            deltaY = 1;
        }
        // Adds a quarter turn of 256 steps, with results in 14-bit fixed point; the 75-pixel cue
        // length is scaled back by shifting right 14.
        int cueAngle = angle + 128;
        // The y term is subtracted because screen y grows downward while the sine's positive
        // direction is up.
        int endX = x + ((GameCanvas.cosFixed(cueAngle) * 75) >> 14);
        int endY = y - ((GameCanvas.sinFixed(cueAngle) * 75) >> 14);
        g.setClip(0, 0, 130, 130);
        // The color is entry 3 of the secondary row for the active player's cue color; loadColors
        // puts the table's first value there.
        g.setColor(Sprite.secondaryColors[GameCanvas.cueColors[GameCanvas.activePlayer]][3]);
        g.drawLine(x + deltaX, y + deltaY, endX + deltaX, endY + deltaY);
        if (doubleLine) {
            g.drawLine(x + deltaX2, y + deltaY2, endX + deltaX2, endY + deltaY2);
        }
        g.drawLine(x, y, endX, endY);
    }

    /**
     * Draws labelTexts[animation]; a null or empty string draws nothing. nextAnimation 1 picks
     * drawLines, and any other value picks drawText, with frame passed through.
     */
    private void drawText(int x, int y, Graphics g) {
        String s = GameCanvas.labelTexts[animation];
        if (s != null && s.length() > 0) {
            if (nextAnimation == 1) {
                GameCanvas.drawLines(g, s, x, y, frame);
            } else {
                GameCanvas.drawText(g, s, x, y, frame);
            }
        }
    }

    /**
     * Draws labelTexts[animation] with wrapping, passing frame and nextAnimation through to
     * drawWrappedText.
     */
    private void drawLabel(int x, int y, Graphics g) {
        if (GameCanvas.labelTexts[animation] != null && GameCanvas.labelTexts[animation].length() > 0) {
            GameCanvas.drawWrappedText(g, GameCanvas.labelTexts[animation], x, y, frame, nextAnimation, 3);
        }
    }

    /**
     * Resets the clip to the whole 130x130 screen before GameCanvas draws the popup.
     */
    private static void drawPopup(int x, int y, Graphics g) {
        g.setClip(0, 0, 130, 130);
        GameCanvas.drawPopup(g, x, y);
    }

    /**
     * Here frame is the box width and animation its height.
     */
    private void drawFrame(int x, int y, Graphics g) {
        g.setClip(x, y, frame, animation);
        GameCanvas.drawBox(g, x, y, frame, animation, 0);
    }

    /**
     * Here frame and animation are the clip width and height. When visible, a 130-wide box is
     * drawn from x 0 and shows only inside the clip; otherwise a white rounded box fills it.
     */
    private void drawSlider(int x, int y, Graphics g) {
        g.setClip(x, y, frame, animation);
        if (visible) {
            GameCanvas.drawBox(g, 0, y, 130, animation, 0);
        } else {
            GameCanvas.drawRoundedBox(g, x, y, frame, animation, 0xffffff, 0);
        }
    }

    /**
     * nextAnimation is used as the RGB fill of an 11x7 swatch outlined in 0x333399.
     */
    private void drawColorOption(Graphics g) {
        g.setClip(posX, posY - 1, 12, 8);
        g.setColor(nextAnimation);
        g.fillRect(posX, posY - 1, 11, 7);
        g.setColor(0x333399);
        g.drawRect(posX, posY - 1, 11, 7);
        // With frame 1 the arrows blink: red for tickCount & 7 values 0 to 3, blue for 4 to 7.
        // Otherwise they keep the outline blue still set from drawRect.
        if (frame == 1) {
            g.setColor((GameCanvas.tickCount & 7) > 3 ? 0x333399 : 0xFF0000);
        }
        drawArrows(g, posX, posY - 1);
        // visible adds a small white marker inside the swatch.
        if (visible) {
            g.setClip(0, 0, 130, 130);
            g.setColor(0xffffff);
            g.fillRect(posX + 3, posY + 2, 6, 4);
            g.drawArc(posX + 4, posY, 3, 2, 0, 360);
        }
    }

    /**
     * Draws a left-pointing arrow at x-5 and a right-pointing arrow at x+16, each built from
     * vertical lines of heights 5, 3 and 1, in the color the caller set.
     */
    private static void drawArrows(Graphics g, int x, int y) {
        g.setClip((x - 5) - 2, (y + 3) - 2, x - 7, y + 3);
        g.drawLine(x - 5, (y + 3) - 2, x - 5, (y + 3) + 2);
        g.drawLine((x - 5) - 1, (y + 3) - 1, (x - 5) - 1, (y + 3) + 1);
        g.drawLine((x - 5) - 2, y + 3, (x - 5) - 2, y + 3);
        g.setClip(x + 11 + 5, (y + 3) - 2, (x + 11 + 5) + 2, y + 3);
        g.drawLine(x + 11 + 5, (y + 3) - 2, x + 11 + 5, (y + 3) + 2);
        g.drawLine((x + 11 + 5) + 1, (y + 3) - 1, (x + 11 + 5) + 1, (y + 3) + 1);
        g.drawLine((x + 11 + 5) + 2, y + 3, (x + 11 + 5) + 2, y + 3);
    }

    /**
     * Only runs when the guide is enabled: it resets Ball state and aims from the cue ball before
     * drawShotPaths. visible is passed as drawOnly, so an invisible guide still recomputes but
     * draws nothing.
     */
    private void drawAimGuide(Graphics g) {
        if (GameCanvas.showGuide) {
            Ball.reset();
            GameCanvas.aimBall(GameCanvas.cue.ball, true);
            animation = 1;
            drawShotPaths(g, visible);
        }
    }

    /**
     * An 11-row band from posY-3 to posY+7, filled and edged with lines on its top and bottom
     * rows.
     */
    public final void drawStripe(Graphics g, int fillColor, int lineColor) {
        g.setClip(0, posY - 4, 130, 12);
        g.setColor(fillColor);
        g.fillRect(0, posY - 3, 130, 11);
        g.setColor(lineColor);
        g.drawLine(0, posY - 3, 130, posY - 3);
        g.drawLine(0, posY + 7, 130, posY + 7);
    }

    /**
     * The text itself comes from drawText; the arrows blink while visible and stay blue otherwise.
     */
    private void drawTextOption(Graphics g, int byteValue) {
        drawText(posX, posY, g);
        if (visible) {
            g.setColor((GameCanvas.tickCount & 7) > 3 ? 0x333399 : 0xFF0000);
        } else {
            g.setColor(0x333399);
        }
        drawArrows(g, posX - 5, posY - 1);
    }

    /**
     * step is the frame's step index, which paintAll reads from frameTable for default types. Each
     * part is placed by its offset and drawn by the template with the combined flip bits.
     */
    public final void drawParts(int step, int posX, int posY, Graphics g) {
        // The part count for this step is the second byte of its step pair; each part record in
        // stepParts takes 4 bytes: x, y, part id and flip bits.
        int partCount = Assets.entries[template.id].steps[(step * 2) + 1] & 0xff;
        for (int i = 0; i < partCount; i++) {
            byte xOffset = Assets.entries[template.id].stepParts[step][(i << 2) + 0];
            byte yOffset = Assets.entries[template.id].stepParts[step][(i << 2) + 1];
            int partId = Assets.entries[template.id].stepParts[step][(i << 2) + 2] & 0xff;
            byte partFlips = Assets.entries[template.id].stepParts[step][(i << 2) + 3];
            int drawFlags = 0;
            int renderX;
            // Sprite flag 1 mirrors horizontally; the offset is negated and the part width from
            // partRects is taken away, and the part's own flip bit is inverted.
            if ((flags & 1) != 0) {
                // Example: posX 50, xOffset 3, part width 8 gives renderX 39 when mirrored and 53
                // when not.
                renderX = posX - xOffset - (Assets.entries[template.id].partRects[partId * 3 + 1] & 0xff);
                if ((partFlips & 1) == 0) {
                    drawFlags |= 1;
                }
            } else {
                renderX = posX + xOffset;
                if ((partFlips & 1) != 0) {
                    drawFlags |= 1;
                }
            }
            int renderY;
            // Vertical mirroring follows the same rule, using the part height stored at
            // partRects[partId * 3 + 2].
            if ((flags & 2) != 0) {
                renderY = posY - yOffset - (Assets.entries[template.id].partRects[partId * 3 + 2] & 0xff);
                if ((partFlips & 2) == 0) {
                    drawFlags |= 2;
                }
            } else {
                renderY = posY + yOffset;
                if ((partFlips & 2) != 0) {
                    drawFlags |= 2;
                }
            }
            template.drawPart(this, partId, renderX, renderY, drawFlags, g);
        }
    }

    /**
     * byteValue means something different for each type: rows for the power meter, angle for the
     * cue, a counter for the bubble, and the step index for part-drawn types.
     */
    public final void paint(int byteValue, Graphics g) {
        // Listed types return after their own routine, and type -1 draws nothing; any type not
        // listed falls through to drawParts after the switch.
        switch (type) {
            case 43: 
                drawPopup(posX, posY, g);
                return;

            case 16: 
                drawPanel(posX, posY, g);
                return;

            case 41: 
                drawStripe(g, 0x444466, 0x9999CC);
                return;

            case 27: 
                drawPowerMeter(byteValue, posX, posY, g);
                return;

            case 24: 
                drawCue(byteValue, posX, posY, g);
                return;

            case 61: 
                drawBadge(posX, posY, g);
                return;

            case 77: 
                drawThoughtBubble(byteValue, posX, posY, g);
                return;

            case 78: 
                drawLetterbox(g);
                return;

            case 90: 
                drawTextOption(g, byteValue);
                return;

            case 81: 
                drawColorOption(g);
                return;

            case 82: 
                // Shows image 35, drawn at the screen origin, only in the 15-row strips just above
                // and just below the clipRect window.
                g.setClip(GameCanvas.clipRect[0], GameCanvas.clipRect[1] - 15, GameCanvas.clipRect[2], 15);
                g.drawImage(GameCanvas.getImage(35), 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setClip(GameCanvas.clipRect[0], GameCanvas.clipRect[1] + GameCanvas.clipRect[3], GameCanvas.clipRect[2], 15);
                g.drawImage(GameCanvas.getImage(35), 0, 0, Graphics.TOP | Graphics.LEFT);
                return;

            case 79: 
                drawLabel(posX, posY, g);
                return;

            case 39: 
                drawText(posX, posY, g);
                return;

            case 60: 
                drawFrame(posX, posY, g);
                return;

            case 55: 
                drawSlider(posX, posY, g);
                return;

            case 83: 
                drawAimGuide(g);
                return;

            case -1: 
                return;

            case 89: 
                GameCanvas.drawColorBall(g, frame);
                return;

            case 46: 
            case 47: 
            case 48: 
            case 49: 
            case 50: 
            case 51: 
            case 52: 
            case 53: 
            case 54: 
                drawParts(byteValue, posX, posY, g);
                // Flag 0x20 adds image tiling, clipped to the clipRect window and spaced 10 pixels
                // apart, at posY-45 and, flipped, at posY-11.
                if ((flags & 0x20) != 0) {
                    // Tiles a strip above the clip area and a flipped strip below it
                    g.setClip(GameCanvas.clipRect[0], GameCanvas.clipRect[1], GameCanvas.clipRect[2], GameCanvas.clipRect[3]);
                    // The image is rebuilt from the resource bytes on every paint with this flag.
                    byte stripeBytes[] = GameCanvas.getBytes(75); 
                    Image image = Image.createImage(stripeBytes, 0, stripeBytes.length);
                    for (int stripeX = GameCanvas.clipRect[0]; stripeX < GameCanvas.clipRect[0] + GameCanvas.clipRect[2]; stripeX += 10) {
                        g.drawImage(image, stripeX, (posY - 35) - 10, Graphics.TOP | Graphics.LEFT);
                    }

                    // flipImage changes the shared bytes in place, so they get mode 2 again after
                    // the second tiling.
                    GameCanvas.flipImage(stripeBytes, 2);
                    image = Image.createImage(stripeBytes, 0, stripeBytes.length);
                    for (int stripeX = GameCanvas.clipRect[0]; stripeX < GameCanvas.clipRect[0] + GameCanvas.clipRect[2]; stripeX += 10) {
                        g.drawImage(image, stripeX, ((posY + 35) - 35 - 10) - 1, Graphics.TOP | Graphics.LEFT);
                    }

                    GameCanvas.flipImage(stripeBytes, 2);
                }
                return;
        }
        // The default path, used by every type without a custom routine.
        drawParts(byteValue, posX, posY, g);
    }

    private static boolean isInList(Sprite target, int listIndex) {
        if (target == null) {
            return false;
        }
        Sprite current;
        // Identity search only in the list named by listIndex.
        for (current = listHeads[listIndex]; current != null && target != current; current = current.next) {
        }
        // Returns false for a null sprite or an empty list.
        return current != null;
    }

    // Inserts the sprite into its list, kept sorted by ascending layer
    private static void insertSorted(Sprite target, int listIndex) {
        // Null sprites and sprites already in this list are ignored, so nothing is ever linked
        // twice into one list.
        if (target == null) {
            return;
        }
        Sprite check;
        for (check = listHeads[listIndex]; check != null && target != check; check = check.next) {
        }
        if (check != null) {
            return;
        }
        // Setting drawn lets a persistent sprite appear in the next drawOnly paint.
        if (target.persistent) {
            target.drawn = true;
        }
        if (listHeads[listIndex] == null) {
            target.next = null;
            listHeads[listIndex] = target;
            return;
        }
        // A one-element list is handled directly; equal layers go in front of the existing head.
        if (listHeads[listIndex].next == null) {
            if (target.layer <= listHeads[listIndex].layer) {
                target.next = listHeads[listIndex];
                listHeads[listIndex] = target;
            } else {
                listHeads[listIndex].next = target;
                target.next = null;
            }
            return;
        }
        // The <= comparison puts a new sprite before all sprites of equal layer. Example:
        // inserting layer 3 into layers 1, 3, 5 gives 1, 3(new), 3, 5.
        if (target.layer <= listHeads[listIndex].layer) {
            target.next = listHeads[listIndex];
            listHeads[listIndex] = target;
            return;
        }
        Sprite previous = listHeads[listIndex];
        // previous follows cursor.next, so when the loop ends without inserting it is the tail,
        // and the sprite is appended there.
        for (Sprite cursor = listHeads[listIndex]; cursor.next != null; cursor = cursor.next) {
            if (target.layer <= cursor.next.layer) {
                target.next = cursor.next;
                previous.next = target;
                return;
            }
            previous = cursor.next;
        }

        previous.next = target;
        target.next = null;
    }

    /**
     * Searches all three lists, not just listIndex, and clears next on the sprite it unlinks.
     */
    private static int unlinkFromList(Sprite target) {
        for (int listIndex = 0; listIndex < 3; listIndex++) {
            if (listHeads[listIndex] == target) {
                listHeads[listIndex] = target.next;
                target.next = null;
                return listIndex;
            }
            Sprite current;
            // Finds the predecessor whose next is the target; reaching the end means the target is
            // not in this list.
            for (current = listHeads[listIndex]; current != null && current.next != target; current = current.next) {
            }
            if (current != null) {
                current.next = target.next;
                target.next = null;
                return listIndex;
            }
        }

        return -1;
    }

    /**
     * drawOnly true paints persistent sprites only, and with a Graphics only when overlayDrawn or
     * their drawn flag is set. drawOnly false handles only non-persistent sprites. Lists are
     * walked 0 to 2, each in ascending layer order.
     */
    public static void paintAll(Graphics g, boolean drawOnly) {
        boolean shouldDraw = true;
        drawPockets(g, drawOnly);
        for (int j = 0; j < 3; j++) {
            for (Sprite current = listHeads[j]; current != null; current = current.next) {
                shouldDraw = true;
                if (drawOnly) {
                    if (current.persistent) {
                        if (g != null) {
                            // The drawn flag is consumed here, so without overlayDrawn a
                            // persistent sprite needs drawn set again to be painted next time.
                            shouldDraw = GameCanvas.overlayDrawn || current.drawn;
                            current.drawn = false;
                        }
                    } else {
                        shouldDraw = false;
                    }
                } else {
                    shouldDraw = !current.persistent;
                }
                // With a Graphics, a sprite that passes is painted and the continue skips the
                // update switch; with null Graphics the same sprite is updated instead.
                if (shouldDraw) {
                    if (g != null) {
                        int renderArg = 0;
                        switch (current.type) {
                            case 43: 
                            case 16: 
                            case 41: 
                            case 78: 
                            case 39: 
                            case 60: 
                            case 55: 
                            case 81: 
                            case 79: 
                            case 82: 
                            case 83: 
                            case -1: 
                            case 84: 
                            case 90: 
                                break;

                            case 24: 
                                // The cue argument is the aim angle from atan2Fixed of the aim
                                // direction's y and x.
                                renderArg = GameCanvas.atan2Fixed(GameCanvas.aimDirection[1], GameCanvas.aimDirection[0]);
                                break;

                            case 61: 
                                break;

                            case 27: 
                                // Meter rows in 14-bit fixed point: a shotPower of 12288 gives 72
                                // of 96 rows.
                                renderArg = (GameCanvas.shotPower * 96) >> 14;
                                break;

                            case 77: 
                                // Each painted type-77 sprite increments bubbleCounter as a side
                                // effect.
                                renderArg = GameCanvas.bubbleCounter++;
                                break;

                            case 89: 
                                break;

                            default:
                                // Default types pass the current frame's step index from
                                // frameTable, which drawParts uses.
                                renderArg = Assets.entries[current.template.id].frameTable[current.animation][1 + current.frame] & 0xff;
                                break;
                        }
                        current.paint(renderArg, g);
                        continue;
                    }
                    switch (current.type) {
                        case 43: 
                        case 16: 
                        case 24: 
                        case 41: 
                        case 60: 
                        case 55: 
                        case 77: 
                        case 78: 
                        case 39: 
                        case 84: 
                        case -1: 
                        case 79: 
                        case 81: 
                        case 82: 
                        case 83: 
                        case 89: 
                        case 90: 
                            break;

                        case 61: 
                            break;

                        case 27: 
                            // In the update pass the meter stores its row count in frame rather
                            // than animating.
                            current.frame = (short) ((GameCanvas.shotPower * 96) >> 14);
                            break;

                        default:
                            // Only types not listed above advance their animation.
                            current.advance();
                            break;
                    }
                }
            }

        }

    }

    /**
     * Runs only with a Graphics and a non-empty list 1, yet it walks list 0, handling sprites on
     * layer 1 or 2. It uses the same draw rule as paintAll but leaves drawn untouched.
     */
    private static void drawPockets(Graphics g, boolean drawOnly) {
        if (g == null || listHeads == null || listHeads[1] == null) {
            return;
        }
        Sprite current = listHeads[0];
        do {
            if (current == null) {
                return;
            }
            if (current.layer == 1 || current.layer == 2) {
                boolean shouldDraw = true;
                if (drawOnly) {
                    if (current.persistent) {
                        if (!GameCanvas.overlayDrawn && !current.drawn) {
                            shouldDraw = false;
                        }
                    } else {
                        shouldDraw = false;
                    }
                } else {
                    shouldDraw = !current.persistent;
                }
                if (shouldDraw) {
                    g.setClip(GameCanvas.baseX + 8, GameCanvas.baseY + 9, GameCanvas.baseX + (64 - 8),
                            GameCanvas.baseY + (130 - 20));
                    g.setColor(GameCanvas.clothColor);
                    // Covers the sprite's 5x5 area with the cloth color before pocket shapes are
                    // drawn over it.
                    g.fillArc(current.posX - 1, current.posY - 1, 5, 5, 0, 360);
                    for (int j = 0; j < 6; j++) {
                        // Pocket coordinates are 14-bit fixed point with y pointing up, hence the
                        // shift and negation.
                        int dx = (current.posX - (GameCanvas.baseX + (GameCanvas.pockets[j].x >> 14))) < 0
                                ? -(current.posX - (GameCanvas.baseX + (GameCanvas.pockets[j].x >> 14)))
                                : current.posX - (GameCanvas.baseX + (GameCanvas.pockets[j].x >> 14));
                        int dy = (current.posY - (-GameCanvas.pockets[j].y >> 14)) < 0
                                ? -(current.posY - (-GameCanvas.pockets[j].y >> 14))
                                : (current.posY - (-GameCanvas.pockets[j].y >> 14));
                        // Pockets 10 or more pixels away on either axis are skipped. Example: with
                        // baseX 10, pocket x 12 and posX 25, dx is 3, so that pocket is drawn.
                        if (dx >= 10 || dy >= 10) {
                            continue;
                        }
                        // Clipping to the sprite's 5x5 box means the black pocket disc only covers
                        // the part of the sprite that overlaps it.
                        g.setClip(current.posX - 1, current.posY - 1, 5, 5);
                        g.setColor(0x000000);
                        g.fillArc((GameCanvas.baseX + (GameCanvas.pockets[j].x >> 14)) - 5 + 1,
                                (GameCanvas.baseY + ((-GameCanvas.pockets[j].y >> 14) - 5)) + 1, 10, 10, 0, 360);
                    }

                }
            }
            current = current.next;
        } while (true);
    }

    /**
     * Draws black lines on rows 0 and 129 and two header images. baseY is set to 1 as a side
     * effect that later drawing using baseY picks up.
     */
    public static void drawTitleBars() {
        Image headerImg;
        Image footerImg;
        GameCanvas.screenGraphics.setClip(0, 0, 130, 130);
        headerImg = GameCanvas.getImage(55);
        footerImg = GameCanvas.getImage(56);
        GameCanvas.screenGraphics.setColor(0);
        GameCanvas.screenGraphics.drawLine(0, 0, 130, 0);
        GameCanvas.screenGraphics.drawLine(0, 129, 130, 129);
        GameCanvas.baseY = 1;
        GameCanvas.screenGraphics.drawImage(headerImg, GameCanvas.baseX - 50, GameCanvas.baseY - 15, Graphics.TOP | Graphics.LEFT);
        GameCanvas.screenGraphics.drawImage(footerImg, GameCanvas.baseX + 73, GameCanvas.baseY - 15, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Clears the cue ball's counters, vector and mode before a trial scan. A non-zero power is
     * reset to 0x12c << 12, which is 1228800; zero stays zero.
     */
    private static void resetCueBall() {
        GameCanvas.expandCount = 0;
        GameCanvas.cue.ball.countA = 0;
        GameCanvas.cue.ball.countB = 0;
        GameCanvas.setVector(GameCanvas.cue.ball.vector, 0, 0);
        GameCanvas.cue.ball.mode = 0;
        if (GameCanvas.cue.ball.power != 0) {
            GameCanvas.cue.ball.power = 0x12c << 12;
        }
    }

    /**
     * The scan runs only when GameCanvas.needsRedraw is set; its results are kept in GameCanvas
     * fields, so later calls just redraw them until needsRedraw is set again.
     */
    private static void drawShotPaths(Graphics g, boolean drawOnly) {
        int steps = 0;
        int stepsLeft = 1000;
        if (GameCanvas.needsRedraw) {
            GameCanvas.hasTarget = false;
            resetCueBall();
            g.setClip(0, 0, 130, 130);
            Ball.running = 1;
            do {
                // steps reaches at least 1 after the first scan that does not return negative, so
                // at most one such scan runs per redraw.
                if (Ball.running == 0 || steps >= 1) {
                    break;
                }
                Ball.running = 0;
                // A negative result resets the step budget and retries while running is still set.
                if ((stepsLeft = Ball.scan(Ball.queue, stepsLeft, true)) < 0) {
                    stepsLeft = 1000;
                    continue;
                }
                // A type 1 hit records the found ball and a point 10 velocity steps ahead of it,
                // converted to pixels with y negated.
                if (Ball.hit.type == 1) {
                    GameCanvas.targetBall = Ball.found;
                    GameCanvas.targetEndX = (GameCanvas.targetBall.x + GameCanvas.targetBall.velocity[0] * 10) >> 14;
                    GameCanvas.targetEndY = -(GameCanvas.targetBall.y + GameCanvas.targetBall.velocity[1] * 10) >> 14;
                } else {
                    GameCanvas.targetBall = null;
                }
                // Hit types 1, 8 and 16 mark a target; other hit types also set steps so the loop
                // stops.
                if (Ball.hit.type == 1 || Ball.hit.type == 8 || Ball.hit.type == 16) {
                    GameCanvas.hasTarget = true;
                } else {
                    steps = 1;
                }
                steps++;
            } while (true);
            GameCanvas.needsRedraw = false;
            // The ghost is where the scan left the cue ball, converted from 14-bit fixed point
            // with y negated.
            GameCanvas.ghostX = GameCanvas.cue.ball.x >> 14;
            GameCanvas.ghostY = -GameCanvas.cue.ball.y >> 14;
            Ball ball = GameCanvas.cue.ball;
            // Power above 16384 projects the cue ball 10 velocity steps ahead; otherwise its end
            // point is the ghost position.
            if (ball.power > 16384) {
                GameCanvas.cueBallEndX = (ball.x + ball.velocity[0] * 10) >> 14;
                GameCanvas.cueBallEndY = -(ball.y + ball.velocity[1] * 10) >> 14;
            } else {
                GameCanvas.cueBallEndX = GameCanvas.ghostX;
                GameCanvas.cueBallEndY = GameCanvas.ghostY;
            }
        }
        if (drawOnly) {
            g.setClip(0, 0, 130, 130);
            int cx = GameCanvas.ghostX - 2 + GameCanvas.baseX;
            int cy = GameCanvas.ghostY - 2 + GameCanvas.baseY;
            g.setColor(GameCanvas.palette[0]);
            // Draws the aim line from the cue sprite to the ghost ball position.
            g.drawLine(GameCanvas.cue.sprite.posX, GameCanvas.cue.sprite.posY, GameCanvas.ghostX + GameCanvas.baseX, GameCanvas.ghostY + GameCanvas.baseY + 1);
            if (GameCanvas.hasTarget) {
                g.setColor(GameCanvas.palette[0]);
                g.drawLine(GameCanvas.cueBallEndX + GameCanvas.baseX, GameCanvas.cueBallEndY + GameCanvas.baseY, GameCanvas.ghostX + GameCanvas.baseX, GameCanvas.ghostY + GameCanvas.baseY);
                if (GameCanvas.targetBall != null) {
                    int colorIndex = GameCanvas.targetBall.colorIndex;
                    // In game mode 1 every color except 8 is shown as 3 for indexes 8 and above,
                    // or as 1 below 8.
                    if (GameCanvas.gameMode == 1 && colorIndex != 8) {
                        colorIndex = colorIndex >= 8 ? 3 : 1;
                    }
                    if (colorIndex <= 15) {
                        if (drawOnly) {
                            g.setColor(GameCanvas.palette[colorIndex]);
                            g.drawLine(GameCanvas.targetEndX + GameCanvas.baseX, GameCanvas.targetEndY + GameCanvas.baseY, GameCanvas.targetBall.sprite.posX, GameCanvas.targetBall.sprite.posY);
                        }
                    }
                }
                g.setClip(0, 0, 130, 130);
                g.setColor(GameCanvas.backColor);
                // Draws the ghost ball as a backColor disc of dotSize with a white outline, offset
                // 2 pixels up and left from the ghost point.
                g.fillArc(cx + 1, cy + 2, GameCanvas.dotSize - 1, GameCanvas.dotSize - 1, 0, 360);
                g.fillRect(cx + 1, cy + 4, 2, 2);
                g.fillRect(cx + 1, cy + 2, 2, 2);
                g.setColor(0xffffff);
                g.drawArc(cx, cy + 1, GameCanvas.dotSize, GameCanvas.dotSize, 0, 360);
            }
        }
        // Power is cleared on every call, whether or not a scan ran.
        GameCanvas.cue.ball.power = 0;
    }

    /**
     * Fills rows for one color set the first time they are needed; index must be below 10.
     */
    public static void loadColors(int index) {
        if (Sprite.secondaryColors[index] != null && Sprite.primaryColors[index] != null) {
            return;
        }
        // The color table resource is loaded once and kept in GameCanvas.colorTable.
        if (GameCanvas.colorTable == null) {
            GameCanvas.requestResource(19);
            GameCanvas.loadPending(-1);
            GameCanvas.colorTable = GameCanvas.getBytes(19);
        }
        // Each set holds six 4-byte integers, 24 bytes. Example: index 2 reads offsets 48, 52, up
        // to 68.
        int offset = index * 24;
        int[] values = new int[6];
        for (int l = 0; l < 6; l++) {
            values[l] = GameCanvas.readInt(GameCanvas.colorTable, offset);
            offset += 4;
        }

        // Both rows share the same layout of fixed entries and table values; the secondary row
        // takes values 4, 0 and 2, and the primary row takes values 5, 1 and 3.
        Sprite.secondaryColors[index] = new int[10];
        Sprite.primaryColors[index] = new int[10];
        Sprite.secondaryColors[index][0] = 1;
        Sprite.primaryColors[index][0] = 1;
        Sprite.secondaryColors[index][1] = values[4];
        Sprite.primaryColors[index][1] = values[5];
        Sprite.secondaryColors[index][2] = 47;
        Sprite.primaryColors[index][2] = 47;
        Sprite.secondaryColors[index][3] = values[0];
        Sprite.primaryColors[index][3] = values[1];
        Sprite.secondaryColors[index][4] = 1;
        Sprite.primaryColors[index][4] = 1;
        Sprite.secondaryColors[index][5] = values[4];
        Sprite.primaryColors[index][5] = values[5];
        Sprite.secondaryColors[index][6] = 25;
        Sprite.primaryColors[index][6] = 25;
        Sprite.secondaryColors[index][7] = values[2];
        Sprite.primaryColors[index][7] = values[3];
        Sprite.secondaryColors[index][8] = 1;
        Sprite.primaryColors[index][8] = 1;
        Sprite.secondaryColors[index][9] = values[4];
        Sprite.primaryColors[index][9] = values[5];
    }

}
