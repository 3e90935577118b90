package app.response

import java.io.Serializable
import s4.c_2

/**
 * toString labels itself RepoEntity, not ApiResponse, so logs show that name.
 */
data class ApiResponse<T>(
    var code: String,
    var data : T?,
    @c_2("msg")
    var errorMessage : String
) : Serializable {
    override fun toString():String = StringBuilder().apply {
        append("RepoEntity(")
        append("code=$code, ")
        append("data=$data, ")
        append("errorMessage=$errorMessage")
        append(")")
    }.toString()
}
