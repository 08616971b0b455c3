package com.renlano.modelsapi.response;

import com.renlano.modelsapi.request.SleepQuizResult;

/**
 * Quiz result as returned by the server: the request fields plus the server-assigned id.
 */
public class QuizResultResponse extends SleepQuizResult {

    /**
     * No annotation: Gson maps the JSON key "id" by the field name.
     */
    private int id;

    /**
     * Gson cannot use this constructor, since it is not a no-arg one.
     */
    public QuizResultResponse(String dateQuizTaken, int score, String answers, int id) {
        super(dateQuizTaken, score, answers);
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
