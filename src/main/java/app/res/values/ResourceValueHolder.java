package app.res.values;

/**
 * This is a class which contains only values.
 */
public final class ResourceValueHolder
{
    public static final int app_name;

    /**
     * Not a compile-time constant, so reading it initializes this class first.
     */
    static
    {
        app_name = 2131755534;
    }
}
