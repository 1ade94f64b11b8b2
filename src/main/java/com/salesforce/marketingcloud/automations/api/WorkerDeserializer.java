/*
 * Turns a JSON element into a Worker with default Gson mapping, and returns an empty Worker
 * instead of throwing when that mapping fails.
 */
package com.salesforce.marketingcloud.automations.api;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.salesforce.marketingcloud.automations.object.Worker;

import java.lang.reflect.Type;

public class WorkerDeserializer implements JsonDeserializer<Worker> {

    @Override
    public Worker deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Worker worker;
        try {
            // A plain Gson with no custom adapters maps the element, so this deserializer is not
            // called again for the same Worker.
            worker = new GsonBuilder().create().fromJson(json, Worker.class);
        } catch (Exception e) {
            // Any parse failure yields a default Worker, so no exception leaves this method.
            worker = new Worker();
        }
        return worker;
    }
}
