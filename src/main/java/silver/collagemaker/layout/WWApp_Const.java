/*
 * Holds static, changeable settings: three ad placement identifiers, a store link used for
 * sharing, a privacy policy as an HTML anchor and as a plain address, and an ad flag.
 */
package silver.collagemaker.layout;

public class WWApp_Const {

	public static String FB_INTRESTITIAL_AD_PUB_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
	public static String FB_NATIVE_AD_PUB_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";
	public static String FB_BANNER_AD_PUB_ID  = "YOUR_FB_BANNER_PLACEMENT_ID";
	public static String SHARE_APP = "https://play.google.com/store/apps/developer?Sample+Developer";
	public static String PRIVACY_POLICY = "<a href='http://policy.example/privacy-policy.html'>Ads by Sample Developer</a>";
	public static String PRIVACY_POLICY2 = "http://policy.example/privacy-policy.html";
	public static boolean isActive_adMob = true;

}
