package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response of the quiz results call: the envelope plus the stored results.
 */
public class QuizResultResponseModel extends BaseResponseModel {

    @SerializedName("data")
    @Expose
    private List<QuizResultResponse> data = null;

    public List<QuizResultResponse> getData() {
        return data;
    }
}
