package com.ixleren.earnmoney;

/**
 * Top-level container for R.* constants.
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int app_color = 0x7f05001e;
    public static final int bg_color = 0x7f050024;
    public static final int black = 0x7f050025;
    public static final int gold = 0x7f050074;
    public static final int grey = 0x7f050079;
    public static final int ic_launcher_background = 0x7f05007c;
    public static final int icon_dark = 0x7f05007d;
    public static final int icon_light = 0x7f05007e;
    public static final int orange = 0x7f05028d;
    public static final int purple_200 = 0x7f050298;
    public static final int purple_500 = 0x7f050299;
    public static final int purple_700 = 0x7f05029a;
    public static final int quiz_bg = 0x7f05029b;
    public static final int quiz_card = 0x7f05029c;
    public static final int red = 0x7f05029d;
    public static final int shimmer_color = 0x7f0502a4;
    public static final int teal_200 = 0x7f0502ac;
    public static final int teal_700 = 0x7f0502ad;
    public static final int transparent = 0x7f0502b1;
    public static final int white = 0x7f0502b2;
    public static final int winner_card_color = 0x7f0502b6;
  }

  public static final class drawable {
    private drawable() {}

    public static final int back_arrow = 0x7f07007d;
    public static final int badge_two_svgrepo_com = 0x7f07007e;
    public static final int boy_svgrepo_com = 0x7f070082;
    public static final int btn_background = 0x7f070083;
    public static final int button_background = 0x7f07008d;
    public static final int camera_svgrepo_com = 0x7f070091;
    public static final int card_background_stroke = 0x7f070092;
    public static final int card_stroke = 0x7f070093;
    public static final int category_2_svgrepo_com = 0x7f070094;
    public static final int circle_progress = 0x7f070097;
    public static final int circular_progress = 0x7f070098;
    public static final int clock_1_svgrepo_com = 0x7f070099;
    public static final int close_square_svgrepo_com = 0x7f07009a;
    public static final int constest_3 = 0x7f0700ae;
    public static final int contest_one = 0x7f0700af;
    public static final int contest_two = 0x7f0700b0;
    public static final int copy_icon = 0x7f0700b1;
    public static final int copyright_svgrepo_com = 0x7f0700b2;
    public static final int correct_answer_bg = 0x7f0700b3;
    public static final int correct_success_tick_svgrepo_com = 0x7f0700b4;
    public static final int custom_input = 0x7f0700b6;
    public static final int download = 0x7f0700bd;
    public static final int female_svgrepo_com = 0x7f0700bf;
    public static final int game_svgrepo_com = 0x7f0700c0;
    public static final int gift_svgrepo_com = 0x7f0700c1;
    public static final int girl_svgrepo_com = 0x7f0700c2;
    public static final int gradient_button = 0x7f0700c5;
    public static final int guess_quiz_logo = 0x7f0700c6;
    public static final int home_smile_svgrepo_com = 0x7f0700c7;
    public static final int ic_baseline_abc_24 = 0x7f0700cc;
    public static final int ic_baseline_account_balance_24 = 0x7f0700cd;
    public static final int ic_baseline_account_balance_wallet_24 = 0x7f0700ce;
    public static final int ic_baseline_account_circle_24 = 0x7f0700cf;
    public static final int ic_baseline_arrow_back_ios_24 = 0x7f0700d0;
    public static final int ic_baseline_cancel_24 = 0x7f0700d1;
    public static final int ic_baseline_check_circle_24 = 0x7f0700d2;
    public static final int ic_baseline_edit_24 = 0x7f0700d3;
    public static final int ic_baseline_home_work_24 = 0x7f0700d4;
    public static final int ic_baseline_house_24 = 0x7f0700d5;
    public static final int ic_baseline_location_city_24 = 0x7f0700d6;
    public static final int ic_baseline_menu_24 = 0x7f0700d7;
    public static final int ic_baseline_monetization_on_24 = 0x7f0700d8;
    public static final int ic_baseline_navigate_next_24 = 0x7f0700d9;
    public static final int ic_baseline_numbers_24 = 0x7f0700da;
    public static final int ic_baseline_phone_24 = 0x7f0700db;
    public static final int ic_baseline_pin_24 = 0x7f0700dc;
    public static final int ic_baseline_subject_24 = 0x7f0700dd;
    public static final int ic_baseline_timer_24 = 0x7f0700de;
    public static final int ic_launcher_background = 0x7f0700e8;
    public static final int ic_launcher_foreground = 0x7f0700e9;
    public static final int indian_rupee_coin_color_icon = 0x7f0700f9;
    public static final int letter_a_svgrepo_com = 0x7f0700fc;
    public static final int letter_b_svgrepo_com = 0x7f0700fd;
    public static final int letter_c_svgrepo_com = 0x7f0700fe;
    public static final int letter_d_svgrepo_com = 0x7f0700ff;
    public static final int linear_progress = 0x7f070100;
    public static final int mail_2_svgrepo_com = 0x7f07010c;
    public static final int male_svgrepo_com = 0x7f07010d;
    public static final int money_recive_svgrepo_com = 0x7f070118;
    public static final int money_send_svgrepo_com = 0x7f070119;
    public static final int option_card_bg = 0x7f07014c;
    public static final int paytm_gateway = 0x7f070151;
    public static final int personal_connections_3_svgrepo_com = 0x7f070152;
    public static final int placeholder = 0x7f070153;
    public static final int profile_svgrepo_com = 0x7f070154;
    public static final int quiz_finger = 0x7f070156;
    public static final int round_bg = 0x7f070157;
    public static final int rupee_square_svgrepo_com = 0x7f070158;
    public static final int score_bg = 0x7f070159;
    public static final int share = 0x7f07015a;
    public static final int share_svgrepo_com = 0x7f07015b;
    public static final int shield_search_svgrepo_com = 0x7f07015c;
    public static final int sign_check_svgrepo_com = 0x7f07015d;
    public static final int star_circle_svgrepo_com = 0x7f07015e;
    public static final int status_bg = 0x7f07015f;
    public static final int time_hourglass_svgrepo_com = 0x7f070161;
    public static final int trophy_award_victory_championship_success_svgrepo_com = 0x7f070165;
    public static final int trophy_cup_svgrepo_com = 0x7f070166;
    public static final int upload = 0x7f070169;
    public static final int user_avatar_svgrepo_com = 0x7f07016a;
    public static final int user_svgrepo_com = 0x7f07016b;
    public static final int wallet_2_svgrepo_com = 0x7f07016c;
    public static final int wallet_button_sellected = 0x7f07016d;
    public static final int wallet_button_unselected = 0x7f07016e;
    public static final int whatsapp = 0x7f07016f;
    public static final int wrong_answer_ng = 0x7f070170;
  }

  public static final class font {
    private font() {}

    public static final int kanit_black = 0x7f080000;
    public static final int kanit_bold = 0x7f080001;
    public static final int kanit_extra_bold = 0x7f080002;
    public static final int kanit_regular = 0x7f080003;
    public static final int kanit_semi_bold = 0x7f080004;
    public static final int kanit_thin = 0x7f080005;
    public static final int lobster_two_bold = 0x7f080006;
    public static final int lobster_two_regular = 0x7f080007;
  }

  public static final class id {
    private id() {}

    public static final int Card = 0x7f090004;
    public static final int aCard = 0x7f09000f;
    public static final int aLayout = 0x7f090010;
    public static final int ac_name = 0x7f090011;
    public static final int ac_number = 0x7f090012;
    public static final int accountNumber = 0x7f090035;
    public static final int addArea = 0x7f09004e;
    public static final int addBalanceBtn = 0x7f09004f;
    public static final int addCity = 0x7f090050;
    public static final int addHouse = 0x7f090051;
    public static final int addName = 0x7f090052;
    public static final int addNumber = 0x7f090053;
    public static final int addPinCode = 0x7f090054;
    public static final int addSaveBtn = 0x7f090055;
    public static final int addressBackBtn = 0x7f090056;
    public static final int addressLayout = 0x7f090057;
    public static final int amount = 0x7f09005f;
    public static final int amount_box = 0x7f090060;
    public static final int animationView = 0x7f090063;
    public static final int approvedLayout = 0x7f090066;
    public static final int auto_complete_txt = 0x7f09006e;
    public static final int bCard = 0x7f090070;
    public static final int bLayout = 0x7f090071;
    public static final int backToHomeButton = 0x7f090072;
    public static final int back_btn = 0x7f090074;
    public static final int background = 0x7f090075;
    public static final int badge = 0x7f090076;
    public static final int bankName = 0x7f090077;
    public static final int bank_name = 0x7f090078;
    public static final int bannerCardView = 0x7f090079;
    public static final int bottom_navigation = 0x7f090081;
    public static final int cCard = 0x7f09008e;
    public static final int cLayout = 0x7f09008f;
    public static final int cardMainLayout = 0x7f090094;
    public static final int cardView = 0x7f090095;
    public static final int cat_icon = 0x7f090097;
    public static final int cat_title = 0x7f090098;
    public static final int categoryImg = 0x7f090099;
    public static final int category_recyclerView = 0x7f09009a;
    public static final int champions = 0x7f0900a6;
    public static final int checkBox = 0x7f0900a7;
    public static final int checkbox_register = 0x7f0900a9;
    public static final int circularProgressBar = 0x7f0900ad;
    public static final int container = 0x7f0900bc;
    public static final int contestBackBtn = 0x7f0900bf;
    public static final int contestCard = 0x7f0900c0;
    public static final int contestDate = 0x7f0900c1;
    public static final int contestPlayed = 0x7f0900c2;
    public static final int contestPriceLayout = 0x7f0900c3;
    public static final int contestPrize = 0x7f0900c4;
    public static final int contestProductImageView = 0x7f0900c5;
    public static final int contestProductLayout = 0x7f0900c6;
    public static final int contestProductTitle = 0x7f0900c7;
    public static final int contestStatus = 0x7f0900c8;
    public static final int contestSwipe = 0x7f0900c9;
    public static final int contestViewProductButton = 0x7f0900ca;
    public static final int contestWon = 0x7f0900cb;
    public static final int contests = 0x7f0900cc;
    public static final int copy_btn = 0x7f0900d0;
    public static final int correctTextView = 0x7f0900d1;
    public static final int creditBtn = 0x7f0900d5;
    public static final int creditRecyclerView = 0x7f0900d6;
    public static final int cupLayout = 0x7f0900d7;
    public static final int dCard = 0x7f0900dc;
    public static final int dLayout = 0x7f0900dd;
    public static final int dateAndStatus = 0x7f0900e0;
    public static final int debitAmount = 0x7f0900e2;
    public static final int debitBtn = 0x7f0900e3;
    public static final int debitDate = 0x7f0900e4;
    public static final int debitRecyclerView = 0x7f0900e5;
    public static final int debitTitle = 0x7f0900e6;
    public static final int deliveredLayout = 0x7f0900eb;
    public static final int descTextView = 0x7f0900ee;
    public static final int description = 0x7f0900ef;
    public static final int dialogCloseBtn = 0x7f0900f5;
    public static final int dialogTitle = 0x7f0900f6;
    public static final int dotsLayout = 0x7f0900ff;
    public static final int drawerLayout = 0x7f090108;
    public static final int earningCoin = 0x7f09010b;
    public static final int earningDate = 0x7f09010c;
    public static final int earningTitle = 0x7f09010d;
    public static final int editBtn = 0x7f090115;
    public static final int editProfile = 0x7f090116;
    public static final int editTextOtp = 0x7f090117;
    public static final int editTextPhone = 0x7f090118;
    public static final int entryFee = 0x7f090122;
    public static final int error_text = 0x7f090123;
    public static final int estimatedTime = 0x7f090124;
    public static final int female_btn = 0x7f09012c;
    public static final int five_hundred_card = 0x7f090136;
    public static final int frameLayout = 0x7f09013e;
    public static final int freeCardView = 0x7f09013f;
    public static final int genderLayout = 0x7f090143;
    public static final int gender_img = 0x7f090144;
    public static final int header_email = 0x7f090153;
    public static final int header_img = 0x7f090154;
    public static final int header_name = 0x7f090155;
    public static final int historyAmount = 0x7f090158;
    public static final int historyBackBtn = 0x7f090159;
    public static final int historyButton = 0x7f09015a;
    public static final int history_balance = 0x7f09015b;
    public static final int holderName = 0x7f09015c;
    public static final int home = 0x7f09015d;
    public static final int homeWalletBalance = 0x7f09015f;
    public static final int hundredCard = 0x7f090163;
    public static final int ifscCode = 0x7f090168;
    public static final int ifsc_code = 0x7f090169;
    public static final int imageSlider = 0x7f09016d;
    public static final int imageView = 0x7f09016e;
    public static final int image_pic = 0x7f09016f;
    public static final int img_category = 0x7f090170;
    public static final int inviteCodeBox = 0x7f09017a;
    public static final int inviteTitle = 0x7f09017b;
    public static final int joinBtn = 0x7f09017f;
    public static final int joinLayout = 0x7f090180;
    public static final int join_btn = 0x7f090181;
    public static final int joinedCard = 0x7f090182;
    public static final int joinedCategory = 0x7f090183;
    public static final int joinedContestRecyclerView = 0x7f090184;
    public static final int joinedFreeCardView = 0x7f090185;
    public static final int joinedImg = 0x7f090186;
    public static final int joinedPrice = 0x7f090187;
    public static final int joinedPriceLayout = 0x7f090188;
    public static final int joinedProductImageView = 0x7f090189;
    public static final int joinedProductLayout = 0x7f09018a;
    public static final int joinedProductTitle = 0x7f09018b;
    public static final int joinedStatus = 0x7f09018c;
    public static final int joinedTotalPlayer = 0x7f09018d;
    public static final int joined_text_entry_fee = 0x7f09018e;
    public static final int linerProgressBar = 0x7f09019c;
    public static final int loginBtn = 0x7f0901a2;
    public static final int logo = 0x7f0901a3;
    public static final int mainCon = 0x7f0901a6;
    public static final int main_recyclerView = 0x7f0901a7;
    public static final int male_btn = 0x7f0901a8;
    public static final int marqueeText = 0x7f0901aa;
    public static final int menu_btn = 0x7f0901c4;
    public static final int messageBtn = 0x7f0901c6;
    public static final int messageText = 0x7f0901c7;
    public static final int missedLayout = 0x7f0901ca;
    public static final int nextCard = 0x7f0901f7;
    public static final int nextQuestionButton = 0x7f0901f8;
    public static final int noContestLayout = 0x7f0901f9;
    public static final int noPlayerFound = 0x7f0901fa;
    public static final int noReferLayout = 0x7f0901fb;
    public static final int noWinnerLayout = 0x7f0901fe;
    public static final int noWithdrawHistoryLayout = 0x7f0901ff;
    public static final int offer_card = 0x7f090208;
    public static final int optionA = 0x7f09020d;
    public static final int optionB = 0x7f09020e;
    public static final int optionC = 0x7f09020f;
    public static final int optionD = 0x7f090210;
    public static final int orderBackBtn = 0x7f090211;
    public static final int orderDesc = 0x7f090212;
    public static final int orderImageView = 0x7f090213;
    public static final int orderNote = 0x7f090214;
    public static final int orderRecView = 0x7f090215;
    public static final int orderTitle = 0x7f090216;
    public static final int pCard = 0x7f090220;
    public static final int paymentBackBtn = 0x7f09022a;
    public static final int playerJoined = 0x7f09022e;
    public static final int player_correct_answer = 0x7f09022f;
    public static final int player_dp = 0x7f090230;
    public static final int player_name = 0x7f090231;
    public static final int player_time_taken = 0x7f090232;
    public static final int player_total_points = 0x7f090233;
    public static final int player_winner_price = 0x7f090234;
    public static final int player_wrong_answer = 0x7f090235;
    public static final int playersCount = 0x7f090236;
    public static final int playersRecyclerView = 0x7f090237;
    public static final int pointsTextView = 0x7f090238;
    public static final int policy = 0x7f090239;
    public static final int policyLayout = 0x7f09023a;
    public static final int priceLayout = 0x7f09023f;
    public static final int productImageView = 0x7f090240;
    public static final int productLayout = 0x7f090241;
    public static final int productLogoImageView = 0x7f090242;
    public static final int productTitle = 0x7f090243;
    public static final int profile = 0x7f090244;
    public static final int profileProductLayout = 0x7f090245;
    public static final int progress = 0x7f090246;
    public static final int questionCard = 0x7f090249;
    public static final int questionCount = 0x7f09024a;
    public static final int questionText = 0x7f09024b;
    public static final int quizCategory = 0x7f09024c;
    public static final int quiz_correct_answer = 0x7f09024d;
    public static final int quiz_time_taken = 0x7f09024e;
    public static final int quiz_total_points = 0x7f09024f;
    public static final int quiz_wrong_answer = 0x7f090250;
    public static final int rankText = 0x7f090253;
    public static final int referCard = 0x7f090256;
    public static final int referDp = 0x7f090257;
    public static final int referListRecyclerView = 0x7f090258;
    public static final int referName = 0x7f090259;
    public static final int referPhone = 0x7f09025a;
    public static final int referTitle = 0x7f09025b;
    public static final int refer_id = 0x7f09025c;
    public static final int referralCount = 0x7f09025d;
    public static final int register_btn = 0x7f09025e;
    public static final int resendBtn = 0x7f09025f;
    public static final int reviewLayout = 0x7f090263;
    public static final int reward = 0x7f090264;
    public static final int scoreCupLayout = 0x7f090279;
    public static final int scoreRankText = 0x7f09027a;
    public static final int score_correct_answer = 0x7f09027b;
    public static final int score_dp = 0x7f09027c;
    public static final int score_name = 0x7f09027d;
    public static final int score_time_taken = 0x7f09027e;
    public static final int score_total_points = 0x7f09027f;
    public static final int score_winner_price = 0x7f090280;
    public static final int score_wrong_answer = 0x7f090281;
    public static final int scrollView = 0x7f090286;
    public static final int share_btn = 0x7f0902a4;
    public static final int shimmerLayout = 0x7f0902a7;
    public static final int shippedLayout = 0x7f0902a8;
    public static final int side_exit = 0x7f0902ad;
    public static final int side_mail = 0x7f0902ae;
    public static final int side_menu = 0x7f0902af;
    public static final int side_policy = 0x7f0902b0;
    public static final int side_rate = 0x7f0902b1;
    public static final int side_terms = 0x7f0902b2;
    public static final int sliderImageView = 0x7f0902b7;
    public static final int slider_recyclerView = 0x7f0902b8;
    public static final int space = 0x7f0902bf;
    public static final int sponsorCard = 0x7f0902c7;
    public static final int status_textView = 0x7f0902d7;
    public static final int submitBtn = 0x7f0902db;
    public static final int submit_otp_btn = 0x7f0902dd;
    public static final int swipeRefreshLayout = 0x7f0902e0;
    public static final int terms = 0x7f0902ef;
    public static final int termsBtn = 0x7f0902f0;
    public static final int textInputLayout = 0x7f0902f4;
    public static final int textView = 0x7f0902f9;
    public static final int text_category = 0x7f0902fb;
    public static final int text_entry_fee = 0x7f0902fc;
    public static final int text_joined = 0x7f090300;
    public static final int text_price = 0x7f090301;
    public static final int text_timer = 0x7f090302;
    public static final int thousand_card = 0x7f09030a;
    public static final int timeTextView = 0x7f09030c;
    public static final int timerTextView = 0x7f09030d;
    public static final int title = 0x7f09030e;
    public static final int titleText = 0x7f090310;
    public static final int titleTextView = 0x7f090311;
    public static final int todayJoinCard = 0x7f090313;
    public static final int today_img_category = 0x7f090314;
    public static final int today_join_btn = 0x7f090315;
    public static final int today_text_category = 0x7f090316;
    public static final int today_text_entry_fee = 0x7f090317;
    public static final int today_text_joined = 0x7f090318;
    public static final int today_text_price = 0x7f090319;
    public static final int today_text_timer = 0x7f09031a;
    public static final int topUpBtn = 0x7f09031e;
    public static final int topUpWalletBalance = 0x7f09031f;
    public static final int top_bar = 0x7f090320;
    public static final int totalQuiz = 0x7f090322;
    public static final int two_hundred_card = 0x7f090345;
    public static final int user_age = 0x7f09034b;
    public static final int user_dp = 0x7f09034c;
    public static final int user_name = 0x7f09034d;
    public static final int user_phone = 0x7f09034e;
    public static final int user_profile_pic = 0x7f09034f;
    public static final int user_score_card = 0x7f090350;
    public static final int viewPager = 0x7f090354;
    public static final int viewProductButton = 0x7f090355;
    public static final int walletAmount = 0x7f09035f;
    public static final int walletBalance = 0x7f090360;
    public static final int whatsapp_btn = 0x7f090362;
    public static final int winnerPriceLayout = 0x7f090364;
    public static final int winnerSwipeLayout = 0x7f090365;
    public static final int winner_category = 0x7f090366;
    public static final int winner_correct_answer = 0x7f090367;
    public static final int winner_date = 0x7f090368;
    public static final int winner_dp_img = 0x7f090369;
    public static final int winner_name_text = 0x7f09036a;
    public static final int winner_price_text = 0x7f09036b;
    public static final int winner_recycleView = 0x7f09036c;
    public static final int winner_time_taken = 0x7f09036d;
    public static final int winner_total_points = 0x7f09036e;
    public static final int withdrawBackBtn = 0x7f090371;
    public static final int withdrawBtn = 0x7f090372;
    public static final int withdrawHistoryRecycler = 0x7f090373;
    public static final int withdrawMessage = 0x7f090374;
    public static final int withdrawToBankButton = 0x7f090375;
    public static final int withdraw_balance = 0x7f090376;
    public static final int wrongTextView = 0x7f09037d;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_address = 0x7f0c001c;
    public static final int activity_home = 0x7f0c001e;
    public static final int activity_login = 0x7f0c001f;
    public static final int activity_main = 0x7f0c0020;
    public static final int activity_otp = 0x7f0c0021;
    public static final int activity_play = 0x7f0c0022;
    public static final int activity_preview_contest = 0x7f0c0023;
    public static final int activity_product = 0x7f0c0024;
    public static final int activity_register = 0x7f0c0025;
    public static final int activity_score = 0x7f0c0026;
    public static final int activity_top_up = 0x7f0c0027;
    public static final int activity_welcome = 0x7f0c0029;
    public static final int activity_withdraw = 0x7f0c002a;
    public static final int activity_withdraw_history = 0x7f0c002b;
    public static final int banner_layout = 0x7f0c002c;
    public static final int category_list = 0x7f0c002f;
    public static final int contest_list = 0x7f0c0030;
    public static final int contest_winner_list = 0x7f0c0031;
    public static final int currency_item = 0x7f0c0032;
    public static final int earning_history_list = 0x7f0c0045;
    public static final int fragment_champions = 0x7f0c0048;
    public static final int fragment_credit = 0x7f0c0049;
    public static final int fragment_debit = 0x7f0c004a;
    public static final int fragment_home = 0x7f0c004b;
    public static final int fragment_my_contest = 0x7f0c004c;
    public static final int fragment_product = 0x7f0c004d;
    public static final int fragment_profile = 0x7f0c004e;
    public static final int fragment_reward = 0x7f0c004f;
    public static final int headerfile = 0x7f0c0050;
    public static final int home_shimmer_layout = 0x7f0c0051;
    public static final int joined_contest_list = 0x7f0c0052;
    public static final int loading_layout = 0x7f0c0054;
    public static final int message_dialog = 0x7f0c0068;
    public static final int nav_drawer_file = 0x7f0c0089;
    public static final int order_layout = 0x7f0c009b;
    public static final int page_ob = 0x7f0c009c;
    public static final int players_list = 0x7f0c009d;
    public static final int refer_list = 0x7f0c00a0;
    public static final int success_dialog = 0x7f0c00a5;
    public static final int time_out_layout = 0x7f0c00a7;
    public static final int today_contest_list = 0x7f0c00a8;
    public static final int withdraw_history_list = 0x7f0c00a9;
    public static final int withdraw_list = 0x7f0c00aa;
  }

  public static final class menu {
    private menu() {}

    public static final int bottom_nav_menu = 0x7f0e0000;
    public static final int side_menu = 0x7f0e0001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0f0000;
    public static final int ic_launcher_foreground = 0x7f0f0001;
    public static final int ic_launcher_round = 0x7f0f0002;
  }

  public static final class raw {
    private raw() {}

    public static final int loading = 0x7f110002;
    public static final int rupee = 0x7f110003;
    public static final int status = 0x7f110004;
    public static final int success = 0x7f110005;
    public static final int time = 0x7f110006;
    public static final int trophy = 0x7f110007;
  }

  public static final class string {
    private string() {}

    public static final int add_amount = 0x7f12001b;
    public static final int age = 0x7f12001c;
    public static final int api_img_url = 0x7f12001e;
    public static final int api_url = 0x7f12001f;
    public static final int appUrl = 0x7f120020;
    public static final int app_name = 0x7f120021;
    public static final int base_url = 0x7f120025;
    public static final int check_box = 0x7f12002f;
    public static final int credit = 0x7f120044;
    public static final int debit = 0x7f120045;
    public static final int default_web_client_id = 0x7f120046;
    public static final int desc_1 = 0x7f120047;
    public static final int desc_2 = 0x7f120048;
    public static final int desc_3 = 0x7f120049;
    public static final int earn_message = 0x7f12004c;
    public static final int edit_number = 0x7f120054;
    public static final int gcm_defaultSenderId = 0x7f120061;
    public static final int google_api_key = 0x7f120062;
    public static final int google_app_id = 0x7f120063;
    public static final int google_crash_reporting_api_key = 0x7f120064;
    public static final int google_storage_bucket = 0x7f120065;
    public static final int hello_blank_fragment = 0x7f120066;
    public static final int image_files_api = 0x7f12006a;
    public static final int no_champ = 0x7f1200d2;
    public static final int no_contest_msg = 0x7f1200d3;
    public static final int no_history = 0x7f1200d4;
    public static final int no_player_found = 0x7f1200d5;
    public static final int no_players = 0x7f1200d6;
    public static final int no_refer = 0x7f1200d7;
    public static final int not_joined = 0x7f1200d8;
    public static final int not_played = 0x7f1200d9;
    public static final int onesignal_api = 0x7f1200de;
    public static final int onesignal_rest_key = 0x7f1200df;
    public static final int oops_no_winner_found = 0x7f1200e0;
    public static final int otp_alert = 0x7f1200e1;
    public static final int play_win = 0x7f1200ed;
    public static final int policy_1 = 0x7f1200ee;
    public static final int privacy_policy = 0x7f1200f0;
    public static final int product_description = 0x7f1200f2;
    public static final int product_information = 0x7f1200f3;
    public static final int project_id = 0x7f1200f4;
    public static final int quiz_msg = 0x7f1200f5;
    public static final int refer_message = 0x7f1200f7;
    public static final int register_top = 0x7f1200f8;
    public static final int resent_otp = 0x7f1200fa;
    public static final int share_msg = 0x7f120103;
    public static final int sponsor_msg = 0x7f120107;
    public static final int support_email = 0x7f12010f;
    public static final int terms = 0x7f120112;
    public static final int terms_policy = 0x7f120113;
    public static final int title_1 = 0x7f120114;
    public static final int title_2 = 0x7f120115;
    public static final int title_3 = 0x7f120116;
    public static final int top_bar = 0x7f120117;
    public static final int verify_otp = 0x7f12011b;
    public static final int verify_received = 0x7f12011c;
    public static final int view_more_information = 0x7f12011d;
    public static final int view_product = 0x7f12011e;
    public static final int withdraw_message = 0x7f120121;
    public static final int withdraw_msg = 0x7f120122;
  }

  public static final class style {
    private style() {}

    public static final int Theme_QuizApp = 0x7f13026d;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f150000;
    public static final int data_extraction_rules = 0x7f150001;
  }
}
