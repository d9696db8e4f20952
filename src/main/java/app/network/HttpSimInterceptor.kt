/*
 * Serves responses from the HttpSim Parser singleton instead of the network, since intercept does
 * not call chain.proceed. Each request is turned into a request line plus body text, and the
 * parser's answer becomes an OkHttp Response.
 */
package app.network

import com.di.httpsim.Parser
import java.io.IOException
import logging.AppLog
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/** Answers each request with the canned response that the HttpSim parser holds for it. */
class HttpSimInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Rebuilds the path and raw query, e.g. "/v1/epoxy/accounts?external=true", or just the
        // path when there is no query.
        val requestUrl = request.url.encodedPath +
                if (request.url.query != null) "?" + request.url.query else ""

        AppLog.tree.log(
            "Demo App HttpSim RequestUrl:  %s",
            request.method + " " + requestUrl + " HTTP/1.1"
        )
        val parser = Parser.getInstance()
        // The parser is keyed by a line like "GET /v1/verifytoken HTTP/1.1", with no headers and
        // the body as text or null.
        val response = parser.getResponse(
            request.method + " " + requestUrl + " HTTP/1.1",
            emptyMap(),
            readRequestBody(request.body)
        )
        val resBuilder = Response.Builder().protocol(Protocol.HTTP_1_1)
        // When the parser has a response with no body, the caller gets status 500 with an empty
        // JSON-typed body.
        if (response!!.body != null) {
            resBuilder.message("")
            resBuilder.code(response.statusCode)
            // Without a Content-type header from the parser, the body is typed as JSON.
            val contentType = response.headers.get("Content-type") as String? ?: "application/json"
            val mediaType = contentType.toMediaType()

            resBuilder.header("is_Valid_Response", "true")
            resBuilder.body(response.body.toResponseBody(mediaType))
        } else {
            resBuilder.message("")
            resBuilder.body("".toResponseBody(JSON_MEDIA_TYPE))
            resBuilder.code(500)
        }
        AppLog.tree.log("Demo App HttpSim Response:  %s",
                        response.body ?: "Empty HttpSim Response")

        // OkHttp's Response.Builder.build requires request, protocol, code and message to be set,
        // which is why message("") is assigned on both branches.
        return resBuilder.header("Content-type", "application/json").request(request).build()

    }

    @Throws(IOException::class)
    fun readRequestBody(requestBody: RequestBody?): String? {
        return if (requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            buffer.readUtf8()
        } else null
    }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json".toMediaType()
    }
}
