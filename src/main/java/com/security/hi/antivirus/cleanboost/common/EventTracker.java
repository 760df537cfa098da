/*
 * Logs one Firebase Analytics event per instance: the constructor starts a background task that
 * copies the model's string properties into a Bundle and logs it under the model's event name.
 * Errors while filling or logging are printed, so none reach the caller.
 */
package com.security.hi.antivirus.cleanboost.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.security.hi.antivirus.cleanboost.model.TrackerModel;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    /**
     * Construction alone sends the event; the task runs asynchronously, so the constructor returns
     * before logging finishes.
     */
    public EventTracker(Context context, TrackerModel trackerModel) {

        TrackEventTask task = new TrackEventTask(context, trackerModel);
        task.execute();

    }

    private class TrackEventTask extends AsyncTask<Void, Void, Void> {

        Context context;
        TrackerModel model;

        public TrackEventTask(Context context, TrackerModel trackerModel) {
            this.context = context;
            this.model = trackerModel;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            prepare();
            logEvent(model.getEvent_properties());
            finish();

            return null;
        }


        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

        public void prepare() {


        }

        public void logEvent(HashMap<String, String> parameter) {

            try {

                FirebaseAnalytics analytics;
                analytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                putEventProperties(bundle);
                // Sent under the model's event name with the bundle filled above.
                analytics.logEvent(model.getEvent_names(), bundle);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        public void finish() {

        }

        public void putEventProperties(Bundle bundle) {

            try {

                // Each property becomes a string parameter; if iteration throws, entries already
                // copied stay and the event is still logged.
                for (Map.Entry<String, String> data : model.getEvent_properties().entrySet()) {
                    bundle.putString(data.getKey(), data.getValue());
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

}
