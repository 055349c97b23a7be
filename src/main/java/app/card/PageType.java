package app.card;

/**
 *  サイトのページ
 */
enum PageType {

	/**
	 * ログイン画面
	 */
	login("login"),

	/**
	 * 認証エラー
	 */
	authError("authError"),

	/**
	 * ページアクセス制限エラー
	 */
	accessControlError("accessControlError"),

	/**
	 * ページ遷移エラー
	 */
	pageTransitionError("pageTransitionError"),

	/**
	 * システムエラー
	 */
	systemError("systemError"),

	/**
	 * Sorry画面１
	 */
	sorry1("sorry1"),

	/**
	 * Sorry画面２
	 */
	sorry2("sorry2"),

	/**
	 * ログインID変更(強制)画面
	 */
	pageIdChange("pageIdChange"),

	/**
	 * 未設定カード会員画面
	 */
	unsubscribedMembers("unsubscribedMembers"),

	/**
	 * オーナーズローン画面
	 */
	ownersLoan("ownersLoan"),

	/**
	 * オーナーズリース画面
	 */
	ownersLease("ownersLease"),

	/**
	 * 汎用エラー画面
	 */
	commonError("commonError"),

	/**
	 * JSONフォーマット
	 */
	json("json"),

	/**
	 * JSON形式（カード一覧）
	 */
	chooseCardJson("chooseCardJSON"),

	/**
	 * カード選択画面
	 */
	chooseCard("chooseCard"),

	/**
	 * マイページTOP
	 */
	myPageTop("myPageTop"),

	/**
	 * 燃料割引画面
	 */
	fuelDiscount("fuelDiscount"),

	/**
	 * タイプなし
	 */
	undefined("undefined");

	/**
	 * コンストラクタ
	 *
	 * @param value 値
	 */
	PageType(String value) {
		// Each constant's value is the same text as its name, except chooseCardJson, whose value
		// is "chooseCardJSON". The value is private and has no getter, so no other type can read
		// it.
		this.value = value;
	}

	/**
	 * 値
	 */
	private final String value;

}
