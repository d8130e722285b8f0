package com.lanneRia;

public final class R
{

	public static final class anim
	{
		public static final int rotate_text=2130968576;
		public anim() {}
	}

	public static final class color
	{
		public static final int tb_munion_item_force=2131165184;
		public color() {}
	}

	public static final class drawable
	{
		public static final int tb_munion_icon=2130837508;
		public static final int tb_munion_item_selector=2130837509;
		public static final int icon=2130837506;
		public drawable() {}
	}

	public static final class id
	{
		public static final int version=2131230724;
		public static final int uid=2131230723;
		public static final int ad_image=2131230727;
		public id() {}
	}

	public static final class layout
	{
		public static final int float_layout=2130903041;
		public static final int tb_munion_aditem=2130903044;
		public layout() {}
	}

	public static final class string
	{
		public static final int tb_munion_tip_download_prefix=2131099649;
		public static final int app_name=2131099648;
		public string() {}
	}

	public static final class xml
	{
		public static final int permission_config=2131034113;
		public static final int config=2131034112;
		public static final int sdk_config=2131034114;
		public xml() {}
	}

	public R() {}
}
