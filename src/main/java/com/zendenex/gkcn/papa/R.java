package com.zendenex.gkcn.papa;

public final class R {
	public static final class attr {
	}

	public static final class dimen {
		public static final int action_button_height = 2131099649;
		public static final int action_button_min_width = 2131099650;
		public static final int action_button_padding_horizontal = 2131099651;
		public static final int action_button_text_size = 2131099652;
		public static final int activity_horizontal_margin = 2131099648;
		public static final int activity_vertical_margin = 2131099653;
		public static final int ydpay_activity_horizontal_margin = 2131099654;
		public static final int ydpay_activity_vertical_margin = 2131099655;
	}

	public static final class drawable {
		public static final int app_banner = 2130837504;
		public static final int app_icon = 2130837505;
		public static final int bg_button_normal = 2130837506;
		public static final int bg_button_pressed = 2130837507;
		public static final int button = 2130837508;
		public static final int jpush_ic_richpush_actionbar_back = 2130837509;
		public static final int jpush_ic_richpush_actionbar_divider = 2130837510;
		public static final int jpush_richpush_btn_selector = 2130837511;
		public static final int jpush_richpush_progressbar = 2130837512;
		public static final int material_card = 2130837513;
		public static final int material_dialog_window = 2130837514;
		public static final int ydpay_alipay = 2130837515;
		public static final int ydpay_app = 2130837516;
		public static final int ydpay_arrow_right_gray = 2130837517;
		public static final int ydpay_arrow_right_light_gray = 2130837518;
		public static final int ydpay_bankpay = 2130837519;
		public static final int ydpay_cftpay = 2130837520;
		public static final int ydpay_checkout_item_selector = 2130837521;
		public static final int ydpay_common_frame_bottom_nor = 2130837522;
		public static final int ydpay_common_transparent_selector = 2130837523;
		public static final int ydpay_czkpay = 2130837524;
		public static final int ydpay_qqpay = 2130837525;
		public static final int ydpay_qr_btn_selector = 2130837526;
		public static final int ydpay_qr_load_fail = 2130837527;
		public static final int ydpay_sharp_background = 2130837528;
		public static final int ydpay_sharp_background_selected = 2130837529;
		public static final int ydpay_sharp_top_background = 2130837530;
		public static final int ydpay_title_back = 2130837531;
		public static final int ydpay_wechatpay = 2130837532;
	}

	public static final class id {
		public static final int actionbarLayoutId = 2131296258;
		public static final int activity_user_order_info = 2131296277;
		public static final int activity_user_order_info_channel_item_icon = 2131296299;
		public static final int activity_user_order_info_channel_item_name = 2131296300;
		public static final int activity_user_order_info_channel_list = 2131296285;
		public static final int activity_user_order_info_name = 2131296282;
		public static final int activity_user_order_info_notice = 2131296286;
		public static final int activity_user_order_info_notice_pay = 2131296284;
		public static final int activity_user_order_info_price = 2131296283;
		public static final int activity_user_order_info_service = 2131296287;
		public static final int arrow_right_gray = 2131296301;
		public static final int btn_n = 2131296272;
		public static final int btn_p = 2131296273;
		public static final int buttonLayout = 2131296271;
		public static final int contentView = 2131296266;
		public static final int contenter = 2131296298;
		public static final int fullWebView = 2131296264;
		public static final int id_title = 2131296289;
		public static final int imgRichpushBtnBack = 2131296260;
		public static final int imgView = 2131296261;
		public static final int info_and_notice_layout = 2131296288;
		public static final int info_layout = 2131296281;
		public static final int layout_webview = 2131296302;
		public static final int material_background = 2131296265;
		public static final int message = 2131296270;
		public static final int message_content_root = 2131296268;
		public static final int message_content_view = 2131296269;
		public static final int page_content = 2131296280;
		public static final int page_title = 2131296278;
		public static final int pay_finsh = 2131296303;
		public static final int popLayoutId = 2131296256;
		public static final int pushPrograssBar = 2131296263;
		public static final int qr_buildtime_tv = 2131296296;
		public static final int qr_icon = 2131296292;
		public static final int qr_image = 2131296294;
		public static final int qr_layout = 2131296290;
		public static final int qr_order_layout = 2131296291;
		public static final int qr_order_tv = 2131296293;
		public static final int qr_pay_btn = 2131296297;
		public static final int qr_price_tv = 2131296295;
		public static final int rlRichpushTitleBar = 2131296259;
		public static final int share_item_icon = 2131296275;
		public static final int share_item_name = 2131296276;
		public static final int share_list = 2131296274;
		public static final int title = 2131296267;
		public static final int title_text = 2131296279;
		public static final int tvRichpushTitle = 2131296262;
		public static final int wvPopwin = 2131296257;
	}

	public static final class layout {
		public static final int jpush_popwin_layout = 2130968576;
		public static final int jpush_webview_layout = 2130968577;
		public static final int layout_material_dialog = 2130968578;
		public static final int popup_share = 2130968579;
		public static final int popup_share_item = 2130968580;
		public static final int ydpay_activity_checkout = 2130968581;
		public static final int ydpay_activity_qr = 2130968582;
		public static final int ydpay_activity_webpay = 2130968583;
		public static final int ydpay_item_checkout_channel = 2130968584;
		public static final int ydpay_layout_webview = 2130968585;
		public static final int ydpay_pay_results = 2130968586;
	}

	public static final class mipmap {
		public static final int ic_launcher = 2130903040;
	}

	public static final class string {
		public static final int app_name = 2131230720;
		public static final int ydpay_action_cancel = 2131230721;
		public static final int ydpay_action_pay_cancel = 2131230722;
		public static final int ydpay_action_pay_fail = 2131230723;
		public static final int ydpay_action_pay_succ = 2131230724;
		public static final int ydpay_action_pay_unknow = 2131230725;
		public static final int ydpay_app_name = 2131230726;
		public static final int ydpay_checkout_launching_notice = 2131230727;
		public static final int ydpay_goto_pay_failure_notice = 2131230728;
		public static final int ydpay_launch_checkout_failure_init_notice = 2131230729;
		public static final int ydpay_launch_checkout_failure_notice = 2131230730;
		public static final int ydpay_launch_checkout_failure_param_notice = 2131230731;
		public static final int ydpay_qr_fail_permission = 2131230732;
		public static final int ydpay_qr_fail_retry = 2131230733;
		public static final int ydpay_qr_shaoma = 2131230734;
		public static final int ydpay_qr_title = 2131230735;
		public static final int ydpay_rmb_exception_notice = 2131230736;
		public static final int ydpay_rmb_unit = 2131230737;
		public static final int ydpay_text_checkout_channel_list = 2131230738;
		public static final int ydpay_text_checkout_order_must_pay = 2131230739;
		public static final int ydpay_text_checkout_order_name = 2131230740;
		public static final int ydpay_text_checkout_order_notice_1 = 2131230741;
		public static final int ydpay_text_checkout_order_notice_2 = 2131230742;
		public static final int ydpay_text_checkout_order_price = 2131230743;
		public static final int ydpay_title_activity_webview = 2131230744;
	}

	public static final class style {
		public static final int ActionButton = 2131034113;
		public static final int MyDialogStyle = 2131034114;
		public static final int UnityThemeSelector = 2131034112;
		public static final int ydpay_NoActionBar = 2131034115;
	}
}
