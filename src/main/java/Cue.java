/**
 * The cue: ball is the cue ball, sprite the cue (type 24) drawn at it.
 */
public final class Cue {
    public Ball ball;
    public Sprite sprite;

    /**
     * Both are kept as given; the cue ball's position is where the cue is drawn.
     */
    public Cue(Ball ball, Sprite sprite) {
        this.ball = ball;
        this.sprite = sprite;
    }
}
