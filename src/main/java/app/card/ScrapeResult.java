package app.card;

import java.util.List;

/**
 * Entries scraped from one page, plus that page's title and URL. All of them are null until set,
 * and getEntries returns the stored list itself.
 */
public class ScrapeResult {

	private List<ScrapeEntry> entries;
	private String pageTitle;
	private String pageUrl;

	public List<ScrapeEntry> getEntries(){
		return entries;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public void setEntries(List<ScrapeEntry> entries) {
		this.entries = entries;
	}

	public String getPageTitle(){
		return pageTitle;
	}
	/**
	 * Not static, so an entry can only be created through an existing ScrapeResult instance, as
	 * outer.new ScrapeEntry().
	 */
	public class ScrapeEntry {
		private String label;
		private String key;
		private String value;
		private String type;
		private String text;
		public String getText() {
			return text;
		}
		public void setText(String text) {
			this.text = text;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getValue() {
			return value;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getLabel() {
			return label;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public void setLabel(String label) {
			this.label = label;
		}

	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getPageUrl() {
		return pageUrl;
	}

}
