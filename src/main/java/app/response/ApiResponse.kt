package app.response

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * toString labels itself RepoEntity, not ApiResponse, so logs show that name.
 */
data class ApiResponse<T>(
    var code: String,
    var data : T?,
    @SerializedName("msg")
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
