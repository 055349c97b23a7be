package app.card;

/**
 * カードブランドの保持・判定ユーティリティ
 */
public class CardBrandHolder {

	/**
	 * カードブランド
	 */
	public enum CardBrand {
		TS,
		LEXUS,
		ENEOS
	}

	private CardBrand brand;

	/**
	 * カードブランドを設定
	 *
	 * @param brand カードブランド
	 */
	public void setCardBrand(CardBrand brand) {
		this.brand = brand;
	}

	/**
	 * 提携ブランドかどうか
	 *
	 * @return true=提携ブランド
	 */
	public boolean isPartnerBrand() {
		// A brand that was never set (null) counts as neither partner nor premium; TS is also
		// neither.
		return brand == CardBrand.ENEOS;
	}

	/**
	 * プレミアムブランドかどうか
	 *
	 * @return true=プレミアムブランド
	 */
	public boolean isPremiumBrand() {
		return brand == CardBrand.LEXUS;
	}

}
