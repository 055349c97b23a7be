/*
 * Holds five mutable string fields, each defaulting to empty, so an instance can be built bare and
 * filled in later.
 */
package com.torlaza.card

data class FavoriteMemberStore(
    var okiniiriDaihyoKmtId: String = "",
    var okiniiriDaihyoKmtName: String = "",
    var okiniiriKmtId: String = "",
    var okiniiriKmtName: String = "",
    var okiniiriKmtTorokuBi: String = "",
)
