/*
 * A serializable request body that names a triggered automation by id and says whether to publish
 * it. Gson writes the two fields under fileTriggerProgramId and publish.
 */
package com.salesforce.marketingcloud.automations.actions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TriggeredAutomationActionRequest implements Serializable {
    @SerializedName("fileTriggerProgramId")
    private String mId;

    @SerializedName("publish")
    private boolean publish;

    public TriggeredAutomationActionRequest(String id, boolean pub) {
        mId = id;
        publish = pub;
    }

}
