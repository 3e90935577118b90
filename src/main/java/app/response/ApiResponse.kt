package app.response

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * The backend's envelope: a code, the payload and a message.
 */
data class ApiResponse<T>(
    var code: String,
    var data : T?,
    @SerializedName("msg")
    var errorMessage : String
) : Serializable {
    override fun toString():String = StringBuilder().apply {
        append("ApiResponse(")
        append("code=$code, ")
        append("data=$data, ")
        append("errorMessage=$errorMessage")
        append(")")
    }.toString()
}
