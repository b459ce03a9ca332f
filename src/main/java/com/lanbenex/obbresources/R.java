package com.lanbenex.obbresources;

/**
 * Resource ids used by this library.
 */
public final class R {
	private R() {
		// no-op
	}

	/** Attribute keys */
	public static final class attr {
		private attr() {
			// no-op
		}

		public static final int alpha = 0x7f010003;
	}

	/** Theme keys */
	public static final class style {
		private style() {
			// no-op
		}
		
		/** Buttons Theme */
		public static final int ButtonBackground = 0x7f0a0001;

		/** Notification text styles */
		public static final int NotificationText = 0x7f0a0002;

		public static final int NotificationTextSecondary = 0x7f0a0003;

		public static final int NotificationTextShadow = 0x7f0a0004;

		public static final int NotificationTitle = 0x7f0a0005;
	}

	/** Strings used in the UI */
	public static final class string {
		private string() {
			// no-op
		}

		public static final int app_name = 0x7f090001;

		public static final int kilobytes_per_second = 0x7f090025;
		public static final int notification_download_complete = 0x7f090026;
		public static final int notification_download_failed = 0x7f090027;
		public static final int state_completed = 0x7f09002c;
		public static final int state_connecting = 0x7f09002d;
		public static final int state_downloading = 0x7f09002e;
		public static final int state_failed = 0x7f09002f;
		public static final int state_failed_cancelled = 0x7f090030;
		public static final int state_failed_fetching_url = 0x7f090031;
		public static final int state_failed_sdcard_full = 0x7f090032;
		public static final int state_failed_unlicensed = 0x7f090033;
		public static final int state_fetching_url = 0x7f090034;
		public static final int state_idle = 0x7f090035;
		public static final int state_paused_by_request = 0x7f090036;
		public static final int state_paused_network_setup_failure = 0x7f090037;
		public static final int state_paused_network_unavailable = 0x7f090038;
		public static final int state_paused_roaming = 0x7f090039;
		public static final int state_paused_sdcard_unavailable = 0x7f09003a;
		public static final int state_paused_wifi_disabled = 0x7f09003b;
		public static final int state_paused_wifi_unavailable = 0x7f09003c;
		public static final int state_unknown = 0x7f09003d;
		public static final int status_bar_notification_info_overflow = 0x7f09003e;
		public static final int text_button_cancel = 0x7f090041;
		public static final int text_button_cancel_verify = 0x7f090042;
		public static final int text_button_pause = 0x7f090043;
		public static final int text_button_resume = 0x7f090044;
		public static final int text_button_resume_cellular = 0x7f090045;
		public static final int text_button_wifi_settings = 0x7f090046;
		public static final int text_paused_cellular = 0x7f090047;
		public static final int text_paused_cellular_2 = 0x7f090048;
		public static final int text_validation_complete = 0x7f090049;
		public static final int text_validation_failed = 0x7f09004a;
		public static final int text_verifying_download = 0x7f09004b;
		public static final int time_remaining = 0x7f09004c;
		public static final int time_remaining_notification = 0x7f09004d;
	}

	/** Layout objects (xml definitions) */
	public static final class layout {
		private layout() {
			// no-op
		}

		public static final int main = 0x7f070000;
		public static final int notification_action = 0x7f070001;
        public static final int notification_action_tombstone = 0x7f070002;
        public static final int notification_media_action = 0x7f070003;
        public static final int notification_media_cancel_action = 0x7f070004;
        public static final int notification_template_big_media = 0x7f070005;
        public static final int notification_template_big_media_custom = 0x7f070006;
        public static final int notification_template_big_media_narrow = 0x7f070007;
        public static final int notification_template_big_media_narrow_custom = 0x7f070008;
        public static final int notification_template_custom_big = 0x7f070009;
        public static final int notification_template_icon_group = 0x7f07000a;
        public static final int notification_template_lines_media = 0x7f07000b;
        public static final int notification_template_media = 0x7f07000c;
        public static final int notification_template_media_custom = 0x7f07000d;
        public static final int notification_template_part_chronometer = 0x7f07000e;
        public static final int notification_template_part_time = 0x7f07000f;
        public static final int status_bar_ongoing_event_progress_bar = 0x7f070010;
	}

	public static final class id {
		private id() {
			// no-op
		}

        public static final int action_image = 0x7f050003;
        public static final int action0 = 0x7f050000;
        public static final int action_text = 0x7f050004;
        public static final int actions = 0x7f050005;
        public static final int action_container = 0x7f050001;
        public static final int action_divider = 0x7f050002;
        public static final int media_actions = 0x7f05002a;
        public static final int notification_main_column_container = 0x7f050030;
        public static final int notification_main_column = 0x7f05002f;
        public static final int time = 0x7f050048;
        public static final int time_remaining = 0x7f050049;
        public static final int chronometer = 0x7f050015;
        public static final int title = 0x7f05004a;
        public static final int text = 0x7f050044;
        public static final int text2 = 0x7f050045;
        public static final int progress_bar = 0x7f050037;
        public static final int icon = 0x7f050021;
        public static final int right_icon = 0x7f05003a;
        public static final int right_side = 0x7f05003b;
        public static final int notification_background = 0x7f05002e;
        public static final int end_padder = 0x7f05001c;
        public static final int line1 = 0x7f050028;
        public static final int line3 = 0x7f050029;
        public static final int cancel_action = 0x7f050011;
        public static final int end = 0x7f05001b;
        public static final int icon_group = 0x7f050022;
        public static final int info = 0x7f050024;
        public static final int status_bar_latest_event_content = 0x7f050040;
        public static final int buttonRow = 0x7f05000f;
        public static final int cancelButton = 0x7f050010;
        public static final int description = 0x7f050019;
        public static final int downloaderDashboard = 0x7f05001a;
        public static final int pauseButton = 0x7f050031;
        public static final int progressAsFraction = 0x7f050032;
        public static final int progressAsPercentage = 0x7f050033;
        public static final int progressAverageSpeed = 0x7f050034;
        public static final int progressBar = 0x7f050035;
        public static final int progressTimeRemaining = 0x7f050036;
        public static final int statusText = 0x7f05003f;
        public static final int wifiSettingsButton = 0x7f050050;
        public static final int normal = 0x7f05002c;
        public static final int none = 0x7f05002b;
        public static final int approveCellular = 0x7f05000a;
        public static final int appIcon = 0x7f050009;
        public static final int bottom = 0x7f05000e;
        public static final int top = 0x7f05004b;
        public static final int notificationLayout = 0x7f05002d;
        public static final int splashImage = 0x7f05003c;
        public static final int textPausedParagraph1 = 0x7f050046;
        public static final int textPausedParagraph2 = 0x7f050047;
        public static final int resumeOverCellular = 0x7f050038;
	}

	public static final class dimen {
        private dimen() {
            // no-op
        }
        
        public static final int notification_action_icon_size = 0x7f030007;
        public static final int notification_action_text_size = 0x7f030008;
        public static final int notification_big_circle_margin = 0x7f030009;
        public static final int notification_content_margin_start = 0x7f03000a;
        public static final int notification_large_icon_height = 0x7f03000b;
        public static final int notification_large_icon_width = 0x7f03000c;
        public static final int notification_main_column_padding_top = 0x7f03000d;
        public static final int notification_media_narrow_margin = 0x7f03000e;
        public static final int notification_right_icon_size = 0x7f03000f;
        public static final int notification_right_side_padding_top = 0x7f030010;
        public static final int notification_small_icon_background_padding = 0x7f030011;
        public static final int notification_small_icon_size_as_large = 0x7f030012;
        public static final int notification_subtext_size = 0x7f030013;
        public static final int notification_top_pad = 0x7f030014;
        public static final int notification_top_pad_large_text = 0x7f030015;
	}
	
	public static final class drawable {
        private drawable() {
            // no-op
        }
    
        public static final int notification_action_background = 0x7f04002b;
        public static final int notification_bg = 0x7f04002c;
        public static final int notification_bg_low = 0x7f04002d;
        public static final int notification_bg_low_normal = 0x7f04002e;
        public static final int notification_bg_low_pressed = 0x7f04002f;
        public static final int notification_bg_normal = 0x7f040030;
        public static final int notification_bg_normal_pressed = 0x7f040031;
        public static final int notification_icon_background = 0x7f040032;
        public static final int notification_template_icon_bg = 0x7f040033;
        public static final int notification_template_icon_low_bg = 0x7f040034;
        public static final int notification_tile_bg = 0x7f040035;
        public static final int notify_panel_notification_icon_bg = 0x7f040036;
	}
	
	public static final class color {
        private color() {
            // no-op
        }
    
        public static final int notification_action_color_filter = 0x7f020015;
        public static final int notification_icon_bg_color = 0x7f020016;
        public static final int notification_material_background_media_default_color = 0x7f020017;
        public static final int primary_text_default_material_dark = 0x7f020018;
        public static final int ripple_material_light = 0x7f020019;
        public static final int secondary_text_default_material_dark = 0x7f02001a;
        public static final int secondary_text_default_material_light = 0x7f02001b;
    }
		
	
	public static final class integer {
        private integer() {
            // no-op
        }
        
        public static final int cancel_button_image_alpha = 0x7f060000;
        public static final int status_bar_notification_info_maxnum = 0x7f060002;
	}
	
	public static final class styleable {
        private styleable() {
            // no-op
        }
        
        public static final int ColorStateListItem_android_color = 0,
        	ColorStateListItem_android_alpha = 1,
        	ColorStateListItem_alpha = 2;

        public static final int[] ColorStateListItem = new int[] {
            0x010101a5, 0x0101031f, 0x7f010003
        };
    }
}
