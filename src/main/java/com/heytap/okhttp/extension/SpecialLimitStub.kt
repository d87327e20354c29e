/*
 * Wraps each request body and response body in speed-limited bodies when the client has speed
 * limiting on, and passes everything through unchanged when it is off. Both wrappers share the
 * client's speed detector and speed manager.
 */
package com.heytap.okhttp.extension

import com.heytap.okhttp.extension.speed.SpeedLimitRequestBody
import com.heytap.okhttp.extension.speed.SpeedLimitResponseBody
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

internal class SpecialLimitStub(private val client: OkHttpClient) : Interceptor {
	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		if (!client.enableSpeedLimit()) {
			return chain.proceed(chain.request())
		}

		var originalRequest: Request = chain.request()

		val requestBody = originalRequest.body
		// Requests without a body, such as a plain GET, go out unwrapped; only the body is
		// replaced and the method is kept.
		if (requestBody != null) {
			originalRequest = originalRequest.newBuilder()
				.method(originalRequest.method,
					SpeedLimitRequestBody(
						requestBody,
						client.speedDispatcher.speedDetector(),
						client.speedDispatcher.speedManager()
					)
				).build() ?: originalRequest
		}

		var response = chain.proceed(originalRequest)

		val responseBody= response.body
		if (responseBody != null) {
			response = response.newBuilder()
				.body(
					SpeedLimitResponseBody(
						responseBody,
						client.speedDispatcher.speedDetector(),
						client.speedDispatcher.speedManager()
					)
				).build() ?: response
		}

		return response
	}
}
