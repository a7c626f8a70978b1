package com.FendaRen.android.GPSTest;

public final class R {
    public static final class attr {
        public static final int divider = 0x7f010000;
        public static final int delay = 0x7f010001;
        public static final int step = 0x7f010002;
    }
    public static final class color {
        public static final int BLANC=0x7f050006;

        public static final int BLEU=0x7f050003;

        public static final int GRIS=0x7f050004;

        public static final int NOIR=0x7f050005;

        public static final int ORANGE=0x7f050009;

        /**  Red Content
         */
        public static final int ROUGE=0x7f050001;
        /**  Green Content
         */
        public static final int VERT=0x7f050002;

        public static final int TRANSP=0x7f050008;

        public static final int VERTFONCE=0x7f050007;

        public static final int background=0x7f050000;
    }
    public static final class drawable {

        public static final int accident_glossy = 0x7f020000;

        public static final int accidents = 0x7f020001;

        public static final int annulation = 0x7f020002;

        public static final int applicationicon = 0x7f020003;

        public static final int autoroute = 0x7f020004;

        public static final int avert_centre = 0x7f020005;

        public static final int avert_centre_landscape = 0x7f020006;

        public static final int avertisseur_paysage = 0x7f020007;

        public static final int be = 0x7f020008;

        public static final int bouchons = 0x7f020009;

        public static final int boutontng = 0x7f02000a;

        public static final int boutontng2 = 0x7f02000b;

        public static final int btn_arrow_front = 0x7f02000c;

        public static final int btn_arrow_front_parrot = 0x7f02000d;

        public static final int btn_arrow_rear = 0x7f02000e;

        public static final int btn_arrow_rear_parrot = 0x7f02000f;

        public static final int btn_led_red = 0x7f020010;

        public static final int btn_main_centre = 0x7f020011;

        public static final int btn_main_droite = 0x7f020012;

        public static final int btn_main_gauche = 0x7f020013;

        public static final int button_valid_on = 0x7f020014;

        public static final int c_95_nok = 0x7f020015;

        public static final int c_95_ok = 0x7f020016;

        public static final int c_98_nok = 0x7f020017;

        public static final int c_98_ok = 0x7f020018;

        public static final int carb = 0x7f020019;

        public static final int center = 0x7f02001a;

        public static final int ch = 0x7f02001b;

        public static final int circle_rouge = 0x7f02001c;

        public static final int confirmation_centre = 0x7f02001d;

        public static final int confirmation_centre_landscape = 0x7f02001e;

        public static final int darrow = 0x7f02001f;

        public static final int data_off = 0x7f020020;

        public static final int data_on = 0x7f020021;

        public static final int de = 0x7f020022;

        public static final int declaration_centre = 0x7f020023;

        public static final int declaration_centre_landscape = 0x7f020024;

        public static final int diesel_nok = 0x7f020025;

        public static final int diesel_ok = 0x7f020026;

        public static final int direction_arrow = 0x7f020027;

        public static final int dislike = 0x7f020028;

        public static final int enlevement = 0x7f020029;

        public static final int es = 0x7f02002a;

        public static final int eu = 0x7f02002b;

        public static final int fau_glossy = 0x7f02002c;

        public static final int feu = 0x7f02002d;

        public static final int feu_mini = 0x7f02002e;

        public static final int fixe = 0x7f02002f;

        public static final int fixe_glossy = 0x7f020030;

        public static final int fr = 0x7f020031;

        public static final int front1 = 0x7f020032;

        public static final int frontvert = 0x7f020033;

        public static final int gps1_0 = 0x7f020034;
        public static final int gps1_1 = 0x7f020035;
        public static final int gps1_2 = 0x7f020036;
        public static final int gps1_3 = 0x7f020037;
        public static final int gps1_4 = 0x7f020038;
        public static final int ico_risk = 0x7f020039;
        public static final int icon = 0x7f02003a;
        public static final int img_accident_large = 0x7f02003b;
        public static final int img_feu_large = 0x7f02003c;
        public static final int img_fixe_large = 0x7f02003d;
        public static final int img_mobile_large = 0x7f02003e;
        public static final int img_risk = 0x7f02003f;
        public static final int img_risque_large = 0x7f020040;
        public static final int info2 = 0x7f020041;
        public static final int it = 0x7f020042;
        public static final int jumelles_glossy = 0x7f020043;
        public static final int larrow = 0x7f020044;
        public static final int mailoff = 0x7f020045;

        public static final int mailon = 0x7f020046;

        public static final int main_centre = 0x7f020047;

        public static final int map_circle_bleu = 0x7f020048;
        public static final int map_circle_noir = 0x7f020049;
        public static final int map_circle_orange = 0x7f02004a;
        public static final int map_circle_rouge = 0x7f02004b;
        public static final int map_circle_troncon = 0x7f02004c;
        public static final int map_circle_vert = 0x7f02004d;
        public static final int map_circle_vert_feu = 0x7f02004e;
        public static final int map_circle_violet = 0x7f02004f;
        public static final int map_mobbyway = 0x7f020050;
        public static final int map_troncon = 0x7f020051;
        public static final int marker_default = 0x7f020052;

        public static final int marker_default_focused_base = 0x7f020053;
        public static final int mobby = 0x7f020054;
        public static final int mobby_parrot = 0x7f020055;
        public static final int mobbyway_paysage = 0x7f020056;

        public static final int mobbywaytng2 = 0x7f020057;

        public static final int mobile = 0x7f020058;

        public static final int mobile_arround = 0x7f020059;

        public static final int navto_small = 0x7f02005a;

        public static final int next = 0x7f02005b;

        public static final int nl = 0x7f02005c;

        public static final int no_mobile_arround = 0x7f02005d;

        public static final int notifyl = 0x7f02005e;
        public static final int notifyr = 0x7f02005f;
        public static final int p110 = 0x7f020060;
        public static final int p120 = 0x7f020061;
        public static final int p130 = 0x7f020062;
        public static final int p30 = 0x7f020063;
        public static final int p50 = 0x7f020064;
        public static final int p70 = 0x7f020065;
        public static final int p90 = 0x7f020066;
        public static final int panel_menu = 0x7f020067;
        public static final int panneau = 0x7f020068;
        public static final int panneaugris = 0x7f020069;
        public static final int person = 0x7f02006a;
        public static final int play = 0x7f02006b;
        public static final int previous = 0x7f02006c;
        public static final int rarrow = 0x7f02006d;
        public static final int recorder = 0x7f02006e;
        public static final int rounded_shape = 0x7f02006f;
        public static final int slow = 0x7f020070;
        public static final int sound_off = 0x7f020071;
        public static final int starb_b_0 = 0x7f020072;
        public static final int starb_b_1 = 0x7f020073;
        public static final int starb_b_2 = 0x7f020074;
        public static final int starb_b_3 = 0x7f020075;
        public static final int starb_b_4 = 0x7f020076;
        public static final int starb_b_5 = 0x7f020077;
        public static final int starb_b_gold = 0x7f020078;
        public static final int starb_titane = 0x7f020079;
        public static final int ticker_divider = 0x7f02007a;
        public static final int trafic_middle = 0x7f02007b;
        public static final int trafic_nok = 0x7f02007c;
        public static final int trafic_ok = 0x7f02007d;
        public static final int trafic_unkown = 0x7f02007e;
        public static final int troncon = 0x7f02007f;
        public static final int troncon_centre = 0x7f020080;
        public static final int troncon_centre_landscape = 0x7f020081;
        public static final int uarrow = 0x7f020082;

        public static final int valid = 0x7f020083;

        public static final int zoom_in = 0x7f020084;
        public static final int zoom_out = 0x7f020085;
    }
    public static final class id {
        public static final int AbsoluteLayout25=0x7f07003b;
        public static final int AvertLayout21=0x7f070001;
        public static final int AvertTNG=0x7f070013;
        public static final int AvertTNG1280800=0x7f070017;
        public static final int AvertTNG19201080=0x7f070018;
        public static final int AvertTNG480320=0x7f070019;
        public static final int AvertTNG800480=0x7f07001a;
        public static final int AvertTNG960540=0x7f07001b;
        public static final int AvertTNGLandscape=0x7f07001c;
        public static final int AvertTNGLandscape1280800=0x7f07001d;
        public static final int Avert_distance=0x7f070003;
        public static final int Avert_exit_button=0x7f070004;
        public static final int Avert_panneau=0x7f07000c;
        public static final int Avert_route=0x7f07000d;
        public static final int Avert_sound_button=0x7f07000f;
        public static final int Avert_stars=0x7f07000b;
        public static final int Avert_text3=0x7f070005;
        public static final int Avert_text4=0x7f070006;
        public static final int Avert_text5=0x7f070007;
        public static final int Avert_text6=0x7f070008;
        public static final int Avert_text7=0x7f070009;
        public static final int Avert_text8=0x7f07000a;
        public static final int Avert_type_radar=0x7f070011;
        public static final int Avert_vitesse=0x7f070002;
        public static final int Button01=0x7f07009e;
        public static final int Button02=0x7f0700b3;
        public static final int Button03=0x7f07009f;
        public static final int Button_Send_Message=0x7f070037;
        public static final int CheckBox01=0x7f0700ea;
        public static final int CheckBox02=0x7f0700eb;
        public static final int CheckBox03=0x7f0700ec;
        public static final int CheckBox04=0x7f0700ed;
        public static final int CheckBox05=0x7f0700dd;
        public static final int CheckBox06=0x7f0700df;
        public static final int CheckBox07=0x7f0700ef;
        public static final int CheckBox08=0x7f0700f0;
        public static final int CheckBox09=0x7f0700ee;
        public static final int CheckBox10=0x7f0700f1;
        public static final int CheckBox11=0x7f0700de;
        public static final int CheckBox21=0x7f0700f2;
        public static final int CheckBox22=0x7f0700e0;
        public static final int CheckBox_notes_vocales=0x7f0700e1;
        public static final int Comment1=0x7f0700b8;
        public static final int Comment2=0x7f0700ba;
        public static final int Comment3=0x7f0700bc;
        public static final int Confirm_Button01=0x7f070023;
        public static final int Confirm_Button02=0x7f070024;
        public static final int Confirm_Button03=0x7f070025;
        public static final int Confirm_ProgressBar01=0x7f070026;
        public static final int Confirm_TextType=0x7f070022;
        public static final int ConfirmationLayout01=0x7f070021;
        public static final int ConfirmationTNG=0x7f070027;
        public static final int ConfirmationTNG1280800=0x7f07002e;
        public static final int ConfirmationTNG19201080=0x7f07002f;
        public static final int ConfirmationTNG480320=0x7f070030;
        public static final int ConfirmationTNG800480=0x7f070031;
        public static final int ConfirmationTNG960540=0x7f070032;
        public static final int ConfirmationTNGLandscape=0x7f070033;
        public static final int ConfirmationTNGLandscape1280800=0x7f070034;
        public static final int DeclarationTNG=0x7f07004f;
        public static final int DeclarationTNG1280800=0x7f070050;
        public static final int DeclarationTNG19201080=0x7f070051;
        public static final int DeclarationTNG480320=0x7f070052;
        public static final int DeclarationTNG800480=0x7f070053;
        public static final int DeclarationTNG960540=0x7f070054;
        public static final int DeclarationTNGLandscape=0x7f070055;
        public static final int DeclarationTNGLandscape1280800=0x7f070056;
        public static final int ExitButton=0x7f07003f;
        public static final int General_dist=0x7f070098;
        public static final int General_type_rad=0x7f0700a6;
        public static final int ImageButton01=0x7f07003c;
        public static final int ImageButton02=0x7f07003d;
        public static final int ImageButton03=0x7f07003e;
        public static final int ImageButton04=0x7f070040;
        public static final int ImageButton05=0x7f070041;
        public static final int ImageButton06=0x7f070042;
        public static final int ImagePanneau=0x7f0700c1;
        public static final int ImageView01=0x7f070010;
        public static final int ImageView02=0x7f07005c;
        public static final int ImageView03=0x7f07005f;
        public static final int ImageView04=0x7f07009d;
        public static final int ImageView05=0x7f0700ab;
        public static final int ImageView06=0x7f0700ac;
        public static final int ImageView07=0x7f070099;
        public static final int ImageView08=0x7f07009c;
        public static final int ImageView09=0x7f07009b;
        public static final int ImageView10=0x7f07009a;
        public static final int ImageView11=0x7f0700aa;
        public static final int ImageView12=0x7f0700b4;
        public static final int ImageView13=0x7f0700a2;
        public static final int ImageView14=0x7f0700a3;
        public static final int ImageView15=0x7f0700a9;
        public static final int ImageView16=0x7f0700b2;
        public static final int ImageViewMail=0x7f0700bf;
        public static final int Info=0x7f070064;
        public static final int InfoExitButton=0x7f070066;
        public static final int InfoLandscape=0x7f070068;
        public static final int InfoLandscape1280800=0x7f070069;
        public static final int Info_ProgressBar01=0x7f070067;
        public static final int Last_Seen=0x7f070016;
        public static final int Libelle_Last_Seen=0x7f070015;
        public static final int MainScreen=0x7f0700b6;
        public static final int MainScreen1280800=0x7f0700c7;
        public static final int MainScreen19201080=0x7f0700c8;
        public static final int MainScreen480320=0x7f0700c9;
        public static final int MainScreen800480=0x7f0700ca;
        public static final int MainScreen960540=0x7f0700cb;
        public static final int MainScreenLandscape=0x7f0700cc;
        public static final int MainScreenLandscape1280800=0x7f0700d8;
        public static final int MainScreenLandscapeParrot=0x7f0700d9;
        public static final int Menu_key=0x7f070085;
        public static final int Mobby_around=0x7f0700b0;
        public static final int Mobby_front=0x7f0700ae;
        public static final int MobbywayLayout22=0x7f070097;
        public static final int MyMessage=0x7f070036;
        public static final int Ombre1=0x7f0700af;
        public static final int Ombre2=0x7f0700ad;
        public static final int Pref_Vitesse_MAX=0x7f0700dc;
        public static final int Preferences_Quit_Button=0x7f0700f8;
        public static final int Preferences_Save_Button=0x7f0700f7;
        public static final int ProgressBar01=0x7f07000e;
        public static final int ProgressBarRecord=0x7f070088;
        public static final int ScrollView01=0x7f0700da;
        public static final int SpeedLimit=0x7f0700c2;
        public static final int Spinner01=0x7f070075;
        public static final int Spinner02=0x7f0700e2;
        public static final int Spinner03=0x7f0700e3;
        public static final int Spinner04=0x7f0700e6;
        public static final int Spinner51=0x7f0700e9;
        public static final int SpinnerAngleApproche=0x7f0700f6;
        public static final int SpinnerAngleRad=0x7f0700f4;
        public static final int TableLayout01=0x7f070084;
        public static final int TableLayout02=0x7f0700db;
        public static final int TableLayout25=0x7f07007a;
        public static final int TableLayout33=0x7f070079;
        public static final int TableRow01=0x7f070035;
        public static final int TableRow02=0x7f07005a;
        public static final int TableRow03=0x7f07005d;
        public static final int TableRow04=0x7f070096;
        public static final int TableRow10=0x7f0700e4;
        public static final int TableRow51=0x7f0700e7;
        public static final int TextView01=0x7f070012;
        public static final int TextView02=0x7f070043;
        public static final int TextView03=0x7f070044;
        public static final int TextView04=0x7f070045;
        public static final int TextView05=0x7f070046;
        public static final int TextView06=0x7f070047;
        public static final int TextView07=0x7f070048;
        public static final int TextView08=0x7f0700a0;
        public static final int TextView09=0x7f0700a1;
        public static final int TextView10=0x7f0700a4;
        public static final int TextView104=0x7f0700f3;
        public static final int TextView105=0x7f0700f5;
        public static final int TextView15=0x7f0700e5;
        public static final int TextView51=0x7f0700e8;
        public static final int TextViewMail=0x7f0700c0;
        public static final int TronconTNG=0x7f0700f9;
        public static final int TronconTNG1280=0x7f07010a;
        public static final int TronconTNG1920=0x7f07010b;
        public static final int TronconTNG480320=0x7f07010c;
        public static final int TronconTNG800480=0x7f07010d;
        public static final int TronconTNG960540=0x7f07010e;
        public static final int TronconTNGlandscape=0x7f07010f;
        public static final int Troncon_contredire_button=0x7f070107;
        public static final int Troncon_distance=0x7f0700fc;
        public static final int Troncon_exit_button=0x7f070109;
        public static final int Troncon_panneau=0x7f070105;
        public static final int Troncon_route=0x7f070106;
        public static final int Troncon_sound_button=0x7f070108;
        public static final int Troncon_stars=0x7f070104;
        public static final int Troncon_text3=0x7f0700fe;
        public static final int Troncon_text4=0x7f0700ff;
        public static final int Troncon_text5=0x7f070100;
        public static final int Troncon_text6=0x7f070101;
        public static final int Troncon_text7=0x7f070102;
        public static final int Troncon_text8=0x7f070103;
        public static final int Troncon_type_radar=0x7f0700fd;
        public static final int Troncon_vitesse=0x7f0700fa;
        public static final int Troncon_vitesse_moy=0x7f0700fb;
        public static final int about_content=0x7f070000;
        public static final int ad=0x7f0700a8;
        public static final int bas=0x7f0700a7;
        public static final int button1=0x7f070049;
        public static final int button2=0x7f07004a;
        public static final int button3=0x7f07004b;
        public static final int button4=0x7f07004c;
        public static final int button5=0x7f07004d;
        public static final int button6=0x7f07004e;
        public static final int carbu_text1=0x7f07001e;
        public static final int carbu_text2=0x7f07001f;
        public static final int carbu_text3=0x7f070020;
        public static final int edit_carbu_Button01=0x7f070060;
        public static final int edit_carbu_CheckBox01=0x7f070059;
        public static final int edit_carbu_CheckBox02=0x7f07005b;
        public static final int edit_carbu_CheckBox03=0x7f07005e;
        public static final int edit_carbu_TextView01=0x7f070057;
        public static final int edit_carbu_TextView02=0x7f070058;
        public static final int enregistrement_enregistrement_Button=0x7f070076;
        public static final int enregistrement_quitter_Button=0x7f070078;
        public static final int enregistrement_update_Button=0x7f070077;
        public static final int flag=0x7f070061;
        public static final int general_mobile_around=0x7f0700b5;
        public static final int general_vitesse_moy=0x7f0700b1;
        public static final int gridview=0x7f070089;
        public static final int imageView1=0x7f070065;
        public static final int imageViewLarrow=0x7f070029;
        public static final int imageViewRarrow=0x7f07002d;
        public static final int imageViewSpeed=0x7f07002b;
        public static final int imageViewp120=0x7f07002c;
        public static final int imageViewp70=0x7f07002a;
        public static final int invitations_enregistrement_Button=0x7f07006b;
        public static final int invitations_msg=0x7f07006e;
        public static final int invitations_quitter_Button=0x7f07006d;
        public static final int list=0x7f070111;
        public static final int lst_dist=0x7f070071;
        public static final int lst_pseudo=0x7f070070;
        public static final int lst_route=0x7f07006f;
        public static final int mainLayout=0x7f07008b;
        public static final int mainLayout1280800=0x7f07008f;
        public static final int mainLayout19201080=0x7f070090;
        public static final int mainLayout480320=0x7f070091;
        public static final int mainLayout800480=0x7f070092;
        public static final int mainLayout960540=0x7f070095;
        public static final int mainLayoutLandscape=0x7f070093;
        public static final int mainLayoutLandscape1280800=0x7f070094;
        public static final int main_debug=0x7f0700a5;
        public static final int mainview_Image_pos_led=0x7f0700bd;
        public static final int mainview_bottom=0x7f0700c6;
        public static final int mainview_bottom2=0x7f0700d7;
        public static final int mainview_button_declared=0x7f0700c5;
        public static final int mainview_button_declareg=0x7f0700c3;
        public static final int mainview_button_menu=0x7f0700c4;
        public static final int mainview_centre=0x7f070014;
        public static final int mainview_panel1=0x7f0700b7;
        public static final int mainview_panel2=0x7f0700b9;
        public static final int mainview_panel3=0x7f0700bb;
        public static final int mainview_panel4=0x7f0700be;
        public static final int mainview_panelcentral=0x7f0700d2;
        public static final int mainview_paneldroite=0x7f0700d3;
        public static final int mainview_paneldroite1=0x7f0700d4;
        public static final int mainview_paneldroite2=0x7f0700d5;
        public static final int mainview_paneldroite3=0x7f0700d6;
        public static final int mainview_panelgauche=0x7f0700cd;
        public static final int mainview_panelgauche1=0x7f0700ce;
        public static final int mainview_panelgauche2=0x7f0700cf;
        public static final int mainview_panelgauche3=0x7f0700d0;
        public static final int mainview_panelgauche4=0x7f0700d1;
        public static final int menu_aide=0x7f07008e;
        public static final int menu_carbu_button=0x7f07007d;
        public static final int menu_carte_button=0x7f070080;
        public static final int menu_don_button=0x7f07008d;
        public static final int menu_enregistrement_button=0x7f07007b;
        public static final int menu_exit_button=0x7f070082;
        public static final int menu_message_button=0x7f070083;
        public static final int menu_parametre_button=0x7f07007c;
        public static final int menu_retour_button=0x7f07008c;
        public static final int menu_trafic_button=0x7f07007f;
        public static final int pseudo=0x7f070063;
        public static final int recorder=0x7f070086;
        public static final int speakButton=0x7f070110;
        public static final int spinner1=0x7f07006c;
        public static final int tableRow1=0x7f070028;
        public static final int tableRow2=0x7f07007e;
        public static final int tableRow3=0x7f070081;
        public static final int text1=0x7f070038;
        public static final int text2=0x7f070039;
        public static final int text3=0x7f07003a;
        public static final int textView1=0x7f07008a;
        public static final int txt=0x7f070062;
        public static final int txtDestinataire=0x7f07006a;
        public static final int txtMail=0x7f070073;
        public static final int txtPassword=0x7f070074;
        public static final int txtUserName=0x7f070072;
        public static final int txtlbl=0x7f070087;
        public static final int webview=0x7f070112;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int avertisseur=0x7f030001;
        public static final int avertisseur_tng=0x7f030002;
        public static final int carburant=0x7f030003;
        public static final int carburant_detail=0x7f030004;
        public static final int confirmation=0x7f030005;
        public static final int confirmation_tng=0x7f030006;
        public static final int custom_list_view=0x7f030007;
        public static final int custom_row_view=0x7f030008;
        public static final int declaration=0x7f030009;
        public static final int declaration_tng=0x7f03000a;
        public static final int edit_carburant=0x7f03000b;
        public static final int gridview_layout=0x7f03000c;
        public static final int info=0x7f03000d;
        public static final int invitations=0x7f03000e;
        public static final int list_item=0x7f03000f;
        public static final int livetracking=0x7f030010;
        public static final int login=0x7f030011;
        public static final int main=0x7f030012;
        public static final int main2=0x7f030013;
        public static final int main_list=0x7f030014;
        public static final int main_tng=0x7f030015;
        public static final int main_xml=0x7f030016;
        public static final int menu_general=0x7f030017;
        public static final int mobbyway_paysage=0x7f030018;
        public static final int mobbyway_tng=0x7f030019;
        public static final int mobbyway_tng_parrot=0x7f03001a;
        public static final int preferences=0x7f03001b;
        public static final int troncon_tng=0x7f03001c;
        public static final int voice_recog=0x7f03001d;
        public static final int webview=0x7f03001e;
    }
    public static final class raw {
        public static final int alert=0x7f040000;
        public static final int alerte_depasse=0x7f040001;
        public static final int alr_feu=0x7f040002;
        public static final int alr_fix=0x7f040003;
        public static final int alr_fix_val=0x7f040004;
        public static final int alr_rad=0x7f040005;
        public static final int alr_rsk=0x7f040006;
        public static final int alr_tron=0x7f040007;
        public static final int annulation=0x7f040008;
        public static final int beep=0x7f040009;
        public static final int cent=0x7f04000a;
        public static final int chime=0x7f04000b;
        public static final int cinq_cent=0x7f04000c;
        public static final int curium=0x7f04000d;
        public static final int deux_cent=0x7f04000e;
        public static final int limit_a=0x7f04000f;
        public static final int limit_b=0x7f040010;
        public static final int limit_c=0x7f040011;
        public static final int limit_d=0x7f040012;
        public static final int limit_e=0x7f040013;
        public static final int limit_f=0x7f040014;
        public static final int limit_nc=0x7f040015;
        public static final int message=0x7f040016;
        public static final int overspeed=0x7f040017;
        public static final int quatre_cent=0x7f040018;
        public static final int radar_depasse=0x7f040019;
        public static final int risk=0x7f04001a;
        public static final int speed=0x7f04001b;
        public static final int trois_cent=0x7f04001c;
        public static final int upd_acc=0x7f04001d;
        public static final int upd_bch=0x7f04001e;
        public static final int upd_feu=0x7f04001f;
        public static final int upd_fix=0x7f040020;
        public static final int upd_hal=0x7f040021;
        public static final int upd_rad=0x7f040022;
        public static final int upd_rsk=0x7f040023;
        public static final int upd_sos=0x7f040024;
        public static final int upd_tron=0x7f040025;
    }
    public static final class string {

        public static final int Txt_Avert_Absent=0x7f06006d;
        public static final int Txt_Avert_Present=0x7f06006c;
        public static final int Txt_Avert_tardif=0x7f06006e;

        public static final int Txt_Declare_accident=0x7f06007b;

        public static final int Txt_Declare_controle=0x7f06007a;

        public static final int Txt_Declare_fixe=0x7f060077;

        public static final int Txt_Declare_ico_accident=0x7f060080;
        public static final int Txt_Declare_ico_cancel=0x7f060081;
        public static final int Txt_Declare_ico_fixe=0x7f06007d;
        public static final int Txt_Declare_ico_mobile=0x7f06007e;
        public static final int Txt_Declare_ico_risk=0x7f06007f;
        public static final int Txt_Declare_ico_sos=0x7f060082;
        public static final int Txt_Declare_mobile=0x7f060078;
        public static final int Txt_Declare_rsk=0x7f06007c;
        public static final int Txt_Declare_sos=0x7f060079;
        public static final int Txt_Enregistrement_Button_Existant=0x7f06004e;
        public static final int Txt_Enregistrement_Button_Quitter=0x7f06004d;
        public static final int Txt_Enregistrement_Button_nouveau=0x7f06004c;
        public static final int Txt_Enregistrement_Message=0x7f06004f;
        public static final int Txt_Enregistrement_Message_Compte_Existant=0x7f060055;
        public static final int Txt_Enregistrement_Message_Compte_inexistant=0x7f060057;
        public static final int Txt_Enregistrement_Message_En_cours=0x7f060056;
        public static final int Txt_Enregistrement_Message_Error=0x7f060059;
        public static final int Txt_Enregistrement_Message_OK=0x7f060054;
        public static final int Txt_Enregistrement_Message_Raccordement_Impossible=0x7f060058;
        public static final int Txt_Enregistrement_Message_Raccordement_OK=0x7f06005a;
        public static final int Txt_Enregistrement_Message_creation_Impossible=0x7f06005b;
        public static final int Txt_Enregistrement_Message_mail_invalide=0x7f060053;
        public static final int Txt_Enregistrement_Message_mail_vide=0x7f060052;
        public static final int Txt_Enregistrement_Message_password_vide=0x7f060051;
        public static final int Txt_Enregistrement_Message_pseudo_vide=0x7f060050;
        public static final int Txt_Enregistrement_Password=0x7f06004a;
        public static final int Txt_Enregistrement_Pays=0x7f06004b;
        public static final int Txt_Enregistrement_mail=0x7f060049;
        public static final int Txt_Enregistrement_pseudo=0x7f060047;
        public static final int Txt_Enregistrement_pseudo_ID=0x7f060048;
        public static final int Txt_Enregistrement_titre=0x7f060046;
        public static final int Txt_Forum_envoyer=0x7f06005d;
        public static final int Txt_Forum_message=0x7f06005c;
        public static final int Txt_Info_Entete=0x7f060023;
        public static final int Txt_Info_Message=0x7f060024;
        public static final int Txt_Invitation_Activation=0x7f060066;
        public static final int Txt_Invitation_Button_Envoyer=0x7f060060;
        public static final int Txt_Invitation_Button_Quitterr=0x7f060061;
        public static final int Txt_Invitation_KO=0x7f060065;
        public static final int Txt_Invitation_Mail_invalide=0x7f060063;
        public static final int Txt_Invitation_Mail_vide=0x7f060062;
        public static final int Txt_Invitation_destinataire=0x7f06005e;
        public static final int Txt_Invitation_envoyee=0x7f060064;
        public static final int Txt_Invitation_message=0x7f06005f;
        public static final int Txt_LiveTracking_Positions=0x7f060070;
        public static final int Txt_LiveTracking_Vitesse=0x7f06006f;
        public static final int Txt_LiveTracking_menu_About=0x7f060075;
        public static final int Txt_LiveTracking_menu_Carte=0x7f060076;
        public static final int Txt_LiveTracking_menu_Message=0x7f060074;
        public static final int Txt_LiveTracking_menu_live=0x7f060073;
        public static final int Txt_LiveTracking_message_Mobby=0x7f060071;
        public static final int Txt_LiveTracking_message_Radar=0x7f060072;
        public static final int Txt_Main_Aide=0x7f060021;
        public static final int Txt_Main_Button_Menu=0x7f06002a;
        public static final int Txt_Main_Cockpit=0x7f06001e;
        public static final int Txt_Main_Enregistrement=0x7f06001a;
        public static final int Txt_Main_Invitations=0x7f06001d;
        public static final int Txt_Main_Message_Connexion=0x7f060028;
        public static final int Txt_Main_Message_Enregistrement=0x7f060026;
        public static final int Txt_Main_Message_Ticker=0x7f060029;
        public static final int Txt_Main_Message_Trafic=0x7f060025;
        public static final int Txt_Main_Message_Version=0x7f060027;
        public static final int Txt_Main_Messages=0x7f060020;
        public static final int Txt_Main_Parametres=0x7f06001b;
        public static final int Txt_Main_Quitter=0x7f060022;
        public static final int Txt_Main_TaskBar=0x7f06002b;
        public static final int Txt_Main_Ticker_ACCIDENT=0x7f060068;
        public static final int Txt_Main_Ticker_BOUCHON=0x7f060067;
        public static final int Txt_Main_Ticker_DIRECTION=0x7f060069;
        public static final int Txt_Main_Ticker_LONG=0x7f06006a;
        public static final int Txt_Main_Ticker_TYPE=0x7f06006b;
        public static final int Txt_Main_Titre=0x7f060019;
        public static final int Txt_Main_Tracking=0x7f06001c;
        public static final int Txt_Main_Trafic=0x7f06001f;
        public static final int Txt_Pref_Accidents_Visible=0x7f060037;
        public static final int Txt_Pref_Alert=0x7f060045;
        public static final int Txt_Pref_Angle_Approche=0x7f06003f;
        public static final int Txt_Pref_Angle_Radar=0x7f06003e;
        public static final int Txt_Pref_Avance=0x7f06003c;
        public static final int Txt_Pref_Avertissement=0x7f06002c;
        public static final int Txt_Pref_Avertisseur=0x7f06002f;
        public static final int Txt_Pref_Bouchons_Visible=0x7f060038;
        public static final int Txt_Pref_Button_Enregistrement=0x7f060041;
        public static final int Txt_Pref_Button_Quitter=0x7f060040;
        public static final int Txt_Pref_Carte=0x7f060033;
        public static final int Txt_Pref_Eco=0x7f06003d;
        public static final int Txt_Pref_Filtre=0x7f06003b;
        public static final int Txt_Pref_Fixes_Visible=0x7f060035;
        public static final int Txt_Pref_Limitateur=0x7f06002d;
        public static final int Txt_Pref_Message=0x7f06003a;
        public static final int Txt_Pref_Mobbynautes_Visible=0x7f060034;
        public static final int Txt_Pref_Mobiles_Visible=0x7f060036;
        public static final int Txt_Pref_Moto=0x7f06002e;
        public static final int Txt_Pref_Nb_Avert=0x7f060030;
        public static final int Txt_Pref_Nb_Distance=0x7f060032;
        public static final int Txt_Pref_Nb_Sonnerie=0x7f060031;
        public static final int Txt_Pref_Risk=0x7f060044;
        public static final int Txt_Pref_TickerSpeed=0x7f060043;
        public static final int Txt_Pref_Volume=0x7f060042;
        public static final int Txt_Pref_visibilite=0x7f060039;
        public static final int about=0x7f06000d;
        public static final int about_content=0x7f060008;
        public static final int about_label=0x7f060004;
        public static final int about_message=0x7f06000e;
        public static final int about_text=0x7f060007;
        public static final int about_title=0x7f060006;
        public static final int app_name=0x7f060000;
        public static final int base=0x7f060014;
        public static final int cloudmade_small=0x7f060017;
        public static final int cloudmade_standard=0x7f060018;
        public static final int continue_label=0x7f060002;
        public static final int cyclemap=0x7f060012;
        public static final int exit_label=0x7f060005;
        public static final int hills=0x7f060016;
        public static final int main_title=0x7f060001;
        public static final int map_mode=0x7f06000a;
        public static final int mapnik=0x7f060011;
        public static final int menu_title=0x7f060009;
        public static final int my_location=0x7f06000b;
        public static final int new_game_label=0x7f060003;
        public static final int openareal_sat=0x7f060013;
        public static final int osmarender=0x7f060010;
        public static final int samples=0x7f06000c;
        public static final int topo=0x7f060015;
        public static final int unknown=0x7f06000f;
    }
    public static final class styleable {
        public static final int[] Ticker={0x7f010000, 0x7f010001, 0x7f010002};
        public static final int Ticker_divider=0;
        public static final int Ticker_delay=1;
        public static final int Ticker_step=2;
    }
}
