/*
 * When invoked, this callable asks the view model's callApi to run fetchEntry with the stored
 * filter key and entry id.
 */
package com.torlaza.kokoiko

import com.torlaza.module.base.ApiData

internal class LoadDetailAction(private val api: ApiData<EntryEntity>, private val entryId: String, private val onFetchResult: KokoikoViewModel, private val filterKey: Int): () -> Unit {
    override fun invoke() {
        onFetchResult.callApi(api) { onFetchResult.repository.fetchEntry(filterKey, entryId) }
    }
}
