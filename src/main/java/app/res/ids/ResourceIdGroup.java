package app.res.ids;

/**
 * This is a class which contains only resource ids.
 */
public final class ResourceIdGroup
{
    public static final int message_gcm_new_surveys;

    public static final int title_settings_inbox_notification;

    public static final int title_sub_settings_inbox_notification;

    /**
     * Assigning in a static block keeps these from being compile-time constants inlined into
     * callers.
     */
    static
    {
        message_gcm_new_surveys = 2131755488;
        title_settings_inbox_notification = 2131755492;
        title_sub_settings_inbox_notification = 2131755503;
    }
}
