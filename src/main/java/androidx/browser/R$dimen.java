/*
 * Integer resource identifiers for dimension resources used by browser-actions menus and compat
 * button and notification layouts. Callers pass a field to resource lookups such as
 * Resources.getDimensionPixelSize. As compile-time constants, their values are copied into any
 * code that reads them.
 */
package androidx.browser;

public final class R$dimen {
	/**
	 * The two browser_actions entries bound the width and padding of the browser-actions context
	 * menu.
	 */
	public static final int browser_actions_context_menu_max_width = 2131099728;
	public static final int browser_actions_context_menu_min_padding = 2131099729;
    /**
     * The compat_ entries cover button insets, button padding, the control corner and notification
     * large-icon limits.
     */
    public static final int compat_button_inset_horizontal_material = 2131099749;
    public static final int compat_button_inset_vertical_material = 2131099750;
    public static final int compat_button_padding_horizontal_material = 2131099751;
    public static final int compat_button_padding_vertical_material = 2131099752;
    public static final int compat_control_corner_material = 2131099753;
    public static final int compat_notification_large_icon_max_height = 2131099754;
    public static final int compat_notification_large_icon_max_width = 2131099755;
    /**
     * The notification_ entries size and space the parts of a notification layout: icons, text,
     * margins and top padding.
     */
    public static final int notification_action_icon_size = 2131099974;
    public static final int notification_action_text_size = 2131099975;
    public static final int notification_big_circle_margin = 2131099976;
    public static final int notification_content_margin_start = 2131099977;
    public static final int notification_large_icon_height = 2131099978;
    public static final int notification_large_icon_width = 2131099979;
    public static final int notification_main_column_padding_top = 2131099980;
    public static final int notification_media_narrow_margin = 2131099981;
    public static final int notification_right_icon_size = 2131099982;
    public static final int notification_right_side_padding_top = 2131099983;
    public static final int notification_small_icon_background_padding = 2131099984;
    public static final int notification_small_icon_size_as_large = 2131099985;
    public static final int notification_subtext_size = 2131099986;
    public static final int notification_top_pad = 2131099987;
    public static final int notification_top_pad_large_text = 2131099988;
}
