/*
 * Holds the data for one card and its member as plain mutable properties, together with the
 * CardKind enum that maps kind code strings to constants. Every field is a String except cardKind,
 * which is a CardKind, and favoriteMembers, which is a list. No setter checks or converts its
 * argument, so each value, null included, is stored exactly as received. Fields without an
 * initializer read as null until their setter runs. Apart from storage, the only logic is
 * CardKind.fromCode and isValidPartnerCard, which checks the card name against a CardBrandHolder.
 */
package app.card;

import com.torlaza.card.FavoriteMemberStore;

import java.util.ArrayList;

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

		/**
		 * The code each constant is declared with. "other" carries the empty string, so an empty
		 * code maps to it.
		 */
		String code;

		/**
		 * Runs once per constant when the enum class loads, so each constant's code stays fixed
		 * for the life of the process.
		 */
		CardKind(String code) {
			this.code = code;
		}

		/**
		 * Returns the declared code. For example, gold returns "02", and fromCode("02") maps that
		 * back to gold.
		 */
		public String getCode(){
			return code;
		}

		/**
		 * Scans the constants in declaration order and compares codes with equals. No two codes
		 * are the same, so at most one constant can match. Example: "31" skips noKind, gold and
		 * select, and returns regular.
		 */
		public static CardKind fromCode(String code){
			// values() builds a new array on each call. With five constants the loop makes at most
			// five comparisons.
			for(CardKind kind : CardKind.values()){
				// The match must be exact in content and length: "2" and "02 " both fail to match
				// gold. A null argument matches nothing, because equals(null) is false for every
				// code.
				if(kind.getCode().equals(code)){
					return kind;
				}
			}
			// Reached for any undeclared code, including null. The message is the fixed prefix
			// followed by the code, so a null code gives the prefix followed by "null". Callers
			// passing codes from outside must check them first or catch this exception.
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
	/**
	 * reserveCode has no Javadoc. It is written only through setReserveCode and kept as given.
	 */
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
	 * 電話番号
	 */
	private String phone;
	/**
	 * 備考
	 */
	private String note;
	/**
	 * 郵便番号
	 */
	private String zip;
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
	 * 最終利用日
	 */
	private String lastUsedDate;

	/**
	 * パース前のテキスト
	 */
	private String rawText;

	/**
	 * These undocumented fields follow the same pattern as the rest. Each is reached only through
	 * its own accessors below, and none is derived from another field or combined by any method
	 * here.
	 */
	private String memberName;
	private String expiryDate;
	private String membershipId;
	private String brandName;
	private String grantedPoints;
	private String pointsLabel;
	private String fuelName;
	private String expiresOn;
	private String lastUpdate;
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
	/**
	 * Getters return the stored reference. The caller sees exactly the string last passed to the
	 * matching setter, or null if that setter never ran.
	 */
	public String getCardNumber() {
		return cardNumber;
	}
	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}
	public String getHolderName() {
		return holderName;
	}
	/**
	 * cardTypeName is declared among the accessors instead of with the other fields. It behaves
	 * the same way and is null until setCardTypeName runs.
	 */
	private String cardTypeName;
	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}
	public String getCardTypeName() {
		return cardTypeName;
	}

	/**
	 * expiryDate, validThrough and expiresOn are three separate fields. Setting one never changes
	 * the others, so they can hold different dates.
	 */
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
	/**
	 * pointsTotal and souHoyuPt are independent fields. Neither is computed from the other, and
	 * both stay as the text they were given.
	 */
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
	public void setDetailText(String detailText) {
		this.detailText = detailText;
	}
	/**
	 * 提携ブランドで、カード名にブランド名を含まない場合に true
	 */
	public boolean isValidPartnerCard(CardBrandHolder cardBrandHolder) {
		// Only the partner brand reaches the name check. Any other brand returns false at once,
		// and so does a holder whose brand was never set and is null. Example: a holder set to
		// LEXUS gives false whatever the card name.
		if(cardBrandHolder.isPartnerBrand()){
			// Reads through the getter, so the value is whatever setCardName last stored. For a
			// partner brand this name must not be null, because isEmpty is called on it directly.
			String cardName = getCardName();
			// Both tests must pass. An empty name returns false, and so does a name containing the
			// fixed full-width literal anywhere. Example: with a partner brand, a non-empty name
			// without that literal returns true. contains is an exact character match, so a
			// half-width form of the same text is not treated as containing it.
			if(!cardName.isEmpty() && !cardName.contains("ＡＣＭＥ")){
				return true;
			}
		}
		// Shared exit for every false case, whether the brand test or the name test failed.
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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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

	/**
	 * 顧客コード
	 */
	private String customerCode;
	/**
	 * customerCode, like the fields after it, is declared next to its own getter and setter. The
	 * placement has no effect on behaviour.
	 */
	public String getCustomerCode() {
		return customerCode;
	}
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
	/**
	 * スクランブルカード会員No
	 */
	private String screenMemberNumber;
	public String getScreenMemberNumber() {
		return screenMemberNumber;
	}
	public void setScreenMemberNumber(String screenMemberNumber) {
		this.screenMemberNumber = screenMemberNumber;
	}
	/**
	 * カード会員番号の下四桁
	 */
	private String cardNomberLastFourDigits;
	/**
	 * Nothing here derives these digits from cardNumber. The value is whatever the setter
	 * received, so it can disagree with getCardNumber.
	 */
	public String getCardNomberLastFourDigits() {
		return cardNomberLastFourDigits;
	}
	public void setCardNomberLastFourDigits(String cardNomberLastFourDigits) {
		this.cardNomberLastFourDigits = cardNomberLastFourDigits;
	}
	/**
	 * カードポイント計算日
	 */
	private String pointDate;
	public String getPointDate() {
		return pointDate;
	}
	public void setPointDate(String pointDate) {
		this.pointDate = pointDate;
	}
	/**
	 * カード会社コード
	 */
	private String cardCompanyCode;
	public String getCardCompanyCode() {
		return cardCompanyCode;
	}
	public void setCardCompanyCode(String cardCompanyCode) {
		this.cardCompanyCode = cardCompanyCode;
	}
	/**
	 * カード取扱媒体コード
	 */
	private String cardMediumCode;
	public String getCardMediumCode() {
		return cardMediumCode;
	}
	public void setCardMediumCode(String cardMediumCode) {
		this.cardMediumCode = cardMediumCode;
	}
	/**
	 * カード取扱会社コード1
	 */
	private String companyCode1;
	public String getCompanyCode1() {
		return companyCode1;
	}
	public void setCompanyCode1(String companyCode1) {
		this.companyCode1 = companyCode1;
	}
	/**
	 * カード取扱会社コード2
	 */
	private String companyCode2;
	public String getCompanyCode2() {
		return companyCode2;
	}
	public void setCompanyCode2(String companyCode2) {
		this.companyCode2 = companyCode2;
	}
	/**
	 * カード店番号
	 */
	private String branchCode;
	public String getBranchCode() {
		return branchCode;
	}
	public void setBranchCode(String branchCode) {
		this.branchCode = branchCode;
	}
	/**
	 * カード区分
	 */
	private CardKind cardKind;
	/**
	 * Null until setCardKind runs. CardKind.fromCode can turn a code string into a value for this
	 * field, and it throws for unknown codes instead of returning null.
	 */
	public CardKind getCardKind() {
		return cardKind;
	}
	public void setCardKind(CardKind cardKind) {
		this.cardKind = cardKind;
	}
	/**
	 * カード画像
	 */
	private String cardImagePath;
	public String getCardImagePath() {
		return cardImagePath;
	}
	public void setCardImagePath(String cardImagePath) {
		this.cardImagePath = cardImagePath;
	}
	/**
	 * メールアドレス
	 */
	private String mailAddress;
	public String getMailAddress() {
		return mailAddress;
	}
	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}
	/**
	 * 引落し日
	 */
	private String billingDate;
	public String getBillingDate() {
		return billingDate;
	}
	public void setBillingDate(String billingDate) {
		this.billingDate = billingDate;
	}
	/**
	 * 引落し額
	 */
	private String billingAmount;
	public String getBillingAmount() {
		return billingAmount;
	}
	public void setBillingAmount(String billingAmount) {
		this.billingAmount = billingAmount;
	}
	/**
	 * 引落し額①
	 */
	private String familyBillingAmount;
	/**
	 * The family amount and date fields are separate, with no link between them. Setting an amount
	 * neither clears nor updates the matching date.
	 */
	public String getFamilyBillingAmount() {
		return familyBillingAmount;
	}
	public void setFamilyBillingAmount(String familyBillingAmount) {
		this.familyBillingAmount = familyBillingAmount;
	}
	/**
	 * 引落し日①
	 */
	private String familyBillingDate;
	public String getFamilyBillingDate() {
		return familyBillingDate;
	}
	public void setFamilyBillingDate(String familyBillingDate) {
		this.familyBillingDate = familyBillingDate;
	}
	/**
	 * 引落し額②
	 */
	private String familyPoint;
	public String getFamilyPoint() {
		return familyPoint;
	}
	public void setFamilyPoint(String familyPoint) {
		this.familyPoint = familyPoint;
	}
	/**
	 * 引落し日②
	 */
	private String familyPointDate;
	public String getFamilyPointDate() {
		return familyPointDate;
	}
	public void setFamilyPointDate(String familyPointDate) {
		this.familyPointDate = familyPointDate;
	}
	/**
	 * ポイント情報フラグ
	 */
	private String pntSykFlg;
	/**
	 * Flag values are kept as strings, and nothing here reads them as booleans. Any text, such as
	 * "0" or "1", is stored unchanged.
	 */
	public void setPntSykFlg(String pntSykFlg) {
		this.pntSykFlg = pntSykFlg;
	}
	/**
	 * ポイント情報受信エラーフラグ
	 */
	private String pntErrFlg;
	public void setPntErrFlg(String pntErrFlg) {
		this.pntErrFlg = pntErrFlg;
	}
	/**
	 * ポイントのエラーメッセージ
	 */
	private String pntErrMsg;
	/**
	 * The error message is independent of the error flag. Setting one does not change the other.
	 */
	public String getPntErrMsg() {
		return pntErrMsg;
	}
	public void setPntErrMsg(String pntErrMsg) {
		this.pntErrMsg = pntErrMsg;
	}
	/**
	 * 総ポイント数
	 */
	private String souHoyuPt;
	public String getSouHoyuPt() {
		return souHoyuPt;
	}
	public void setSouHoyuPt(String souHoyuPt) {
		this.souHoyuPt = souHoyuPt;
	}
	/**
	 * ポイント対象基準日
	 */
	private String pntBaseDate;
	public String getPntBaseDate() {
		return pntBaseDate;
	}
	public void setPntBaseDate(String pntBaseDate) {
		this.pntBaseDate = pntBaseDate;
	}
	/**
	 * 燃料割引
	 */
	private String discount;
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	/**
	 * 燃料割引期限
	 */
	private String discountPeriod;
	public String getDiscountPeriod() {
		return discountPeriod;
	}
	public void setDiscountPeriod(String discountPeriod) {
		this.discountPeriod = discountPeriod;
	}
	/**
	 * WEB明細ステータス
	 */
	private String webMeisaiStatus;
	public String getWebMeisaiStatus() {
		return webMeisaiStatus;
	}
	public void setWebMeisaiStatus(String webMeisaiStatus) {
		this.webMeisaiStatus = webMeisaiStatus;
	}
	/**
	 * お知らせ1 パターンコード
	 */
	private String linkType1;
	/**
	 * Each of the three notice slots uses a type, a title and an action field with the same number
	 * suffix. They are not kept in a list, so a fourth slot would need three more fields and six
	 * more accessors.
	 */
	public String getLinkType1() {
		return linkType1;
	}
	public void setLinkType1(String linkType1) {
		this.linkType1 = linkType1;
	}
	/**
	 * お知らせ1 メッセージ
	 */
	private String linkTitle1;
	public String getLinkTitle1() {
		return linkTitle1;
	}
	public void setLinkTitle1(String linkTitle1) {
		this.linkTitle1 = linkTitle1;
	}
	/**
	 * お知らせ1 表示URL
	 */
	private String linkAction1;
	public String getLinkAction1() {
		return linkAction1;
	}
	public void setLinkAction1(String linkAction1) {
		this.linkAction1 = linkAction1;
	}
	/**
	 * お知らせ2 パターンコード
	 */
	private String linkType2;
	public String getLinkType2() {
		return linkType2;
	}
	public void setLinkType2(String linkType2) {
		this.linkType2 = linkType2;
	}
	/**
	 * お知らせ2 メッセージ
	 */
	private String linkTitle2;
	public String getLinkTitle2() {
		return linkTitle2;
	}
	public void setLinkTitle2(String linkTitle2) {
		this.linkTitle2 = linkTitle2;
	}
	/**
	 * お知らせ2 表示URL
	 */
	private String linkAction2;
	public String getLinkAction2() {
		return linkAction2;
	}
	public void setLinkAction2(String linkAction2) {
		this.linkAction2 = linkAction2;
	}
	/**
	 * お知らせ3 パターンコード
	 */
	private String linkType3;
	public String getLinkType3() {
		return linkType3;
	}
	public void setLinkType3(String linkType3) {
		this.linkType3 = linkType3;
	}
	/**
	 * お知らせ3 メッセージ
	 */
	private String linkTitle3;
	public String getLinkTitle3() {
		return linkTitle3;
	}
	public void setLinkTitle3(String linkTitle3) {
		this.linkTitle3 = linkTitle3;
	}
	/**
	 * お知らせ3 表示URL
	 */
	private String linkAction3;
	public String getLinkAction3() {
		return linkAction3;
	}
	public void setLinkAction3(String linkAction3) {
		this.linkAction3 = linkAction3;
	}
	/**
	 * PUMフラグ
	 */
	private String pumFlag;
	public String getPumFlag() {
		return pumFlag;
	}
	public void setPumFlag(String pumFlag) {
		this.pumFlag = pumFlag;
	}
	/**
	 * 続柄コード（"0" は本人）
	 */
	private String relationCode;
	/**
	 * The meaning of "0" is given only by the field's Javadoc. No method here compares this code,
	 * so callers must test it themselves.
	 */
	public String getRelationCode() {
		return relationCode;
	}
	public void setRelationCode(String relationCode) {
		this.relationCode = relationCode;
	}
	/**
	 * 店内・店外区分
	 */
	private String domesticCode;
	public String getDomesticCode() {
		return domesticCode;
	}
	public void setDomesticCode(String domesticCode) {
		this.domesticCode = domesticCode;
	}
	/**
	 * カードをユニークとするためのカードID
	 */
	private String uniqueId;
	/**
	 * Separate from ScrapeResult's uniqueId, and nothing copies one into the other.
	 */
	public String getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	/**
	 * tbSykFlag has no Javadoc. Like the other flags it is stored as text and not interpreted
	 * here.
	 */
	private String tbSykFlag;
	public String getTbSykFlag() {
		return tbSykFlag;
	}
	public void setTbSykFlag(String tbSykFlag) {
		this.tbSykFlag = tbSykFlag;
	}
	/**
	 * 利用可能限度額
	 */
	private String tbRkKngnGaku;
	public void setTbRkKngnGaku(String tbRkKngnGaku) {
		this.tbRkKngnGaku = tbRkKngnGaku;
	}
	/**
	 * 積増予定日
	 */
	private String tbKngnYoteiDate;
	public void setTbKngnYoteiDate(String tbKngnYoteiDate) {
		this.tbKngnYoteiDate = tbKngnYoteiDate;
	}
	/**
	 * 商品名
	 */
	private String tbGdsName;
	public String getTbGdsName() {
		return tbGdsName;
	}
	public void setTbGdsName(String tbGdsName) {
		this.tbGdsName = tbGdsName;
	}
	/**
	 * 利用額描画用メッセージ
	 */
	private String tbMsg;
	public void setTbMsg(String tbMsg) {
		this.tbMsg = tbMsg;
	}
	/**
	 * クレカ追加有無
	 */
	private String tsCrdOmtFlg;
	public void setTsCrdOmtFlg(String tsCrdOmtFlg) {
		this.tsCrdOmtFlg = tsCrdOmtFlg;
	}
	/**
	 * オーソリデータエラー管理番号Codeフラグ
	 */
	private String errorCodeTopsId;
	/**
	 * Error codes sit beside the ids they describe, but setting topsId or dealerId leaves the
	 * error codes untouched, and the reverse holds too.
	 */
	public String getErrorCodeTopsId() {
		return errorCodeTopsId;
	}
	public void setErrorCodeTopsId(String errorCodeTopsId) {
		this.errorCodeTopsId = errorCodeTopsId;
	}
	/**
	 * スクランブルトップスカード管理番号
	 */
	private String tmcScrambleTopsKanriNo;
	public void setTmcScrambleTopsKanriNo(String tmcScrambleTopsKanriNo) {
		this.tmcScrambleTopsKanriNo = tmcScrambleTopsKanriNo;
	}
	/**
	 * トップスカード管理番号
	 */
	private String topsId;
	public String getTopsId() {
		return topsId;
	}
	public void setTopsId(String topsId) {
		this.topsId = topsId;
	}
	/**
	 * お気に入り会員エラーコード
	 */
	private String errorCodeDealerId;
	public String getErrorCodeDealerId() {
		return errorCodeDealerId;
	}
	public void setErrorCodeDealerId(String errorCodeDealerId) {
		this.errorCodeDealerId = errorCodeDealerId;
	}
	/**
	 * 代表会員コード
	 */
	private String dealerId;
	public String getDealerId() {
		return dealerId;
	}
	public void setDealerId(String dealerId) {
		this.dealerId = dealerId;
	}
	/**
	 * 代表会員名
	 */
	private String kizokuDaihyoKmtName;
	public void setKizokuDaihyoKmtName(String kizokuDaihyoKmtName) {
		this.kizokuDaihyoKmtName = kizokuDaihyoKmtName;
	}
	/**
	 * お気に入り会員コード
	 */
	private String storeId;
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	/**
	 * お気に入り会員名
	 */
	private String kizokuKmtName;
	public void setKizokuKmtName(String kizokuKmtName) {
		this.kizokuKmtName = kizokuKmtName;
	}
	/**
	 * お気に入り会員情報リスト
	 */
	private ArrayList<FavoriteMemberStore> favoriteMembers;
	/**
	 * Returns the stored list itself, not a copy. Items the caller adds or removes change this
	 * object's list. Returns null until setFavoriteMembers runs.
	 */
	public ArrayList<FavoriteMemberStore> getFavoriteMembers() {
		return favoriteMembers;
	}
	/**
	 * Keeps the caller's list object, so later changes the caller makes to that list show through
	 * getFavoriteMembers.
	 */
	public void setFavoriteMembers(ArrayList<FavoriteMemberStore> favoriteMembers) {
		this.favoriteMembers = favoriteMembers;
	}
	/**
	 * カード管理番号
	 */
	private String cardManagementNumber;
	/**
	 * The card's own management number and its representative's number are independent fields.
	 * Nothing here copies one into the other or checks that they match.
	 */
	public String getCardManagementNumber() {
		return cardManagementNumber;
	}
	public void setCardManagementNumber(String cardManagementNumber) {
		this.cardManagementNumber = cardManagementNumber;
	}
	/**
	 * 代表カード管理番号
	 */
	private String representativeCardManagementNumber;
	public String getRepresentativeCardManagementNumber() {
		return representativeCardManagementNumber;
	}
	public void setRepresentativeCardManagementNumber(String representativeCardManagementNumber) {
		this.representativeCardManagementNumber = representativeCardManagementNumber;
	}
	/**
	 * The card JSON carries no value for these two, so they stay empty
	 */
	private String dealerStoreId = "";
	/**
	 * There is no setter, so this stays the empty string for the life of the object. Unlike most
	 * fields here, it never reads as null.
	 */
	public String getDealerStoreId() {
		return dealerStoreId;
	}
	/**
	 * Like dealerStoreId, this starts as the empty string and no method of this class changes it.
	 */
	private String cardMembershipYmd = "";
	public String getCardMembershipYmd() {
		return cardMembershipYmd;
	}

}
