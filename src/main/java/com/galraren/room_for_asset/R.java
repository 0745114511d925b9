package com.galraren.room_for_asset;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font = 0x7f0301c9;

    public static final int fontProviderAuthority = 0x7f0301cb;

    public static final int fontProviderCerts = 0x7f0301cc;

    public static final int fontProviderFetchStrategy = 0x7f0301cd;

    public static final int fontProviderFetchTimeout = 0x7f0301ce;

    public static final int fontProviderPackage = 0x7f0301cf;

    public static final int fontProviderQuery = 0x7f0301d0;

    public static final int fontStyle = 0x7f0301d2;

    public static final int fontWeight = 0x7f0301d4;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 0x7f040000;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 0x7f050260;

    public static final int notification_icon_bg_color = 0x7f050261;

    public static final int ripple_material_light = 0x7f050278;

    public static final int secondary_text_default_material_light = 0x7f05027b;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 0x7f060061;

    public static final int compat_button_inset_vertical_material = 0x7f060062;

    public static final int compat_button_padding_horizontal_material = 0x7f060063;

    public static final int compat_button_padding_vertical_material = 0x7f060064;

    public static final int compat_control_corner_material = 0x7f060065;

    public static final int notification_action_icon_size = 0x7f060249;

    public static final int notification_action_text_size = 0x7f06024a;

    public static final int notification_big_circle_margin = 0x7f06024b;

    public static final int notification_content_margin_start = 0x7f06024c;

    public static final int notification_large_icon_height = 0x7f06024d;

    public static final int notification_large_icon_width = 0x7f06024e;

    public static final int notification_main_column_padding_top = 0x7f06024f;

    public static final int notification_media_narrow_margin = 0x7f060250;

    public static final int notification_right_icon_size = 0x7f060251;

    public static final int notification_right_side_padding_top = 0x7f060252;

    public static final int notification_small_icon_background_padding = 0x7f060253;

    public static final int notification_small_icon_size_as_large = 0x7f060254;

    public static final int notification_subtext_size = 0x7f060255;

    public static final int notification_top_pad = 0x7f060256;

    public static final int notification_top_pad_large_text = 0x7f060257;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 0x7f070134;

    public static final int notification_bg = 0x7f070135;

    public static final int notification_bg_low = 0x7f070136;

    public static final int notification_bg_low_normal = 0x7f070137;

    public static final int notification_bg_low_pressed = 0x7f070138;

    public static final int notification_bg_normal = 0x7f070139;

    public static final int notification_bg_normal_pressed = 0x7f07013a;

    public static final int notification_icon_background = 0x7f07013b;

    public static final int notification_template_icon_bg = 0x7f07013c;

    public static final int notification_template_icon_low_bg = 0x7f07013d;

    public static final int notification_tile_bg = 0x7f07013e;

    public static final int notify_panel_notification_icon_bg = 0x7f07013f;
  }

  public static final class id {
    private id() {}

    public static final int action_container = 0x7f09003a;

    public static final int action_divider = 0x7f09003c;

    public static final int action_image = 0x7f09003d;

    public static final int action_text = 0x7f090043;

    public static final int actions = 0x7f090044;

    public static final int async = 0x7f09005f;

    public static final int blocking = 0x7f090077;

    public static final int chronometer = 0x7f09009a;

    public static final int forever = 0x7f0900f7;

    public static final int icon = 0x7f09014f;

    public static final int icon_group = 0x7f090150;

    public static final int info = 0x7f09015a;

    public static final int italic = 0x7f09015f;

    public static final int line1 = 0x7f09016f;

    public static final int line3 = 0x7f090170;

    public static final int normal = 0x7f0901c3;

    public static final int notification_background = 0x7f0901c5;

    public static final int notification_main_column = 0x7f0901c6;

    public static final int notification_main_column_container = 0x7f0901c7;

    public static final int right_icon = 0x7f0901f4;

    public static final int right_side = 0x7f0901f5;

    public static final int text = 0x7f09028b;

    public static final int text2 = 0x7f09028c;

    public static final int time = 0x7f09029c;

    public static final int title = 0x7f09029d;
  }

  public static final class integer {
    private integer() {}

    public static final int status_bar_notification_info_maxnum = 0x7f0a0035;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 0x7f0c0070;

    public static final int notification_action_tombstone = 0x7f0c0071;

    public static final int notification_template_custom_big = 0x7f0c0072;

    public static final int notification_template_icon_group = 0x7f0c0073;

    public static final int notification_template_part_chronometer = 0x7f0c0074;

    public static final int notification_template_part_time = 0x7f0c0075;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f100039;

    public static final int status_bar_notification_info_overflow = 0x7f10017f;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 0x7f1101e6;

    public static final int TextAppearance_Compat_Notification_Info = 0x7f1101e7;

    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f1101e8;

    public static final int TextAppearance_Compat_Notification_Time = 0x7f1101e9;

    public static final int TextAppearance_Compat_Notification_Title = 0x7f1101ea;

    public static final int Widget_Compat_NotificationActionContainer = 0x7f110344;

    public static final int Widget_Compat_NotificationActionText = 0x7f110345;
  }

  public static final class styleable {
    private styleable() {}

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFetchStrategy = 2;

    public static final int FontFamily_fontProviderFetchTimeout = 3;

    public static final int FontFamily_fontProviderPackage = 4;

    public static final int FontFamily_fontProviderQuery = 5;

    public static final int FontFamily_fontProviderSystemFontFamily = 6;

    public static final int[] FontFamily = {
      0x7f0301cb, 0x7f0301cc, 0x7f0301cd, 0x7f0301ce, 0x7f0301cf,
      0x7f0301d0, 0x7f0301d1
    };

    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0301c9,
      0x7f0301d2, 0x7f0301d3, 0x7f0301d4, 0x7f0304a5
    };
  }
}
