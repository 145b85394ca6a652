/*
 * Shared constants: the default level score and hint count, the last level number, the two speed
 * values, the two control modes (Touch is the default in AppSharedPreferences), and the cell type
 * codes used in level matrices and tile buttons.
 */
package belrenex.mysokobanpuzzles.helpers;

public class Constants
{
	public static final int Default_Level_Score = 10;
	public static final int Default_Hint = 3;
	public static final int Last_Level = 233;
	public static final int Slow = 300;
	public static final int Fast = 200;
	
	public static final int Touch = 0;
	public static final int Swipe = 1;
	
	public static final int Empty = 0;
	public static final int Wall = 1;
	public static final int Box = 2;
	public static final int Hero = 3;
	public static final int Goal = 4;

	public static final String Rewarded_Video_App_Id = "YOUR_ADMOB_APP_ID";
	public static final String Rewarded_Interstitial_Ad_Unit_Id = "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID";
	public static final String Rewarded_Video_Ad_Unit_Id = "YOUR_REWARDED_VIDEO_AD_UNIT_ID";
	
}
