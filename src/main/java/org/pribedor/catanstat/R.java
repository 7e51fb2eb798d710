package org.pribedor.catanstat;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int background_stats=0x7f070007;
        public static final int bar_history_bg=0x7f070004;
        public static final int bar_roll_item=0x7f070001;
        public static final int bar_roll_item_highlight=0x7f070002;
        public static final int bar_roll_item_zero=0x7f070003;
        public static final int column_dice=0x7f070005;
        public static final int divider_line=0x7f070008;
        public static final int highlight_cell=0x7f070006;
        public static final int history_text=0x7f070000;
        public static final int stats_bar_color=0x7f070009;
        public static final int stats_bar_label_color=0x7f07000a;
        public static final int transparent=0x7f07000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040005;
        public static final int activity_vertical_margin=0x7f040006;
        public static final int bg_tooltip_padding_bottom=0x7f040003;
        public static final int bg_tooltip_padding_left=0x7f040001;
        public static final int bg_tooltip_padding_right=0x7f040002;
        public static final int bg_tooltip_padding_top=0x7f040000;
        public static final int bg_tooltip_pointer_padding_bottom=0x7f040004;
    }
    public static final class drawable {
        public static final int catan=0x7f020000;
        public static final int dice1=0x7f020001;
        public static final int dice2=0x7f020002;
        public static final int dice3=0x7f020003;
        public static final int dice4=0x7f020004;
        public static final int dice5=0x7f020005;
        public static final int dice6=0x7f020006;
        public static final int history_gradient=0x7f020007;
        public static final int ic_action_backspace=0x7f020008;
        public static final int ic_action_brightness_high=0x7f020009;
        public static final int ic_action_device_access_brightness_high=0x7f02000a;
        public static final int ic_action_device_access_brightness_low=0x7f02000b;
        public static final int ic_action_dice=0x7f02000c;
        public static final int ic_action_settings=0x7f02000d;
        public static final int ic_action_time=0x7f02000e;
        public static final int ic_launcher=0x7f02000f;
        public static final int quickcontact_drop_shadow=0x7f020010;
        public static final int tooltip_arrow_down=0x7f020011;
        public static final int tooltip_arrow_up=0x7f020012;
        public static final int tooltip_bottom_frame=0x7f020013;
        public static final int tooltip_top_frame=0x7f020014;
        public static final int x_continue_game=0x7f020015;
        public static final int x_new_game=0x7f020016;
        public static final int x_remove=0x7f020017;
        public static final int x_see_history=0x7f020018;
        public static final int x_stats=0x7f020019;
    }
    public static final class id {
        public static final int TAG_BAR_ID=0x7f090000;
        public static final int TAG_HISTORY_VALUE=0x7f090001;
        public static final int action_delete_last_roll=0x7f090040;
        public static final int action_dice=0x7f09003e;
        public static final int action_roll_history=0x7f09003f;
        public static final int action_screen_on=0x7f090041;
        public static final int action_settings=0x7f090042;
        public static final int bar10=0x7f09002d;
        public static final int bar11=0x7f09002f;
        public static final int bar12=0x7f090031;
        public static final int bar2=0x7f09001d;
        public static final int bar3=0x7f09001f;
        public static final int bar4=0x7f090021;
        public static final int bar5=0x7f090023;
        public static final int bar6=0x7f090025;
        public static final int bar7=0x7f090027;
        public static final int bar8=0x7f090029;
        public static final int bar9=0x7f09002b;
        public static final int barEmpty10=0x7f09002c;
        public static final int barEmpty11=0x7f09002e;
        public static final int barEmpty12=0x7f090030;
        public static final int barEmpty2=0x7f09001c;
        public static final int barEmpty3=0x7f09001e;
        public static final int barEmpty4=0x7f090020;
        public static final int barEmpty5=0x7f090022;
        public static final int barEmpty6=0x7f090024;
        public static final int barEmpty7=0x7f090026;
        public static final int barEmpty8=0x7f090028;
        public static final int barEmpty9=0x7f09002a;
        public static final int barsLayout=0x7f090002;
        public static final int continueButton=0x7f090006;
        public static final int dateTextView=0x7f090034;
        public static final int day1=0x7f090015;
        public static final int day2=0x7f090016;
        public static final int day3=0x7f090017;
        public static final int day4=0x7f090018;
        public static final int day5=0x7f090019;
        public static final int day6=0x7f09001a;
        public static final int day7=0x7f09001b;
        public static final int dayTitle=0x7f090014;
        public static final int deleteButton=0x7f090036;
        public static final int deleteRollTooltip=0x7f090003;
        public static final int diceA=0x7f090032;
        public static final int diceB=0x7f090033;
        public static final int fairDiceSwitch=0x7f09000c;
        public static final int historyAlwaysVisibleSwitch=0x7f090010;
        public static final int historyButton=0x7f090007;
        public static final int historyCleanUpSwitch=0x7f09000e;
        public static final int imageView1=0x7f090004;
        public static final int newGamebutton=0x7f090005;
        public static final int rollsTextView=0x7f090035;
        public static final int speakRollsSwitch=0x7f09000a;
        public static final int statsButton=0x7f090008;
        public static final int textView1=0x7f090009;
        public static final int textView2=0x7f09000b;
        public static final int textView3=0x7f09000d;
        public static final int textView4=0x7f09000f;
        public static final int textView5=0x7f090011;
        public static final int tooltip_bottomframe=0x7f09003c;
        public static final int tooltip_contentholder=0x7f090039;
        public static final int tooltip_contenttv=0x7f09003a;
        public static final int tooltip_pointer_down=0x7f09003d;
        public static final int tooltip_pointer_up=0x7f090038;
        public static final int tooltip_shadow=0x7f09003b;
        public static final int tooltip_topframe=0x7f090037;
        public static final int totalCount=0x7f090012;
        public static final int totalRolls=0x7f090013;
    }
    public static final class layout {
        public static final int activity_game=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_settings=0x7f030002;
        public static final int activity_stats=0x7f030003;
        public static final int dialog_roll_dice=0x7f030004;
        public static final int history_item=0x7f030005;
        public static final int tooltip=0x7f030006;
    }
    public static final class menu {
        public static final int game=0x7f0a0000;
        public static final int main=0x7f0a0001;
    }
    public static final class plurals {
        public static final int n_mins_ago=0x7f080001;
        public static final int n_secs_ago=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int confirm_delete_game=0x7f050026;
        public static final int confirm_delete_roll=0x7f050005;
        public static final int continue_last_game=0x7f050008;
        public static final int delete_last_roll=0x7f050021;
        public static final int delete_roll_tooltip=0x7f050020;
        public static final int deleted_roll=0x7f050007;
        public static final int fair_dice=0x7f05001b;
        public static final int fair_dice_explanation=0x7f05001c;
        public static final int games_per_weekday=0x7f05000f;
        public static final int hello_world=0x7f050002;
        public static final int keep_screen_off=0x7f050014;
        public static final int keep_screen_on=0x7f050015;
        public static final int keeping_screen_off=0x7f050017;
        public static final int keeping_screen_on=0x7f050016;
        public static final int no_history=0x7f050013;
        public static final int no_last_game_found=0x7f05000b;
        public static final int no_rolls_yet=0x7f050022;
        public static final int not_implemented_yet=0x7f05000d;
        public static final int remove_from_history=0x7f050023;
        public static final int remove_from_history_explanation=0x7f050024;
        public static final int roll_histogram=0x7f050019;
        public static final int rolls=0x7f050012;
        public static final int rolls_automatically_inserted_histogram=0x7f050018;
        public static final int rolls_count=0x7f050025;
        public static final int see_history=0x7f050009;
        public static final int see_stats=0x7f05000a;
        public static final int select_game=0x7f05000c;
        public static final int settings=0x7f05001a;
        public static final int show_roll_history=0x7f05001f;
        public static final int speak_rolls=0x7f05001d;
        public static final int speak_rolls_explanation=0x7f05001e;
        public static final int start_new_game=0x7f050004;
        public static final int total_games=0x7f050010;
        public static final int total_games_title=0x7f05000e;
        public static final int total_rolls=0x7f050011;
        public static final int virtual_dice=0x7f050003;
        public static final int visible_roll_history=0x7f050027;
        public static final int visible_roll_history_explanation=0x7f050028;
        public static final int yes_remember=0x7f050006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int DiceButtonHistory1=0x7f060002;
        public static final int DiceButtonHistory2=0x7f060003;
        public static final int DiceButtonHistoryNone=0x7f060004;
    }
}
