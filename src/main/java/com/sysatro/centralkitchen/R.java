package com.sysatro.centralkitchen;

public final class R
{
	public static final class anim
	{
		public static final int alpha_fade_in = 2130968576;
		public static final int alpha_fade_out = 2130968577;
		public static final int image_rotate_left_anim = 2130968578;
		public static final int image_rotate_right_anim = 2130968579;
		public static final int photo_dialog_in_anim = 2130968580;
		public static final int photo_dialog_out_anim = 2130968581;
	}

	public static final class array
	{
		public static final int department = 2131099650;
		public static final int login_units = 2131099648;
		public static final int units = 2131099649;
	}

	public static final class attr
	{
		/**
		 * 圆角半径
		 */
		public static final int borderRadius = 2130771995;
		public static final int border_color = 2130771983;
		public static final int border_width = 2130771982;

		/**
		 * 是否显示边框
		 */
		public static final int hasborder = 2130771984;

		/**
		 * 当前页
		 */
		public static final int nowpage = 2130771986;

		/**
		 * 页面总数
		 */
		public static final int pages = 2130771985;

		/**
		 * 普通页图标半径
		 */
		public static final int normalradius = 2130771989;

		/**
		 * 选中背景样式
		 */
		public static final int selectedstyle = 2130771988;

		/**
		 * 普通页图标类型
		 */
		public static final int normalstyle = 2130771987;

		/**
		 * 选中页图标半径
		 */
		public static final int selectedradius = 2130771990;

		/**
		 * 指示器刷新频率
		 */
		public static final int interval = 2130771991;

		/**
		 * gif 动画
		 */
		public static final int gif = 2130771992;
		public static final int paused = 2130771993;
		public static final int gifViewStyle = 2130771994;
		public static final int chart_barSpacing = 2130771980;
		public static final int chart_setSpacing = 2130771981;
		public static final int chart_axisThickness = 2130771968;
		public static final int chart_axisColor = 2130771969;
		public static final int chart_axisBorderSpacing = 2130771970;
		public static final int chart_axisTopSpacing = 2130771971;
		public static final int chart_labels = 2130771972;
		public static final int chart_labelColor = 2130771973;
		public static final int chart_fontSize = 2130771974;
		public static final int chart_typeface = 2130771975;
		public static final int chart_shadowColor = 2130771976;
		public static final int chart_shadowDx = 2130771977;
		public static final int chart_shadowDy = 2130771978;
		public static final int chart_shadowRadius = 2130771979;
		public static final int type = 2130771996;
	}

	public static final class color
	{
		public static final int bg_background_day = 2131230721;
		public static final int bg_foreground_day = 2131230720;
		public static final int black = 2131230727;
		public static final int blue = 2131230723;
		public static final int btn_nm_color = 2131230740;
		public static final int btn_query_bg = 2131230736;
		public static final int btn_query_txcolor = 2131230735;
		public static final int btn_text_blue = 2131230755;
		public static final int btn_text_normal = 2131230756;
		public static final int edittext_hint_textcolor = 2131230731;
		public static final int edittext_stroke = 2131230729;
		public static final int fragment_me_menuitem_value_textcolor = 2131230732;
		public static final int instockmonitor_activity_card_line = 2131230750;
		public static final int instockmonitor_activity_card_state_one_barset = 2131230748;
		public static final int instockmonitor_activity_card_state_two_barset = 2131230749;
		public static final int instockmonitor_activity_tab_line = 2131230743;
		public static final int instockmonitor_activity_tab_text_color = 2131230742;
		public static final int item_selected = 2131230728;
		public static final int light_blue = 2131230724;
		public static final int office_activity_background = 2131230741;
		public static final int pic_tx_sel = 2131230757;
		public static final int pkg_tab_font = 2131230751;
		public static final int red = 2131230725;
		public static final int red_pressed = 2131230726;
		public static final int singlechoice_dialog_textcolor = 2131230730;
		public static final int text_spinner_bg = 2131230733;
		public static final int text_spinner_txcolor = 2131230734;
		public static final int title_bg = 2131230739;
		public static final int title_txcolor = 2131230738;
		public static final int topbar_title = 2131230758;
		public static final int topbar_title_color = 2131230753;
		public static final int topbar_title_color_pressed = 2131230754;
		public static final int transparent = 2131230722;
		public static final int tx_md_context_txcolor = 2131230737;
		public static final int userstatistical_activity_card_line = 2131230747;
		public static final int userstatistical_activity_card_state_one_barset = 2131230744;
		public static final int userstatistical_activity_card_state_three_barset = 2131230746;
		public static final int userstatistical_activity_card_state_two_barset = 2131230745;
		public static final int white = 2131230752;
	}

	public static final class dimen
	{
		public static final int activity_horizontal_margin = 2131296277;
		public static final int axis_dist_from_label = 2131296260;
		public static final int axis_thickness = 2131296261;
		public static final int bar_spacing = 2131296265;
		public static final int btn_base_textsize = 2131296268;
		public static final int btn_maxwidth_topbar = 2131296271;
		public static final int btn_minwidth_topbar = 2131296272;
		public static final int btn_padding_topbar = 2131296270;
		public static final int card_toolbar_btn = 2131296267;

		/**
		 * 卡片控件的圆角值
		 */
		public static final int card_view_roundcorner = 2131296259;

		/**
		 * 列表分割线的高度
		 */
		public static final int divider_height = 2131296256;
		public static final int title_options_padding = 2131296257;
		public static final int text_spinner_txsize = 2131296258;
		public static final int viewpager_margin_ShowWebImageActivity = 2131296276;
		public static final int font_size = 2131296262;
		public static final int grid_thickness = 2131296263;
		public static final int dot_region_radius = 2131296264;
		public static final int set_spacing = 2131296266;
		public static final int topbar_height = 2131296269;
		public static final int topbar_height_withshadow = 2131296273;
		public static final int topbar_title_padding = 2131296274;
		public static final int topbar_subtitle_padding = 2131296275;
	}

	public static final class drawable
	{
		public static final int aboutapp_logo = 2130837504;
		public static final int aliceblue = 2130837723;
		public static final int antiquewhite = 2130837713;
		public static final int aqua = 2130837807;
		public static final int aquamarine = 2130837776;
		public static final int attachment_default_fileicon = 2130837505;
		public static final int attachment_del_icon = 2130837506;
		public static final int attachment_file_archive = 2130837507;
		public static final int attachment_file_audio = 2130837508;
		public static final int attachment_file_doc = 2130837509;
		public static final int attachment_file_image = 2130837510;
		public static final int attachment_file_pdf = 2130837511;
		public static final int attachment_file_ppt = 2130837512;
		public static final int attachment_file_txt = 2130837513;
		public static final int attachment_file_video = 2130837514;
		public static final int attachment_file_xls = 2130837515;
		public static final int attachment_file_zip = 2130837516;
		public static final int azure = 2130837721;
		public static final int base_divider = 2130837517;
		public static final int base_divider_dark = 2130837518;
		public static final int beige = 2130837718;
		public static final int bg_aboutapp_tv = 2130837519;
		public static final int bg_basedialog = 2130837520;
		public static final int bg_btn_boder_selector = 2130837521;
		public static final int bg_btn_selector = 2130837522;
		public static final int bg_checkbox_selector = 2130837523;
		public static final int bg_defaultpic = 2130837524;
		public static final int bg_dialog = 2130837525;
		public static final int bg_edittext_border = 2130837526;
		public static final int bg_listitem_base = 2130837527;
		public static final int bg_manuscriptlist = 2130837528;
		public static final int bg_messageinfo_indicator_selector = 2130837529;
		public static final int bg_photolist = 2130837530;
		public static final int bg_singledialog_checkbox = 2130837531;
		public static final int bg_spinner = 2130837532;
		public static final int bg_spinner_blue_border = 2130837533;
		public static final int bg_spinner_red_border = 2130837534;
		public static final int bgd_relatly_line = 2130837535;
		public static final int bisque = 2130837692;
		public static final int black = 2130837679;
		public static final int blanchedalmond = 2130837690;
		public static final int blue = 2130837818;
		public static final int blueviolet = 2130837768;
		public static final int brown = 2130837757;
		public static final int bt_nobgd = 2130837536;
		public static final int btn_attachment_del = 2130837537;
		public static final int btn_enc_bg = 2130837538;
		public static final int btn_nm_nor = 2130837539;
		public static final int btn_nm_pre = 2130837540;
		public static final int btn_nm_sel = 2130837541;
		public static final int btn_pic_bg = 2130837542;
		public static final int btn_query_bg = 2130837543;
		public static final int btn_recordplay = 2130837544;
		public static final int btn_recordstop = 2130837545;
		public static final int btn_topbar_blue = 2130837546;
		public static final int btn_topbar_blue_disabled = 2130837547;
		public static final int btn_topbar_blue_normal = 2130837548;
		public static final int btn_topbar_blue_pressed = 2130837549;
		public static final int btn_topbar_gray = 2130837550;
		public static final int btn_topbar_gray_disabled = 2130837551;
		public static final int btn_topbar_gray_normal = 2130837552;
		public static final int btn_topbar_gray_pressed = 2130837553;
		public static final int btn_ulcopy_bg = 2130837554;
		public static final int btn_uldel_bg = 2130837555;
		public static final int btn_ulpaste_bg = 2130837556;
		public static final int btn_voice_bg = 2130837557;
		public static final int burlywood = 2130837731;
		public static final int button_recording = 2130837558;
		public static final int button_recordnormal = 2130837559;
		public static final int cadetblue = 2130837790;
		public static final int cancel = 2130837560;
		public static final int card_round_bck = 2130837561;
		public static final int card_stacked_one_point1_bck = 2130837562;
		public static final int card_stacked_one_point2_bck = 2130837563;
		public static final int card_stacked_one_point3_bck = 2130837564;
		public static final int chartreuse = 2130837777;
		public static final int checkbox_checked = 2130837565;
		public static final int checkbox_uncheck = 2130837566;
		public static final int chocolate = 2130837741;
		public static final int clearedittext_del_icon = 2130837567;
		public static final int coral = 2130837702;
		public static final int cornflowerblue = 2130837789;
		public static final int cornsilk = 2130837686;
		public static final int crimson = 2130837734;
		public static final int cyan = 2130837808;
		public static final int darkblue = 2130837820;
		public static final int darkcyan = 2130837814;
		public static final int darkgoldenrod = 2130837749;
		public static final int darkgray = 2130837756;
		public static final int darkgreen = 2130837817;
		public static final int darkkhaki = 2130837746;
		public static final int darkmagenta = 2130837766;
		public static final int darkolivegreen = 2130837791;
		public static final int darkorange = 2130837701;
		public static final int darkorchid = 2130837759;
		public static final int darkred = 2130837767;
		public static final int darksalmon = 2130837728;
		public static final int darkseagreen = 2130837764;
		public static final int darkslateblue = 2130837794;
		public static final int darkslategray = 2130837800;
		public static final int darkslategrey = 2130837801;
		public static final int darkturquoise = 2130837812;
		public static final int darkviolet = 2130837761;
		public static final int deeppink = 2130837706;
		public static final int deepskyblue = 2130837813;
		public static final int default_headimage = 2130837568;
		public static final int dialog_loading_bg = 2130837569;
		public static final int dimgray = 2130837786;
		public static final int dimgrey = 2130837787;
		public static final int dodgerblue = 2130837805;
		public static final int ed_ul_bg = 2130837570;
		public static final int edit_ms_bg = 2130837571;
		public static final int edit_nm_foc = 2130837572;
		public static final int edit_nm_nol = 2130837573;
		public static final int edit_nm_sel = 2130837574;
		public static final int firebrick = 2130837750;
		public static final int floralwhite = 2130837684;
		public static final int forestgreen = 2130837803;
		public static final int fragment_menuitem_next_icon = 2130837575;
		public static final int fuchsia = 2130837707;
		public static final int gainsboro = 2130837733;
		public static final int ghostwhite = 2130837715;
		public static final int gold = 2130837696;
		public static final int goldenrod = 2130837736;
		public static final int gray = 2130837771;
		public static final int green = 2130837816;
		public static final int greenyellow = 2130837754;
		public static final int grey = 2130837772;
		public static final int homefragment_messagemore_icon = 2130837576;
		public static final int homefragment_welcome_icon_day = 2130837577;
		public static final int homefragment_welcome_icon_night = 2130837578;
		public static final int honeydew = 2130837722;
		public static final int hotpink = 2130837703;
		public static final int ic_launcher = 2130837579;
		public static final int ic_pulltorefresh_arrow = 2130837580;
		public static final int ic_pulltorefresh_arrow_up = 2130837581;
		public static final int icon_addpic_unfocused = 2130837582;
		public static final int icon_arrow = 2130837583;
		public static final int icon_data_select = 2130837584;
		public static final int icon_editscorllbar = 2130837585;
		public static final int icon_failedbitmap = 2130837586;
		public static final int icon_folder_small = 2130837587;
		public static final int icon_loading = 2130837588;
		public static final int icon_manuscriptdit = 2130837589;
		public static final int icon_menu_back = 2130837590;
		public static final int icon_newmenuscript = 2130837591;
		public static final int icon_newmessage = 2130837592;
		public static final int icon_recording = 2130837593;
		public static final int icon_search = 2130837594;
		public static final int icon_subchannel_notusershow = 2130837595;
		public static final int icon_subchannel_usershow = 2130837596;
		public static final int icon_upload_pic = 2130837597;
		public static final int indianred = 2130837743;
		public static final int indigo = 2130837792;
		public static final int instockmonitoractivity_card_state_one_textview_icon = 2130837598;
		public static final int instockmonitoractivity_card_state_two_textview_icon = 2130837599;
		public static final int ivory = 2130837680;
		public static final int khaki = 2130837724;
		public static final int lavender = 2130837729;
		public static final int lavenderblush = 2130837688;
		public static final int lawngreen = 2130837778;
		public static final int layout_path_list_item = 2130837600;
		public static final int layout_topbar_bg = 2130837601;
		public static final int lemonchiffon = 2130837685;
		public static final int lightblue = 2130837755;
		public static final int lightcoral = 2130837725;
		public static final int lightcyan = 2130837730;
		public static final int lightgoldenrodyellow = 2130837711;
		public static final int lightgray = 2130837739;
		public static final int lightgreen = 2130837763;
		public static final int lightpink = 2130837698;
		public static final int lightsalmon = 2130837700;
		public static final int lightseagreen = 2130837804;
		public static final int lightskyblue = 2130837769;
		public static final int lightslategray = 2130837780;
		public static final int lightslategrey = 2130837781;
		public static final int lightsteelblue = 2130837752;
		public static final int lightyellow = 2130837681;
		public static final int lime = 2130837810;
		public static final int limegreen = 2130837799;
		public static final int linen = 2130837712;
		public static final int list_icon_alldraft = 2130837602;
		public static final int loading_anim = 2130837603;
		public static final int loginactivity_logo_icon = 2130837604;
		public static final int loginactivity_password_icon = 2130837605;
		public static final int loginactivity_spinner_icon = 2130837606;
		public static final int loginactivity_username_icon = 2130837607;
		public static final int ly_nms_recording = 2130837608;
		public static final int ly_qm_sp_bg = 2130837609;
		public static final int ly_qm_time_bg = 2130837610;
		public static final int magenta = 2130837708;
		public static final int mainactivity_bottomtab_add = 2130837611;
		public static final int mainactivity_bottomtab_close = 2130837612;
		public static final int mainactivity_bottomtab_home_icon = 2130837613;
		public static final int mainactivity_bottomtab_home_icon_selected = 2130837614;
		public static final int mainactivity_bottomtab_home_selector = 2130837615;
		public static final int mainactivity_bottomtab_me_icon = 2130837616;
		public static final int mainactivity_bottomtab_me_icon_selected = 2130837617;
		public static final int mainactivity_bottomtab_me_selector = 2130837618;
		public static final int mainactivity_bottomtab_menuscript_icon = 2130837619;
		public static final int mainactivity_bottomtab_menuscript_icon_selected = 2130837620;
		public static final int mainactivity_bottomtab_menuscript_selector = 2130837621;
		public static final int mainactivity_bottomtab_office_icon = 2130837622;
		public static final int mainactivity_bottomtab_office_icon_selected = 2130837623;
		public static final int mainactivity_bottomtab_office_selector = 2130837624;
		public static final int maroon = 2130837775;
		public static final int mediumaquamarine = 2130837788;
		public static final int mediumblue = 2130837819;
		public static final int mediumorchid = 2130837748;
		public static final int mediumpurple = 2130837762;
		public static final int mediumseagreen = 2130837798;
		public static final int mediumslateblue = 2130837779;
		public static final int mediumspringgreen = 2130837811;
		public static final int mediumturquoise = 2130837793;
		public static final int mediumvioletred = 2130837744;
		public static final int mefragment_menuitem_changepw_icon = 2130837625;
		public static final int mefragment_menuitem_department_icon = 2130837626;
		public static final int mefragment_menuitem_feedback_icon = 2130837627;
		public static final int mefragment_menuitem_next_icon = 2130837628;
		public static final int mefragment_menuitem_position_icon = 2130837629;
		public static final int messageinfo_scanhistory_bg = 2130837630;
		public static final int midnightblue = 2130837806;
		public static final int mintcream = 2130837716;
		public static final int mistyrose = 2130837691;
		public static final int moccasin = 2130837693;
		public static final int navajowhite = 2130837694;
		public static final int navy = 2130837821;
		public static final int officeactivity_refresh_icon = 2130837631;
		public static final int officefragment_menuitem_instockmonitor_icon = 2130837632;
		public static final int officefragment_menuitem_unitstatistical_icon = 2130837633;
		public static final int officefragment_menuitem_userstatistical_icon = 2130837634;
		public static final int oldlace = 2130837710;
		public static final int olive = 2130837773;
		public static final int olivedrab = 2130837784;
		public static final int orange = 2130837699;
		public static final int orangered = 2130837705;
		public static final int orchid = 2130837737;
		public static final int padding_divider_line = 2130837635;
		public static final int palegoldenrod = 2130837726;
		public static final int palegreen = 2130837760;
		public static final int paleturquoise = 2130837753;
		public static final int palevioletred = 2130837735;
		public static final int papayawhip = 2130837689;
		public static final int peachpuff = 2130837695;
		public static final int peru = 2130837742;
		public static final int photo_camera_normal = 2130837636;
		public static final int photo_camera_pressed = 2130837637;
		public static final int photo_camera_selector = 2130837638;
		public static final int photo_cancel_normal = 2130837639;
		public static final int photo_cancel_pressed = 2130837640;
		public static final int photo_cancel_selector = 2130837641;
		public static final int photo_choose_bg = 2130837642;
		public static final int photo_gallery_normal = 2130837643;
		public static final int photo_gallery_pressed = 2130837644;
		public static final int photo_gallery_selector = 2130837645;
		public static final int pink = 2130837697;
		public static final int plum = 2130837732;
		public static final int powderblue = 2130837751;
		public static final int pubmessage_spinner_arrow = 2130837646;
		public static final int pubmessage_upload_file = 2130837647;
		public static final int pubmessage_upload_file_item = 2130837648;
		public static final int pubmessage_upload_pic = 2130837649;
		public static final int purple = 2130837774;
		public static final int push = 2130837650;
		public static final int qm_sub_btnbg = 2130837651;
		public static final int recorder = 2130837652;
		public static final int red = 2130837709;
		public static final int rosybrown = 2130837747;
		public static final int royalblue = 2130837796;
		public static final int saddlebrown = 2130837765;
		public static final int salmon = 2130837714;
		public static final int sandybrown = 2130837720;
		public static final int seagreen = 2130837802;
		public static final int seashell = 2130837687;
		public static final int settingactivity_about_icon = 2130837653;
		public static final int settingactivity_clearcache_icon = 2130837654;
		public static final int settingactivity_network_icon = 2130837655;
		public static final int settingactivity_update_icon = 2130837656;
		public static final int settings_background_color = 2130837676;
		public static final int sienna = 2130837758;
		public static final int silver = 2130837745;
		public static final int skyblue = 2130837770;
		public static final int slateblue = 2130837785;
		public static final int slategray = 2130837782;
		public static final int slategrey = 2130837783;
		public static final int snow = 2130837683;
		public static final int splash_bg = 2130837677;
		public static final int springgreen = 2130837809;
		public static final int steelblue = 2130837795;
		public static final int tan = 2130837740;
		public static final int teal = 2130837815;
		public static final int test_pic = 2130837657;
		public static final int text_spinnerleft_bg = 2130837658;
		public static final int text_storage_bg = 2130837659;
		public static final int text_timeleft_bg = 2130837660;
		public static final int thistle = 2130837738;
		public static final int titlelayout_back_icon = 2130837661;
		public static final int titlelayout_setting_icon = 2130837662;
		public static final int tomato = 2130837704;
		public static final int topbar_bg = 2130837663;
		public static final int turquoise = 2130837797;
		public static final int unitstatisticalactivity_card_state_one_textview_icon = 2130837664;
		public static final int unitstatisticalactivity_card_state_three_textview_icon = 2130837665;
		public static final int unitstatisticalactivity_card_state_two_textview_icon = 2130837666;
		public static final int unread_bg = 2130837667;
		public static final int v1 = 2130837668;
		public static final int v2 = 2130837669;
		public static final int v3 = 2130837670;
		public static final int v4 = 2130837671;
		public static final int v5 = 2130837672;
		public static final int v6 = 2130837673;
		public static final int v7 = 2130837674;
		public static final int violet = 2130837727;
		public static final int voice_to_short = 2130837675;
		public static final int wheat = 2130837719;
		public static final int white = 2130837678;
		public static final int whitesmoke = 2130837717;
		public static final int yellow = 2130837682;
	}

	public static final class id
	{
		public static final int LinearLayout1 = 2131165194;
		public static final int ManuscriptDetailsActivity_Message_UpLoadFile_ListView = 2131165242;
		public static final int ManuscriptDetailsActivity_TakeInfo_View = 2131165243;
		public static final int SettingActivity_Item_AboutApp_LinearLayout = 2131165323;
		public static final int SettingActivity_Item_CheckUpdate_LinearLayout = 2131165322;
		public static final int SettingActivity_Item_ClearCache_LinearLayout = 2131165321;
		public static final int SettingActivity_Section_LogOut_TextView = 2131165324;
		public static final int aboutappactivity_description_textview = 2131165186;
		public static final int adbtn_recording = 2131165291;
		public static final int app_logo = 2131165446;
		public static final int app_logo_province = 2131165447;
		public static final int app_name = 2131165448;
		public static final int app_name_title = 2131165445;
		public static final int app_need_size = 2131165451;
		public static final int app_progress = 2131165452;
		public static final int app_size = 2131165450;
		public static final int app_version = 2131165449;
		public static final int bottom_loading_fail = 2131165542;
		public static final int bottom_loading_ll = 2131165539;
		public static final int bt = 2131165200;
		public static final int btnCopy = 2131165535;
		public static final int btnDel = 2131165537;
		public static final int btnPates = 2131165536;
		public static final int btnUploadLibraryNewManuscriptActivity = 2131165293;
		public static final int btnUploadOwnLibraryNewManuscriptActivity = 2131165292;
		public static final int btn_PubMessage_List_del = 2131165523;
		public static final int btn_TypeQueryManuscriptActivity = 2131165307;
		public static final int btn_bankdraft = 2131165269;
		public static final int btn_cancel_photo = 2131165368;
		public static final int btn_enclosure = 2131165282;
		public static final int btn_pic = 2131165281;
		public static final int btn_pick_photo = 2131165367;
		public static final int btn_query = 2131165319; // 查询按钮
		public static final int btn_source = 2131165271;
		public static final int btn_state = 2131165310;
		public static final int btn_take_photo = 2131165366;
		public static final int btn_units = 2131165267;
		public static final int button_PathListView_topbar_left = 2131165573;
		public static final int button_PathListView_topbar_right = 2131165574;
		public static final int changePwActivity_Confirm_Button = 2131165193;
		public static final int changePwActivity_NewPw_CheckBox = 2131165192;
		public static final int changePwActivity_NewPw_EditText = 2131165189;
		public static final int changePwActivity_OldPw_EditText = 2131165188;
		public static final int changePwActivity_RepeatNewPw_EditText = 2131165190;
		public static final int changePwActivity_ShowPw_View = 2131165191;
		public static final int circle = 2131165184;
		public static final int click_down = 2131165464;
		public static final int click_down_img = 2131165465;
		public static final int click_upload = 2131165453;
		public static final int close = 2131165492;
		public static final int count = 2131165503;
		public static final int dialog_footview_btn_center = 2131165372;
		public static final int dialog_footview_btn_left = 2131165370;
		public static final int dialog_footview_btn_right = 2131165374;
		public static final int dialog_footview_first_divider = 2131165371;
		public static final int dialog_footview_two_divider = 2131165373;
		public static final int dialog_icon = 2131165375;
		public static final int dialog_message = 2131165369;
		public static final int dialog_view = 2131165543;
		public static final int dialog_voice = 2131165376;
		public static final int down_click_linearLayout = 2131165459;
		public static final int downlaod_progress_horizontal = 2131165566;
		public static final int download_app_name = 2131165564;
		public static final int download_app_version = 2131165565;
		public static final int download_layout = 2131165560;
		public static final int editArticleSubtitleNewManuscriptActivity = 2131165275;
		public static final int editArticleSummaryNewManuscriptActivity = 2131165280;
		public static final int editArticletitleNewManuscriptActivity = 2131165274;
		public static final int editAuthoraccountnameNewManuscriptActivity = 2131165278;
		public static final int editCaption = 2131165534;
		public static final int editContentNewManuscriptActivity = 2131165289;
		public static final int editEditoraccountnameNewManuscriptActivity = 2131165279;
		public static final int editKeywordNewManuscriptActivity = 2131165276;
		public static final int edit_author = 2131165312;
		public static final int edit_keyword = 2131165309;
		public static final int edit_query = 2131165390;
		public static final int feedbackActivity_Contact_EditText = 2131165199;
		public static final int feedbackActivity_Contact_LinearLayout = 2131165198;
		public static final int feedbackActivity_Content_Edittext = 2131165197;
		public static final int feedbackActivity_Title_Edittext = 2131165196;
		public static final int fragment_home = 2131165223; // 主页面
		public static final int fragment_indicator = 2131165227;
		public static final int fragment_manuscript = 2131165224; // 稿件页面
		public static final int fragment_me = 2131165226; // 我的页面
		public static final int fragment_office = 2131165225; // 办公页面
		public static final int getui_big_bigtext_defaultView = 2131165443;
		public static final int getui_big_bigview_defaultView = 2131165442;
		public static final int getui_big_defaultView = 2131165434;
		public static final int getui_big_default_Content = 2131165433;
		public static final int getui_big_imageView_headsup = 2131165431;
		public static final int getui_big_imageView_headsup2 = 2131165426;
		public static final int getui_big_notification = 2131165438;
		public static final int getui_big_notification_content = 2131165441;
		public static final int getui_big_notification_date = 2131165436;
		public static final int getui_big_notification_icon = 2131165435;
		public static final int getui_big_notification_icon2 = 2131165437;
		public static final int getui_big_notification_title = 2131165439;
		public static final int getui_big_notification_title_center = 2131165440;
		public static final int getui_big_text_headsup = 2131165432;
		public static final int getui_bigview_banner = 2131165423;
		public static final int getui_bigview_expanded = 2131165422;
		public static final int getui_headsup_banner = 2131165425;
		public static final int getui_icon_headsup = 2131165427;
		public static final int getui_message_headsup = 2131165430;
		public static final int getui_notification__style2_title = 2131165416;
		public static final int getui_notification_bg = 2131165408;
		public static final int getui_notification_date = 2131165410;
		public static final int getui_notification_download_content = 2131165420;
		public static final int getui_notification_download_progressbar = 2131165421;
		public static final int getui_notification_headsup = 2131165424;
		public static final int getui_notification_icon = 2131165409;
		public static final int getui_notification_icon2 = 2131165411;
		public static final int getui_notification_style1 = 2131165412;
		public static final int getui_notification_style1_content = 2131165414;
		public static final int getui_notification_style1_title = 2131165413;
		public static final int getui_notification_style2 = 2131165415;
		public static final int getui_notification_style3 = 2131165417;
		public static final int getui_notification_style3_content = 2131165418;
		public static final int getui_notification_style4 = 2131165419;
		public static final int getui_time_headsup = 2131165429;
		public static final int getui_title_headsup = 2131165428;
		public static final int gridview = 2131165187;
		public static final int homeFragment_Message_ListView = 2131165379; // 消息列表
		public static final int homeFragment_Message_More_TextView = 2131165380; // 查看更多
		public static final int homeFragment_Setting_ImageView = 2131165378; // 设置
		public static final int homeFragment_UserState_Draft_TextView = 2131165384;
		public static final int homeFragment_UserState_ReViewFailed_TextView = 2131165386;
		public static final int homeFragment_UserState_ReViewing_TextView = 2131165385;
		public static final int homeFragment_UserState_UnReadMessage_TextView = 2131165383;
		public static final int homeFragment_UserState_Welcome_ImageView = 2131165381;
		public static final int homeFragment_UserState_Welcome_TextView = 2131165382;
		public static final int image = 2131165500;
		public static final int imagePhoto = 2131165533;
		public static final int imageView_PathListView_item_arrow = 2131165581;
		public static final int imageView_PathListView_item_icon = 2131165580;
		public static final int image_article_img = 2131165529;
		public static final int instockMonitorActivity_NewspaperText_Line = 2131165209;
		public static final int instockMonitorActivity_NewspaperText_RelativeLayout = 2131165207;
		public static final int instockMonitorActivity_NewspaperText_TextView = 2131165208;
		public static final int instockMonitorActivity_OtherImg_Line = 2131165203;
		public static final int instockMonitorActivity_OtherImg_RelativeLayout = 2131165201;
		public static final int instockMonitorActivity_OtherImg_TextView = 2131165202;
		public static final int instockMonitorActivity_OtherText_Line = 2131165206;
		public static final int instockMonitorActivity_OtherText_RelativeLayout = 2131165204;
		public static final int instockMonitorActivity_OtherText_TextView = 2131165205;
		public static final int instockMonitorActivity_card_RelativeLayout = 2131165210;
		public static final int instockMonitorActivity_card_state_one_TextView = 2131165212;
		public static final int instockMonitorActivity_card_state_two_TextView = 2131165213;
		public static final int instockMonitorActivity_card_state_value_TextView = 2131165214;
		public static final int instockMonitorActivity_char_StackBarChartView = 2131165211;
		public static final int isselected = 2131165501;
		public static final int item_HomeFragment_PubMessage_Department = 2131165498;
		public static final int item_HomeFragment_PubMessage_PubTime = 2131165499;
		public static final int item_HomeFragment_PubMessage_Title = 2131165497;
		public static final int item_MessageInfoActivity_ScanHistory_ListView = 2131165505;
		public static final int item_PubMessage_Del_ImageView = 2131165517;
		public static final int item_PubMessage_FileName = 2131165515;
		public static final int item_PubMessage_FileSize = 2131165516;
		public static final int item_PubMessage_ImageView = 2131165514;
		public static final int item_PubMessage_List_DownloadAndOpen = 2131165522;
		public static final int item_PubMessage_List_FileName = 2131165519;
		public static final int item_PubMessage_List_FileSize = 2131165520;
		public static final int item_PubMessage_List_ImageView = 2131165518;
		public static final int item_PubMessage_List_Progross = 2131165521;
		public static final int item_down_List_DownloadAndOpen = 2131165496;
		public static final int item_down_List_FileName = 2131165494;
		public static final int item_down_List_ImageView = 2131165493;
		public static final int item_down_List_progross = 2131165495;
		public static final int item_image_grid_text = 2131165504;
		public static final int item_messageList_From = 2131165513;
		public static final int item_messageList_RootView = 2131165510;
		public static final int item_messageList_Time = 2131165512;
		public static final int item_messageList_Title = 2131165511;
		public static final int item_messageinfo_scanhistory_date = 2131165507;
		public static final int item_messageinfo_scanhistory_ip = 2131165509;
		public static final int item_messageinfo_scanhistory_name = 2131165506;
		public static final int item_messageinfo_scanhistory_terminal = 2131165508;
		public static final int layout_content = 2131165236;
		public static final int layout_root = 2131165538;
		public static final int listView = 2131165546;
		public static final int listView_PathListView_FileList = 2131165579;
		public static final int list_access = 2131165244;
		public static final int list_mn = 2131165320; // 稿件列表
		public static final int list_pic = 2131165195;
		public static final int loading_gifview = 2131165544;
		public static final int loginActivity_ForgetPassWord = 2131165221;
		public static final int loginActivity_Login_Button = 2131165222;
		public static final int loginActivity_Logo_ImageView = 2131165216;
		public static final int loginActivity_PassWord_EditText = 2131165218;
		public static final int loginActivity_RememberPassWord_CheckBox = 2131165220;
		public static final int loginActivity_RememberPassWord_View = 2131165219;
		public static final int loginActivity_RootView_Linearlayout = 2131165215;
		public static final int loginActivity_UserName_EditText = 2131165217;
		public static final int lyAuthorNewManuscriptActivity = 2131165277;
		public static final int lyContentNewManuscriptActivity = 2131165266;
		public static final int lyTypeManuScriptFragment = 2131165388;
		public static final int ly_bottom = 2131165264;
		public static final int ly_dictation = 2131165290;
		public static final int ly_starttime = 2131165313;
		public static final int ly_stopttime = 2131165316;
		public static final int ly_uploadpicInfoNewManuscriptActivity = 2131165283;
		public static final int m_background = 2131165444;
		public static final int mainActivity_Add = 2131165231;
		public static final int mainActivity_AddMenuscript = 2131165229;
		public static final int mainActivity_AddMessage = 2131165230;
		public static final int mainActivity_Add_RelativeLayout = 2131165228;
		public static final int manage_app = 2131165461;
		public static final int manuScriptFragment_Setting_ImageView = 2131165387;
		public static final int manuscriptMonitorActivity_card_RelativeLayout = 2131165245;
		public static final int manuscriptMonitorActivity_card_state_one_TextView = 2131165247;
		public static final int manuscriptMonitorActivity_card_state_two_TextView = 2131165248;
		public static final int manuscriptMonitorActivity_card_state_value_TextView = 2131165249;
		public static final int manuscriptMonitorActivity_char_StackBarChartView = 2131165246;
		public static final int manuscriptfragment_ListView = 2131165392;
		public static final int maybe = 2131165466;
		public static final int maybe_list = 2131165467;
		public static final int meFragment_BlurHeadImage_View = 2131165393;
		public static final int meFragment_HeadImage_ImageView = 2131165396;
		public static final int meFragment_Login_RelativeLayout = 2131165395;
		public static final int meFragment_MenuItem_ChangePw_RelativeLayout = 2131165402;
		public static final int meFragment_MenuItem_Company_RelativeLayout = 2131165398;
		public static final int meFragment_MenuItem_Company_Value_TextView = 2131165399;
		public static final int meFragment_MenuItem_FeedBack_RelativeLayout = 2131165403;
		public static final int meFragment_MenuItem_Role_RelativeLayout = 2131165400;
		public static final int meFragment_MenuItem_Role_Value_TextView = 2131165401;
		public static final int meFragment_Setting_ImageView = 2131165394;
		public static final int meFragment_UserName_TextView = 2131165397;
		public static final int messageInfoActivity_Message_Date_TextView = 2131165252;
		public static final int messageInfoActivity_Message_Detail_TextView = 2131165253;
		public static final int messageInfoActivity_Message_File_ListView = 2131165255;
		public static final int messageInfoActivity_Message_Pic_GridView = 2131165254;
		public static final int messageInfoActivity_Message_ScrollView = 2131165250;
		public static final int messageInfoActivity_Message_Title_TextView = 2131165251;
		public static final int messageInfoActivity_ScanHistory_LeftPageNum = 2131165259;
		public static final int messageInfoActivity_ScanHistory_PageView = 2131165258;
		public static final int messageInfoActivity_ScanHistory_RightPageNum = 2131165260;
		public static final int messageInfoActivity_ScanHistory_View = 2131165256;
		public static final int messageInfoActivity_ScanHistory_ViewPager = 2131165257;
		public static final int messageListActivity_ListView = 2131165262;
		public static final int name = 2131165502;
		public static final int next_time = 2131165463;
		public static final int notification_background = 2131165547;
		public static final int notification_diffsize = 2131165557;
		public static final int notification_fullsize = 2131165556;
		public static final int notification_icon = 2131165549;
		public static final int notification_layout = 2131165548;
		public static final int notification_name = 2131165553;
		public static final int notification_right = 2131165550;
		public static final int notification_right_left = 2131165551;
		public static final int notification_right_top_left = 2131165552;
		public static final int notification_right_under_left = 2131165555;
		public static final int notification_update_icon = 2131165558;
		public static final int notification_update_text = 2131165559;
		public static final int notification_version = 2131165554;
		public static final int officeFragment_MenuItem_InstockMonitor_RelativeLayout = 2131165407;
		public static final int officeFragment_MenuItem_UnitStatistical_RelativeLayout = 2131165405;
		public static final int officeFragment_MenuItem_UserStatistical_RelativeLayout = 2131165406;
		public static final int officeFragment_Setting_ImageView = 2131165404;
		public static final int other_operation = 2131165460;
		public static final int photo_choose_dialog_camera = 2131165584;
		public static final int photo_choose_dialog_cancel = 2131165586;
		public static final int photo_choose_dialog_gallery = 2131165585;
		public static final int popWindow_MainActivity_Close = 2131165591;
		public static final int popWindow_MainActivity_Close_View = 2131165590;
		public static final int popWindow_MainActivity_NewMenuScript = 2131165588;
		public static final int popWindow_MainActivity_NewMessage = 2131165589;
		public static final int popWindow_MainActivity_SpaceView = 2131165587;
		public static final int progressNewManuscriptActivity = 2131165286;
		public static final int publishMessageActivity_Message_Content_Edittext = 2131165295;
		public static final int publishMessageActivity_Message_Department_Spinner = 2131165298;
		public static final int publishMessageActivity_Message_Department_TextView = 2131165299;
		public static final int publishMessageActivity_Message_Title_Edittext = 2131165294;
		public static final int publishMessageActivity_Message_Unit_Spinner = 2131165296;
		public static final int publishMessageActivity_Message_Unit_TextView = 2131165297;
		public static final int publishMessageActivity_Message_UpLoadFile_ListView = 2131165288;
		public static final int publishMessageActivity_Message_UpLoadFile_TextView = 2131165301;
		public static final int publishMessageActivity_Message_UpLoadPic_GridView = 2131165306;
		public static final int publishMessageActivity_Message_UpLoadPic_TextView = 2131165300;
		public static final int publishMessageActivity_Message_UploadHint_Failed = 2131165304;
		public static final int publishMessageActivity_Message_UploadHint_Retry = 2131165305;
		public static final int publishMessageActivity_Message_UploadHint_Success = 2131165303;
		public static final int publishMessageActivity_Message_UploadHint_View = 2131165302;
		public static final int pull_to_load_image = 2131165594;
		public static final int pull_to_load_progress = 2131165595;
		public static final int pull_to_load_text = 2131165593;
		public static final int pull_to_refresh = 2131165261;
		public static final int pull_to_refresh_header = 2131165592;
		public static final int pull_to_refresh_image = 2131165596;
		public static final int rec_install1 = 2131165470;
		public static final int rec_install2 = 2131165476;
		public static final int rec_install3 = 2131165482;
		public static final int rec_install4 = 2131165488;
		public static final int recommend1 = 2131165473;
		public static final int recommend2 = 2131165479;
		public static final int recommend3 = 2131165485;
		public static final int recommend4 = 2131165491;
		public static final int recommend_lin1 = 2131165468;
		public static final int recommend_lin2 = 2131165474;
		public static final int recommend_lin3 = 2131165480;
		public static final int recommend_lin4 = 2131165486;
		public static final int recommend_logo1 = 2131165469;
		public static final int recommend_logo2 = 2131165475;
		public static final int recommend_logo3 = 2131165481;
		public static final int recommend_logo4 = 2131165487;
		public static final int recommend_pro1 = 2131165471;
		public static final int recommend_pro2 = 2131165477;
		public static final int recommend_pro3 = 2131165483;
		public static final int recommend_pro4 = 2131165489;
		public static final int recorder_dialogtext = 2131165377;
		public static final int relativeLayout_PathListView_Back = 2131165577;
		public static final int round = 2131165185;
		public static final int scaning_progress_bar = 2131165540;
		public static final int scrollContentNewManuscriptActivity = 2131165263;
		public static final int setup_app_name = 2131165568;
		public static final int setup_app_version = 2131165569;
		public static final int setup_icon = 2131165571;
		public static final int setup_layout = 2131165567;
		public static final int setup_message = 2131165570;
		public static final int setup_text = 2131165572;
		public static final int singlechoice_Dialog_RootView = 2131165597;
		public static final int singlechoice_Dialog_listView = 2131165598;
		public static final int spaceImageDetail_Viewpager = 2131165325;
		public static final int spaceImageDetail_pagenum = 2131165327;
		public static final int spaceImageDetail_save = 2131165326;
		public static final int status = 2131165561;
		public static final int status1 = 2131165472;
		public static final int status2 = 2131165478;
		public static final int status3 = 2131165484;
		public static final int status4 = 2131165490;
		public static final int status_img = 2131165562;
		public static final int status_txt = 2131165563;
		public static final int textView = 2131165524;
		public static final int textView_PathListView_BackText = 2131165578;
		public static final int textView_PathListView_item_folder_name = 2131165582;
		public static final int textView_PathListView_item_folder_subtitle = 2131165583;
		public static final int textView_PathListView_title = 2131165575;
		public static final int textView_PathListView_title_subtitle = 2131165576;
		public static final int text_querymore = 2131165391;
		public static final int text_state = 2131165532;
		public static final int text_title = 2131165530;
		public static final int tipTextView = 2131165545;
		public static final int titleLayout = 2131165265;
		public static final int titleLayout_Back_ImageView = 2131165599;
		public static final int titleLayout_Title_TextView = 2131165600;
		public static final int titleLayout_multi_options_ll = 2131165601;
		public static final int txRetryNewManuscriptActivity = 2131165287;
		public static final int txTypeManuScriptFragment = 2131165389;
		public static final int txTypeQueryManuscriptActivity = 2131165308;
		public static final int tx_access_date = 2131165527;
		public static final int tx_access_status = 2131165528;
		public static final int tx_account_name = 2131165526;
		public static final int tx_authorname = 2131165233;
		public static final int tx_bankdraft = 2131165270;
		public static final int tx_company = 2131165525;
		public static final int tx_editorname = 2131165234;
		public static final int tx_keyword = 2131165241;
		public static final int tx_libname = 2131165238;
		public static final int tx_source = 2131165272;
		public static final int tx_sourceexplain = 2131165273;
		public static final int tx_soure_type = 2131165240;
		public static final int tx_state = 2131165311;
		public static final int tx_stattime_date = 2131165315;
		public static final int tx_stattime_year = 2131165314;
		public static final int tx_stoptime_date = 2131165318;
		public static final int tx_stoptime_year = 2131165317;
		public static final int tx_subtitle = 2131165239;
		public static final int tx_summary = 2131165235;
		public static final int tx_time = 2131165531;
		public static final int tx_title = 2131165232;
		public static final int tx_units = 2131165268;
		public static final int txuploadFailPicNumNewManuscriptActivity = 2131165285;
		public static final int txuploadSUCPicNumNewManuscriptActivity = 2131165284;
		public static final int unitStatisticalActivity_Order_LinearLayout = 2131165331;
		public static final int unitStatisticalActivity_Order_TextView = 2131165332;
		public static final int unitStatisticalActivity_Query_Button = 2131165339;
		public static final int unitStatisticalActivity_StartTime_Date_TextView = 2131165335;
		public static final int unitStatisticalActivity_StartTime_LinearLayout = 2131165333;
		public static final int unitStatisticalActivity_StartTime_Year_TextView = 2131165334;
		public static final int unitStatisticalActivity_StopTime_Date_TextView = 2131165338;
		public static final int unitStatisticalActivity_StopTime_LinearLayout = 2131165336;
		public static final int unitStatisticalActivity_StopTime_Year_TextView = 2131165337;
		public static final int unitStatisticalActivity_UnitLib_LinearLayout = 2131165329;
		public static final int unitStatisticalActivity_UnitLib_TextView = 2131165330;
		public static final int unitStatisticalActivity_card_LineChartView = 2131165341;
		public static final int unitStatisticalActivity_card_RelativeLayout = 2131165340;
		public static final int unitStatisticalActivity_card_state_Three_TextView = 2131165344;
		public static final int unitStatisticalActivity_card_state_Two_TextView = 2131165343;
		public static final int unitStatisticalActivity_card_state_one_TextView = 2131165342;
		public static final int update = 2131165455;
		public static final int update_msg = 2131165456;
		public static final int update_msg1 = 2131165457;
		public static final int update_msg2 = 2131165458;
		public static final int upload_status = 2131165454;
		public static final int userStatisticalActivity_Order_LinearLayout = 2131165351;
		public static final int userStatisticalActivity_Order_TextView = 2131165352;
		public static final int userStatisticalActivity_Query_Button = 2131165359;
		public static final int userStatisticalActivity_Source_LinearLayout = 2131165347;
		public static final int userStatisticalActivity_Source_TextView = 2131165348;
		public static final int userStatisticalActivity_StartTime_Date_TextView = 2131165355;
		public static final int userStatisticalActivity_StartTime_LinearLayout = 2131165353;
		public static final int userStatisticalActivity_StartTime_Year_TextView = 2131165354;
		public static final int userStatisticalActivity_StopTime_Date_TextView = 2131165358;
		public static final int userStatisticalActivity_StopTime_LinearLayout = 2131165356;
		public static final int userStatisticalActivity_StopTime_Year_TextView = 2131165357;
		public static final int userStatisticalActivity_UnitLib_LinearLayout = 2131165345;
		public static final int userStatisticalActivity_UnitLib_TextView = 2131165346;
		public static final int userStatisticalActivity_UserName_EditText = 2131165350;
		public static final int userStatisticalActivity_UserName_LinearLayout = 2131165349;
		public static final int userStatisticalActivity_card_RelativeLayout = 2131165360;
		public static final int userStatisticalActivity_card_state_one_TextView = 2131165362;
		public static final int userStatisticalActivity_card_state_three_TextView = 2131165364;
		public static final int userStatisticalActivity_card_state_two_TextView = 2131165363;
		public static final int userStatisticalActivity_card_state_value_TextView = 2131165365;
		public static final int userStatisticalActivity_char_HorizontalStackBarChartView = 2131165361;
		public static final int viewpagerShowWebImageActivity = 2131165328;
		public static final int waiting_tv = 2131165541;
		public static final int web_content = 2131165237;
		public static final int wifi_download = 2131165462;
		public static final int zoomableImageView = 2131165602;
	}

	public static final class layout
	{
		public static final int activity_aboutapp = 2130903040; // 关于APP界面布局
		public static final int activity_album = 2130903041;
		public static final int activity_changepw = 2130903042; // 修改密码界面布局
		public static final int activity_edit_photo = 2130903043;
		public static final int activity_feedback = 2130903044; // 意见提交界面布局
		public static final int activity_image_grid = 2130903045;
		public static final int activity_instockmonitor = 2130903046;
		public static final int activity_login = 2130903047; // 登录界面布局
		public static final int activity_main = 2130903048; // 主界面布局
		public static final int activity_manuscript_details = 2130903049; // 稿件详情界面
		public static final int activity_manuscriptmonitor = 2130903050; // 投稿监控页面
		public static final int activity_messageinfo = 2130903051;
		public static final int activity_messagelist = 2130903052; // 消息列表页面
		public static final int activity_new_manuscript = 2130903053; // 发稿界面
		public static final int activity_publishmessage = 2130903054; // 发布消息界面
		public static final int activity_query_manuscript = 2130903055;
		public static final int activity_setting = 2130903056;
		public static final int activity_show_messageinfo_image = 2130903057;
		public static final int activity_show_webimage = 2130903058; // 查看图片大图
		public static final int activity_unitstatistical = 2130903059;
		public static final int activity_userstatistical = 2130903060; // 用户统计界面布局
		public static final int choose_photo_layout = 2130903061;
		public static final int dialog_base = 2130903062; // BaseDialog的自定义布局界面
		public static final int dialog_manager = 2130903063;
		public static final int fragment_home = 2130903064; // 主页面
		public static final int fragment_manuscript = 2130903065; // 稿件页面
		public static final int fragment_me = 2130903066; // 我的页面
		public static final int fragment_office = 2130903067; // 办公页面
		public static final int getui_notification = 2130903068;
		public static final int headview_ms = 2130903069;
		public static final int increment_popup_dialog = 2130903070;
		public static final int item_downlistattachment = 2130903071;
		public static final int item_homefragment_pubmessage = 2130903072; // 主页面的消息item界面布局
		public static final int item_image_bucket = 2130903073;
		public static final int item_image_grid = 2130903074;
		public static final int item_messageinfo_pager_scanhistory = 2130903075;
		public static final int item_messageinfo_scanhistory = 2130903076;
		public static final int item_messagelist = 2130903077; // 消息列表界面的消息item布局
		public static final int item_pubmessage_gridattachment = 2130903078;
		public static final int item_pubmessage_listattachment = 2130903079;
		public static final int item_singlechoice_list = 2130903080; // 单选列表框每一子项布局
		public static final int linnear_access = 2130903081;
		public static final int linnear_ms = 2130903082;
		public static final int linnear_ulimage = 2130903083;
		public static final int listview_loading_footerview = 2130903084;
		public static final int loading_dialog = 2130903085;
		public static final int mysinglechoice_dialog_layout = 2130903086;
		public static final int notification_inc = 2130903087;
		public static final int path_list_view = 2130903088;
		public static final int path_list_view_item = 2130903089;
		public static final int photo_choose_dialog = 2130903090;
		public static final int popwindow_mainactivity = 2130903091; // 选择添加稿件还是添加消息
		public static final int refresh_footer = 2130903092;
		public static final int refresh_header = 2130903093;
		public static final int singlechoice_dialog_layout = 2130903094; // 单选列表框的布局
		public static final int singlechoice_list_item = 2130903095; // 单选列表框每一子项布局
		public static final int title_layout = 2130903096;
		public static final int viewpager_image_showwebimage = 2130903097;
	}

	public static final class raw
	{
		public static final int pulltorefresh_loading = 2131034112;
		public static final int pulltorefresh_pulldown = 2131034113;
	}

	public static final class string
	{
		public static final int PathListView_folderlist_icon = 2131361816;
		public static final int PathListView_item_title = 2131361818;
		public static final int PathListView_loadingfilelist = 2131361819;
		public static final int PathListView_topbar_left = 2131361817;
		public static final int PathListView_topbar_subtitle = 2131361815;
		public static final int PathListViewui_import_File = 2131361821;
		public static final int PathListViewui_import_File_title = 2131361820;
		public static final int PathListViewui_no_import_big_File = 2131361822;
		public static final int PathListViewui_save_path = 2131361824;
		public static final int PathListViewui_save_path_title = 2131361823;
		public static final int aboutapp_description_content = 2131361814;
		public static final int action_settings = 2131361796;
		public static final int app_name = 2131361792;
		public static final int back_application_tip = 2131361794;
		public static final int close_application_tip = 2131361793;
		public static final int fragment_home = 2131361797;
		public static final int fragment_manuscript = 2131361798;
		public static final int fragment_me = 2131361800;
		public static final int fragment_office = 2131361799;
		public static final int hello_world = 2131361795;
		public static final int normal = 2131361811;
		public static final int pull_to_refresh_footer_pull_label = 2131361808;
		public static final int pull_to_refresh_footer_refreshing_label = 2131361809;
		public static final int pull_to_refresh_footer_release_label = 2131361807;
		public static final int pull_to_refresh_header_last_time = 2131361804;
		public static final int pull_to_refresh_pull_label = 2131361803;
		public static final int pull_to_refresh_refreshing_label = 2131361806;
		public static final int pull_to_refresh_release_label = 2131361805;
		public static final int pushmsg_center_no_more_msg = 2131361810;
		public static final int shouzhishanghua = 2131361812;
		public static final int tooshort = 2131361813;
		public static final int upload_file = 2131361802;
		public static final int upload_pic = 2131361801;
	}

	public static final class style
	{
		public static final int AppBaseTheme = 2131427328;
		public static final int AppTheme = 2131427330;
		public static final int BaseDialog_NoFrame = 2131427332;
		public static final int BaseDialog_button = 2131427333;
		public static final int CustomCheckboxTheme = 2131427331;
		public static final int IMTheme_Basic = 2131427344;
		public static final int IMTheme_Transparent = 2131427345;
		public static final int Loading_Dialog = 2131427334;
		public static final int Theme_audioDialog = 2131427329;
		public static final int Widget_GifView = 2131427355;
		public static final int btn_base = 2131427349;
		public static final int btn_topbar_base = 2131427350;
		public static final int btn_topbar_blue = 2131427352;
		public static final int btn_topbar_normal = 2131427351;
		public static final int edit_nm_style = 2131427340;
		public static final int icon_arrow = 2131427353;
		public static final int instockmonitor_activity_tab_text_view = 2131427341;
		public static final int main_menu_animstyle = 2131427343;
		public static final int pathlist_item_title = 2131427354;
		public static final int titlebar_style = 2131427339;
		public static final int topbar = 2131427346;
		public static final int topbar_subtitle = 2131427348;
		public static final int topbar_title = 2131427347;
		public static final int transparentFrameWindowStyle = 2131427342;
		public static final int tx_md_style = 2131427337;
		public static final int tx_mdcontent_style = 2131427338;
		public static final int tx_spinner_style = 2131427335;
		public static final int tx_time_style = 2131427336;
	}

	public static final class styleable
	{
		public static final int BarChartAttrs_chart_barSpacing = 0;

		public static final int BarChartAttrs_chart_setSpacing = 1;
		public static final int ChartAttrs_chart_axisBorderSpacing = 2;

		public static final int ChartAttrs_chart_axisColor = 1;
		public static final int ChartAttrs_chart_axisThickness = 0;
		public static final int ChartAttrs_chart_axisTopSpacing = 3;

		public static final int ChartAttrs_chart_fontSize = 6;
		public static final int ChartAttrs_chart_labelColor = 5;

		public static final int ChartAttrs_chart_labels = 4;
		public static final int ChartAttrs_chart_shadowColor = 8;
		public static final int ChartAttrs_chart_shadowDx = 9;
		public static final int ChartAttrs_chart_shadowDy = 10;
		public static final int ChartAttrs_chart_shadowRadius = 11;
		public static final int ChartAttrs_chart_typeface = 7;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int CircleImageView_hasborder = 2;
		public static final int CustomTheme_gifViewStyle = 0;
		public static final int GifView_gif = 0;
		public static final int GifView_paused = 1;
		public static final int PageIndicatorView_interval = 6;
		public static final int PageIndicatorView_normalradius = 4;
		public static final int PageIndicatorView_normalstyle = 2;
		public static final int PageIndicatorView_nowpage = 1;
		public static final int PageIndicatorView_pages = 0;
		public static final int PageIndicatorView_selectedradius = 5;
		public static final int PageIndicatorView_selectedstyle = 3;
		public static final int RoundImageView_borderRadius = 0;
		public static final int RoundImageView_type = 1;
		public static final int SquareCenterImageView_borderRadius = 0;
		public static final int SquareCenterImageView_type = 1;
		public static final int[] BarChartAttrs =
		{ R.attr.chart_barSpacing, R.attr.chart_setSpacing };
		public static final int[] ChartAttrs =
		{ R.attr.chart_axisThickness, R.attr.chart_axisColor, R.attr.chart_axisBorderSpacing,
				R.attr.chart_axisTopSpacing, R.attr.chart_labels, R.attr.chart_labelColor, R.attr.chart_fontSize,
				R.attr.chart_typeface, R.attr.chart_shadowColor, R.attr.chart_shadowDx, R.attr.chart_shadowDy,
				R.attr.chart_shadowRadius };
		public static final int[] CircleImageView =
		{ R.attr.border_width, R.attr.border_color, R.attr.hasborder };
		public static final int[] CustomTheme =
		{ R.attr.gifViewStyle };
		public static final int[] GifView =
		{ R.attr.gif, R.attr.paused };
		public static final int[] PageIndicatorView =
		{ R.attr.pages, R.attr.nowpage, R.attr.normalstyle, R.attr.selectedstyle, R.attr.normalradius,
				R.attr.selectedradius, R.attr.interval };
		public static final int[] RoundImageView =
		{ R.attr.borderRadius, R.attr.type };
		public static final int[] SquareCenterImageView =
		{ R.attr.borderRadius, R.attr.type };
	}
}
