/*
 * Retrofit endpoint that streams a GET of whatever absolute URL the caller passes.
 */
package app.download

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @GET
    @Streaming
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
