package com.example.gemdungeon;

public final class R {

    private R() {}

    public static final class array {
        private array() {}

        public static final int colors = 2130903040;

        public static final int icons = 2130903041;

        public static final int names = 2130903042;
    }

    public static final class attr {
        private attr() {}

        public static final int BackgroundColor = 2130968576;

        public static final int TextColor = 2130968579;

        public static final int TextSize = 2130968580;

        public static final int aboveViewId = 2130968581;

        public static final int autoMargin = 2130968643;

        public static final int autoType = 2130968650;

        public static final int border_color = 2130968687;

        public static final int border_width = 2130968688;

        public static final int bottomViewIds = 2130968695;

        public static final int chainStyle = 2130968740;

        public static final int checkType = 2130968745;

        public static final int colors = 2130968849;

        public static final int columnNumbers = 2130968850;

        public static final int corner_bottom_left_radius = 2130968889;

        public static final int corner_bottom_right_radius = 2130968890;

        public static final int corner_radius = 2130968891;

        public static final int corner_top_left_radius = 2130968892;

        public static final int corner_top_right_radius = 2130968893;

        public static final int cursorDrawable = 2130968902;

        public static final int defaultColor = 2130968920;

        public static final int deses = 2130968928;

        public static final int divideSpace = 2130968934;

        public static final int dividerColor = 2130968936;

        public static final int focusColor = 2130969050;

        public static final int goImg = 2130969069;

        public static final int huanImg = 2130969093;

        public static final int icons = 2130969103;

        public static final int inner_border_color = 2130969119;

        public static final int inner_border_width = 2130969120;

        public static final int inputCount = 2130969121;

        public static final int inputSpace = 2130969122;

        public static final int is_circle = 2130969127;

        public static final int is_cover_src = 2130969128;

        public static final int lineAlign = 2130969246;

        public static final int mTextSize = 2130969269;

        public static final int mainImg = 2130969270;

        public static final int mask_color = 2130969275;

        public static final int minTimes = 2130969335;

        public static final int rowNumbers = 2130969468;

        public static final int rv_backgroundColor = 2130969469;

        public static final int rv_backgroundPressColor = 2130969470;

        public static final int rv_cornerRadius = 2130969471;

        public static final int rv_cornerRadius_BL = 2130969472;

        public static final int rv_cornerRadius_BR = 2130969473;

        public static final int rv_cornerRadius_TL = 2130969474;

        public static final int rv_cornerRadius_TR = 2130969475;

        public static final int rv_gradientEndColor = 2130969476;

        public static final int rv_gradientOrientation = 2130969477;

        public static final int rv_gradientStartColor = 2130969478;

        public static final int rv_isRadiusHalfHeight = 2130969479;

        public static final int rv_isRippleEnable = 2130969480;

        public static final int rv_isWidthHeightEqual = 2130969481;

        public static final int rv_strokeColor = 2130969482;

        public static final int rv_strokePressColor = 2130969483;

        public static final int rv_strokeWidth = 2130969484;

        public static final int rv_textPressColor = 2130969485;

        public static final int textColor = 2130969822;

        public static final int textSize = 2130969840;

        public static final int type = 2130969922;

        public static final int typenum = 2130969923;

        public static final int underlineHeight = 2130969924;

        public static final int underlineSpace = 2130969925;

        public static final int vartime = 2130969931;
    }

    public static final class color {
        private color() {}

        public static final int black = 2131099682;

        public static final int color_009eff = 2131099707;

        public static final int color_1d055b = 2131099708;

        public static final int color_313233 = 2131099709;

        public static final int color_33ffffff = 2131099711;

        public static final int color_8a8a8a = 2131099714;

        public static final int color_919399 = 2131099715;

        public static final int color_ccffffff = 2131099717;

        public static final int color_d02757 = 2131099718;

        public static final int color_e73435 = 2131099719;

        public static final int color_e82050 = 2131099720;

        public static final int color_eb0a09 = 2131099721;

        public static final int color_f44c7c = 2131099723;

        public static final int color_f5f5f5 = 2131099724;

        public static final int color_ff5722 = 2131099725;

        public static final int purple_200 = 2131100261;

        public static final int purple_500 = 2131100262;

        public static final int purple_700 = 2131100263;

        public static final int teal_200 = 2131100279;

        public static final int teal_700 = 2131100280;

        public static final int white = 2131100301;
    }

    public static final class drawable {
        private drawable() {}

        public static final int arrow_right = 2131230806;

        public static final int bg_default = 2131230809;

        public static final int bg_trans_white = 2131230810;

        public static final int bg_white = 2131230811;

        public static final int bt_money = 2131230814;

        public static final int bt_play = 2131230815;

        public static final int btn_address = 2131230816;

        public static final int btn_blue = 2131230817;

        public static final int btn_login = 2131230822;

        public static final int game_warning = 2131230835;

        public static final int home_bg = 2131230836;

        public static final int home_red_package = 2131230837;

        public static final int ic_avatar_default = 2131230838;

        public static final int ic_cb_yellow_checked = 2131230839;

        public static final int ic_cb_yellow_normal = 2131230840;

        public static final int ic_launcher_background = 2131230843;

        public static final int ic_launcher_foreground = 2131230844;

        public static final int icon_address = 2131230852;

        public static final int icon_arrow = 2131230853;

        public static final int icon_contact = 2131230854;

        public static final int icon_indemnity = 2131230855;

        public static final int icon_lottery_btn = 2131230858;

        public static final int icon_lottery_result_bg_2 = 2131230859;

        public static final int icon_lottery_title_2 = 2131230860;

        public static final int icon_old_year_sixteen = 2131230861;

        public static final int icon_pop_close_btn = 2131230862;

        public static final int icon_realyname = 2131230863;

        public static final int icon_refresh = 2131230864;

        public static final int icon_splash_bg = 2131230865;

        public static final int icon_tree = 2131230866;

        public static final int icon_wheel_background_bg_2 = 2131230867;

        public static final int icon_wheel_bg_2 = 2131230868;

        public static final int icon_wheel_btn = 2131230869;

        public static final int icon_wheel_btn_2 = 2131230870;

        public static final int icon_wheel_coin = 2131230871;

        public static final int icon_wheel_smile = 2131230872;

        public static final int node = 2131230902;

        public static final int shape_corners_14pt_ffffff = 2131230916;

        public static final int yuanhuan = 2131230954;
    }

    public static final class id {
        private id() {}

        public static final int addressChildFragment = 2131296336;

        public static final int addressChild_back = 2131296337;

        public static final int addressChild_default = 2131296338;

        public static final int addressChild_des = 2131296339;

        public static final int addressChild_edDes = 2131296340;

        public static final int addressChild_edName = 2131296341;

        public static final int addressChild_edPhone = 2131296342;

        public static final int addressChild_name = 2131296343;

        public static final int addressChild_phone = 2131296344;

        public static final int addressChild_save = 2131296345;

        public static final int addressChild_title = 2131296346;

        public static final int addressChild_tvDefaultTitle = 2131296347;

        public static final int addressChild_tvDefaultWaring = 2131296348;

        public static final int addressChild_tvDes = 2131296349;

        public static final int addressChild_tvName = 2131296350;

        public static final int addressChild_tvPhone = 2131296351;

        public static final int addressFragment = 2131296352;

        public static final int address_add = 2131296353;

        public static final int address_back = 2131296354;

        public static final int address_check = 2131296355;

        public static final int address_default = 2131296356;

        public static final int address_des = 2131296357;

        public static final int address_name = 2131296358;

        public static final int address_phone = 2131296359;

        public static final int address_rv = 2131296360;

        public static final int address_title = 2131296361;

        public static final int address_witch = 2131296362;

        public static final int appInfoFragment = 2131296373;

        public static final int appInfo_tv = 2131296374;

        public static final int center = 2131296407;

        public static final int coin_native = 2131296429;

        public static final int coin_tvCancel = 2131296430;

        public static final int coin_tvContent = 2131296431;

        public static final int coin_tvEnsure = 2131296432;

        public static final int coin_tvTitle = 2131296433;

        public static final int coin_viewLineBot = 2131296434;

        public static final int confirm_tvCancel = 2131296439;

        public static final int confirm_tvContent = 2131296440;

        public static final int confirm_tvEnsure = 2131296441;

        public static final int confirm_tvTitle = 2131296442;

        public static final int confirm_viewLineBot = 2131296443;

        public static final int errorFragment = 2131296502;

        public static final int error_iv = 2131296503;

        public static final int error_tvDes = 2131296504;

        public static final int error_tvName = 2131296505;

        public static final int exchangeFragment = 2131296506;

        public static final int exchangeMy_iv = 2131296507;

        public static final int exchangeMy_tvDeliveryName = 2131296508;

        public static final int exchangeMy_tvDeliveryNo = 2131296509;

        public static final int exchangeMy_tvName = 2131296510;

        public static final int exchangeMy_tvReceiveAddress = 2131296511;

        public static final int exchangeMy_tvReceiveName = 2131296512;

        public static final int exchangeMy_tvReceiveTel = 2131296513;

        public static final int exchangeMy_tvStatus = 2131296514;

        public static final int exchangeMy_tvTime = 2131296515;

        public static final int exchange_fragment_address = 2131296516;

        public static final int exchange_fragment_btnBack = 2131296517;

        public static final int exchange_fragment_btnSave = 2131296518;

        public static final int exchange_fragment_container = 2131296519;

        public static final int exchange_fragment_exchangeValue = 2131296520;

        public static final int exchange_fragment_goodsContent = 2131296521;

        public static final int exchange_fragment_goodsName = 2131296522;

        public static final int exchange_fragment_goodsNum = 2131296523;

        public static final int exchange_fragment_image = 2131296524;

        public static final int exchange_fragment_isDefault = 2131296525;

        public static final int exchange_fragment_name = 2131296526;

        public static final int exchange_fragment_phone = 2131296527;

        public static final int exchange_fragment_price = 2131296528;

        public static final int exchange_fragment_priceTitle = 2131296529;

        public static final int exchange_fragment_rlAddress = 2131296530;

        public static final int exchange_fragment_rlAddressEmpty = 2131296531;

        public static final int exchange_fragment_rlAddressSelect = 2131296532;

        public static final int exchange_fragment_rlGoodsInfoSelect = 2131296533;

        public static final int exchange_fragment_rlGoodsPriceSelect = 2131296534;

        public static final int exchange_fragment_rlPayTypeSelect = 2131296535;

        public static final int exchange_fragment_topLayout = 2131296536;

        public static final int exchange_iv = 2131296537;

        public static final int exchange_tvCount = 2131296538;

        public static final int exchange_tvName = 2131296539;

        public static final int exchange_tvTerm = 2131296540;

        public static final int exchange_tvTermTitle = 2131296541;

        public static final int exchange_tvTotal = 2131296542;

        public static final int gameFragment = 2131296563;

        public static final int game_web = 2131296564;

        public static final int homeFragment = 2131296579;

        public static final int home_btPlay = 2131296580;

        public static final int home_groupRedPack = 2131296581;

        public static final int home_ivRealName = 2131296582;

        public static final int home_ivRedPack1 = 2131296583;

        public static final int home_ivRedPack2 = 2131296584;

        public static final int home_ivRedPack3 = 2131296585;

        public static final int home_ivTree = 2131296586;

        public static final int home_ivUser = 2131296587;

        public static final int home_tvCount = 2131296588;

        public static final int home_tvMoney = 2131296589;

        public static final int launch_adContainer = 2131296614;

        public static final int launch_addicted = 2131296615;

        public static final int launch_bg = 2131296616;

        public static final int launch_year = 2131296617;

        public static final int left = 2131296619;

        public static final int login_btCode = 2131296638;

        public static final int login_btLogin = 2131296639;

        public static final int login_edCode = 2131296640;

        public static final int login_edPhone = 2131296641;

        public static final int login_ivSelect = 2131296642;

        public static final int login_title = 2131296643;

        public static final int login_tvPrivacy = 2131296644;

        public static final int main_fragment_host = 2131296645;

        public static final int main_ivLottery = 2131296646;

        public static final int main_ivRight = 2131296647;

        public static final int main_ivUserIcon = 2131296648;

        public static final int main_llContainer = 2131296649;

        public static final int main_navigation = 2131296650;

        public static final int main_tvLottery = 2131296651;

        public static final int main_tvMine = 2131296652;

        public static final int main_tvUserReal = 2131296653;

        public static final int mineFragment = 2131296682;

        public static final int mine_adBanner = 2131296683;

        public static final int mine_adNative = 2131296684;

        public static final int mine_exchangeTitle = 2131296685;

        public static final int mine_ivAddress = 2131296686;

        public static final int mine_ivBack = 2131296687;

        public static final int mine_ivLoginExit = 2131296688;

        public static final int mine_ivRefresh = 2131296689;

        public static final int mine_ivUserIcon = 2131296690;

        public static final int mine_rvExChange = 2131296691;

        public static final int mine_rvExMyExchange = 2131296692;

        public static final int mine_tvBack = 2131296693;

        public static final int mine_tvCoin = 2131296694;

        public static final int mine_tvCoinNo = 2131296695;

        public static final int mine_tvCoinNoNum = 2131296696;

        public static final int mine_tvCoinNum = 2131296697;

        public static final int mine_tvCoined = 2131296698;

        public static final int mine_tvCoinedNum = 2131296699;

        public static final int mine_tvExchange = 2131296700;

        public static final int mine_tvMyExchange = 2131296701;

        public static final int mine_tvTransfer = 2131296702;

        public static final int mine_tvUser = 2131296703;

        public static final int mine_tvWelcome = 2131296704;

        public static final int multi = 2131296736;

        public static final int native_container = 2131296738;

        public static final int native_parent = 2131296739;

        public static final int none = 2131296755;

        public static final int packed = 2131296774;

        public static final int privacy_tvAgree = 2131296790;

        public static final int privacy_tvDeny = 2131296791;

        public static final int privacy_tvTitle = 2131296792;

        public static final int privacy_webview = 2131296793;

        public static final int realName_btLogin = 2131296799;

        public static final int realName_edCode = 2131296800;

        public static final int realName_edPhone = 2131296801;

        public static final int realName_title = 2131296802;

        public static final int right = 2131296805;

        public static final int single = 2131296842;

        public static final int spread = 2131296857;

        public static final int spreadInside = 2131296858;

        public static final int transfer_bt = 2131296946;

        public static final int transfer_edCoin = 2131296947;

        public static final int transfer_edPhone = 2131296948;

        public static final int transfer_title = 2131296949;

        public static final int transfer_tvWaring = 2131296950;

        public static final int wheelFragment = 2131297022;

        public static final int wheelReward_bg = 2131297023;

        public static final int wheelReward_close = 2131297024;

        public static final int wheelReward_tv = 2131297025;

        public static final int wheel_back = 2131297026;

        public static final int wheel_banner = 2131297027;

        public static final int wheel_bg = 2131297028;

        public static final int wheel_surf = 2131297029;

        public static final int wheel_tvLotteryNum = 2131297030;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_launch = 2131492892;

        public static final int activity_main = 2131492893;

        public static final int dialog_coin = 2131492915;

        public static final int dialog_confirm = 2131492916;

        public static final int dialog_login = 2131492917;

        public static final int dialog_privacy = 2131492918;

        public static final int dialog_real_name = 2131492919;

        public static final int dialog_transfer = 2131492920;

        public static final int dialog_wheel_reward = 2131492921;

        public static final int fragment_address = 2131492923;

        public static final int fragment_appinfo = 2131492924;

        public static final int fragment_child_address = 2131492925;

        public static final int fragment_error = 2131492926;

        public static final int fragment_exchange = 2131492927;

        public static final int fragment_game = 2131492928;

        public static final int fragment_home = 2131492929;

        public static final int fragment_main = 2131492930;

        public static final int fragment_mine = 2131492931;

        public static final int fragment_wheel = 2131492932;

        public static final int item_address = 2131492933;

        public static final int item_exchange = 2131492934;

        public static final int item_exchange_my = 2131492935;

        public static final int view_native = 2131493025;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131558400;

        public static final int ic_launcher_round = 2131558401;
    }

    public static final class navigation {
        private navigation() {}

        public static final int main_navigation = 2131623936;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755055;
    }

    public static final class style {
        private style() {}

        public static final int Theme_Gemdungeon = 2131821083;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AutoKeyboardLayout = { 2130968581, 2130968643,
                                                            2130968650,
                                                            2130968695 };

        public static final int AutoKeyboardLayout_aboveViewId = 0;

        public static final int AutoKeyboardLayout_autoMargin = 1;

        public static final int AutoKeyboardLayout_autoType = 2;

        public static final int AutoKeyboardLayout_bottomViewIds = 3;

        public static final int[] EditTextWithDel = { 16842901, 16842904,
                                                          16842906, 16842907,
                                                          16842923,
                                                          android.R.attr.gravity,
                                                          android.R.attr.autoLink,
                                                          android.R.attr.text,
                                                          android.R.attr.hint,
                                                          android.R.attr.cursorVisible,
                                                          android.R.attr.maxLines,
                                                          android.R.attr.maxLength,
                                                          android.R.attr.drawableRight,
                                                          android.R.attr.drawablePadding,
                                                          android.R.attr.inputType,
                                                          android.R.attr.imeOptions
                                                        };

        public static final int EditTextWithDel_android_autoLink = 6;

        public static final int EditTextWithDel_android_cursorVisible = 9;

        public static final int EditTextWithDel_android_drawablePadding = 13;

        public static final int EditTextWithDel_android_drawableRight = 12;

        public static final int EditTextWithDel_android_ellipsize = 4;

        public static final int EditTextWithDel_android_gravity = 5;

        public static final int EditTextWithDel_android_hint = 8;

        public static final int EditTextWithDel_android_imeOptions = 15;

        public static final int EditTextWithDel_android_inputType = 14;

        public static final int EditTextWithDel_android_maxLength = 11;

        public static final int EditTextWithDel_android_maxLines = 10;

        public static final int EditTextWithDel_android_text = 7;

        public static final int EditTextWithDel_android_textColor = 1;

        public static final int EditTextWithDel_android_textColorHint = 2;

        public static final int EditTextWithDel_android_textColorLink = 3;

        public static final int EditTextWithDel_android_textSize = 0;

        public static final int[] FastIndexBar = { 2130968576, 2130968579,
                                                       2130968580 };

        public static final int FastIndexBar_BackgroundColor = 0;

        public static final int FastIndexBar_TextColor = 1;

        public static final int FastIndexBar_TextSize = 2;

        public static final int[] FlowLayout = { 2130968740, 2130968745,
                                                     2130968850, 2130968934,
                                                     2130968936, 2130969150,
                                                     2130969246, 2130969248,
                                                     2130969468 };

        public static final int FlowLayout_chainStyle = 0;

        public static final int FlowLayout_checkType = 1;

        public static final int FlowLayout_columnNumbers = 2;

        public static final int FlowLayout_divideSpace = 3;

        public static final int FlowLayout_dividerColor = 4;

        public static final int FlowLayout_itemSpacing = 5;

        public static final int FlowLayout_lineAlign = 6;

        public static final int FlowLayout_lineSpacing = 7;

        public static final int FlowLayout_rowNumbers = 8;

        public static final int[] NiceImageView = { 2130968687, 2130968688,
                                                        2130968889, 2130968890,
                                                        2130968891, 2130968892,
                                                        2130968893, 2130969119,
                                                        2130969120, 2130969127,
                                                        2130969128,
                                                        2130969275 };

        public static final int NiceImageView_border_color = 0;

        public static final int NiceImageView_border_width = 1;

        public static final int NiceImageView_corner_bottom_left_radius = 2;

        public static final int NiceImageView_corner_bottom_right_radius = 3;

        public static final int NiceImageView_corner_radius = 4;

        public static final int NiceImageView_corner_top_left_radius = 5;

        public static final int NiceImageView_corner_top_right_radius = 6;

        public static final int NiceImageView_inner_border_color = 7;

        public static final int NiceImageView_inner_border_width = 8;

        public static final int NiceImageView_is_circle = 9;

        public static final int NiceImageView_is_cover_src = 10;

        public static final int NiceImageView_mask_color = 11;

        public static final int[] RoundTextView = { 2130969469, 2130969470,
                                                        2130969471, 2130969472,
                                                        2130969473, 2130969474,
                                                        2130969475, 2130969476,
                                                        2130969477, 2130969478,
                                                        2130969479, 2130969480,
                                                        2130969481, 2130969482,
                                                        2130969483, 2130969484,
                                                        2130969485 };

        public static final int RoundTextView_rv_backgroundColor = 0;

        public static final int RoundTextView_rv_backgroundPressColor = 1;

        public static final int RoundTextView_rv_cornerRadius = 2;

        public static final int RoundTextView_rv_cornerRadius_BL = 3;

        public static final int RoundTextView_rv_cornerRadius_BR = 4;

        public static final int RoundTextView_rv_cornerRadius_TL = 5;

        public static final int RoundTextView_rv_cornerRadius_TR = 6;

        public static final int RoundTextView_rv_gradientEndColor = 7;

        public static final int RoundTextView_rv_gradientOrientation = 8;

        public static final int RoundTextView_rv_gradientStartColor = 9;

        public static final int RoundTextView_rv_isRadiusHalfHeight = 10;

        public static final int RoundTextView_rv_isRippleEnable = 11;

        public static final int RoundTextView_rv_isWidthHeightEqual = 12;

        public static final int RoundTextView_rv_strokeColor = 13;

        public static final int RoundTextView_rv_strokePressColor = 14;

        public static final int RoundTextView_rv_strokeWidth = 15;

        public static final int RoundTextView_rv_textPressColor = 16;

        public static final int[] VerifyEditText = { 2130968902, 2130968920,
                                                         2130969050, 2130969121,
                                                         2130969122, 2130969269,
                                                         2130969924,
                                                         2130969925 };

        public static final int VerifyEditText_cursorDrawable = 0;

        public static final int VerifyEditText_defaultColor = 1;

        public static final int VerifyEditText_focusColor = 2;

        public static final int VerifyEditText_inputCount = 3;

        public static final int VerifyEditText_inputSpace = 4;

        public static final int VerifyEditText_mTextSize = 5;

        public static final int VerifyEditText_underlineHeight = 6;

        public static final int VerifyEditText_underlineSpace = 7;

        public static final int[] wheelSurfView = { 2130968849, 2130968928,
                                                        2130969069, 2130969093,
                                                        2130969103, 2130969270,
                                                        2130969335, 2130969822,
                                                        2130969840, 2130969922,
                                                        2130969923,
                                                        2130969931 };

        public static final int wheelSurfView_colors = 0;

        public static final int wheelSurfView_deses = 1;

        public static final int wheelSurfView_goImg = 2;

        public static final int wheelSurfView_huanImg = 3;

        public static final int wheelSurfView_icons = 4;

        public static final int wheelSurfView_mainImg = 5;

        public static final int wheelSurfView_minTimes = 6;

        public static final int wheelSurfView_textColor = 7;

        public static final int wheelSurfView_textSize = 8;

        public static final int wheelSurfView_type = 9;

        public static final int wheelSurfView_typenum = 10;

        public static final int wheelSurfView_vartime = 11;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 2131951616;

        public static final int data_extraction_rules = 2131951617;

        public static final int pangle_file_paths = 2131951621;
    }
}
