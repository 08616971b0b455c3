package com.renlano.network;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Error of a Retrofit call, classified by RxErrorHandlingCallAdapterFactory so that APICallback
 * can tell a network failure, an HTTP error status and anything else apart.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /**
         * An IOException while talking to the server.
         */
        NETWORK,
        /**
         * A non-2xx HTTP status; getResponse() holds the response.
         */
        HTTP,
        /**
         * Any other error, for example a body that could not be converted.
         */
        UNEXPECTED
    }

    private final Response response;
    private final Kind kind;
    private final Retrofit retrofit;

    static RetrofitException httpError(Response response, Retrofit retrofit) {
        // For example "404 Not Found"; the message comes from the status line only, never from the
        // body.
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, response, Kind.HTTP, null, retrofit);
    }

    static RetrofitException networkError(IOException exception) {
        // The message may be null, since not every IOException carries one.
        return new RetrofitException(exception.getMessage(), null, Kind.NETWORK, exception, null);
    }

    static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, Kind.UNEXPECTED, exception, null);
    }

    private RetrofitException(String message, Response response, Kind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    /**
     * The HTTP response; null unless the kind is HTTP.
     */
    public Response getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }

    /**
     * Converts the HTTP error body to the given type with the Retrofit converters. Throws an
     * IOException when there is no error body to read, which is always the case for NETWORK and
     * UNEXPECTED errors.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (response == null || response.errorBody() == null) {
            throw new IOException("No error body", this);
        }
        // retrofit is non-null here: only httpError sets a response, and it sets retrofit along
        // with it.
        Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        // The error body stream can be consumed once, so a second call on the same exception
        // cannot read it again.
        return converter.convert(response.errorBody());
    }
}
