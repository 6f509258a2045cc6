package com.huawei.uikit.hwadvancedcardview;

/**
 * Holds the integer resource IDs for the color entries this package can reference. Each value
 * follows the Android resource ID layout 0xPPTTEEEE: the top byte is the package (0x7f for the
 * application's own resources), the next byte is the resource type (0x05 for every color here),
 * and the low 16 bits are the entry index within that type. For example, 0x7f050239 is package
 * 0x7f, type 0x05, entry 0x0239. The fields are static final ints with constant initializers, so
 * the Java compiler copies their values into any class that reads them. If a value changes here,
 * classes compiled against the old value keep using it until they are recompiled. These IDs only
 * identify entries; the actual colors come from the resource tables at run time. Treat them as
 * opaque handles rather than numbers with arithmetic meaning.
 */
public final class R$color {
  /**
   * Entry indices rise with the field names in lexical order. The order of these declarations
   * therefore matches the ID order, but nothing in this class depends on that order.
   */
  public static final int cardview_dark_background = 0x7f05002c;
  public static final int cardview_light_background = 0x7f05002d;
  public static final int cardview_shadow_end_color = 0x7f05002e;
  public static final int cardview_shadow_start_color = 0x7f05002f;
  /**
   * The index sequence does not always go up by one. It moves from 0x7f05002f on the line above to
   * 0x7f050037 here, and it jumps again later. Never derive one color's ID by adding an offset to
   * another's.
   */
  public static final int editor_cursor_dark = 0x7f050037;
  public static final int editor_cursor_dark_emphasize = 0x7f050038;
  public static final int editor_cursor_light = 0x7f050039;
  public static final int emui_accent = 0x7f05003a;
  public static final int emui_accent_dark = 0x7f05003b;
  public static final int emui_accent_inverse = 0x7f05003c;
  public static final int emui_accent_inverse_dark = 0x7f05003d;
  public static final int emui_accent_inverse_translucent = 0x7f05003e;
  public static final int emui_accent_pressed = 0x7f05003f;
  public static final int emui_accent_pressed_dark = 0x7f050040;
  public static final int emui_accent_pressed_translucent = 0x7f050041;
  public static final int emui_accent_translucent = 0x7f050042;
  public static final int emui_activated = 0x7f050043;
  public static final int emui_activated_dark = 0x7f050044;
  public static final int emui_activated_end = 0x7f050045;
  public static final int emui_activated_end_dark = 0x7f050046;
  public static final int emui_activated_end_translucent = 0x7f050047;
  public static final int emui_activated_start = 0x7f050048;
  public static final int emui_activated_start_dark = 0x7f050049;
  public static final int emui_activated_start_translucent = 0x7f05004a;
  public static final int emui_activated_translucent = 0x7f05004b;
  public static final int emui_appbar_bg = 0x7f05004c;
  public static final int emui_appbar_bg_blur = 0x7f05004d;
  public static final int emui_appbar_bg_blur_dark = 0x7f05004e;
  public static final int emui_appbar_bg_blur_translucent = 0x7f05004f;
  public static final int emui_appbar_bg_dark = 0x7f050050;
  public static final int emui_appbar_bg_translucent = 0x7f050051;
  public static final int emui_appbar_icon = 0x7f050052;
  public static final int emui_appbar_icon_dark = 0x7f050053;
  public static final int emui_appbar_icon_pressed = 0x7f050054;
  public static final int emui_appbar_icon_pressed_dark = 0x7f050055;
  public static final int emui_appbar_icon_pressed_translucent = 0x7f050056;
  public static final int emui_appbar_icon_translucent = 0x7f050057;
  public static final int emui_appbar_subbg = 0x7f050058;
  public static final int emui_appbar_subbg_dark = 0x7f050059;
  public static final int emui_appbar_subbg_translucent = 0x7f05005a;
  public static final int emui_appbar_subtitle = 0x7f05005b;
  public static final int emui_appbar_subtitle_dark = 0x7f05005c;
  public static final int emui_appbar_subtitle_translucent = 0x7f05005d;
  public static final int emui_appbar_title = 0x7f05005e;
  public static final int emui_appbar_title_dark = 0x7f05005f;
  public static final int emui_appbar_title_off = 0x7f050060;
  public static final int emui_appbar_title_off_dark = 0x7f050061;
  public static final int emui_appbar_title_off_translucent = 0x7f050062;
  public static final int emui_appbar_title_translucent = 0x7f050063;
  public static final int emui_badge_red = 0x7f050064;
  public static final int emui_badge_red_dark = 0x7f050065;
  public static final int emui_badge_red_translucent = 0x7f050066;
  public static final int emui_black = 0x7f050067;
  public static final int emui_bottombar_bg = 0x7f050068;
  public static final int emui_bottombar_bg_blur = 0x7f050069;
  public static final int emui_bottombar_bg_blur_dark = 0x7f05006a;
  public static final int emui_bottombar_bg_blur_translucent = 0x7f05006b;
  public static final int emui_bottombar_bg_dark = 0x7f05006c;
  public static final int emui_bottombar_bg_translucent = 0x7f05006d;
  public static final int emui_bottombar_icon_off = 0x7f05006e;
  public static final int emui_bottombar_icon_off_auxcolor_01 = 0x7f05006f;
  public static final int emui_bottombar_icon_off_auxcolor_01_dark = 0x7f050070;
  public static final int emui_bottombar_icon_off_auxcolor_01_translucent = 0x7f050071;
  public static final int emui_bottombar_icon_off_auxcolor_02 = 0x7f050072;
  public static final int emui_bottombar_icon_off_auxcolor_02_dark = 0x7f050073;
  public static final int emui_bottombar_icon_off_auxcolor_02_translucent = 0x7f050074;
  public static final int emui_bottombar_icon_off_dark = 0x7f050075;
  public static final int emui_bottombar_icon_off_translucent = 0x7f050076;
  public static final int emui_bottombar_icon_on = 0x7f050077;
  public static final int emui_bottombar_icon_on_auxcolor_01 = 0x7f050078;
  public static final int emui_bottombar_icon_on_auxcolor_01_dark = 0x7f050079;
  public static final int emui_bottombar_icon_on_auxcolor_01_translucent = 0x7f05007a;
  public static final int emui_bottombar_icon_on_auxcolor_02 = 0x7f05007b;
  public static final int emui_bottombar_icon_on_auxcolor_02_dark = 0x7f05007c;
  public static final int emui_bottombar_icon_on_auxcolor_02_translucent = 0x7f05007d;
  public static final int emui_bottombar_icon_on_dark = 0x7f05007e;
  public static final int emui_bottombar_icon_on_translucent = 0x7f05007f;
  public static final int emui_bottombar_subbg = 0x7f050080;
  public static final int emui_bottombar_subbg_blur = 0x7f050081;
  public static final int emui_bottombar_subbg_blur_dark = 0x7f050082;
  public static final int emui_bottombar_subbg_blur_translucent = 0x7f050083;
  public static final int emui_bottombar_subbg_dark = 0x7f050084;
  public static final int emui_bottombar_subbg_translucent = 0x7f050085;
  public static final int emui_bottombar_text_off = 0x7f050086;
  public static final int emui_bottombar_text_off_dark = 0x7f050087;
  public static final int emui_bottombar_text_off_translucent = 0x7f050088;
  public static final int emui_bottombar_text_on = 0x7f050089;
  public static final int emui_bottombar_text_on_dark = 0x7f05008a;
  public static final int emui_bottombar_text_on_translucent = 0x7f05008b;
  public static final int emui_bottomsheet_bg = 0x7f05008c;
  public static final int emui_bottomsheet_bg_dark = 0x7f05008d;
  public static final int emui_bottomsheet_bg_translucent = 0x7f05008e;
  public static final int emui_button_default = 0x7f05008f;
  public static final int emui_button_default_dark = 0x7f050090;
  public static final int emui_button_default_disabled = 0x7f050091;
  public static final int emui_button_default_disabled_dark = 0x7f050092;
  public static final int emui_button_default_disabled_translucent = 0x7f050093;
  public static final int emui_button_default_translucent = 0x7f050094;
  public static final int emui_card_bg = 0x7f050095;
  public static final int emui_card_bg_dark = 0x7f050096;
  public static final int emui_card_bg_translucent = 0x7f050097;
  public static final int emui_card_panel_bg = 0x7f050098;
  public static final int emui_card_panel_bg_dark = 0x7f050099;
  public static final int emui_card_panel_bg_translucent = 0x7f05009a;
  public static final int emui_center_color = 0x7f05009b;
  public static final int emui_center_color_dark = 0x7f05009c;
  public static final int emui_center_color_translucent = 0x7f05009d;
  public static final int emui_clickeffic_default_color = 0x7f05009e;
  public static final int emui_clickeffic_default_color_dark = 0x7f05009f;
  public static final int emui_clickeffic_default_color_translucent = 0x7f0500a0;
  /**
   * Names sort by character, not by number. Because '0' and '1' come before '_', emui_color_10
   * (0x7f0500a2) and emui_color_11 (0x7f0500a5) sit between emui_color_1 (0x7f0500a1) and
   * emui_color_1_dark (0x7f0500a8). Numbered families must not be read as consecutive by their
   * digits.
   */
  public static final int emui_color_1 = 0x7f0500a1;
  /**
   * emui_color_10 and its _dark and _translucent forms take the three indices right after
   * emui_color_1. This pushes emui_color_1_dark down past the whole emui_color_11 group.
   */
  public static final int emui_color_10 = 0x7f0500a2;
  public static final int emui_color_10_dark = 0x7f0500a3;
  public static final int emui_color_10_translucent = 0x7f0500a4;
  public static final int emui_color_11 = 0x7f0500a5;
  public static final int emui_color_11_dark = 0x7f0500a6;
  public static final int emui_color_11_translucent = 0x7f0500a7;
  /**
   * The _dark and _translucent forms of emui_color_1 are separate IDs with their own indices.
   * Nothing in this class maps a base name to its variants; a caller that wants a variant must
   * name that field directly.
   */
  public static final int emui_color_1_dark = 0x7f0500a8;
  public static final int emui_color_1_translucent = 0x7f0500a9;
  public static final int emui_color_2 = 0x7f0500aa;
  public static final int emui_color_2_dark = 0x7f0500ab;
  public static final int emui_color_2_translucent = 0x7f0500ac;
  public static final int emui_color_3 = 0x7f0500ad;
  public static final int emui_color_3_dark = 0x7f0500ae;
  public static final int emui_color_3_translucent = 0x7f0500af;
  public static final int emui_color_4 = 0x7f0500b0;
  public static final int emui_color_4_dark = 0x7f0500b1;
  public static final int emui_color_4_translucent = 0x7f0500b2;
  public static final int emui_color_5 = 0x7f0500b3;
  public static final int emui_color_5_dark = 0x7f0500b4;
  public static final int emui_color_5_translucent = 0x7f0500b5;
  public static final int emui_color_6 = 0x7f0500b6;
  public static final int emui_color_6_dark = 0x7f0500b7;
  public static final int emui_color_6_translucent = 0x7f0500b8;
  public static final int emui_color_7 = 0x7f0500b9;
  public static final int emui_color_7_dark = 0x7f0500ba;
  public static final int emui_color_7_translucent = 0x7f0500bb;
  public static final int emui_color_8 = 0x7f0500bc;
  public static final int emui_color_8_dark = 0x7f0500bd;
  public static final int emui_color_8_translucent = 0x7f0500be;
  public static final int emui_color_9 = 0x7f0500bf;
  public static final int emui_color_9_dark = 0x7f0500c0;
  public static final int emui_color_9_translucent = 0x7f0500c1;
  public static final int emui_color_badge = 0x7f0500c2;
  public static final int emui_color_badge_dark = 0x7f0500c3;
  public static final int emui_color_badge_translucent = 0x7f0500c4;
  public static final int emui_color_bg = 0x7f0500c5;
  public static final int emui_color_bg_dark = 0x7f0500c6;
  public static final int emui_color_bg_floating = 0x7f0500c7;
  public static final int emui_color_bg_floating_dark = 0x7f0500c8;
  public static final int emui_color_bg_floating_translucent = 0x7f0500c9;
  public static final int emui_color_bg_translucent = 0x7f0500ca;
  public static final int emui_color_connected = 0x7f0500cb;
  public static final int emui_color_connected_dark = 0x7f0500cc;
  public static final int emui_color_connected_translucent = 0x7f0500cd;
  public static final int emui_color_divider_horizontal = 0x7f0500ce;
  public static final int emui_color_divider_horizontal_dark = 0x7f0500cf;
  public static final int emui_color_divider_horizontal_translucent = 0x7f0500d0;
  public static final int emui_color_fg = 0x7f0500d1;
  /**
   * The same character ordering applies to the emui_color_fg_N family. emui_color_fg_10
   * (0x7f0500d3) comes before emui_color_fg_1_dark (0x7f0500d9).
   */
  public static final int emui_color_fg_1 = 0x7f0500d2;
  public static final int emui_color_fg_10 = 0x7f0500d3;
  public static final int emui_color_fg_10_dark = 0x7f0500d4;
  public static final int emui_color_fg_10_translucent = 0x7f0500d5;
  public static final int emui_color_fg_11 = 0x7f0500d6;
  public static final int emui_color_fg_11_dark = 0x7f0500d7;
  public static final int emui_color_fg_11_translucent = 0x7f0500d8;
  public static final int emui_color_fg_1_dark = 0x7f0500d9;
  public static final int emui_color_fg_1_translucent = 0x7f0500da;
  public static final int emui_color_fg_2 = 0x7f0500db;
  public static final int emui_color_fg_2_dark = 0x7f0500dc;
  public static final int emui_color_fg_2_translucent = 0x7f0500dd;
  public static final int emui_color_fg_3 = 0x7f0500de;
  public static final int emui_color_fg_3_dark = 0x7f0500df;
  public static final int emui_color_fg_3_translucent = 0x7f0500e0;
  public static final int emui_color_fg_4 = 0x7f0500e1;
  public static final int emui_color_fg_4_dark = 0x7f0500e2;
  public static final int emui_color_fg_4_translucent = 0x7f0500e3;
  public static final int emui_color_fg_5 = 0x7f0500e4;
  public static final int emui_color_fg_5_dark = 0x7f0500e5;
  public static final int emui_color_fg_5_translucent = 0x7f0500e6;
  public static final int emui_color_fg_6 = 0x7f0500e7;
  public static final int emui_color_fg_6_dark = 0x7f0500e8;
  public static final int emui_color_fg_6_translucent = 0x7f0500e9;
  public static final int emui_color_fg_7 = 0x7f0500ea;
  public static final int emui_color_fg_7_dark = 0x7f0500eb;
  public static final int emui_color_fg_7_translucent = 0x7f0500ec;
  public static final int emui_color_fg_8 = 0x7f0500ed;
  public static final int emui_color_fg_8_dark = 0x7f0500ee;
  public static final int emui_color_fg_8_translucent = 0x7f0500ef;
  public static final int emui_color_fg_9 = 0x7f0500f0;
  public static final int emui_color_fg_9_dark = 0x7f0500f1;
  public static final int emui_color_fg_9_translucent = 0x7f0500f2;
  public static final int emui_color_fg_dark = 0x7f0500f3;
  /**
   * Names with an added infix, such as _inverse or _inverse_disable, sort among the suffixed forms
   * of their base name. emui_color_fg_inverse (0x7f0500f4) lands after emui_color_fg_dark
   * (0x7f0500f3) and before emui_color_fg_translucent (0x7f0500fa).
   */
  public static final int emui_color_fg_inverse = 0x7f0500f4;
  public static final int emui_color_fg_inverse_dark = 0x7f0500f5;
  public static final int emui_color_fg_inverse_disable = 0x7f0500f6;
  public static final int emui_color_fg_inverse_disable_dark = 0x7f0500f7;
  public static final int emui_color_fg_inverse_disable_translucent = 0x7f0500f8;
  public static final int emui_color_fg_inverse_translucent = 0x7f0500f9;
  public static final int emui_color_fg_translucent = 0x7f0500fa;
  public static final int emui_color_fourth = 0x7f0500fb;
  public static final int emui_color_fourth_dark = 0x7f0500fc;
  public static final int emui_color_fourth_translucent = 0x7f0500fd;
  /**
   * The gray family has only base entries, with no _dark or _translucent forms. Because of
   * character ordering, emui_color_gray_10 (0x7f0500ff) comes before emui_color_gray_2
   * (0x7f050100).
   */
  public static final int emui_color_gray_1 = 0x7f0500fe;
  public static final int emui_color_gray_10 = 0x7f0500ff;
  public static final int emui_color_gray_2 = 0x7f050100;
  public static final int emui_color_gray_3 = 0x7f050101;
  public static final int emui_color_gray_4 = 0x7f050102;
  public static final int emui_color_gray_5 = 0x7f050103;
  public static final int emui_color_gray_6 = 0x7f050104;
  public static final int emui_color_gray_7 = 0x7f050105;
  public static final int emui_color_gray_8 = 0x7f050106;
  public static final int emui_color_gray_9 = 0x7f050107;
  public static final int emui_color_handup = 0x7f050108;
  public static final int emui_color_handup_dark = 0x7f050109;
  public static final int emui_color_handup_translucent = 0x7f05010a;
  public static final int emui_color_list_divider = 0x7f05010b;
  public static final int emui_color_list_divider_dark = 0x7f05010c;
  public static final int emui_color_list_divider_translucent = 0x7f05010d;
  public static final int emui_color_primary = 0x7f05010e;
  public static final int emui_color_primary_dark = 0x7f05010f;
  public static final int emui_color_primary_translucent = 0x7f050110;
  public static final int emui_color_progress = 0x7f050111;
  public static final int emui_color_progress_dark = 0x7f050112;
  public static final int emui_color_progress_translucent = 0x7f050113;
  public static final int emui_color_secondary = 0x7f050114;
  public static final int emui_color_secondary_dark = 0x7f050115;
  public static final int emui_color_secondary_translucent = 0x7f050116;
  public static final int emui_color_shadow = 0x7f050117;
  public static final int emui_color_shadow_dark = 0x7f050118;
  public static final int emui_color_shadow_translucent = 0x7f050119;
  public static final int emui_color_spinner_icon = 0x7f05011a;
  public static final int emui_color_spinner_icon_dark = 0x7f05011b;
  public static final int emui_color_spinner_icon_translucent = 0x7f05011c;
  public static final int emui_color_subbg = 0x7f05011d;
  public static final int emui_color_subbg_dark = 0x7f05011e;
  public static final int emui_color_subbg_translucent = 0x7f05011f;
  public static final int emui_color_subheader_divider = 0x7f050120;
  public static final int emui_color_subheader_divider_dark = 0x7f050121;
  public static final int emui_color_subheader_divider_translucent = 0x7f050122;
  public static final int emui_color_tertiary = 0x7f050123;
  public static final int emui_color_tertiary_dark = 0x7f050124;
  public static final int emui_color_tertiary_translucent = 0x7f050125;
  public static final int emui_color_text_highlight = 0x7f050126;
  public static final int emui_color_text_highlight_dark = 0x7f050127;
  public static final int emui_color_text_highlight_translucent = 0x7f050128;
  public static final int emui_color_text_primary = 0x7f050129;
  public static final int emui_color_text_primary_dark = 0x7f05012a;
  public static final int emui_color_text_primary_translucent = 0x7f05012b;
  public static final int emui_color_text_secondary = 0x7f05012c;
  public static final int emui_color_text_secondary_dark = 0x7f05012d;
  public static final int emui_color_text_secondary_translucent = 0x7f05012e;
  public static final int emui_color_text_tertiary = 0x7f05012f;
  public static final int emui_color_text_tertiary_dark = 0x7f050130;
  public static final int emui_color_text_tertiary_translucent = 0x7f050131;
  public static final int emui_color_tips_bg = 0x7f050132;
  public static final int emui_color_tips_bg_dark = 0x7f050133;
  public static final int emui_color_tips_bg_translucent = 0x7f050134;
  public static final int emui_color_tooltips_bg = 0x7f050135;
  public static final int emui_color_tooltips_bg_dark = 0x7f050136;
  public static final int emui_color_tooltips_bg_translucent = 0x7f050137;
  public static final int emui_color_warning = 0x7f050138;
  public static final int emui_color_warning_dark = 0x7f050139;
  public static final int emui_color_warning_translucent = 0x7f05013a;
  public static final int emui_control_focused = 0x7f05013b;
  public static final int emui_control_focused_dark = 0x7f05013c;
  public static final int emui_control_focused_outline = 0x7f05013d;
  public static final int emui_control_focused_outline_dark = 0x7f05013e;
  public static final int emui_control_focused_outline_translucent = 0x7f05013f;
  public static final int emui_control_focused_translucent = 0x7f050140;
  public static final int emui_control_highlight = 0x7f050141;
  public static final int emui_control_highlight_dark = 0x7f050142;
  public static final int emui_control_highlight_translucent = 0x7f050143;
  public static final int emui_control_hover = 0x7f050144;
  public static final int emui_control_hover_dark = 0x7f050145;
  public static final int emui_control_hover_translucent = 0x7f050146;
  public static final int emui_control_normal = 0x7f050147;
  public static final int emui_control_normal_dark = 0x7f050148;
  public static final int emui_control_normal_disabled = 0x7f050149;
  public static final int emui_control_normal_disabled_dark = 0x7f05014a;
  public static final int emui_control_normal_disabled_translucent = 0x7f05014b;
  public static final int emui_control_normal_translucent = 0x7f05014c;
  public static final int emui_dialog_bg = 0x7f05014d;
  public static final int emui_dialog_bg_dark = 0x7f05014e;
  public static final int emui_dialog_bg_translucent = 0x7f05014f;
  public static final int emui_end_color = 0x7f050150;
  public static final int emui_end_color_dark = 0x7f050151;
  public static final int emui_end_color_translucent = 0x7f050152;
  public static final int emui_fab_bg_normal = 0x7f050153;
  public static final int emui_fab_bg_normal_dark = 0x7f050154;
  public static final int emui_fab_bg_normal_translucent = 0x7f050155;
  public static final int emui_fab_bg_pressed = 0x7f050156;
  public static final int emui_fab_bg_pressed_dark = 0x7f050157;
  public static final int emui_fab_bg_pressed_translucent = 0x7f050158;
  public static final int emui_fab_icon = 0x7f050159;
  public static final int emui_fab_icon_dark = 0x7f05015a;
  public static final int emui_fab_icon_end = 0x7f05015b;
  public static final int emui_fab_icon_end_dark = 0x7f05015c;
  public static final int emui_fab_icon_end_translucent = 0x7f05015d;
  public static final int emui_fab_icon_start = 0x7f05015e;
  public static final int emui_fab_icon_start_dark = 0x7f05015f;
  public static final int emui_fab_icon_start_translucent = 0x7f050160;
  public static final int emui_fab_icon_translucent = 0x7f050161;
  public static final int emui_fab_shadow_end = 0x7f050162;
  public static final int emui_fab_shadow_end_dark = 0x7f050163;
  public static final int emui_fab_shadow_end_translucent = 0x7f050164;
  public static final int emui_fab_shadow_start = 0x7f050165;
  public static final int emui_fab_shadow_start_dark = 0x7f050166;
  public static final int emui_fab_shadow_start_translucent = 0x7f050167;
  public static final int emui_focused_color_1 = 0x7f050168;
  public static final int emui_focused_color_1_dark = 0x7f050169;
  public static final int emui_focused_color_1_translucent = 0x7f05016a;
  public static final int emui_focused_color_2 = 0x7f05016b;
  public static final int emui_focused_color_2_dark = 0x7f05016c;
  public static final int emui_focused_color_2_translucent = 0x7f05016d;
  public static final int emui_focused_color_3 = 0x7f05016e;
  public static final int emui_focused_color_3_dark = 0x7f05016f;
  public static final int emui_focused_color_3_translucent = 0x7f050170;
  public static final int emui_functional_blue = 0x7f050171;
  public static final int emui_functional_blue_dark = 0x7f050172;
  public static final int emui_functional_blue_inverse = 0x7f050173;
  public static final int emui_functional_blue_inverse_dark = 0x7f050174;
  public static final int emui_functional_blue_inverse_translucent = 0x7f050175;
  public static final int emui_functional_blue_translucent = 0x7f050176;
  /**
   * emui_functional_green has a single entry, unlike the red and blue entries around it. Code that
   * builds a _dark or _translucent name from this one would find no matching field here.
   */
  public static final int emui_functional_green = 0x7f050177;
  public static final int emui_functional_red = 0x7f050178;
  public static final int emui_functional_red_dark = 0x7f050179;
  public static final int emui_functional_red_translucent = 0x7f05017a;
  public static final int emui_inputbox_bg = 0x7f05017b;
  public static final int emui_inputbox_bg_dark = 0x7f05017c;
  public static final int emui_inputbox_bg_translucent = 0x7f05017d;
  public static final int emui_inputbox_subbg = 0x7f05017e;
  public static final int emui_inputbox_subbg_dark = 0x7f05017f;
  public static final int emui_inputbox_subbg_translucent = 0x7f050180;
  public static final int emui_list_separator_text = 0x7f050181;
  public static final int emui_list_separator_text_dark = 0x7f050182;
  public static final int emui_list_separator_text_translucent = 0x7f050183;
  public static final int emui_mask_light = 0x7f050184;
  public static final int emui_mask_light_dark = 0x7f050185;
  public static final int emui_mask_light_translucent = 0x7f050186;
  public static final int emui_mask_regular = 0x7f050187;
  public static final int emui_mask_regular_dark = 0x7f050188;
  public static final int emui_mask_regular_translucent = 0x7f050189;
  public static final int emui_mask_thick = 0x7f05018a;
  public static final int emui_mask_thick_dark = 0x7f05018b;
  public static final int emui_mask_thick_translucent = 0x7f05018c;
  public static final int emui_mask_thin = 0x7f05018d;
  public static final int emui_mask_thin_dark = 0x7f05018e;
  public static final int emui_mask_thin_translucent = 0x7f05018f;
  public static final int emui_navigationbar_bg = 0x7f050190;
  public static final int emui_navigationbar_bg_blur = 0x7f050191;
  public static final int emui_navigationbar_bg_blur_dark = 0x7f050192;
  public static final int emui_navigationbar_bg_blur_translucent = 0x7f050193;
  public static final int emui_navigationbar_bg_dark = 0x7f050194;
  public static final int emui_navigationbar_bg_translucent = 0x7f050195;
  public static final int emui_primary = 0x7f050196;
  public static final int emui_primary_dark = 0x7f050197;
  public static final int emui_primary_inverse = 0x7f050198;
  public static final int emui_primary_inverse_dark = 0x7f050199;
  public static final int emui_primary_inverse_translucent = 0x7f05019a;
  public static final int emui_primary_translucent = 0x7f05019b;
  public static final int emui_selector_button_default = 0x7f05019c;
  public static final int emui_selector_button_default_dark = 0x7f05019d;
  public static final int emui_selector_button_default_translucent = 0x7f05019e;
  public static final int emui_selector_color_fourth = 0x7f05019f;
  public static final int emui_selector_color_fourth_dark = 0x7f0501a0;
  public static final int emui_selector_color_fourth_translucent = 0x7f0501a1;
  public static final int emui_selector_color_primary = 0x7f0501a2;
  public static final int emui_selector_color_primary_dark = 0x7f0501a3;
  public static final int emui_selector_color_primary_translucent = 0x7f0501a4;
  public static final int emui_selector_color_secondary = 0x7f0501a5;
  public static final int emui_selector_color_secondary_dark = 0x7f0501a6;
  public static final int emui_selector_color_secondary_translucent = 0x7f0501a7;
  public static final int emui_selector_color_tertiary = 0x7f0501a8;
  public static final int emui_selector_color_tertiary_dark = 0x7f0501a9;
  public static final int emui_selector_color_tertiary_translucent = 0x7f0501aa;
  public static final int emui_selector_control_normal = 0x7f0501ab;
  public static final int emui_selector_control_normal_dark = 0x7f0501ac;
  public static final int emui_selector_control_normal_translucent = 0x7f0501ad;
  public static final int emui_selector_text_color_highlight = 0x7f0501ae;
  public static final int emui_selector_text_color_highlight_dark = 0x7f0501af;
  public static final int emui_selector_text_color_highlight_translucent = 0x7f0501b0;
  public static final int emui_selector_text_primary = 0x7f0501b1;
  public static final int emui_selector_text_primary_dark = 0x7f0501b2;
  /**
   * Longer selector names sort inside their base name's group. The _disable_only,
   * _inverse_disable_only and _nodisable entries all come between emui_selector_text_primary_dark
   * and emui_selector_text_primary_translucent.
   */
  public static final int emui_selector_text_primary_disable_only = 0x7f0501b3;
  public static final int emui_selector_text_primary_disable_only_dark = 0x7f0501b4;
  public static final int emui_selector_text_primary_disable_only_translucent = 0x7f0501b5;
  public static final int emui_selector_text_primary_inverse_disable_only = 0x7f0501b6;
  public static final int emui_selector_text_primary_inverse_disable_only_dark = 0x7f0501b7;
  public static final int emui_selector_text_primary_inverse_disable_only_translucent = 0x7f0501b8;
  public static final int emui_selector_text_primary_nodisable = 0x7f0501b9;
  public static final int emui_selector_text_primary_nodisable_dark = 0x7f0501ba;
  public static final int emui_selector_text_primary_nodisable_translucent = 0x7f0501bb;
  public static final int emui_selector_text_primary_translucent = 0x7f0501bc;
  public static final int emui_selector_text_secondary = 0x7f0501bd;
  public static final int emui_selector_text_secondary_dark = 0x7f0501be;
  public static final int emui_selector_text_secondary_nodisable = 0x7f0501bf;
  public static final int emui_selector_text_secondary_nodisable_dark = 0x7f0501c0;
  public static final int emui_selector_text_secondary_nodisable_translucent = 0x7f0501c1;
  public static final int emui_selector_text_secondary_translucent = 0x7f0501c2;
  public static final int emui_selector_text_tertiary = 0x7f0501c3;
  public static final int emui_selector_text_tertiary_dark = 0x7f0501c4;
  public static final int emui_selector_text_tertiary_translucent = 0x7f0501c5;
  /**
   * Special colors are numbered 1, 11, 2, 4, 7, 9 in ID order; indices follow the character order
   * of the names. The numbers that are not listed simply have no field in this class.
   */
  public static final int emui_special_color_1 = 0x7f0501c6;
  public static final int emui_special_color_11 = 0x7f0501c7;
  public static final int emui_special_color_11_dark = 0x7f0501c8;
  public static final int emui_special_color_11_translucent = 0x7f0501c9;
  public static final int emui_special_color_1_dark = 0x7f0501ca;
  public static final int emui_special_color_1_translucent = 0x7f0501cb;
  public static final int emui_special_color_2 = 0x7f0501cc;
  public static final int emui_special_color_2_dark = 0x7f0501cd;
  public static final int emui_special_color_2_translucent = 0x7f0501ce;
  public static final int emui_special_color_4 = 0x7f0501cf;
  public static final int emui_special_color_4_dark = 0x7f0501d0;
  public static final int emui_special_color_4_translucent = 0x7f0501d1;
  public static final int emui_special_color_7 = 0x7f0501d2;
  public static final int emui_special_color_7_dark = 0x7f0501d3;
  public static final int emui_special_color_7_translucent = 0x7f0501d4;
  public static final int emui_special_color_9 = 0x7f0501d5;
  public static final int emui_special_color_9_dark = 0x7f0501d6;
  public static final int emui_special_color_9_translucent = 0x7f0501d7;
  public static final int emui_start_color = 0x7f0501d8;
  public static final int emui_start_color_dark = 0x7f0501d9;
  public static final int emui_start_color_translucent = 0x7f0501da;
  public static final int emui_stroke_color = 0x7f0501db;
  /**
   * emui_stroke_color above and the emui_subtab_bg group here are separate entries. A name's
   * prefix does not link it to any other ID.
   */
  public static final int emui_subtab_bg = 0x7f0501dc;
  public static final int emui_subtab_bg_blur = 0x7f0501dd;
  public static final int emui_subtab_bg_blur_dark = 0x7f0501de;
  public static final int emui_subtab_bg_blur_translucent = 0x7f0501df;
  public static final int emui_subtab_bg_dark = 0x7f0501e0;
  public static final int emui_subtab_bg_translucent = 0x7f0501e1;
  public static final int emui_subtab_line_on = 0x7f0501e2;
  public static final int emui_subtab_line_on_dark = 0x7f0501e3;
  public static final int emui_subtab_line_on_translucent = 0x7f0501e4;
  public static final int emui_subtab_text_off = 0x7f0501e5;
  public static final int emui_subtab_text_off_dark = 0x7f0501e6;
  public static final int emui_subtab_text_off_translucent = 0x7f0501e7;
  public static final int emui_subtab_text_on = 0x7f0501e8;
  public static final int emui_subtab_text_on_dark = 0x7f0501e9;
  public static final int emui_subtab_text_on_translucent = 0x7f0501ea;
  public static final int emui_switch_bg_off = 0x7f0501eb;
  public static final int emui_switch_bg_off_dark = 0x7f0501ec;
  public static final int emui_switch_bg_off_translucent = 0x7f0501ed;
  public static final int emui_switch_outline_off = 0x7f0501ee;
  public static final int emui_switch_outline_off_dark = 0x7f0501ef;
  public static final int emui_switch_outline_off_translucent = 0x7f0501f0;
  /**
   * This _dark entry has no base or _translucent partner with the same stem in this class.
   */
  public static final int emui_text_alert_dialog_list_item_dark = 0x7f0501f1;
  public static final int emui_text_disabled = 0x7f0501f2;
  public static final int emui_text_disabled_dark = 0x7f0501f3;
  public static final int emui_text_disabled_translucent = 0x7f0501f4;
  public static final int emui_text_highlight_inverse = 0x7f0501f5;
  public static final int emui_text_highlight_inverse_dark = 0x7f0501f6;
  public static final int emui_text_highlight_inverse_translucent = 0x7f0501f7;
  public static final int emui_text_hint = 0x7f0501f8;
  public static final int emui_text_hint_dark = 0x7f0501f9;
  public static final int emui_text_hint_inverse = 0x7f0501fa;
  public static final int emui_text_hint_inverse_dark = 0x7f0501fb;
  public static final int emui_text_hint_inverse_translucent = 0x7f0501fc;
  public static final int emui_text_hint_translucent = 0x7f0501fd;
  public static final int emui_text_inverse_disable = 0x7f0501fe;
  public static final int emui_text_inverse_disable_dark = 0x7f0501ff;
  public static final int emui_text_inverse_disable_translucent = 0x7f050200;
  public static final int emui_text_primary = 0x7f050201;
  public static final int emui_text_primary_dark = 0x7f050202;
  public static final int emui_text_primary_inverse = 0x7f050203;
  public static final int emui_text_primary_inverse_dark = 0x7f050204;
  public static final int emui_text_primary_inverse_translucent = 0x7f050205;
  public static final int emui_text_primary_translucent = 0x7f050206;
  public static final int emui_text_secondary_inverse = 0x7f050207;
  public static final int emui_text_secondary_inverse_dark = 0x7f050208;
  public static final int emui_text_secondary_inverse_translucent = 0x7f050209;
  public static final int emui_text_tertiary_inverse = 0x7f05020a;
  public static final int emui_text_tertiary_inverse_dark = 0x7f05020b;
  public static final int emui_text_tertiary_inverse_translucent = 0x7f05020c;
  public static final int emui_toast_bg = 0x7f05020d;
  public static final int emui_toast_bg_dark = 0x7f05020e;
  public static final int emui_toast_bg_translucent = 0x7f05020f;
  public static final int emui_toggle_bg = 0x7f050210;
  public static final int emui_toggle_bg_dark = 0x7f050211;
  public static final int emui_toggle_bg_translucent = 0x7f050212;
  public static final int emui_toolbar_bg = 0x7f050213;
  public static final int emui_toolbar_bg_blur = 0x7f050214;
  public static final int emui_toolbar_bg_blur_dark = 0x7f050215;
  public static final int emui_toolbar_bg_blur_translucent = 0x7f050216;
  public static final int emui_toolbar_bg_dark = 0x7f050217;
  public static final int emui_toolbar_bg_translucent = 0x7f050218;
  public static final int emui_toolbar_icon = 0x7f050219;
  public static final int emui_toolbar_icon_actived = 0x7f05021a;
  public static final int emui_toolbar_icon_actived_dark = 0x7f05021b;
  public static final int emui_toolbar_icon_actived_translucent = 0x7f05021c;
  public static final int emui_toolbar_icon_dark = 0x7f05021d;
  public static final int emui_toolbar_icon_pressed = 0x7f05021e;
  public static final int emui_toolbar_icon_pressed_dark = 0x7f05021f;
  public static final int emui_toolbar_icon_pressed_translucent = 0x7f050220;
  public static final int emui_toolbar_icon_translucent = 0x7f050221;
  public static final int emui_toolbar_subbg = 0x7f050222;
  public static final int emui_toolbar_subbg_dark = 0x7f050223;
  public static final int emui_toolbar_subbg_translucent = 0x7f050224;
  public static final int emui_toolbar_text = 0x7f050225;
  public static final int emui_toolbar_text_actived = 0x7f050226;
  public static final int emui_toolbar_text_actived_dark = 0x7f050227;
  public static final int emui_toolbar_text_actived_translucent = 0x7f050228;
  public static final int emui_toolbar_text_dark = 0x7f050229;
  public static final int emui_toolbar_text_pressed = 0x7f05022a;
  public static final int emui_toolbar_text_pressed_dark = 0x7f05022b;
  public static final int emui_toolbar_text_pressed_translucent = 0x7f05022c;
  public static final int emui_toolbar_text_translucent = 0x7f05022d;
  /**
   * emui_white and emui_black are single entries with no theme variants here.
   */
  public static final int emui_white = 0x7f05022e;
  /**
   * The entries named after this package come after the emui_ group in lexical order. Because
   * uppercase letters sort before lowercase, the _Shadow_Color_ names come before
   * hwadvancedcardview_background_color. The mixed case in these field names is part of the
   * resource name and must be kept as is for lookups by name.
   */
  public static final int hwadvancedcardview_Shadow_Color_dark = 0x7f050236;
  /**
   * The dark, light and translucent shadow colors are three independent IDs. Choosing among them
   * is left to the caller.
   */
  public static final int hwadvancedcardview_Shadow_Color_light = 0x7f050237;
  public static final int hwadvancedcardview_Shadow_Color_translucent = 0x7f050238;
  /**
   * hwadvancedcardview_background_color has no variant suffix, so it is one ID in every theme.
   */
  public static final int hwadvancedcardview_background_color = 0x7f050239;
  /**
   * This single cursor entry sits apart from the editor_cursor_ group near the top because of
   * lexical ordering, not because of any link between them.
   */
  public static final int hwedittext_color_cursor = 0x7f05026d;
  /**
   * The id_fa_ family pairs each base entry with only a _dark form; none of its entries has a
   * _translucent form. Code that picks a variant by suffix has to allow for that.
   */
  public static final int id_fa_color_activated = 0x7f050286;
  public static final int id_fa_color_activated_dark = 0x7f050287;
  public static final int id_fa_color_alert = 0x7f050288;
  public static final int id_fa_color_alert_dark = 0x7f050289;
  /**
   * The _blur forms sort before _dark. So id_fa_color_background_blur_dark (0x7f05028c) sits
   * between id_fa_color_background_blur (0x7f05028b) and id_fa_color_background_dark (0x7f05028d).
   */
  public static final int id_fa_color_background = 0x7f05028a;
  public static final int id_fa_color_background_blur = 0x7f05028b;
  public static final int id_fa_color_background_blur_dark = 0x7f05028c;
  public static final int id_fa_color_background_dark = 0x7f05028d;
  public static final int id_fa_color_click_effect = 0x7f05028e;
  public static final int id_fa_color_click_effect_dark = 0x7f05028f;
  public static final int id_fa_color_component_normal = 0x7f050290;
  public static final int id_fa_color_component_normal_dark = 0x7f050291;
  public static final int id_fa_color_connected = 0x7f050292;
  public static final int id_fa_color_connected_dark = 0x7f050293;
  public static final int id_fa_color_emphasize = 0x7f050294;
  public static final int id_fa_color_emphasize_dark = 0x7f050295;
  public static final int id_fa_color_emphasize_outline = 0x7f050296;
  public static final int id_fa_color_emphasize_outline_dark = 0x7f050297;
  public static final int id_fa_color_foreground = 0x7f050298;
  public static final int id_fa_color_foreground_contrary = 0x7f050299;
  public static final int id_fa_color_foreground_contrary_dark = 0x7f05029a;
  public static final int id_fa_color_foreground_dark = 0x7f05029b;
  public static final int id_fa_color_handup = 0x7f05029c;
  public static final int id_fa_color_handup_dark = 0x7f05029d;
  public static final int id_fa_color_icon = 0x7f05029e;
  public static final int id_fa_color_icon_dark = 0x7f05029f;
  public static final int id_fa_color_icon_fourth = 0x7f0502a0;
  public static final int id_fa_color_icon_fourth_dark = 0x7f0502a1;
  public static final int id_fa_color_icon_primary = 0x7f0502a2;
  public static final int id_fa_color_icon_primary_contrary = 0x7f0502a3;
  public static final int id_fa_color_icon_primary_contrary_dark = 0x7f0502a4;
  public static final int id_fa_color_icon_primary_dark = 0x7f0502a5;
  public static final int id_fa_color_icon_secondary = 0x7f0502a6;
  public static final int id_fa_color_icon_secondary_dark = 0x7f0502a7;
  public static final int id_fa_color_icon_tertiary = 0x7f0502a8;
  public static final int id_fa_color_icon_tertiary_dark = 0x7f0502a9;
  public static final int id_fa_color_list_card_bg = 0x7f0502aa;
  public static final int id_fa_color_list_card_bg_blur = 0x7f0502ab;
  public static final int id_fa_color_list_card_bg_blur_dark = 0x7f0502ac;
  public static final int id_fa_color_list_card_bg_dark = 0x7f0502ad;
  public static final int id_fa_color_list_separator = 0x7f0502ae;
  public static final int id_fa_color_list_separator_dark = 0x7f0502af;
  /**
   * Palette numbers follow the same character ordering as the emui_color_N family.
   * id_fa_color_palette10 (0x7f0502b1) through id_fa_color_palette12_dark (0x7f0502b6) come before
   * id_fa_color_palette1_dark (0x7f0502b7).
   */
  public static final int id_fa_color_palette1 = 0x7f0502b0;
  public static final int id_fa_color_palette10 = 0x7f0502b1;
  public static final int id_fa_color_palette10_dark = 0x7f0502b2;
  public static final int id_fa_color_palette11 = 0x7f0502b3;
  public static final int id_fa_color_palette11_dark = 0x7f0502b4;
  public static final int id_fa_color_palette12 = 0x7f0502b5;
  public static final int id_fa_color_palette12_dark = 0x7f0502b6;
  public static final int id_fa_color_palette1_dark = 0x7f0502b7;
  public static final int id_fa_color_palette2 = 0x7f0502b8;
  public static final int id_fa_color_palette2_dark = 0x7f0502b9;
  public static final int id_fa_color_palette3 = 0x7f0502ba;
  public static final int id_fa_color_palette3_dark = 0x7f0502bb;
  public static final int id_fa_color_palette4 = 0x7f0502bc;
  public static final int id_fa_color_palette4_dark = 0x7f0502bd;
  public static final int id_fa_color_palette5 = 0x7f0502be;
  public static final int id_fa_color_palette5_dark = 0x7f0502bf;
  public static final int id_fa_color_palette6 = 0x7f0502c0;
  public static final int id_fa_color_palette6_dark = 0x7f0502c1;
  public static final int id_fa_color_palette7 = 0x7f0502c2;
  public static final int id_fa_color_palette7_dark = 0x7f0502c3;
  public static final int id_fa_color_palette8 = 0x7f0502c4;
  public static final int id_fa_color_palette8_dark = 0x7f0502c5;
  public static final int id_fa_color_palette9 = 0x7f0502c6;
  public static final int id_fa_color_palette9_dark = 0x7f0502c7;
  public static final int id_fa_color_sub_background = 0x7f0502c8;
  public static final int id_fa_color_sub_background_dark = 0x7f0502c9;
  public static final int id_fa_color_text = 0x7f0502ca;
  public static final int id_fa_color_text_activated = 0x7f0502cb;
  public static final int id_fa_color_text_activated_dark = 0x7f0502cc;
  public static final int id_fa_color_text_dark = 0x7f0502cd;
  public static final int id_fa_color_text_fourth = 0x7f0502ce;
  public static final int id_fa_color_text_fourth_dark = 0x7f0502cf;
  public static final int id_fa_color_text_primary = 0x7f0502d0;
  public static final int id_fa_color_text_primary_contrary = 0x7f0502d1;
  public static final int id_fa_color_text_primary_contrary_dark = 0x7f0502d2;
  public static final int id_fa_color_text_primary_dark = 0x7f0502d3;
  public static final int id_fa_color_text_secondary = 0x7f0502d4;
  public static final int id_fa_color_text_secondary_dark = 0x7f0502d5;
  public static final int id_fa_color_text_tertiary = 0x7f0502d6;
  public static final int id_fa_color_text_tertiary_dark = 0x7f0502d7;
  public static final int id_fa_color_warning = 0x7f0502d8;
  public static final int id_fa_color_warning_dark = 0x7f0502d9;
  /**
   * The remaining entries carry no emui_ or id_fa_ prefix, and their indices continue past the
   * id_fa_ group. Their values are still assigned by name order, not by the order of use.
   */
  public static final int notification_action_color_filter = 0x7f0502e6;
  public static final int notification_icon_bg_color = 0x7f0502e7;
  /**
   * ripple_material_light and secondary_text_default_material_light are kept as separate IDs, like
   * every other field here. Equal suffixes imply no shared value.
   */
  public static final int ripple_material_light = 0x7f0502f2;
  public static final int secondary_text_default_material_light = 0x7f0502f5;

  /**
   * The private constructor stops instances from being created. Every member is a static constant,
   * so an instance would carry no state.
   */
  private R$color() {}
}
