/*
 * Read-only contract joining one book's details and collection state with a single chapter's lock,
 * preview and expiry values.
 */
package app.model

interface BookChapterInfo {
    val bookId: Int
    val bookName: String
    val coverUrl: String
    val isCompleted: Int
    val chapterId: Int
    val chapterName: String
    val chapterOrder: Int
    val chapters: Int
    val newestChapter: Int
    val collect: Boolean
    val collectCount: Int
    val url: String
    val lock: Boolean
    val preview: Boolean
    val djPoster: String
    val expireTimestamp: Long
}
