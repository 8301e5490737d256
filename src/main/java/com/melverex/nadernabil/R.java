package com.melverex.nadernabil;

/** Application resources class. */
public final class R {
  private R() {}

  public static final class anim {
    public static int bounce = 0x7f01000c;
    public static int shine_animation = 0x7f01002d;

    private anim() {}
  }

  public static final class color {
    public static int accent_color = 0x7f050019;
    public static int accent_color_light = 0x7f05001a;
    public static int background = 0x7f05001f;
    public static int background_color = 0x7f050020;
    public static int background_light = 0x7f050023;
    public static int black = 0x7f050026;
    public static int border_gray = 0x7f050027;
    public static int colorAccent = 0x7f050036;
    public static int colorPrimary = 0x7f050037;
    public static int colorPrimaryDark = 0x7f050038;
    public static int darker_soft_brown = 0x7f050044;
    public static int divider_color = 0x7f05006f;
    public static int hot_color = 0x7f050076;
    public static int ic_launcher_background = 0x7f050077;
    public static int light_beige = 0x7f050078;
    public static int message_background = 0x7f0502b2;
    public static int message_card_background = 0x7f0502b3;
    public static int on_background = 0x7f0502ed;
    public static int on_primary = 0x7f0502ee;
    public static int on_surface = 0x7f0502ef;
    public static int orangeGray = 0x7f0502f0;
    public static int price_color = 0x7f0502f1;
    public static int primary = 0x7f0502f2;
    public static int primary_color = 0x7f0502f3;
    public static int primary_variant = 0x7f0502fc;
    public static int purple_200 = 0x7f0502fd;
    public static int purple_500 = 0x7f0502fe;
    public static int purple_700 = 0x7f0502ff;
    public static int ripple_color = 0x7f050300;
    public static int secondary = 0x7f050303;
    public static int soft_brown = 0x7f050308;
    public static int surface = 0x7f050309;
    public static int teal_200 = 0x7f050310;
    public static int teal_700 = 0x7f050311;
    public static int textColorPrimary = 0x7f050312;
    public static int text_primary = 0x7f050313;
    public static int text_primary2 = 0x7f050314;
    public static int text_secondary = 0x7f050315;
    public static int text_secondary2 = 0x7f050316;
    public static int trending_color = 0x7f050319;
    public static int view_all_bg = 0x7f05031a;
    public static int white = 0x7f05031b;
    public static int white_transparent = 0x7f05031c;

    private color() {}
  }

  public static final class dimen {
    public static int actionbar1 = 0x7f060051;
    public static int actionbar2 = 0x7f060052;
    public static int actionbar3 = 0x7f060053;
    public static int actionbar4 = 0x7f060054;
    public static int actionbar5 = 0x7f060055;
    public static int actionbar6 = 0x7f060056;

    private dimen() {}
  }

  public static final class drawable {
    public static int ashape = 0x7f070078;
    public static int attention = 0x7f070079;
    public static int backsign = 0x7f07007c;
    public static int banner_placeholder1 = 0x7f07007d;
    public static int bottom_nav_color_selector = 0x7f07007e;
    public static int bshape = 0x7f07007f;
    public static int circular_button_bg = 0x7f070088;
    public static int circular_button_bg2 = 0x7f070089;
    public static int contactus = 0x7f07009d;
    public static int counter_badge_bg = 0x7f07009e;
    public static int cshape = 0x7f07009f;
    public static int dshape = 0x7f0700a6;
    public static int fav = 0x7f0700a7;
    public static int floating_button_bg = 0x7f0700a8;
    public static int gradient_overlay = 0x7f0700ab;
    public static int heart_filled = 0x7f0700ac;
    public static int heart_plus = 0x7f0700ad;
    public static int home = 0x7f0700ae;
    public static int hot_badge_background = 0x7f0700af;
    public static int ic_arrow_back = 0x7f0700b0;
    public static int ic_camera = 0x7f0700b8;
    public static int ic_chevron_left = 0x7f0700b9;
    public static int ic_chevron_right = 0x7f0700ba;
    public static int ic_email = 0x7f0700bd;
    public static int ic_launcher_background = 0x7f0700bf;
    public static int ic_launcher_foreground = 0x7f0700c0;
    public static int ic_phone = 0x7f0700c8;
    public static int ic_play_circle = 0x7f0700c9;
    public static int ic_similar = 0x7f0700cb;
    public static int ic_whatsapp = 0x7f0700cc;
    public static int lang = 0x7f0700cd;
    public static int leftwht = 0x7f0700ce;
    public static int logindress = 0x7f0700cf;
    public static int logindress21 = 0x7f0700d0;
    public static int loginimg = 0x7f0700d1;
    public static int message_box_bg = 0x7f0700e8;
    public static int message_gradient_background = 0x7f0700e9;
    public static int olive_planet = 0x7f07011d;
    public static int question = 0x7f07011e;
    public static int recyclerview_border = 0x7f07011f;
    public static int red_border = 0x7f070120;
    public static int rightwht = 0x7f070121;
    public static int rounded_bg_dark = 0x7f070122;
    public static int rounded_button_background = 0x7f070123;
    public static int shop = 0x7f070124;
    public static int splash_background = 0x7f070125;
    public static int textview_border = 0x7f070129;
    public static int youtube_button_background = 0x7f07012e;

    private drawable() {}
  }

  public static final class font {
    public static int tajawalblack = 0x7f080000;
    public static int tajawalbold = 0x7f080001;
    public static int tajawalextrabold = 0x7f080002;
    public static int tajawalextralight = 0x7f080003;
    public static int tajawallight = 0x7f080004;
    public static int tajawalmedium = 0x7f080005;
    public static int tajawalregular = 0x7f080006;

    private font() {}
  }

  public static final class id {
    public static int allDresses = 0x7f09004c;
    public static int allProductsRecyclerView = 0x7f09004d;
    public static int allProductsTitle = 0x7f09004e;
    public static int animated_image = 0x7f090053;
    public static int announcementImage = 0x7f090054;
    public static int announcement_message = 0x7f090055;
    public static int answer = 0x7f090056;
    public static int app_bar_layout = 0x7f090059;
    public static int app_title = 0x7f09005a;
    public static int bannerCard = 0x7f090063;
    public static int bannerContainer = 0x7f090064;
    public static int bannerImage = 0x7f090065;
    public static int bottom_navigation = 0x7f09006d;
    public static int button_back = 0x7f090073;
    public static int button_favoritemain = 0x7f090074;
    public static int button_left = 0x7f090075;
    public static int button_right = 0x7f090076;
    public static int button_similar_dresses = 0x7f090077;
    public static int categoriesHeader = 0x7f09007c;
    public static int categoriesTitle = 0x7f09007d;
    public static int categoryProductsGridRecyclerView = 0x7f09007e;
    public static int categoryRecyclerView = 0x7f09007f;
    public static int category_description = 0x7f090080;
    public static int category_image = 0x7f090081;
    public static int category_name = 0x7f090082;
    public static int category_products_recycler_view = 0x7f090083;
    public static int closeButton = 0x7f090094;
    public static int collapsing_toolbar = 0x7f090097;
    public static int decorativeBar = 0x7f0900ad;
    public static int demandedHeader = 0x7f0900b0;
    public static int emailTextView = 0x7f0900d1;
    public static int favouritTitle = 0x7f0900db;
    public static int firsttitle = 0x7f0900e0;
    public static int full_screen_image_view = 0x7f0900ec;
    public static int fullscreen_viewpager = 0x7f0900ee;
    public static int iconCard = 0x7f090101;
    public static int image_counter = 0x7f090108;
    public static int loading_all_animation = 0x7f09011f;
    public static int loading_all_text = 0x7f090120;
    public static int loading_animation = 0x7f090121;
    public static int loading_animationQuery = 0x7f090122;
    public static int loading_fav_animation = 0x7f090123;
    public static int loading_fav_text = 0x7f090124;
    public static int loading_similar_animation = 0x7f090125;
    public static int loading_similar_text = 0x7f090126;
    public static int loading_text = 0x7f090127;
    public static int logo = 0x7f090128;
    public static int messageCard = 0x7f090145;
    public static int messageContainer = 0x7f090146;
    public static int messageHeader = 0x7f090147;
    public static int messageTextView = 0x7f090148;
    public static int nav_choose_lang = 0x7f09016a;
    public static int nav_contact_us = 0x7f09016b;
    public static int nav_favorites = 0x7f09016c;
    public static int nav_home = 0x7f09016d;
    public static int nav_queries = 0x7f09016e;
    public static int parent_layout = 0x7f09019a;
    public static int phoneTextView = 0x7f0901a1;
    public static int productDemandedGridRecyclerView = 0x7f0901a7;
    public static int productFavGridRecyclerView = 0x7f0901a8;
    public static int productGridRecyclerView = 0x7f0901a9;
    public static int productSimilarGridRecyclerView = 0x7f0901aa;
    public static int product_image = 0x7f0901ab;
    public static int product_image_view = 0x7f0901ac;
    public static int product_name = 0x7f0901ad;
    public static int productsDemandedTitle = 0x7f0901ae;
    public static int productsHeader = 0x7f0901af;
    public static int productsTitle = 0x7f0901b0;
    public static int progress_bar = 0x7f0901b1;
    public static int question = 0x7f0901b4;
    public static int recyclerViewFAQs = 0x7f0901b8;
    public static int scrollView = 0x7f0901cb;
    public static int secondtitle = 0x7f0901d7;
    public static int similarTitle = 0x7f0901e1;
    public static int spec_category = 0x7f0901ed;
    public static int spec_description = 0x7f0901ee;
    public static int spec_dress_code = 0x7f0901ef;
    public static int spec_dress_name = 0x7f0901f0;
    public static int spec_price = 0x7f0901f1;
    public static int statusText = 0x7f090204;
    public static int surfaceView = 0x7f09020a;
    public static int tabs_dots = 0x7f09020c;
    public static int title_description = 0x7f09022d;
    public static int toolbar = 0x7f090230;
    public static int trackingInfo = 0x7f090234;
    public static int version_text = 0x7f090242;
    public static int viewpager_product_images = 0x7f09024a;
    public static int whatsappTextView = 0x7f09024e;
    public static int youtube_button = 0x7f090259;

    private id() {}
  }

  public static final class layout {
    public static int activity_ar_tryon = 0x7f0c001c;
    public static int activity_category_detail = 0x7f0c001d;
    public static int activity_fav = 0x7f0c001e;
    public static int activity_full_screen_image = 0x7f0c001f;
    public static int activity_main = 0x7f0c0020;
    public static int activity_product_all = 0x7f0c0021;
    public static int activity_product_detail = 0x7f0c0022;
    public static int activity_product_similar = 0x7f0c0023;
    public static int activity_queries = 0x7f0c0024;
    public static int activity_splash = 0x7f0c0025;
    public static int category_item = 0x7f0c0026;
    public static int custom_toolbar_title = 0x7f0c0028;
    public static int dialog_contact_us = 0x7f0c0038;
    public static int faq_item = 0x7f0c003a;
    public static int full_screen_image_item = 0x7f0c003b;
    public static int item_product_image = 0x7f0c003e;
    public static int product_item = 0x7f0c0078;

    private layout() {}
  }

  public static final class menu {
    public static int bottom_nav_menu = 0x7f0e0000;

    private menu() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0000;

    private mipmap() {}
  }

  public static final class raw {
    public static int loadinglottie = 0x7f110001;

    private raw() {}
  }

  public static final class string {
    public static int Products = 0x7f120000;
    public static int ProductsDemanded = 0x7f120001;
    public static int all_products = 0x7f12001d;
    public static int app_name = 0x7f12001f;
    public static int call_us_123456789 = 0x7f12002e;
    public static int categories = 0x7f12002f;
    public static int category = 0x7f120030;
    public static int category_image = 0x7f120031;
    public static int code = 0x7f120036;
    public static int contact_us = 0x7f120049;
    public static int description = 0x7f12004a;
    public static int discover_stunning_wedding_dresses = 0x7f12004b;
    public static int dress_name = 0x7f12004c;
    public static int email_subject = 0x7f12004d;
    public static int email_us_support_example_com = 0x7f12004e;
    public static int favorite = 0x7f120054;
    public static int favorites = 0x7f120055;
    public static int find_your_perfect_dress = 0x7f120057;
    public static int gcm_defaultSenderId = 0x7f120058;
    public static int google_api_key = 0x7f120059;
    public static int google_app_id = 0x7f12005a;
    public static int google_crash_reporting_api_key = 0x7f12005b;
    public static int google_storage_bucket = 0x7f12005c;
    public static int home = 0x7f12005e;
    public static int hot = 0x7f12005f;
    public static int lang = 0x7f120062;
    public static int loading_text = 0x7f120063;
    public static int menu_choose_lang = 0x7f12008a;
    public static int menu_contact_us = 0x7f12008b;
    public static int menu_favorites = 0x7f12008c;
    public static int menu_home = 0x7f12008d;
    public static int menu_shops = 0x7f12008e;
    public static int no_email_app = 0x7f1200cd;
    public static int price = 0x7f1200d3;
    public static int product_image = 0x7f1200d4;
    public static int project_id = 0x7f1200d5;
    public static int queries = 0x7f1200d6;
    public static int shops = 0x7f1200db;
    public static int similar_dresses = 0x7f1200de;
    public static int titletext = 0x7f1200e0;
    public static int view_all = 0x7f1200e1;
    public static int watch_on_youtube = 0x7f1200e2;
    public static int whatsapp_123456789 = 0x7f1200e3;
    public static int whatsapp_not_installed = 0x7f1200e4;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f13000b;
    public static int BodyTextStyle = 0x7f130120;
    public static int CollapsedTitleTextAppearance = 0x7f130124;
    public static int CustomButtonStyle = 0x7f130125;
    public static int ExpandedTitleTextAppearance = 0x7f130126;
    public static int SubTitleTextStyle = 0x7f130198;
    public static int Theme_NaderNabil = 0x7f130277;
    public static int TitleTextStyle = 0x7f1302ea;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f150000;
    public static int data_extraction_rules = 0x7f150001;
    public static int network_security_config = 0x7f150002;

    private xml() {}
  }
}
