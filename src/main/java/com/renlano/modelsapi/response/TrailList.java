/*
 * Wraps the trail entries under the JSON key "list"; getList returns null until Gson or setList
 * fills it.
 */
package com.renlano.modelsapi.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrailList {

    @SerializedName("list")
    @Expose
    private List<Trail> list = null;


    public List<Trail> getList() {
        return list;
    }

    public void setList(List<Trail> list) {
        this.list = list;
    }

}
