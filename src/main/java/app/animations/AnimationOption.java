package app.animations;

/**
 * A named layout animation the language list can run.
 */
public class AnimationOption {
    public final String name;
    public final int resourceId;

    public AnimationOption(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }
}
