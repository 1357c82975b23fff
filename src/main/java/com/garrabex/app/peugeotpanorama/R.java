package com.garrabex.app.peugeotpanorama;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int close=0x7f020000;
        public static final int ff=0x7f020001;
        public static final int firstscreen=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int instruction=0x7f020004;
        public static final int linktocampaign=0x7f020005;
        public static final int main=0x7f020006;
        public static final int maximize=0x7f020007;
        public static final int minimize=0x7f020008;
        public static final int pause=0x7f020009;
        public static final int playlarge=0x7f02000a;
        public static final int rw=0x7f02000b;
        public static final int splash=0x7f02000c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class id {
        public static final int action_settings=0x7f090012;
        public static final int btnClose=0x7f090010;
        public static final int btnFF=0x7f09000a;
        public static final int btnFullscreen=0x7f09000b;
        public static final int btnInfo=0x7f090003;
        public static final int btnLink=0x7f09000d;
        public static final int btnPlay=0x7f090008;
        public static final int btnPlayBig=0x7f090006;
        public static final int btnRW=0x7f090009;
        public static final int imageFirstScreen=0x7f090005;
        public static final int imageView=0x7f090011;
        public static final int imageView2=0x7f090001;
        public static final int imageView3=0x7f090000;
        public static final int viewControls=0x7f090007;
        public static final int viewInfo=0x7f09000e;
        public static final int viewLink=0x7f09000c;
        public static final int viewMenu=0x7f090002;
        public static final int viewPlayer=0x7f090004;
        public static final int webView=0x7f09000f;
    }
    public static final class layout {
        public static final int activity_instruction=0x7f030000;
        public static final int activity_player=0x7f030001;
        public static final int activity_splash=0x7f030002;
    }
    public static final class menu {
        public static final int menu_instruction=0x7f080000;
        public static final int menu_player=0x7f080001;
        public static final int menu_splash=0x7f080002;
    }
    public static final class raw {
        public static final int peugot_ext=0x7f040000;
    }
    public static final class string {
        public static final int action_settings=0x7f060000;
        public static final int app_name=0x7f060001;
        public static final int hello_world=0x7f060002;
        public static final int title_activity_instruction=0x7f060003;
        public static final int title_activity_player=0x7f060004;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
