/*
 * Builds one Retrofit instance, caches it and shares it through a lazily created singleton. Its
 * OkHttp client gives each outgoing request a JSON Accept header and, when preferences hold a
 * login, a bearer token. The base URL comes from the system property thim.api.url, with a default
 * host used when the property is unset. Callers go through getInstance(context).retrofit(), and
 * the header interceptor reads its token through the context passed on the first getInstance call.
 */
package com.renlano.network;

import android.content.Context;

import com.renlano.utils.AppPreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ThimNetworkService {

	private Context context;
	private static ThimNetworkService sThimNetworkService;
	public Retrofit mRetrofit;

	public ThimNetworkService(Context context) {
		this.context = context;
	}

	/**
	 * The instance is created only when none exists, so the context argument of every later call
	 * is ignored.
	 */
	public static ThimNetworkService getInstance(Context context) {
		if (sThimNetworkService == null) {
			sThimNetworkService = new ThimNetworkService(context);
		}
		return sThimNetworkService;
	}

	/**
	 * Builds the client and Retrofit on first use; after that the same object is returned until
	 * mRetrofit is cleared.
	 */
	public Retrofit retrofit() {
		if (mRetrofit == null) {

			OkHttpClient okClient = buildClient();

			mRetrofit = new Retrofit.Builder()
					.baseUrl(System.getProperty("thim.api.url", "https://api.sleepdevice.example/"))
					.addConverterFactory(GsonConverterFactory.create())
					.addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
					.client(okClient)
					.build();
		}
		return mRetrofit;
	}

	/**
	 * Clears the cached Retrofit and rebuilds it at once with a fresh OkHttp client; APIService
	 * objects already created from the old instance keep using the old one.
	 */
	public void addAccessTokenToHeader() {
		mRetrofit = null;
		retrofit();
	}

	public OkHttpClient buildClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				// Passes each request on unchanged.
				return chain.proceed(chain.request());
			}
		});
		// adds the Accept header and, when logged in, the bearer token
		builder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request original = chain.request();
				Request.Builder requestBuilder = original.newBuilder();
				// addHeader appends rather than replaces, so an Accept header already on the
				// request is kept next to this one.
				requestBuilder.addHeader("Accept", "application/json;versions=1");

				String authToken = AppPreferenceUtils.getAuthToken(context);
				// isUserLoggedIn rejects an empty stored token, so an Authorization header
				// carrying only "Bearer " with no token is never added.
				if (AppPreferenceUtils.isUserLoggedIn(context) && authToken != null) {
					requestBuilder.addHeader("Authorization", String.format("Bearer %s", authToken));
				}
				Request request = requestBuilder.build();
				return chain.proceed(request);
			}
		});
		return builder.build();
	}
}
