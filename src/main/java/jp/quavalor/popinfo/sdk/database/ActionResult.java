/*
 * Plain mutable holder with public fields and no logic; each field stays null until it is
 * assigned.
 */
package jp.quavalor.popinfo.sdk.database;

/**
 * 表示条件一致の問い合わせ結果
 */
public class ActionResult {
    /** "ignore" の場合は何も表示しない */
    public String actionType;
    public String conditionId;
    public String deliveryId;
    public String messageId;
    /** インアプリで実行するスクリプト */
    public String script;
}
