package app.card;

import com.torlaza.card.FavoriteMemberStore;

import java.util.ArrayList;

/**
 * Holds one card's and its member's data. Every text field stays null until its setter runs, and
 * values are stored exactly as given, never validated or parsed.
 */
public class CardDetail {

	/**
	 * カード区分
	 */
	public static enum CardKind {
		/**
		 * コードなし
		 */
		noKind("00"),
		/**
		 * ゴールドカード
		 */
		gold("02"),
		/**
		 * セレクトカード
		 */
		select("21"),
		/**
		 * 一般カード
		 */
		regular("31"),
		/**
		 * その他
		 */
		other("");

		String code;

		/**
		 * Codes are compared exactly, so "2" or " 21" match no kind. other's empty code is the
		 * only way to get other from fromCode.
		 */
		CardKind(String code) {
			this.code = code;
		}

		public String getCode(){
			return code;
		}

		/**
		 * Looks up a kind by its exact code: "02" gives gold, "21" gives select, "" gives other.
		 * An unknown code or null throws IllegalArgumentException and never falls back to other.
		 */
		public static CardKind fromCode(String code){
			for(CardKind kind : CardKind.values()){
				if(kind.getCode().equals(code)){
					return kind;
				}
			}
			throw new IllegalArgumentException("undef str"+code);
		}

	};

	/**
	 * カード名
	 */
	private String cardName;
	/**
	 * カード名義
	 */
	private String cardOwner;
	/**
	 * カード番号
	 */
	private String cardNumber;
	/**
	 * カード区分
	 */
	private CardKind kind;

	/**
	 * サブタイトル
	 */
	private String subtitle;
	/**
	 * タイトル
	 */
	private String title;
	/**
	 * インフォメーション 内容
	 */
	private String noticeText;
	/**
	 * インフォメーション 日付
	 */
	private String noticeDate;

	/**
	 * カードラベル
	 */
	private String cardLabel;
	/**
	 * カードブランドラベル
	 */
	private String cardBrandLabel;

	/**
	 * カードコード
	 */
	private String cardCode;
	/**
	 * カード備考
	 */
	private String cardNote;
	/**
	 * カード会社名
	 */
	private String issuerName;

	/**
	 * 価格ラベル
	 */
	private String priceLabel;
	/**
	 * 価格テキスト
	 */
	private String priceText;
	/**
	 * サマリーテキスト
	 */
	private String summaryText;
	/**
	 * 追加テキスト
	 */
	private String extraText;

	/**
	 * ソートキー
	 */
	private String sortKey;
	/**
	 * カードステータス
	 */
	private String cardStatusLabel;
	private String reserveCode;

	/**
	 * ブランドロゴ
	 */
	private String brandLogo;

	/**
	 * 画像URL
	 */
	private String imageUrl;
	/**
	 * Status code is kept as a raw string. Nothing in this class checks its format or compares it.
	 */
	private String statusCode;

	/**
	 * 電話番号
	 */
	private String phone;
	/**
	 * メールアドレス
	 */
	private String email;
	/**
	 * 備考
	 */
	private String note;
	/**
	 * 郵便番号
	 */
	private String zip;
	/**
	 * 住所
	 */
	private String address;
	/**
	 * 市区町村
	 */
	private String city;
	/**
	 * 都道府県
	 */
	private String region;
	/**
	 * 国
	 */
	private String country;

	/**
	 * KAP一覧
	 */
	private ArrayList<FavoriteMemberStore> kapList;

	/**
	 * 最終利用日
	 */
	private String lastUsedDate;

	/**
	 * パース前のテキスト
	 */
	private String rawText;

	private String memberName;
	/**
	 * expiryDate, expiresOn and validThrough are separate fields, and setting one never updates
	 * another. All dates are unparsed strings, so any comparison of them is textual.
	 */
	private String expiryDate;
	/**
	 * membershipId, memberNumber and memberCode are independent values and are not kept in sync.
	 */
	private String membershipId;
	private String brandName;
	private String grantedPoints;
	private String pointsLabel;
	private String fuelName;
	private String expiresOn;
	private String lastUpdate;
	/**
	 * Points are strings, not numbers, so arithmetic needs parsing by the caller.
	 */
	private String pointsTotal;
	private String validThrough;
	private String memberNumber;
	private String cardCategory;
	private String pointsUpdated;
	private String campaignId;
	private String memberCode;
	private String memberType;
	private String memberRank;
	private String memberClass;
	private String holderName;
	private String issueDate;
	private String detailText;
	public String getCardNumber() {
		return cardNumber;
	}
	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}
	public String getHolderName() {
		return holderName;
	}
	private String cardTypeName;
	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}
	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}
	public String getIssueDate() {
		return issueDate;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setPointsTotal(String pointsTotal) {
		this.pointsTotal = pointsTotal;
	}
	public String getPointsTotal() {
		return pointsTotal;
	}
	public void setPointsUpdated(String pointsUpdated) {
		this.pointsUpdated = pointsUpdated;
	}
	public String getValidThrough() {
		return validThrough;
	}
	public void setValidThrough(String validThrough) {
		this.validThrough = validThrough;
	}
	public String getLastUsedDate() {
		return lastUsedDate;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes to it by a caller show here too. It
	 * is null until setKapList runs.
	 */
	public ArrayList<FavoriteMemberStore> getKapList() {
		return kapList;
	}
	public void setLastUsedDate(String lastUsedDate) {
		this.lastUsedDate = lastUsedDate;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberNumber(String memberNumber) {
		this.memberNumber = memberNumber;
	}
	public String getMembershipId() {
		return membershipId;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setMembershipId(String membershipId) {
		this.membershipId = membershipId;
	}
	public String getGrantedPoints() {
		return grantedPoints;
	}
	public void setPointsLabel(String pointsLabel) {
		this.pointsLabel = pointsLabel;
	}
	public String getBrandLogo() {
		return brandLogo;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getFuelName() {
		return fuelName;
	}
	public void setGrantedPoints(String grantedPoints) {
		this.grantedPoints = grantedPoints;
	}
	public String getSortKey() {
		return sortKey;
	}
	public void setBrandLogo(String brandLogo) {
		this.brandLogo = brandLogo;
	}
	public String getExpiresOn() {
		return expiresOn;
	}
	public void setFuelName(String fuelName) {
		this.fuelName = fuelName;
	}
	public String getLastUpdate() {
		return lastUpdate;
	}
	public void setReserveCode(String reserveCode) {
		this.reserveCode = reserveCode;
	}
	public String getPriceLabel() {
		return priceLabel;
	}
	public void setSummaryText(String summaryText) {
		this.summaryText = summaryText;
	}
	public String getCardCategory() {
		return cardCategory;
	}
	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}
	public String getCampaignId() {
		return campaignId;
	}
	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
	public String getIssuerName() {
		return issuerName;
	}
	public void setExpiresOn(String expiresOn) {
		this.expiresOn = expiresOn;
	}
	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	public void setPriceLabel(String priceLabel) {
		this.priceLabel = priceLabel;
	}
	public void setCardCategory(String cardCategory) {
		this.cardCategory = cardCategory;
	}
	public String getDetailText() {
		return detailText;
	}
	public void setKind(CardKind kind) {
		this.kind = kind;
	}
	public void setDetailText(String detailText) {
		this.detailText = detailText;
	}
	/**
	 * Keeps the caller's list reference. Later changes to that list change this card's list.
	 */
	public void setKapList(ArrayList<FavoriteMemberStore> kapList) {
		this.kapList = kapList;
	}
	/**
	 * 提携ブランドで、カード名にブランド名を含まない場合に true
	 */
	public boolean isValidPartnerCard(CardBrandHolder cardBrandHolder) {
		// cardBrandHolder must not be null. For a partner brand the card name must also be set, or
		// isEmpty throws NullPointerException. For any other brand the name is never read.
		if(cardBrandHolder.isPartnerBrand()){
			String cardName = getCardName();
			// The check matches full-width characters only. A name holding the same word in
			// half-width letters still returns true, and an empty name returns false.
			if(!cardName.isEmpty() && !cardName.contains("ＡＣＭＥ")){
				return true;
			}
		}
		return false;
	}
	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}
	public String getRawText() {
		return rawText;
	}
	public void setRawText(String rawText) {
		this.rawText = rawText;
	}
	public void setCampaignId(String campaignId) {
		this.campaignId = campaignId;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getZip() {
		return zip;
	}
	public void setZip(String zip) {
		this.zip = zip;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public CardKind getKind() {
		return kind;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setNoticeText(String noticeText) {
		this.noticeText = noticeText;
	}
	public String getNoticeText() {
		return noticeText;
	}
	public void setNoticeDate(String noticeDate) {
		this.noticeDate = noticeDate;
	}
	public String getNoticeDate() {
		return noticeDate;
	}
	/**
	 * A null name here makes isValidPartnerCard throw for partner brands.
	 */
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	public String getCardCode() {
		return cardCode;
	}
	public void setCardBrandLabel(String cardBrandLabel) {
		this.cardBrandLabel = cardBrandLabel;
	}
	public String getCardBrandLabel() {
		return cardBrandLabel;
	}
	public void setCardStatusLabel(String cardStatusLabel) {
		this.cardStatusLabel = cardStatusLabel;
	}
	public String getCardStatusLabel() {
		return cardStatusLabel;
	}
	public void setCardOwner(String cardOwner) {
		this.cardOwner = cardOwner;
	}
	public void setCardLabel(String cardLabel) {
		this.cardLabel = cardLabel;
	}
	public String getCardLabel() {
		return cardLabel;
	}
	public void setCardNote(String cardNote) {
		this.cardNote = cardNote;
	}
	public String getCardNote() {
		return cardNote;
	}
	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}
	public String getMemberCode() {
		return memberCode;
	}
	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	public String getMemberType() {
		return memberType;
	}
	public void setMemberRank(String memberRank) {
		this.memberRank = memberRank;
	}
	public String getMemberRank() {
		return memberRank;
	}
	public void setMemberClass(String memberClass) {
		this.memberClass = memberClass;
	}
	public String getMemberClass() {
		return memberClass;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public String getCardOwner() {
		return cardOwner;
	}

}
