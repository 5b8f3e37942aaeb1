/*
 * Plain data holder for one banner slide, with public fields for Id, the slide type, internal id,
 * external link, title, image link, background colour and a version flag, each also reachable
 * through a getter and setter. The fields are public, so callers can bypass the accessors. The
 * empty constructor leaves every field null.
 */
package valriro.interchange.dialog;

public class Banner {
	public String Id;
	public String slideTypeId;
	public String internalId;
	public String externalUrl;
	public String title;
	public String slideImageUrl;
	public String backgroundColor;
	public String versionShow;

	public Banner() {

	}

	/**
	 * Fills six of the eight fields; backgroundColor and versionShow stay null until their setters
	 * run or the public fields are assigned directly.
	 */
	public Banner(String id, String title, String slideImageUrl,
			String slideTypeId, String internalId, String externalUrl) {
		this.Id = id;
		this.title = title;
		this.slideImageUrl = slideImageUrl;
		this.slideTypeId = slideTypeId;
		this.internalId = internalId;
		this.externalUrl = externalUrl;

	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public String getExternalUrl() {
		return externalUrl;
	}

	public String getId() {
		return Id;
	}

	public String getInternalId() {
		return internalId;
	}

	public String getSlideImageUrl() {
		return slideImageUrl;
	}

	public String getSlideTypeId() {
		return slideTypeId;
	}

	public String getTitle() {
		return title;
	}

	public String getVersionShow() {
		return versionShow;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public void setSlideImageUrl(String slideImageUrl) {
		this.slideImageUrl = slideImageUrl;
	}

	public void setSlideTypeId(String slideTypeId) {
		this.slideTypeId = slideTypeId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersionShow(String versionShow) {
		this.versionShow = versionShow;
	}

}
