package com.umeng;

public final class R {
	private R() {
	}
	public static final class drawable {
		private drawable() {
		}
		public static final int umeng_socialize_back_icon = 0x7f0800db;
		public static final int umeng_socialize_btn_bg = 0x7f0800dc;
		public static final int umeng_socialize_copy = 0x7f0800dd;
		public static final int umeng_socialize_copyurl = 0x7f0800de;
		public static final int umeng_socialize_delete = 0x7f0800df;
		public static final int umeng_socialize_edit_bg = 0x7f0800e0;
		public static final int umeng_socialize_menu_default = 0x7f0800e2;
		public static final int umeng_socialize_more = 0x7f0800e3;
		public static final int umeng_socialize_share_music = 0x7f0800e4;
		public static final int umeng_socialize_share_video = 0x7f0800e5;
		public static final int umeng_socialize_share_web = 0x7f0800e6;
	}

	public static final class id {
		private id() {
		}
		public static final int progress_bar_parent = 0x7f09021a;
		public static final int root = 0x7f090229;
		public static final int socialize_image_view = 0x7f090252;
		public static final int socialize_text_view = 0x7f090253;
		public static final int umeng_back = 0x7f0902db;
		public static final int umeng_del = 0x7f0902dc;
		public static final int umeng_image_edge = 0x7f0902dd;
		public static final int umeng_share_btn = 0x7f0902de;
		public static final int umeng_share_icon = 0x7f0902df;
		public static final int umeng_socialize_follow = 0x7f0902e0;
		public static final int umeng_socialize_follow_check = 0x7f0902e1;
		public static final int umeng_socialize_share_bottom_area = 0x7f0902e2;
		public static final int umeng_socialize_share_edittext = 0x7f0902e3;
		public static final int umeng_socialize_share_titlebar = 0x7f0902e4;
		public static final int umeng_socialize_share_word_num = 0x7f0902e5;
		public static final int umeng_socialize_titlebar = 0x7f0902e6;
		public static final int umeng_title = 0x7f0902e7;
		public static final int umeng_web_title = 0x7f0902e8;
		public static final int webView = 0x7f0902fb;
	}

	public static final class layout {
		private layout() {
		}
		public static final int socialize_share_menu_item = 0x7f0c0081;
		public static final int umeng_socialize_oauth_dialog = 0x7f0c009b;
		public static final int umeng_socialize_share = 0x7f0c009c;
	}

	public static final class string {
		private string() {
		}
		public static final int app_name = 0x7f10002f;
		public static final int umeng_socialize_sharetodouban = 0x7f100113;
		public static final int umeng_socialize_sharetolinkin = 0x7f100114;
		public static final int umeng_socialize_sharetorenren = 0x7f100115;
		public static final int umeng_socialize_sharetosina = 0x7f100116;
		public static final int umeng_socialize_sharetotencent = 0x7f100117;
		public static final int umeng_socialize_sharetotwitter = 0x7f100118;
	}

	public static final class style {
		private style() {
		}
		public static final int Theme_UMDefault = 0x7f110265;
		public static final int umeng_socialize_popup_dialog = 0x7f110435;
	}

}
