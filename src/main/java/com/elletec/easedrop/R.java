package com.elletec.easedrop;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int alert_color = 2131034139;
        public static int alert_color_mask = 2131034140;
        public static int btn_orange_color = 2131034153;
        public static int btn_orange_color_mask = 2131034154;
        public static int conversation_rec_bubble_color = 2131034161;
        public static int conversation_send_bubble_color = 2131034162;
        public static int conversation_text_color = 2131034163;
        public static int conversation_time_bubble_color = 2131034164;
        public static int conversation_time_text_color = 2131034165;
        public static int floating_bg_color = 2131034210;
        public static int gray_bg_color = 2131034213;
        public static int gray_bg_color_mask = 2131034214;
        public static int light_color = 2131034217;
        public static int light_color_mask = 2131034218;
        public static int line_color = 2131034219;
        public static int main_bg_color = 2131034652;
        public static int main_bg_color_context_menu = 2131034653;
        public static int main_bg_color_mask = 2131034654;
        public static int main_bg_color_mask_light = 2131034655;
        public static int main_bg_color_reverse = 2131034656;
        public static int main_bg_color_reverse_mask = 2131034657;
        public static int main_bg_color_reverse_mask_light = 2131034658;
        public static int main_color = 2131034659;
        public static int main_color_mask = 2131034660;
        public static int main_item_view_text_color = 2131034661;
        public static int selection_color = 2131034897;
        public static int suc_color = 2131034898;
        public static int tab_selected_color = 2131034905;
        public static int tab_unselected_color = 2131034906;
        public static int text_gray_color = 2131034907;
        public static int text_main_color = 2131034908;
        public static int text_main_color_reverse = 2131034909;
        public static int text_sub_color = 2131034910;
    }

    public static final class dimen {
        private dimen() {}

        public static int actionbar_height = 2131099729;
        public static int button_padding_h = 2131099731;
        public static int button_padding_v = 2131099732;
        public static int conversation_bar_icon_size = 2131099744;
        public static int home_main_item_icon_width = 2131099806;
        public static int home_main_item_width = 2131099807;
        public static int page_padding = 2131100442;
        public static int sep1 = 2131100443;
        public static int sep2 = 2131100444;
        public static int text_main = 2131100445;
        public static int text_sub = 2131100446;
        public static int text_sub2 = 2131100447;
        public static int text_sub3 = 2131100448;
        public static int text_title = 2131100449;
    }

    public static final class drawable {
        private drawable() {}

        public static int add_files = 2131165303;
        public static int android_device = 2131165304;
        public static int btn_delete = 2131165311;
        public static int btn_delete2 = 2131165312;
        public static int btn_export = 2131165313;
        public static int btn_next2 = 2131165314;
        public static int btn_pause = 2131165315;
        public static int btn_pause2 = 2131165316;
        public static int btn_play = 2131165317;
        public static int btn_play2 = 2131165318;
        public static int btn_remove = 2131165323;
        public static int btn_settings = 2131165324;
        public static int btn_settings2 = 2131165325;
        public static int btn_start = 2131165326;
        public static int btn_stop = 2131165327;
        public static int btn_stop2 = 2131165328;
        public static int btn_voice = 2131165329;
        public static int button0 = 2131165330;
        public static int button1 = 2131165331;
        public static int button1_alert = 2131165332;
        public static int button1_light = 2131165333;
        public static int button1_orange = 2131165334;
        public static int button2 = 2131165335;
        public static int button2_orange = 2131165336;
        public static int conversation_control_bar_bg = 2131165337;
        public static int conversation_rec_bubble = 2131165338;
        public static int conversation_rec_bubble_cur = 2131165339;
        public static int conversation_send_bubble = 2131165340;
        public static int conversation_send_bubble_cur = 2131165341;
        public static int conversation_time_bubble = 2131165342;
        public static int delete_img = 2131165343;
        public static int download = 2131165349;
        public static int drop_1 = 2131165350;
        public static int drop_2 = 2131165351;
        public static int edittext_border = 2131165352;
        public static int ellipsis = 2131165353;
        public static int empty_photo = 2131165354;
        public static int export = 2131165355;
        public static int export2 = 2131165356;
        public static int grid_context_menu_bg = 2131165357;
        public static int h_line_devider = 2131165358;
        public static int helpc = 2131165359;
        public static int home_convert = 2131165360;
        public static int home_main_item_background = 2131165361;
        public static int home_main_item_convert = 2131165362;
        public static int home_main_item_dropsend = 2131165363;
        public static int home_main_item_help = 2131165364;
        public static int home_main_item_share = 2131165365;
        public static int home_main_item_tasks = 2131165366;
        public static int home_main_item_text2speech = 2131165367;
        public static int home_main_item_voiceclone = 2131165368;
        public static int ic_ab_back_material = 2131165369;
        public static int ic_ab_back_material_white = 2131165370;
        public static int ic_arrow_drop_down = 2131165372;
        public static int ic_arrow_drop_down_reverse = 2131165373;
        public static int ic_baseline_share_24 = 2131165374;
        public static int ic_close = 2131165377;
        public static int ic_close_white = 2131165378;
        public static int ic_delete = 2131165379;
        public static int ic_delete_white = 2131165380;
        public static int ic_menu = 2131165385;
        public static int ic_more = 2131165386;
        public static int ic_more_v = 2131165387;
        public static int ic_suc = 2131165393;
        public static int ic_suc_white = 2131165394;
        public static int icon = 2131165395;
        public static int icon_connect1 = 2131165396;
        public static int icon_connect2 = 2131165397;
        public static int icon_error = 2131165398;
        public static int icon_failed = 2131165399;
        public static int icon_file = 2131165400;
        public static int icon_question = 2131165401;
        public static int icon_round = 2131165402;
        public static int icon_suc = 2131165403;
        public static int icon_warning = 2131165404;
        public static int iphone_device = 2131165405;
        public static int item_dropsend = 2131165406;
        public static int item_share = 2131165407;
        public static int item_task = 2131165408;
        public static int join_now = 2131165409;
        public static int loading = 2131165410;
        public static int mac_device = 2131165422;
        public static int menuitem_about = 2131165433;
        public static int menuitem_help = 2131165434;
        public static int my_hor_progress_bar_bg = 2131165472;
        public static int play_sample = 2131165486;
        public static int popup_round_background = 2131165487;
        public static int popup_round_background_half = 2131165488;
        public static int project = 2131165489;
        public static int project_2 = 2131165490;
        public static int qhigh = 2131165491;
        public static int qlow = 2131165492;
        public static int qmedium = 2131165493;
        public static int qpoor = 2131165494;
        public static int qxlow = 2131165495;
        public static int receive = 2131165496;
        public static int recordings = 2131165497;
        public static int recordings_1 = 2131165498;
        public static int rect_gray_border = 2131165499;
        public static int reg_business = 2131165500;
        public static int reg_business2 = 2131165501;
        public static int reg_facebook = 2131165502;
        public static int reg_family = 2131165503;
        public static int reg_family2 = 2131165504;
        public static int reg_personal = 2131165505;
        public static int reg_personal2 = 2131165506;
        public static int reg_twitter = 2131165507;
        public static int reg_unregister = 2131165508;
        public static int reg_unregister2 = 2131165509;
        public static int reg_youtube = 2131165510;
        public static int renew_now = 2131165511;
        public static int search = 2131165512;
        public static int send = 2131165513;
        public static int share_files_1 = 2131165514;
        public static int share_files_2 = 2131165515;
        public static int tasks_1 = 2131165516;
        public static int tasks_2 = 2131165517;
        public static int text_to_speech = 2131165519;
        public static int v_line_devider = 2131165522;
        public static int voice_clone = 2131165523;
        public static int voice_selector_tab_background = 2131165524;
        public static int win_device = 2131165525;
    }

    public static final class id {
        private id() {}

        public static int btnAbout = 2131230818;
        public static int btnBack = 2131230819;
        public static int btnBuynow = 2131230820;
        public static int btnClose = 2131230821;
        public static int btnFacebook = 2131230822;
        public static int btnHelp = 2131230823;
        public static int btnHomePage = 2131230824;
        public static int btnLater = 2131230825;
        public static int btnMenu = 2131230826;
        public static int btnNegative = 2131230827;
        public static int btnOK = 2131230828;
        public static int btnPositive = 2131230829;
        public static int btnRegister = 2131230830;
        public static int btnRenew = 2131230831;
        public static int btnShareFile = 2131230832;
        public static int btnSignout = 2131230833;
        public static int btnTwitter = 2131230834;
        public static int btnYoutube = 2131230835;
        public static int gridMenu = 2131230943;
        public static int iconFile = 2131230954;
        public static int imgItem = 2131230960;
        public static int lbCopyRight = 2131230974;
        public static int lbMessage = 2131230975;
        public static int lbProd = 2131230976;
        public static int listApps = 2131230983;
        public static int listDevices = 2131230984;
        public static int listFiles = 2131230985;
        public static int listTasks = 2131230987;
        public static int txtFileError = 2131231226;
        public static int txtItem = 2131231227;
        public static int txtTaskError = 2131231228;
    }

    public static final class layout {
        private layout() {}

        public static int about_view = 2131427356;
        public static int activity_account = 2131427357;
        public static int activity_handleactionsend = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_register = 2131427360;
        public static int activity_server_item = 2131427361;
        public static int activity_share = 2131427362;
        public static int activity_tasks = 2131427363;
        public static int context_grid_menu = 2131427364;
        public static int context_grid_menu_item = 2131427365;
        public static int item_view_add_device = 2131427382;
        public static int item_view_apps_selector_item = 2131427383;
        public static int item_view_device = 2131427384;
        public static int item_view_devices_selector_item = 2131427385;
        public static int item_view_server_share_file = 2131427386;
        public static int item_view_task = 2131427387;
        public static int item_view_task_file = 2131427388;
        public static int loading_view = 2131427389;
        public static int messagebox = 2131427409;
        public static int register_limit_view = 2131427448;
        public static int spinner1 = 2131427452;
        public static int spinner1_item = 2131427453;
        public static int view_apps_selector = 2131427455;
        public static int view_connect_device = 2131427456;
        public static int view_devices_selector = 2131427457;
        public static int view_input_password = 2131427458;
        public static int view_server_setting = 2131427459;
        public static int view_task_files = 2131427460;
    }

    public static final class string {
        private string() {}

        public static int account_about = 2131623963;
        public static int account_btn_buynow = 2131623964;
        public static int account_btn_register = 2131623965;
        public static int account_btn_renew = 2131623966;
        public static int account_confirm_signout = 2131623967;
        public static int account_facebook = 2131623968;
        public static int account_help = 2131623969;
        public static int account_sign_out = 2131623970;
        public static int account_twitter = 2131623971;
        public static int account_ver_business = 2131623972;
        public static int account_ver_family = 2131623973;
        public static int account_ver_personal = 2131623974;
        public static int account_ver_unregistered = 2131623975;
        public static int account_youtube = 2131623976;
        public static int add_a_device = 2131623977;
        public static int app_name = 2131623979;
        public static int apps_selector_select_apps = 2131623981;
        public static int btn_No = 2131623988;
        public static int btn_cancel = 2131623989;
        public static int btn_close = 2131623990;
        public static int btn_ok = 2131623991;
        public static int btn_yes = 2131623992;
        public static int devices_help = 2131623997;
        public static int devices_selector_select_device_or_share = 2131623998;
        public static int handling_send_files = 2131624004;
        public static int main_item_dropsend = 2131624024;
        public static int main_item_share = 2131624025;
        public static int main_item_tasks = 2131624026;
        public static int notif_core_service_content = 2131624111;
        public static int notif_core_service_title = 2131624112;
        public static int register_alert_expire = 2131624118;
        public static int register_alert_trial = 2131624119;
        public static int register_btn_buynow = 2131624120;
        public static int register_btn_register = 2131624121;
        public static int register_key_hint = 2131624122;
        public static int register_later = 2131624123;
        public static int register_user_hint = 2131624124;
        public static int service_bind_error = 2131624129;
        public static int tips_confirm_clear_tasks = 2131624133;
        public static int tips_share_files_from_other_apps = 2131624134;
    }

    public static final class style {
        private style() {}

        public static int MyButton0 = 2131689782;
        public static int MyButton1 = 2131689783;
        public static int MyButton1Light = 2131689784;
        public static int MyButton2 = 2131689785;
        public static int TextMain = 2131689999;
        public static int TextMainLight = 2131690000;
        public static int TextSel = 2131690001;
        public static int TextSub = 2131690002;
        public static int TextSub2 = 2131690003;
        public static int TextSubLight = 2131690004;
        public static int TextTitle = 2131690005;
        public static int Theme_EaseDrop = 2131690034;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;
        public static int share_files = 2131820546;
    }
}
