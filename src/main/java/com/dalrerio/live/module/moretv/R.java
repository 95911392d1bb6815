package com.dalrerio.live.module.moretv;

public final class R
{

    public static final class anim
    {
        
        public static final int anim_activity_out = 0x7f050000;
        
        public static final int anim_in = 0x7f050001;
        
        public static final int anim_out = 0x7f050002;
        
        public static final int message_in = 0x7f050003;
        
        public static final int message_out = 0x7f050004;
        
    }

    public static final class attr
    {
        
        public static final int resBg = 0x7f010001;
        
        public static final int resSrc = 0x7f010000;
        
        public static final int roundHeight = 0x7f010003;
        
        public static final int roundWidth = 0x7f010002;
        
    }

    public static final class color
    {
        
        public static final int background_color_for_low_memory = 0x7f080000;
        
        public static final int black = 0x7f080001;
        
        public static final int black_10 = 0x7f080002;
        
        public static final int black_15 = 0x7f080003;
        
        public static final int black_20 = 0x7f080004;
        
        public static final int black_30 = 0x7f080005;
        
        public static final int black_40 = 0x7f080006;
        
        public static final int black_50 = 0x7f080007;
        
        public static final int black_60 = 0x7f080008;
        
        public static final int black_70 = 0x7f080009;
        
        public static final int black_80 = 0x7f08000a;
        
        public static final int black_90 = 0x7f08000b;
        
        public static final int black_dark_01 = 0x7f08000c;
        
        public static final int cctv_cctv_bg = 0x7f08000d;
        
        public static final int cctv_wspd_bg = 0x7f08000e;
        
        public static final int color_00d15d = 0x7f08000f;
        
        public static final int color_fifth = 0x7f080010;
        
        public static final int color_first = 0x7f080011;
        
        public static final int color_forth = 0x7f080012;
        
        public static final int color_live_back = 0x7f080013;
        
        public static final int color_second = 0x7f080014;
        
        public static final int color_sixth = 0x7f080015;
        
        public static final int color_third = 0x7f080016;
        
        public static final int common_focus_stroke = 0x7f080017;
        
        public static final int common_qrcode_bg = 0x7f080018;
        
        public static final int common_qrcode_view_bg = 0x7f080019;
        
        public static final int dialog_red = 0x7f08001a;
        
        public static final int grey = 0x7f08001b;
        
        public static final int grey_50 = 0x7f08001c;
        
        public static final int grey_84 = 0x7f08001d;
        
        public static final int live_day_control_selected = 0x7f08001e;
        
        public static final int live_reviewing_color = 0x7f08001f;
        
        public static final int notif_color = 0x7f080020;
        
        public static final int other_game2 = 0x7f080021;
        
        public static final int other_game_review = 0x7f080022;
        
        public static final int other_local = 0x7f080023;
        
        public static final int other_more = 0x7f080024;
        
        public static final int play_loading_playedtime = 0x7f080025;
        
        public static final int play_videoexit_view_bg = 0x7f080026;
        
        public static final int search_keypad_yellow = 0x7f080027;
        
        public static final int search_popupwindow_blue = 0x7f080028;
        
        public static final int searchresultlist_devider = 0x7f080029;
        
        public static final int searchresultlist_douban_score = 0x7f08002a;
        
        public static final int short_video_list_item_bg_focus = 0x7f08002b;
        
        public static final int short_video_list_item_bg_unfocus = 0x7f08002c;
        
        public static final int short_video_title_bg = 0x7f08002d;
        
        public static final int shortvideo_content_bg = 0x7f08002e;
        
        public static final int split_line = 0x7f08002f;
        
        public static final int transparent = 0x7f080030;
        
        public static final int transparent_20 = 0x7f080031;
        
        public static final int tv_tip_text = 0x7f080032;
        
        public static final int video_cate_dianshiju = 0x7f080033;
        
        public static final int video_cate_dianying = 0x7f080034;
        
        public static final int video_cate_dongman = 0x7f080035;
        
        public static final int video_cate_shaoer = 0x7f080036;
        
        public static final int video_cate_tiyu = 0x7f080037;
        
        public static final int video_cate_zongyi = 0x7f080038;
        
        public static final int webcast_content_bg = 0x7f080039;
        
        public static final int webcast_item_bg = 0x7f08003a;
        
        public static final int webcast_item_text = 0x7f08003b;
        
        public static final int webcast_menu_bg = 0x7f08003c;
        
        public static final int webcast_menu_text_color = 0x7f08003d;
        
        public static final int webcast_verticial_line = 0x7f08003e;
        
        public static final int white = 0x7f08003f;
        
        public static final int white_10 = 0x7f080040;
        
        public static final int white_15 = 0x7f080041;
        
        public static final int white_20 = 0x7f080042;
        
        public static final int white_30 = 0x7f080043;
        
        public static final int white_40 = 0x7f080044;
        
        public static final int white_50 = 0x7f080045;
        
        public static final int white_60 = 0x7f080046;
        
        public static final int white_70 = 0x7f080047;
        
        public static final int white_75 = 0x7f080048;
        
        public static final int white_8 = 0x7f080049;
        
        public static final int white_80 = 0x7f08004a;
        
        public static final int white_90 = 0x7f08004b;

    }

    public static final class dimen
    {
        
        public static final int setting_px_title = 0x7f090000;
        
    }

    public static final class drawable
    {
        
        public static final int account_icon_delete = 0x7f020000;
        
        public static final int account_poster_status_mask = 0x7f020001;
        
        public static final int app_icon = 0x7f020002;
        
        public static final int app_requent_item_defult_icon = 0x7f020003;
        
        public static final int bg = 0x7f020004;
        
        public static final int black_coner = 0x7f020005;
        
        public static final int bus_view_progress_bar_bg = 0x7f020006;
        
        public static final int channel_account_bg = 0x7f020007;
        
        public static final int channel_icon_screening = 0x7f020008;
        
        public static final int channel_icon_screening_focused = 0x7f020009;
        
        public static final int channel_icon_search_focused = 0x7f02000a;
        
        public static final int channel_radio_icon_favourite = 0x7f02000b;
        
        public static final int channel_radio_icon_favourite_focused = 0x7f02000c;
        
        public static final int channel_radio_icon_favourite_selected = 0x7f02000d;
        
        public static final int channel_radio_icon_favourite_selected_focused = 0x7f02000e;
        
        public static final int channel_radio_icon_next = 0x7f02000f;
        
        public static final int channel_radio_icon_next_play = 0x7f020010;
        
        public static final int channel_radio_icon_pause = 0x7f020011;
        
        public static final int channel_radio_icon_pause_focused = 0x7f020012;
        
        public static final int channel_radio_icon_play = 0x7f020013;
        
        public static final int channel_radio_icon_play_focused = 0x7f020014;
        
        public static final int channel_setails_icon_search_normal = 0x7f020015;
        
        public static final int channel_ttopic_icon_playing_highlighted = 0x7f020016;
        
        public static final int children_default_poster_long = 0x7f020017;
        
        public static final int clarity_style = 0x7f020018;
        
        public static final int common_bg_list_disabled = 0x7f020019;
        
        public static final int common_bg_list_normal = 0x7f02001a;
        
        public static final int common_bg_mask = 0x7f02001b;
        
        public static final int common_bgicon = 0x7f02001c;
        
        public static final int common_btn_focused_bg = 0x7f02001d;
        
        public static final int common_btn_highlight_bg = 0x7f02001e;
        
        public static final int common_btn_switch_bg = 0x7f02001f;
        
        public static final int common_btn_switch_off = 0x7f020020;
        
        public static final int common_btn_switch_on = 0x7f020021;
        
        public static final int common_cursor_highlighted = 0x7f020022;
        
        public static final int common_dialog_bg = 0x7f020023;
        
        public static final int common_icon_arrow_highlighted_right = 0x7f020024;
        
        public static final int common_icon_arrow_left_disable = 0x7f020025;
        
        public static final int common_icon_arrow_left_normal = 0x7f020026;
        
        public static final int common_icon_arrow_normal_right = 0x7f020027;
        
        public static final int common_icon_arrow_right_disable = 0x7f020028;
        
        public static final int common_icon_arrow_right_normal = 0x7f020029;
        
        public static final int common_icon_back = 0x7f02002a;
        
        public static final int common_icon_changyong_bg = 0x7f02002b;
        
        public static final int common_icon_checkbox = 0x7f02002c;
        
        public static final int common_icon_menu = 0x7f02002d;
        
        public static final int common_install_moretv_bg = 0x7f02002e;
        
        public static final int common_loading = 0x7f02002f;
        
        public static final int common_menu_bg = 0x7f020030;
        
        public static final int common_menu_focused_highlight = 0x7f020031;
        
        public static final int common_menu_icon_arrow_l_normal = 0x7f020032;
        
        public static final int common_menu_icon_check = 0x7f020033;
        
        public static final int common_moretv_btn_bg = 0x7f020034;
        
        public static final int common_nav_arow_down = 0x7f020035;
        
        public static final int common_nav_arow_up = 0x7f020036;
        
        public static final int common_notification_bg_blue_focused = 0x7f020037;
        
        public static final int common_notification_bg_green_focused = 0x7f020038;
        
        public static final int common_notification_bg_notice = 0x7f020039;
        
        public static final int common_notification_bg_orange_focused = 0x7f02003a;
        
        public static final int common_notification_bg_order = 0x7f02003b;
        
        public static final int common_notification_bg_updata = 0x7f02003c;
        
        public static final int common_poster_highlight = 0x7f02003d;
        
        public static final int common_scroll_bar = 0x7f02003e;
        
        public static final int common_square_highlighted_shadow = 0x7f02003f;
        
        public static final int common_superscript_new = 0x7f020040;
        
        public static final int common_tips_icon_ok = 0x7f020041;
        
        public static final int common_tips_picture = 0x7f020042;
        
        public static final int current_play = 0x7f020043;
        
        public static final int def_bg_mask = 0x7f020044;
        
        public static final int default_poster_artist = 0x7f020045;
        
        public static final int default_poster_long = 0x7f020046;
        
        public static final int default_poster_short = 0x7f020047;
        
        public static final int detail_left_view_item_default = 0x7f020048;
        
        public static final int detail_left_view_item_select = 0x7f020049;
        
        public static final int dialog_btn_bg_normal = 0x7f02004a;
        
        public static final int dialog_btn_bg_selected = 0x7f02004b;
        
        public static final int dialog_btn_bg_selected_noshadow = 0x7f02004c;
        
        public static final int dialog_hint_sad = 0x7f02004d;
        
        public static final int eagle_1 = 0x7f02004e;
        
        public static final int eagle_10 = 0x7f02004f;
        
        public static final int eagle_11 = 0x7f020050;
        
        public static final int eagle_12 = 0x7f020051;
        
        public static final int eagle_2 = 0x7f020052;
        
        public static final int eagle_3 = 0x7f020053;
        
        public static final int eagle_4 = 0x7f020054;
        
        public static final int eagle_5 = 0x7f020055;
        
        public static final int eagle_6 = 0x7f020056;
        
        public static final int eagle_7 = 0x7f020057;
        
        public static final int eagle_8 = 0x7f020058;
        
        public static final int eagle_9 = 0x7f020059;
        
        public static final int eagle_live_channel_list_shadow_bj = 0x7f02005a;
        
        public static final int eagle_loading = 0x7f02005b;
        
        public static final int eagle_notification_bg_orange = 0x7f02005c;
        
        public static final int gray_coner = 0x7f02005d;
        
        public static final int history_bg = 0x7f02005e;
        
        public static final int history_default_live = 0x7f02005f;
        
        public static final int history_default_video = 0x7f020060;
        
        public static final int home_icon_search_bg = 0x7f020061;
        
        public static final int home_icon_search_bg_n = 0x7f020062;
        
        public static final int home_icon_settings_highlighted = 0x7f020063;
        
        public static final int icon_clock = 0x7f020064;
        
        public static final int img_channel = 0x7f020065;
        
        public static final int img_movie = 0x7f020066;
        
        public static final int key_btn_qwerty_del_normal_bg = 0x7f020067;
        
        public static final int key_btn_qwerty_normal_bg = 0x7f020068;
        
        public static final int key_btn_t9_bg_focused = 0x7f020069;
        
        public static final int key_btn_t9_normal_bg = 0x7f02006a;
        
        public static final int key_pop_selected_left = 0x7f02006b;
        
        public static final int key_pop_selected_middle = 0x7f02006c;
        
        public static final int key_pop_selected_right = 0x7f02006d;
        
        public static final int kids_anim_poster_normal = 0x7f02006e;
        
        public static final int kids_anim_star_focus_bg = 0x7f02006f;
        
        public static final int kids_poster_img_shadow = 0x7f020070;
        
        public static final int launcher_bg_01 = 0x7f020071;
        
        public static final int launcher_bg_color = 0x7f020072;
        
        public static final int launcher_icon_enter_enter_history = 0x7f020073;
        
        public static final int launcher_mask = 0x7f020074;
        
        public static final int launcher_other_child = 0x7f020075;
        
        public static final int launcher_other_eaglet = 0x7f020076;
        
        public static final int launcher_other_game = 0x7f020077;
        
        public static final int launcher_other_news = 0x7f020078;
        
        public static final int launcher_other_peri = 0x7f020079;
        
        public static final int launcher_poster_mask = 0x7f02007a;
        
        public static final int launcher_poster_title_bg = 0x7f02007b;
        
        public static final int launcher_square_focus_shadow5 = 0x7f02007c;
        
        public static final int launcher_square_shadow_highlighted_tv = 0x7f02007d;
        
        public static final int launcher_square_shadow_normal = 0x7f02007e;
        
        public static final int launcher_tv_appointment = 0x7f02007f;
        
        public static final int launcher_tv_cctv = 0x7f020080;
        
        public static final int launcher_tv_live = 0x7f020081;
        
        public static final int launcher_tv_wspd = 0x7f020082;
        
        public static final int live_arrow = 0x7f020083;
        
        public static final int live_btn_living = 0x7f020084;
        
        public static final int live_channel_select_bg = 0x7f020085;
        
        public static final int live_custom_left_content_bg = 0x7f020086;
        
        public static final int live_custom_right_content_bg = 0x7f020087;
        
        public static final int live_guide_pic = 0x7f020088;
        
        public static final int live_icon_edit_del = 0x7f020089;
        
        public static final int live_icon_edit_normal = 0x7f02008a;
        
        public static final int live_icon_edit_plus = 0x7f02008b;
        
        public static final int live_icon_play = 0x7f02008c;
        
        public static final int live_menu_add = 0x7f02008d;
        
        public static final int live_menu_bg = 0x7f02008e;
        
        public static final int live_menu_del = 0x7f02008f;
        
        public static final int medusa_playing_list_mark = 0x7f020090;
        
        public static final int medusa_playing_pause_mark_1 = 0x7f020091;
        
        public static final int medusa_playing_pause_mark_2 = 0x7f020092;
        
        public static final int menu_highlight = 0x7f020093;
        
        public static final int menu_nomarl = 0x7f020094;
        
        public static final int menu_selected = 0x7f020095;
        
        public static final int message_common_toast_bg = 0x7f020096;
        
        public static final int music_play_progress_seekbar_style = 0x7f020097;
        
        public static final int navi_bg = 0x7f020098;
        
        public static final int navi_bg_22 = 0x7f020099;
        
        public static final int navi_icon_hot = 0x7f02009a;
        
        public static final int navi_icon_moretv = 0x7f02009b;
        
        public static final int navi_icon_other = 0x7f02009c;
        
        public static final int navi_icon_setting = 0x7f02009d;
        
        public static final int navi_icon_ts = 0x7f02009e;
        
        public static final int navi_icon_tv = 0x7f02009f;
        
        public static final int other_child = 0x7f0200a0;
        
        public static final int other_eaglet = 0x7f0200a1;
        
        public static final int other_game = 0x7f0200a2;
        
        public static final int other_game2 = 0x7f0200a3;
        
        public static final int other_game_review = 0x7f0200a4;
        
        public static final int other_local = 0x7f0200a5;
        
        public static final int other_more = 0x7f0200a6;
        
        public static final int other_news = 0x7f0200a7;
        
        public static final int other_peri = 0x7f0200a8;
        
        public static final int play_live_icon_channel_list_arrow_left = 0x7f0200a9;
        
        public static final int play_live_icon_channel_list_arrow_right = 0x7f0200aa;
        
        public static final int playcount = 0x7f0200ab;
        
        public static final int playcount_40pre = 0x7f0200ac;
        
        public static final int playing_icon_arow = 0x7f0200ad;
        
        public static final int playing_icon_ff_normal = 0x7f0200ae;
        
        public static final int playing_icon_pause_normal = 0x7f0200af;
        
        public static final int playing_icon_play_normal = 0x7f0200b0;
        
        public static final int playing_icon_playing = 0x7f0200b1;
        
        public static final int playing_icon_playing_white = 0x7f0200b2;
        
        public static final int playing_icon_rewind_normal = 0x7f0200b3;
        
        public static final int playing_info_bg = 0x7f0200b4;
        
        public static final int playing_loading_bg = 0x7f0200b5;
        
        public static final int playing_progress_bg = 0x7f0200b6;
        
        public static final int playing_progress_download = 0x7f0200b7;
        
        public static final int playing_progress_playing = 0x7f0200b8;
        
        public static final int playing_qrcodeforbullet_bg = 0x7f0200b9;
        
        public static final int playing_text_others = 0x7f0200ba;
        
        public static final int poster_sunshine = 0x7f0200bb;
        
        public static final int poster_wall_mask = 0x7f0200bc;
        
        public static final int push_live_bg = 0x7f0200bd;
        
        public static final int push_live_ip = 0x7f0200be;
        
        public static final int roundprogress_style_m = 0x7f0200bf;
        
        public static final int score_icon_star_empty = 0x7f0200c0;
        
        public static final int score_icon_star_full = 0x7f0200c1;
        
        public static final int score_icon_star_half = 0x7f0200c2;
        
        public static final int search_26key_del_focus = 0x7f0200c3;
        
        public static final int search_26key_del_normal = 0x7f0200c4;
        
        public static final int search_26key_focus = 0x7f0200c5;
        
        public static final int search_26key_normal = 0x7f0200c6;
        
        public static final int search_btn_fkb_focused = 0x7f0200c7;
        
        public static final int search_btn_fkb_highlight = 0x7f0200c8;
        
        public static final int search_btn_fkb_normal = 0x7f0200c9;
        
        public static final int search_btn_qwerty_focused = 0x7f0200ca;
        
        public static final int search_btn_qwerty_highlight = 0x7f0200cb;
        
        public static final int search_btn_qwerty_normal = 0x7f0200cc;
        
        public static final int search_btn_t9_focused = 0x7f0200cd;
        
        public static final int search_btn_t9_highlight = 0x7f0200ce;
        
        public static final int search_btn_t9_normal = 0x7f0200cf;
        
        public static final int search_btn_voice_focused = 0x7f0200d0;
        
        public static final int search_btn_voice_highlight = 0x7f0200d1;
        
        public static final int search_btn_voice_normal = 0x7f0200d2;
        
        public static final int search_cate_view_item_normal = 0x7f0200d3;
        
        public static final int search_icon_star_empty = 0x7f0200d4;
        
        public static final int search_icon_star_full = 0x7f0200d5;
        
        public static final int search_icon_star_half = 0x7f0200d6;
        
        public static final int search_key_focused = 0x7f0200d7;
        
        public static final int search_list_line = 0x7f0200d8;
        
        public static final int search_result_fail_icon = 0x7f0200d9;
        
        public static final int search_result_score_bg = 0x7f0200da;
        
        public static final int search_t9key_focus = 0x7f0200db;
        
        public static final int search_t9key_normal = 0x7f0200dc;
        
        public static final int search_tips_t9 = 0x7f0200dd;
        
        public static final int short_fullscreen = 0x7f0200de;
        
        public static final int shortvideo_button = 0x7f0200df;
        
        public static final int shortvideo_jump_bg = 0x7f0200e0;
        
        public static final int shortvideo_line = 0x7f0200e1;
        
        public static final int shortvideo_progress_style = 0x7f0200e2;
        
        public static final int shortvideo_right_playimg = 0x7f0200e3;
        
        public static final int shortvideo_right_playimg_white = 0x7f0200e4;
        
        public static final int shortvideo_tips = 0x7f0200e5;
        
        public static final int shortvideo_touxiang = 0x7f0200e6;
        
        public static final int startpage_pic = 0x7f0200e7;
        
        public static final int subscript_gengxin = 0x7f0200e8;
        
        public static final int subscript_yizhuang = 0x7f0200e9;
        
        public static final int tab_sunshine = 0x7f0200ea;
        
        public static final int tag_aosika = 0x7f0200eb;
        
        public static final int tag_appointment = 0x7f0200ec;
        
        public static final int tag_appointmented = 0x7f0200ed;
        
        public static final int tag_bg = 0x7f0200ee;
        
        public static final int tag_daoyan = 0x7f0200ef;
        
        public static final int tag_diaoyan = 0x7f0200f0;
        
        public static final int tag_end = 0x7f0200f1;
        
        public static final int tag_fufei = 0x7f0200f2;
        
        public static final int tag_gaoqing = 0x7f0200f3;
        
        public static final int tag_guoyu = 0x7f0200f4;
        
        public static final int tag_hot = 0x7f0200f5;
        
        public static final int tag_huikan = 0x7f0200f6;
        
        public static final int tag_huodong = 0x7f0200f7;
        
        public static final int tag_huojiang = 0x7f0200f8;
        
        public static final int tag_jianji = 0x7f0200f9;
        
        public static final int tag_jinqiujiang = 0x7f0200fa;
        
        public static final int tag_jinxiongjiang = 0x7f0200fb;
        
        public static final int tag_jinzonglv = 0x7f0200fc;
        
        public static final int tag_juchang = 0x7f0200fd;
        
        public static final int tag_languang = 0x7f0200fe;
        
        public static final int tag_live = 0x7f0200ff;
        
        public static final int tag_ova = 0x7f020100;
        
        public static final int tag_qiangxian = 0x7f020101;
        
        public static final int tag_shoubo = 0x7f020102;
        
        public static final int tag_shouying = 0x7f020103;
        
        public static final int tag_subject = 0x7f020104;
        
        public static final int tag_tengxun = 0x7f020105;
        
        public static final int tag_wanzheng = 0x7f020106;
        
        public static final int tag_yueyu = 0x7f020107;
        
        public static final int tag_yugao = 0x7f020108;
        
        public static final int tag_zhijing = 0x7f020109;
        
        public static final int timing_bg = 0x7f02010a;
        
        public static final int topic_btn_bg_normal = 0x7f02010b;
        
        public static final int topic_video_mark = 0x7f02010c;
        
        public static final int view_clarity_round_corner = 0x7f02010d;
        
        public static final int view_detail_left_view_item_select = 0x7f02010e;
        
        public static final int view_detail_left_view_item_select_webcast = 0x7f02010f;
        
        public static final int view_moretv_install_progressbar = 0x7f020110;
        
        public static final int view_progress_bar_bg = 0x7f020111;
        
        public static final int view_rectangle_corner_hightlight = 0x7f020112;
        
        public static final int view_round_corner = 0x7f020113;
        
        public static final int view_round_corner_playscale = 0x7f020114;
        
        public static final int view_setting_update_progressbar = 0x7f020115;
        
        public static final int view_unusestatus_round_cornor = 0x7f020116;
        
        public static final int vistors = 0x7f020117;
        
        public static final int webcast_view_edge = 0x7f020118;
        
        public static final int xiaoyang_logo = 0x7f020119;
        
        public static final int zbts_cartoon = 0x7f02011a;
        
        public static final int zbts_children = 0x7f02011b;
        
        public static final int zbts_movie = 0x7f02011c;
        
        public static final int zbts_recode = 0x7f02011d;
        
        public static final int zbts_search = 0x7f02011e;
        
        public static final int zbts_tv = 0x7f02011f;
        
        public static final int zbts_varietyshow = 0x7f020120;
        
    }

    public static final class id
    {
        
        public static final int Frame = 0x7f0a0101;
        
        public static final int activity_empty_page = 0x7f0a000f;
        
        public static final int activity_home_account = 0x7f0a0002;
        
        public static final int activity_loading_text_tips = 0x7f0a002c;
        
        public static final int activity_main_content = 0x7f0a000a;
        
        public static final int activity_main_focus = 0x7f0a00e9;
        
        public static final int activity_main_home = 0x7f0a0009;
        
        public static final int activity_main_navi = 0x7f0a00e7;
        
        public static final int activity_main_statusbar = 0x7f0a00e8;
        
        public static final int activity_program_filter_list_left = 0x7f0a000c;
        
        public static final int activity_program_filter_view_content = 0x7f0a000d;
        
        public static final int activity_program_list_view_menu = 0x7f0a0007;
        
        public static final int activity_search_hotsearchview = 0x7f0a0010;
        
        public static final int activity_search_keyboardview = 0x7f0a000e;
        
        public static final int activity_search_resultview = 0x7f0a0011;
        
        public static final int activity_single_root = 0x7f0a0026;
        
        public static final int ad_frame_layout = 0x7f0a0028;
        
        public static final int after_upload_tip = 0x7f0a00d8;
        
        public static final int animation_load = 0x7f0a002b;
        
        public static final int app_logo = 0x7f0a00a3;
        
        public static final int app_subscript = 0x7f0a00a2;
        
        public static final int app_title = 0x7f0a00a4;
        
        public static final int base_layout = 0x7f0a00a1;
        
        public static final int btn_back_record = 0x7f0a00d3;
        
        public static final int btn_confirm_upload = 0x7f0a00d2;
        
        public static final int btn_during_upload = 0x7f0a00d6;
        
        public static final int btn_foucs = 0x7f0a0084;
        
        public static final int btn_next_feedback = 0x7f0a00dc;
        
        public static final int btn_normal = 0x7f0a0083;
        
        public static final int btn_upload_complete = 0x7f0a00db;
        
        public static final int btn_urge_resolve = 0x7f0a00da;
        
        public static final int catelist = 0x7f0a015e;
        
        public static final int channel_animation_load = 0x7f0a002e;
        
        public static final int channel_view_context = 0x7f0a0004;
        
        public static final int channel_view_left_list = 0x7f0a0003;
        
        public static final int channel_view_line = 0x7f0a002d;
        
        public static final int channel_view_loading = 0x7f0a0005;
        
        public static final int channel_view_loading_bar = 0x7f0a0006;
        
        public static final int content_loading_text_tips = 0x7f0a002f;
        
        public static final int ctrl_searchview_category_item_normal_shadow = 0x7f0a003f;
        
        public static final int ctrl_searchview_category_item_title = 0x7f0a0040;
        
        public static final int ctrl_searchview_category_layout = 0x7f0a003e;
        
        public static final int ctrl_searchview_item_focused_actor = 0x7f0a0049;
        
        public static final int ctrl_searchview_item_focused_area = 0x7f0a004b;
        
        public static final int ctrl_searchview_item_focused_bg = 0x7f0a0042;
        
        public static final int ctrl_searchview_item_focused_country = 0x7f0a004c;
        
        public static final int ctrl_searchview_item_focused_director = 0x7f0a0047;
        
        public static final int ctrl_searchview_item_focused_director_name = 0x7f0a0048;
        
        public static final int ctrl_searchview_item_focused_hero = 0x7f0a004a;
        
        public static final int ctrl_searchview_item_focused_img = 0x7f0a0043;
        
        public static final int ctrl_searchview_item_focused_layout = 0x7f0a0041;
        
        public static final int ctrl_searchview_item_focused_score_douban = 0x7f0a0045;
        
        public static final int ctrl_searchview_item_focused_text_titile = 0x7f0a0044;
        
        public static final int ctrl_searchview_item_focused_update_episodeinfo = 0x7f0a0046;
        
        public static final int ctrl_searchview_item_normal_text_title = 0x7f0a004e;
        
        public static final int ctrl_searchview_item_noromal_layout = 0x7f0a004d;
        
        public static final int detail_left_channel_channel_detail = 0x7f0a005d;
        
        public static final int detail_left_channel_channel_detail_net = 0x7f0a005e;
        
        public static final int detail_left_channel_channel_name = 0x7f0a005b;
        
        public static final int detail_left_channel_channel_name_net = 0x7f0a005c;
        
        public static final int detail_left_channel_channel_number = 0x7f0a005a;
        
        public static final int detail_left_channel_item_text = 0x7f0a0059;
        
        public static final int detail_left_item = 0x7f0a0058;
        
        public static final int detail_left_item_img = 0x7f0a0061;
        
        public static final int detail_left_item_text = 0x7f0a0060;
        
        public static final int dialog_faile_title = 0x7f0a0067;
        
        public static final int dialog_img_hint = 0x7f0a0066;
        
        public static final int dialog_install = 0x7f0a0064;
        
        public static final int dialog_install_tip = 0x7f0a0065;
        
        public static final int dialog_one_all_text = 0x7f0a0068;
        
        public static final int dialog_one_cancle = 0x7f0a006d;
        
        public static final int dialog_one_discirt = 0x7f0a006a;
        
        public static final int dialog_one_discirt_1 = 0x7f0a006b;
        
        public static final int dialog_one_discirt_2 = 0x7f0a006c;
        
        public static final int dialog_one_title = 0x7f0a0069;
        
        public static final int dialog_two_button = 0x7f0a006e;
        
        public static final int dialog_two_button_cancle = 0x7f0a0072;
        
        public static final int dialog_two_button_commit = 0x7f0a0073;
        
        public static final int dialog_two_button_discirt = 0x7f0a0071;
        
        public static final int dialog_two_button_textmanager = 0x7f0a006f;
        
        public static final int dialog_two_button_title = 0x7f0a0070;
        
        public static final int dialogbutton_shadow = 0x7f0a007d;
        
        public static final int dialogbutton_text = 0x7f0a007e;
        
        public static final int during_upload_tip = 0x7f0a00d5;
        
        public static final int empty_result_advise = 0x7f0a013e;
        
        public static final int empty_result_cat = 0x7f0a013d;
        
        public static final int empty_result_input = 0x7f0a013f;
        
        public static final int empty_result_layout = 0x7f0a013c;
        
        public static final int empty_result_qita = 0x7f0a0140;
        
        public static final int episode_info = 0x7f0a010e;
        
        public static final int error_result_layout = 0x7f0a0141;
        
        public static final int feed_back_pop = 0x7f0a0000;
        
        public static final int feedback_qrcode_image = 0x7f0a00df;
        
        public static final int feedback_qrcode_processview = 0x7f0a00e0;
        
        public static final int feedback_qrcode_text_loadfailed = 0x7f0a00e1;
        
        public static final int feedback_upload_focusView = 0x7f0a00dd;
        
        public static final int feedback_upload_qrcodeview = 0x7f0a00de;
        
        public static final int feedback_urge_qrcode_image = 0x7f0a00e4;
        
        public static final int feedback_urge_qrcode_progressview = 0x7f0a00e5;
        
        public static final int feedback_urge_qrcode_text_loadfailed = 0x7f0a00e6;
        
        public static final int feedback_warning_tips1 = 0x7f0a00e2;
        
        public static final int feedback_warning_tips2 = 0x7f0a00e3;
        
        public static final int history_nohistory = 0x7f0a0008;
        
        public static final int img_channel_img_left_item = 0x7f0a003c;
        
        public static final int kids_anim_item_score_view = 0x7f0a010c;
        
        public static final int kids_anim_item_type_view = 0x7f0a010d;
        
        public static final int kids_anim_poster_shadow_img = 0x7f0a010f;
        
        public static final int kids_anim_poster_title = 0x7f0a0108;
        
        public static final int layout_after_upload = 0x7f0a00d7;
        
        public static final int layout_before_upload = 0x7f0a00d1;
        
        public static final int layout_during_upload = 0x7f0a00d4;
        
        public static final int layout_play = 0x7f0a0119;
        
        public static final int layout_top = 0x7f0a0110;
        
        public static final int line1 = 0x7f0a00ad;
        
        public static final int line2 = 0x7f0a00af;
        
        public static final int line3 = 0x7f0a00b6;
        
        public static final int list_loading = 0x7f0a0031;
        
        public static final int location_item_view = 0x7f0a017f;
        
        public static final int log_file_name = 0x7f0a00d9;
        
        public static final int log_upload_root = 0x7f0a00d0;
        
        public static final int menu_down_img = 0x7f0a00f7;
        
        public static final int menu_title = 0x7f0a00f8;
        
        public static final int menu_up_img = 0x7f0a00f3;
        
        public static final int message_dialog_download_progress = 0x7f0a0062;
        
        public static final int message_dialog_download_text = 0x7f0a0063;
        
        public static final int message_dialog_first_tv = 0x7f0a0075;
        
        public static final int message_dialog_not_updateBtn = 0x7f0a007c;
        
        public static final int message_dialog_not_updateBtn_shadow = 0x7f0a007b;
        
        public static final int message_dialog_second_tv = 0x7f0a0076;
        
        public static final int message_dialog_updateBtn = 0x7f0a007a;
        
        public static final int message_dialog_updateBtn_shadow = 0x7f0a0079;
        
        public static final int message_dialog_updateVersion = 0x7f0a0074;
        
        public static final int message_dialog_update_pageleft_arrow = 0x7f0a0077;
        
        public static final int message_dialog_update_pageright_arrow = 0x7f0a0078;
        
        public static final int message_item_outerglow = 0x7f0a00b9;
        
        public static final int message_item_unselectedlow = 0x7f0a00bb;
        
        public static final int message_item_vodfocusview = 0x7f0a00ba;
        
        public static final int movable_icon_live = 0x7f0a005f;
        
        public static final int mv_pop_current = 0x7f0a011e;
        
        public static final int mv_pop_duration = 0x7f0a011d;
        
        public static final int mv_pop_name = 0x7f0a011b;
        
        public static final int mv_pop_singer = 0x7f0a011c;
        
        public static final int name_category = 0x7f0a0111;
        
        public static final int name_menu = 0x7f0a0112;
        
        public static final int name_number = 0x7f0a0114;
        
        public static final int name_total = 0x7f0a0113;
        
        public static final int notibaseview_bg = 0x7f0a004f;
        
        public static final int notibaseview_discirt = 0x7f0a00ff;
        
        public static final int notibaseview_image_type = 0x7f0a0050;
        
        public static final int notibaseview_text_norify_content = 0x7f0a0052;
        
        public static final int notibaseview_text_notify_title = 0x7f0a0051;
        
        public static final int notibaseview_time = 0x7f0a00fe;
        
        public static final int playLayout = 0x7f0a0029;
        
        public static final int play_start_layout = 0x7f0a0001;
        
        public static final int player_focus = 0x7f0a0118;
        
        public static final int player_view = 0x7f0a0032;
        
        public static final int player_view_bg = 0x7f0a0117;
        
        public static final int player_view_collect = 0x7f0a0121;
        
        public static final int player_view_next = 0x7f0a0120;
        
        public static final int player_view_pause = 0x7f0a011f;
        
        public static final int player_view_progress = 0x7f0a011a;
        
        public static final int player_view_shadow = 0x7f0a0116;
        
        public static final int player_view_window_shadow = 0x7f0a0015;
        
        public static final int poster_kids_anim_bg_normal = 0x7f0a0107;
        
        public static final int poster_kids_anim_star_bg_img = 0x7f0a0109;
        
        public static final int poster_kids_anmi_img_layout = 0x7f0a010a;
        
        public static final int poster_shadow_light = 0x7f0a012d;
        
        public static final int push_live_qrcode = 0x7f0a0081;
        
        public static final int scaleplayview_focusview = 0x7f0a0019;
        
        public static final int screamFrame = 0x7f0a0100;
        
        public static final int search_hotitem_name = 0x7f0a0142;
        
        public static final int search_hotsearch_ablayout = 0x7f0a0143;
        
        public static final int search_hotsearch_focusview = 0x7f0a0144;
        
        public static final int search_keyboard_all = 0x7f0a014b;
        
        public static final int search_keyboard_all_focusview = 0x7f0a014d;
        
        public static final int search_keyboard_all_view = 0x7f0a014c;
        
        public static final int search_keyboard_keyboardAll = 0x7f0a0147;
        
        public static final int search_keyboard_keyboardT9 = 0x7f0a0146;
        
        public static final int search_keyboard_searchresult = 0x7f0a0145;
        
        public static final int search_keyboard_t9 = 0x7f0a014a;
        
        public static final int search_keyboard_t9_focusview = 0x7f0a0150;
        
        public static final int search_keyboard_t9_popview = 0x7f0a0151;
        
        public static final int search_keyboard_t9_view = 0x7f0a014f;
        
        public static final int search_pop_layout = 0x7f0a014e;
        
        public static final int search_poster_bg = 0x7f0a0152;
        
        public static final int search_poster_title = 0x7f0a0123;
        
        public static final int search_poster_wall_view = 0x7f0a0153;
        
        public static final int search_tips_t9_imageview = 0x7f0a0149;
        
        public static final int search_voice_qr_imageview = 0x7f0a0148;
        
        public static final int shortvideo_bg = 0x7f0a0013;
        
        public static final int shortvideo_jump_tips = 0x7f0a0024;
        
        public static final int shortvideo_layout = 0x7f0a0012;
        
        public static final int shortvideo_list = 0x7f0a0014;
        
        public static final int shortvideo_list_item_detail = 0x7f0a0170;
        
        public static final int shortvideo_list_item_img = 0x7f0a016f;
        
        public static final int shortvideo_list_item_img_play = 0x7f0a0177;
        
        public static final int shortvideo_list_item_img_shadow = 0x7f0a0174;
        
        public static final int shortvideo_list_item_mask = 0x7f0a0176;
        
        public static final int shortvideo_list_item_more_title = 0x7f0a0173;
        
        public static final int shortvideo_list_item_play_img = 0x7f0a016e;
        
        public static final int shortvideo_list_item_playcount_img = 0x7f0a0171;
        
        public static final int shortvideo_list_item_playcount_num = 0x7f0a0172;
        
        public static final int shortvideo_list_item_title = 0x7f0a0175;
        
        public static final int shortvideo_list_item_txt_play = 0x7f0a0178;
        
        public static final int shortvideo_list_listview = 0x7f0a016d;
        
        public static final int shortvideo_notj = 0x7f0a0022;
        
        public static final int shortvideo_playcount_img = 0x7f0a001e;
        
        public static final int shortvideo_playcount_num = 0x7f0a001d;
        
        public static final int shortvideo_playview = 0x7f0a0016;
        
        public static final int shortvideo_progressbar = 0x7f0a0018;
        
        public static final int shortvideo_scrolltext = 0x7f0a001a;
        
        public static final int shortvideo_tip_img = 0x7f0a0017;
        
        public static final int shortvideo_tj = 0x7f0a0020;
        
        public static final int shortvideo_tj_line1 = 0x7f0a0021;
        
        public static final int shortvideo_tj_line2 = 0x7f0a0023;
        
        public static final int shortvideo_tj_line3 = 0x7f0a001f;
        
        public static final int shortvideo_user_icon = 0x7f0a001b;
        
        public static final int shortvideo_user_name = 0x7f0a001c;
        
        public static final int shortvideo_view_loading_bar = 0x7f0a0025;
        
        public static final int space1 = 0x7f0a00ee;
        
        public static final int space2 = 0x7f0a00f0;
        
        public static final int space3 = 0x7f0a00f2;
        
        public static final int start_imgView_pagePoster = 0x7f0a0027;
        
        public static final int tag_view_to_left = 0x7f0a00ac;
        
        public static final int tag_view_to_right = 0x7f0a00b0;
        
        public static final int toast_singletext_bg_anim = 0x7f0a007f;
        
        public static final int toast_singletext_text = 0x7f0a0080;
        
        public static final int tv_channel_img_left_item = 0x7f0a003d;
        
        public static final int tv_filter_left_item = 0x7f0a0054;
        
        public static final int tv_filter_sequence_view_text = 0x7f0a0056;
        
        public static final int tv_station_custom_view = 0x7f0a0115;
        
        public static final int tv_station_name = 0x7f0a017d;
        
        public static final int tv_tips = 0x7f0a000b;
        
        public static final int universal_poster_border = 0x7f0a0124;
        
        public static final int universal_poster_delete = 0x7f0a0104;
        
        public static final int universal_poster_img = 0x7f0a0102;
        
        public static final int universal_poster_kids_anim_img = 0x7f0a010b;
        
        public static final int universal_poster_mask = 0x7f0a0105;
        
        public static final int universal_poster_score = 0x7f0a0125;
        
        public static final int universal_poster_search_img = 0x7f0a0122;
        
        public static final int universal_poster_shadow_light = 0x7f0a012c;
        
        public static final int universal_poster_superposition = 0x7f0a0103;
        
        public static final int universal_poster_tag = 0x7f0a0126;
        
        public static final int universal_poster_title = 0x7f0a0106;
        
        public static final int v_line1 = 0x7f0a0055;
        
        public static final int v_line2 = 0x7f0a0057;
        
        public static final int view_account_huikan_appointment_state = 0x7f0a0088;
        
        public static final int view_account_live_appointment_Frame = 0x7f0a0086;
        
        public static final int view_account_live_appointment_bg = 0x7f0a0089;
        
        public static final int view_account_live_appointment_delete = 0x7f0a008c;
        
        public static final int view_account_live_appointment_layout_title = 0x7f0a008f;
        
        public static final int view_account_live_appointment_mask = 0x7f0a008e;
        
        public static final int view_account_live_appointment_program_title = 0x7f0a008a;
        
        public static final int view_account_live_appointment_screamframe = 0x7f0a0085;
        
        public static final int view_account_live_appointment_state = 0x7f0a0087;
        
        public static final int view_account_live_appointment_subtitle = 0x7f0a0091;
        
        public static final int view_account_live_appointment_superposition = 0x7f0a008b;
        
        public static final int view_account_live_appointment_time = 0x7f0a008d;
        
        public static final int view_account_live_appointment_title = 0x7f0a0090;
        
        public static final int view_account_vertical_Frame = 0x7f0a0093;
        
        public static final int view_account_vertical__img = 0x7f0a0094;
        
        public static final int view_account_vertical__mask = 0x7f0a0096;
        
        public static final int view_account_vertical__score = 0x7f0a009b;
        
        public static final int view_account_vertical__tag = 0x7f0a009c;
        
        public static final int view_account_vertical__title = 0x7f0a009f;
        
        public static final int view_account_vertical_allset = 0x7f0a0098;
        
        public static final int view_account_vertical_delete = 0x7f0a009e;
        
        public static final int view_account_vertical_nowset = 0x7f0a0099;
        
        public static final int view_account_vertical_poster_status_mask = 0x7f0a0095;
        
        public static final int view_account_vertical_progress = 0x7f0a009a;
        
        public static final int view_account_vertical_screamFrame = 0x7f0a0092;
        
        public static final int view_account_vertical_superposition = 0x7f0a009d;
        
        public static final int view_account_vertical_tag_new = 0x7f0a0097;
        
        public static final int view_accountcenter_menuitem_text_title = 0x7f0a00a0;
        
        public static final int view_appointment_list = 0x7f0a00a5;
        
        public static final int view_appointment_list_channel = 0x7f0a00a6;
        
        public static final int view_channellist_noinfo_text = 0x7f0a00c4;
        
        public static final int view_common_list_panel_bottom_cover = 0x7f0a00a9;
        
        public static final int view_common_list_panel_canvas = 0x7f0a00a7;
        
        public static final int view_common_list_panel_top_cover = 0x7f0a00a8;
        
        public static final int view_common_live_menu_tag_list = 0x7f0a00ab;
        
        public static final int view_common_live_menu_view_root = 0x7f0a00aa;
        
        public static final int view_common_menu_channel_list = 0x7f0a00ae;
        
        public static final int view_common_menu_firstlayout = 0x7f0a00c1;
        
        public static final int view_common_menu_firstlist = 0x7f0a00c2;
        
        public static final int view_common_menu_secondlayout = 0x7f0a00bf;
        
        public static final int view_common_menu_secondlist = 0x7f0a00c0;
        
        public static final int view_common_menu_thirdlayout = 0x7f0a00bd;
        
        public static final int view_common_menu_thirdlist = 0x7f0a00be;
        
        public static final int view_common_menu_view_root = 0x7f0a00bc;
        
        public static final int view_custom_btn = 0x7f0a00cc;
        
        public static final int view_editor_grid_view_horizontal_layout = 0x7f0a00ce;
        
        public static final int view_editor_grid_view_horizontal_shadow = 0x7f0a00cd;
        
        public static final int view_editor_horizontal_grid_view_focused = 0x7f0a00cf;
        
        public static final int view_filter_left_item = 0x7f0a0053;
        
        public static final int view_img_left_item = 0x7f0a003b;
        
        public static final int view_left_focused_view = 0x7f0a00f6;
        
        public static final int view_live_channel_date = 0x7f0a00b7;
        
        public static final int view_live_channel_epg_root_view = 0x7f0a00b1;
        
        public static final int view_live_channel_getting_program_progress = 0x7f0a00b3;
        
        public static final int view_live_channel_noprogram = 0x7f0a00b5;
        
        public static final int view_live_channel_program = 0x7f0a00b4;
        
        public static final int view_live_channel_program_rlayout = 0x7f0a00b2;
        
        public static final int view_live_review_data = 0x7f0a00f1;
        
        public static final int view_live_review_day_week = 0x7f0a00ef;
        
        public static final int view_live_review_living = 0x7f0a00ec;
        
        public static final int view_live_review_option = 0x7f0a00ed;
        
        public static final int view_live_review_program_name = 0x7f0a00eb;
        
        public static final int view_live_review_time = 0x7f0a00ea;
        
        public static final int view_loading = 0x7f0a002a;
        
        public static final int view_loading_bar = 0x7f0a0033;
        
        public static final int view_loading_img = 0x7f0a0034;
        
        public static final int view_loading_text = 0x7f0a0035;
        
        public static final int view_menu_bg = 0x7f0a00fb;
        
        public static final int view_menu_list = 0x7f0a00f5;
        
        public static final int view_menu_shadow_focus = 0x7f0a00f4;
        
        public static final int view_menu_switchitem_img_operation = 0x7f0a00f9;
        
        public static final int view_menu_switchitem_text_operation = 0x7f0a00fa;
        
        public static final int view_menu_textitem_img_left = 0x7f0a00fc;
        
        public static final int view_menu_textitem_text_content = 0x7f0a00fd;
        
        public static final int view_play_control_img_bg = 0x7f0a00c3;
        
        public static final int view_play_control_live_curplay_text = 0x7f0a00c8;
        
        public static final int view_play_control_live_nextplay_text = 0x7f0a00ca;
        
        public static final int view_play_control_live_play_img = 0x7f0a00c7;
        
        public static final int view_play_control_live_playnext = 0x7f0a00cb;
        
        public static final int view_play_control_live_playnow = 0x7f0a00c9;
        
        public static final int view_poster_wall_grid = 0x7f0a003a;
        
        public static final int view_poster_wall_img_null = 0x7f0a0130;
        
        public static final int view_poster_wall_layout_grid = 0x7f0a012e;
        
        public static final int view_poster_wall_layout_top = 0x7f0a0036;
        
        public static final int view_poster_wall_menu_img = 0x7f0a012b;
        
        public static final int view_poster_wall_menu_text = 0x7f0a0039;
        
        public static final int view_poster_wall_text_category = 0x7f0a0127;
        
        public static final int view_poster_wall_text_history_title = 0x7f0a0132;
        
        public static final int view_poster_wall_text_menuName = 0x7f0a0128;
        
        public static final int view_poster_wall_text_null = 0x7f0a012f;
        
        public static final int view_poster_wall_text_number = 0x7f0a012a;
        
        public static final int view_poster_wall_text_total = 0x7f0a0129;
        
        public static final int view_poster_wall_title = 0x7f0a0037;
        
        public static final int view_poster_wall_total = 0x7f0a0038;
        
        public static final int view_poster_wall_view_focused = 0x7f0a0131;
        
        public static final int view_reservation_channel_detail__layout_grid = 0x7f0a0139;
        
        public static final int view_reservation_channel_detail__layout_null = 0x7f0a013a;
        
        public static final int view_reservation_channel_detail__menu_img = 0x7f0a0138;
        
        public static final int view_reservation_channel_detail__menu_text = 0x7f0a0137;
        
        public static final int view_reservation_channel_detail__square_text_null = 0x7f0a013b;
        
        public static final int view_reservation_channel_detail__text_category = 0x7f0a0134;
        
        public static final int view_reservation_channel_detail__text_number = 0x7f0a0136;
        
        public static final int view_reservation_channel_detail__text_total = 0x7f0a0135;
        
        public static final int view_reservation_channel_detail__top = 0x7f0a0133;
        
        public static final int view_search_cate_list = 0x7f0a0082;
        
        public static final int view_search_poster_focus_view = 0x7f0a0154;
        
        public static final int view_search_result_actors = 0x7f0a015d;
        
        public static final int view_search_result_actors_layout = 0x7f0a015c;
        
        public static final int view_search_result_category_1 = 0x7f0a015f;
        
        public static final int view_search_result_category_2 = 0x7f0a0160;
        
        public static final int view_search_result_category_3 = 0x7f0a0161;
        
        public static final int view_search_result_category_4 = 0x7f0a0162;
        
        public static final int view_search_result_category_5 = 0x7f0a0163;
        
        public static final int view_search_result_category_6 = 0x7f0a0164;
        
        public static final int view_search_result_category_7 = 0x7f0a0165;
        
        public static final int view_search_result_category_8 = 0x7f0a0166;
        
        public static final int view_search_result_count_result = 0x7f0a0157;
        
        public static final int view_search_result_line = 0x7f0a0159;
        
        public static final int view_search_result_line_layout = 0x7f0a0158;
        
        public static final int view_search_result_none = 0x7f0a015a;
        
        public static final int view_search_result_searchlistview = 0x7f0a015b;
        
        public static final int view_search_result_text_cate = 0x7f0a0155;
        
        public static final int view_search_result_text_result = 0x7f0a0156;
        
        public static final int view_search_voice_content = 0x7f0a0168;
        
        public static final int view_search_voice_left = 0x7f0a0167;
        
        public static final int view_selected_line_commonitem_view_round = 0x7f0a0169;
        
        public static final int view_shortvideo_item_shadow = 0x7f0a016c;
        
        public static final int view_title = 0x7f0a00c6;
        
        public static final int view_title_rl = 0x7f0a00c5;
        
        public static final int viewselectedline_commonitem_right_close = 0x7f0a017b;
        
        public static final int viewselectedline_commonitem_right_open = 0x7f0a017a;
        
        public static final int viewselectedline_commonitem_text_title = 0x7f0a016a;
        
        public static final int viewselectedline_selectedback = 0x7f0a017c;
        
        public static final int viewselectedline_selectedbackuback = 0x7f0a0179;
        
        public static final int viewselectedline_switchbutton = 0x7f0a016b;
        
        public static final int weather_item_view = 0x7f0a017e;
        
        public static final int webview = 0x7f0a0030;
        
        public static final int yinying = 0x7f0a00b8;
        
    }

    public static final class layout
    {
        
        public static final int activity_account_home = 0x7f040000;
        
        public static final int activity_history = 0x7f040001;
        
        public static final int activity_main_add_moretv = 0x7f040002;
        
        public static final int activity_program_filter = 0x7f040003;
        
        public static final int activity_program_list = 0x7f040066;
        
        public static final int activity_serach = 0x7f040004;
        
        public static final int activity_shortvideo_subject = 0x7f040005;
        
        public static final int activity_single = 0x7f040006;
        
        public static final int activity_start = 0x7f040007;
        
        public static final int activity_start_page = 0x7f040008;
        
        public static final int activity_test_play = 0x7f040009;
        
        public static final int activity_webcast_catalog = 0x7f04000a;
        
        public static final int activity_webview = 0x7f04000b;
        
        public static final int bus_widget_loading_view = 0x7f04000c;
        
        public static final int bus_widget_poster_wall = 0x7f04000d;
        
        public static final int channel_img_left_list_item = 0x7f04000e;
        
        public static final int channel_img_left_list_item_webcast = 0x7f04000f;
        
        public static final int ctrl_searchview_category_item = 0x7f040010;
        
        public static final int ctrl_searchview_item_focused = 0x7f040011;
        
        public static final int ctrl_searchview_item_normal = 0x7f040012;
        
        public static final int eagle_view_notibase = 0x7f040013;
        
        public static final int filter_left_list_item_view = 0x7f040014;
        
        public static final int filter_sequence_view = 0x7f040015;
        
        public static final int live_channel_edit_view = 0x7f040016;
        
        public static final int live_channel_menu_empty_text_item_view = 0x7f040017;
        
        public static final int live_channel_menu_text_item_view = 0x7f040018;
        
        public static final int live_loading_channel_item_view = 0x7f040019;
        
        public static final int live_menu_channel_item_view = 0x7f04001a;
        
        public static final int live_menu_text_item_view = 0x7f04001b;
        
        public static final int message_dialog_download = 0x7f04001c;
        
        public static final int message_dialog_moretv_button = 0x7f04001d;
        
        public static final int message_dialog_onebutton = 0x7f04001e;
        
        public static final int message_dialog_twobutton = 0x7f04001f;
        
        public static final int message_dialog_update = 0x7f040020;
        
        public static final int message_view_dialogbutton = 0x7f040021;
        
        public static final int message_view_dialogbutton2 = 0x7f040022;
        
        public static final int message_view_toast_singetext = 0x7f040023;
        
        public static final int net_menu_channel_item_view = 0x7f040024;
        
        public static final int push_live_qrcode = 0x7f040025;
        
        public static final int push_live_qrcode_mds = 0x7f040026;
        
        public static final int search_cate_list_view = 0x7f040027;
        
        public static final int search_keyboard_btn_view = 0x7f040028;
        
        public static final int view_account_live_appointment_item = 0x7f040029;
        
        public static final int view_account_live_appointment_item_vertical = 0x7f04002a;
        
        public static final int view_accountcenter_menuitem = 0x7f04002b;
        
        public static final int view_app_list_item = 0x7f04002c;
        
        public static final int view_appointment_list = 0x7f04002d;
        
        public static final int view_common_list_panel = 0x7f04002e;
        
        public static final int view_common_live_menu = 0x7f04002f;
        
        public static final int view_common_menu = 0x7f040030;
        
        public static final int view_common_net_menu = 0x7f040031;
        
        public static final int view_custom_btn = 0x7f040032;
        
        public static final int view_editor_horizontal_grid = 0x7f040033;
        
        public static final int view_feedback_check = 0x7f040034;
        
        public static final int view_feedback_log_upload_view = 0x7f040035;
        
        public static final int view_feedback_qrcode = 0x7f040036;
        
        public static final int view_feedback_time_warning = 0x7f040037;
        
        public static final int view_feedback_urge_qrcode = 0x7f040038;
        
        public static final int view_home = 0x7f040039;
        
        public static final int view_live_review_channel = 0x7f04003a;
        
        public static final int view_live_review_program_item = 0x7f04003b;
        
        public static final int view_menu_list_view = 0x7f04003c;
        
        public static final int view_menu_list_view_small = 0x7f04003d;
        
        public static final int view_menu_list_view_webcast = 0x7f04003e;
        
        public static final int view_menu_switchitem = 0x7f04003f;
        
        public static final int view_menu_textitem = 0x7f040040;
        
        public static final int view_notibase = 0x7f040041;
        
        public static final int view_poster_herizontal = 0x7f040042;
        
        public static final int view_poster_herizontal_big = 0x7f040043;
        
        public static final int view_poster_herizontal_small = 0x7f040044;
        
        public static final int view_poster_horizontal_hot_home_head = 0x7f040045;
        
        public static final int view_poster_kids_anim_item = 0x7f040046;
        
        public static final int view_poster_music_channel = 0x7f040047;
        
        public static final int view_poster_search_item = 0x7f040048;
        
        public static final int view_poster_square = 0x7f040049;
        
        public static final int view_poster_vertical = 0x7f04004a;
        
        public static final int view_poster_wall = 0x7f04004b;
        
        public static final int view_poster_wall_history = 0x7f04004c;
        
        public static final int view_poster_wall_hot_home = 0x7f04004d;
        
        public static final int view_reservation_channel_detail = 0x7f04004e;
        
        public static final int view_search_empty_page = 0x7f04004f;
        
        public static final int view_search_hotitem = 0x7f040050;
        
        public static final int view_search_hotsearch = 0x7f040051;
        
        public static final int view_search_keyboard = 0x7f040052;
        
        public static final int view_search_keyboard_all = 0x7f040053;
        
        public static final int view_search_keyboard_pop = 0x7f040054;
        
        public static final int view_search_keyboard_t9 = 0x7f040055;
        
        public static final int view_search_poster_wall = 0x7f040056;
        
        public static final int view_search_result = 0x7f040057;
        
        public static final int view_search_result_category_list = 0x7f040058;
        
        public static final int view_search_voice = 0x7f040059;
        
        public static final int view_selected_line_commonitem = 0x7f04005a;
        
        public static final int view_shortvideo_list = 0x7f04005b;
        
        public static final int view_shortvideo_list_item = 0x7f04005c;
        
        public static final int view_shortvideo_list_item_more = 0x7f04005d;
        
        public static final int view_shortvideo_listitem = 0x7f04005e;
        
        public static final int view_switch_button = 0x7f04005f;
        
        public static final int view_tv_station_item = 0x7f040060;
        
        public static final int view_weather_location = 0x7f040061;
        
        public static final int view_webcast_catalog_vertical = 0x7f040062;
        
        public static final int view_webcast_catalog_wall = 0x7f040063;
        
        public static final int widget_loading_view = 0x7f040064;
        
        public static final int widget_poster_wall = 0x7f040065;
        
    }

    public static final class mipmap
    {
        
        public static final int ic_launcher = 0x7f030000;
        
        public static final int ic_launcher_round = 0x7f030001;
        
    }

    public static final class string
    {
        
        public static final int BI_APP_ENTER_TIME = 0x7f0b0000;
        
        public static final int BI_APP_EXIT_DURATION = 0x7f0b0001;
        
        public static final int BI_APP_EXIT_HAPPEN_TIME = 0x7f0b0002;
        
        public static final int BI_CATEGORY_LAUNCHER_AREA_LOCATION = 0x7f0b0003;
        
        public static final int BI_CATEGORY_LAUNCHER_CLICK_AREA = 0x7f0b0004;
        
        public static final int BI_HOME_EXTEND_VALUE = 0x7f0b0005;
        
        public static final int BI_PREVIOUS_STATUS = 0x7f0b0006;
        
        public static final int DOMAIN_ACCOUNT = 0x7f0b0007;
        
        public static final int DOMAIN_ACCOUNT_MERGE = 0x7f0b0008;
        
        public static final int DOMAIN_API = 0x7f0b0009;
        
        public static final int DOMAIN_BUS = 0x7f0b000a;
        
        public static final int DOMAIN_DANMU = 0x7f0b000b;
        
        public static final int DOMAIN_DISP = 0x7f0b000c;
        
        public static final int DOMAIN_EAGLEAPP = 0x7f0b000d;
        
        public static final int DOMAIN_EAGLE_DATA = 0x7f0b000e;
        
        public static final int DOMAIN_HELP = 0x7f0b000f;
        
        public static final int DOMAIN_LOG = 0x7f0b0010;
        
        public static final int DOMAIN_LOGUPLOAD = 0x7f0b0011;
        
        public static final int DOMAIN_MEDIA = 0x7f0b0012;
        
        public static final int DOMAIN_MOBILE = 0x7f0b0013;
        
        public static final int DOMAIN_MS = 0x7f0b0014;
        
        public static final int DOMAIN_OPENAPI = 0x7f0b0015;
        
        public static final int DOMAIN_PARSE = 0x7f0b0016;
        
        public static final int DOMAIN_PASSPORT = 0x7f0b0017;
        
        public static final int DOMAIN_PORTAL = 0x7f0b0018;
        
        public static final int DOMAIN_REC = 0x7f0b0019;
        
        public static final int DOMAIN_SEARCH = 0x7f0b001a;
        
        public static final int DOMAIN_SPORTS = 0x7f0b001b;
        
        public static final int DOMAIN_U = 0x7f0b001c;
        
        public static final int DOMAIN_UC = 0x7f0b001d;
        
        public static final int DOMAIN_UCSERVER = 0x7f0b001e;
        
        public static final int DOMAIN_VOD = 0x7f0b001f;
        
        public static final int DOMAIN_VOD_MORETV = 0x7f0b0020;
        
        public static final int KEY_AUTO_START = 0x7f0b0021;
        
        public static final int KEY_AUTO_START_TYPE = 0x7f0b0022;
        
        public static final int KEY_CHANNELNO = 0x7f0b0023;
        
        public static final int KEY_DOMAINLIST = 0x7f0b0024;
        
        public static final int KEY_DOWNLOAD_STATUS = 0x7f0b0025;
        
        public static final int KEY_FLAG_CITYCODE = 0x7f0b0026;
        
        public static final int KEY_FLAG_EAGLE_EXPLORE = 0x7f0b0027;
        
        public static final int KEY_GUESSYOULIKE_ORDER = 0x7f0b0028;
        
        public static final int KEY_KEYAUDIO = 0x7f0b0029;
        
        public static final int KEY_KEYBOARDVIEW = 0x7f0b002a;
        
        public static final int KEY_KEYBOARDVIEW_INDEX = 0x7f0b002b;
        
        public static final int KEY_KIDS_SINGLECYLE_MODE = 0x7f0b002c;
        
        public static final int KEY_LIVE_CHANNELSWITCH = 0x7f0b002d;
        
        public static final int KEY_LIVE_GUAID = 0x7f0b002e;
        
        public static final int KEY_LIVE_PLAY_RECORD = 0x7f0b002f;
        
        public static final int KEY_LOADINGBG = 0x7f0b0030;
        
        public static final int KEY_LOCATIONCODE = 0x7f0b0031;
        
        public static final int KEY_LOCATION_CITY_CODE = 0x7f0b0032;
        
        public static final int KEY_LOCATION_CITY_CODE_TEST = 0x7f0b0033;
        
        public static final int KEY_LOGINACCOUNT_UID = 0x7f0b0034;
        
        public static final int KEY_LONGCONNECT_LOGIN_INFO = 0x7f0b0035;
        
        public static final int KEY_MUSIC_SINGLECYLE_MODE = 0x7f0b0036;
        
        public static final int KEY_NOTIFICATION = 0x7f0b0037;
        
        public static final int KEY_PLAY_CLOUDPLAYER = 0x7f0b0038;
        
        public static final int KEY_PLAY_DEFINITION = 0x7f0b0039;
        
        public static final int KEY_PLAY_LIVEPLAYER = 0x7f0b003a;
        
        public static final int KEY_PLAY_REMOTE_VOL_MODEL = 0x7f0b003b;
        
        public static final int KEY_PLAY_SCALE = 0x7f0b003c;
        
        public static final int KEY_PLAY_SKIPTITLETRAILER = 0x7f0b003d;
        
        public static final int KEY_PLAY_SRCLIST = 0x7f0b003e;
        
        public static final int KEY_PLAY_VOD_PLAYER = 0x7f0b003f;
        
        public static final int KEY_REMOTE_VOLUME = 0x7f0b0040;
        
        public static final int KEY_SEARCHRESULT_TYPE = 0x7f0b0041;
        
        public static final int KEY_SEARCHR_LIST_DELTA = 0x7f0b0042;
        
        public static final int KEY_SEARCHR_LIST_INDEX = 0x7f0b0043;
        
        public static final int KEY_TOP_CHANNEL_CODE = 0x7f0b0044;
        
        public static final int KEY_TOP_CHANNEL_NAME = 0x7f0b0045;
        
        public static final int KEY_TOP_LOCATION = 0x7f0b0046;
        
        public static final int KEY_USER_ID = 0x7f0b0047;
        
        public static final int KEY_USER_TOKEN = 0x7f0b0048;
        
        public static final int KEY_VERSIONCODE = 0x7f0b0049;
        
        public static final int KEY_WEATHERCODE = 0x7f0b004a;
        
        public static final int KEY_XIQU_SINGLECYLE_MODE = 0x7f0b004b;
        
        public static final int REQUEST_ALL_HOT_SHORT_VIDEO = 0x7f0b004c;
        
        public static final int REQUEST_ALL_LIVE_SHORT_VIDEO = 0x7f0b004d;
        
        public static final int REQUEST_ALL_XIQU_SHORT_VIDEO = 0x7f0b004e;
        
        public static final int SEARCHR_CATE_FOCUS = 0x7f0b004f;
        
        public static final int SEARCHR_CONTENT_TYPE = 0x7f0b0050;
        
        public static final int SEARCHR_DEFAULT_CONTENT_TYPE = 0x7f0b0051;
        
        public static final int SEARCHR_FILTERWALLVIEW_INDEX = 0x7f0b0052;
        
        public static final int SEARCHR_FILTERWALLVIEW_OFFSET = 0x7f0b0053;
        
        public static final int SEARCHR_FOUCS = 0x7f0b0054;
        
        public static final int SEARCH_EMPTY_SEARCH = 0x7f0b0055;
        
        public static final int SEARCH_HOT_SEARCH = 0x7f0b0056;
        
        public static final int _director = 0x7f0b0057;
        
        public static final int _everybady = 0x7f0b0058;
        
        public static final int abtest_group_id = 0x7f0b0059;
        
        public static final int abtest_service_hotguesslike = 0x7f0b005a;
        
        public static final int abtest_service_livesimilar = 0x7f0b005b;
        
        public static final int abtest_service_nationwatching = 0x7f0b005c;
        
        public static final int abtest_service_peoplealsolike = 0x7f0b005d;
        
        public static final int abtest_service_peoplenearby = 0x7f0b005e;
        
        public static final int abtest_service_peoplewatching = 0x7f0b005f;
        
        public static final int abtest_service_search = 0x7f0b0060;
        
        public static final int abtest_service_search_hot = 0x7f0b0061;
        
        public static final int abtest_service_similar = 0x7f0b0062;
        
        public static final int account = 0x7f0b0063;
        
        public static final int account_merge = 0x7f0b0064;
        
        public static final int account_text_closesync_close = 0x7f0b0065;
        
        public static final int account_text_closesync_open = 0x7f0b0066;
        
        public static final int accountcenter_delete_allcontent = 0x7f0b0067;
        
        public static final int accountcenter_delete_content = 0x7f0b0068;
        
        public static final int activity_main = 0x7f0b01e2;
        
        public static final int address = 0x7f0b0069;
        
        public static final int api = 0x7f0b006a;
        
        public static final int app_loading_plugin = 0x7f0b006b;
        
        public static final int app_name = 0x7f0b006c;
        
        public static final int appointment = 0x7f0b006d;
        
        public static final int appointmented = 0x7f0b006e;
        
        public static final int bg = 0x7f0b006f;
        
        public static final int bi_app_name = 0x7f0b0070;
        
        public static final int bi_play_playtype_live = 0x7f0b0071;
        
        public static final int build_code = 0x7f0b0072;
        
        public static final int bus = 0x7f0b0073;
        
        public static final int cancel = 0x7f0b0074;
        
        public static final int common_btn_title_ok = 0x7f0b0075;
        
        public static final int common_channelNo = 0x7f0b0076;
        
        public static final int common_data_request_error = 0x7f0b0077;
        
        public static final int common_delete_all_collect = 0x7f0b0078;
        
        public static final int common_expired_error = 0x7f0b0079;
        
        public static final int common_have_no_collect = 0x7f0b007a;
        
        public static final int common_net_content_error = 0x7f0b007b;
        
        public static final int common_net_request_error = 0x7f0b007c;
        
        public static final int common_serialNo = 0x7f0b007d;
        
        public static final int custom_back_str = 0x7f0b007e;
        
        public static final int danmu = 0x7f0b007f;
        
        public static final int data = 0x7f0b0080;
        
        public static final int date_month = 0x7f0b0081;
        
        public static final int date_year = 0x7f0b0082;
        
        public static final int default_cctv_recommendInfo = 0x7f0b0083;
        
        public static final int default_cctv_today = 0x7f0b0084;
        
        public static final int default_hotlive_recommendInfo = 0x7f0b0085;
        
        public static final int default_hotlive_today = 0x7f0b0086;
        
        public static final int default_video_detail = 0x7f0b0087;
        
        public static final int default_webcast_catalog_title = 0x7f0b0088;
        
        public static final int default_webcast_catalog_vistors = 0x7f0b0089;
        
        public static final int default_webcast_menu_title = 0x7f0b008a;
        
        public static final int default_webcast_no_content = 0x7f0b008b;
        
        public static final int delete = 0x7f0b008c;
        
        public static final int delete_all_tv_reservation = 0x7f0b008d;
        
        public static final int dialog_hint_sad = 0x7f0b008e;
        
        public static final int disp = 0x7f0b008f;
        
        public static final int download_apk = 0x7f0b0090;
        
        public static final int download_eagle_install = 0x7f0b0091;
        
        public static final int eagle_http_path_empty = 0x7f0b0092;
        
        public static final int eagle_loading = 0x7f0b0093;
        
        public static final int eagleapp = 0x7f0b0094;
        
        public static final int feedback_btn_back_record = 0x7f0b0095;
        
        public static final int feedback_btn_log_upload_complete = 0x7f0b0096;
        
        public static final int feedback_btn_log_upload_confirm = 0x7f0b0097;
        
        public static final int feedback_btn_log_uploading = 0x7f0b0098;
        
        public static final int feedback_btn_log_urge_resolve = 0x7f0b0099;
        
        public static final int feedback_btn_next_feedback = 0x7f0b009a;
        
        public static final int feedback_btn_start_record = 0x7f0b009b;
        
        public static final int feedback_dialog_tip_tv4 = 0x7f0b009c;
        
        public static final int feedback_dialog_title_tv3 = 0x7f0b009d;
        
        public static final int feedback_dialog_title_tv4 = 0x7f0b009e;
        
        public static final int feedback_log_record_timeout = 0x7f0b009f;
        
        public static final int feedback_log_record_timeout_continue = 0x7f0b00a0;
        
        public static final int feedback_log_record_timeout_upload = 0x7f0b00a1;
        
        public static final int feedback_log_upload_tip1 = 0x7f0b00a2;
        
        public static final int feedback_log_upload_tip2 = 0x7f0b00a3;
        
        public static final int feedback_log_upload_title = 0x7f0b00a4;
        
        public static final int feedback_other_advice = 0x7f0b00a5;
        
        public static final int feedback_play_failed = 0x7f0b00a6;
        
        public static final int feedback_play_interrupt = 0x7f0b00a7;
        
        public static final int feedback_play_not_smooth = 0x7f0b00a8;
        
        public static final int feedback_play_not_sync = 0x7f0b00a9;
        
        public static final int feedback_program_info_error = 0x7f0b00aa;
        
        public static final int feedback_program_not_complete = 0x7f0b00ab;
        
        public static final int feedback_program_not_match = 0x7f0b00ac;
        
        public static final int feedback_time_warning_1 = 0x7f0b00ad;
        
        public static final int feedback_time_warning_2 = 0x7f0b00ae;
        
        public static final int global_key_current_page = 0x7f0b00af;
        
        public static final int global_key_handler = 0x7f0b00b0;
        
        public static final int global_key_page_manager = 0x7f0b00b1;
        
        public static final int global_key_single_activity = 0x7f0b00b2;
        
        public static final int guessyoulike_no_recommend = 0x7f0b00b3;
        
        public static final int guessyoulike_no_recommend_title_edit = 0x7f0b00b4;
        
        public static final int guessyoulike_no_recommend_title_normal = 0x7f0b00b5;
        
        public static final int help = 0x7f0b00b6;
        
        public static final int history_no_play_history = 0x7f0b00b7;
        
        public static final int history_nohistory = 0x7f0b00b8;
        
        public static final int home_icon_channel_highlighted = 0x7f0b00b9;
        
        public static final int home_icon_hot_highlighted = 0x7f0b00ba;
        
        public static final int home_icon_live_highlighted = 0x7f0b00bb;
        
        public static final int home_icon_moretv_highlighted = 0x7f0b00bc;
        
        public static final int home_icon_mytv_highlighted = 0x7f0b00bd;
        
        public static final int home_icon_settings_highlighted = 0x7f0b00be;
        
        public static final int ijkplayer_dummy = 0x7f0b00bf;
        
        public static final int intent_extra_key_pageid = 0x7f0b00c0;
        
        public static final int intent_extra_key_pluginname = 0x7f0b00c1;
        
        public static final int intent_extra_key_values = 0x7f0b00c2;
        
        public static final int jumpto_moretv_unsupported_type = 0x7f0b00c3;
        
        public static final int kid_del_history = 0x7f0b00c4;
        
        public static final int launcher_bg_01 = 0x7f0b00c5;
        
        public static final int launcher_exit = 0x7f0b00c6;
        
        public static final int launcher_other_child = 0x7f0b00c7;
        
        public static final int launcher_other_eaglet = 0x7f0b00c8;
        
        public static final int launcher_other_game = 0x7f0b00c9;
        
        public static final int launcher_other_news = 0x7f0b00ca;
        
        public static final int launcher_other_peri = 0x7f0b00cb;
        
        public static final int launcher_tv_appointment = 0x7f0b00cc;
        
        public static final int launcher_tv_cctv = 0x7f0b00cd;
        
        public static final int launcher_tv_history = 0x7f0b00ce;
        
        public static final int launcher_tv_live = 0x7f0b00cf;
        
        public static final int launcher_tv_wspd = 0x7f0b00d0;
        
        public static final int listSiteUrl = 0x7f0b00d1;
        
        public static final int liv_back_str = 0x7f0b00d2;
        
        public static final int live_exit = 0x7f0b00d3;
        
        public static final int live_guide_pic = 0x7f0b00d4;
        
        public static final int live_programUrl = 0x7f0b00d5;
        
        public static final int live_review_yestoday = 0x7f0b00d6;
        
        public static final int living = 0x7f0b00d7;
        
        public static final int location_info = 0x7f0b00d8;
        
        public static final int log = 0x7f0b00d9;
        
        public static final int logupload = 0x7f0b00da;
        
        public static final int look_first = 0x7f0b00db;
        
        public static final int media = 0x7f0b00dc;
        
        public static final int messagecenter_pmquality_excellent = 0x7f0b00dd;
        
        public static final int messagecenter_pmquality_good = 0x7f0b00de;
        
        public static final int messagecenter_pmquality_mild = 0x7f0b00df;
        
        public static final int messagecenter_pmquality_moderate = 0x7f0b00e0;
        
        public static final int messagecenter_pmquality_serious = 0x7f0b00e1;
        
        public static final int messagecenter_pmquality_severe = 0x7f0b00e2;
        
        public static final int messagecenter_today = 0x7f0b00e3;
        
        public static final int mobile = 0x7f0b00e4;
        
        public static final int moretv_install_tip = 0x7f0b00e5;
        
        public static final int moretv_install_tip_faile = 0x7f0b00e6;
        
        public static final int moretv_not_found = 0x7f0b00e7;
        
        public static final int moretv_package_name = 0x7f0b00e8;
        
        public static final int moretv_timeout = 0x7f0b00e9;
        
        public static final int movieSwitch_default_appDownUrl = 0x7f0b00ea;
        
        public static final int movieSwitch_default_appMD5 = 0x7f0b00eb;
        
        public static final int movieSwitch_default_appName = 0x7f0b00ec;
        
        public static final int movieSwitch_default_appPackageName = 0x7f0b00ed;
        
        public static final int movieSwitch_default_appSize = 0x7f0b00ee;
        
        public static final int movieSwitch_default_appVersion = 0x7f0b00ef;
        
        public static final int movieSwitch_default_appVersionCode = 0x7f0b00f0;
        
        public static final int moviesub_collect_add = 0x7f0b00f1;
        
        public static final int moviesub_collect_del = 0x7f0b00f2;
        
        public static final int ms = 0x7f0b00f3;
        
        public static final int music_featured_album_detail = 0x7f0b00f4;
        
        public static final int music_featured_album_list = 0x7f0b00f5;
        
        public static final int music_home_page = 0x7f0b00f6;
        
        public static final int music_hot_singer = 0x7f0b00f7;
        
        public static final int music_programSite = 0x7f0b00f8;
        
        public static final int music_radio_station_detail_list = 0x7f0b00f9;
        
        public static final int music_radio_station_list = 0x7f0b00fa;
        
        public static final int music_ranking_list = 0x7f0b00fb;
        
        public static final int my_channel_loading = 0x7f0b00fc;
        
        public static final int no_program = 0x7f0b00fd;
        
        public static final int nodata_programreservation = 0x7f0b00fe;
        
        public static final int nomore = 0x7f0b00ff;
        
        public static final int openApi = 0x7f0b0100;
        
        public static final int other_child = 0x7f0b0101;
        
        public static final int other_eaglet = 0x7f0b0102;
        
        public static final int other_game = 0x7f0b0103;
        
        public static final int other_game2 = 0x7f0b0104;
        
        public static final int other_game_review = 0x7f0b0105;
        
        public static final int other_local = 0x7f0b0106;
        
        public static final int other_more = 0x7f0b0107;
        
        public static final int other_news = 0x7f0b0108;
        
        public static final int other_peri = 0x7f0b0109;
        
        public static final int other_sports = 0x7f0b010a;
        
        public static final int page_id_detail_home = 0x7f0b010b;
        
        public static final int page_id_eagle_history_page = 0x7f0b010c;
        
        public static final int page_id_entry = 0x7f0b010d;
        
        public static final int page_id_exitapp = 0x7f0b010e;
        
        public static final int page_id_filter_page = 0x7f0b010f;
        
        public static final int page_id_home = 0x7f0b0110;
        
        public static final int page_id_my_reservation_page = 0x7f0b0111;
        
        public static final int page_id_play = 0x7f0b0112;
        
        public static final int page_id_program_list = 0x7f0b0113;
        
        public static final int page_id_search = 0x7f0b0114;
        
        public static final int page_id_setting_contact = 0x7f0b0115;
        
        public static final int page_id_setting_feedback = 0x7f0b0116;
        
        public static final int page_id_setting_general = 0x7f0b0117;
        
        public static final int page_id_setting_help = 0x7f0b0118;
        
        public static final int page_id_setting_main = 0x7f0b0119;
        
        public static final int page_id_setting_more = 0x7f0b011a;
        
        public static final int page_id_setting_update = 0x7f0b011b;
        
        public static final int page_id_setting_vieoplay = 0x7f0b011c;
        
        public static final int page_id_setting_weather = 0x7f0b011d;
        
        public static final int page_id_shortvideo_subject = 0x7f0b011e;
        
        public static final int page_id_sport_home = 0x7f0b011f;
        
        public static final int page_id_start = 0x7f0b0120;
        
        public static final int page_id_start_page = 0x7f0b0121;
        
        public static final int page_id_transfer_subject = 0x7f0b0122;
        
        public static final int page_id_unknown = 0x7f0b0123;
        
        public static final int page_id_view_history = 0x7f0b0124;
        
        public static final int page_id_web_page = 0x7f0b0125;
        
        public static final int page_id_webcast_catalog = 0x7f0b0126;
        
        public static final int page_id_webpage = 0x7f0b0127;
        
        public static final int page_id_webview = 0x7f0b0128;
        
        public static final int parse = 0x7f0b0129;
        
        public static final int passport = 0x7f0b012a;
        
        public static final int play_episode_current = 0x7f0b012b;
        
        public static final int play_episode_selectsuggest = 0x7f0b012c;
        
        public static final int play_episode_title = 0x7f0b012d;
        
        public static final int play_episode_total = 0x7f0b012e;
        
        public static final int play_episode_total_variety = 0x7f0b012f;
        
        public static final int play_error_dialog_btn = 0x7f0b0130;
        
        public static final int play_error_dialog_message = 0x7f0b0131;
        
        public static final int play_error_dialog_title = 0x7f0b0132;
        
        public static final int play_live_epg_program_status_finish = 0x7f0b0133;
        
        public static final int play_live_epg_program_status_finish_long = 0x7f0b0134;
        
        public static final int play_live_epg_program_status_has_no_start = 0x7f0b0135;
        
        public static final int play_live_epg_program_status_playing = 0x7f0b0136;
        
        public static final int play_menu_tv_log_count_down = 0x7f0b0137;
        
        public static final int play_menu_tv_log_notify = 0x7f0b0138;
        
        public static final int play_notfind_channel = 0x7f0b0139;
        
        public static final int play_notmore_channel = 0x7f0b013a;
        
        public static final int play_progress_daoyan = 0x7f0b013b;
        
        public static final int play_progress_start_tips = 0x7f0b013c;
        
        public static final int play_progress_yanyuan = 0x7f0b013d;
        
        public static final int play_progress_yuanzuo = 0x7f0b013e;
        
        public static final int play_progress_zhuchi = 0x7f0b013f;
        
        public static final int play_qrcode_lineone = 0x7f0b0140;
        
        public static final int play_qrcode_linetwo = 0x7f0b0141;
        
        public static final int play_qrcode_offline = 0x7f0b0142;
        
        public static final int play_tips_beengood = 0x7f0b0143;
        
        public static final int play_toast_channel_cannotplay = 0x7f0b0144;
        
        public static final int play_toast_checkvip_success = 0x7f0b0145;
        
        public static final int play_toast_collect_delete = 0x7f0b0146;
        
        public static final int play_toast_collect_success = 0x7f0b0147;
        
        public static final int play_toast_program_cannotplay = 0x7f0b0148;
        
        public static final int play_toast_source_cannotplay = 0x7f0b0149;
        
        public static final int play_toast_source_cannotplay_vod = 0x7f0b014a;
        
        public static final int play_toast_switch_player = 0x7f0b014b;
        
        public static final int play_toast_to_upgrade_cancel = 0x7f0b014c;
        
        public static final int play_toast_to_upgrade_confirm = 0x7f0b014d;
        
        public static final int play_toast_vod_cannotplay_next = 0x7f0b014e;
        
        public static final int play_videoexit_text_cancelding = 0x7f0b014f;
        
        public static final int play_videoexit_text_ding = 0x7f0b0150;
        
        public static final int play_videoexit_text_exit = 0x7f0b0151;
        
        public static final int play_videoexit_text_like = 0x7f0b0152;
        
        public static final int play_videoexit_text_next = 0x7f0b0153;
        
        public static final int play_videoexit_text_next_qi = 0x7f0b0154;
        
        public static final int play_videoloading_text_changesource = 0x7f0b0155;
        
        public static final int play_videoloading_text_init = 0x7f0b0156;
        
        public static final int play_videoloading_text_loading = 0x7f0b0157;
        
        public static final int play_videoloading_text_loading_tips = 0x7f0b0158;
        
        public static final int play_zongyi_current = 0x7f0b0159;
        
        public static final int playing_icon_ff_normal = 0x7f0b015a;
        
        public static final int playing_icon_pause_normal = 0x7f0b015b;
        
        public static final int playing_icon_play_normal = 0x7f0b015c;
        
        public static final int playing_icon_rewind_normal = 0x7f0b015d;
        
        public static final int portal = 0x7f0b015e;
        
        public static final int push_live_bg = 0x7f0b015f;
        
        public static final int push_playing_unsupport_left = 0x7f0b0160;
        
        public static final int push_playing_unsupport_ok = 0x7f0b0161;
        
        public static final int push_playing_unsupport_right = 0x7f0b0162;
        
        public static final int rec = 0x7f0b0163;
        
        public static final int reviewing = 0x7f0b0164;
        
        public static final int search = 0x7f0b0165;
        
        public static final int search_list_none = 0x7f0b0166;
        
        public static final int search_news = 0x7f0b0167;
        
        public static final int search_result_error_fail = 0x7f0b0168;
        
        public static final int search_result_error_network = 0x7f0b0169;
        
        public static final int search_result_error_repet = 0x7f0b016a;
        
        public static final int search_result_none = 0x7f0b016b;
        
        public static final int search_result_none_advise = 0x7f0b016c;
        
        public static final int search_result_none_cat = 0x7f0b016d;
        
        public static final int search_result_none_input = 0x7f0b016e;
        
        public static final int search_result_none_qita = 0x7f0b016f;
        
        public static final int search_voice_toast = 0x7f0b0170;
        
        public static final int service_cctv_channel = 0x7f0b0171;
        
        public static final int service_hot_channel = 0x7f0b0172;
        
        public static final int service_kid_goodnight = 0x7f0b0173;
        
        public static final int service_live_channel = 0x7f0b0174;
        
        public static final int service_other_channel = 0x7f0b0175;
        
        public static final int service_v2_position = 0x7f0b0176;
        
        public static final int setting_contacut_us_description_top = 0x7f0b0177;
        
        public static final int setting_contacut_us_information = 0x7f0b0178;
        
        public static final int setting_contacut_us_ways = 0x7f0b0179;
        
        public static final int setting_general_autostart_home = 0x7f0b017a;
        
        public static final int setting_general_autostart_live = 0x7f0b017b;
        
        public static final int setting_general_title_autostart = 0x7f0b017c;
        
        public static final int setting_local_live_channel_top = 0x7f0b017d;
        
        public static final int setting_system_not_update_button = 0x7f0b017e;
        
        public static final int setting_system_update_button = 0x7f0b017f;
        
        public static final int setting_system_update_download = 0x7f0b0180;
        
        public static final int setting_system_update_retry = 0x7f0b0181;
        
        public static final int setting_update_has_no_update_version = 0x7f0b0182;
        
        public static final int setting_video_play_definition_default = 0x7f0b0183;
        
        public static final int setting_video_play_definition_hd = 0x7f0b0184;
        
        public static final int setting_video_play_definition_sd = 0x7f0b0185;
        
        public static final int setting_video_play_definition_st = 0x7f0b0186;
        
        public static final int setting_video_play_definition_xd = 0x7f0b0187;
        
        public static final int setting_video_play_liveonline_next_channel = 0x7f0b0188;
        
        public static final int setting_video_play_liveonline_previous_channel = 0x7f0b0189;
        
        public static final int setting_video_play_player_system = 0x7f0b018a;
        
        public static final int setting_video_play_player_third = 0x7f0b018b;
        
        public static final int setting_video_play_title_cloudplayer = 0x7f0b018c;
        
        public static final int setting_video_play_title_definition = 0x7f0b018d;
        
        public static final int setting_video_play_title_liveonline = 0x7f0b018e;
        
        public static final int setting_video_play_title_liveplayer = 0x7f0b018f;
        
        public static final int setting_video_play_title_localchannel = 0x7f0b0190;
        
        public static final int setting_video_play_title_videoratio = 0x7f0b0191;
        
        public static final int setting_video_play_title_vodplayer = 0x7f0b0192;
        
        public static final int setting_video_play_videoratio_16_9 = 0x7f0b0193;
        
        public static final int setting_video_play_videoratio_235_100 = 0x7f0b0194;
        
        public static final int setting_video_play_videoratio_4_3 = 0x7f0b0195;
        
        public static final int setting_video_play_videoratio_fill = 0x7f0b0196;
        
        public static final int setting_video_play_videoratio_original = 0x7f0b0197;
        
        public static final int setting_weather_city = 0x7f0b0198;
        
        public static final int setting_weather_default_id = 0x7f0b0199;
        
        public static final int setting_weather_default_title = 0x7f0b019a;
        
        public static final int setting_weather_province = 0x7f0b019b;
        
        public static final int setting_weather_town = 0x7f0b019c;
        
        public static final int setting_without_local_live_channel = 0x7f0b019d;
        
        public static final int short_contenttype_hot = 0x7f0b019e;
        
        public static final int short_contenttype_live = 0x7f0b019f;
        
        public static final int short_contenttype_mv = 0x7f0b01a0;
        
        public static final int short_contenttype_sport = 0x7f0b01a1;
        
        public static final int short_contenttype_xiqu = 0x7f0b01a2;
        
        public static final int shortvideo_title = 0x7f0b01a3;
        
        public static final int singerUrl = 0x7f0b01a4;
        
        public static final int source_package_code = 0x7f0b01a5;
        
        public static final int sports = 0x7f0b01a6;
        
        public static final int sub_str_num = 0x7f0b01a7;
        
        public static final int text_account_loadingqrcode_failed = 0x7f0b01a8;
        
        public static final int text_search_result = 0x7f0b01a9;
        
        public static final int text_search_result_total = 0x7f0b01aa;
        
        public static final int timeSyncUrl = 0x7f0b01ab;
        
        public static final int tip_error_data = 0x7f0b01ac;
        
        public static final int tip_error_data_daily = 0x7f0b01ad;
        
        public static final int tip_error_jump_new_plugin = 0x7f0b01ae;
        
        public static final int tip_error_jump_plugin_not_loaded = 0x7f0b01af;
        
        public static final int tip_show_live_list = 0x7f0b01b0;
        
        public static final int tip_turn2moretv_false = 0x7f0b01b1;
        
        public static final int tip_unconnect_moretv = 0x7f0b01b2;
        
        public static final int tip_unconnect_network = 0x7f0b01b3;
        
        public static final int todaygossip_title = 0x7f0b01b4;
        
        public static final int tv_long_press = 0x7f0b01b5;
        
        public static final int type_label = 0x7f0b01b6;
        
        public static final int type_short = 0x7f0b01b7;
        
        public static final int type_star = 0x7f0b01b8;
        
        public static final int type_subject = 0x7f0b01b9;
        
        public static final int type_works = 0x7f0b01ba;
        
        public static final int u = 0x7f0b01bb;
        
        public static final int uc = 0x7f0b01bc;
        
        public static final int ucserver = 0x7f0b01bd;
        
        public static final int update_head = 0x7f0b01be;
        
        public static final int url_netMonitor = 0x7f0b01bf;
        
        public static final int view_filter_text_condition = 0x7f0b01c0;
        
        public static final int view_filter_text_order = 0x7f0b01c1;
        
        public static final int view_left_item_text_collect = 0x7f0b01c2;
        
        public static final int view_left_item_text_filter = 0x7f0b01c3;
        
        public static final int view_left_item_text_search = 0x7f0b01c4;
        
        public static final int view_poster_wall_null_text = 0x7f0b01c5;
        
        public static final int view_poster_wall_null_text_collect = 0x7f0b01c6;
        
        public static final int view_poster_wall_null_text_has_net = 0x7f0b01c7;
        
        public static final int viewhistory_channel = 0x7f0b01c8;
        
        public static final int viewhistory_livereservation = 0x7f0b01c9;
        
        public static final int vod = 0x7f0b01ca;
        
        public static final int vod_listProg_bianpai = 0x7f0b01cb;
        
        public static final int vod_listProg_guessLike = 0x7f0b01cc;
        
        public static final int vod_listProg_mvsubject_list = 0x7f0b01cd;
        
        public static final int vod_listProg_mvtoprank_list = 0x7f0b01ce;
        
        public static final int vod_listProg_mvtoprank_time = 0x7f0b01cf;
        
        public static final int vod_listProg_other = 0x7f0b01d0;
        
        public static final int vod_listProg_singer = 0x7f0b01d1;
        
        public static final int vod_moretv = 0x7f0b01d2;
        
        public static final int vod_music_personalized_recommend = 0x7f0b01d3;
        
        public static final int vod_personal_music = 0x7f0b01d4;
        
        public static final int vod_programDetail = 0x7f0b01d5;
        
        public static final int vod_programDetail_moretv = 0x7f0b01d6;
        
        public static final int vod_retrieval_list = 0x7f0b01d7;
        
        public static final int vod_retrieval_site = 0x7f0b01d8;
        
        public static final int vod_search_hotkey = 0x7f0b01d9;
        
        public static final int vod_search_result = 0x7f0b01da;
        
        public static final int vod_subject = 0x7f0b01db;
        
        public static final int watch_history_line_count_num = 0x7f0b01dc;
        
        public static final int watch_history_menu_back_text = 0x7f0b01dd;
        
        public static final int watch_history_menu_ok_text = 0x7f0b01de;
        
        public static final int weather_info = 0x7f0b01df;
        
        public static final int weather_pm = 0x7f0b01e0;
        
        public static final int web_content_loading_tips = 0x7f0b01e1;
        
    }

    public static final class raw
    {
        
        public static final int move = 0x7f070000;
        
        public static final int ok = 0x7f070001;
        
    }

    public static final class style
    {
        
        public static final int AppBaseTheme = 0x7f0c0000;
        
        public static final int AppTheme = 0x7f0c0001;
        
        public static final int MyDialog = 0x7f0c0002;
        
        public static final int StartPageTheme = 0x7f0c0003;
        
        public static final int myProgressBarStyleLarge = 0x7f0c0004;
        
    }

    public static final class styleable
    {
        
        public static final int[] MViewDrawable = new int[] {0x7f010000, 0x7f010001};
        
        public static final int MViewDrawable_resBg = 1;
        
        public static final int MViewDrawable_resSrc = 0;
        
        public static final int[] RoundAngleImageView = new int[] {0x7f010002, 0x7f010003};
        
        public static final int RoundAngleImageView_roundHeight = 1;
        
        public static final int RoundAngleImageView_roundWidth = 0;
        
    }

}
