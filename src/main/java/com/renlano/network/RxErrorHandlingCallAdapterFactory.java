/*
 * Builds Retrofit's stock RxJava adapter and wraps each adapter it hands out. get() wraps the
 * stock adapter together with the Retrofit instance. adapt() lets the stock adapter build the
 * Observable and then swaps any error for a classified RetrofitException, so callers see only that
 * one error type.
 */
package com.renlano.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * Call adapter factory that wraps RxJavaCallAdapterFactory and turns every error of the returned
 * Observable into a RetrofitException.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Does all the real adapting; this class only adds the error mapping on top.
     */
    private final RxJavaCallAdapterFactory original;

    private RxErrorHandlingCallAdapterFactory() {
        original = RxJavaCallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    /**
     * Every APIService method returns an Observable, which is what the wrapper adapts to.
     */
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The Retrofit instance is passed along so that HTTP errors can later convert their error
        // body through its converters.
        return new RxCallAdapterWrapper<>(retrofit, original.get(returnType, annotations, retrofit));
    }

    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Observable<?>> {
        private final Retrofit retrofit;
        private final CallAdapter<R, ?> wrapped;

        @SuppressWarnings("unchecked")
        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<?, ?> wrapped) {
            this.retrofit = retrofit;
            this.wrapped = (CallAdapter<R, ?>) wrapped;
        }

        @Override
        public Type responseType() {
            // Retrofit converts the body to this type, so it is the wrapped adapter's type,
            // unchanged.
            return wrapped.responseType();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Observable<?> adapt(Call<R> call) {
            // The raw Observable type is used because the wrapped adapter's result type is not
            // known here; onErrorResumeNext ends the stream with the mapped error instead of the
            // original one.
            return ((Observable) wrapped.adapt(call)).onErrorResumeNext(new Func1<Throwable, Observable>() {
                @Override
                public Observable call(Throwable throwable) {
                    return Observable.error(asRetrofitException(throwable));
                }
            });
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // A non-2xx response
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                // An HttpException holds the failed response, which httpError keeps for
                // getResponse and getErrorBodyAs.
                return RetrofitException.httpError(httpException.response(), retrofit);
            }
            // A network error
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            // Anything else
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
