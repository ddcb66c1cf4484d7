/*
 * Plain holder for an exit-screen ad result: an active flag, an app package name and a cover image
 * URL, filled through setters and read through getters.
 */
package allavel.photo.frame.pro.model;

public class ExitObject {
	/**
	 * Starts true, so an object that is never filled reads as active.
	 */
	private boolean isActived = true;
	private String adsPackage;
	private String adsCoverUrl;

	public boolean isActived() {
		return isActived;
	}

	public void setActived(boolean isActived) {
		this.isActived = isActived;
	}

	public String getAdsPackage() {
		return adsPackage;
	}

	public void setAdsPackage(String adsPackage) {
		this.adsPackage = adsPackage;
	}

	public String getAdsCoverUrl() {
		return adsCoverUrl;
	}

	public void setAdsCoverUrl(String adsCoverUrl) {
		this.adsCoverUrl = adsCoverUrl;
	}
}
