package com.huawei.uikit.hwanimations;

/** 
 Stores the color ids.
	
 */
public final class R$color {
  /**
   * Each value follows the Android resource id layout 0xPPTTEEEE, with a package byte, a type byte
   * and then a 16-bit entry index. For example, 2131034167 is 0x7F050037: package 0x7F, type 0x05
   * and entry 0x0037. Every id in this class carries the same 0x7F05 prefix, up to 2131034869
   * (0x7F0502F5) at the end.
   */
  public static final int editor_cursor_dark = 2131034167;
  /**
   * Fields run in plain character order of their names, and the values strictly increase with that
   * order, so no two fields share an id. Within a run without gaps, each next name is exactly one
   * higher, as in 2131034167, 2131034168, 2131034169.
   */
  public static final int editor_cursor_dark_emphasize = 2131034168;
  /**
   * These are resource ids, not ARGB color values. Resolve them through the Resources or Context
   * color lookup before drawing, or the raw id number is used as a color.
   */
  public static final int editor_cursor_light = 2131034169;
  /**
   * All fields are compile-time constants, so javac copies the numbers into every class that reads
   * them. Code compiled against an older copy of this class keeps the old numbers until it is
   * recompiled.
   */
  public static final int emui_accent = 2131034170;
  public static final int emui_accent_dark = 2131034171;
  public static final int emui_accent_inverse = 2131034172;
  public static final int emui_accent_inverse_dark = 2131034173;
  public static final int emui_accent_inverse_translucent = 2131034174;
  public static final int emui_accent_pressed = 2131034175;
  public static final int emui_accent_pressed_dark = 2131034176;
  public static final int emui_accent_pressed_translucent = 2131034177;
  public static final int emui_accent_translucent = 2131034178;
  public static final int emui_activated = 2131034179;
  public static final int emui_activated_dark = 2131034180;
  public static final int emui_activated_end = 2131034181;
  public static final int emui_activated_end_dark = 2131034182;
  public static final int emui_activated_end_translucent = 2131034183;
  public static final int emui_activated_start = 2131034184;
  public static final int emui_activated_start_dark = 2131034185;
  public static final int emui_activated_start_translucent = 2131034186;
  public static final int emui_activated_translucent = 2131034187;
  /**
   * The _blur names carry their own _dark and _translucent companions, separate from those of the
   * plain background name. Switching to a blur color therefore needs the matching blur variant,
   * not the plain one.
   */
  public static final int emui_appbar_bg = 2131034188;
  public static final int emui_appbar_bg_blur = 2131034189;
  public static final int emui_appbar_bg_blur_dark = 2131034190;
  public static final int emui_appbar_bg_blur_translucent = 2131034191;
  public static final int emui_appbar_bg_dark = 2131034192;
  public static final int emui_appbar_bg_translucent = 2131034193;
  public static final int emui_appbar_icon = 2131034194;
  public static final int emui_appbar_icon_dark = 2131034195;
  public static final int emui_appbar_icon_pressed = 2131034196;
  public static final int emui_appbar_icon_pressed_dark = 2131034197;
  public static final int emui_appbar_icon_pressed_translucent = 2131034198;
  public static final int emui_appbar_icon_translucent = 2131034199;
  public static final int emui_appbar_subbg = 2131034200;
  public static final int emui_appbar_subbg_dark = 2131034201;
  public static final int emui_appbar_subbg_translucent = 2131034202;
  public static final int emui_appbar_subtitle = 2131034203;
  public static final int emui_appbar_subtitle_dark = 2131034204;
  public static final int emui_appbar_subtitle_translucent = 2131034205;
  public static final int emui_appbar_title = 2131034206;
  public static final int emui_appbar_title_dark = 2131034207;
  public static final int emui_appbar_title_off = 2131034208;
  public static final int emui_appbar_title_off_dark = 2131034209;
  public static final int emui_appbar_title_off_translucent = 2131034210;
  public static final int emui_appbar_title_translucent = 2131034211;
  public static final int emui_badge_red = 2131034212;
  public static final int emui_badge_red_dark = 2131034213;
  public static final int emui_badge_red_translucent = 2131034214;
  /**
   * This name has no _dark or _translucent companion in this class, so a suffix appended to it
   * names no field here.
   */
  public static final int emui_black = 2131034215;
  public static final int emui_bottombar_bg = 2131034216;
  public static final int emui_bottombar_bg_blur = 2131034217;
  public static final int emui_bottombar_bg_blur_dark = 2131034218;
  public static final int emui_bottombar_bg_blur_translucent = 2131034219;
  public static final int emui_bottombar_bg_dark = 2131034220;
  public static final int emui_bottombar_bg_translucent = 2131034221;
  public static final int emui_bottombar_icon_off = 2131034222;
  public static final int emui_bottombar_icon_off_auxcolor_01 = 2131034223;
  public static final int emui_bottombar_icon_off_auxcolor_01_dark = 2131034224;
  public static final int emui_bottombar_icon_off_auxcolor_01_translucent = 2131034225;
  public static final int emui_bottombar_icon_off_auxcolor_02 = 2131034226;
  public static final int emui_bottombar_icon_off_auxcolor_02_dark = 2131034227;
  public static final int emui_bottombar_icon_off_auxcolor_02_translucent = 2131034228;
  public static final int emui_bottombar_icon_off_dark = 2131034229;
  public static final int emui_bottombar_icon_off_translucent = 2131034230;
  public static final int emui_bottombar_icon_on = 2131034231;
  public static final int emui_bottombar_icon_on_auxcolor_01 = 2131034232;
  public static final int emui_bottombar_icon_on_auxcolor_01_dark = 2131034233;
  public static final int emui_bottombar_icon_on_auxcolor_01_translucent = 2131034234;
  public static final int emui_bottombar_icon_on_auxcolor_02 = 2131034235;
  public static final int emui_bottombar_icon_on_auxcolor_02_dark = 2131034236;
  public static final int emui_bottombar_icon_on_auxcolor_02_translucent = 2131034237;
  public static final int emui_bottombar_icon_on_dark = 2131034238;
  public static final int emui_bottombar_icon_on_translucent = 2131034239;
  public static final int emui_bottombar_subbg = 2131034240;
  public static final int emui_bottombar_subbg_blur = 2131034241;
  public static final int emui_bottombar_subbg_blur_dark = 2131034242;
  public static final int emui_bottombar_subbg_blur_translucent = 2131034243;
  public static final int emui_bottombar_subbg_dark = 2131034244;
  public static final int emui_bottombar_subbg_translucent = 2131034245;
  public static final int emui_bottombar_text_off = 2131034246;
  public static final int emui_bottombar_text_off_dark = 2131034247;
  public static final int emui_bottombar_text_off_translucent = 2131034248;
  public static final int emui_bottombar_text_on = 2131034249;
  public static final int emui_bottombar_text_on_dark = 2131034250;
  public static final int emui_bottombar_text_on_translucent = 2131034251;
  public static final int emui_bottomsheet_bg = 2131034252;
  public static final int emui_bottomsheet_bg_dark = 2131034253;
  public static final int emui_bottomsheet_bg_translucent = 2131034254;
  /**
   * The disabled state has its own full set of plain, _dark and _translucent ids, apart from the
   * enabled ones.
   */
  public static final int emui_button_default = 2131034255;
  public static final int emui_button_default_dark = 2131034256;
  public static final int emui_button_default_disabled = 2131034257;
  public static final int emui_button_default_disabled_dark = 2131034258;
  public static final int emui_button_default_disabled_translucent = 2131034259;
  public static final int emui_button_default_translucent = 2131034260;
  public static final int emui_card_bg = 2131034261;
  public static final int emui_card_bg_dark = 2131034262;
  public static final int emui_card_bg_translucent = 2131034263;
  public static final int emui_card_panel_bg = 2131034264;
  public static final int emui_card_panel_bg_dark = 2131034265;
  public static final int emui_card_panel_bg_translucent = 2131034266;
  public static final int emui_center_color = 2131034267;
  public static final int emui_center_color_dark = 2131034268;
  public static final int emui_center_color_translucent = 2131034269;
  public static final int emui_clickeffic_default_color = 2131034270;
  public static final int emui_clickeffic_default_color_dark = 2131034271;
  public static final int emui_clickeffic_default_color_translucent = 2131034272;
  /**
   * Names sort by character, not by number. Because '0' comes before '_', emui_color_10 and
   * emui_color_11 fall between emui_color_1 and emui_color_1_dark.
   */
  public static final int emui_color_1 = 2131034273;
  public static final int emui_color_10 = 2131034274;
  public static final int emui_color_10_dark = 2131034275;
  public static final int emui_color_10_translucent = 2131034276;
  public static final int emui_color_11 = 2131034277;
  public static final int emui_color_11_dark = 2131034278;
  public static final int emui_color_11_translucent = 2131034279;
  /**
   * This id belongs to the same color number as emui_color_1 but sits seven higher (2131034280
   * versus 2131034273), because the _10 and _11 entries sort in between. Variant ids cannot be
   * found by adding a fixed offset to the plain id.
   */
  public static final int emui_color_1_dark = 2131034280;
  public static final int emui_color_1_translucent = 2131034281;
  public static final int emui_color_2 = 2131034282;
  public static final int emui_color_2_dark = 2131034283;
  public static final int emui_color_2_translucent = 2131034284;
  public static final int emui_color_3 = 2131034285;
  public static final int emui_color_3_dark = 2131034286;
  public static final int emui_color_3_translucent = 2131034287;
  public static final int emui_color_4 = 2131034288;
  public static final int emui_color_4_dark = 2131034289;
  public static final int emui_color_4_translucent = 2131034290;
  public static final int emui_color_5 = 2131034291;
  public static final int emui_color_5_dark = 2131034292;
  public static final int emui_color_5_translucent = 2131034293;
  public static final int emui_color_6 = 2131034294;
  public static final int emui_color_6_dark = 2131034295;
  public static final int emui_color_6_translucent = 2131034296;
  public static final int emui_color_7 = 2131034297;
  public static final int emui_color_7_dark = 2131034298;
  public static final int emui_color_7_translucent = 2131034299;
  public static final int emui_color_8 = 2131034300;
  public static final int emui_color_8_dark = 2131034301;
  public static final int emui_color_8_translucent = 2131034302;
  public static final int emui_color_9 = 2131034303;
  public static final int emui_color_9_dark = 2131034304;
  public static final int emui_color_9_translucent = 2131034305;
  public static final int emui_color_badge = 2131034306;
  public static final int emui_color_badge_dark = 2131034307;
  public static final int emui_color_badge_translucent = 2131034308;
  public static final int emui_color_bg = 2131034309;
  public static final int emui_color_bg_dark = 2131034310;
  public static final int emui_color_bg_floating = 2131034311;
  public static final int emui_color_bg_floating_dark = 2131034312;
  public static final int emui_color_bg_floating_translucent = 2131034313;
  public static final int emui_color_bg_translucent = 2131034314;
  public static final int emui_color_connected = 2131034315;
  public static final int emui_color_connected_dark = 2131034316;
  public static final int emui_color_connected_translucent = 2131034317;
  public static final int emui_color_divider_horizontal = 2131034318;
  public static final int emui_color_divider_horizontal_dark = 2131034319;
  public static final int emui_color_divider_horizontal_translucent = 2131034320;
  public static final int emui_color_fg = 2131034321;
  /**
   * The same character order applies here: emui_color_fg_10 and emui_color_fg_11 with their
   * variants sit between emui_color_fg_1 and emui_color_fg_1_dark.
   */
  public static final int emui_color_fg_1 = 2131034322;
  public static final int emui_color_fg_10 = 2131034323;
  public static final int emui_color_fg_10_dark = 2131034324;
  public static final int emui_color_fg_10_translucent = 2131034325;
  public static final int emui_color_fg_11 = 2131034326;
  public static final int emui_color_fg_11_dark = 2131034327;
  public static final int emui_color_fg_11_translucent = 2131034328;
  public static final int emui_color_fg_1_dark = 2131034329;
  public static final int emui_color_fg_1_translucent = 2131034330;
  public static final int emui_color_fg_2 = 2131034331;
  public static final int emui_color_fg_2_dark = 2131034332;
  public static final int emui_color_fg_2_translucent = 2131034333;
  public static final int emui_color_fg_3 = 2131034334;
  public static final int emui_color_fg_3_dark = 2131034335;
  public static final int emui_color_fg_3_translucent = 2131034336;
  public static final int emui_color_fg_4 = 2131034337;
  public static final int emui_color_fg_4_dark = 2131034338;
  public static final int emui_color_fg_4_translucent = 2131034339;
  public static final int emui_color_fg_5 = 2131034340;
  public static final int emui_color_fg_5_dark = 2131034341;
  public static final int emui_color_fg_5_translucent = 2131034342;
  public static final int emui_color_fg_6 = 2131034343;
  public static final int emui_color_fg_6_dark = 2131034344;
  public static final int emui_color_fg_6_translucent = 2131034345;
  public static final int emui_color_fg_7 = 2131034346;
  public static final int emui_color_fg_7_dark = 2131034347;
  public static final int emui_color_fg_7_translucent = 2131034348;
  public static final int emui_color_fg_8 = 2131034349;
  public static final int emui_color_fg_8_dark = 2131034350;
  public static final int emui_color_fg_8_translucent = 2131034351;
  public static final int emui_color_fg_9 = 2131034352;
  public static final int emui_color_fg_9_dark = 2131034353;
  public static final int emui_color_fg_9_translucent = 2131034354;
  public static final int emui_color_fg_dark = 2131034355;
  public static final int emui_color_fg_inverse = 2131034356;
  public static final int emui_color_fg_inverse_dark = 2131034357;
  public static final int emui_color_fg_inverse_disable = 2131034358;
  public static final int emui_color_fg_inverse_disable_dark = 2131034359;
  public static final int emui_color_fg_inverse_disable_translucent = 2131034360;
  public static final int emui_color_fg_inverse_translucent = 2131034361;
  public static final int emui_color_fg_translucent = 2131034362;
  public static final int emui_color_fourth = 2131034363;
  public static final int emui_color_fourth_dark = 2131034364;
  public static final int emui_color_fourth_translucent = 2131034365;
  /**
   * The gray ids come as single names without _dark or _translucent variants. In character order,
   * gray_10 falls between gray_1 and gray_2.
   */
  public static final int emui_color_gray_1 = 2131034366;
  public static final int emui_color_gray_10 = 2131034367;
  public static final int emui_color_gray_2 = 2131034368;
  public static final int emui_color_gray_3 = 2131034369;
  public static final int emui_color_gray_4 = 2131034370;
  public static final int emui_color_gray_5 = 2131034371;
  public static final int emui_color_gray_6 = 2131034372;
  public static final int emui_color_gray_7 = 2131034373;
  public static final int emui_color_gray_8 = 2131034374;
  public static final int emui_color_gray_9 = 2131034375;
  public static final int emui_color_handup = 2131034376;
  public static final int emui_color_handup_dark = 2131034377;
  public static final int emui_color_handup_translucent = 2131034378;
  public static final int emui_color_list_divider = 2131034379;
  public static final int emui_color_list_divider_dark = 2131034380;
  public static final int emui_color_list_divider_translucent = 2131034381;
  public static final int emui_color_primary = 2131034382;
  public static final int emui_color_primary_dark = 2131034383;
  public static final int emui_color_primary_translucent = 2131034384;
  public static final int emui_color_progress = 2131034385;
  public static final int emui_color_progress_dark = 2131034386;
  public static final int emui_color_progress_translucent = 2131034387;
  public static final int emui_color_secondary = 2131034388;
  public static final int emui_color_secondary_dark = 2131034389;
  public static final int emui_color_secondary_translucent = 2131034390;
  public static final int emui_color_shadow = 2131034391;
  public static final int emui_color_shadow_dark = 2131034392;
  public static final int emui_color_shadow_translucent = 2131034393;
  public static final int emui_color_spinner_icon = 2131034394;
  public static final int emui_color_spinner_icon_dark = 2131034395;
  public static final int emui_color_spinner_icon_translucent = 2131034396;
  public static final int emui_color_subbg = 2131034397;
  public static final int emui_color_subbg_dark = 2131034398;
  public static final int emui_color_subbg_translucent = 2131034399;
  public static final int emui_color_subheader_divider = 2131034400;
  public static final int emui_color_subheader_divider_dark = 2131034401;
  public static final int emui_color_subheader_divider_translucent = 2131034402;
  public static final int emui_color_tertiary = 2131034403;
  public static final int emui_color_tertiary_dark = 2131034404;
  public static final int emui_color_tertiary_translucent = 2131034405;
  public static final int emui_color_text_highlight = 2131034406;
  public static final int emui_color_text_highlight_dark = 2131034407;
  public static final int emui_color_text_highlight_translucent = 2131034408;
  public static final int emui_color_text_primary = 2131034409;
  public static final int emui_color_text_primary_dark = 2131034410;
  public static final int emui_color_text_primary_translucent = 2131034411;
  public static final int emui_color_text_secondary = 2131034412;
  public static final int emui_color_text_secondary_dark = 2131034413;
  public static final int emui_color_text_secondary_translucent = 2131034414;
  public static final int emui_color_text_tertiary = 2131034415;
  public static final int emui_color_text_tertiary_dark = 2131034416;
  public static final int emui_color_text_tertiary_translucent = 2131034417;
  public static final int emui_color_tips_bg = 2131034418;
  public static final int emui_color_tips_bg_dark = 2131034419;
  public static final int emui_color_tips_bg_translucent = 2131034420;
  public static final int emui_color_tooltips_bg = 2131034421;
  public static final int emui_color_tooltips_bg_dark = 2131034422;
  public static final int emui_color_tooltips_bg_translucent = 2131034423;
  public static final int emui_color_warning = 2131034424;
  public static final int emui_color_warning_dark = 2131034425;
  public static final int emui_color_warning_translucent = 2131034426;
  public static final int emui_control_focused = 2131034427;
  public static final int emui_control_focused_dark = 2131034428;
  public static final int emui_control_focused_outline = 2131034429;
  public static final int emui_control_focused_outline_dark = 2131034430;
  public static final int emui_control_focused_outline_translucent = 2131034431;
  public static final int emui_control_focused_translucent = 2131034432;
  public static final int emui_control_highlight = 2131034433;
  public static final int emui_control_highlight_dark = 2131034434;
  public static final int emui_control_highlight_translucent = 2131034435;
  public static final int emui_control_hover = 2131034436;
  public static final int emui_control_hover_dark = 2131034437;
  public static final int emui_control_hover_translucent = 2131034438;
  public static final int emui_control_normal = 2131034439;
  public static final int emui_control_normal_dark = 2131034440;
  public static final int emui_control_normal_disabled = 2131034441;
  public static final int emui_control_normal_disabled_dark = 2131034442;
  public static final int emui_control_normal_disabled_translucent = 2131034443;
  public static final int emui_control_normal_translucent = 2131034444;
  public static final int emui_dialog_bg = 2131034445;
  public static final int emui_dialog_bg_dark = 2131034446;
  public static final int emui_dialog_bg_translucent = 2131034447;
  public static final int emui_end_color = 2131034448;
  public static final int emui_end_color_dark = 2131034449;
  public static final int emui_end_color_translucent = 2131034450;
  public static final int emui_fab_bg_normal = 2131034451;
  public static final int emui_fab_bg_normal_dark = 2131034452;
  public static final int emui_fab_bg_normal_translucent = 2131034453;
  public static final int emui_fab_bg_pressed = 2131034454;
  public static final int emui_fab_bg_pressed_dark = 2131034455;
  public static final int emui_fab_bg_pressed_translucent = 2131034456;
  public static final int emui_fab_icon = 2131034457;
  public static final int emui_fab_icon_dark = 2131034458;
  public static final int emui_fab_icon_end = 2131034459;
  public static final int emui_fab_icon_end_dark = 2131034460;
  public static final int emui_fab_icon_end_translucent = 2131034461;
  public static final int emui_fab_icon_start = 2131034462;
  public static final int emui_fab_icon_start_dark = 2131034463;
  public static final int emui_fab_icon_start_translucent = 2131034464;
  public static final int emui_fab_icon_translucent = 2131034465;
  public static final int emui_fab_shadow_end = 2131034466;
  public static final int emui_fab_shadow_end_dark = 2131034467;
  public static final int emui_fab_shadow_end_translucent = 2131034468;
  public static final int emui_fab_shadow_start = 2131034469;
  public static final int emui_fab_shadow_start_dark = 2131034470;
  public static final int emui_fab_shadow_start_translucent = 2131034471;
  public static final int emui_focused_color_1 = 2131034472;
  public static final int emui_focused_color_1_dark = 2131034473;
  public static final int emui_focused_color_1_translucent = 2131034474;
  public static final int emui_focused_color_2 = 2131034475;
  public static final int emui_focused_color_2_dark = 2131034476;
  public static final int emui_focused_color_2_translucent = 2131034477;
  public static final int emui_focused_color_3 = 2131034478;
  public static final int emui_focused_color_3_dark = 2131034479;
  public static final int emui_focused_color_3_translucent = 2131034480;
  public static final int emui_functional_blue = 2131034481;
  public static final int emui_functional_blue_dark = 2131034482;
  public static final int emui_functional_blue_inverse = 2131034483;
  public static final int emui_functional_blue_inverse_dark = 2131034484;
  public static final int emui_functional_blue_inverse_translucent = 2131034485;
  public static final int emui_functional_blue_translucent = 2131034486;
  /**
   * Unlike blue and red, this name has no _dark or _translucent companion in this class.
   */
  public static final int emui_functional_green = 2131034487;
  public static final int emui_functional_red = 2131034488;
  public static final int emui_functional_red_dark = 2131034489;
  public static final int emui_functional_red_translucent = 2131034490;
  public static final int emui_inputbox_bg = 2131034491;
  public static final int emui_inputbox_bg_dark = 2131034492;
  public static final int emui_inputbox_bg_translucent = 2131034493;
  public static final int emui_inputbox_subbg = 2131034494;
  public static final int emui_inputbox_subbg_dark = 2131034495;
  public static final int emui_inputbox_subbg_translucent = 2131034496;
  public static final int emui_list_separator_text = 2131034497;
  public static final int emui_list_separator_text_dark = 2131034498;
  public static final int emui_list_separator_text_translucent = 2131034499;
  public static final int emui_mask_light = 2131034500;
  public static final int emui_mask_light_dark = 2131034501;
  public static final int emui_mask_light_translucent = 2131034502;
  public static final int emui_mask_regular = 2131034503;
  public static final int emui_mask_regular_dark = 2131034504;
  public static final int emui_mask_regular_translucent = 2131034505;
  public static final int emui_mask_thick = 2131034506;
  public static final int emui_mask_thick_dark = 2131034507;
  public static final int emui_mask_thick_translucent = 2131034508;
  public static final int emui_mask_thin = 2131034509;
  public static final int emui_mask_thin_dark = 2131034510;
  public static final int emui_mask_thin_translucent = 2131034511;
  public static final int emui_navigationbar_bg = 2131034512;
  public static final int emui_navigationbar_bg_blur = 2131034513;
  public static final int emui_navigationbar_bg_blur_dark = 2131034514;
  public static final int emui_navigationbar_bg_blur_translucent = 2131034515;
  public static final int emui_navigationbar_bg_dark = 2131034516;
  public static final int emui_navigationbar_bg_translucent = 2131034517;
  public static final int emui_primary = 2131034518;
  public static final int emui_primary_dark = 2131034519;
  public static final int emui_primary_inverse = 2131034520;
  public static final int emui_primary_inverse_dark = 2131034521;
  public static final int emui_primary_inverse_translucent = 2131034522;
  public static final int emui_primary_translucent = 2131034523;
  public static final int emui_selector_button_default = 2131034524;
  public static final int emui_selector_button_default_dark = 2131034525;
  public static final int emui_selector_button_default_translucent = 2131034526;
  public static final int emui_selector_color_fourth = 2131034527;
  public static final int emui_selector_color_fourth_dark = 2131034528;
  public static final int emui_selector_color_fourth_translucent = 2131034529;
  public static final int emui_selector_color_primary = 2131034530;
  public static final int emui_selector_color_primary_dark = 2131034531;
  public static final int emui_selector_color_primary_translucent = 2131034532;
  public static final int emui_selector_color_secondary = 2131034533;
  public static final int emui_selector_color_secondary_dark = 2131034534;
  public static final int emui_selector_color_secondary_translucent = 2131034535;
  public static final int emui_selector_color_tertiary = 2131034536;
  public static final int emui_selector_color_tertiary_dark = 2131034537;
  public static final int emui_selector_color_tertiary_translucent = 2131034538;
  public static final int emui_selector_control_normal = 2131034539;
  public static final int emui_selector_control_normal_dark = 2131034540;
  public static final int emui_selector_control_normal_translucent = 2131034541;
  public static final int emui_selector_text_color_highlight = 2131034542;
  public static final int emui_selector_text_color_highlight_dark = 2131034543;
  public static final int emui_selector_text_color_highlight_translucent = 2131034544;
  public static final int emui_selector_text_primary = 2131034545;
  public static final int emui_selector_text_primary_dark = 2131034546;
  public static final int emui_selector_text_primary_disable_only = 2131034547;
  public static final int emui_selector_text_primary_disable_only_dark = 2131034548;
  public static final int emui_selector_text_primary_disable_only_translucent = 2131034549;
  public static final int emui_selector_text_primary_inverse_disable_only = 2131034550;
  public static final int emui_selector_text_primary_inverse_disable_only_dark = 2131034551;
  public static final int emui_selector_text_primary_inverse_disable_only_translucent = 2131034552;
  public static final int emui_selector_text_primary_nodisable = 2131034553;
  public static final int emui_selector_text_primary_nodisable_dark = 2131034554;
  public static final int emui_selector_text_primary_nodisable_translucent = 2131034555;
  public static final int emui_selector_text_primary_translucent = 2131034556;
  public static final int emui_selector_text_secondary = 2131034557;
  public static final int emui_selector_text_secondary_dark = 2131034558;
  public static final int emui_selector_text_secondary_nodisable = 2131034559;
  public static final int emui_selector_text_secondary_nodisable_dark = 2131034560;
  public static final int emui_selector_text_secondary_nodisable_translucent = 2131034561;
  public static final int emui_selector_text_secondary_translucent = 2131034562;
  public static final int emui_selector_text_tertiary = 2131034563;
  public static final int emui_selector_text_tertiary_dark = 2131034564;
  public static final int emui_selector_text_tertiary_translucent = 2131034565;
  /**
   * Only the numbers 1, 2, 4, 7, 9 and 11 are declared for this group, so looping over a number
   * range hits names that do not exist here. Character order again places _11 between _1 and
   * _1_dark.
   */
  public static final int emui_special_color_1 = 2131034566;
  public static final int emui_special_color_11 = 2131034567;
  public static final int emui_special_color_11_dark = 2131034568;
  public static final int emui_special_color_11_translucent = 2131034569;
  public static final int emui_special_color_1_dark = 2131034570;
  public static final int emui_special_color_1_translucent = 2131034571;
  public static final int emui_special_color_2 = 2131034572;
  public static final int emui_special_color_2_dark = 2131034573;
  public static final int emui_special_color_2_translucent = 2131034574;
  public static final int emui_special_color_4 = 2131034575;
  public static final int emui_special_color_4_dark = 2131034576;
  public static final int emui_special_color_4_translucent = 2131034577;
  public static final int emui_special_color_7 = 2131034578;
  public static final int emui_special_color_7_dark = 2131034579;
  public static final int emui_special_color_7_translucent = 2131034580;
  public static final int emui_special_color_9 = 2131034581;
  public static final int emui_special_color_9_dark = 2131034582;
  public static final int emui_special_color_9_translucent = 2131034583;
  public static final int emui_start_color = 2131034584;
  public static final int emui_start_color_dark = 2131034585;
  public static final int emui_start_color_translucent = 2131034586;
  /**
   * This name stands alone, with no _dark or _translucent companion.
   */
  public static final int emui_stroke_color = 2131034587;
  public static final int emui_subtab_bg = 2131034588;
  public static final int emui_subtab_bg_blur = 2131034589;
  public static final int emui_subtab_bg_blur_dark = 2131034590;
  public static final int emui_subtab_bg_blur_translucent = 2131034591;
  public static final int emui_subtab_bg_dark = 2131034592;
  public static final int emui_subtab_bg_translucent = 2131034593;
  public static final int emui_subtab_line_on = 2131034594;
  public static final int emui_subtab_line_on_dark = 2131034595;
  public static final int emui_subtab_line_on_translucent = 2131034596;
  public static final int emui_subtab_text_off = 2131034597;
  public static final int emui_subtab_text_off_dark = 2131034598;
  public static final int emui_subtab_text_off_translucent = 2131034599;
  public static final int emui_subtab_text_on = 2131034600;
  public static final int emui_subtab_text_on_dark = 2131034601;
  public static final int emui_subtab_text_on_translucent = 2131034602;
  public static final int emui_switch_bg_off = 2131034603;
  public static final int emui_switch_bg_off_dark = 2131034604;
  public static final int emui_switch_bg_off_translucent = 2131034605;
  public static final int emui_switch_outline_off = 2131034606;
  public static final int emui_switch_outline_off_dark = 2131034607;
  public static final int emui_switch_outline_off_translucent = 2131034608;
  /**
   * This name carries _dark but has no plain or _translucent companion in this class.
   */
  public static final int emui_text_alert_dialog_list_item_dark = 2131034609;
  public static final int emui_text_disabled = 2131034610;
  public static final int emui_text_disabled_dark = 2131034611;
  public static final int emui_text_disabled_translucent = 2131034612;
  public static final int emui_text_highlight_inverse = 2131034613;
  public static final int emui_text_highlight_inverse_dark = 2131034614;
  public static final int emui_text_highlight_inverse_translucent = 2131034615;
  public static final int emui_text_hint = 2131034616;
  public static final int emui_text_hint_dark = 2131034617;
  public static final int emui_text_hint_inverse = 2131034618;
  public static final int emui_text_hint_inverse_dark = 2131034619;
  public static final int emui_text_hint_inverse_translucent = 2131034620;
  public static final int emui_text_hint_translucent = 2131034621;
  public static final int emui_text_inverse_disable = 2131034622;
  public static final int emui_text_inverse_disable_dark = 2131034623;
  public static final int emui_text_inverse_disable_translucent = 2131034624;
  public static final int emui_text_primary = 2131034625;
  public static final int emui_text_primary_dark = 2131034626;
  public static final int emui_text_primary_inverse = 2131034627;
  public static final int emui_text_primary_inverse_dark = 2131034628;
  public static final int emui_text_primary_inverse_translucent = 2131034629;
  public static final int emui_text_primary_translucent = 2131034630;
  public static final int emui_text_secondary_inverse = 2131034631;
  public static final int emui_text_secondary_inverse_dark = 2131034632;
  public static final int emui_text_secondary_inverse_translucent = 2131034633;
  public static final int emui_text_tertiary_inverse = 2131034634;
  public static final int emui_text_tertiary_inverse_dark = 2131034635;
  public static final int emui_text_tertiary_inverse_translucent = 2131034636;
  public static final int emui_toast_bg = 2131034637;
  public static final int emui_toast_bg_dark = 2131034638;
  public static final int emui_toast_bg_translucent = 2131034639;
  public static final int emui_toggle_bg = 2131034640;
  public static final int emui_toggle_bg_dark = 2131034641;
  public static final int emui_toggle_bg_translucent = 2131034642;
  public static final int emui_toolbar_bg = 2131034643;
  public static final int emui_toolbar_bg_blur = 2131034644;
  public static final int emui_toolbar_bg_blur_dark = 2131034645;
  public static final int emui_toolbar_bg_blur_translucent = 2131034646;
  public static final int emui_toolbar_bg_dark = 2131034647;
  public static final int emui_toolbar_bg_translucent = 2131034648;
  public static final int emui_toolbar_icon = 2131034649;
  public static final int emui_toolbar_icon_actived = 2131034650;
  public static final int emui_toolbar_icon_actived_dark = 2131034651;
  public static final int emui_toolbar_icon_actived_translucent = 2131034652;
  public static final int emui_toolbar_icon_dark = 2131034653;
  public static final int emui_toolbar_icon_pressed = 2131034654;
  public static final int emui_toolbar_icon_pressed_dark = 2131034655;
  public static final int emui_toolbar_icon_pressed_translucent = 2131034656;
  public static final int emui_toolbar_icon_translucent = 2131034657;
  public static final int emui_toolbar_subbg = 2131034658;
  public static final int emui_toolbar_subbg_dark = 2131034659;
  public static final int emui_toolbar_subbg_translucent = 2131034660;
  public static final int emui_toolbar_text = 2131034661;
  public static final int emui_toolbar_text_actived = 2131034662;
  public static final int emui_toolbar_text_actived_dark = 2131034663;
  public static final int emui_toolbar_text_actived_translucent = 2131034664;
  public static final int emui_toolbar_text_dark = 2131034665;
  public static final int emui_toolbar_text_pressed = 2131034666;
  public static final int emui_toolbar_text_pressed_dark = 2131034667;
  public static final int emui_toolbar_text_pressed_translucent = 2131034668;
  public static final int emui_toolbar_text_translucent = 2131034669;
  public static final int emui_white = 2131034670;
  /**
   * Numbering jumps here from 2131034670 to 2131034681, a step of 11. Counting entries across this
   * point does not yield an id.
   */
  public static final int hwadvancedcardview_background_color = 2131034681;
  /**
   * Numbering jumps from 2131034681 to 2131034731, a step of 50. This pair has a _dark companion
   * but no _translucent one.
   */
  public static final int hwclickeffic_default_color_emui = 2131034731;
  public static final int hwclickeffic_default_color_emui_dark = 2131034732;
  /**
   * This name stands alone, with no _dark or _translucent companion.
   */
  public static final int hwedittext_color_cursor = 2131034733;
  /**
   * Numbering jumps from 2131034733 to 2131034758, a step of 25.
   */
  public static final int id_fa_color_activated = 2131034758;
  public static final int id_fa_color_activated_dark = 2131034759;
  /**
   * The id_fa_ names come only in plain and _dark pairs, with no _translucent variant, so the
   * three-way choice used for emui_ names does not carry over.
   */
  public static final int id_fa_color_alert = 2131034760;
  public static final int id_fa_color_alert_dark = 2131034761;
  public static final int id_fa_color_background = 2131034762;
  public static final int id_fa_color_background_blur = 2131034763;
  public static final int id_fa_color_background_blur_dark = 2131034764;
  public static final int id_fa_color_background_dark = 2131034765;
  public static final int id_fa_color_click_effect = 2131034766;
  public static final int id_fa_color_click_effect_dark = 2131034767;
  public static final int id_fa_color_component_normal = 2131034768;
  public static final int id_fa_color_component_normal_dark = 2131034769;
  public static final int id_fa_color_connected = 2131034770;
  public static final int id_fa_color_connected_dark = 2131034771;
  public static final int id_fa_color_emphasize = 2131034772;
  public static final int id_fa_color_emphasize_dark = 2131034773;
  public static final int id_fa_color_emphasize_outline = 2131034774;
  public static final int id_fa_color_emphasize_outline_dark = 2131034775;
  public static final int id_fa_color_foreground = 2131034776;
  public static final int id_fa_color_foreground_contrary = 2131034777;
  public static final int id_fa_color_foreground_contrary_dark = 2131034778;
  public static final int id_fa_color_foreground_dark = 2131034779;
  public static final int id_fa_color_handup = 2131034780;
  public static final int id_fa_color_handup_dark = 2131034781;
  public static final int id_fa_color_icon = 2131034782;
  public static final int id_fa_color_icon_dark = 2131034783;
  public static final int id_fa_color_icon_fourth = 2131034784;
  public static final int id_fa_color_icon_fourth_dark = 2131034785;
  public static final int id_fa_color_icon_primary = 2131034786;
  public static final int id_fa_color_icon_primary_contrary = 2131034787;
  public static final int id_fa_color_icon_primary_contrary_dark = 2131034788;
  public static final int id_fa_color_icon_primary_dark = 2131034789;
  public static final int id_fa_color_icon_secondary = 2131034790;
  public static final int id_fa_color_icon_secondary_dark = 2131034791;
  public static final int id_fa_color_icon_tertiary = 2131034792;
  public static final int id_fa_color_icon_tertiary_dark = 2131034793;
  public static final int id_fa_color_list_card_bg = 2131034794;
  public static final int id_fa_color_list_card_bg_blur = 2131034795;
  public static final int id_fa_color_list_card_bg_blur_dark = 2131034796;
  public static final int id_fa_color_list_card_bg_dark = 2131034797;
  public static final int id_fa_color_list_separator = 2131034798;
  public static final int id_fa_color_list_separator_dark = 2131034799;
  /**
   * The palette numbers also sort by character: palette10, palette11 and palette12 with their
   * _dark pairs fall between palette1 and palette1_dark.
   */
  public static final int id_fa_color_palette1 = 2131034800;
  public static final int id_fa_color_palette10 = 2131034801;
  public static final int id_fa_color_palette10_dark = 2131034802;
  public static final int id_fa_color_palette11 = 2131034803;
  public static final int id_fa_color_palette11_dark = 2131034804;
  public static final int id_fa_color_palette12 = 2131034805;
  public static final int id_fa_color_palette12_dark = 2131034806;
  public static final int id_fa_color_palette1_dark = 2131034807;
  public static final int id_fa_color_palette2 = 2131034808;
  public static final int id_fa_color_palette2_dark = 2131034809;
  public static final int id_fa_color_palette3 = 2131034810;
  public static final int id_fa_color_palette3_dark = 2131034811;
  public static final int id_fa_color_palette4 = 2131034812;
  public static final int id_fa_color_palette4_dark = 2131034813;
  public static final int id_fa_color_palette5 = 2131034814;
  public static final int id_fa_color_palette5_dark = 2131034815;
  public static final int id_fa_color_palette6 = 2131034816;
  public static final int id_fa_color_palette6_dark = 2131034817;
  public static final int id_fa_color_palette7 = 2131034818;
  public static final int id_fa_color_palette7_dark = 2131034819;
  public static final int id_fa_color_palette8 = 2131034820;
  public static final int id_fa_color_palette8_dark = 2131034821;
  public static final int id_fa_color_palette9 = 2131034822;
  public static final int id_fa_color_palette9_dark = 2131034823;
  public static final int id_fa_color_sub_background = 2131034824;
  public static final int id_fa_color_sub_background_dark = 2131034825;
  public static final int id_fa_color_text = 2131034826;
  public static final int id_fa_color_text_activated = 2131034827;
  public static final int id_fa_color_text_activated_dark = 2131034828;
  public static final int id_fa_color_text_dark = 2131034829;
  public static final int id_fa_color_text_fourth = 2131034830;
  public static final int id_fa_color_text_fourth_dark = 2131034831;
  public static final int id_fa_color_text_primary = 2131034832;
  public static final int id_fa_color_text_primary_contrary = 2131034833;
  public static final int id_fa_color_text_primary_contrary_dark = 2131034834;
  public static final int id_fa_color_text_primary_dark = 2131034835;
  public static final int id_fa_color_text_secondary = 2131034836;
  public static final int id_fa_color_text_secondary_dark = 2131034837;
  public static final int id_fa_color_text_tertiary = 2131034838;
  public static final int id_fa_color_text_tertiary_dark = 2131034839;
  public static final int id_fa_color_warning = 2131034840;
  public static final int id_fa_color_warning_dark = 2131034841;
  /**
   * Numbering jumps from 2131034841 to 2131034854, a step of 13.
   */
  public static final int notification_action_color_filter = 2131034854;
  public static final int notification_icon_bg_color = 2131034855;
  /**
   * Numbering jumps from 2131034855 to 2131034866, a step of 11, and then by 3 to the last field.
   */
  public static final int ripple_material_light = 2131034866;
  public static final int secondary_text_default_material_light = 2131034869;

  /**
   * The class only holds constants. With the class final and this constructor private, it can be
   * neither subclassed nor instantiated outside itself.
   */
  private R$color() {
  }
}
