package com.lanbenex.nativeutilitiesresources;

/**
 * This class provides the access point to the public resources.
 *
 */
public final class R {
    private R() {
        // no-op
    }

    /**
     * Public string values.
     */
    public static final class string {
        /**
         * The application name.
         */
        public static final int app_name = 0x7f090001;

    
        private string() {
            // no-op
        }
    }
        /**
     * Public layouts.
     */
    public static final class layout {
    	public static final int webviewtheme = 0x7f070012;
    	public static final int webview_image_button_selector = 0x7f070011;

    	
        private layout() {
            // no-op
        }
    }

    /**
     * Public IDs.
     */
    public static final class id {
    	public static final int webview = 0x7f05004d;
    	public static final int webview_btnClose = 0x7f05004e;
    	
        private id() {
            // no-op
        }
    }

    /**
     * Public drawables.
     */
    public static final class drawable {
    	public static final int webview_close_button = 0x7f040038;
    	public static final int webview_close_button_press = 0x7f040039;

        private drawable() {
            // no-op
        }
    }
}
