package com.renlador.xingjibalue.uc;

public final class R {
	public static final class attr {}
	public static final class drawable {
		public static final int app_banner=0x7f020000;
		public static final int app_icon=0x7f020001;
		public static final int black_logo=0x7f020002;
		public static final int ic_launcher=0x7f020003;
		public static final int icon_normal_qct=0x7f020004;
		public static final int quicksdk_load01=0x7f020005;
		public static final int quicksdk_load02=0x7f020006;
		public static final int quicksdk_load03=0x7f020007;
		public static final int quicksdk_load04=0x7f020008;
		public static final int quicksdk_load05=0x7f020009;
		public static final int quicksdk_load06=0x7f02000a;
		public static final int quicksdk_load07=0x7f02000b;
		public static final int quicksdk_load08=0x7f02000c;
		public static final int quicksdk_loadbg=0x7f02000d;
		public static final int quicksdk_loading=0x7f02000e;
		public static final int splash_img_0=0x7f02000f;
	}
	public static final class layout {
		public static final int activity_main=0x7f030000;
		public static final int loading=0x7f030001;
		public static final int quicksdk_view_loading=0x7f030002;
		public static final int update_activity=0x7f030003;
	}
	public static final class string {
		public static final int app_name=0x7f060000;
		public static final int hello_world=0x7f060001;
		public static final int action_settings=0x7f060002;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f040000;
		public static final int activity_vertical_margin=0x7f040001;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f050001;
		public static final int AppTheme=0x7f050002;
		public static final int UnityThemeSelector=0x7f050003;
		public static final int quick_style_loading=0x7f050000;
	}
	public static final class id {
		public static final int RelativeLayout1=0x7f070002;
		public static final int mparent=0x7f070000;
		public static final int quicksdk_img_loading=0x7f070001;
		public static final int progressBar1=0x7f070004;
		public static final int textView1=0x7f070003;
	}
}
