package com.renlano.modelsapi.request;

import com.renlano.modelsapi.response.SleepRetrain;

/**
 * Sleep retrain request model: the same JSON as a SleepRetrain record ("startDate", "endDate",
 * "trail"), sent without an id. Gson leaves the null id out of the body.
 */

public class SleepRetrainRequestModel extends SleepRetrain {
}
