package com.renlano.network;

import com.renlano.R;
import com.renlano.ThimApplication;
import com.renlano.constants.AppConstants;

import java.io.IOException;

import retrofit2.Response;

import rx.Subscriber;

/**
 * Use instead of Subscriber to handle Success and error callbacks of retrofit with rxjava
 *
 * @param <M> Type of response class
 */
public abstract class APICallback<M> extends Subscriber<M> {


    /**
     * Triggered with the response on success
     *
     * @param model Response class
     */
    public abstract void onSuccess(M model);


    /**
     * Triggered on API call failure or exception
     *
     * @param code    Error code
     * @param message Error message
     */
    public abstract void onFailure(int code, String message);

    /**
     * Final step, executed both on completion and after an error
     */
    public abstract void onFinish();


    /**
     * Runs onFinish after a successful stream; onError runs it too, so each subscription finishes
     * exactly once.
     */
    @Override
    public void onCompleted() {
        onFinish();
    }

    /**
     * Any error that is not a RetrofitException, such as one thrown from onSuccess, is reported as
     * an unexpected one.
     */
    @Override
    public void onError(Throwable throwable) {

        RetrofitException error = throwable instanceof RetrofitException ? (RetrofitException) throwable
                : RetrofitException.unexpectedError(throwable);
        if (error.getKind() == RetrofitException.Kind.NETWORK) {
            // 601 is a local code for no connectivity, not an HTTP status.
            onFailure(AppConstants.INetworkErrorCode.NETWORK_ERROR_CODE, ThimApplication.getContext().getString(R.string.network_not_available));

        } else if (error.getKind() == RetrofitException.Kind.HTTP) {

            Response response = error.getResponse();
            String errorMessage;

            // 504 is shown as a network problem, the same as a connection failure.
            if (response.code() == AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_504)
                errorMessage = ThimApplication.getContext().getString(R.string.network_not_available);
            else if (response.code() == AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_502)
                errorMessage = ThimApplication.getContext().getString(R.string.server_exception);
            else if (response.code() == AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_401)
                errorMessage = ThimApplication.getContext().getString(R.string.unauthorized);
            else if (response.code() == AppConstants.INetworkErrorCode.HTTP_ERROR_CODE_400)
                errorMessage = ThimApplication.getContext().getString(R.string.parameters_missing);
            else
                errorMessage = ThimApplication.getContext().getString(R.string.something_went_wrong);
            onFailure(response.code(), errorMessage);

        } else {

            // Other kinds report code 0 with the server's message; if the body cannot be read,
            // code 0 is reported with a general message.
            try {
                onFailure(0, error.getErrorBodyAs(ErrorResponse.class).message);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure(0, ThimApplication.getContext().getString(R.string.something_went_wrong));
            }

        }
        onFinish();
    }

    @Override
    public void onNext(M t) {
        onSuccess(t);
    }
}
