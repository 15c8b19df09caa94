package app.res.ids;

/**
 * This is a class which contains only resource ids.
 */
public final class ResourceIdHolder
{
    public static final int resourceId;

    /**
     * Set here rather than inline, so callers read it at run time.
     */
    static
    {
        resourceId = 2131230922;
    }
}
