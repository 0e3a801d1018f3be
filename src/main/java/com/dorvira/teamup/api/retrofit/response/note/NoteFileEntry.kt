/*
 * A note's attached file; every field may be null, the thumbnail included.
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteFileEntry(
    val name: String?,
    val size: Long?,
    val created: Long?,
    val id: String?,
    val owner: Long?,
    val type: String?,
    val thumbnail: NoteThumbnailEntry?
)
