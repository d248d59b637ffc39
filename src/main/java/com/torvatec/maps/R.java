package com.torvatec.maps;

public final class R {

	public static final class id {
		public static final int MPA_FRAGMENT_ID;
		public static final int STREETVIEW_FRAGMENT_ID;
		public static final int adjust_height = 2131296336;
		public static final int adjust_width = 2131296337;
		public static final int auto = 2131296393;
		public static final int dark = 2131296656;
		public static final int hybrid = 2131297028;
		public static final int icon_only = 2131297035;
		public static final int light = 2131297157;
		public static final int none = 2131297233;
		public static final int normal = 2131297234;
		public static final int satellite = 2131297607;
		public static final int standard = 2131297941;
		public static final int terrain = 2131297987;
		public static final int wide = 2131298176;

		static {
			MPA_FRAGMENT_ID = 2131296260;
			STREETVIEW_FRAGMENT_ID = 2131296266;
		}
	}
	
	public static final class string {
		public static final int app_name = 2131820981;
		public static final int autonavi_maps_is_not_installed_or_enabled_on_this_device;
		public static final int google_maps_is_not_installed_or_enabled_on_this_device;
		
		// used by play services
		public static final int common_google_play_services_enable_button = 2131821112;
		public static final int common_google_play_services_enable_text = 2131821113;
		public static final int common_google_play_services_enable_title = 2131821114;
		public static final int common_google_play_services_install_button = 2131821115;
		public static final int common_google_play_services_install_text = 2131821116;
		public static final int common_google_play_services_install_title = 2131821117;
		public static final int common_google_play_services_notification_ticker = 2131821119;
		public static final int common_google_play_services_unknown_issue = 2131821120;
		public static final int common_google_play_services_unsupported_text = 2131821121;
		public static final int common_google_play_services_update_button = 2131821122;
		public static final int common_google_play_services_update_text = 2131821123;
		public static final int common_google_play_services_update_title = 2131821124;
		public static final int common_google_play_services_updating_text = 2131821125;
		public static final int common_google_play_services_wear_update_text = 2131821126;
		public static final int common_open_on_phone = 2131821127;
		public static final int common_signin_button_text = 2131821129;
		public static final int common_signin_button_text_long = 2131821130;

		static {
			autonavi_maps_is_not_installed_or_enabled_on_this_device = 2131820984;
			google_maps_is_not_installed_or_enabled_on_this_device = 2131821694;
		}
	}
	
}
