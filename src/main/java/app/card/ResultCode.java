package app.card;

/**
 * 判定結果
 */
enum ResultCode {

	/**
	 * エラー
	 */
	ERROR,

	/**
	 * 成功
	 */
	SUCCESS,

	/**
	 * 未定義
	 */
	UNDEFINED;

}
