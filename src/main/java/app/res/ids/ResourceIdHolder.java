package app.res.ids;

/**
 * This is a class which contains only resource ids.
 */
public final class ResourceIdHolder
{
    public static final int stat_new_survey;

    /**
     * Set here rather than inline, so callers read it at run time.
     */
    static
    {
        stat_new_survey = 2131230922;
    }
}
