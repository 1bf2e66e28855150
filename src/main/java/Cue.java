/**
 * The cue: body is the cue ball, sprite the cue (type 24) drawn at it.
 */
public final class Cue {
    public Ball body;
    public Sprite sprite;

    public Cue(Ball body, Sprite sprite) {
        this.body = body;
        this.sprite = sprite;
    }
}
