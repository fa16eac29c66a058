package com.priberen.exoyoutube;

/**
 * Wrapper class for referencing resource IDs of the library.
 *
 */
public final class R {
  public static final class drawable {
    public static final int ic_launcher = 0x7f020064;
  }
  public static final class id {
    public static final int debug_text_view = 0x7f090088;
    public static final int player_state_view = 0x7f090087;  
    public static final int root = 0x7f090082;
    public static final int shutter = 0x7f090086;
    public static final int subtitles = 0x7f090085;
    public static final int surface_view = 0x7f090084;
    public static final int video_frame = 0x7f090083;
  }
  public static final class layout {
    public static final int player_activity = 0x7f030026;  
  }
  public static final class string {
     public static final int app_name = 0x7f08003e;
     public static final int drm_error_not_supported = 0x7f08003f;
     public static final int drm_error_unknown = 0x7f080041;
     public static final int drm_error_unsupported_scheme = 0x7f080040;
     public static final int enable_background_audio = 0x7f080044;
     public static final int logging_normal = 0x7f080045;
     public static final int logging_verbose = 0x7f080046;
     public static final int off = 0x7f080042;
     public static final int on = 0x7f080043;  
  } 
  public static final class style {
    public static final int AppBaseTheme = 0x7f070133;
    public static final int AppTheme = 0x7f070134;
    public static final int PlayerTheme = 0x7f070136;
    public static final int RootTheme = 0x7f070135;
  }  
}
