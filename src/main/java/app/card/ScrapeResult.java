/*
 * CardJsonParser.parseCardKapList builds one of these from a page's contents. CardLossFlow keeps
 * the result and passes its uniqueId on when it starts a detail action.
 */
package app.card;

import java.util.List;

/**
 * Entries scraped from one page, plus their count and the page's unique id. All of them are null
 * until set, and getEntries returns the stored list itself.
 */
public class ScrapeResult {

	private List<ScrapeEntry> entries;
	/**
	 * The count is stored as a string, separate from entries. Setting either one leaves the other
	 * unchanged, so the two can disagree.
	 */
	private String cardKapListSize;
	private String uniqueId;

	public List<ScrapeEntry> getEntries(){
		return entries;
	}

	public void setCardKapListSize(String cardKapListSize) {
		this.cardKapListSize = cardKapListSize;
	}

	public void setEntries(List<ScrapeEntry> entries) {
		this.entries = entries;
	}

	public String getCardKapListSize(){
		return cardKapListSize;
	}
	/**
	 * An inner, non-static class, so each entry needs an enclosing ScrapeResult and is created
	 * with result.new ScrapeEntry().
	 */
	public class ScrapeEntry {
		private String labelText;
		private String cardAccidentCode;
		private String brandCode;
		private String kind;
		private String imageFileName;
		public String getImageFileName() {
			return imageFileName;
		}
		public void setImageFileName(String imageFileName) {
			this.imageFileName = imageFileName;
		}
		public String getKind() {
			return kind;
		}
		public void setKind(String kind) {
			this.kind = kind;
		}
		public String getBrandCode() {
			return brandCode;
		}
		public void setCardAccidentCode(String cardAccidentCode) {
			this.cardAccidentCode = cardAccidentCode;
		}
		public String getLabelText() {
			return labelText;
		}
		public void setBrandCode(String brandCode) {
			this.brandCode = brandCode;
		}
		public void setLabelText(String labelText) {
			this.labelText = labelText;
		}

	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

}
