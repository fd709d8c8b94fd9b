/*
 * Holds integer resource identifiers as compile-time constants, grouped into nested holder classes
 * for colors, dimensions, drawables, view ids, layouts and strings, so callers can name each
 * resource instead of writing the raw number. Every value in one nested class shares the same
 * upper sixteen bits: 0x7f06 for colors, 0x7f07 for dimensions, 0x7f02 for drawables, 0x7f09 for
 * view ids, 0x7f03 for layouts and 0x7f08 for strings. The lower sixteen bits tell the entries of
 * a group apart. There is no state, method or call order. Each field is a static final int with a
 * literal initializer, so the Java compiler copies the number into every class that reads it, and
 * a changed value only reaches those classes once they are recompiled.
 */
package com.zaldavan.mobile.jar;

/**
 * 资源ID常量
 */

public final class ResourceIds {

    /**
     * Color values run from 0x7f060000 to 0x7f060025 with each of the 38 numbers used once and no
     * gap, so 0x7f060026 is the next unused value in this group. Declaration order is not numeric
     * order, so the largest number has to be found by reading the values rather than by looking at
     * the last field.
     */
    public static final class Color{
        /**
         * Uses a lowercase 0x prefix while the rest of this class writes 0X. Java reads both
         * prefixes, and hex letters in either case, the same way, so the value is simply
         * 0x7f060000.
         */
        public static final int transparent_color=0x7f060000;


        public static final int common_double_line_hint_text_color=0X7f060001;

        public static final int common_double_line_clean_history_text_color=0X7f060002;

        /**
         * Numbered 0x0004 although it is declared before the 0x0003 entry below, so sorting these
         * fields by position does not sort them by value.
         */
        public static final int refresh_head_text_color=0X7f060004;

        public static final int single_line_left_layout_text_color=0X7f060003;


        public static final int normal_text_whitecolor=0X7f060005;

        public static final int image_topic_dotmasks_select=0X7f060006;

        public static final int image_topic_dotmasks_normal=0X7f060007;

        public static final int bg_press_color=0X7f060008;

        public static final int bg_focus_color=0X7f060009;

        public static final int white=0X7f06000a;

        public static final int red_color=0X7f06000b;

        public static final int black_color=0X7f06000c;

        public static final int network_text_color=0X7f06000d;

        public static final int network_refresh_text_color=0X7f06000e;

        public static final int activity_normal_bak=0X7f06000f;

        public static final int activity_media_bak=0X7f060010;

        public static final int common_header_normal_bak_color=0X7f060011;

        public static final int common_header_normal_text_color=0X7f060012;

        public static final int common_image_focus_bak=0X7f060013;

        public static final int common_image_normal_bak=0X7f060014;

        public static final int button_normal_bak=0X7f060015;
        public static final int button_normal_text=0X7f060016;

        public static final int button_press_bak=0X7f060017;

        public static final int button_normal_bak_blue=0X7f060018;

        public static final int button_normal_bak_darkred=0X7f060019;


        public static final int expandable_normal=0X7f06001a;

        public static final int expandable_two_normal=0X7f06001b;

        public static final int expandable_two_press=0X7f06001c;

        /**
         * The three expandable_two button and background colors take 0x22 to 0x24. This skips 0x1d
         * to 0x21, which belong to the news list item colors (0x20, 0x21) and the normal text
         * colors (0x1d to 0x1f) declared further down.
         */
        public static final int expandable_two_btn_press_bg=0X7f060022;

        public static final int expandable_two_btn_normal_bg=0X7f060023;

        public static final int expandable_two_bg_color=0X7f060024;


        public static final int news_listitem_focus_bak=0X7f060020;

        public static final int news_listitem_normal_bak=0X7f060021;


        public static final int normal_text_color=0X7f06001d;

        public static final int normal_text_redcolor=0X7f06001e;

        public static final int normal_text_graycolor=0X7f06001f;

        /**
         * At 0x25 this is the highest color number. Reusing any existing low half instead of a new
         * one would make two names hold the same int.
         */
        public static final int search_history_item_text_color=0X7f060025;


    }

    /**
     * Dimension values cover 0x7f070000 to 0x7f07001c, 29 entries with no gap or repeat, again
     * declared out of numeric order.
     */
    public static final class Dimen{
        public static final int activity_horizontal_margin=0X7f070000;
        public static final int activity_vertical_margin=0X7f070001;

        public static final int text_size_medium = 0x7f070002;
        public static final int text_size_small = 0x7f070003;


        public static final int single_line_left_layout_padding = 0x7f070004;	//内容与左边间隔，内容与右边间隔
        public static final int single_line_left_layout_text_size = 0x7f070005;
        public static final int single_line_left_layout_text_padding = 0x7f070006; //文字与图片之间间隔

        public static final int single_line_center_layout_text_size = 0x7f070008; //文字大小
        public static final int single_line_center_layout_text_padding = 0x7f070009; //文字左右内部间隔

        public static final int refresh_head_text_size_small = 0x7f07000a;
        public static final int refresh_head_updated_text_size_micro = 0x7f07000b;

        /**
         * The three image_topic entries are numbered in the reverse of their declaration: the
         * title size is 0x0c, the selected dot size 0x0d and this normal dot size 0x0e.
         */
        public static final int image_topic_dotmasks_normal_size= 0x7f07000e;

        public static final int image_topic_dotmasks_select_size = 0x7f07000d;

        public static final int image_topic_title_textsize = 0x7f07000c;


        public static final int common_top_height = 0x7f07000f;
        public static final int common_top_title_textsize = 0x7f070010;

        public static final int normal_textsize = 0x7f070011;

        public static final int big_textsize = 0x7f070012;

        public static final int button_horizontal_margin = 0x7f070013;
        public static final int button_vertical_margin = 0x7f070014;
        public static final int button_horizontal_padding=0x7f070015;
        public static final int button_vertical_padding=0x7f070016;

        public static final int news_listnews_firstline_textsize=0x7f070017;
        public static final int news_listnews_secondline_textsize=0x7f070018;

        public static final int news_listnews_image_size=0x7f070019;
        public static final int news_listnews_image_noread_size=0x7f07001a;

        public static final int search_text_size_medium = 0x7f07001b;

        public static final int business_query_item_two_height = 0x7f07001c;

        /**
         * Declared last but numbered 0x0007. It fills the slot between
         * single_line_left_layout_text_padding (0x0006) and single_line_center_layout_text_size
         * (0x0008), so the sequence has no hole at 7.
         */
        public static final int folding_layout_text_size = 0x7f070007;

    }

    /**
     * Unlike the color and dimension groups, the 57 drawable values are sparse. They range from
     * 0x0004 (border_toast) to 0x0064 (search_icon_smallsearch), with many numbers between them
     * unused and none repeated. The grouping comments sort entries by kind, not by number.
     */
    public static final class Drawable{

        //选择器
        public static final int main_newslist_listitem_selector= 0x7f020059;
        /**
         * 0x0016 here follows 0x0059 on the line above; entries under one heading can sit far
         * apart numerically.
         */
        public static final int common_expandable_two_selector= 0x7f020016;
        public static final int expandable_press_selector= 0x7f020028;
        public static final int expandable_normal_selector= 0x7f020026;
        //登录状态
        public static final int log_in_button_selector= 0x7f020050;
        public static final int log_in_normal_selector= 0x7f020051;
        public static final int log_out_button_selector= 0x7f020052;
        /**
         * Within the log-out trio the press selector is 0x0054 and the normal selector 0x0053,
         * numbered in the opposite order to their declaration. The plain button selector takes
         * 0x0052.
         */
        public static final int log_out_press_selector= 0x7f020054;
        public static final int log_out_normal_selector= 0x7f020053;
        //基本资源
        public static final int search_footer_bg_normal= 0x7f020063;
        public static final int pulltorefresh_up_arrow= 0x7f020061;
        public static final int search_icon_smallsearch= 0x7f020064;
        public static final int pulltorefresh_down_arrow= 0x7f020060;
        //tab选中状态
        public static final int catalog_select_bg= 0x7f02000f;
        //分割线
        public static final int line_selected= 0x7f02004e;
        public static final int line_no_selected= 0x7f02004d;
        public static final int line_list= 0x7f02004c;
        //边框
        public static final int border_toast= 0x7f020004;

        public static final int search_btn_gray= 0x7f020062;

        public static final int btn_channel_title_bg= 0x7f020007;
        //按钮,可选择
        public static final int expandable_three_button_press_selector= 0x7f02002a;
        /**
         * The expandable button selectors fill 0x0029 to 0x002f except 0x002c, which is
         * expandable_three_selector a few lines down. expandable_two_selector jumps to 0x0033.
         */
        public static final int expandable_three_button_normal_selector= 0x7f020029;
        public static final int expandable_three_button_selector= 0x7f02002b;
        public static final int expandable_two_button_normal_selector= 0x7f02002d;
        public static final int expandable_two_button_press_selector= 0x7f02002e;
        public static final int expandable_two_button_selector= 0x7f02002f;
        public static final int expandable_one_selector= 0x7f020027;
        public static final int expandable_three_selector= 0x7f02002c;
        public static final int expandable_two_selector= 0x7f020033;
        public static final int btn_gray_pressed= 0x7f020009;
        public static final int btn_gray_normal= 0x7f020008;
        //图标
        public static final int layvi_news_music_play= 0x7f020049;
        public static final int layvi_news_music_paly_pictures= 0x7f020047;
        public static final int layvi_news_music_pause= 0x7f020048;
        public static final int layvi_news_video_paly_pictures= 0x7f02004b;
        public static final int common_nullimage_little= 0x7f02001a;
        public static final int defaultposter_local= 0x7f020022;
        public static final int icon_close= 0x7f02003d;
        public static final int ic_arrow_down= 0x7f02003b;

        public static final int pic_network= 0x7f02005d;

        /**
         * Rewind (0x004a) and forward (0x0046) complete the layvi_news run 0x0046 to 0x004b
         * started by the icons above, so that run has no gap.
         */
        public static final int layvi_news_music_rewind= 0x7f02004a;
        public static final int layvi_news_music_forward= 0x7f020046;

        //进度条
        public static final int fast_seek_progress= 0x7f020035;
        /**
         * The two volume images are consecutive, 0x001d and 0x001e. The wheel background and value
         * drawables below continue the run at 0x001f and 0x0020.
         */
        public static final int common_volume1= 0x7f02001d;
        public static final int common_volume2= 0x7f02001e;
        public static final int media_player_progress_button= 0x7f02005c;
        public static final int media_player_progress_bg= 0x7f02005b;

        //搜索
        public static final int input_focused= 0x7f02003f;
        public static final int input_normal= 0x7f020040;

        //bg
        public static final int common_header_back= 0x7f020017;
        public static final int common_top_bg= 0x7f02001c;
        public static final int common_wheel_bg= 0x7f02001f;
        public static final int common_wheel_val= 0x7f020020;
        public static final int ic_launcher= 0x7f02003c;

        /**
         * These last three entries (0x0014, 0x0018, 0x0019) sit near the bottom of the range, so
         * the end of the class does not hold the largest drawable numbers.
         */
        public static final int common_button_selector= 0x7f020014;
        public static final int common_image_selector= 0x7f020018;
        public static final int common_media_seekbar_img= 0x7f020019;

    }
    /**
     * View id low halves are scattered between 0x0000 and 0x00fd and declared in no numeric order.
     * Hex digits appear in both cases, as in 0x7f0900F7, 0x7f0900f5 and the 0x7F0900BB prefix,
     * with no effect on the value. When checking a new id for a clash, compare the numbers rather
     * than the text.
     */
    public static final class Id{

        public static final int twoitem_common_newslist_item_layout = 0x7f09005d;
        public static final int btn_expandable_button=0x7f09006f;
        public static final int common_layvi_news_listview_footer_button = 0x7f090053;
        public static final int common_imagetopic_dotmasks=0x7f0900f5;
        public static final int image_topic_item_layout=0x7f0900f6;
        public static final int txtvi_news_son_content=0x7f090057;
        public static final int gallery_topic_image=0x7f0900f3;
        public static final int fileName=0x7f09003a;
        /**
         * The news playback ids form an unbroken run from 0xf7 to 0xfd. imgvi_news_video_play,
         * declared much further down, supplies 0xfa.
         */
        public static final int imgvi_news_vedio_back=0x7f0900F7;
        public static final int suvi_news_play=0x7f0900F8;
        public static final int txtvi_news_play_duration=0x7f0900FD;
        public static final int sk_news_play_seekbar=0x7f0900FC;
        public static final int txtvi_news_play_playtime=0x7f0900FB;
        public static final int linear_news_play_bottom=0x7f0900F9;
        public static final int rel_news_firstlayout=0x7f090011;
        public static final int vdovi_news_son_video=0x7f090059;
        public static final int message=0x7f0900f2;
        public static final int vdovi_news_son_audio=0x7f09005a;
        public static final int imgvi_news_son_pictures=0x7f090058;
        /**
         * This id at 0x14 starts the audio view run that continues without a break to
         * imgvi_common_volume2 at 0x1f. rel_news_firstlayout, txtvi_news_header and
         * imgvi_news_music_back take 0x11 to 0x13 just before it.
         */
        public static final int rel_audio_top=0x7f090014;
        public static final int txtvi_news_list_header_title=0x7f090054;
        public static final int txtvi_news_list_header_date=0x7f090055;
        public static final int txtvi_news_list_header_source=0x7f090056;
        public static final int rel_audio_bottom=0x7f09001C;
        public static final int music_volume=0x7f09001e;
        public static final int music_seekBar=0x7f090015;
        public static final int txtvi_common_line_center_layout_text=0x7f09005c;
        public static final int imgvi_music_rewind=0x7f090018;
        public static final int music_end_time=0x7f09001B;
        public static final int music_start_time=0x7f09001a;
        public static final int imgvi_music_play=0x7f090017;
        public static final int imgvi_music_forward=0x7f090016;
        public static final int linear_music_middle=0x7f090019;
        /**
         * At 0xc6 this is the middle of the refresh_head run 0xc4 to 0xc8. The other members of
         * the run are declared further down in mixed order.
         */
        public static final int txtvi_refresh_head_lastUpdated=0x7f0900C6;
        public static final int txtvi_common_single_line_center_text=0x7f09005f;
        /**
         * The xlistview ids fill 0xbb to 0xc3 without a gap: footer content, progress bar and hint
         * take 0xbb to 0xbd, and the header entries take 0xbe to 0xc3.
         */
        public static final int xlistview_footer_progressbar=0x7f0900bc;
        public static final int progress=0x7f09003b;
        public static final int xlistview_header_text=0x7f0900bf;
        public static final int common_single_line_center_layout=0x7f09005e;
        public static final int imgvi_news_music_back=0x7f090013;
        public static final int rate=0x7f09003c;
        public static final int txtvi_news_header=0x7f090012;
        public static final int imgvi_common_volume2=0x7f09001F;
        public static final int linla_refresh_head_linear_tips=0x7f0900C4;
        public static final int imgvi_common_volume1=0x7f09001D;
        public static final int txtvi_refresh_head_tips=0x7f0900C5;
        public static final int xlistview_header_hint_textview=0x7f0900c0;
        public static final int imgvi_refresh_head_arrow=0x7f0900c7;
        public static final int xlistview_header_progressbar=0x7f0900C3;
        public static final int probar_refresh_head=0x7f0900C8;
        public static final int xlistview_footer_content=0x7F0900BB;
        public static final int xlistview_header_time=0x7f0900c1;
        public static final int txtvi_bottom_text=0x7f090037;
        public static final int rel_expandable_two_btn_layout=0x7f09006e;
        public static final int txtvi_right_text=0x7f090038;
        /**
         * The expandable ids run unbroken from 0x65, this toggle, to 0x70,
         * imgvi_expandable_line_selected. The button ids at 0x6d to 0x6f are declared among them
         * out of order.
         */
        public static final int rel_expandable_toggle=0x7f090065;
        public static final int btn_search_Button=0x7f0900CD;
        public static final int edttxt_input_search_text=0x7f0900CB;
        public static final int imgvi_search_close_icon=0x7f0900CC;
        public static final int imgvi_search_left_icon=0x7f0900CA;
        public static final int txtvi_left_text=0x7f090036;
        public static final int imageView=0x7f090039;
        public static final int xlistview_footer_hint_textview=0x7f0900BD;
        /**
         * These four take the lowest view ids, 0x0000 to 0x0003, declared here in the order 2, 1,
         * 3, 0.
         */
        public static final int serif=0x7f090002;
        public static final int sans=0x7f090001;
        public static final int monospace=0x7f090003;
        public static final int normal=0x7f090000;
        /**
         * The common_folding ids fill 0x3d to 0x52 with no gap. The key, symbol and value texts
         * take 0x3d to 0x3f, and each level's container and texts follow in blocks.
         */
        public static final int txtvi_common_folding_symbol_text=0x7f09003E;
        public static final int txtvi_expandable_item_content=0x7f090067;
        public static final int txtvi_common_folding_key_text=0x7f09003D;
        public static final int txtvi_common_folding_value_text=0x7f09003F;
        public static final int txtvi_common_folding_four_topright_text=0x7f090042;
        public static final int txtvi_common_folding_four_topleft_text=0x7f090041;
        public static final int txtvi_common_folding_four_bottomright_text=0x7f090044;
        public static final int txtvi_common_folding_four_bottomleft_text=0x7f090043;
        public static final int txtvi_common_folding_one_level_center_text=0x7f090047;
        public static final int image_expandable_logo=0x7f090066;
        public static final int xlistview_header_arrow=0x7f0900c2;
        public static final int txtvi_common_folding_two_vertical_topLeft_text=0x7f090050;
        public static final int txtvi_common_folding_two_vertical_bottomLeft_text=0x7f090051;
        public static final int xlistview_header_content=0x7f0900be;
        public static final int line_common_folding_two_vertical_level_content=0x7f090052;
        public static final int wheel_name=0x7f09005b;
        public static final int txtvi_common_single_line_left_text=0x7f090061;
        public static final int imgvi_line=0x7f090097;
        public static final int imgvi_line_selected=0x7f090060;
        public static final int rel_common_folding_three_level_content=0x7f090049;
        public static final int btn_expandable_three_button=0x7f09006D;
        public static final int rel_common_folding_one_content=0x7f090046;
        public static final int txtvi_common_folding_two_right_text=0x7f09004d;
        public static final int linela_expandable_three_level=0x7f09006a;
        public static final int txtvi_imagetopic_title=0x7f0900f4;

        /**
         * At 0xc9 this heads the search frame run. The left icon, input text, close icon and
         * button declared earlier take 0xca to 0xcd in that order.
         */
        public static final int rela_search_frame_layout=0x7f0900C9;

        public static final int linela_expandable_two_level=0x7f090068;

        public static final int imgvi_expandable_line_selected=0x7f090070;
        public static final int imgvi_news_video_play=0x7f0900FA;
        public static final int line_common_folding_four_level_content=0x7f090045;
        public static final int line_common_folding_one_level_content=0x7f090048;
        public static final int line_common_folding_three_level_content=0x7f09004a;
        public static final int line_common_folding_two_level_content=0x7f09004e;
        public static final int line_common_folding_two_vertical_one_level_content=0x7f09004f;
        public static final int listvi_expandable_three_horizontial_content=0x7f09006c;
        public static final int listvi_expandable_two_horizontial_content=0x7f090069;
        public static final int rel_common_folding_four_level_content=0x7f090040;
        public static final int rel_common_folding_two_level_content=0x7f09004b;
        public static final int txtvi_common_folding_two_left_text=0x7f09004c;
        public static final int txtvi_expandable_describe=0x7f09006b;
        /**
         * Sits alone at 0xb4, below the xlistview run that starts at 0xbb.
         */
        public static final int txtvi_not_content_text=0x7f0900B4;

    }

    /**
     * Layout ids are declared in ascending numeric order, which here also matches the alphabetical
     * order of the names, from 0x0003 to 0x003d. There are gaps such as 0x0016, 0x001a to 0x001b
     * and 0x001f to 0x0023.
     */
    public static final class Layout{
        public static final int audio_activity=0x7f030003;
        public static final int common_double_line_layout=0x7f030009;
        public static final int common_download_notification=0x7f03000a;
        public static final int common_folding_child_layout=0x7f03000b;
        public static final int common_folding_four_layout=0x7f03000c;
        public static final int common_folding_one_layout=0x7f03000d;
        public static final int common_folding_three_layout=0x7f03000e;
        public static final int common_folding_two_layout=0x7f03000f;
        public static final int common_folding_two_vertical_layout=0x7f030010;
        public static final int common_layvi_news_listview_footer=0x7f030011;
        public static final int common_layvi_news_listview_header=0x7f030012;
        public static final int common_layvi_news_section_item=0x7f030013;
        public static final int common_layvi_wheel_son=0x7f030014;
        public static final int common_line_center_layout=0x7f030015;
        public static final int common_newslist_item_layout=0x7f030017;
        public static final int common_single_line_center_layout=0x7f030018;
        public static final int common_single_line_layout=0x7f030019;
        public static final int expandable_list_item=0x7f03001c;
        public static final int expandable_three_btn=0x7f03001d;
        public static final int expandable_two_btn=0x7f03001e;
        public static final int line_list=0x7f030024;
        public static final int not_connected=0x7f03002b;
        public static final int not_content=0x7f03002c;
        public static final int pull_to_refresh_listview_footer=0x7f03002f;
        public static final int pull_to_refresh_listview_header=0x7f030030;
        public static final int refresh_head_layout=0x7f030031;
        public static final int search_frame_layout=0x7f030032;
        public static final int toast_custom=0x7f03003a;
        public static final int topic_image_layout=0x7f03003b;
        public static final int topic_item_image=0x7f03003c;
        /**
         * At 0x003d this is the highest layout number, so appending after it keeps the ascending
         * order.
         */
        public static final int vedio_activity=0x7f03003d;
    }

    /**
     * String values cover 0x7f080000 to 0x7f080017, 24 entries with no gap or repeat, although
     * some neighbours are declared out of numeric order.
     */
    public static final class StringRes{

        /**
         * In the header trio pull is 0x00, release 0x01 and refreshing 0x02, so the refreshing and
         * release lines appear in the reverse of their numeric order.
         */
        public static final int pull_to_refresh_pull_label=0x7f080000;
        public static final int pull_to_refresh_refreshing_label=0x7f080002;
        public static final int pull_to_refresh_release_label=0x7f080001;
        /**
         * The footer trio numbers release first (0x03), then pull (0x04) and refreshing (0x05), an
         * order different from the header trio above.
         */
        public static final int pull_to_refresh_footer_pull_label=0x7f080004;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f080005;
        public static final int pull_to_refresh_footer_release_label=0x7f080003;
        public static final int xlistview_header_hint_normal = 0x7f080006;
        public static final int xlistview_header_hint_ready = 0x7f080007;
        public static final int xlistview_header_hint_loading = 0x7f080008;
        public static final int xlistview_header_last_time = 0x7f080009;
        /**
         * Uppercase 0x0A and 0x0B are the same values as 0x0a and 0x0b, so the xlistview strings
         * run unbroken from 0x06 to 0x0b.
         */
        public static final int xlistview_footer_hint_normal = 0x7f08000A;
        public static final int xlistview_footer_hint_ready = 0x7f08000B;
        public static final int netError = 0x7f08000c;
        public static final int clickRefresh = 0x7f08000d;
        public static final int investigateactitivy_investigate_read = 0x7f08000e;
        public static final int app_name = 0x7f08000f;


		/* 搜索提示 */
        public static final int search = 0x7f080010;
        /**
         * The search label is 0x10, and the seven hint strings that follow take 0x11 to 0x17.
         */
        public static final int search_hint_text_yljg = 0x7f080011;
        public static final int search_hint_text_gsjg = 0x7f080012;
        public static final int search_hint_text_ypml = 0x7f080013;
        public static final int search_hint_text_fwml = 0x7f080014;
        public static final int search_hint_text_xwml = 0x7f080015;
        /**
         * zkjd takes 0x17 and dangan 0x16, declared in the opposite order, so 0x17 is the highest
         * string number and 0x7f080018 the next unused one.
         */
        public static final int search_hint_text_zkjd = 0x7f080017;
        public static final int search_hint_text_dangan = 0x7f080016;
    }
};
