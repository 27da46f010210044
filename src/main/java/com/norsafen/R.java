package com.norsafen;

public final class R {
    public static final class attr {
        public static final int barColor=0x7f010010;
        public static final int barWeight=0x7f01000f;
        public static final int circleCrop=0x7f010002;
        public static final int connectingLineColor=0x7f010012;
        public static final int connectingLineWeight=0x7f010011;
        public static final int imageAspectRatio=0x7f010001;
        public static final int imageAspectRatioAdjust=0x7f010000;
        public static final int matProg_barColor=0x7f010004;
        public static final int matProg_barSpinCycleTime=0x7f010008;
        public static final int matProg_barWidth=0x7f01000b;
        public static final int matProg_circleRadius=0x7f010009;
        public static final int matProg_fillRadius=0x7f01000a;
        public static final int matProg_linearProgress=0x7f01000c;
        public static final int matProg_progressIndeterminate=0x7f010003;
        public static final int matProg_rimColor=0x7f010005;
        public static final int matProg_rimWidth=0x7f010006;
        public static final int matProg_spinSpeed=0x7f010007;
        public static final int tickCount=0x7f01000d;
        public static final int tickHeight=0x7f01000e;
        public static final int thumbColorNormal=0x7f010016;
        public static final int thumbColorPressed=0x7f010017;
        public static final int thumbImageNormal=0x7f010014;
        public static final int thumbImagePressed=0x7f010015;
        public static final int thumbRadius=0x7f010013;
    }
    public static final class color {
        public static final int colors=0x7f060006;
        public static final int default_color=0x7f060000;
        public static final int item_default_color=0x7f060001;
        public static final int mediacontroller_bg=0x7f060002;
        public static final int mediacontroller_bg_pressed=0x7f060003;
        public static final int pressed_color=0x7f060004;
        public static final int transparent=0x7f060005;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int add_favorite=0x7f020000;
        public static final int add_favorite_active=0x7f020001;
        public static final int add_playlist=0x7f020002;
        public static final int add_playlist_active=0x7f020003;
        public static final int alert=0x7f020004;
        public static final int all_category_icon=0x7f020005;
        public static final int all_category_icon_hover=0x7f020006;
        public static final int background_fill=0x7f020007;
        public static final int byrating_icon=0x7f020008;
        public static final int byrating_icon_hover=0x7f020009;
        public static final int category_channel=0x7f02000a;
        public static final int channel_icon=0x7f02000b;
        public static final int circle_bg=0x7f02000c;
        public static final int close_icon=0x7f02000d;
        public static final int drop_down=0x7f02000e;
        public static final int exit=0x7f02000f;
        public static final int exiy_hover=0x7f020010;
        public static final int expand_screen_icon=0x7f020011;
        public static final int fast_forward=0x7f020012;
        public static final int fast_forward_icon=0x7f020013;
        public static final int fast_forward_icon_hover=0x7f020014;
        public static final int fast_revind=0x7f020015;
        public static final int fast_rewind_icon=0x7f020016;
        public static final int fast_rewind_icon_hover=0x7f020017;
        public static final int fav_selector=0x7f020018;
        public static final int favorite_icon=0x7f020019;
        public static final int favorite_icon_hover=0x7f02001a;
        public static final int filter=0x7f02001b;
        public static final int full_screen=0x7f02001c;
        public static final int gdfg=0x7f02001d;
        public static final int grid=0x7f02001e;
        public static final int ic_launcher=0x7f02001f;
        public static final int ic_media_fullscreen_shrink=0x7f020020;
        public static final int ic_media_pause=0x7f020021;
        public static final int ic_media_play=0x7f020022;
        public static final int item_selector=0x7f020023;
        public static final int linear_layout=0x7f020024;
        public static final int list=0x7f020025;
        public static final int login_bg=0x7f020026;
        public static final int login_bt_bg=0x7f020027;
        public static final int login_et_bg=0x7f020028;
        public static final int login_lock_icon=0x7f020029;
        public static final int login_logo=0x7f02002a;
        public static final int logo_blue=0x7f02002b;
        public static final int ls_bg=0x7f02002c;
        public static final int mediacontroller_button=0x7f02002d;
        public static final int mediacontroller_pause=0x7f02002e;
        public static final int mediacontroller_play=0x7f02002f;
        public static final int menu_icon=0x7f020030;
        public static final int menu_icon_hover=0x7f020031;
        public static final int movies_icon=0x7f020032;
        public static final int movies_icon_hover=0x7f020033;
        public static final int nav_up=0x7f020034;
        public static final int next=0x7f020035;
        public static final int next_icon=0x7f020036;
        public static final int next_icon_hover=0x7f020037;
        public static final int plalist_selector=0x7f020038;
        public static final int playlist=0x7f020039;
        public static final int playlist_hover=0x7f02003a;
        public static final int previous=0x7f02003b;
        public static final int previous_icon=0x7f02003c;
        public static final int previous_icon_hover=0x7f02003d;
        public static final int progess_fill=0x7f02003e;
        public static final int progress=0x7f02003f;
        public static final int scrubber_control_disabled_holo=0x7f020040;
        public static final int scrubber_control_focused_holo=0x7f020041;
        public static final int scrubber_control_normal_holo=0x7f020042;
        public static final int scrubber_control_pressed_holo=0x7f020043;
        public static final int scrubber_control_selector_holo=0x7f020044;
        public static final int scrubber_primary_holo=0x7f020045;
        public static final int scrubber_progress_horizontal_holo_dark=0x7f020046;
        public static final int scrubber_secondary_holo=0x7f020047;
        public static final int scrubber_track_holo_dark=0x7f020048;
        public static final int search_category_icon=0x7f020049;
        public static final int search_icon=0x7f02004a;
        public static final int search_icon_hover=0x7f02004b;
        public static final int splash=0x7f02004c;
        public static final int splash_logo=0x7f02004d;
        public static final int subscribe_icon=0x7f02004e;
        public static final int tab_selected=0x7f02004f;
        public static final int tab_unselected=0x7f020050;
        public static final int thumb=0x7f020051;
        public static final int tooltip_bg=0x7f020052;
        public static final int white_logo=0x7f020053;
    }
    public static final class id {
        public static final int actionbar=0x7f0a0006;
        public static final int adjust_height=0x7f0a0000;
        public static final int adjust_width=0x7f0a0001;
        public static final int bt_ok=0x7f0a0016;
        public static final int bt_signin=0x7f0a001e;
        public static final int bt_subs=0x7f0a003d;
        public static final int bt_update=0x7f0a0004;
        public static final int delete=0x7f0a004a;
        public static final int drawerlayout=0x7f0a0005;
        public static final int et_search=0x7f0a0040;
        public static final int et_user_code=0x7f0a0015;
        public static final int ffwd=0x7f0a0021;
        public static final int fullscreen=0x7f0a0026;
        public static final int includePopup=0x7f0a000e;
        public static final int iv_addfavourite=0x7f0a001c;
        public static final int iv_addplaylist=0x7f0a0018;
        public static final int iv_closed=0x7f0a0013;
        public static final int iv_drawmenu=0x7f0a0007;
        public static final int iv_filter=0x7f0a000b;
        public static final int iv_list=0x7f0a000a;
        public static final int iv_search=0x7f0a0009;
        public static final int iv_thumb=0x7f0a001a;
        public static final int linearLayout1=0x7f0a001d;
        public static final int ll_about=0x7f0a003a;
        public static final int ll_byrating=0x7f0a0039;
        public static final int ll_channel=0x7f0a0033;
        public static final int ll_exit=0x7f0a003b;
        public static final int ll_favorite=0x7f0a0038;
        public static final int ll_home=0x7f0a0031;
        public static final int ll_item_ch=0x7f0a0034;
        public static final int ll_item_mv=0x7f0a0036;
        public static final int ll_movies=0x7f0a0035;
        public static final int ll_playlist=0x7f0a0037;
        public static final int ll_profile=0x7f0a002f;
        public static final int ll_search=0x7f0a0032;
        public static final int lv_channel=0x7f0a0014;
        public static final int mediacontroller_file_name=0x7f0a002c;
        public static final int mediacontroller_play_pause=0x7f0a0028;
        public static final int mediacontroller_progress=0x7f0a0024;
        public static final int mediacontroller_seekbar=0x7f0a002b;
        public static final int mediacontroller_time_current=0x7f0a0029;
        public static final int mediacontroller_time_total=0x7f0a002a;
        public static final int menu=0x7f0a002d;
        public static final int myVideoView=0x7f0a0047;
        public static final int next=0x7f0a0027;
        public static final int none=0x7f0a0002;
        public static final int pause=0x7f0a0020;
        public static final int prev=0x7f0a0022;
        public static final int progress_wheel=0x7f0a003f;
        public static final int relativLayoutWelcome=0x7f0a000d;
        public static final int relativeLayoutWrappers=0x7f0a000c;
        public static final int rew=0x7f0a001f;
        public static final int rl_top=0x7f0a0011;
        public static final int scrollView1=0x7f0a002e;
        public static final int selectAll=0x7f0a0049;
        public static final int surface_view=0x7f0a0046;
        public static final int tab=0x7f0a003e;
        public static final int text=0x7f0a0042;
        public static final int textView=0x7f0a0012;
        public static final int time=0x7f0a0025;
        public static final int time_current=0x7f0a0023;
        public static final int toast_layout_root=0x7f0a0041;
        public static final int tooltip_nav_up=0x7f0a0045;
        public static final int tooltip_text=0x7f0a0043;
        public static final int tooltip_text2=0x7f0a0044;
        public static final int tv_chexdate=0x7f0a001b;
        public static final int tv_chname=0x7f0a0019;
        public static final int tv_counter=0x7f0a0017;
        public static final int tv_exdate=0x7f0a003c;
        public static final int tv_main_heading=0x7f0a0008;
        public static final int tv_name=0x7f0a0003;
        public static final int tv_username=0x7f0a0030;
        public static final int videoSurface=0x7f0a0010;
        public static final int videoSurfaceContainer=0x7f0a000f;
        public static final int webView1=0x7f0a0048;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int about_xml=0x7f030000;
        public static final int activity_template_main=0x7f030001;
        public static final int activity_video_player=0x7f030002;
        public static final int ch_menu_layout=0x7f030003;
        public static final int dialog_layout=0x7f030004;
        public static final int home_layout=0x7f030005;
        public static final int item_category=0x7f030006;
        public static final int item_channel=0x7f030007;
        public static final int item_channel1=0x7f030008;
        public static final int item_search=0x7f030009;
        public static final int login_layout=0x7f03000a;
        public static final int media_controller=0x7f03000b;
        public static final int mediacontroller=0x7f03000c;
        public static final int menu_layout=0x7f03000d;
        public static final int package_xml=0x7f03000e;
        public static final int playlist_layout=0x7f03000f;
        public static final int progress_dialog=0x7f030010;
        public static final int search_layout=0x7f030011;
        public static final int splash_layout=0x7f030012;
        public static final int toast=0x7f030013;
        public static final int tooltip_layout=0x7f030014;
        public static final int videoview=0x7f030015;
        public static final int videoview_layout=0x7f030016;
        public static final int webview=0x7f030017;
    }
    public static final class menu {
        public static final int multiple_delete=0x7f090000;
    }
    public static final class string {
        public static final int VideoView_error_button=0x7f040001;
        public static final int VideoView_error_text_invalid_progressive_playback=0x7f040002;
        public static final int VideoView_error_text_unknown=0x7f040003;
        public static final int VideoView_error_title=0x7f040004;
        public static final int action_settings=0x7f040005;
        public static final int app_name=0x7f040006;
        public static final int channels=0x7f040007;
        public static final int common_google_play_services_unknown_issue=0x7f040000;
        public static final int default_web_client_id=0x7f040008;
        public static final int description=0x7f040009;
        public static final int firebase_database_url=0x7f04000a;
        public static final int gcm_defaultSenderId=0x7f04000b;
        public static final int google_api_key=0x7f04000c;
        public static final int google_app_id=0x7f04000d;
        public static final int google_crash_reporting_api_key=0x7f04000e;
        public static final int google_storage_bucket=0x7f04000f;
        public static final int hello_world=0x7f040010;
        public static final int mediacontroller_play_pause=0x7f040011;
        public static final int movies=0x7f040012;
        public static final int permission_group_tools_description=0x7f040013;
        public static final int permission_group_tools_label=0x7f040014;
        public static final int permission_receive_messages_description=0x7f040015;
        public static final int permission_receive_messages_label=0x7f040016;
        public static final int permission_write_providers_description=0x7f040017;
        public static final int permission_write_providers_label=0x7f040018;
        public static final int title=0x7f040019;
        public static final int vitamio_init_decoders=0x7f04001a;
        public static final int vitamio_library_app_name=0x7f04001b;
    }
    public static final class style {
        public static final int MediaController_SeekBar=0x7f080000;
        public static final int MediaController_Text=0x7f080001;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] ProgressWheel = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 
            0x7f01000b, 0x7f01000c
        };
        public static final int ProgressWheel_matProg_barColor = 1;
        public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
        public static final int ProgressWheel_matProg_barWidth = 8;
        public static final int ProgressWheel_matProg_circleRadius = 6;
        public static final int ProgressWheel_matProg_fillRadius = 7;
        public static final int ProgressWheel_matProg_linearProgress = 9;
        public static final int ProgressWheel_matProg_progressIndeterminate = 0;
        public static final int ProgressWheel_matProg_rimColor = 2;
        public static final int ProgressWheel_matProg_rimWidth = 3;
        public static final int ProgressWheel_matProg_spinSpeed = 4;
        public static final int[] RangeBar = {
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 
            0x7f010015, 0x7f010016, 0x7f010017
        };
        public static final int RangeBar_barColor = 3;
        public static final int RangeBar_barWeight = 2;
        public static final int RangeBar_connectingLineColor = 5;
        public static final int RangeBar_connectingLineWeight = 4;
        public static final int RangeBar_thumbColorNormal = 9;
        public static final int RangeBar_thumbColorPressed = 10;
        public static final int RangeBar_thumbImageNormal = 7;
        public static final int RangeBar_thumbImagePressed = 8;
        public static final int RangeBar_thumbRadius = 6;
        public static final int RangeBar_tickCount = 0;
        public static final int RangeBar_tickHeight = 1;
    }
}
