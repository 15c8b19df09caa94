package app.res.ids;

/**
 * This is a class which contains only resource ids.
 */
public final class ResourceIdGroup
{
    public static final int firstResourceId;

    public static final int secondResourceId;

    public static final int thirdResourceId;

    /**
     * Assigning in a static block keeps these from being compile-time constants inlined into
     * callers.
     */
    static
    {
        firstResourceId = 2131755488;
        secondResourceId = 2131755492;
        thirdResourceId = 2131755503;
    }
}
